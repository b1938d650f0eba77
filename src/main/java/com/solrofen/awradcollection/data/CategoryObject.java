package com.solrofen.awradcollection.data;

import java.io.Serializable;

/**
 * One row of the Category table. Serializable, because it travels between screens as the
 * "object" extra.
 */
public class CategoryObject implements Serializable {

    int id;
    String title;
    String index;
    int orderNo;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }
}
