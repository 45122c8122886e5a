/*
 * Holds photo-picking options in one instance that is created eagerly and reached through
 * getInstance; the private constructor blocks any other instance.
 */
package com.norvetra.app.images.config;

/**
 * 挑选照片的设置（单例）
 */
public final class PictureSelectionConfig {

    /** 是否分页读取本地图片 */
    public boolean isPageStrategy;

    private static final PictureSelectionConfig INSTANCE = new PictureSelectionConfig();

    private PictureSelectionConfig() {
    }

    public static PictureSelectionConfig getInstance() {
        return INSTANCE;
    }
}
