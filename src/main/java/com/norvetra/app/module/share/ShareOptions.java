/*
 * Builds and runs one social share: constructing it through Builder at once either shares to a
 * preset target or shows a bottom sheet of four targets. Web-link shares go through Umeng's
 * ShareAction with the app logo as thumbnail. WeChat mini-program shares first fetch and shrink a
 * cover image on a background AsyncTask, then send a WeChat OpenSDK request. After a share,
 * awardShare packs title, link and module type into a Bundle for SharePresenter, which reports
 * back through the ShareContract.View callbacks this class implements. All fields are set once in
 * the constructor and only read afterward.
 */
package com.norvetra.app.module.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.loader.app.LoaderManager;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.norvetra.app.R;
import com.norvetra.app.module.pay.WXSDKPaySingleton;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ShareOptions implements ShareContract.View {

    private String mTitle;
    private String mDesc;
    private String mImageUrl;
    private String mShareUrl;
    /**
     * Mini-program page path; when non-empty it switches WeChat chat shares to a mini-program card
     * and replaces mShareUrl in the award bundle.
     */
    private String mMiniProgramUrl;
    /**
     * Optional preset target code from ShareFuction; when set, load() skips the chooser dialog.
     */
    private String mExecuteShareFunction;
    /**
     * Type code compared against ShareModule.H5.type and sent to the award request as ctype; it is
     * "4" (H5) when the builder gave none.
     */
    private String mShareModule;
    private Context mContext;
    private OnActionClickListener mListener;
    private SharePresenter mSharePresenter;

    /**
     * getThumb crops and scales the cover to exactly 500x400 before encoding it.
     */
    private static final int THUMB_WIDTH = 500;
    private static final int THUMB_HEIGHT = 400;
    /**
     * 1024 * 128 = 131072, passed as the last argument of Utils.bmpToByteArray when the thumbnail
     * is turned into bytes.
     */
    private static final int MAX_CAPACITY = 1024 * 128;

    public interface OnActionClickListener {
        void onActionClick();
    }

    /**
     * Copies Builder values, fills defaults for an empty description and module, then starts the
     * share at once; the presenter is created before load() so awardShare always finds it.
     */
    private ShareOptions(Builder builder) {
        mContext = builder.context;
        mListener = builder.listener;
        mMiniProgramUrl = builder.miniProgramUrl;
        mShareUrl = builder.shareUrl;
        mTitle = builder.title;
        mImageUrl = builder.imageUrl;
        // An empty or null description falls back to a fixed built-in text, so both share paths
        // always get a non-empty description.
        mDesc = TextUtils.isEmpty(builder.desc) ?
                "买卖邮币卡,价格邮宝查！专业的邮币卡目录、行情、实时交易软件" : builder.desc;
        mShareModule = TextUtils.isEmpty(builder.shareModule) ? ShareModule.H5.type : builder.shareModule;
        mExecuteShareFunction = builder.executeShareFunction;
        mSharePresenter = new SharePresenter(mContext, builder.loaderManager, this);
        load();
    }

    /**
     * Dispatches on the preset code: wx, pyq, qq and qqkj go straight to their share method, any
     * other non-empty code only shows an error toast, and an empty or null code opens the chooser
     * dialog. Example: "pyq" with the default H5 module shares a web link to WeChat moments.
     */
    private void load() {
        if (!TextUtils.isEmpty(mExecuteShareFunction)) {
            switch (mExecuteShareFunction) {
                case ShareFuction.WECHATE:
                    shareWechat();
                    break;
                case ShareFuction.WEIXIN_CIRCLE:
                    shareWechatPY();
                    break;
                case ShareFuction.QQ:
                    shareToOthers(SHARE_MEDIA.QQ);
                    break;
                case ShareFuction.QZONE:
                    shareToOthers(SHARE_MEDIA.QZONE);
                    break;
                default:
                    ToastUtil.showToast("请检查分享项，或联系邮宝管理员");
                    break;
            }
        } else {
            initShareDialog();
        }
    }


    /**
     * Shows a full-width dialog pinned to the bottom with four targets and a cancel row; the
     * window is adjusted after show(), and clearing the decor padding lets MATCH_PARENT reach both
     * screen edges.
     */
    private void initShareDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_share_view, null);
        final Dialog dialog = new Dialog(mContext, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();
        //获取对话框的窗体
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置窗口宽度为充满全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置窗口显示位置
        lp.gravity = Gravity.BOTTOM;
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissed before dispatch so every row closes the sheet; the cancel row falls to
                // default and does only this.
                dialog.dismiss();
                switch (v.getId()) {
                    case R.id.ll_shareWeixin:
                        shareWechat();
                        break;
                    case R.id.ll_shareWeiXinFriend:
                        shareWechatPY();
                        break;

                    case R.id.ll_shareQQ:
                        shareToOthers(SHARE_MEDIA.QQ);
                        break;
                    case R.id.ll_shareQQZone:
                        shareToOthers(SHARE_MEDIA.QZONE);
                        break;
                    default:
                        break;
                }
            }
        };
        dialog.findViewById(R.id.ll_shareWeixin).setOnClickListener(listener);
        dialog.findViewById(R.id.ll_shareWeiXinFriend).setOnClickListener(listener);
        dialog.findViewById(R.id.ll_shareQQ).setOnClickListener(listener);
        dialog.findViewById(R.id.ll_shareQQZone).setOnClickListener(listener);
        dialog.findViewById(R.id.rl_cancle).setOnClickListener(listener);
    }


    /**
     * A non-empty mini-program path sends a mini-program card to a WeChat chat; otherwise a plain
     * web link goes through Umeng.
     */
    private void shareWechat() {
        if (!TextUtils.isEmpty(mMiniProgramUrl)) {
            shareToMiniProgram(false);
            return;
        }
        shareToOthers(SHARE_MEDIA.WEIXIN);
    }


    /**
     * Fetches the cover off the main thread, then builds and sends the mini-program request on the
     * main thread in onPostExecute; _isPYQ picks the moments timeline over a chat.
     */
    private class LoadCoverAsyncTask extends AsyncTask<String, Void, byte[]> {
        private boolean _isPYQ;

        LoadCoverAsyncTask(boolean isPYQ) {
            this._isPYQ = isPYQ;
        }

        @Override
        protected byte[] doInBackground(String... params) {
            // The passed URL is not read here; getThumb uses the mImageUrl field directly and may
            // return null, which leaves msg.thumbData null.
            return getThumb();
        }

        @Override
        protected void onPostExecute(byte[] data) {
            WXMiniProgramObject miniProgram = new WXMiniProgramObject();
            miniProgram.webpageUrl = "http://www.qq.com";
            miniProgram.miniprogramType = 0;
            miniProgram.userName = "YOUR_MINI_PROGRAM_ID";
            // The stored mini-program path becomes the page the card opens.
            miniProgram.path = mMiniProgramUrl;

            WXMediaMessage msg = new WXMediaMessage(miniProgram);
            msg.title = mTitle;
            msg.description = mDesc;
            msg.thumbData = data;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("miniProgram");
            req.message = msg;
            req.scene = _isPYQ ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            WXSDKPaySingleton.getInstance().getApi().sendReq(req);
            // The award request goes out right after sendReq returns, without waiting for a WeChat
            // result, unlike the Umeng path which awards only in onResult.
            awardShare();
        }
    }


    /**
     * Moments sharing keys on the module, not on the mini-program path: the H5 type "4" sends a
     * web link, and any other type, such as GOODS "1", sends a mini-program card to the timeline.
     */
    private void shareWechatPY() {
        if (mShareModule.equals(ShareModule.H5.type)){
            shareToOthers(SHARE_MEDIA.WEIXIN_CIRCLE);
        }else {
            shareToMiniProgram(true);
        }
    }

    private void shareToMiniProgram(boolean isPYQ) {
        (new LoadCoverAsyncTask(isPYQ))
                .execute(mImageUrl);

    }

    /**
     * Shares mShareUrl as a web page with the bundled logo as thumbnail; mContext must be an
     * Activity because of the cast below, or a ClassCastException is thrown.
     */
    private void shareToOthers(SHARE_MEDIA shareMedia) {
        UMWeb web = new UMWeb(mShareUrl);
        web.setTitle(mTitle);
        web.setThumb(new UMImage(mContext, R.mipmap.ic_logo));
        web.setDescription(mDesc);

        new ShareAction((Activity) mContext).setPlatform(shareMedia).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // Only a reported success triggers the award request; errors and cancels just show
                // a toast.
                ToastUtil.showToast("分享成功");
                awardShare();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                ToastUtil.showToast("分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                ToastUtil.showToast("取消分享");
            }
        }).withMedia(web)
                .share();
    }

    /**
     * Packs the share for the presenter: shareUrl holds the mini-program path when one is set,
     * else the web URL, and ctype holds the module code. Example: module "1" with a path set sends
     * that path and ctype "1".
     */
    private void awardShare() {
        Bundle bundle = new Bundle();
        bundle.putString("title", mTitle);
        bundle.putString("shareUrl", !TextUtils.isEmpty(mMiniProgramUrl)?mMiniProgramUrl:mShareUrl);
        bundle.putString("ctype", mShareModule);
        mSharePresenter.shareToAwardBean(bundle);
    }

    /**
     * Runs on the AsyncTask worker thread because it opens a network stream. A failed download
     * (IOException) or an empty URL falls back to the bundled placeholder image; a stream that
     * decodes to null gives a null result.
     */
    private byte[] getThumb() {
        Bitmap thumbBmp = null;
        InputStream inputStream = null;

        if (!TextUtils.isEmpty(mImageUrl)) {
            try {
                URL url = new URL(mImageUrl);
                inputStream = url.openStream();
                thumbBmp = BitmapFactory.decodeStream(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
                thumbBmp = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.share_placeholder);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            thumbBmp = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.share_placeholder);
        }

        if (thumbBmp != null) {
            // extractThumbnail centre-crops and scales to 500x400; when it returns a different
            // bitmap, the full-size original is recycled to free its memory before the thumb is
            // encoded.
            Bitmap thumb = ThumbnailUtils.extractThumbnail(thumbBmp, THUMB_WIDTH, THUMB_HEIGHT);
            if (!thumbBmp.sameAs(thumb)) {
                thumbBmp.recycle();// 如果原图和返回图不一样，那么回收原图
            }
            return Utils.bmpToByteArray(thumb, true, MAX_CAPACITY);
        }
        return null;
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showAwardSuccess() {

    }

    /**
     * A null type yields only the millisecond count; otherwise the type is prefixed, so the
     * mini-program request gets "miniProgram" followed by the current millis.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Collects share settings; build() constructs ShareOptions, which immediately shares or shows
     * the dialog, so call it last, on the UI thread and with an Activity context.
     */
    public static class Builder {
        private String title;
        private String desc;
        private String imageUrl;
        private String shareUrl;
        private String miniProgramUrl;
        private String shareModule;
        private String executeShareFunction;
        private Context context;
        private LoaderManager loaderManager;
        private OnActionClickListener listener;

        public Builder(Context context, LoaderManager loaderManager) {
            this.context = context;
            this.loaderManager = loaderManager;
        }

        public Builder setOnActionClickListener(OnActionClickListener l) {
            this.listener = l;
            return this;
        }

        /**
         * Sets both targets at once; a non-empty miniProgramUrl reroutes WeChat chat shares to a
         * mini-program card and becomes the link sent with the award request.
         */
        public Builder setShareUrl(String miniProgramUrl, String url) {
            this.miniProgramUrl = miniProgramUrl;
            this.shareUrl = url;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setImage(String images) {
            this.imageUrl = images;
            return this;
        }

        public Builder setDescription(String desc) {
            this.desc = desc;
            return this;
        }


        public Builder setShareModule(String shareModule) {
            this.shareModule = shareModule;
            return this;
        }

        /**
         * Takes a ShareFuction code; leaving it unset shows the chooser dialog instead.
         */
        public Builder setExecuteShareFunction(String executeShareFunction) {
            this.executeShareFunction = executeShareFunction;
            return this;
        }

        public ShareOptions build() {
            return new ShareOptions(this);
        }
    }

    /**
     * Preset target codes matched by load().
     */
    public interface ShareFuction {

        String QZONE = "qqkj";

        String QQ = "qq";

        String WECHATE = "wx";
        String WEIXIN_CIRCLE = "pyq";

    }

    /**
     * Module kinds: type is the code compared in shareWechatPY and sent as ctype, and link holds a
     * mini-program page prefix, empty for H5.
     */
    public enum ShareModule {


        GOODS("1", "/pages/goods/detail?"),
        MARKET("2", "/pages/index/index?"),
        BARGAIN("3", "/pages/bargain/detail?"),
        H5("4", "");

        public String type;
        public String link;

        ShareModule(String type, String link) {
            this.type = type;
            this.link = link;
        }
    }
}
