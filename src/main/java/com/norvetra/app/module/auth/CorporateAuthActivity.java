/*
 * Runs the enterprise real-name verification screen in one of two modes, chosen by the status
 * extra. When the status equals INIT_YES it shows the corporate-payment amount check; otherwise it
 * shows a form with company, legal-person and bank fields plus three image slots. start() packs
 * the status, messages and an origin flag into the intent, and onCreate reads the status first
 * because every mode check goes through it. The slot being filled is kept in mAction between a
 * photo click and uploadImageSuccess. Bank list, amount check, submission and detail reload each
 * run through a support loader that shows one shared progress HUD.
 */
package com.norvetra.app.module.auth;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseBean;
import com.norvetra.app.dialog.CountdownDialogOptions;
import com.norvetra.app.images.BaseImageActivity;
import com.norvetra.app.module.auth.bean.AuthIdentityDetailsBean;
import com.norvetra.app.module.auth.loader.AuthIdentityDetailsLoader;
import com.norvetra.app.module.auth.loader.CorporateAuthSubmitLoader;
import com.norvetra.app.module.auth.loader.CorporateVerifyAmountLoader;
import com.norvetra.app.module.enumVal.auth.AuthStatusEnum;
import com.norvetra.app.module.enumVal.auth.AuthTypeEnum;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.NoDoubleClickUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.widgets.CustomTitleViewWhite;
import com.norvetra.app.wode.activity.ScaleImgActivity;
import com.norvetra.app.wode.auth.AuthPhoto;
import com.norvetra.app.wode.auth.AuthPhotoAdapter;
import com.norvetra.app.wode.bean.ChooseBankBean;
import com.norvetra.app.wode.loader.ChooseBankLoader;
import com.norvetra.app.norvetra.user.OverallPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号管理-企业对公验证、进行企业实名认证资料的提交、显示
 */
public class CorporateAuthActivity extends BaseImageActivity implements View.OnClickListener {
    /**
     * Shared progress HUD for all four loaders. It is shown before each restartLoader call and
     * dismissed in each onLoadFinished.
     */
    private KProgressHUD mSubmitHud;
    /**
     * Views of the amount-check mode. They are visible only when the status is INIT_YES.
     */
    private View mVerifyContainer;
    private TextView mVerifyHintTitleView;
    private TextView mVerifyHintContentView;
    private EditText mVerifyAmountEditView;
    private Button mVerifyAmountBtn;

    /**
     * Views of the form mode. Edit fields and the bank arrow are enabled or shown only while
     * AuthStatusEnum.isWritable(mStatus) holds.
     */
    private View mContentContainer;
    private TextView mStatusView;
    private EditText mCompanyNameEditText;
    private EditText mCreditCodeEditText;
    private EditText mHostnameEditText;
    private EditText mHostIdentityEditText;
    private EditText mBankAccountEditText;
    private EditText mBankBranchEditText;
    private ImageView mSelectArrowView;
    private TextView mBankNameView;
    private Button mSaveAuthBtn;

    /**
     * Image URLs sent on submission, one per slot type: "front" goes into mForwardIngUrl, "back"
     * into mBackImgUrl and "hand" into mHandImgUrl. An empty or null value makes toSubmit stop
     * with a toast.
     */
    private String mForwardIngUrl;
    private String mBackImgUrl;
    private String mHandImgUrl;
    /**
     * Type of the photo slot the user tapped. uploadImageSuccess uses it to know which slot the
     * uploaded URL belongs to.
     */
    private String mAction;

    /**
     * Status passed by start(). It decides the page mode, the status banner, whether the form is
     * editable and whether saved details are reloaded.
     */
    private String mStatus;
    private String mErrorMsg;
    private String mHintMsg;
    /**
     * Origin flag, "CI" or "NC", set by start(). It is forwarded unchanged as the authFrom
     * parameter of the submission.
     */
    private String mAuthFrom;

