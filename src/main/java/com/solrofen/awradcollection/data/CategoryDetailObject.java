/*
 * Carries one entry's numeric id, category and entry indexes, title, detail text and link, plus
 * audio, favourite and bookmark flags and a reference to its parent CategoryObject. Each field has
 * a plain getter and setter with no checks, so any rules on the values are left to the callers.
 */
package com.solrofen.awradcollection.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class's shape; adding, removing or
 * retyping fields changes it, and copies serialized before the change then fail to deserialize.
 */
public class CategoryDetailObject implements Serializable {

    int id;
    String categoryIndex;
    String invocationIndex;
    String invocationTitle;
    String invocationDetail;
    String dropBoxLink;

    /**
     * These flags default to false, and id defaults to 0, until a setter is called.
     */
    boolean isAudio;
    boolean isFavourite;
    boolean isBookmarked;

    /**
     * Serialized together with this object, so CategoryObject must itself be Serializable or
     * writing throws NotSerializableException; a null reference serializes without error.
     */
    CategoryObject categoryObject;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategoryIndex() {
        return categoryIndex;
    }

    public void setCategoryIndex(String categoryIndex) {
        this.categoryIndex = categoryIndex;
    }

    public String getInvocationIndex() {
        return invocationIndex;
    }

    public void setInvocationIndex(String invocationIndex) {
        this.invocationIndex = invocationIndex;
    }

    public String getInvocationTitle() {
        return invocationTitle;
    }

    public void setInvocationTitle(String invocationTitle) {
        this.invocationTitle = invocationTitle;
    }

    public String getInvocationDetail() {
        return invocationDetail;
    }

    public void setInvocationDetail(String invocationDetail) {
        this.invocationDetail = invocationDetail;
    }

    public String getDropBoxLink() {
        return dropBoxLink;
    }

    public void setDropBoxLink(String dropBoxLink) {
        this.dropBoxLink = dropBoxLink;
    }

    public boolean isAudio() {
        return isAudio;
    }

    public void setAudio(boolean audio) {
        isAudio = audio;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public boolean isBookmarked() {
        return isBookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        isBookmarked = bookmarked;
    }

    public CategoryObject getCategoryObject() {
        return categoryObject;
    }

    public void setCategoryObject(CategoryObject categoryObject) {
        this.categoryObject = categoryObject;
    }
}
