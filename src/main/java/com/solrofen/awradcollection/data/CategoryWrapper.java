/*
 * Holds an id, a name and a number through setters and getters, and toString joins all three into
 * one line.
 */
package com.solrofen.awradcollection.data;

public class CategoryWrapper {
    private String Name;
    private String MobNumber;
    private long Id;



    public void SetId(long Id) {
        this.Id = Id;

    }

    public long getId() {
        return this.Id;
    }

    public void SetName(String Name) {
        this.Name = Name;
    }

    public String getName() {
        return this.Name;
    }
    public void SetNumber(String MobNumber) {
        this.MobNumber = MobNumber;
    }

    public String GetNumber() {
        return this.MobNumber;
    }
    /**
     * Joins the fields with single spaces, so id 5, name "Home" and no number set give "5 Home
     * null".
     */
    @Override
    public String toString(){
        return this.Id + " " + this.Name + " " + this.MobNumber;
    }


}
