/*
 * Holds one image entry: its URL string, caption, validity strings and ids. id, caption and
 * chainID have setters only, while the URL, the validity strings and gymResultID can be read back.
 */
package com.syterel.com.android.migym.data.datamodels;

/**
 * Home screen image of a chain, stored with Gson. validFrom and validTo are date-time strings, "" when absent.
 */
public class HomeScreenImages {

    /**
     * An int, so it reads 0 when never set.
     */
    private int id;

    private String homeScreenImageUrls;

    private String caption;

    /**
     * Stored as text; nothing here parses it or compares it with validTo.
     */
    private String validFrom;

    private String validTo;

    private String gymResultID;

    private String chainID;

    public void setId(int id) {
        this.id = id;
    }

    public String getHomeScreenImageUrls() {
        return homeScreenImageUrls;
    }

    public void setHomeScreenImageUrls(String homeScreenImageUrls) {
        this.homeScreenImageUrls = homeScreenImageUrls;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public String getValidTo() {
        return validTo;
    }

    public void setValidTo(String validTo) {
        this.validTo = validTo;
    }

    public String getGymResultID() {
        return gymResultID;
    }

    public void setGymResultID(String gymResultID) {
        this.gymResultID = gymResultID;
    }

    public void setChainID(String chainID) {
        this.chainID = chainID;
    }
}
