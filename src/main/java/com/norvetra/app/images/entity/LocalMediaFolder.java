/*
 * Groups the local images of one album. The id and name are fixed, the cover path is set
 * separately, and images are added through the live list that getData returns.
 */
package com.norvetra.app.images.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地相册：名称、封面和其中的图片
 */
public class LocalMediaFolder {

    private long bucketId;
    private String name;
    private String firstImagePath;
    private List<LocalMedia> data = new ArrayList<>();

    public LocalMediaFolder(long bucketId, String name) {
        this.bucketId = bucketId;
        this.name = name;
    }

    public long getBucketId() {
        return bucketId;
    }

    public String getName() {
        return name;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public List<LocalMedia> getData() {
        return data;
    }

    /**
     * The count is taken from the list, so it always matches the images added through getData.
     */
    public int getImageNum() {
        return data.size();
    }
}
