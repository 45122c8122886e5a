/*
 * Lists the user's "zfb" withdrawal accounts and lets the user add, edit, delete or pick one.
 * MyGetAccountListLoader fills resultObject and the adapter. Pull-to-refresh, a successful delete
 * and an EventAddAccount of type 30001 all restart that same loader. Adapter callbacks read
 * resultObject by list position, so they depend on a load having succeeded first. Adding and
 * editing open AddAlipayOrWechatAccountActivity. The activity talks to other screens over
 * EventBus: it registers in initData and unregisters in onDestroy, posts EventApplyforNoUserBean
 * on back or on a pick, and posts EventMyAccountToWithdrawal when it is destroyed.
 */
package com.norvetra.app.wode.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.base.BaseBean;
import com.norvetra.app.event.EventAddAccount;
import com.norvetra.app.event.EventApplyforNoUserBean;
import com.norvetra.app.event.EventMyAccountToWithdrawal;
import com.norvetra.app.marketsituation.adapter.MyWithdrawalDepositAccountAdapter;
import com.norvetra.app.widgets.CustomTitleViewWhite;
import com.norvetra.app.wode.bean.MyGetAccountListBean;
import com.norvetra.app.wode.loader.MyDeletePayAccountLoader;
import com.norvetra.app.wode.loader.MyGetAccountListLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 此页面只处理支付宝账户
 */
