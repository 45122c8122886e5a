package com.norvetra.app.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.norvetra.app.http.AbstractRequest;
import com.norvetra.app.http.DefaultResponseListener;
import com.norvetra.app.http.HttpListener;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.norvetra.bean.UnReadMsgBean;
import com.norvetra.app.norvetra.loader.UnReadMsgLoader;

/**
 * @Description: fragment处理类
 */
public abstract class BaseFragment extends Fragment {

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
     * fragment是否处于可视状态
     */
    protected boolean isVisible;
    /**
     * This is set in onViewCreated; findViewById fails before that.
     */
    protected View mRootView = null;


    @Override
    public Context getContext(){
        // This returns the host activity, so it is null while the fragment is detached.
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
        super.onViewCreated(view, savedInstanceState);
        mRootView = view;

        // initView runs before requestQueue exists, so requests may only start in initData or
        // later.
        initView();

        // Each view creation builds a new queue that runs two requests at a time; the previous
        // view's queue is stopped first so its threads end.
        if (requestQueue != null) requestQueue.stop();
        requestQueue = NoHttp.newRequestQueue(2);

        initData();
    }

    /**
     * 初始化View
     */
    protected abstract void initView();
    /**
     * 初始化数据
     */
    protected abstract void initData();

    protected String getSString(int sid) {
        return getResources().getString(sid);
    }

    protected <T extends View> T findViewById(int id) {
        return (T) mRootView.findViewById(id);
    }

    protected <T> void request(AbstractRequest<T> request, HttpListener<T> callBack) {
        // Every request is tagged with sign so that onDestroy can cancel them all together.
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
        // Pending requests are cancelled first, then the queue's worker threads are stopped.
        if (sign != null && requestQueue != null) {
            requestQueue.cancelBySign(sign);
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * 设置是否处于可见状态
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
    }

    /**
     * 在Fragment执行onDestroyView的时候调用
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbindDrawables(getView());
    }

    /**
     * 释放View和其子控件背景设置为空，释放内存
     * @param view
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView is skipped because its removeAllViews throws. Children are unbound before
        // their parent is emptied.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    protected void loadUnreadMessageCount(){
        // Nothing loads while logged out. restartLoader drops any earlier result for the same id.
        if(SharePreManager.getInstance().getUserIsLogin())
            getSupportLoaderManager().restartLoader(mLoadUnreadMsgCallback.hashCode(), null, mLoadUnreadMsgCallback);
    }

    /**
     * 更新未读消息数量
     * @param allUnreadMsgCount 全部未读消息
     * @param allOrderTypeCount 全部交易消息
     * @param allSystemTypeCount 全部系统消息
     */
    protected void updateUnreadMessageCountView(int allUnreadMsgCount, int allOrderTypeCount, int allSystemTypeCount){}

    private YBLoaderCallbacks<String> mLoadUnreadMsgCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new UnReadMsgLoader(getContext());
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if(!TextUtils.isEmpty(data)){
                // Malformed JSON or a missing resultObject ends here silently, and the counts are
                // not updated.
                try{
                    Gson gson =new Gson();
                    UnReadMsgBean unReadMsgBean = gson.fromJson(data, UnReadMsgBean.class);
                    // Any code other than 10000 leaves the counts untouched.
                    if(unReadMsgBean.code == 10000) {
                        UnReadMsgBean.ResultObjectBean resultObject = unReadMsgBean.getResultObject();

                        // 全部未读消息
                        int allUnreadMsgCount = EMClient.getInstance().chatManager().getUnreadMessageCount();
                        // 交易未读消息
                        int allOrderTypeCount = resultObject.getUnDeal();
                        // 系统未读消息
                        int allSystemTypeCount = resultObject.getUnSys();

                        updateUnreadMessageCountView(allUnreadMsgCount, allOrderTypeCount, allSystemTypeCount);
                    }
                }catch (Exception e){
                }
            }
        }
    };

}
