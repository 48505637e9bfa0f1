/*
 * Plain mutable holder for one news entry, either a category or a page as isCategory records. It
 * has only getters and setters, and nothing here checks that the fields agree with each other, so
 * whoever fills it must keep the category and page fields consistent.
 */
package com.syterel.com.android.migym.data.datamodels;

/**
 * A news category or page. catagoryId holds a category's parent_id or a page's category_id; level is the
 * indent depth in the expandable list.
 */
public class NewsData {

    private String id;

    private String name;

    /**
     * Read and written through getCatagoryId and setCatagoryId; the spelling is part of the
     * accessor names, so callers use it as spelled.
     */
    private String catagoryId;

    private boolean isCategory;

    private boolean isOpened;

    private boolean isParent;

    private int level;

    /**
     * A plain int, so it reads 0 until setChildLength is called.
     */
    private int childLength;

    private String pageContent;

    /**
     * Kept as the raw date string; nothing in this class parses or checks its format.
     */
    private String pagePublishStartDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCatagoryId() {
        return catagoryId;
    }

    public void setCatagoryId(String catagoryId) {
        this.catagoryId = catagoryId;
    }

    public boolean isCategory() {
        return isCategory;
    }

    public void setIsCategory(boolean isCategory) {
        this.isCategory = isCategory;
    }

    public boolean isOpened() {
        return isOpened;
    }

    public void setIsOpened(boolean isOpened) {
        this.isOpened = isOpened;
    }

    public void setIsParent(boolean isParent) {
        this.isParent = isParent;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getChildLength() {
        return childLength;
    }

    public void setChildLength(int childLength) {
        this.childLength = childLength;
    }

    public String getPageContent() {
        return pageContent;
    }

    public void setPageContent(String pageContent) {
        this.pageContent = pageContent;
    }

    public String getPagePublishStartDate() {
        return pagePublishStartDate;
    }

    public void setPagePublishStartDate(String pagePublishStartDate) {
        this.pagePublishStartDate = pagePublishStartDate;
    }
}
