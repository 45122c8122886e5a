/*
 * Runs the merchant authentication screen. A "state" extra picks the status banner and the submit
 * button. The screen collects the company name, social code, legal person name and ID number, and
 * manages three photo slots (front, back, hand) shown by AuthPhotoAdapter. For states Y and W it
 * loads the stored submission through GetAuthenticationInfoLoader and fills in the fields and the
 * images. In other states, tapping a slot stores its type in mAction and opens the action sheet,
 * and uploadImageSuccess routes the returned URL into that slot. The save button checks every
 * input in a fixed order, submits through MerchantsAuthLoader, and finishes the activity when the
 * server answers code 10000.
 */
package com.norvetra.app.wode.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.norvetra.app.R;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.images.BaseImageActivity;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleViewWhite;
import com.norvetra.app.wode.auth.AuthPhoto;
import com.norvetra.app.wode.auth.AuthPhotoAdapter;
import com.norvetra.app.wode.bean.ShopAuthBean;
import com.norvetra.app.wode.loader.GetAuthenticationInfoLoader;
import com.norvetra.app.wode.loader.MerchantsAuthLoader;

import java.util.ArrayList;
import java.util.List;

/*** 认证上传图片
 ***/
public class MerchantsAuthActivity extends BaseImageActivity implements View.OnClickListener {

    private CustomTitleViewWhite titleView;
    private EditText et_companyName;
    private EditText et_socialNum;
    private EditText et_merchantsName;
    private EditText et_merchantsIdCardNum;
    private AuthPhotoAdapter mAuthAdapter;
    /**
     * Holds the three photo slots. It stays null until initNoAuthPhoto creates it, so the adapter
     * gets its data later through updatePhoto, either in initData or in a loader callback.
     */
    private List<AuthPhoto> mAuthPhotoList = null;
    /**
     * Review state read from the launching intent. Only B, N, W and Y change the banner text and
     * colours; a missing or other value leaves them as the layout defines them.
     */
    private String state;
    private String businessError;

