/*
 * Describes one local image by its album id, its own id, the album name and its file path. All
 * four are fixed by the constructor and read back through getters.
 */
package com.norvetra.app.images.bean;

/**
 * 本地图片：所在相册id、图片id、相册名称和文件路径
 */
public class Image {

    private long bucketId;
    private long imageId;
    private String bucketName;
    private String imagePath;

    public Image(long bucketId, long imageId, String bucketName, String imagePath) {
        this.bucketId = bucketId;
        this.imageId = imageId;
        this.bucketName = bucketName;
        this.imagePath = imagePath;
    }

    public long getBucketId() {
        return bucketId;
    }

    public long getImageId() {
        return imageId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getImagePath() {
        return imagePath;
    }
}
