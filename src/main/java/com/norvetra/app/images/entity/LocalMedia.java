/*
 * Pairs a local image's media id with its file path; both are set once by the constructor.
 */
package com.norvetra.app.images.entity;

/**
 * 本地图片
 */
public class LocalMedia {

    private long id;
    private String path;

    public LocalMedia(long id, String path) {
        this.id = id;
        this.path = path;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }
}
