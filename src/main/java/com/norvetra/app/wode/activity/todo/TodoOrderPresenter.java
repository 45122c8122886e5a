/*
 * Loads the pending-order list through a LoaderManager. Each request restarts the one loader keyed
 * on the callback's hash code, so new arguments replace any load still running. When the loader
 * finishes, its JSON string is parsed with Gson and sent to the view either as the list or as an
 * error message.
 */
package com.norvetra.app.wode.activity.todo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.wode.loader.TodoOrderLoader;

public class TodoOrderPresenter implements TodoOrderContract.Presenter{

    private Context mContext;
    private LoaderManager mLoaderManager;
    private TodoOrderContract.View mView;

    /**
     * The context is kept to construct the loader, and the view receives the results.
     */
    TodoOrderPresenter(Context context, LoaderManager manager, TodoOrderContract.View view) {
        mContext = context;
        mLoaderManager = manager;
        mView = view;
    }

    /**
     * The loader id stays the same across calls, so restarting it replaces the earlier request
     * with the new page and tag arguments.
     */
    @Override
    public void getTodoOrderList(Bundle bundle) {
        /**
         *  loader中initLoader和restartLoader的区别。
         *
         *  1、两者的区别是 如果loader id的对象已经存在，并且初始化了，那么初始化操作 initloader不会再执行了 ，而restartloader
         *  则会重置，并销毁原来的loader对象。
         *
         *  2、在横竖屏切换Activity的时候，使用initloader可以直接传递loader对象，而不需要重新创建
         *
         *  3、如果要在程序运行中 数据方式了变化 使用restartloader重新加载一次数据
         */
        mLoaderManager.restartLoader(mTodoOrderListCallback.hashCode(), bundle, mTodoOrderListCallback);
    }

    /**
     * The hash code of this callback object serves as the loader id and stays fixed for the
     * presenter's lifetime.
     */
    private LoaderManager.LoaderCallbacks<String> mTodoOrderListCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // Each restart builds a new loader from the request Bundle.
            return new TodoOrderLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            String errorMessage;
            // A null or empty response gets a generic error message.
            if (!TextUtils.isEmpty(data)) {
                TodoOrderListBean bean = new Gson().fromJson(data, TodoOrderListBean.class);
                // Only code 10000 counts as success, and any other code shows the message from the
                // response.
                if (bean.code == 10000) {
                    mView.showTodoOrderList(bean);
                    return;
                } else {
                    errorMessage = bean.message;
                }
            } else {
                errorMessage = "数据加载异常，请稍后再试";
            }
            // Both failure cases end here, and showError closes the spinner and reverts the page
            // index.
            mView.showError(errorMessage);
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };
}