public class MyWithdrawalDepositAccountActivity extends BaseActivity implements View.OnClickListener {
    private CustomTitleViewWhite mTitleView;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private TextView mAddAccount;
    /**
     * Reused for both the add and the edit screen, and rebuilt before each launch.
     */
    private Intent intent;
    private MyWithdrawalDepositAccountAdapter myWithdrawalDepositAccountAdapter;
    private int REQUESTCODE = 20001;
    private String mAccountTelNum;
    /**
     * Read from the launching intent. A non-empty value turns on item picking in
     * accountItemViewClick.
     */
    private String withdrawalType;
    /**
     * Null until the first successful list load. The back button posts no account event while it
     * is null, and the adapter callbacks index its zfb list by position.
     */
    private MyGetAccountListBean.ResultObjectBean resultObject;
    /**
     * Once any action sets this to true, it stays true, and onDestroy then reports "yes" instead
     * of "no".
     */
    private boolean isEdit = false;//是否编辑:① 添加 ②删除 ③修改

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The status bar is styled before setContentView. The version checks are there because
        // setStatusBarColor and the light status bar flag do not exist on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.divideLine));//通知栏所需颜色
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//状态栏图标设为深色
        }
        setContentView(R.layout.activity_my_withdrawal_deposit_account);

        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        mTitleView = (CustomTitleViewWhite) findViewById(R.id.titleView);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        mAddAccount = (TextView) findViewById(R.id.add_account);
        mAddAccount.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Registration here is paired with the unregister call in onDestroy, and it must happen
        // before any add screen can post EventAddAccount.
        EventBus.getDefault().register(this);
        withdrawalType = getIntent().getStringExtra("withdrawalType");
        mAccountTelNum = getIntent().getStringExtra("mAccountTelNum");

        // 是否在列表滚动到底部时自动触发加载事件
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        //是否启用上拉加载功能
        mSmartRefreshLayout.setEnableLoadMore(false);
        //是否在刷新的时候禁止列表的操作
        mSmartRefreshLayout.setDisableContentWhenRefresh(true);
        //是否在加载的时候禁止列表的操作
        mSmartRefreshLayout.setDisableContentWhenLoading(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        myWithdrawalDepositAccountAdapter = new MyWithdrawalDepositAccountAdapter(this);
        mRecyclerView.setAdapter(myWithdrawalDepositAccountAdapter);


        // The first list load uses the same loader id as refreshes and reloads, so each later
        // restart replaces it.
        getSupportLoaderManager().restartLoader(getAccountList.hashCode(), null, getAccountList);


    }

    @Override
    protected void addListener() {
        // A pull restarts the list loader. The refresh indicator is stopped in the loader's
        // onLoadFinished.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            getSupportLoaderManager().restartLoader(getAccountList.hashCode(), null, getAccountList);

        });

        mTitleView.setOnTitleViewListener(new CustomTitleViewWhite.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                // Before finishing, a loaded list reports its first account, or no account, to
                // listeners, with type 0 in both cases. If no load has succeeded, only finish
                // runs.
                if (resultObject != null) {
                    if (resultObject.getZfbList() == null || resultObject.getZfbList().size() == 0) {
                        EventApplyforNoUserBean eventApplyforNoUserBean = new EventApplyforNoUserBean();
                        //没有账户
                        eventApplyforNoUserBean.setHasUser(false);
                        eventApplyforNoUserBean.setType(0);
                        EventBus.getDefault().post(eventApplyforNoUserBean);
                    } else {
                        EventApplyforNoUserBean eventApplyforNoUserBean = new EventApplyforNoUserBean();
                        eventApplyforNoUserBean.setHasUser(true);
                        eventApplyforNoUserBean.setType(0);
                        eventApplyforNoUserBean.setUserAccount(resultObject.getZfbList().get(0).getUserAccount());
                        EventBus.getDefault().post(eventApplyforNoUserBean);
                    }
                }


                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });
        myWithdrawalDepositAccountAdapter.setMyAccountDeleteListener(new MyWithdrawalDepositAccountAdapter.MyAccountDeleteListener() {
            @Override
            public void accountDelete(View view, int position) {
                // The account id is taken from resultObject at the adapter position, so the
                // adapter's rows must stay in the same order as getZfbList.
                isEdit = true;
                Bundle bundle = new Bundle();
                bundle.putString("accountId", resultObject.getZfbList().get(position).getId());
                getSupportLoaderManager().restartLoader(deletePayAccount.hashCode(), bundle, deletePayAccount);


            }

            @Override
            public void accountEdit(View view, int position) {
                // Opens the shared add/edit screen in update mode, preset with this account's id
                // and account text.
                isEdit = true;
                intent = new Intent(MyWithdrawalDepositAccountActivity.this, AddAlipayOrWechatAccountActivity.class);
                intent.putExtra("addOrUpdateType", "update");
                intent.putExtra("accountType", "zfb");
                intent.putExtra("accountId", resultObject.getZfbList().get(position).getId());
                intent.putExtra("account", resultObject.getZfbList().get(position).getUserAccount());
                startActivity(intent);
            }

            @Override
            public void accountItemViewClick(View view, int position) {

                //点击得到的的账号
                if (!TextUtils.isEmpty(withdrawalType)) {
                    isEdit = true;
                    EventApplyforNoUserBean eventApplyforNoUserBean = new EventApplyforNoUserBean();
                    eventApplyforNoUserBean.setHasUser(true);
                    eventApplyforNoUserBean.setUserAccount(resultObject.getZfbList().get(position).getUserAccount());
                    EventBus.getDefault().post(eventApplyforNoUserBean);
                    finish();
                }


            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_account:
                // Opens the shared add/edit screen in add mode for a "zfb" account. A successful
                // add comes back through onEvent.
                isEdit = true;
                intent = new Intent(MyWithdrawalDepositAccountActivity.this, AddAlipayOrWechatAccountActivity.class);
                intent.putExtra("addOrUpdateType", "add");
                intent.putExtra("accountType", "zfb");
                startActivity(intent);
                break;
        }
    }
    /**
     * 获取我的提现账户
     */
    LoaderManager.LoaderCallbacks<String> getAccountList = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new MyGetAccountListLoader(MyWithdrawalDepositAccountActivity.this);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            try {
                // An empty response ends the refresh as failed and leaves the list unchanged.
                if (TextUtils.isEmpty(data)) {
                    mSmartRefreshLayout.finishRefresh(false);
                }
                if (!TextUtils.isEmpty(data)) {
                    // A non-empty response ends the refresh here. An empty response ends it as
                    // failed above.
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishRefresh(true);
                    Gson gson = new Gson();
                    // Parsing runs after the refresh has already ended, so a parse failure caught
                    // below still leaves the indicator stopped.
                    MyGetAccountListBean myGetAccountListBean = gson.fromJson(data, MyGetAccountListBean.class);
                    // Only code 10000 replaces resultObject and the adapter data. Any other code
                    // keeps the previous list without a message.
                    if (myGetAccountListBean.code == 10000) {
                        resultObject = myGetAccountListBean.getResultObject();
                        //RecyclerView适配器设置数据
                        myWithdrawalDepositAccountAdapter.setData(resultObject, 0);
                        // "wx" or "zfb" is replaced by a different non-empty string, so item
                        // picking stays enabled after the load.
                        if ("wx".equals(withdrawalType)) {
                            withdrawalType = "withdrawalType";
                        } else if ("zfb".equals(withdrawalType)) {
                            withdrawalType = "withdrawalType";
                        }

                    }
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };
    /**
     * 删除支付账户
     */
    LoaderManager.LoaderCallbacks<String> deletePayAccount = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new MyDeletePayAccountLoader(MyWithdrawalDepositAccountActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            try {
                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson(data, BaseBean.class);
                    // A successful delete reloads the whole list instead of removing the row
                    // locally. A failed delete changes nothing and shows no message.
                    if (baseBean.code == 10000) {
                        getSupportLoaderManager().restartLoader(getAccountList.hashCode(), null, getAccountList);
                    }
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    //本页添加成功后通知刷新列表
    @Subscribe
    public void onEvent(Object object) {
        // Because the parameter type is Object, every event posted on the default bus reaches this
        // method, including the ones this activity posts itself. So it filters and acts only on an
        // EventAddAccount of type 30001.
        if (object instanceof EventAddAccount) {
            EventAddAccount eventAddAccount = (EventAddAccount) object;
            if (eventAddAccount.type == 30001) {
                getSupportLoaderManager().restartLoader(getAccountList.hashCode(), null, getAccountList);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports whether the user added, edited, deleted or picked an account during this visit.
        // The event is posted while the activity is still registered, and onEvent ignores it.
        if (isEdit) {
            EventMyAccountToWithdrawal eventMyAccountToWithdrawal = new EventMyAccountToWithdrawal("yes", "");
            EventBus.getDefault().post(eventMyAccountToWithdrawal);
        } else {
            EventMyAccountToWithdrawal eventMyAccountToWithdrawal = new EventMyAccountToWithdrawal("no", "");
            EventBus.getDefault().post(eventMyAccountToWithdrawal);
        }

        EventBus.getDefault().unregister(this);
    }

}
