/*
 * Collects a tracking number and a carrier for one order and submits them to the server. onCreate
 * reads the order's extras and starts a load that fills the carrier list, the certification flag
 * and any saved logistics for the order. The number can be typed, scanned through CaptureActivity
 * once camera permission is granted, or delivered over EventBus. The carrier comes from a picker
 * fed either by the loaded list or by auto-identify results. The confirm button validates, asks
 * for confirmation, then submit picks the refund-address request or the logistics-input request
 * from the reGoods extra. The picker and loaders share the fields mSelectCode, mCompanyName, mCode
 * and mRegexText, and submit reads them.
 */
package com.norvetra.app.norvetra.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.loader.content.Loader;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.event.EventQrCodeGalleyChoose;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.cart.bean.ShippingNoticeEvent;
import com.norvetra.app.module.enumVal.auth.AuthTypeEnum;
import com.norvetra.app.module.logistics.AutoNumberJsonBean;
import com.norvetra.app.module.logistics.LogisticsInputBean;
import com.norvetra.app.module.logistics.bean.InputDeliveryV2Bean;
import com.norvetra.app.module.logistics.loader.InputDeliveryV2Loader;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.module.options.DialogOptions;
import com.norvetra.app.module.options.PermissionPopupOptions;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.wode.activity.IdentityAuthenticationActivity;
import com.norvetra.app.wode.activity.LogiticActivity;
import com.norvetra.app.norvetra.bean.AutoNumberIdentityBean;
import com.norvetra.app.norvetra.loader.AutoIdentifyByNumberLoader;
import com.norvetra.app.norvetra.loader.InputLogisterLoader;
import com.norvetra.app.norvetra.loader.RefundAddressLoader;
import com.norvetra.app.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click listener, so one onClick dispatches by view id for scan, carrier choice,
 * confirm and auto-identify.
 */