    /**
     * The boolean only selects the authFrom flag: true gives "CI" and false gives "NC". The page
     * mode comes from status, not from this flag.
     */
    public static void start(Context context, String status, String errorMsg, String hintMsg, boolean isInitSuccess) {
        Intent intent = new Intent(context, CorporateAuthActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("errorMsg", errorMsg);
        intent.putExtra("hintMsg", hintMsg);
        intent.putExtra("authFrom", isInitSuccess ? "CI" : "NC");
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mStatus must be read before isInitSuccess() is called, because that check compares
        // mStatus with INIT_YES.
        mStatus = getIntent().getStringExtra("status");
        isInitSuccess = isInitSuccess();

        if (!isInitSuccess) {
            setupStatusBarBackground(R.color.whiteMain);
        }
        View view = View.inflate(this, R.layout.activity_corporate_auth, null);
        AutoUtils.auto(view);
        setContentView(view);

        mErrorMsg = getIntent().getStringExtra("errorMsg");
        mHintMsg = getIntent().getStringExtra("hintMsg");
        mAuthFrom = getIntent().getStringExtra("authFrom");

        // Amount-check mode uses a grey item background; form mode uses white to match the white
        // title bar.
        view.setBackgroundColor(getResources().getColor(isInitSuccess ?
                R.color.color_spec_item_normal : R.color.whiteMain));
        mSubmitHud = KProgressHUD.create(CorporateAuthActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("正在加载，请稍等...")
                .setCancellable(true);
        // The adapter exists only in form mode, and every later use of mAuthAdapter is on a
        // form-mode path. mAuthPhotoList is still null here, so the adapter receives the real list
        // later through updatePhoto.
        if (!isInitSuccess) {
            mAuthAdapter = new AuthPhotoAdapter(CorporateAuthActivity.this, mStatus, mAuthPhotoList, AuthTypeEnum.ENTERPRISE.value);
        }
        // Order matters: initData and addListener use the views that initView looks up.
        initView();
        initData();
        addListener();
    }

    @Override
    public void uploadImageSuccess(String imageHref) {
        operateImage(mAction, imageHref);
    }

    /**
     * Writes the URL into the matching submission field and into the first list entry of the same
     * type, then refreshes the adapter. onDeleteClick passes "" so the slot is emptied and
     * toSubmit then asks for that image again. An unknown type changes no field.
     */
    private void operateImage(String type, String imageHref) {
        switch (type) {
            case "front":
                mForwardIngUrl = imageHref;
                break;
            case "back":
                mBackImgUrl = imageHref;
                break;
            case "hand":
                mHandImgUrl = imageHref;
                break;
            default:
                break;
        }

        for (AuthPhoto photoTmp : mAuthPhotoList) {
            if (photoTmp.type.equals(type)) {
                photoTmp.coverHref = imageHref;
                photoTmp.successHref = imageHref;
                break;
            }
        }

        mAuthAdapter.updatePhoto(mAuthPhotoList);
    }

    @Override
    protected boolean isMultiple() {
        return false;
    }

    @Override
    protected void pickImagesSuccess(int requestCode) {
        // pick picture success
    }

    /**
     * 查看封面图
     */
    private void viewCover(String imgUrl) {
        Intent intent = new Intent(CorporateAuthActivity.this, ScaleImgActivity.class);
        intent.putExtra("category", "scaleImg");
        intent.putExtra("url", imgUrl);
        startActivity(intent);
    }

    /**
     * 查看示例图
     */
    private void viewSample(int resourceId) {
        Intent intent = new Intent(CorporateAuthActivity.this, ScaleImgActivity.class);
        intent.putExtra("category", "resImage");
        intent.putExtra("resId", resourceId);
        startActivity(intent);
    }

    /**
     * Looks up every view. Both title bars are set up here, and only the one that fits the mode is
     * made visible.
     */
    @Override
    protected void initView() {
        initPageTitleView();

        mVerifyContainer = findViewById(R.id.ll_verify_container);
        mContentContainer = findViewById(R.id.ll_content_container);
        mVerifyHintTitleView = findViewById(R.id.tv_hint_title);
        mVerifyHintContentView = findViewById(R.id.tv_hint_content);
        mVerifyAmountEditView = findViewById(R.id.et_verify_amount);
        mStatusView = findViewById(R.id.tv_status);
        mCompanyNameEditText = findViewById(R.id.et_companyName);
        mCreditCodeEditText = findViewById(R.id.et_credit_code);
        mHostnameEditText = findViewById(R.id.et_hostname);
        mHostIdentityEditText = findViewById(R.id.et_host_identity);
        mBankAccountEditText = findViewById(R.id.et_bank_account);
        mBankBranchEditText = findViewById(R.id.et_bank_branch);
        mBankNameView = findViewById(R.id.tv_bank_name);
        mSelectArrowView = findViewById(R.id.iv_select_arrow);
        mVerifyAmountBtn = findViewById(R.id.btn_verify_save);
        mSaveAuthBtn = findViewById(R.id.btn_save);
    }

    @Override
    protected void initData() {
        mVerifyContainer.setVisibility(isInitSuccess() ? View.VISIBLE : View.GONE);
        mContentContainer.setVisibility(isInitSuccess() ? View.GONE : View.VISIBLE);

        if (isInitSuccess()) {
            showVerifyHintView();
        } else {
            // Must run before updatePhoto or reshowAuthDetails, because both read mAuthPhotoList.
            initNoAuthPhoto();
            showStatusView();
            // Runs after showStatusView, so its writable-based visibility of the save button is
            // the value that finally holds.
            updateViewStatus();
            updateAuthRecycler();
            if (AuthStatusEnum.isReshow(mStatus)) {
                loadAuthDetails();
            } else {//未认证、未初始化成功
                mAuthAdapter.updatePhoto(mAuthPhotoList);
            }
        }
    }

    @Override
    protected void addListener() {
        mVerifyAmountBtn.setOnClickListener(this);
        mSaveAuthBtn.setOnClickListener(this);
        // The whole bank-name row is clickable; onClick loads banks only while the form is
        // writable.
        findViewById(R.id.rl_bank_name).setOnClickListener(this);
    }

    /**
     * Compares against mStatus each time it is called. The isInitSuccess field holds the same
     * result, taken once in onCreate.
     */
    private boolean isInitSuccess() {
        return AuthStatusEnum.INIT_YES.value.equals(mStatus);
    }

    private void initPageTitleView() {
        CustomTitleViewWhite titleViewWhite = findViewById(R.id.titleView_white);
        CustomTitleView titleView = findViewById(R.id.titleView);
        titleViewWhite.setVisibility(isInitSuccess() ? View.GONE : View.VISIBLE);
        titleView.setVisibility(isInitSuccess() ? View.VISIBLE : View.GONE);

        titleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                CorporateAuthActivity.this.finish();
            }

            @Override
            public void clickedRightButton() {
                // empty
            }
        });

