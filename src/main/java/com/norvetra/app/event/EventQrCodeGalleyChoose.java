package com.norvetra.app.event;

/**
 *    支持从相册选取二维码图片进行解析
 */
public class EventQrCodeGalleyChoose {
    /**
     * Holds the parse result from the chosen gallery image as a string.
     */
    public String result;
    public EventQrCodeGalleyChoose(String result){
        this.result=result;
    }
}
