/*
 * Shows the user's referral page. On start it shows a loading GIF and runs MyReferenceLoader, then
 * fills the page from the parsed MyReferwnceBean: the referrer field, the user's own invite code,
 * a count of invitees and a list of invitees. If no referrer is set yet, the field stays editable
 * and the commit button sends the typed value through SaveReferenceLoader, and a successful save
 * finishes the activity. Both loader callbacks are held in fields and started with restartLoader,
 * with each callback's hashCode as its loader id, so the two requests never share a loader. Any
 * exception inside a result handler is swallowed.
 */
package com.norvetra.app.wode.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.LogUtil;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.wode.adapter.RecommandAdapter;
import com.norvetra.app.wode.bean.MyReferwnceBean;
import com.norvetra.app.wode.loader.MyReferenceLoader;
import com.norvetra.app.wode.loader.SaveReferenceLoader;
import com.norvetra.app.norvetra.widget.FullyLinearLayoutManager;

import java.util.List;

public class MyRecommendActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_root;
    private CustomTitleView titleView;
    private EditText et_myReferencePeople;
    private TextView tv_myReferencePhone;
    private TextView tv_referenceNum;
    private ImageView iv_loading;
    private RecyclerView recycler_view;
    private View btn_commit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(this, R.layout.activity_myrecommand, null);
        AutoUtils.auto(contentView);
        setContentView(contentView);

        // initView must run first, because initData and addListener both use the views it looks
        // up.
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        titleView = (CustomTitleView) findViewById(R.id.titleView);
        et_myReferencePeople = (EditText) findViewById(R.id.et_myReferencePeople);
        tv_myReferencePhone = (TextView) findViewById(R.id.tv_myReferencePhone);
        tv_referenceNum = (TextView) findViewById(R.id.tv_referenceNum);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setNestedScrollingEnabled(false);
        iv_loading = (ImageView) findViewById(R.id.iv_loading);
        btn_commit = findViewById(R.id.btn_commit);
        // Clicks on the commit button are routed to onClick below.
        btn_commit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Glide.with(this).asGif().load(R.drawable.loading).into(iv_loading);
        iv_loading.setVisibility(View.VISIBLE);
        // restartLoader drops any existing loader with this id and creates a new one, so every
        // call fetches again instead of handing back a cached result.
        getSupportLoaderManager().restartLoader(getMyReferenceCallback.hashCode(), null, getMyReferenceCallback);
    }

    @Override
    protected void addListener() {
        titleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                MyRecommendActivity.this.finish();
            }
            @Override
            public void clickedRightButton() { }
        });
    }

    LoaderManager.LoaderCallbacks<String> getMyReferenceCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new MyReferenceLoader(getContext());
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            try {
                // These run before parsing, so an empty response or one that fails to parse still
                // hides the spinner and shows the page.
                iv_loading.setVisibility(View.GONE);
                rl_root.setVisibility(View.VISIBLE);
                // An empty response shows a network-error toast, and the page stays visible with
                // its fields unfilled.
                if (!TextUtils.isEmpty(data)) {
                    LogUtil.e("qc 我的推荐", data);
                    MyReferwnceBean myReferwnceBean = new Gson().fromJson(data, MyReferwnceBean.class);
                    // Only code 10000 fills the page. Any other code shows the server's message
                    // and leaves the fields as they were.
                    if (myReferwnceBean.code == 10000) {
                        // Only the first result entry is read. A null or empty resultList throws
                        // here, and the catch below absorbs it, so the page stays visible but
                        // unfilled.
                        MyReferwnceBean.ResultListBean resultListBean = myReferwnceBean.resultList.get(0);
                        String inviteCodeBy = resultListBean.inviteCodeBy;
                        et_myReferencePeople.setText(resultListBean.inviteCodeBy);
                        tv_myReferencePhone.setText(resultListBean.myInviteCode);

                        List brList = resultListBean.brList;
                        // The count is the size of brList, so three invitees give 我邀请的人(3). A null
                        // brList throws here, before any adapter is set.
                        tv_referenceNum.setText("我邀请的人(" + brList.size() + ")");
                        // A referrer that is already set locks the field and hides the commit
                        // button. With no referrer, the field becomes editable and takes focus so
                        // the user can type one.
                        if (!TextUtils.isEmpty(inviteCodeBy)) {
                            btn_commit.setVisibility(View.GONE);
                            et_myReferencePeople.setFocusable(false);
                            et_myReferencePeople.setFocusableInTouchMode(false);
                        } else {
                            et_myReferencePeople.setFocusableInTouchMode(true);
                            et_myReferencePeople.setFocusable(true);
                            et_myReferencePeople.requestFocus();
                        }
                        
                        // A new layout manager and adapter are built on every successful load,
                        // replacing any set by an earlier load.
                        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(MyRecommendActivity.this);
                        manager.setOrientation(LinearLayoutManager.VERTICAL);
                        recycler_view.setLayoutManager(manager);

                        RecommandAdapter adapter = new RecommandAdapter(MyRecommendActivity.this, brList);
                        recycler_view.setAdapter(adapter);
                        
                    } else {
                        ToastUtil.showToast(myReferwnceBean.message);
                    }
                } else {
                    ToastUtil.showToast("网络错误,请检查网络");
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) { }
    };

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit :
                // The value is trimmed first, so input made only of spaces counts as empty and
                // sends no request.
                String referenceNum = et_myReferencePeople.getText().toString().trim();
                if (TextUtils.isEmpty(referenceNum)) {
                    ToastUtil.showToast("请输入我的推荐人手机号");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("inviteCodeBy", referenceNum);
                // restartLoader makes a new SaveReferenceLoader on every tap, so each request
                // carries the value typed at that moment rather than the arguments of an earlier
                // tap.
                getSupportLoaderManager().restartLoader(saveReferenceCallback.hashCode(), bundle, saveReferenceCallback);
                break;
        }
    }

    LoaderManager.LoaderCallbacks<String> saveReferenceCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new SaveReferenceLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            try {
                // An empty response shows nothing, so the user stays on the page with no feedback.
                if (!TextUtils.isEmpty(data)) {
                    ReleaseReturnBean returnBean = new Gson().fromJson(data, ReleaseReturnBean.class);
                    // On code 10000 the activity shows a success toast and closes. Otherwise it
                    // shows the server's message and stays open so the user can retry.
                    if (returnBean.code == 10000) {
                        ToastUtil.showToast("添加推荐成功");
                        MyRecommendActivity.this.finish();
                    } else {
                        ToastUtil.showToast(returnBean.message);
                    }
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) { }
    };
}
