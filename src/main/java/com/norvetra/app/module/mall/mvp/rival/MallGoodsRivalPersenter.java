package com.norvetra.app.module.mall.mvp.rival;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.module.mall.bean.MallGoodsRivalBean;
import com.norvetra.app.module.mall.loader.MallGoodsRivalLoader;
import com.norvetra.app.module.net.YBLoaderCallbacks;

public class MallGoodsRivalPersenter implements MallGoodsRivalContract.Presenter{

    private MallGoodsRivalContract.View mView;
    private LoaderManager mLoaderManager;
    private Context mContext;

    public MallGoodsRivalPersenter(Context context, LoaderManager loaderManager, MallGoodsRivalContract.View view){
        mContext = context;
        mLoaderManager = loaderManager;
        mView = view;
    }

    @Override
    public void loadGoodsRivalList(String mallGoodsId, String rivalType, String place, int pageIndex, int pageSize) {
        Bundle bundle = new Bundle();
        bundle.putString("mallGoodsId",mallGoodsId);
        bundle.putString("rivalType",rivalType);
        bundle.putString("place",place);
        bundle.putString("pageIndex", String.valueOf(pageIndex));
        bundle.putString("pageSize", String.valueOf(pageSize));
        mLoaderManager.restartLoader(mLoadGoodsRivalCallback.hashCode(), bundle, mLoadGoodsRivalCallback);
    }

    private YBLoaderCallbacks<String> mLoadGoodsRivalCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new MallGoodsRivalLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            try {
                if(!TextUtils.isEmpty(data)){
                    Gson gson = new Gson();
                    MallGoodsRivalBean bean = gson.fromJson(data, MallGoodsRivalBean.class);
                    if(10000 == bean.code){
                        mView.showGoodsRivalListSuccess(bean.resultList);
                    }
                }
            } catch (Exception e) {
            }
        }
    };
}
