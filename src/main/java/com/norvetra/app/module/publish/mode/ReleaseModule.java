/*
 * Declares the contract the publish activity uses to drive a buy or sell release module. It covers
 * setup, clicks, image handling, payment lookup, activity results and destruction. It also holds
 * request codes and string constants shared by the modules.
 */
package com.norvetra.app.module.publish.mode;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.norvetra.app.images.adapter.PickImageAdapter;
import com.norvetra.app.module.publish.ReleaseGoodsActivity;
import com.norvetra.app.module.publish.mode.bean.PayResultSearchMode;

import java.util.List;

public interface ReleaseModule {
    // 请求码
    int CHOOSE_CATEGORY = 257;
    int CHOOSE_UNIT = 258;
    int CHOOSE_QUALITY = 259;
    int CHOOSE_ASSURE_ADDRESS = 260;
    int CHOOSE_OFFLINE_ADDRESS = 261;

    int FUTURE_VALID_DAYS = 45;
    int VALID_DAYS = 30;
    // 次数无限制
    int UNLIMITED_TIMES = 10000;
    /**
     * The request codes run from 257 to 263 and are all distinct, so each module's
     * onActivityResult can route a result by its code alone.
     */
    int CHOOSE_OFFLINE_CITY = 262;
    int REQUEST_SHOP_POSTAGE = 263;

    void init(ReleaseGoodsActivity activity, ViewGroup view);

    void initView();

    void addListener();

    void initData();

    String chooseStampType();

    void viewTradeProtocol();

    void onViewClick(int viewId);

    void initImageGrid(final PickImageAdapter pickImageAdapter, final List<String> imageList, int imageSum);

    void pickImagesSuccess(int selected, int type);

    void uploadImageResult(String stampType);

    void onEvent(Object event);

    void onResumeBeforeSuper();

    void onResumeAfterSuper();

    void onCreateEnd();


    void showSearchPayResult(String targetStampType);

    PayResultSearchMode getPayResultSearchMode();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    Context getContext();

    void onDestroy();

    interface CouponType {
        String highlight = "highlight";
        String smallTop = "smallTop";
        String anon = "anon";
    }

    interface PublicWay {
        /**
         * The sell module passes NEW to ShopInfoActivity when it opens the shop postage settings.
         */
        String NEW = "N";
        String EDIT = "E";
        String RETRY = "R";
    }
}