public class LogisterCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code used to start the scanner and to recognise its result in onActivityResult.
     */
    public static final int REQUEST_CODE = 111;
    private EditText et_code;
    private TextView tv_companyName;
    private TextView mAutoIdentifyView;
    /**
     * mSelectCode and mCompanyName are set together, either by a picker selection or by prefilled
     * logistics from the initial load.
     */
    private String mSelectCode;
    private String mCompanyName;
    /**
     * Overwritten from the edit text each time confirm or auto-identify runs, so it always holds
     * the latest typed value when submit reads it.
     */
    private String mCode;
    private String mOrderId;
    private String mType;
    /**
     * Any non-empty value sends submit down the refund-address request instead of the
     * logistics-input request.
     */
    private String reGoods;
    private PermissionPopupOptions permissionPopupOptions;
    /**
     * Stays null until the initial load succeeds, and showSelectedPicker does nothing while it is
     * null or empty.
     */
    private List<InputDeliveryV2Bean.ResultObjectBean.CompanyListBean> mCompanyList;
    /**
     * Only assigned by a picker selection, so a carrier that was only prefilled from saved
     * logistics leaves it unset and the format check is skipped.
     */
    private String mRegexText;
    /**
     * True only when the server sends exactly "Y" for isRequiredCertified.
     */
    private boolean isRequiredCertified;
    private String mIds;
    private String mCType;
    /**
     * Together with mCType it decides whether ids, ctype and ordersCarId are sent, and on its own
     * it decides whether ShippingNoticeEvent is posted after a successful submit.
     */
    private String mOrdersCarId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_logistercode, null);
        AutoUtils.auto(view);
        setContentView(view);
        // getStringExtra returns null for absent extras, and every later check on these fields
        // uses TextUtils.isEmpty, which treats null and "" alike.
        mOrderId = getIntent().getStringExtra("orderId");
        mType = getIntent().getStringExtra("type");
        reGoods = getIntent().getStringExtra("reGoods");
        mIds = getIntent().getStringExtra("ids");
        mCType = getIntent().getStringExtra("ctype");
        mOrdersCarId = getIntent().getStringExtra("ordersCarId");
        // Registration is what lets onEvent receive numbers picked from a gallery image.
        EventBus.getDefault().register(this);
        // Views must be looked up before initData, because the load result writes into et_code and
        // tv_companyName.
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        et_code = findViewById(R.id.et_code);
        tv_companyName = findViewById(R.id.tv_companyName);
        mAutoIdentifyView = findViewById(R.id.tv_auto_identify);
    }

    @Override
    protected void initData() {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", mOrderId);
        // The callback's hashCode serves as the loader id, so each callback object keeps its own
        // loader, and restartLoader drops any earlier loader with that id so a new request always
        // starts.
        getSupportLoaderManager().restartLoader(mLoadInputDeliveryInfoCallback.hashCode(), bundle, mLoadInputDeliveryInfoCallback);
    }

    @Override
    protected void addListener() {
        ((CustomTitleView) findViewById(R.id.title)).setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {

            }

        });
        findViewById(R.id.iv_scan).setOnClickListener(this);
        findViewById(R.id.rl_chooseCompany).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        mAutoIdentifyView.setOnClickListener(this);
    }


    //    bindEvent----------------------------------------------------------------

    @Subscribe
    public void onEvent(Object event) {
        // The subscriber accepts any posted Object, and only EventQrCodeGalleyChoose is acted on.
        if (event instanceof EventQrCodeGalleyChoose) {
            EventQrCodeGalleyChoose eventQrCodeGalleyChoose = (EventQrCodeGalleyChoose) event;
            et_code.setText(eventQrCodeGalleyChoose.result);
            // Cursor goes to the trimmed length, which never exceeds the text length; for "SF123 "
            // it lands at 5, before the trailing space.
            et_code.setSelection(et_code.getText().toString().trim().length());
        }
    }

    /**
     * On either outcome the explanation popup, if one was shown, is dismissed first; a grant opens
     * the scanner for a result, and a denial shows a toast asking the user to enable the camera in
     * system settings.
     */
    private PermissionListener mPermissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            if (permissionPopupOptions != null) {
                permissionPopupOptions.dismiss();
            }
            Intent intent = new Intent(LogisterCodeActivity.this, CaptureActivity.class);
            LogisterCodeActivity.this.startActivityForResult(intent, REQUEST_CODE);
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (permissionPopupOptions != null) {
                permissionPopupOptions.dismiss();
            }
            ToastUtil.showToast("摄像头的权限没有打开，请前往系统设置中进行设置");
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_scan:
                startQRCode();
                break;
            case R.id.rl_chooseCompany:
                hideSoftInput();
                showSelectedPicker(mCompanyList);
                break;
            case R.id.btn_sure:
                hideSoftInput();
                // Checks run in order: non-empty number, a shown carrier name, regex match,
                // certification, then a confirmation dialog; each failure shows a toast or dialog
                // and returns without submitting.
                mCode = et_code.getText().toString().trim();
                if (TextUtils.isEmpty(mCode)) {
                    ToastUtil.showToast("请填写物流单号");
                    return;
                }
                // The carrier is validated through the label text rather than mSelectCode.
                String s = tv_companyName.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.showToast("请选择物流公司");
                    return;
                }
                //填写的物流单号和物流公司不匹配
                if (!TextUtils.isEmpty(mRegexText) && !Pattern.matches(mRegexText, mCode)) {
                    ToastUtil.showToast("您填写的物流单号和物流公司不匹配，请重新填写");
                    return;
                }
                String authType = SharePreManager.getInstance().getAuthType();
                // An empty auth type or the UNKNOWN value counts as uncertified, and the dialog's
                // positive button only opens IdentityAuthenticationActivity, so nothing is
                // submitted on this path.
                if (isRequiredCertified && (Utils.isEmpty(authType) || AuthTypeEnum.UNKNOWN.value.equals(authType))) {
                    new DialogOptions.Builder(LogisterCodeActivity.this
                            , (dialog, which) -> IdentityAuthenticationActivity.start(LogisterCodeActivity.this))
                            .setTitle("交易安全提醒")
                            .setMessage("为了交易安全，发货前必须实名认证，认证通过后才能录入物流信息")
                            .setButtonText("前往认证", "稍后认证")
                            .build()
                            .show();

                    return;
                }

                // submit runs only from the dialog's positive button; "return to check" just
                // closes the dialog.
                new DialogOptions.Builder(LogisterCodeActivity.this, (dialog, which) -> submit())
                        .setTitle(getString(R.string.str_warm_prompt))
                        .setMessage("请仔细核对此物流信息与订单是否一致？避免物流填写错误，后期无法自动确认收货，影响货款结算！")
                        .setButtonText("确认无误", "返回核对")
                        .build()
                        .show();
                break;
            case R.id.tv_auto_identify://自动识别
                autoIdentify();
                break;
        }
    }

    private void startQRCode() {
        // The explanation popup appears only while the camera permission is missing, and the
        // request is made right after it; mPermissionListener dismisses the popup on either
        // result.
        hasPermission(getString(R.string.str_permission_camera_title), getString(R.string.str_permission_image_hint), Manifest.permission.CAMERA);
        AndPermission.with(this)
                .permission(Manifest.permission.CAMERA)
                .callback(mPermissionListener)
                .start();
    }

    /**
     * 判断动态权限
     */
    private void hasPermission(String title, String message, String... strings) {
        // AndPermission.hasPermission is true only when every permission listed in strings is
        // already granted.
        boolean hasPermission = AndPermission.hasPermission(this, strings);
        if (!hasPermission) {
            permissionPopupOptions = new PermissionPopupOptions.Builder(this)
                    .setTitle(title)
                    .setMessage(message)
                    .build();
            permissionPopupOptions.showPopupWindow();
        }
    }


    /**
     * 确定
     */
    private void submit() {
        // The refund-address branch also sends userId and uses the key ordersId, while the other
        // branch uses orderNum and type; renaming any key changes what the loader receives.
        if (!TextUtils.isEmpty(reGoods)) {
            Bundle bundle = new Bundle();
            bundle.putString("userId", SharePreManager.getInstance().getUserId());
            bundle.putString("ordersId", mOrderId);
            bundle.putString("companyCode", mSelectCode);
            bundle.putString("delivelyNum", mCode);
            bundle.putString("companyName", mCompanyName);
            getSupportLoaderManager().restartLoader(refundAddressCallback.hashCode(), bundle, refundAddressCallback);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("companyCode", mSelectCode);
            bundle.putString("delivelyNum", mCode);
            bundle.putString("companyName", mCompanyName);
            bundle.putString("orderNum", mOrderId);
            bundle.putString("type", mType);
            // The three extra fields are sent only when both ctype and ordersCarId are non-empty,
            // so mIds alone is never sent.
            if(!TextUtils.isEmpty(mCType) && (!TextUtils.isEmpty(mOrdersCarId))){
                bundle.putString("ids",mIds);
                bundle.putString("ctype",mCType);
                bundle.putString("ordersCarId",mOrdersCarId);
            }
            getSupportLoaderManager().restartLoader(sureCallback.hashCode(), bundle, sureCallback);
        }
    }


