/*
 * Shows the user's bank cards in a list that is reloaded from the network every time the screen
 * resumes. Users who are not enterprise-authenticated can also add a card or delete one with a
 * long press. The list loader's callback parses the JSON into mResultList, the same list the
 * adapter displays. Deletion runs through a second loader and, on success, removes the row stored
 * in delPosition. When the "type" extra is present, tapping a verified card returns its number,
 * bank name and id through setResult. Tapping an unchecked card first opens BankCardCheckActivity;
 * a later successful-check event posts the card at mPosition and closes the screen.
 */
package com.norvetra.app.wode.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.enumVal.auth.AuthTypeEnum;
import com.norvetra.app.module.options.DialogOptions;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.wode.adapter.MyBankCardsAdapter;
import com.norvetra.app.wode.bean.CheckBankCardBean;
import com.norvetra.app.wode.bean.MyBankCardsBean;
import com.norvetra.app.wode.loader.DelMyBankCardLoader;
import com.norvetra.app.wode.loader.getMyBankCardsLoader;
import com.norvetra.app.norvetra.flowutil.LinearSpaceDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 功能描述： 我的银行卡页面
 */
public class MyBankCardsActivity extends BaseActivity implements View.OnClickListener, MyBankCardsAdapter.OnRecycleViewItemClickListener, MyBankCardsAdapter.OnRecyclerViewItemLongClickListener {


