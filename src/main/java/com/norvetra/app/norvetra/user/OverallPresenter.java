/*
 * Sends POST requests for account data, version data and account exit through one shared request
 * queue, with the stored authorization token as a parameter on each. getOverallInfo is the only
 * call that acts on its response. On a success code it checks the account status, copies the
 * returned profile, payment and chat fields into SharePreManager, and then notifies the view with
 * the fragment tag it was built with. All three calls use the same "what" value and fall back to a
 * cached response when the network request fails.
 */
package com.norvetra.app.norvetra.user;

import android.os.Bundle;
import android.text.TextUtils;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.norvetra.app.chat.HxEaseuiHelper;
import com.norvetra.app.http.DefaultResponseListener;
import com.norvetra.app.http.EntityRequest;
import com.norvetra.app.http.Result;
import com.norvetra.app.http.SimpleHttpListener;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;
import com.norvetra.app.utils.ForbidUtils;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.norvetra.bean.OverallInforBean;
import com.norvetra.app.norvetra.bean.VersionInfo;

import java.net.Proxy;

public class OverallPresenter implements OverallContract.Presenter {
    private OverallContract.AView mAview;
    private String mTag;
    /**
     * Taken from the singleton once, at construction. The response callbacks read and write this
     * same instance.
     */
    private SharePreManager sharePreManager = SharePreManager.getInstance();
    /**
     * Static, so every presenter instance in the process shares one queue.
     */
    private static RequestQueue sRequestQueue;

    /**
     * Creates the queue lazily on first use. The method is synchronized so that two threads making
     * the first call together still end up with a single queue.
     */
    private static synchronized RequestQueue requestQueue() {
        if (sRequestQueue == null) sRequestQueue = NoHttp.newRequestQueue();
        return sRequestQueue;
    }

    /**
     * The view may be null and the tag may be empty; either one only stops the saveOverallInfo
     * callback, and the request still runs.
     */
    public OverallPresenter(OverallContract.AView user, String fragmentTag) {
        mAview = user;
        mTag = fragmentTag;
    }

    @Override
    public void getOverallInfo(Bundle bundle) {

        // These cached values are read before the request is built. Each one that is empty adds a
        // flag, so a fully filled cache sends only the token and userId.
        String realNameStr = sharePreManager.getRealName();
        String identityNumStr = sharePreManager.getIdentityNum();
        String userGrade = sharePreManager.getIsUpgrade();
        String AuctionUserId = sharePreManager.getAuctionUserId();

        EntityRequest<OverallInforBean> mOverallRequest = new EntityRequest<>(Constants.BaseUrl + Constants.GETOVERALLINFOR, RequestMethod.POST, OverallInforBean.class);
        mOverallRequest.setCacheKey(Constants.GETOVERALLINFOR);
        mOverallRequest.setProxy(Proxy.NO_PROXY);
        mOverallRequest.set("Authorization", sharePreManager.getAuthorizationToken());
        mOverallRequest.set("userId", sharePreManager.getUserId());
        // "ctype" is added if either the real name or the identity number is missing locally.
        if (TextUtils.isEmpty(realNameStr) || TextUtils.isEmpty(identityNumStr)) {
            mOverallRequest.set("ctype", "auth");
        }
        if (TextUtils.isEmpty(userGrade)) {
            mOverallRequest.set("isTk", "Y");
        }
        if (TextUtils.isEmpty(AuctionUserId)) {
            mOverallRequest.set("auctionType", "Y");
        }
        // When this flag is set, "updateSw" is sent. The chat sensitive-word field returned later
        // is stored only when it is non-empty.
        if (sharePreManager.isUpdateChatSensitiveWord()) {
            mOverallRequest.set("updateSw", "sw");
        }
        // The network is tried first. If that fails, the last response saved under the
        // GETOVERALLINFOR cache key is used instead.
        mOverallRequest.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);