//    loadData----------------------------------------------------------------

    /**
     * 编辑物流信息数据填充
     */
    private YBLoaderCallbacks<String> mLoadInputDeliveryInfoCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int i, Bundle bundle) {

            return new InputDeliveryV2Loader(LogisterCodeActivity.this, bundle);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String strData) {
            // The generic data-error message is shown when the body is empty or parsing throws; a
            // non-10000 code shows the server's message instead.
            String msg = getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(strData)) {
                try {
                    InputDeliveryV2Bean bean = new Gson().fromJson(strData, InputDeliveryV2Bean.class);
                    if (bean.code == 10000) {
                        InputDeliveryV2Bean.ResultObjectBean resultObject = bean.resultObject;
                        if (resultObject != null) {
                            // Re-read on every load, so a later load can turn the certification
                            // requirement off again.
                            isRequiredCertified = "Y".equals(resultObject.isRequiredCertified);
                            mCompanyList = resultObject.companyList;
                            InputDeliveryV2Bean.ResultObjectBean.LogisticsInfoBean logisticsInfo = resultObject.logisticsInfo;
                            // Present when the order already has logistics, so the screen opens
                            // prefilled for editing.
                            if (logisticsInfo != null) {
                                mSelectCode = logisticsInfo.companyCode;
                                mCompanyName = logisticsInfo.deliveryCompany;
                                mCode = logisticsInfo.deliveryId;
                                et_code.setText(mCode);
                                // et_code.length() is the full text length, placing the cursor
                                // after the last character.
                                et_code.setSelection(et_code.length());
                                tv_companyName.setText(mCompanyName);
                            }
                        }
                        // Success returns without any toast, even when resultObject was null and
                        // nothing was filled.
                        return;
                    } else {
                        msg = bean.message;
                    }
                } catch (Exception ignored) {

                }
            }
            ToastUtil.showToast(msg);
        }
    };
    private YBLoaderCallbacks<String> sureCallback = new YBLoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int i, Bundle bundle) {

            return new InputLogisterLoader(getContext(), bundle);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String s) {
            // An empty response produces no feedback at all.
            if (!TextUtils.isEmpty(s)) {
                try {
                LogisticsInputBean model = new Gson().fromJson(s, LogisticsInputBean.class);
                if (model.code == 10000) {
                    LogisticsInputBean.ResultObjectBean bean = model.getResultObject();
                    String logisticsStatus = bean.getLogisticsStatus();
                    // Status "0" or "1" is treated as accepted: LogiticActivity opens with the
                    // returned data and this screen finishes.
                    if ("0".equals(logisticsStatus) || "1".equals(logisticsStatus)) {
                        LogiticActivity.start(LogisterCodeActivity.this, mSelectCode, mCode, mCompanyName, bean.getData(), logisticsStatus, null, mOrderId, true);
                        finish();
                        // The event is posted only for requests that carried an ordersCarId.
                        if(!TextUtils.isEmpty(mOrdersCarId)){
                            EventBus.getDefault().post(new ShippingNoticeEvent("1"));
                        }
                    } else if ("1".equals(bean.getControlType())) {
                        String[] errorFlags = {"2", "3"};
                        if (Arrays.asList(errorFlags).contains(logisticsStatus)) {
                            ToastUtil.showToast("物流信息异常，请检查您的快递单号");
                        }
                    }
                } else {
                    ToastUtil.showToast(model.message);
                }
                } catch (Exception ignored) {
                    ToastUtil.showToast(getString(R.string.str_data_error));
                }
            }
        }
    };
    //自动识别
    private YBLoaderCallbacks<String> mAutoIdentifyByNumberCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int i, Bundle bundle) {
            return new AutoIdentifyByNumberLoader(getContext(), bundle);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // Default text asks the user to choose the carrier by hand; it stays when the body is
            // empty, resp is empty, the list is empty or parsing throws.
            String msg = "未识别出运单号，请手动选择物流公司";
            if (!TextUtils.isEmpty(data)) {
                try {
                    AutoNumberIdentityBean autoNumberIdentityBean = new Gson().fromJson(data, AutoNumberIdentityBean.class);
                    if ((10000 == autoNumberIdentityBean.code)) {
                        // resp is itself a JSON string embedded in the response, so it is parsed a
                        // second time as a list.
                        String autoNumberJson = autoNumberIdentityBean.resultObject.resp;
                        if (!TextUtils.isEmpty(autoNumberJson)) {
                            List<AutoNumberJsonBean> autoNumberJsonBeans = new Gson().fromJson(autoNumberJson, new TypeToken<List<AutoNumberJsonBean>>() {
                            }.getType());
                            if ((autoNumberJsonBeans != null) && (!autoNumberJsonBeans.isEmpty())) {
                                // Each candidate becomes a CompanyListBean with only code and
                                // name; regexStr is not copied, so a carrier chosen from this list
                                // has no format pattern from the server.
                                List<InputDeliveryV2Bean.ResultObjectBean.CompanyListBean> companyListBeans = new ArrayList<>(autoNumberJsonBeans.size());
                                for (AutoNumberJsonBean jsonBean : autoNumberJsonBeans) {
                                    InputDeliveryV2Bean.ResultObjectBean.CompanyListBean companyListBean = new InputDeliveryV2Bean.ResultObjectBean.CompanyListBean();
                                    companyListBean.companyCode = jsonBean.comCode;
                                    companyListBean.companyName = jsonBean.name;
                                    companyListBeans.add(companyListBean);
                                }

                                // Candidates go to the picker instead of being applied directly;
                                // two matches give a two-row picker, and the user's choice sets
                                // the carrier.
                                showSelectedPicker(companyListBeans);
                                return;
                            }
                        }
                    } else {
                        msg = autoNumberIdentityBean.message;
                    }
                } catch (Exception ignore) {
                }
            }

            ToastUtil.showToast(msg);
        }
    };


    //refundAddress
    YBLoaderCallbacks<String> refundAddressCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {

            return new RefundAddressLoader(LogisterCodeActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {

            // Starts as the generic data-error message and is replaced by the server message when
            // the code is not 10000.
            String msg = getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(data)) {
                ReleaseReturnBean bean = new Gson().fromJson(data, ReleaseReturnBean.class);
                if (bean.code == 10000) {
                    ToastUtil.showToast("录入快递成功,已提交卖家物流信息");
                    // Unlike the logistics-input path, no tracking data or status is passed, and
                    // the final flag is false.
                    LogiticActivity.start(LogisterCodeActivity.this, mSelectCode, mCode, mCompanyName, null, null, null, mOrderId, false);
                    finish();
                    return;
                } else {
                    msg = bean.message;
                }
            }
            ToastUtil.showToast(msg);
        }
    };


