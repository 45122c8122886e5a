/*
 * Holds one photo album: its id, name, cover image path and image count. Only the count can change
 * after construction, through setImageNum.
 */
package com.norvetra.app.images.bean;

/**
 * 相册：相册id、名称、封面图片路径和图片数量
 */
public class Bucket {

    private long bucketId;
    private String bucketName;
    private String imagePath;
    private int imageNum;

    public Bucket(long bucketId, String bucketName, String imagePath, int imageNum) {
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        this.imagePath = imagePath;
        this.imageNum = imageNum;
    }

    public long getBucketId() {
        return bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getImageNum() {
        return imageNum;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }
}
