/*
 * Loads a list of candidate agents, lets the user filter it by search text and tick rows, then
 * submits the ticked rows' ids as one comma-joined string. Each network step runs through a loader
 * whose id is the hash code of its callback object, and each callback parses the JSON reply with
 * Gson, treating code 10000 as success. The list and search callbacks replace mResultList and the
 * adapter. The adapter's select events record row positions in states, which the confirm button
 * reads back against the current mResultList. The flag and back extras decide whether leaving
 * opens MyAgentsActivity, and isProxyer gates the title bar's right button, which can fetch
 * identity status and route to authentication or a rules dialog.
 */
package com.norvetra.app.wode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.widgets.recyclerview.RecycleViewDivider;
import com.norvetra.app.wode.adapter.ProxyPersonAdapter;
import com.norvetra.app.wode.bean.IdentityStateBean;
import com.norvetra.app.wode.bean.ProxyPersonBean;
import com.norvetra.app.wode.loader.AddAgentLoader;
import com.norvetra.app.wode.loader.IdentityLoader;
import com.norvetra.app.wode.loader.ProxyPersonLoader;
import com.norvetra.app.wode.loader.SearchAgentLoader;
import com.norvetra.app.norvetra.widget.ConfirmDialog;

import java.util.HashMap;
import java.util.List;