    /**
     * Result code passed to setResult together with the chosen card's extras when a card is picked
     * in selection mode.
     */
    private static final int BANKCARD_RESULTCODE = 10000;
    private CustomTitleView titleView;
    private RecyclerView recyclerView;
    private ImageView mAddBankView;
    private MyBankCardsAdapter mAdapter;
    /**
     * True when the stored auth type matches the ENTERPRISE value, ignoring case. It hides the add
     * button and makes long-press delete do nothing.
     */
    private boolean mIsCorporateAuth;
    private LinearLayout ll_loading;
    private RelativeLayout rl_empty;
    /**
     * The "type" intent extra. Any non-empty value turns on selection mode in onItemClick; when it
     * is null or empty, taps on cards do nothing.
     */
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(this, R.layout.activity_mybankcards, null);
        AutoUtils.auto(contentView);
        setContentView(contentView);
        // Registered here so onCheckBankCardSuccess receives events; the matching unregister is in
        // onDestroy, otherwise the bus would keep referencing the destroyed activity.
        EventBus.getDefault().register(this);
        mType = getIntent().getStringExtra("type");
        // Must be computed before initView, which reads it to decide whether the add button is
        // visible.
        mIsCorporateAuth = AuthTypeEnum.ENTERPRISE.value.equalsIgnoreCase(SharePreManager.getInstance().getAuthType());
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.titleView);
        titleView.setTitle(getString(Utils.getMyBankTitle()));
        recyclerView = findViewById(R.id.recyclerView);
        //线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new LinearSpaceDecoration(dp2px(7), 0, dp2px(7), 0, 0));
        mAddBankView = findViewById(R.id.iv_addBankCard);
        // Enterprise accounts see no add button, so onClick can only fire for non-enterprise
        // users.
        mAddBankView.setVisibility(mIsCorporateAuth ? View.GONE : View.VISIBLE);

        ll_loading = findViewById(R.id.ll_loading);
        ImageView ivLoading = findViewById(R.id.iv_loading);
        // Animated loading indicator, hidden by the list callback once a response arrives.
        Glide.with(this).asGif().load(R.drawable.loading).into(ivLoading);

        rl_empty = findViewById(R.id.rl_empty);
    }

    @Override
    protected void initData() {
        // The adapter is given the same list instance that the list callback clears and refills.
        // The field is initialised at its declaration, so it is already non-null here.
        mAdapter = new MyBankCardsAdapter(this, mResultList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemLongClickListener(this);
        mAdapter.setOnItemClickListener(this);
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
        mAddBankView.setOnClickListener(this);
    }

    /**
     * Row index awaiting deletion, set only when the user confirms. Only one pending delete is
     * tracked, so a second confirmation before the first response replaces it.
     */
    private int delPosition = 0;
    private List<MyBankCardsBean.ResultListBean> mResultList = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up a card added in AddBankCardActivity when the user
        // returns. restartLoader discards any earlier load under the same id.
        getSupportLoaderManager().restartLoader(getMyBankCardsCallback.hashCode(), null, getMyBankCardsCallback);
    }

    LoaderManager.LoaderCallbacks<String> getMyBankCardsCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new getMyBankCardsLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // The indicator is hidden whatever the response turns out to be.
            ll_loading.setVisibility(View.GONE);
            // Any exception while parsing or updating is swallowed, so a malformed response shows
            // no message.
            try {
                if (!TextUtils.isEmpty(data)) {
                    recyclerView.setVisibility(View.VISIBLE);
                    MyBankCardsBean result = new Gson().fromJson(data, MyBankCardsBean.class);
                    // Only code 10000 replaces the list; any other code shows the server message
                    // and keeps the current rows.
                    if (result.code == 10000) {
                        mResultList.clear();
                        mResultList.addAll(result.resultList);
                        // The empty view is shown exactly when the server returned zero cards.
                        rl_empty.setVisibility(mResultList.size() > 0 ? View.GONE : View.VISIBLE);
                        mAdapter.updateData(mResultList);
                    } else {
                        ToastUtil.showToast(result.message);
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {
        }
    };

    LoaderManager.LoaderCallbacks<String> delMyBankCardCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new DelMyBankCardLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            try {
                if (!TextUtils.isEmpty(data)) {
                    ReleaseReturnBean result = new Gson().fromJson(data, ReleaseReturnBean.class);
                    if (result.code == 10000) {
                        // On success the remembered row is removed locally instead of reloading
                        // the whole list. The empty view then follows the adapter's remaining item
                        // count.
                        mAdapter.removeData(delPosition);
                        rl_empty.setVisibility(mAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                    } else {
                        ToastUtil.showToast(result.message);
                    }
                }
            } catch (Exception e) {
                // If the delete response cannot be handled, a full list reload resynchronises the
                // screen with the server.
                getSupportLoaderManager().restartLoader(getMyBankCardsCallback.hashCode(), null, getMyBankCardsCallback);
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_addBankCard) {
            startActivity(new Intent(this, AddBankCardActivity.class));
        }
    }

    private int mPosition;

    @Override
    public void onItemClick(int position) {
        // Ignores taps while the list is empty.
        if (mResultList == null || mResultList.size() < 1) {
            return;
        }
        // Remembered so onCheckBankCardSuccess knows which card the verification was started for.
        mPosition = position;
        if (!TextUtils.isEmpty(mType)) {
            MyBankCardsBean.ResultListBean resultListBean = mResultList.get(position);
            // A card of type "uncheck" is not returned directly. Only a card with isSelf equal to
            // "Y" goes to the verification screen; any other gets a tip dialog whose buttons both
            // just close it.
            if (!TextUtils.isEmpty(resultListBean.type) && "uncheck".equals(resultListBean.type)) {
                if (!TextUtils.isEmpty(resultListBean.isSelf) && "Y".equals(resultListBean.isSelf)) {
                    Intent intent = new Intent(this, BankCardCheckActivity.class);
                    intent.putExtra("cardNum", resultListBean.bankCardNum);
                    intent.putExtra("bankId", resultListBean.id);
                    startActivity(intent);
                } else {
                    new AlertDialog.Builder(MyBankCardsActivity.this)
                            .setMessage(R.string.str_tip_oneself_bank)
                            .setPositiveButton(R.string.str_affirm, (dialogInterface, i) -> {
                            })
                            .setNegativeButton(R.string.str_cancel, (dialogInterface, i) -> {
                                dialogInterface.dismiss();
                            })
                            .create().show();
                }
            } else {
                // Any other type, including empty, sends the card straight back to the caller and
                // closes this screen.
                Intent intent = new Intent();
                intent.putExtra("cardNum", resultListBean.bankCardNum);
                intent.putExtra("bankName", resultListBean.bankName);
                intent.putExtra("id", resultListBean.id);
                setResult(BANKCARD_RESULTCODE, intent);
                finish();
            }
        }
    }

    @Override
    public void onLongItemClick(int position, String bankCardId) {
        // Enterprise-authenticated users cannot delete cards.
        if (mIsCorporateAuth) return;
        new DialogOptions.Builder(this, (action, extra) -> {
            if (DialogOptions.ActionEnum.ENSURE.value.equals(action)) {
                delPosition = position;
                Bundle bundle = new Bundle();
                bundle.putString("id", bankCardId);
                // The "id" bundle reaches DelMyBankCardLoader through onCreateLoader's args.
                getSupportLoaderManager().restartLoader(delMyBankCardCallback.hashCode(), bundle, delMyBankCardCallback);
            }
        }).setTitle(getString(R.string.str_confirm_delete))
                .setButtonText(getString(R.string.str_del), getString(R.string.str_cancel))
                .setDisplayMode(DialogOptions.DisplayModeEnum.ONLY_MESSAGE.value)
                .build()
                .show();
    }


    @Subscribe
    public void onCheckBankCardSuccess(CheckBankCardBean bean) {
        // Posts the card at the index from the last tap, so this relies on the event following a
        // verification started from this screen.
        if (bean.getCode() == 10000) {
            if (mResultList != null && mResultList.size() > 0) {
                MyBankCardsBean.ResultListBean resultListBean = mResultList.get(mPosition);
                EventBus.getDefault().post(resultListBean);
                finish();
            }
        }
    }
}