        titleViewWhite.setOnTitleViewListener(new CustomTitleViewWhite.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                CorporateAuthActivity.this.finish();
            }

            @Override
            public void clickedRightButton() {
                // empty
            }
        });
    }

    /**
     * 展示对公验证内容
     */
    private void showVerifyHintView() {
        // Only used in amount-check mode; in form mode the hint views are hidden anyway.
        if (!isInitSuccess()) {
            return;
        }

        try {
            if (!Utils.isEmpty(mHintMsg)) {
                // The hint is split on '#'. Text before the first '#' is the title, and every
                // later '#' becomes a line break. For example, "Notice#step one#step two" gives
                // title "Notice" and content "step one\nstep two". A leading '#' (pos 0) or no '#'
                // at all leaves the title untouched and puts the whole text, with '#' turned into
                // line breaks, in the content.
                int pos = mHintMsg.indexOf("#");
                if (pos > 0) {
                    String title = mHintMsg.substring(0, pos);
                    String content = mHintMsg.substring(pos).replaceFirst("#", "");
                    mVerifyHintTitleView.setText(title);
                    mVerifyHintContentView.setText(content.replace("#", "\n"));
                } else {
                    mVerifyHintContentView.setText(mHintMsg.replace("#", "\n"));
                }
            }
        } catch (Exception e) {
            // Any failure while splitting hides both hint views rather than showing partial text.
            mVerifyHintTitleView.setVisibility(View.GONE);
            mVerifyHintContentView.setVisibility(View.GONE);
        }
    }

    /**
     * 展现企业认证提交状态信息:待审核、审核通过、审核失败、审核外的信息提示
     */
    private void showStatusView() {
        // Each known status fills the same format string with the status title and a detail text.
        // REJECT uses the server error message as the detail. A status that matches none of the
        // branches leaves the banner as laid out.
        if (AuthStatusEnum.REJECT.value.equals(mStatus)) {
            mStatusView.setText(Html.fromHtml(String.format(getString(R.string.str_enterprise_review_result),
                    AuthStatusEnum.REJECT.title, mErrorMsg)));
            mStatusView.setBackgroundColor(getResources().getColor(R.color.redMain));
            mStatusView.setTextColor(Color.WHITE);
            mSaveAuthBtn.setText(R.string.str_resubmit);
        } else if (AuthStatusEnum.WAIT.value.equals(mStatus)) {
            mStatusView.setText(Html.fromHtml(String.format(getString(R.string.str_enterprise_review_result),
                    AuthStatusEnum.WAIT.title, "我们会在1~2个工作日内完成审核，请耐心等待")));
            mStatusView.setBackgroundColor(getResources().getColor(R.color.redMain));
            mStatusView.setTextColor(Color.WHITE);
            // WAIT and SUCCESS hide the save button here, and updateViewStatus later sets its
            // final visibility from isWritable.
            mSaveAuthBtn.setVisibility(View.GONE);
        } else if (AuthStatusEnum.SUCCESS.value.equals(mStatus)) {
            mStatusView.setText(Html.fromHtml(String.format(getString(R.string.str_enterprise_review_result),
                    AuthStatusEnum.SUCCESS.title, "您已完成企业实名认证")));
            mStatusView.setBackgroundColor(getResources().getColor(R.color.redMain));
            mStatusView.setTextColor(Color.WHITE);
            mSaveAuthBtn.setVisibility(View.GONE);
        } else if (AuthStatusEnum.NO.value.equals(mStatus)) {
            mStatusView.setText(Html.fromHtml(getString(R.string.str_enterprise_no_auth_hint)));
            mStatusView.setBackgroundColor(getResources().getColor(R.color.whiteMain));
            mStatusView.setTextColor(getResources().getColor(R.color.black));
            mSaveAuthBtn.setText(R.string.str_submit);
        }
    }

    /**
     * 审核通过、待审核状态，内容不可编辑
     */
    private void updateViewStatus() {
        // One flag controls all six inputs, the bank picker arrow and the save button together, so
        // the form is either fully editable or fully read-only.
        boolean writable = AuthStatusEnum.isWritable(mStatus);
        mCompanyNameEditText.setEnabled(writable);
        mCreditCodeEditText.setEnabled(writable);
        mHostnameEditText.setEnabled(writable);
        mHostIdentityEditText.setEnabled(writable);
        mBankAccountEditText.setEnabled(writable);
        mBankBranchEditText.setEnabled(writable);
        mSelectArrowView.setVisibility(writable ? View.VISIBLE : View.GONE);
        mSaveAuthBtn.setVisibility(writable ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills the form from the server response, and does nothing if the result object is null. It
     * is called inside the loader's try block, so a missing corporateInfo or bankInfo ends as the
     * generic error toast.
     */
    private void reshowAuthDetails(AuthIdentityDetailsBean.ResultObjectBean resultObjectBean) {
        if (resultObjectBean != null) {
            mCompanyNameEditText.setText(resultObjectBean.corporateInfo.companyName);
            mCreditCodeEditText.setText(resultObjectBean.corporateInfo.companyNum);
            mHostnameEditText.setText(resultObjectBean.realName);
            mHostIdentityEditText.setText(resultObjectBean.identityNum);
            mBankNameView.setText(resultObjectBean.bankInfo.bankName);
            mBankAccountEditText.setText(resultObjectBean.bankInfo.bankCardNum);
            mBankBranchEditText.setText(resultObjectBean.bankInfo.bankBranchName);

            // Only a rejected application keeps the stored image URLs as submission values, so a
            // resubmit can reuse them. For every other status they are cleared to "", and a submit
            // would then ask for fresh uploads. successHref is set either way so the slots can
            // show the stored images.
            final boolean isReject = AuthStatusEnum.REJECT.value.equalsIgnoreCase(mStatus);
            for (AuthPhoto photo : mAuthPhotoList) {
                switch (photo.type) {
                    case "front":
                        photo.successHref = resultObjectBean.corporateInfo.businessLicenseUrl;
                        mForwardIngUrl = isReject ? photo.successHref : "";
                        break;
                    case "back":
                        photo.successHref = resultObjectBean.corporateInfo.hostIdentityUrl;
                        mBackImgUrl = isReject ? photo.successHref : "";
                        break;
                    case "hand":
                        photo.successHref = resultObjectBean.corporateInfo.handBusinessLicenseUrl;
                        mHandImgUrl = isReject ? photo.successHref : "";
                        break;
                    default:
                        break;
                }
            }

            mAuthAdapter.updatePhoto(mAuthPhotoList);
        }
    }

    /**
     * Binds the adapter and routes its three callbacks. A photo tap either opens the stored image
     * full screen (read-only statuses) or remembers the slot type in mAction and opens the picker
     * sheet. Delete clears the slot through operateImage, and the sample tap shows the example
     * drawable.
     */
    private void updateAuthRecycler() {
        RecyclerView recyclerView = findViewById(R.id.recycler_auth_image);
        LinearLayoutManager layoutManager = new LinearLayoutManager(CorporateAuthActivity.this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAuthAdapter);
        mAuthAdapter.setOnPhotoClickListener(new AuthPhotoAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(int location) {
                // location indexes mAuthPhotoList directly, so it relies on the adapter showing
                // that list in the same order.
                AuthPhoto photo = mAuthPhotoList.get(location);
                if (AuthStatusEnum.isOnlyView(mStatus)) {
                    viewCover(photo.successHref);
                } else {
                    mAction = photo.type;
                    showActionSheet();
                }
            }

            @Override
            public void onDeleteClick(String type) {
                operateImage(type, "");
            }

            @Override
            public void onSampleClick(int rourceId) {
                viewSample(rourceId);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Repeated taps are dropped so one loader request runs per tap.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.rl_bank_name:
                // Each action checks the status again even though its button is hidden in the
                // other mode.
                if (AuthStatusEnum.isWritable(mStatus)) {
                    loadBankName();
                }
                break;
            case R.id.btn_verify_save:
                if (isInitSuccess()) {
                    toVerifyAmount();
                }
                break;
            case R.id.btn_save:
                if (AuthStatusEnum.isWritable(mStatus)) {
                    toSubmit();
                }
                break;
        }
    }

    /**
     * 初始化营业执照 AuthPhoto
     */
    private void initNoAuthPhoto() {
        // Rebuilds exactly three slots in a fixed order: front, back, hand. Their type strings
        // must match those in operateImage, reshowAuthDetails and the checks in toSubmit. Each
        // entry starts with no cover or uploaded URL.
        if (mAuthPhotoList == null) {
            mAuthPhotoList = new ArrayList<AuthPhoto>();
        } else {
            mAuthPhotoList.clear();
        }

        mAuthPhotoList.add(new AuthPhoto("front", R.string.str_auth_merchant_front,
                R.drawable.business_forward, null, null, R.drawable.bussiness_forward));

        mAuthPhotoList.add(new AuthPhoto("back", R.string.str_auth_merchant_back,
                R.drawable.upload_forward, null, null, R.drawable.me_img_sfzzm_example));

        mAuthPhotoList.add(new AuthPhoto("hand", R.string.str_auth_merchant_hand,
                R.drawable.upload_hand_business, null, null, R.drawable.handle_business_card));
    }

    //-------------------------------loader 调用逻辑-------------------------
    private void loadBankName() {
        showLoadingDlg(true);
        // restartLoader with the callback's hashCode as id drops any earlier loader with that id,
        // so each tap fetches the list again.
        getSupportLoaderManager().restartLoader(mLoadBankListCallback.hashCode(), null, mLoadBankListCallback);
    }

    /**
     * Requires the INIT_YES status, a non-empty trimmed amount and Utils.isValidAmount before
     * sending. The first check that fails shows its toast and stops.
     */
    private void toVerifyAmount() {
        if (!isInitSuccess()) {
            ToastUtil.showToast("只有在初审成功后，才可以操作");
            return;
        }

        String amountStr = mVerifyAmountEditView.getText().toString().trim();
        if (Utils.isEmpty(amountStr)) {
            ToastUtil.showToast("请输入正确的金额");
            return;
        }

        if (!Utils.isValidAmount(amountStr)) {
            ToastUtil.showToast("金额异常，请输入1元以内、最多两位小数的金额");
            return;
        }

        showLoadingDlg(true);
        Bundle bundle = new Bundle();
        // The entered text is sent as-is under the key "voucherAmount".
        bundle.putString("voucherAmount", amountStr);
        getSupportLoaderManager().restartLoader(mToVerifyAmountCallback.hashCode(), bundle, mToVerifyAmountCallback);
    }

    /**
     * Fields are checked in screen order and the first missing one stops with its own toast. The
     * bank branch is not required. The identity number must also pass Utils.checkIdentityNumValid,
     * and all three slot URLs must be set. The request goes out only after the user confirms the
     * countdown dialog.
     */
    private void toSubmit() {
        String companyName = mCompanyNameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(companyName)) {
            ToastUtil.showToast("请输入企业名称");
            return;
        }

        String companyCode = mCreditCodeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(companyCode)) {
            ToastUtil.showToast("请输入社会统一代码");
            return;
        }

        String hostname = mHostnameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(hostname)) {
            ToastUtil.showToast("请输入法人姓名");
            return;
        }

        String hostIdentityNum = mHostIdentityEditText.getText().toString().trim();
        if (TextUtils.isEmpty(hostIdentityNum)) {
            ToastUtil.showToast("请输入法人身份证号");
            return;
        }

        if (!Utils.checkIdentityNumValid(hostIdentityNum)) {
            ToastUtil.showToast("您输入的身份证号码有误");
            return;
        }

        String bankName = mBankNameView.getText().toString().trim();
        if (TextUtils.isEmpty(bankName)) {
            ToastUtil.showToast("请选择对公账户的开户银行名称");
            return;
        }

        String bankCardNum = mBankAccountEditText.getText().toString().trim();
        if (TextUtils.isEmpty(bankCardNum)) {
            ToastUtil.showToast("请输入对公账户的银行卡号");
            return;
        }

        if (TextUtils.isEmpty(mForwardIngUrl)) {
            ToastUtil.showToast("请上传营业执照正面照");
            return;
        }

        if (TextUtils.isEmpty(mBackImgUrl)) {
            ToastUtil.showToast("请上传法人身份证正面照");
            return;
        }

        if (TextUtils.isEmpty(mHandImgUrl)) {
            ToastUtil.showToast("请上传手持营业执照");
            return;
        }

        new CountdownDialogOptions.Builder(CorporateAuthActivity.this,
                v -> {
                    // The lambda captures the values read during validation. Edits made while the
                    // dialog is open are not sent, but the image URLs are read from the fields
                    // when it runs.
                    submitToRequestApi(companyName, companyCode, hostname, hostIdentityNum, bankName, bankCardNum);
                }).setTitle(getString(R.string.str_import_hint))
                .setMessage(getString(R.string.str_to_corporate_auth_sumbit_msg))
                .setTitleColor(R.color.redMain)
                .build()
                .show();
    }

    /**
     * Packs the form values and the three image URLs into loader arguments under the keys
     * CorporateAuthSubmitLoader reads. authFrom is the flag set by start().
     */
    private void submitToRequestApi(String companyName, String companyCode, String hostname, String hostIdentityNum,
                                    String bankName, String bankCardNum) {

        Bundle bundle = new Bundle();
        bundle.putString("companyName", companyName);
        bundle.putString("creditCode", companyCode);
        bundle.putString("hostName", hostname);
        bundle.putString("hostIdentityNum", hostIdentityNum);
        bundle.putString("businessLicenseUrl", mForwardIngUrl);
        bundle.putString("hostIdentityUrl", mBackImgUrl);
        bundle.putString("handBusinessLicenseUrl", mHandImgUrl);
        bundle.putString("bankName", bankName);
        bundle.putString("bankCardNum", bankCardNum);
        bundle.putString("authFrom", mAuthFrom);
        showLoadingDlg(true);
        getSupportLoaderManager().restartLoader(mToSubmitAuthCallback.hashCode(), bundle, mToSubmitAuthCallback);
    }

    private void loadAuthDetails() {
        showLoadingDlg(true);
        Bundle bundle = new Bundle();
        // Asks only for the enterprise authentication record; the response fills the form through
        // reshowAuthDetails.
        bundle.putString("authType", AuthTypeEnum.ENTERPRISE.value);
        getSupportLoaderManager().restartLoader(mLoadAuthDetailsCallback.hashCode(), bundle, mLoadAuthDetailsCallback);
    }

    private void showLoadingDlg(boolean bShow) {
        // The null check covers any call made before onCreate has built the HUD.
        if (mSubmitHud != null) {
            if (bShow) {
                mSubmitHud.show();
            } else {
                mSubmitHud.dismiss();
            }
        }
    }

    /******************************load buss data***************************************/
    private List<AuthPhoto> mAuthPhotoList = null;
    private AuthPhotoAdapter mAuthAdapter;

    /**
     * Set once in onCreate. Both onCreate and the adapter creation depend on it.
     */
    private boolean isInitSuccess = false;//初审成功,则界面显示对公验证相关内容

    /**
     * 加载银行名称列表
     */
    private YBLoaderCallbacks<String> mLoadBankListCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new ChooseBankLoader(CorporateAuthActivity.this.getContext());
        }

        @Override
        public void onLoadFinished(Loader loader, String data) {
            showLoadingDlg(false);
            String errMsg = getString(R.string.str_data_error);
            try {
                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    ChooseBankBean chooseBankBean = gson.fromJson(data, ChooseBankBean.class);
                    if (chooseBankBean != null) {
                        if (chooseBankBean.code == 10000) {
                            List<String> bankList = new ArrayList<>();
                            for (ChooseBankBean.ResultListBean bean : chooseBankBean.resultList) {
                                bankList.add(bean.bankName);
                            }

                            if (bankList.size() > 0) {
                                OptionPicker picker = new OptionPicker(CorporateAuthActivity.this, bankList);
                                picker.setCanceledOnTouchOutside(true);
                                picker.setShadowColor(Color.WHITE, 40);
                                // Starts the wheel on the second entry rather than the first.
                                picker.setSelectedIndex(1);
                                picker.setCycleDisable(true);
                                picker.setTextSize(14);
                                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                                    @Override
                                    public void onOptionPicked(int index, String item) {
                                        // Only the displayed name changes. toSubmit later reads
                                        // this text as the bank name.
                                        mBankNameView.setText(bankList.get(index));
                                    }
                                });
                                picker.show();
                                return;
                            }
                        } else {
                            errMsg = chooseBankBean.message;
                        }
                    }
                }
            } catch (Exception e) {
                //nothing to do
            }
            ToastUtil.showToast(errMsg);
        }
    };

    private YBLoaderCallbacks<String> mToVerifyAmountCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new CorporateVerifyAmountLoader(CorporateAuthActivity.this.getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            String errMsg = getString(R.string.str_data_error);
            try {
                if (!Utils.isEmpty(data)) {
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson(data, BaseBean.class);
                    if (baseBean != null) {
                        if (baseBean.code == 24022
                                || baseBean.code == 10000) {
                            //金额验证成功时刷新用户信息
                            if (baseBean.code == 10000) {
                                // Only on 10000 is the overall user info fetched again, so other
                                // screens see the new status.
                                new OverallPresenter(null, null).getOverallInfo(null);
                            }

                            showLoadingDlg(false);
                            ToastUtil.showToast(baseBean.message);
                            finish();
                            return;//注意：此处结束金额验证的流程
                        }
                        errMsg = baseBean.message;
                    }
                }
            } catch (Exception e) {
                //nothing to do
            }
            showLoadingDlg(false);
            ToastUtil.showToast(errMsg);
        }
    };

    private YBLoaderCallbacks<String> mToSubmitAuthCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new CorporateAuthSubmitLoader(CorporateAuthActivity.this.getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            showLoadingDlg(false);
            String errMsg = getString(R.string.str_data_error);
            try {
                if (!Utils.isEmpty(data)) {
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson(data, BaseBean.class);
                    if (baseBean != null) {
                        if (baseBean.code == 10000) {
                            ToastUtil.showToast(baseBean.message);
                            finish();
                            return;
                        }
                        errMsg = baseBean.message;
                    }
                }
            } catch (Exception e) {
                //nothing to do
            }
            ToastUtil.showToast(errMsg);
        }
    };

    /**
     * 加载已提交的企业认证资料
     */
    private YBLoaderCallbacks<String> mLoadAuthDetailsCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new AuthIdentityDetailsLoader(CorporateAuthActivity.this.getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            showLoadingDlg(false);
            String errMsg = getString(R.string.str_data_error);
            try {
                if (!Utils.isEmpty(data)) {
                    Gson gson = new Gson();
                    AuthIdentityDetailsBean detailsBean = gson.fromJson(data, AuthIdentityDetailsBean.class);
                    if (detailsBean != null) {
                        if (detailsBean.code == 10000) {
                            reshowAuthDetails(detailsBean.resultObject);
                            return;
                        }

                        errMsg = detailsBean.message;
                    }
                }
            } catch (Exception e) {
                //nothing to do
            }
            ToastUtil.showToast(errMsg);
        }
    };
}