public class AddAgentActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout rl_root;
    private CustomTitleView titleView;
    private EditText et_search;
    private RecyclerView recycler_view;
    /**
     * Positions of ticked rows in the current mResultList; unselect removes the key, so any key
     * present means the row is ticked and its value is true.
     */
    private HashMap<Integer, Boolean> states = new HashMap<>();
    /**
     * Rows currently shown by the adapter; replaced by each successful list or search reply, and
     * indexed by the positions stored in states.
     */
    private List<ProxyPersonBean.ResultListBean> mResultList;
    private ProxyPersonAdapter mAdapter;
    private LinearLayout ll_loading;
    private ImageView iv_loading;
    /**
     * Reused buffer for the comma-joined id string built on submit; it is reset at the start of
     * each click.
     */
    private StringBuilder sb = new StringBuilder();
    private RelativeLayout rl_empty;
    private TextView tv_reason_content;
    private Button btn_sure;
    private KProgressHUD mKProgressHUD;
    /**
     * From the "flag" extra; when true, the left title button opens MyAgentsActivity before
     * finishing, and either this or back shows the right icon.
     */
    private boolean flag;
    /**
     * Status from the "isProxyer" extra; "Y" and "W" only show a toast from the right title
     * button, null or empty does nothing, and any other value fetches identity status.
     */
    private java.lang.String isProxyer;
    /**
     * From the "back" extra; when true, a successful submit opens MyAgentsActivity before
     * finishing.
     */
    private boolean back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_addagent, null);
        AutoUtils.auto(view);
        setContentView(view);
        // Extras are read before initView because initView uses back and flag to decide whether
        // the right title icon is shown.
        flag = getIntent().getBooleanExtra("flag", false);
        back = getIntent().getBooleanExtra("back", false);
        isProxyer = getIntent().getStringExtra("isProxyer");//W在审核

        // initView must run first, since initData and addListener use the views it looks up.
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        ll_loading = findViewById(R.id.ll_loading);
        rl_root = findViewById(R.id.rl_root);
        et_search = findViewById(R.id.et_search);
        titleView = findViewById(R.id.titleView);

        // Only the icon depends on these extras; the right-button listener is attached in
        // addListener either way.
        if (back || flag) {
            titleView.setRightIcon(true, R.drawable.icon_apply_proxy);
        }



        recycler_view = findViewById(R.id.recycler_view);
        iv_loading = findViewById(R.id.iv_loading);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view.addItemDecoration(new RecycleViewDivider());

        rl_empty = findViewById(R.id.rl_empty);
        tv_reason_content = findViewById(R.id.tv_reason_content);
        btn_sure = findViewById(R.id.btn_sure);
        // The confirm button is handled by this activity's onClick.
        btn_sure.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The loading overlay shown here is hidden in getProxyPersonCallback.onLoadFinished.
        ll_loading.setVisibility(View.VISIBLE);
        iv_loading.setVisibility(View.VISIBLE);
        Glide.with(this).asGif().load(R.drawable.loading).into(iv_loading);
        // Using the callback's hash code as the loader id gives each request kind its own loader
        // slot, and restartLoader replaces any earlier loader under that id.
        getSupportLoaderManager().restartLoader(getProxyPersonCallback.hashCode(), null, getProxyPersonCallback);
    }

    @Override
    protected void addListener() {
        titleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                // With flag set, MyAgentsActivity is started in a new task before this screen
                // finishes; otherwise it just finishes.
                if (flag){
                    Intent intent = new Intent(AddAgentActivity.this, MyAgentsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                finish();
            }

            @Override
            public void clickedRightButton() {
                // A null or empty status makes the right button do nothing.
                if (TextUtils.isEmpty(isProxyer)){
                    return;
                }
                if ("Y".equals(isProxyer)){//已经是代理人
                    ToastUtil.showToast("您已经是代理人！");
                }else if ("W".equals(isProxyer)){//正在审核
                    ToastUtil.showToast("正在审核，请耐心等待！");
                }else {//其他状态
                    // Any status other than "Y" or "W" loads identity state, whose reply decides
                    // between authentication and the rules dialog.
                    getSupportLoaderManager().restartLoader(getOauthCallback.hashCode(), null, getOauthCallback);
                }
            }
        });



        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change, including one that empties the field, restarts the search
                // loader with the whole current text under the key "searchMsg".
                iv_loading.setVisibility(View.VISIBLE);
                Glide.with(AddAgentActivity.this).asGif().load(R.drawable.loading).into(iv_loading);
                Bundle bundle = new Bundle();
                bundle.putString("searchMsg", s.toString());
                getSupportLoaderManager().restartLoader(getSearchMsgCallback.hashCode(), bundle, getSearchMsgCallback);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    YBLoaderCallbacks<java.lang.String> getProxyPersonCallback = new YBLoaderCallbacks<java.lang.String>() {
        @Override
        public Loader<java.lang.String> onCreateLoader(int id, Bundle args) {
            return new ProxyPersonLoader(getContext());
        }

        @Override
        public void onLoadFinished(Loader<java.lang.String> loader, java.lang.String data) {
            // The overlay is hidden first, so it goes away even when data is empty or parsing
            // throws.
            ll_loading.setVisibility(View.GONE);
            try {
                // Empty data leaves the screen otherwise unchanged; exceptions from parsing or
                // from a null resultList are swallowed silently.
                if (!TextUtils.isEmpty(data)) {
                    rl_root.setVisibility(View.VISIBLE);
                    ProxyPersonBean proxyPersonBean = new Gson().fromJson(data, ProxyPersonBean.class);
                    if (proxyPersonBean.code == 10000) {
                        mResultList = proxyPersonBean.resultList;
                        // An empty list shows the empty panel and hides the confirm button; a
                        // non-empty list shows the button and hides the panel with INVISIBLE,
                        // which keeps its layout space.
                        if (mResultList.size()==0){
                            rl_empty.setVisibility(View.VISIBLE);
                            tv_reason_content.setText("没有数据哦");
                            btn_sure.setVisibility(View.GONE);
                        }else {
                            btn_sure.setVisibility(View.VISIBLE);
                            rl_empty.setVisibility(View.INVISIBLE);
                        }
                        // A new adapter is built for each reply, and the positions it reports to
                        // the listener index into this mResultList.
                        mAdapter = new ProxyPersonAdapter(AddAgentActivity.this, mResultList);
                        recycler_view.setAdapter(mAdapter);
                        iv_loading.setVisibility(View.GONE);
                        mAdapter.setOnPicSelectListener(new ProxyPersonAdapter.OnPicSelectListener() {
                            @Override
                            public void select(int position, boolean b) {
                                // Marks the row ticked; unSelect below removes the key instead of
                                // storing false.
                                states.put(position, true);
                            }

                            @Override
                            public void unSelect(int position, boolean b) {
                                states.remove(position);
                            }
                        });
                    } else {
                        ToastUtil.showToast(proxyPersonBean.message);
                    }
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * 搜索
     */
    YBLoaderCallbacks<java.lang.String> getSearchMsgCallback = new YBLoaderCallbacks<java.lang.String>() {
        @Override
        public Loader<java.lang.String> onCreateLoader(int id, Bundle args) {
            return new SearchAgentLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<java.lang.String> loader, java.lang.String data) {
            try {
                if (!TextUtils.isEmpty(data)) {
                    // The previous list and its ticked rows are emptied before the reference is
                    // replaced with the search result.
                    if (mResultList != null) mResultList.clear();
                    // Positions ticked in the previous list are dropped so onClick cannot apply
                    // them to the rows of the new list.
                    states.clear();
                    ProxyPersonBean searchAgentBean = new Gson().fromJson(data, ProxyPersonBean.class);
                    if (searchAgentBean.code == 10000) {
                        mResultList = searchAgentBean.resultList;
                        recycler_view.setVisibility(View.VISIBLE);
                        rl_empty.setVisibility(View.INVISIBLE);
                        // An empty result still installs an empty adapter and keeps the list
                        // visible; only a toast reports it.
                        if (mResultList.size() == 0) {
                            ToastUtil.showToast("没有你要找的代理人");
                        }
                        mAdapter = new ProxyPersonAdapter(AddAgentActivity.this, mResultList);
                        recycler_view.setAdapter(mAdapter);
                        iv_loading.setVisibility(View.GONE);

                        mAdapter.setOnPicSelectListener(new ProxyPersonAdapter.OnPicSelectListener() {
                            @Override
                            public void select(int position, boolean b) {
                                states.put(position, true);
                            }

                            @Override
                            public void unSelect(int position, boolean b) {
                                states.remove(position);
                            }
                        });
                    } else {
                        // A non-success code hides the list and shows the empty panel without
                        // changing tv_reason_content, then toasts the server message.
                        rl_empty.setVisibility(View.VISIBLE);
                        recycler_view.setVisibility(View.GONE);
                        ToastUtil.showToast(searchAgentBean.message);
                    }
                }
            } catch (Exception e) {

            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_sure:
                // Clears ids left over from a previous click.
                sb.setLength(0);
                // Example: states {0:true, 2:true} over rows with ids "a", "b", "c" builds "a,c,"
                // (HashMap order may differ), which becomes "a,c" after trimming below.
                for (Integer integer : states.keySet()) {
                    if(states.get(integer)){
                        java.lang.String rId = mResultList.get(integer).id;
                        sb.append(rId).append(",");
                    }
                }
                // With nothing ticked, sb stays empty, so a toast is shown and no progress HUD or
                // request is started.
                if (TextUtils.isEmpty(sb.toString())){
                    ToastUtil.showToast("请选择代理人");
                    return;
                }
                // The HUD can be cancelled by the user and is dismissed in
                // AddAgentCallback.onLoadFinished.
                mKProgressHUD = KProgressHUD.create(this)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel("请等待...")
                        .setCancellable(true);
                mKProgressHUD.show();
                Bundle bundle = new Bundle();
                // sb is non-empty here and always ends with a comma, which the substring removes
                // before the ids are sent under "idArrays".
                bundle.putString("idArrays", sb.toString().substring(0, sb.toString().length() - 1));
                getSupportLoaderManager().restartLoader(AddAgentCallback.hashCode(), bundle, AddAgentCallback);
                break;
        }
    }

    /**
     * 添加代理人
     */
    YBLoaderCallbacks<java.lang.String> AddAgentCallback = new YBLoaderCallbacks<java.lang.String>() {
        @Override
        public Loader<java.lang.String> onCreateLoader(int id, Bundle args) {
            return new AddAgentLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<java.lang.String> loader, java.lang.String data) {
            // The HUD is dismissed before the reply is checked; onClick creates it just before
            // starting this loader, which is the only place this loader starts.
            mKProgressHUD.dismiss();
            try {
                if (!TextUtils.isEmpty(data)) {
                    ReleaseReturnBean returnBean = new Gson().fromJson(data, ReleaseReturnBean.class);
                    // On success the screen finishes, first opening MyAgentsActivity in a new task
                    // when back is set; any other code toasts the server message and stays.
                    if (returnBean.code == 10000){
                        if (back){
                            Intent intent = new Intent(AddAgentActivity.this, MyAgentsActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                        finish();
                    }else {
                        ToastUtil.showToast(returnBean.message);
                    }
                }
            }catch (Exception e){
                // Unlike the list callbacks, a parse failure here is reported to the user with a
                // retry toast.
                ToastUtil.showToast("提交失败，请重试");
            }
        }
    };

    /**
     * 获取状态
     */
    YBLoaderCallbacks<java.lang.String> getOauthCallback = new YBLoaderCallbacks<java.lang.String>() {
        @Override
        public Loader<java.lang.String> onCreateLoader(int id, Bundle args) {
            return new IdentityLoader(getContext());
        }

        @Override
        public void onLoadFinished(Loader<java.lang.String> loader, java.lang.String data) {
            try {
                if (!TextUtils.isEmpty(data)) {
                    // A missing resultObject throws, and the catch below turns that into the
                    // status-failure toast.
                    IdentityStateBean identityStateBean = new Gson().fromJson(data, IdentityStateBean.class);
                    IdentityStateBean.ResultObjectBean resultObject = identityStateBean.resultObject;
                    java.lang.String merchantCertificationStatus = resultObject.merchantCertificationStatus;
                    java.lang.String personCertificationStatus = resultObject.personCertificationStatus;
                    java.lang.String yichengStatus = resultObject.yichengStatus;
                    java.lang.String certificationStatus = resultObject.certificationStatus;
                    // Personal auth needs either the person or the merchant certification to be
                    // "Y"; merchant auth needs both certificationStatus and yichengStatus to be
                    // "Y". The non-short-circuit operators evaluate both sides, which has no side
                    // effects here.
                    boolean personOauth = "Y".equals(personCertificationStatus)|"Y".equals(merchantCertificationStatus);
                    boolean merchantOauth = "Y".equals(certificationStatus)&"Y".equals(yichengStatus);

                    // Only the authenticated case stores true; the submitted-for-review branch and
                    // the unauthenticated branch below both store false.
                    if (merchantOauth | personOauth) {
                        SharePreManager.getInstance().setIsOauth(true);//已认证
                    } else {
                        boolean postPersonOauth = "W".equals(personCertificationStatus)|"W".equals(merchantCertificationStatus);
                        boolean postMerchantOauth = "W".equals(certificationStatus)&"W".equals(yichengStatus);
                        if (postMerchantOauth | postPersonOauth) {
                            SharePreManager.getInstance().setIsOauth(false);//已提交待审核
                        } else {
                            SharePreManager.getInstance().setIsOauth(false);//未认证
                        }
                    }
                    // Routing depends on Utils.isAuthedOrPost, called after the flag is stored:
                    // when it returns false the authentication screen opens, otherwise the
                    // application rules dialog is shown.
                    if (!Utils.isAuthedOrPost()) {
                        startActivity(new Intent(AddAgentActivity.this, IdentityAuthenticationActivity.class));
                    }else {
                        ConfirmDialog.Builder rulesDialog = new ConfirmDialog.Builder(AddAgentActivity.this);
                        rulesDialog.setTitle("邮宝代理人申请规则")
                                .setContent("以下是申请成为邮宝APP代理人的必备要求，请认真阅读核对后再提交申请。\n1、在三线城市以上专业邮币卡市场有固定摊位。\n2、3年以上邮币卡的从业经验。\n3、熟悉手机APP下载和注册流程。\n4、配合平台定期在当地邮币卡市场做宣传推广以及做驻点客服服务。\n5、代理会员在当地邮币卡市场交割藏品。")
                                .setOnClickListener(new ConfirmDialog.onClickListener() {
                                    @Override
                                    public void setCancleClickListener() {
                                        rulesDialog.dismiss();
                                    }

                                    @Override
                                    public void setConfirmClickListener() {
                                        // Confirm dismisses the dialog and opens
                                        // AuditAgentActivity; cancel only dismisses it.
                                        rulesDialog.dismiss();
                                        Intent intent = new Intent(AddAgentActivity.this, AuditAgentActivity.class);
                                        startActivity(intent);
                                    }
                                }).showDialog();
                    }

                }
            } catch (Exception e) {
                // Any failure while parsing or reading the status fields ends here with a retry
                // toast.
                ToastUtil.showToast("获取状态失败，请重试");
            }
        }
    };
}
