/*
 * Shows the form for applying to become an agent. On start it fetches any earlier application and
 * prefills the nickname, name, phone and address. The user can pick an address in
 * ChooseReceiveAddressActivity, and the form is then validated and submitted through
 * SaveProxyAgentLoader. The address is held twice: tv_address shows the combined text, while
 * mProvince, mCity, mTown and mDetailAddress keep the parts sent to the server. Both the prefill
 * callback and the address picker write those four fields, so whichever ran last decides what is
 * submitted, and a successful submit closes the screen.
 */
package com.norvetra.app.wode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.LogUtil;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.wode.bean.ApplyProxyPersonBean;
import com.norvetra.app.wode.loader.ApplyProxyPersonLoader;
import com.norvetra.app.wode.loader.SaveProxyAgentLoader;
import com.norvetra.app.norvetra.activity.ChooseReceiveAddressActivity;

import java.util.List;

public class AuditAgentActivity extends BaseActivity implements View.OnClickListener{
    private CustomTitleView titleView;
    private LinearLayout ll_root;
    private TextView tv_name;
    private TextView tv_phoneNum;
    private TextView tv_address;
    private TextView tv_nickName;
    private TextView tvContent;

    /**
     * Address parts sent on submit; they stay null until the prefill response or the address
     * picker sets them.
     */
    private String mProvince;
    private String mCity;
    private String mTown;
    private String mDetailAddress;