        // One shared queue is used for every call. The value 1 is the "what" passed back to the
        // listener methods.
        requestQueue().add(1, mOverallRequest, new DefaultResponseListener<>(new SimpleHttpListener<OverallInforBean>() {

            @Override
            public void onSucceed(int what, Result<OverallInforBean> result) {
                if (result.isSucceed()) {
                    // Only code 10000 goes past this check. Any other code, or a failed result,
                    // leaves the stored data unchanged and does not notify the view.
                    if (result.getResult().code == 10000) {
                        OverallInforBean.ResultObjectBean userData = result.getResult().getResultObject();
                        String userStatus = sharePreManager.getUserStatus();
                        // A null stored status becomes "" so that the equals call below always has
                        // a receiver.
                        if (TextUtils.isEmpty(userStatus)) userStatus = "";
                        String status = userData.getUserStatus();
                        // The login info is cleared when the new status is not "1" and differs
                        // from the stored one. For example, stored "" and received "2" clears it;
                        // received "1" never clears it; stored "2" and received "2" keeps it.
                        if (!"1".equals(status) && !userStatus.equals(status))
                            SharePreManager.getInstance().clearLoginInfo();
                        // The received status is saved even when the login info was just cleared,
                        // so the forbid check below sees the new value.
                        sharePreManager.setUserStatus(userData.getUserStatus());
                        //判断用户是不是被禁封
                        if (!ForbidUtils.forceLogoutAccount(false)) {
                            sharePreManager.setUserId(userData.getUserId());
                            sharePreManager.setUserNickName(userData.getNickName());
                            // The chat id is the same value as the user id.
                            sharePreManager.setHxid(userData.getUserId());
                            sharePreManager.setHxpwd(userData.getHxPwd());
                            sharePreManager.updateAuthType(userData.authType);
                            String userType = userData.getUserType();
                            sharePreManager.setUserType(userType);
                            // The authorised flag is derived from the user type by Utils, not
                            // taken directly from the response.
                            sharePreManager.setIsOauth(Utils.isUserAuthedGrade(userType));
                            // The identity number, real name and auction user id are written only
                            // when they are non-empty, so an empty response field does not erase a
                            // stored value.
                            if (!TextUtils.isEmpty(userData.getIdentityNum()))
                                sharePreManager.setIdentityNum(userData.getIdentityNum());
                            if (!TextUtils.isEmpty(userData.getRealName()))
                                sharePreManager.setRealName(userData.getRealName());
                            sharePreManager.setIsPublish(userData.getIsPublish());
                            sharePreManager.setIsDeal(userData.getIsDeal());
                            sharePreManager.setIsUpgrade(userData.getIsUpgrade());
                            sharePreManager.setIsShop(userData.getIsShop());
                            sharePreManager.setMemberValidDay(userData.getValidTime());//到期天数
                            sharePreManager.setMemberExpireHintInfo(userData.getJsonStr());
                            String AuctionUserId = userData.getUid();
                            if (!TextUtils.isEmpty(AuctionUserId))
                                sharePreManager.setAuctionUserId(AuctionUserId);
                            sharePreManager.setWechatPayChannel(userData.getWxPay());
                            sharePreManager.setAlipayChannel(userData.getZfbPay());
                            sharePreManager.setSearchMarketSellBuyCostBean(userData.getSearchBean());
                            sharePreManager.set("keyConsumeBeanMarket", userData.getMarketBean());
                            sharePreManager.set("keyConsumeBeanNickname", userData.getNicknameBean());
                            sharePreManager.set("keyConsumeBeanDeal", userData.getDealBean());

                            sharePreManager.set("keyOfflineDeal", userData.getOffDeal());
                            sharePreManager.set("keyAuthWay", userData.getAuthWay());
                            sharePreManager.set("keyChatHint", userData.getChatHint());
                            String sensitive = userData.getChatSensitive();
                            if (!Utils.isEmpty(sensitive)) {
                                sharePreManager.set("keyChatSensitive", sensitive);
                            }
                            sharePreManager.set("keyMemberFunc", userData.getIsMemFunc());
                            sharePreManager.set("keyChatUserAuth", userData.getChatAuthed());//聊天权限
                            sharePreManager.set("keyChatMsgWay", userData.getChatMsgWay());
                            sharePreManager.set("keyChatUserFunc", userData.getChatFunc());
                            sharePreManager.set("keyBuyerReceivingHint", userData.getBuyerReceivingHint());
                            sharePreManager.set("keySellerDeliveryHint", userData.getSellerDeliveryHint());
                            sharePreManager.set("keyShareScreenshotEvent", userData.getIsShareScreenshotEvent());//标记是否是活动分享
                            sharePreManager.set("keyFreeBeanWay", userData.getFreeBeanUrl());
                            //判断环信账号是否有异常
                            HxEaseuiHelper.getInstance().checkHxAccountStatus();
                        }
                        // This runs whether or not the forbid check above logged the account out.
                        // It passes back the tag given to the constructor.
                        if (mAview != null && !TextUtils.isEmpty(mTag))
                            mAview.saveOverallInfo(mTag);
                    }
                }


            }

            @Override
            public void onFailed(int what) {
                super.onFailed(what);
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);


            }
        }, mOverallRequest));

    }

    @Override
    public void getVersionInfo(Bundle bundle) {
        // The bundle argument is not read. The request carries the token and the fixed platform
        // value "Android", and is cached under its own key.
        EntityRequest<VersionInfo> mVersionInfoRequest = new EntityRequest<>(Constants.BaseUrl + Constants.GET_VERSION_INFO, RequestMethod.POST, VersionInfo.class);
        mVersionInfoRequest.setCacheKey(Constants.GET_VERSION_INFO);
        mVersionInfoRequest.setProxy(Proxy.NO_PROXY);
        mVersionInfoRequest.set("Authorization", sharePreManager.getAuthorizationToken());
        mVersionInfoRequest.set("sysInfo", "Android");
        mVersionInfoRequest.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        requestQueue().add(1, mVersionInfoRequest, new DefaultResponseListener<>(new SimpleHttpListener<VersionInfo>() {

            @Override
            public void onSucceed(int what, Result<VersionInfo> result) {

            }

            @Override
            public void onFailed(int what) {
                super.onFailed(what);
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
            }
        }, mVersionInfoRequest));
    }

    @Override
    public void exitUserAccount(String UserId, String Status) {
        // Unlike getOverallInfo, this sends the user id and status supplied by the caller, not the
        // stored ones. The response is typed as a plain String.
        EntityRequest<String> mOverallRequest = new EntityRequest<>(Constants.BaseUrl + Constants.EXITUSERACCOUNT, RequestMethod.POST, String.class);
        mOverallRequest.setCacheKey(Constants.EXITUSERACCOUNT);
        mOverallRequest.setProxy(Proxy.NO_PROXY);
        mOverallRequest.set("Authorization", sharePreManager.getAuthorizationToken());
        mOverallRequest.set("userId", UserId);
        mOverallRequest.set("status", Status);
        mOverallRequest.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        requestQueue().add(1, mOverallRequest, new DefaultResponseListener<>(new SimpleHttpListener<String>() {

            @Override
            public void onSucceed(int what, Result<String> result) {

            }

            @Override
            public void onFailed(int what) {
                super.onFailed(what);
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
            }
        }, mOverallRequest));
    }
}
