/*
 * Lists the bank cards of the user whose id arrives in the publishUserId extra, and lets a long
 * press delete one. onResume reloads the list every time the screen comes forward, rebuilding the
 * adapter and its long-press handler. Confirming the dialog runs a second loader with the card id.
 * Its reply either removes the row locally or, if it cannot be read, reloads the whole list.
 * delPosition and mResultList carry state from the list load over to the delete reply.
 */
package com.norvetra.app.wode.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.wode.adapter.MyBankCardsAdapter;
import com.norvetra.app.wode.bean.MyBankCardsBean;
import com.norvetra.app.wode.loader.DelMyBankCardLoader;
import com.norvetra.app.wode.loader.getHisBankCardsLoader;
import com.norvetra.app.norvetra.flowutil.LinearSpaceDecoration;

import java.util.List;

public class HisBankCardsActivity extends BaseActivity {

    private CustomTitleView titleView;
    private RecyclerView recyclerView;
    /**
     * List from the latest successful load; the delete reply removes entries from it by index, and
     * the adapter is built on this same list.
     */
    private List<MyBankCardsBean.ResultListBean> mResultList;
    private LinearLayout ll_empty;
    private TextView tv_reason_content;
    private MyBankCardsAdapter mAdapter;
    /**
     * Reused for every delete request; only the id key is written, so each confirm overwrites the
     * card id of the one before.
     */
    private Bundle bundle = new Bundle();
    private String mPublishUserId;
    /**
     * Index of the row whose delete dialog was opened last, read when the delete reply comes back.
     */
    private int delPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_hisbankcards, null);
        AutoUtils.auto(view);
        setContentView(view);
        // Must be read here, before onResume, which sends it with every list request.
        mPublishUserId = getIntent().getStringExtra("publishUserId");
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.titleView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        tv_reason_content = (TextView) findViewById(R.id.tv_reason_content);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置LinearLayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // 设置item之间的间隔
        recyclerView.addItemDecoration(new LinearSpaceDecoration(
                dp2px(7), 0, dp2px(7), 0, 0));
    }

    @Override
    protected void onResume() {
        super.onResume();
        //查询他的银行卡列表
        Bundle bundle = new Bundle();
        bundle.putString("publishUserId", mPublishUserId);
        // Loading in onResume rather than initData refreshes the list each time the user returns,
        // as well as right after onCreate.
        getSupportLoaderManager().restartLoader(getMyBankCardsCallback.hashCode(), bundle, getMyBankCardsCallback);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void addListener() {
        titleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });
    }

    /**
     * 获取他的银行卡数据
     **/
    LoaderManager.LoaderCallbacks<String> getMyBankCardsCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int i, Bundle bundle) {
            return new getHisBankCardsLoader(getContext(), bundle);
        }

        // An empty reply leaves the screen as it was; an unparsable one shows the error panel.
        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            try {
                if (!TextUtils.isEmpty(data)) {
                    MyBankCardsBean bankcardbean = new Gson().fromJson(data, MyBankCardsBean.class);
                    // A null bean is skipped without any change to the screen.
                    if (bankcardbean != null) {
                        if (bankcardbean.code == 10000) {
                            mResultList = bankcardbean.resultList;
                            // A reply with code 10000 but no resultList makes size() throw, and
                            // the catch below then shows the error panel.
                            if (mResultList.size() == 0) {
                                ll_empty.setVisibility(View.VISIBLE);
                                tv_reason_content.setText("他还没有添加过银行卡哦！");
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                ll_empty.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                            // The adapter is rebuilt on every load, so the long-press handler set
                            // below always works on the current list.
                            mAdapter = new MyBankCardsAdapter(HisBankCardsActivity.this, mResultList);
                            recyclerView.setAdapter(mAdapter);
                            mAdapter.setOnItemLongClickListener((position, cardId) -> {
                                AlertDialog.Builder builder = new AlertDialog.Builder(HisBankCardsActivity.this);
                                builder.setMessage("确认删除吗?");
                                builder.setTitle("提示");
                                // Recorded as the dialog opens; the delete reply later removes
                                // this index from mResultList.
                                delPosition = position;
                                builder.setPositiveButton("确认", (dialog, which) -> {
                                    dialog.dismiss();
                                    // The card id goes into the shared bundle, and the delete runs
                                    // under the delete callback's own loader id, separate from the
                                    // list loader.
                                    bundle.putString("id", cardId);
                                    getSupportLoaderManager().restartLoader(delMyBankCardCallback.hashCode(), bundle, delMyBankCardCallback);
                                });
                                builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            });
                        } else {
                            ll_empty.setVisibility(View.VISIBLE);
                            tv_reason_content.setText("网络加载出错了！");
                            recyclerView.setVisibility(View.GONE);
                            ToastUtil.showToast(bankcardbean.message);
                        }
                    }
                }
            } catch (Exception e) {
                ll_empty.setVisibility(View.VISIBLE);
                tv_reason_content.setText("网络加载出错了！");
                recyclerView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    /**
     * 删除银行卡
     **/
    LoaderManager.LoaderCallbacks<String> delMyBankCardCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int i, Bundle bundle) {
            return new DelMyBankCardLoader(getContext(), bundle);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            try {
                if (!TextUtils.isEmpty(data)) {
                    ReleaseReturnBean bean = new Gson().fromJson(data, ReleaseReturnBean.class);
                    if (bean.code == 10000) {
                        // Removes the row locally instead of reloading, using the index saved at
                        // long-press; the adapter holds this same list, so notifyDataSetChanged
                        // shows the change.
                        mResultList.remove(delPosition);
                        mAdapter.notifyDataSetChanged();
                        // Deleting the last card switches to the same empty panel that a list load
                        // with no cards would show.
                        if (mResultList.isEmpty()) {
                            ll_empty.setVisibility(View.VISIBLE);
                            tv_reason_content.setText("他还没有添加过银行卡哦！");
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtil.showToast(bean.message);
                    }
                }
            } catch (Exception e) {
                // Any failure reading the delete reply, including a null bean, falls back to
                // reloading the whole list, so the rows are rebuilt from a fresh load.
                Bundle args = new Bundle();
                args.putString("publishUserId", mPublishUserId);
                getSupportLoaderManager().restartLoader(getMyBankCardsCallback.hashCode(), args, getMyBankCardsCallback);
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

}