//    private method----------------------------------------------------------------

    /**
     * 自动识别
     */
    private void autoIdentify() {
        hideSoftInput();
        // The number is read from the field here too, so a later submit sends the same value that
        // was identified.
        mCode = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(mCode)) {
            ToastUtil.showToast("请填写运单号");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("delivelyNum", mCode);
        getSupportLoaderManager().restartLoader(mAutoIdentifyByNumberCallback.hashCode(),bundle, mAutoIdentifyByNumberCallback);
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftInput() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Uses the edit text's window token; any failure here is swallowed, so at worst the
            // keyboard stays open.
            inputMethodManager.hideSoftInputFromWindow(et_code.getWindowToken(), 0);
        } catch (Exception ignore) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only scanner results are handled: result_type 1 fills the field, 2 shows a parse-failure
        // toast, and any other value, a null intent or missing extras are ignored.
        if (requestCode == REQUEST_CODE) {
            if (data == null) {
                return;
            }
            //处理扫描结果（在界面上显示）
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");
                et_code.setText(result);
                et_code.setSelection(et_code.getText().toString().trim().length());
            } else if (bundle.getInt("result_type") == 2) {
                Toast.makeText(LogisterCodeActivity.this, "解析失败", Toast.LENGTH_LONG).show();
            }
        }
    }


    private void showSelectedPicker(final List<InputDeliveryV2Bean.ResultObjectBean.CompanyListBean> mOptions) {
        // A null or empty list shows nothing, so tapping the carrier row before the initial load
        // finishes has no effect.
        if ((mOptions == null) || mOptions.isEmpty()) {
            return;
        }

        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, (options1, options2, options3, v) -> {
            // Ignores an index past the end of the list, so an out-of-range pick changes nothing.
            if (options1 > (mOptions.size() - 1)) {
                return;
            }
            InputDeliveryV2Bean.ResultObjectBean.CompanyListBean item = mOptions.get(options1);
            // Name, code and regex are all replaced from the same item, which keeps them
            // consistent for the regex check in onClick and for submit.
            mCompanyName = item.companyName;
            tv_companyName.setText(mCompanyName);
            mSelectCode = item.companyCode;
            mRegexText = item.regexStr;
        })
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setLineSpacingMultiplier(2.0f)
                .setOutSideCancelable(false)
                .build();
        pvOptions.setPicker(mOptions);
        pvOptions.show();
    }

}
