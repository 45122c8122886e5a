/*
 * Holds a page string and a release-type string, both settable after construction, beside four
 * fixed type strings. Nothing in the class checks that releaseType matches one of those constants,
 * so any string is accepted.
 */
package com.norvetra.app.fabu.bean;

public class EventReleaseSuccessIntentBean {

    public static final String TYPE_HOT_CATEGORY = "hotCategory";
    public static final String TYPE_MARKET = "market";

    public static final String TYPE_AUCTION = "auction";
    public final static String TYPE_DEAL = "deal";

    private String page;
    private String releaseType;

    /**
     * Both values are stored as given, with no check for null or empty.
     */
    public EventReleaseSuccessIntentBean(String page, String releaseType) {
        this.page = page;
        this.releaseType = releaseType;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getReleaseType() {
        return releaseType;
    }

    public void setReleaseType(String releaseType) {
        this.releaseType = releaseType;
    }
}