    /**
     * Uploaded URLs for the front, back and hand slots, set by operateImage. Each must be
     * non-empty before submitting, so deleting a slot (which stores "") blocks submission until a
     * new upload.
     */
    private String mForwardIngUrl;
    private String mBackImgUrl;
    private String mHandImgUrl;
    /**
     * Type of the slot the user last tapped. uploadImageSuccess uses it to route the upload, so it
     * must be set before the action sheet opens.
     */
    private String mAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 5.0以上版本状态栏颜色
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.divideLine));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 6.0 以上版本状态栏字体颜色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        View view = View.inflate(this, R.layout.activity_authmerchants, null);
        AutoUtils.auto(view);
        setContentView(view);
        state = getIntent().getStringExtra("state");
        businessError = getIntent().getStringExtra("businessError");
        // mAuthPhotoList is still null at this point; initData fills the list and passes it to the
        // adapter through updatePhoto.
        mAuthAdapter = new AuthPhotoAdapter(this, state, mAuthPhotoList);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.titleView);

        Button btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);

        View ll_state = findViewById(R.id.ll_state);
        TextView tv_state = findViewById(R.id.tv_state);
        TextView tv_state_describe = findViewById(R.id.tv_state_describe);
        // B shows the rejection reason from businessError and relabels the button; for W and Y the
        // save button is hidden, so submission cannot start in those states.
        if ("B".equals(state)) {
            ll_state.setVisibility(View.VISIBLE);
            tv_state.setText("审核拒绝");
            tv_state_describe.setText(businessError);
            btn_save.setText("重新提交");
            tv_state.setTextColor(Color.WHITE);
            tv_state_describe.setTextColor(Color.WHITE);
            ll_state.setBackgroundColor(getResources().getColor(R.color.redMain));
        } else if ("N".equals(state)) {
            ll_state.setBackgroundColor(getResources().getColor(R.color.white));
            tv_state.setText("为保证您的信息安全，以下信息");
            tv_state.setTextColor(getResources().getColor(R.color.black));
            tv_state_describe.setText("仅做资料认证，不对外公开");
            tv_state_describe.setTextColor(getResources().getColor(R.color.black));
            btn_save.setText("提交");
        } else if ("W".equals(state)) {
            ll_state.setVisibility(View.VISIBLE);
            tv_state.setText("待审核");
            tv_state_describe.setText("我们会在1~2个工作日完成审核，请耐心等待");
            btn_save.setVisibility(View.GONE);
            tv_state.setTextColor(Color.WHITE);
            tv_state_describe.setTextColor(Color.WHITE);
            ll_state.setBackgroundColor(getResources().getColor(R.color.redMain));
        } else if ("Y".equals(state)) {
            ll_state.setVisibility(View.VISIBLE);
            tv_state.setText("审核通过");
            tv_state_describe.setText("您的信息无误，已通过审核");
            btn_save.setVisibility(View.GONE);
            tv_state.setTextColor(Color.WHITE);
            tv_state_describe.setTextColor(Color.WHITE);
            ll_state.setBackgroundColor(getResources().getColor(R.color.redMain));
        }

        et_companyName = findViewById(R.id.et_companyName);
        et_socialNum = findViewById(R.id.et_socialNum);
        et_merchantsName = findViewById(R.id.et_merchantsName);
        et_merchantsIdCardNum = findViewById(R.id.et_merchantsIdCardNum);

        RecyclerView mRecyclerView = findViewById(R.id.recycler_auth_image);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAuthAdapter);
        mAuthAdapter.setOnPhotoClickListener(new AuthPhotoAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(int position) {
                AuthPhoto authPhoto = mAuthPhotoList.get(position);
                // Approved or pending submissions only preview the stored server image in
                // successHref; in any other state the tap lets the user choose a replacement for
                // this slot.
                if ("Y".equals(state) || "W".equals(state))
                    viewCover(authPhoto.successHref);
                else {
                    mAction = authPhoto.type;
                    showActionSheet();
                }
            }

            @Override
            public void onDeleteClick(String action) {
                // Deleting passes an empty URL, which clears both the matching URL field and the
                // slot's coverHref.
                operateImage(action, "");
            }

            @Override
            public void onSampleClick(int resId) {
                viewSample(resId);
            }
        });

    }

    @Override
    protected void initData() {
        initNoAuthPhoto();
        // Only W and Y fetch the stored submission, using type "3". The loader id is the
        // callback's hashCode, so restartLoader replaces any earlier fetch with the same id.
        if ("Y".equals(state) || "W".equals(state)) {
            Bundle args = new Bundle();
            args.putString("type", "3");
            getSupportLoaderManager().restartLoader(getMerchantAuthCallback.hashCode(), args, getMerchantAuthCallback);
        } else
            mAuthAdapter.updatePhoto(mAuthPhotoList);

    }

    @Override
    protected void addListener() {

        titleView.setOnTitleViewListener(new CustomTitleViewWhite.OnTitleViewListener() {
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
    public void uploadImageSuccess(String imageUrl) {
        // mAction was set when the slot was tapped, so the URL lands in that slot. For example,
        // tapping "back" and then uploading stores the URL in mBackImgUrl and in the back slot's
        // coverHref.
        operateImage(mAction, imageUrl);
    }

    private void operateImage(String action, String coverUrl) {
        // action must be non-null, because a switch on a null String throws NullPointerException.
        // An unknown type updates no URL field but still runs the list loop below.
        switch (action) {
            case "front":
                mForwardIngUrl = coverUrl;
                break;
            case "back":
                mBackImgUrl = coverUrl;
                break;
            case "hand":
                mHandImgUrl = coverUrl;
                break;


        }

        // Only the first slot with a matching type is updated; initNoAuthPhoto adds one slot per
        // type.
        for (AuthPhoto photo : mAuthPhotoList) if (photo.type.equals(action)) {
            photo.coverHref = coverUrl;
            break;
        }

        mAuthAdapter.updatePhoto(mAuthPhotoList);
    }

    private void viewCover(String imageUrl) {
        Intent imgIntent = new Intent(this, ScaleImgActivity.class);
        imgIntent.putExtra("category", "scaleImg");
        imgIntent.putExtra("url", imageUrl);
        startActivity(imgIntent);
    }

    private void viewSample(int resId) {
        Intent imgIntent = new Intent(this, ScaleImgActivity.class);
        imgIntent.putExtra("category", "resImage");
        imgIntent.putExtra("resId", resId);
        startActivity(imgIntent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // Checks stop at the first failure, each with its own toast, in this order: the
                // four text fields, the ID number format, then the front, back and hand URLs.
                String companyName = et_companyName.getText().toString().trim();
                if (TextUtils.isEmpty(companyName)) {
                    ToastUtil.showToast("请输入企业名称");
                    return;
                }
                String socialNum = et_socialNum.getText().toString().trim();
                if (TextUtils.isEmpty(socialNum)) {
                    ToastUtil.showToast("请输入社会统一代码");
                    return;
                }
                String merchantsName = et_merchantsName.getText().toString().trim();
                if (TextUtils.isEmpty(merchantsName)) {
                    ToastUtil.showToast("请输入法人姓名");
                    return;
                }
                String merchantsIdCardNum = et_merchantsIdCardNum.getText().toString().trim();
                if (TextUtils.isEmpty(merchantsIdCardNum)) {
                    ToastUtil.showToast("请输入法人身份证号");
                    return;
                }
                // Accepts either of two forms. The 18-character form is six digits starting with
                // 1-9, a year starting with 18, 19, 2 or 3, a month 01-12, a day, three digits,
                // then a digit or X/x. The 15-digit form has a two-digit year and no final
                // character. A 17-digit entry matches neither form and is rejected.
                String idcardRegex = "(^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)";
                if (!merchantsIdCardNum.matches(idcardRegex)) {
                    ToastUtil.showToast("请检查输入的身份证号码是否正确");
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
                Bundle args = new Bundle();
                args.putString("companyName", companyName);
                args.putString("companyNum", socialNum);
                args.putString("hostName", merchantsName);
                args.putString("hostIdentityNum", merchantsIdCardNum);
                args.putString("frontIdentityUrl", mForwardIngUrl);
                args.putString("behindIdentityUrl", mBackImgUrl);
                args.putString("businessLicenceUrl", mHandImgUrl);
                // A new spinner is created for each submit and dismissed in
                // merchantsAuthCallback.onLoadFinished. Because it is cancellable, the user can
                // close it without the loader started below being affected.
                mSubmitHud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("请等待...").setCancellable(true);
                mSubmitHud.show();
                getSupportLoaderManager().restartLoader(merchantsAuthCallback.hashCode(), args, merchantsAuthCallback);
                break;
        }
    }

    private void initNoAuthPhoto() {
        // Each call appends three slots. initData calls it once, so the list holds front, back and
        // hand in that order.
        if (mAuthPhotoList == null) mAuthPhotoList = new ArrayList<>();
        mAuthPhotoList.add(new AuthPhoto("front", R.string.str_auth_merchant_front, R.drawable.business_forward, null, null, R.drawable.bussiness_forward));
        mAuthPhotoList.add(new AuthPhoto("back", R.string.str_auth_merchant_back, R.drawable.upload_forward, null, null, R.drawable.me_img_sfzzm_example));
        mAuthPhotoList.add(new AuthPhoto("hand", R.string.str_auth_merchant_hand, R.drawable.upload_hand_business, null, null, R.drawable.handle_business_card));
    }

    @Override
    protected boolean isMultiple() {
        return false;
    }

    @Override
    protected void pickImagesSuccess(int count) {

    }

//回调....................................................................................................................

    private KProgressHUD mSubmitHud;
    /**
     * Submission callback. It dismisses the spinner first. An empty response counts as a network
     * failure, code 10000 as accepted (toast, then finish), and any other code shows the server
     * message.
     */
    LoaderManager.LoaderCallbacks<String> merchantsAuthCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new MerchantsAuthLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            mSubmitHud.dismiss();
            if (!TextUtils.isEmpty(data)) {
                ReleaseReturnBean entity = new Gson().fromJson(data, ReleaseReturnBean.class);
                if (entity.code == 10000) {
                    ToastUtil.showToast("提交成功,请耐心等待审核");
                    finish();
                } else
                    ToastUtil.showToast(entity.message);
            } else
                ToastUtil.showToast("请检查网络");
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    /**
     * Fetch callback for W and Y. On code 10000 with at least one record, the first record fills
     * the four text fields and sets each slot's successHref by its type. An empty response changes
     * nothing, and any other code shows the server message.
     */
    LoaderManager.LoaderCallbacks<String> getMerchantAuthCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new GetAuthenticationInfoLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (!TextUtils.isEmpty(data)) {
                ShopAuthBean entity = new Gson().fromJson(data, ShopAuthBean.class);
                if (entity.code == 10000) {
                    List<ShopAuthBean.ResultListBean> resultList = entity.resultList;
                    if (resultList.size() > 0) {
                        ShopAuthBean.ResultListBean resultListBean = resultList.get(0);
                        et_companyName.setText(resultListBean.companyName);
                        et_socialNum.setText(resultListBean.companyNum);
                        et_merchantsName.setText(resultListBean.hostName);
                        et_merchantsIdCardNum.setText(resultListBean.hostIdentityNum);

                        for (AuthPhoto photo : mAuthPhotoList) switch (photo.type) {
                            case "front":
                                photo.successHref = resultListBean.frontIdentityUrl;
                                break;
                            case "back":
                                photo.successHref = resultListBean.behindIdentityUrl;
                                break;
                            case "hand":
                                photo.successHref = resultListBean.businessLicenceUrl;
                                break;
                        }

                        // Redraws the slots so that taps open the stored images through viewCover.
                        mAuthAdapter.updatePhoto(mAuthPhotoList);
                    }
                } else
                    ToastUtil.showToast(entity.message);
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };
}
