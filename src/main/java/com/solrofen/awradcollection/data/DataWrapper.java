package com.solrofen.awradcollection.data;

/**
 * The text of one slide-menu row; toString gives it to the list adapter.
 */
public class DataWrapper {

    private String name;

    public DataWrapper(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
