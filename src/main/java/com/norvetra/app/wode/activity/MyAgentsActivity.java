/*
 * Lists the user's agents and lets the user delete one after confirming, add one, or apply to
 * become an agent. Each onResume shows a loading gif and restarts the agent-list loader. Its
 * result refills mPlist, which the adapter shares, switches between the list and the empty view,
 * and stores the proxy status that labels the apply button and decides what it does. A delete goes
 * through a confirm dialog to the delete loader, and a successful delete restarts the list loader.
 * Applying first queries the identity state and stores an auth flag in SharePreManager. It then
 * either sends the user to identity authentication or shows the rules dialog that leads to
 * AuditAgentActivity.
 */
package com.norvetra.app.wode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.module.options.DialogOptions;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.widgets.recyclerview.RecycleViewDivider;
import com.norvetra.app.wode.adapter.MyAgentAdapter;
import com.norvetra.app.wode.bean.IdentityStateBean;
import com.norvetra.app.wode.bean.MyAgentBean;
import com.norvetra.app.wode.loader.DelAgentLoader;
import com.norvetra.app.wode.loader.IdentityLoader;
import com.norvetra.app.wode.loader.MyAgentLoader;
import com.norvetra.app.norvetra.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的代理人
 */
public class MyAgentsActivity extends BaseActivity implements View.OnClickListener {

    private CustomTitleView titleView;
    private RelativeLayout rl_root;

    private RelativeLayout rl_empty;
    private TextView tv_reason_content;
    private ImageView iv_loading;

    private RecyclerView recycler_view;
    private MyAgentAdapter mAdapter;

