/*
 * Loads the shop list through the Android Loader framework and reports the outcome to the view. A
 * call with a non-null Bundle restarts a ShopListLoader built from that Bundle. When the loader
 * delivers its string response, the callback parses it as JSON into ShopBean. On code 10000 it
 * hands the shop list to the view; otherwise the view is shown an error message.
 */
package com.norvetra.app.shop.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.shop.contract.ShopContract;
import com.norvetra.app.wode.bean.ShopBean;
import com.norvetra.app.wode.loader.ShopListLoader;

public class ShopPresenter implements ShopContract.Presenter{
    private Context mContext;
    private LoaderManager mLoadManager;
    private ShopContract.LView mLview;

    public ShopPresenter(Context context, LoaderManager loadManager,ShopContract.LView lView){
        this.mContext=context;
        this.mLoadManager=loadManager;
        this.mLview=lView;
    }

    @Override
    public void getShopList(Bundle bundle) {
        if (bundle!=null){
            // Restarting rather than initialising drops any earlier load under this fixed id, so
            // each call fetches again. A null bundle sends no request, and the view gets no
            // callback.
            mLoadManager.restartLoader(mLoadShopListCallback.hashCode(), bundle, mLoadShopListCallback);
        }

    }
    private LoaderManager.LoaderCallbacks<String> mLoadShopListCallback=new LoaderManager.LoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new ShopListLoader(mContext,args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            String msg="网络异常，请您重试，或者联系我们";
            try{
                if (!TextUtils.isEmpty(data)){
                    Gson gson=new Gson();
                    ShopBean shopBean=gson.fromJson(data,ShopBean.class);
                    if (shopBean.code==10000){
                        mLview.showShopListSuccess(shopBean.getResultObject().shopList);
                        return;
                    }else {
                        // A parsed reply with any other code shows the server's own message in
                        // place of the default one.
                        msg=shopBean.message;
                    }
                }
            }catch (Exception e){
                // Empty data and any parse or null failure fall through to the default message.
                msg="网络异常，请您重试，或者联系我们";
            }
            mLview.showError(msg);
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };
}
