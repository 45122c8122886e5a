/*
 * Fragment base that builds its view-dependent state once per view and reports visibility to
 * subclasses. onViewCreated stores the root view, fires the first-visible and visible callbacks if
 * the hint is already set, then calls initView, creates a NoHttp request queue and calls initData.
 * Requests are tagged with sign so onDestroyView and onDestroy can cancel them before stopping the
 * queue; onDestroyView also clears mRootView so the next view runs setup again. setUserVisibleHint
 * drives the same callbacks when visibility changes after the view exists.
 */
package com.norvetra.app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.norvetra.app.http.AbstractRequest;
import com.norvetra.app.http.DefaultResponseListener;
import com.norvetra.app.http.HttpListener;

/**
 * @Description: fragment处理类
 */
public abstract class BaseFragment2 extends Fragment {

    /**
     * 用来保存Tag的类名
     */
    protected String TAG;

    /**
     * 请求的request
     */
    public RequestQueue requestQueue;

    /**
     * 请求token
     */
    public Object sign = new Object();

    /**
     * 是否第一次加载
     */
    private boolean isFristVisible = true;

    /**
     * fragment是否处于可视状态
     */
    private boolean isFragmentVisible;

    protected boolean isVisible;

    /**
     * 是否重用View
     */
    private boolean isReuseView;


    protected View mRootView = null;


    @Override
    public Context getContext(){
        return getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        TAG = getClass().getSimpleName();
    }

    public LoaderManager getSupportLoaderManager(){
        return getActivity().getSupportLoaderManager();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // A non-null mRootView means setup already ran; setup runs again after onDestroyView or
        // onDestroy resets it.
        if(mRootView == null){
            mRootView = view;

            // Covers a hint set before the view existed, since setUserVisibleHint returns early
            // while mRootView is null.
            if(getUserVisibleHint()){
                if(isFristVisible) {
                    onFragmentFirstVisible();
                    isFristVisible = false;
                }
                onFragmentVisibleChange(true);
                isFragmentVisible = true;
            }

            initView();
            // A fresh queue is made for each view because onDestroyView stops the previous one.
            requestQueue = NoHttp.newRequestQueue(2);
            initData();
        }

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 初始化View
     */
    protected abstract void initView();
    /**
     * 初始化数据
     */
    protected abstract void initData();

    protected void onFragmentFirstVisible(){

    }

    protected String getSString(int sid) {
        return getResources().getString(sid);
    }

    protected <T extends View> T findViewById(int id) {
        // Searches only under mRootView, so calling it before onViewCreated or after onDestroyView
        // fails on a null root.
        return (T) mRootView.findViewById(id);
    }

    protected <T> void request(AbstractRequest<T> request, HttpListener<T> callBack) {
        // Tagging with sign lets one cancelBySign call drop every pending request from this
        // fragment; this overload uses 0 as the what value.
        request.setCancelSign(sign);
        requestQueue.add(0, request, new DefaultResponseListener<T>(callBack, request));
    }

    protected <T> void request(int what, AbstractRequest<T> request, HttpListener<T> listener) {
        request.setCancelSign(sign);
        requestQueue.add(what, request, new DefaultResponseListener<T>(listener, request));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sign != null && requestQueue != null) {
            requestQueue.cancelBySign(sign);
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }

        initVariable();
    }

    /**
     * 设置是否可见
     *  @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists the hint is only recorded by super; onViewCreated applies it
        // later.
        if(mRootView == null){
            return;
        }

        if(isFristVisible && isVisibleToUser){
            onFragmentFirstVisible();
            isFristVisible = false;
        }
        // A true hint calls onFragmentVisibleChange(true) each time, even when already visible,
        // while false fires only after a visible state.
        if (isVisibleToUser){
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
        }
        if (isFragmentVisible && !isVisibleToUser){
            isFragmentVisible = false;
            onFragmentVisibleChange(false);
        }
    }

    protected boolean isFragmentVisible() {
        return isFragmentVisible;
    }

    /**
     * 用于对当前Fragment的可见状态进行结果回调
     * @param isVisible
     */
    protected void onFragmentVisibleChange(boolean isVisible){

    }



    /**
     * 在Fragment执行onDestroyView的时候调用
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches background drawable callbacks and empties the view tree before the root
        // reference is dropped.
        unbindDrawables(getView());
        if (requestQueue != null) {
            requestQueue.cancelBySign(sign);
            requestQueue.stop();
        }
        mRootView = null;
    }

    /**
     * 释放View和其子控件背景设置为空，释放内存
     * @param view
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView is skipped because its removeAllViews throws UnsupportedOperationException;
        // its children stay attached.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    /**
     * 初始化变量
     */
    private void initVariable() {
        // Restores first-load state so a fragment instance reused after onDestroy fires
        // onFragmentFirstVisible again.
        isFristVisible = true;
        isFragmentVisible = false;
        mRootView = null;
        isReuseView = true;
    }

}