    /**
     * The adapter receives this list at construction, and each load refills it in place. The
     * delete handler reads entries from it by adapter position.
     */
    private List<MyAgentBean.ResultObjectBean.PlistBean> mPlist = new ArrayList<>();
    private Button btn_audit;
    /**
     * Holds the status from the last successful list load: "Y" means already an agent, "W" means
     * under review, and any other value may apply. It is null until the first successful load, and
     * while it is empty btn_audit does nothing.
     */
    private String mProxyStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_myagent, null);
        AutoUtils.auto(view);
        setContentView(view);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        rl_root = findViewById(R.id.rl_root);
        titleView = findViewById(R.id.titleView);
        TextView titleText = titleView.findViewById(R.id.tv_title_center);
        titleText.setText("我的代理人");
        rl_empty = findViewById(R.id.rl_empty);
        tv_reason_content = findViewById(R.id.tv_reason_content);
        iv_loading = findViewById(R.id.iv_loading);
        //自定义标题View 右侧按钮添加加号
        ImageView imageView = titleView.findViewById(R.id.iv_title_right_icon);
        imageView.setVisibility(View.VISIBLE);
        imageView.setBackgroundResource(R.drawable.add_address);
        // The plus icon's click goes to this activity's onClick; the title listener's
        // clickedRightButton is empty.
        imageView.setOnClickListener(this);
        recycler_view = findViewById(R.id.recycler_view);
        btn_audit = findViewById(R.id.btn_audit);
        recycler_view.setLayoutManager(new LinearLayoutManager(this.getContext()));
        recycler_view.addItemDecoration(new RecycleViewDivider());
        mAdapter = new MyAgentAdapter(MyAgentsActivity.this, mPlist);
        recycler_view.setAdapter(mAdapter);
        btn_audit.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        iv_loading.setVisibility(View.VISIBLE);
        // gif图片
        Glide.with(this).asGif().load(R.drawable.loading).into(iv_loading);
        // restartLoader instead of initLoader re-fetches the list on each resume, so it reflects
        // deletions and additions made elsewhere.
        getSupportLoaderManager().restartLoader(getMyAgentCallback.hashCode(), null, getMyAgentCallback);
    }

    @Override
    protected void addListener() {
        titleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                MyAgentsActivity.this.finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });

    }

    /**
     * 我的代理人
     */
    private YBLoaderCallbacks<String> getMyAgentCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new MyAgentLoader(MyAgentsActivity.this.getContext());
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            try {
                iv_loading.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(data)) {
                    // The root layout becomes visible for any non-empty response, even one with a
                    // failure code.
                    rl_root.setVisibility(View.VISIBLE);
                    MyAgentBean bean = new Gson().fromJson(data, MyAgentBean.class);
                    if (bean.code == 10000) {
                        //成功状态
                        recycler_view.removeAllViews();
                        // clear followed by addAll replaces the old entries rather than appending.
                        // After a delete that leaves two of three agents, two rows show, not five.
                        mPlist.clear();
                        mPlist.addAll(bean.resultObject.plist);
                        mAdapter.setData(mPlist);

                        // With zero agents the list is hidden and the empty view shows a hint to
                        // tap the plus icon.
                        if (mPlist.size() == 0) {
                            recycler_view.setVisibility(View.GONE);
                            rl_empty.setVisibility(View.VISIBLE);
                            tv_reason_content.setText("你还没有代理人，点击+去添加哦");
                        } else {
                            rl_empty.setVisibility(View.GONE);
                            recycler_view.setVisibility(View.VISIBLE);
                        }
                        iv_loading.setVisibility(View.GONE);
                        mProxyStatus = bean.resultObject.proxyStatus;


                        // An empty status leaves the button text as the layout set it.
                        if (!TextUtils.isEmpty(mProxyStatus)) {
                            if ("Y".equals(mProxyStatus)) {
                                btn_audit.setText("您已经是代理人");
                            } else if ("W".equals(mProxyStatus)) {
                                btn_audit.setText("正在审核，请耐心等待！");
                            } else {
                                btn_audit.setText("申请代理人");
                            }
                        }
                        //删除监听
                        mAdapter.setDelClickListener(i -> {
                            new DialogOptions.Builder(getContext(), (action, value) -> {
                                if (DialogOptions.ActionEnum.ENSURE.value.equals(action)) {
                                    MyAgentBean.ResultObjectBean.PlistBean plistBean = mPlist.get(i);
                                    Bundle bundle = new Bundle();
                                    // The chosen agent's userId is sent as withProxyId, which
                                    // DelAgentLoader receives through its args.
                                    bundle.putString("withProxyId", plistBean.userId);
                                    getSupportLoaderManager().restartLoader(delAgentCallback.hashCode(), bundle, delAgentCallback);
                                }
                            }).setTitle(getString(R.string.str_confirm_delete))
                                    .setButtonText(getString(R.string.str_affirm), getString(R.string.str_cancel))
                                    .setDisplayMode(DialogOptions.DisplayModeEnum.ONLY_MESSAGE.value).build().show();

                        });
                    } else {
                        // A non-success code hides the list and shows the server message in the
                        // empty view.
                        recycler_view.setVisibility(View.GONE);
                        rl_empty.setVisibility(View.VISIBLE);
                        tv_reason_content.setText(bean.message);
                    }
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * 删除代理人
     */
    YBLoaderCallbacks<String> delAgentCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // args holds the withProxyId placed by the delete confirmation dialog.
            return new DelAgentLoader(MyAgentsActivity.this.getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (!TextUtils.isEmpty(data)) {
                try {
                    ReleaseReturnBean bean = new Gson().fromJson(data, ReleaseReturnBean.class);
                    // A successful delete reloads the list so the removed agent disappears. A
                    // failure only toasts the server message and leaves the list as it was.
                    if (bean.code == 10000) {
                        //代理人信息
                        getSupportLoaderManager().restartLoader(getMyAgentCallback.hashCode(), null, getMyAgentCallback);
                    } else {
                        //包含删除失败
                        ToastUtil.showToast(bean.message);
                    }
                } catch (Exception e) {

                }
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_right_icon://标题右侧加号添加代理人
                Intent intent = new Intent(this, AddAgentActivity.class);
                // Passes back=true and the current proxy status to AddAgentActivity, then finishes
                // this screen so it does not stay beneath the add screen.
                intent.putExtra("back", true);
                intent.putExtra("isProxyer", mProxyStatus);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_audit://审核或者不做处理
                // A null or empty status, meaning no successful load yet, does nothing. "Y" and
                // "W" only show a toast, and any other value starts the identity check.
                if (!TextUtils.isEmpty(mProxyStatus)) {
                    if ("Y".equals(mProxyStatus)) {
                        ToastUtil.showToast("您已经是代理人！");
                        return;
                    } else if ("W".equals(mProxyStatus)) {
                        ToastUtil.showToast("正在审核，请耐心等待！");
                        return;
                    }
                    getSupportLoaderManager().restartLoader(getOauthCallback.hashCode(), null, getOauthCallback);
                }
                break;
        }
    }

    /**
     * 是否跳转邮宝代理人申请页面还是跳转实名认证页面
     */
    YBLoaderCallbacks<String> getOauthCallback = new YBLoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new IdentityLoader(MyAgentsActivity.this.getContext());
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            try {
                if (!TextUtils.isEmpty(data)) {
                    IdentityStateBean bean = new Gson().fromJson(data, IdentityStateBean.class);
                    // If resultObject is null, the exception is caught below and no screen opens.
                    IdentityStateBean.ResultObjectBean resultObjectBean = bean.resultObject;
                    String merchantStatus = resultObjectBean.merchantCertificationStatus;
                    String personStatus = resultObjectBean.personCertificationStatus;
                    String yichengStatus = resultObjectBean.yichengStatus;
                    String authStatus = resultObjectBean.certificationStatus;
                    // Java's & binds tighter than |, so this reads as (auth Y and yicheng Y) or
                    // person Y or merchant Y. For example, auth "Y", yicheng "N", person "N" and
                    // merchant "Y" gives true. Both remaining branches store false.
                    if ("Y".equals(authStatus) & "Y".equals(yichengStatus) | ("Y".equals(personStatus) | "Y".equals(merchantStatus))) {
                        SharePreManager.getInstance().setIsOauth(true);
                    } else if ("W".equals(authStatus) & "W".equals(yichengStatus) | ("W".equals(personStatus) | "W".equals(merchantStatus))) {
                        SharePreManager.getInstance().setIsOauth(false);
                    } else {
                        SharePreManager.getInstance().setIsOauth(false);
                    }

                    // Utils.isAuthedOrPost decides the route, not the flag stored just above; a
                    // false result opens the identity authentication screen.
                    if (!Utils.isAuthedOrPost()) {
                        Intent intent = new Intent(MyAgentsActivity.this, IdentityAuthenticationActivity.class);
                        startActivity(intent);
                    } else {
                        // Otherwise the rules dialog appears: cancel only dismisses it, and
                        // confirm dismisses it and opens AuditAgentActivity.
                        final ConfirmDialog.Builder dialog = new ConfirmDialog.Builder(MyAgentsActivity.this);
                        dialog.setTitle("邮宝代理人申请规则")
                                .setContent("以下是申请成为邮宝APP代理人的必备要求，请认真阅读核对后再提交申请。\n" +
                                        "1、在三线城市以上专业邮币卡市场有固定摊位。\n" +
                                        "2、3年以上邮币卡的从业经验。\n" +
                                        "3、熟悉手机APP下载和注册流程。\n" +
                                        "4、配合平台定期在当地邮币卡市场做宣传推广以及做驻点客服服务。\n" +
                                        "5、代理会员在当地邮币卡市场交割藏品。")
                                .setOnClickListener(new ConfirmDialog.onClickListener() {
                                    @Override
                                    public void setCancleClickListener() {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void setConfirmClickListener() {
                                        dialog.dismiss();
                                        Intent intent = new Intent(MyAgentsActivity.this, AuditAgentActivity.class);
                                        startActivity(intent);
                                    }
                                }).showDialog();
                    }
                }
            } catch (Exception e) {

            }
        }
    };
}