    /**
     * Request code for the address picker; onActivityResult acts only on results that carry this
     * code.
     */
    private final static int CHOOSE_ADDRESS = 12345;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated by hand so that AutoUtils.auto can process the view tree before
        // it is set as content.
        View view = View.inflate(this, R.layout.activity_audit, null);
        AutoUtils.auto(view);
        setContentView(view);
        // initView must run first, because the callback started by initData and the title listener
        // set in addListener both use the views it looks up.
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        ll_root = findViewById(R.id.ll_root);
        titleView = findViewById(R.id.custom_title);
        findViewById(R.id.btn_commit).setOnClickListener(this);
        tv_name = findViewById(R.id.tv_name);
        tv_phoneNum = findViewById(R.id.tv_phoneNum);
        tv_address = findViewById(R.id.tv_address);
        findViewById(R.id.ll_myReceiveAddress).setOnClickListener(this);
        tv_nickName = findViewById(R.id.tv_nickName);
        tvContent = findViewById(R.id.tv_content);
        // The requirements text is set in code rather than in the layout, and it replaces whatever
        // the layout held.
        String content = "以下是申请成为邮宝APP代理人的必备要求，请认真阅读核对后再提交申请。\n" +
                "1、在三线城市以上专业邮币卡市场有固定摊位。\n" +
                "2、3年以上邮币卡的从业经验。\n" +
                "3、熟悉手机APP下载和注册流程。\n" +
                "4、配合平台定期在当地邮币卡市场做宣传推广以及做驻点客服服务。\n" +
                "5、代理会员在当地邮币卡市场交割藏品。";
        tvContent.setText(content);
    }

    @Override
    protected void initData() {
        // The callback's hashCode serves as the loader id, which gives each callback its own
        // loader; restartLoader drops any earlier result and fetches again.
        getSupportLoaderManager().restartLoader(applyProxyPersonCallback.hashCode(), null, applyProxyPersonCallback);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_myReceiveAddress:
                Intent intent = new Intent(AuditAgentActivity.this, ChooseReceiveAddressActivity.class);
                startActivityForResult(intent, CHOOSE_ADDRESS);
                break;
            case R.id.btn_commit:
                // Checks run in the order nickname, name, phone, phone format, address; the first
                // failure shows its toast and returns without submitting.
                String nickName = tv_nickName.getText().toString().trim();
                if (TextUtils.isEmpty(nickName)) {
                    ToastUtil.showToast("请输入昵称");
                    return;
                }
                String name = tv_name.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast("请输入姓名");
                    return;
                }

                String phoneNum = tv_phoneNum.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtil.showToast("请输入手机号");
                    return;
                }
                if (!Utils.isMobile(phoneNum)) {
                    ToastUtil.showToast("请输入正确的手机号");
                    return;
                }
                // Only the displayed address text is checked here; the parts actually sent come
                // from the four stored address fields.
                String address = tv_address.getText().toString().trim();
                if (TextUtils.isEmpty(address)) {
                    ToastUtil.showToast("请选择地址");
                    return;
                }
                // These keys are read by SaveProxyAgentLoader; name, phone and nickname come from
                // the text views, and the address comes from the stored parts.
                Bundle bundle = new Bundle();
                bundle.putString("personName", name);
                bundle.putString("phoneNum", phoneNum);
                bundle.putString("detailAddress", mDetailAddress);
                bundle.putString("addressProvince", mProvince);
                bundle.putString("addressCity", mCity);
                bundle.putString("addressTown", mTown);
                bundle.putString("nickName", nickName);
                // restartLoader makes each tap submit anew instead of redelivering the previous
                // result.
                getSupportLoaderManager().restartLoader(saveProxyAgentCallback.hashCode(), bundle, saveProxyAgentCallback);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_ADDRESS) {
            // If the picker returns no intent, the earlier address and its stored parts stay
            // unchanged.
            if (data != null) {
                // addressDetail is only displayed, while detailAddr, province, city and town
                // replace the stored parts that a later submit sends.
                String addressDetail = data.getStringExtra("addressDetail");
                mDetailAddress = data.getStringExtra("detailAddr");
                String addressId = data.getStringExtra("addressId");
                String id = data.getStringExtra("mId");
                mProvince = data.getStringExtra("province");
                mCity = data.getStringExtra("city");
                mTown = data.getStringExtra("town");
                tv_address.setText(addressDetail);
                LogUtil.e("qc info", mProvince + "..." + mCity);
            }

        }
    }

    /**
     * Loads the user's existing application once at start and copies its first entry into the form
     * and the stored address parts.
     */
    LoaderManager.LoaderCallbacks<String> applyProxyPersonCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int i, Bundle bundle) {
            return new ApplyProxyPersonLoader(getContext());
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String resultStr) {
            // Any exception here, such as malformed JSON or a null list, is caught and ignored,
            // leaving the form as it was.
            try {
                if (!TextUtils.isEmpty(resultStr)) {
                    // The form container is made visible only once a non-empty response arrives.
                    ll_root.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    ApplyProxyPersonBean bean = gson.fromJson(resultStr, ApplyProxyPersonBean.class);
                    // 10000 is the success code; any other code shows the server's message
                    // instead.
                    if (bean.code == 10000) {
                        List<ApplyProxyPersonBean.ResultListBean> resultList = bean.resultList;
                        // Only the first entry is used; an empty list leaves the form blank.
                        if (resultList.size() > 0) {
                            ApplyProxyPersonBean.ResultListBean resultListBean = resultList.get(0);
                            tv_name.setText(resultListBean.proxyName);
                            tv_phoneNum.setText(resultListBean.phoneNum);
                            // The displayed address joins the parts with no separator, e.g.
                            // province "X", city "Y", town "Z" and detail "1" give "XYZ1"; the
                            // parts are also kept for resubmission.
                            tv_address.setText(resultListBean.addressProvince + resultListBean.addressCity + resultListBean.addressTown + resultListBean.detailAddress);
                            tv_nickName.setText(resultListBean.nickName);
                            mProvince = resultListBean.addressProvince;
                            mCity = resultListBean.addressCity;
                            mTown = resultListBean.addressTown;
                            mDetailAddress = resultListBean.detailAddress;
                        }
                    } else {
                        ToastUtil.showToast(bean.message);
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    /**
     * Handles the submit response. Success code 10000 toasts and finishes, another code shows the
     * server message, and a parse exception is logged and reported with a failure toast.
     */
    LoaderManager.LoaderCallbacks<String> saveProxyAgentCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int i, Bundle bundle) {
            return new SaveProxyAgentLoader(getContext(), bundle);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String resultStr) {
            try {
                // An empty response produces no toast and keeps the screen open.
                if (!TextUtils.isEmpty(resultStr)) {
                    Gson gson = new Gson();
                    ReleaseReturnBean releaseReturnBean = gson.fromJson(resultStr, ReleaseReturnBean.class);
                    if (releaseReturnBean.code == 10000) {
                        ToastUtil.showToast("提交成功，请静待审核");
                        finish();
                    } else {
                        ToastUtil.showToast(releaseReturnBean.message);
                    }
                }
            } catch (Exception e) {
                LogUtil.e("qc info", "save proxy agent failed: " + e);
                ToastUtil.showToast("提交失败，请稍后重试");
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };
}
