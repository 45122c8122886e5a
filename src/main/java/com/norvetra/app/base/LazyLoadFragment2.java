/*
 * Has the same lifecycle as LazyLoadFragment, except that its visibility flags are private and it
 * has no stopLoad hook. The layout from setContentView is inflated and adapted, initView runs, and
 * lazyLoad is called on each visible hint once the view exists. onActivityCreated sets the first
 * visible hint. Requests share one NoHttp queue tagged with sign, so onDestroy can cancel them all
 * together.
 */
package com.norvetra.app.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.norvetra.app.http.AbstractRequest;
import com.norvetra.app.http.DefaultResponseListener;
import com.norvetra.app.http.HttpListener;
import com.norvetra.app.utils.AutoUtils;

public abstract class LazyLoadFragment2 extends Fragment {
    public RequestQueue requestQueue;
    //连续请求的标签
    public Object sign = new Object();
    //Fragment的View加载完毕的标记
    private boolean isInit = false;
    //Fragment对用户可见的标记
    private boolean isLoad = false;
    protected final String TAG = "LazyLoadFragment";
    private boolean isPrepared;
    protected View view;

    protected LoaderManager getSupportLoaderManager() {
        return getActivity().getSupportLoaderManager();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Setting the hint here makes the first lazyLoad run after onCreateView, since isPrepared
        // is already true by then.
        setUserVisibleHint(true);
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(setContentView(), container, false);
        //对布局文件进行适配
        AutoUtils.auto(view);
        initView();
        // The queue is created together with the first view, so request() may only be called after
        // onCreateView.
        if (requestQueue == null) requestQueue = NoHttp.newRequestQueue();
        // Set only after initView, so lazyLoad cannot run before the views exist.
        isPrepared = true;
        return view;
    }

    //数据的懒加载
    protected abstract void lazyLoad();

    //初始化view
    protected abstract void initView();

    //设置fragment要加载的布局
    protected abstract int setContentView();

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visible hints that arrive before the view exists are ignored; each later visible hint
        // calls lazyLoad again.
        if (isPrepared && isVisibleToUser) {
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The private flags are reset, while isPrepared keeps its value.
        isInit = false;
        isLoad = false;
    }

    protected void showToast(String msg) {
        // Null or empty messages are skipped.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    protected View getContentView() {
        return view;
    }

    protected <T extends View> T findViewById(int id) {
        // Unchecked cast to the caller's type; before onCreateView the view is null and this
        // throws.
        return (T) getContentView().findViewById(id);
    }

    /**
     * 发起请求。
     *
     * @param request  请求对象。
     * @param listener 结果回调对象。
     */
    protected <T> void request(AbstractRequest<T> request, HttpListener<T> listener) {
        // Tagging with sign lets onDestroy cancel the request; this overload always uses 0 for
        // what.
        request.setCancelSign(sign);
        requestQueue.add(0, request, new DefaultResponseListener<T>(listener, request));
    }

    /**
     * 发起请求。
     *
     * @param what     what。
     * @param request  请求对象。
     * @param listener 结果回调对象。
     */
    protected <T> void request(int what, AbstractRequest<T> request, HttpListener<T> listener) {
        request.setCancelSign(sign);
        requestQueue.add(what, request, new DefaultResponseListener<T>(listener, request));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Pending requests are cancelled before the queue stops.
            requestQueue.cancelBySign(sign);
            requestQueue.stop();
        }
    }

}
