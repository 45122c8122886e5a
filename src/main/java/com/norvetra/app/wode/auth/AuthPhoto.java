/*
 * Holds one identity-photo slot: a photo type tag, title and default resource ids, cover and
 * success image URLs, and a sample image id. The adapters read these fields when they bind a row.
 * The nested constants are the status codes and type tags that the adapters compare against.
 */
package com.norvetra.app.wode.auth;

public class AuthPhoto {

    int titleId;
    public String type;
    int defResId;
    int sampleImageId;
    public String coverHref;
    public String successHref;

    public AuthPhoto(String type, int titleId, int defResId,
                     String coverHref, String hrefImg, int sampleImageId) {
        this.type = type;
        this.titleId = titleId;
        this.defResId = defResId;
        this.coverHref = coverHref;
        // The hrefImg argument becomes successHref, which the adapters show in OK or WAIT status.
        this.successHref = hrefImg;
        this.sampleImageId = sampleImageId;
    }

    /*认证状态*/
    public interface Status {
        String NO_SUBMIT = "N";//待提交
        String WAIT = "W"; //待审核
        String OK = "Y"; //成功
        String FAIL = "B"; //失败
    }

    /*照片标识*/
    public interface Photo {
        String FRONT = "front";
        String BACK = "back";
        String HAND = "hand";
    }
}
