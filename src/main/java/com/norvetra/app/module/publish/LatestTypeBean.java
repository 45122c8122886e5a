package com.norvetra.app.module.publish;

/**
 * One choice of the latest delivery time of a post: its title and its duration.
 */
public class LatestTypeBean {

    private String title;
    private int duration;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
