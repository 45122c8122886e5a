/*
 * Collects a real name, an ID card number and three ID photos (front, back, handheld) and submits
 * them for identity verification, or shows stored data, depending on the certificationStatus
 * extra. Each photo slot is an AuthPhoto in mAuthPhotoList that AuthPhotoAdapter renders. Tapping
 * a slot stores its type in mAction, and the upload result comes back through uploadImageSuccess
 * and operateImage into the matching URL field and slot. Status "Y" or "W" loads stored data
 * through getPersonalAuthCallback and makes the slots view-only; other statuses allow picking,
 * deleting and submitting through personCertificationCallback. An optional recognition step reads
 * the name and number from the front image and returns the result to the UI through
 * requestHandler.
 */
package com.norvetra.app.wode.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.norvetra.app.utils.OcrUtil;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleViewWhite;
import com.norvetra.app.wode.auth.AuthPhoto;
import com.norvetra.app.wode.auth.AuthPhotoAdapter;
import com.norvetra.app.wode.bean.OcrIdCardAuthBean;
import com.norvetra.app.wode.bean.PersonalAuthInfoBean;
import com.norvetra.app.wode.loader.GetAuthenticationInfoLoader;
import com.norvetra.app.wode.loader.PersonalIdentityAuthLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 实名认证
 */
public class PersonAuthActivity extends BaseImageActivity implements View.OnClickListener {
    private CustomTitleViewWhite titleView;

    private AuthPhotoAdapter mAuthAdapter;
    /**
     * Stays null until initNoAuthPhoto creates it during initData. The adapter is therefore
     * constructed before the list exists and receives it later through updatePhoto.
     */
    private List<AuthPhoto> mAuthPhotoList = null;
    private EditText et_realName, et_idCardNum;
    /**
     * mAction holds the type of the slot tapped last ("front", "back" or "hand") and decides which
     * slot an upload result fills. mCertificationStatus switches the screen between edit and view
     * behaviour.
     */
    private String mAction, mCertificationStatus;
    /**
     * Uploaded image URLs, one per slot. An empty value means the slot has no image, which blocks
     * submission.
     */
    private String mForwardIngUrl, mBackImgUrl, mHandImgUrl;
    /**
     * Text from the launch intent, shown under the banner only for status "B" and only when
     * non-empty.
     */
    private String personError;
    /**
     * Image value for the front slot as handed to uploadSingleImageToServer. The auto-recognise
     * button requires it, and deleting the front photo clears it.
     */
    private String mFrontIdentifyPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later the status bar takes the divideLine colour. On Marshmallow and
        // later the light status bar flag is also set, so the bar's icons draw dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.divideLine));
        }
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {//android 6.0以后可以对状态栏文字颜色和图标进行修改
            getWindow().
                    getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        View view = View.inflate(this, R.layout.activity_personauth, null);
        AutoUtils.auto(view);
        setContentView(view);
        personError = getIntent().getStringExtra("personError");
        mCertificationStatus = getIntent().getStringExtra("certificationStatus");
        // Created here, before initView attaches it, with the status and a list that is still
        // null.
        mAuthAdapter = new AuthPhotoAdapter(this, mCertificationStatus, mAuthPhotoList);
        initView();
        initData();
        addListener();
    }

    @Override
    public void uploadImageSuccess(String url) {
        operateImage(mAction, url);
    }

    @Override
    protected boolean isMultiple() {
        return false;
    }

    @Override
    protected void pickImagesSuccess(int num) {

    }

    @Override
    protected void uploadSingleImageToServer(String image) {
        // After delegating to the base implementation, the front image is remembered so the
        // autoAuthIdCard button can pass it to the recognition step.
        super.uploadSingleImageToServer(image);
        if ("front".equals(mAction)) {
            mFrontIdentifyPath = image;
        }
    }

    /**
     * Writes url into the field for the given slot type and into the first AuthPhoto of that type,
     * then refreshes the adapter; an empty url clears the slot. action must be non-null, because a
     * switch on a null String throws NullPointerException.
     */
    private void operateImage(String action, String url) {
        switch (action) {
            case "front":
                mForwardIngUrl = url;
                break;
            case "back":
                mBackImgUrl = url;
                break;
            case "hand":
                mHandImgUrl = url;
                break;
            default:
                break;
        }

        // Only the first matching slot is updated; initNoAuthPhoto adds one slot per type.
        for (AuthPhoto authPhoto : mAuthPhotoList) {
            if (authPhoto.type.equals(action)) {
                authPhoto.coverHref = url;
                break;
            }
        }

        mAuthAdapter.updatePhoto(mAuthPhotoList);
    }

    @Override
    protected void initView() {
        RecyclerView mAuthRoot = (RecyclerView) findViewById(R.id.recycler_auth_image);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAuthRoot.setLayoutManager(layoutManager);
        mAuthRoot.setAdapter(mAuthAdapter);
        mAuthAdapter.setOnPhotoClickListener(new AuthPhotoAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(int position) {
                AuthPhoto authPhoto = mAuthPhotoList.get(position);
                // Under "Y" or "W" a tap shows the stored successHref full screen. Any other
                // status records the slot type in mAction and opens the picker action sheet.
                if (!"Y".equals(mCertificationStatus) && !"W".equals(mCertificationStatus)) {
                    mAction = authPhoto.type;
                    showActionSheet();
                } else {
                    viewCover(authPhoto.successHref);
                }
            }

            @Override
            public void onDeleteClick(String type) {
                if ("front".equals(type)) {
                    mFrontIdentifyPath = null;
                }
                // Passing "" clears both the URL field and the slot cover, so the submit check
                // treats that photo as missing again.
                operateImage(type, "");
            }

            @Override
            public void onSampleClick(int sampleId) {
                viewSample(sampleId);
            }
        });

        Button sureButton = (Button) findViewById(R.id.btn_save);
        sureButton.setOnClickListener(this);

        TextView tv_state = (TextView) findViewById(R.id.tv_state);
        TextView tv_state_describe = (TextView) findViewById(R.id.tv_state_describe);
        LinearLayout ll_state = (LinearLayout) findViewById(R.id.ll_state);
        // A null or empty status, or any value other than B, N or W, leaves the layout defaults
        // for the banner and button.
        if (!TextUtils.isEmpty(mCertificationStatus)) {
            // "B" shows a red banner with the rejection text, adds personError below it when
            // present, and relabels the button for resubmission.
            if ("B".equals(mCertificationStatus)) {
                ll_state.setVisibility(View.VISIBLE);
                ll_state.setBackgroundColor(getResources().getColor(R.color.redMain));

                tv_state.setText("审核拒绝");
                tv_state.setTextColor(Color.WHITE);

                tv_state_describe.setVisibility(TextUtils.isEmpty(personError) ? View.GONE : View.VISIBLE);
                tv_state_describe.setText(personError);
                tv_state_describe.setTextColor(Color.WHITE);

                sureButton.setText("重新提交");
            } else if ("N".equals(mCertificationStatus)) {
                ll_state.setBackgroundColor(getResources().getColor(R.color.white));

                tv_state.setText("为保证您的信息安全，以下信息");
                tv_state.setTextColor(getResources().getColor(R.color.black));

                tv_state_describe.setText("仅做资料认证，不对外公开");
                tv_state_describe.setTextColor(getResources().getColor(R.color.black));

                sureButton.setText("提交");
            } else if ("W".equals(mCertificationStatus)) {
                ll_state.setVisibility(View.VISIBLE);
                ll_state.setBackgroundColor(getResources().getColor(R.color.redMain));

                tv_state.setText("待审核");
                tv_state.setTextColor(Color.WHITE);

                tv_state_describe.setText("我们会在1~2个工作日完成审核，请耐心等待");
                tv_state_describe.setTextColor(Color.WHITE);

                sureButton.setVisibility(View.GONE);
            }
        }

        titleView = (CustomTitleViewWhite) findViewById(R.id.mCustomTitleView);
        titleView.setBackgroundColor(getResources().getColor(R.color.black));
        et_realName = (EditText) findViewById(R.id.et_realName);
        et_idCardNum = (EditText) findViewById(R.id.et_idCardNum);
        Button autoAuth = (Button) findViewById(R.id.autoAuthIdCard);
        autoAuth.setOnClickListener(this);
    }

    /**
     * Opens a bundled example image by resource id with category "resImage"; viewCover instead
     * passes a URL with category "scaleImg".
     */
    private void viewSample(int id) {
        Intent mIntent = new Intent(this, ScaleImgActivity.class);
        mIntent.putExtra("category", "resImage");
        mIntent.putExtra("resId", id);
        startActivity(mIntent);
    }

    @Override
    protected void initData() {
        // Slots are built first so the loader callback has entries to fill. initData runs once
        // from onCreate, and initNoAuthPhoto appends three more slots each time it runs.
        initNoAuthPhoto();
        if ("Y".equals(mCertificationStatus) || "W".equals(mCertificationStatus)) {
            Bundle bundle = new Bundle();
            // The type "2" is handed unchanged to GetAuthenticationInfoLoader. The callback's
            // hashCode serves as the loader id, and restartLoader replaces any earlier loader
            // under that id.
            bundle.putString("type", "2");
            getSupportLoaderManager().restartLoader(getPersonalAuthCallback.hashCode(), bundle, getPersonalAuthCallback);
        } else {
            // In edit mode the three empty slots appear right away without a network call.
            mAuthAdapter.updatePhoto(mAuthPhotoList);
        }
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

    private void viewCover(String path) {
        Intent mIntent = new Intent(this, ScaleImgActivity.class);
        mIntent.putExtra("category", "scaleImg");
        mIntent.putExtra("url", path);
        startActivity(mIntent);
    }

    /**
     * Shared by submit and recognition. Each showLoadDialog call creates a new HUD and overwrites
     * this reference, and the result handlers dismiss whichever one is current.
     */
    private KProgressHUD mSubmitHud;

    private void showLoadDialog(String message) {
        mSubmitHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(message)
                .setCancellable(true);
        mSubmitHud.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // Checks run in a fixed order: name, ID number, front, back, hand. The first empty
                // value shows its own prompt and stops. For example, a missing back photo with
                // everything else filled shows only the back-photo prompt.
                String realNmae = et_realName.getText().toString().trim();
                String idCardNum = et_idCardNum.getText().toString().trim();
                if (TextUtils.isEmpty(realNmae)) {
                    ToastUtil.showToast("请输入真实姓名");
                    return;
                }
                if (TextUtils.isEmpty(idCardNum)) {
                    ToastUtil.showToast("请输入身份证号码");
                    return;
                }
                if (TextUtils.isEmpty(mForwardIngUrl)) {
                    ToastUtil.showToast("请上传身份证正面照");
                    return;
                }
                if (TextUtils.isEmpty(mBackImgUrl)) {
                    ToastUtil.showToast("请上传身份证反面照");
                    return;
                }
                if (TextUtils.isEmpty(mHandImgUrl)) {
                    ToastUtil.showToast("请上传手持身份证照");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("realName", realNmae);
                bundle.putString("identityNum", idCardNum);
                bundle.putString("frontIdentityUrl", mForwardIngUrl);
                bundle.putString("behindIdentityUrl", mBackImgUrl);
                bundle.putString("handIdentityUrl", mHandImgUrl);
                showLoadDialog("请等待");
                // Bundle keys are the parameters read by PersonalIdentityAuthLoader. Because
                // restartLoader is keyed by the callback's hashCode, each tap starts a new request
                // with the current values instead of reusing a finished result.
                getSupportLoaderManager().restartLoader(personCertificationCallback.hashCode(), bundle, personCertificationCallback);
                break;
            case R.id.autoAuthIdCard:
                // The HUD is shown before the checks, so the else branch has to dismiss it again.
                showLoadDialog("识别中...");
                OcrUtil mOcrUtil = OcrUtil.getOcrUtilIntance();
                if (!TextUtils.isEmpty(mFrontIdentifyPath) && mOcrUtil != null) {
                    mOcrUtil.loadUpIdCardFile(mFrontIdentifyPath);
                    // The listener callbacks only wrap their result in a Message. what 100 carries
                    // an OcrIdCardAuthBean and 102 an error string, and requestHandler applies
                    // them on its own thread.
                    mOcrUtil.setPersonAuthListener(new OcrUtil.PersonAuthListener() {
                        @Override
                        public void personAuthResponseListener(OcrIdCardAuthBean bean) {
                            Message message = new Message();
                            message.what = 100;
                            message.obj = bean;
                            requestHandler.sendMessage(message);
                        }

                        @Override
                        public void personAuthExceptionListener(String json) {
                            Message message = new Message();
                            message.what = 102;
                            message.obj = json;
                            requestHandler.sendMessage(message);
                        }
                    });
                } else {
                    mSubmitHud.dismiss();
                    ToastUtil.showToast("请上传身份证正面照");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Creates the list if needed and appends front, back and hand slots. Each slot gets a title, a
     * button drawable and an example drawable, and its two URL arguments start as null.
     */
    private void initNoAuthPhoto() {
        if (mAuthPhotoList == null) {
            mAuthPhotoList = new ArrayList<>();
        }

        mAuthPhotoList.add(new AuthPhoto("front", R.string.str_auth_personal_front, R.drawable.me_btn_sfzzm,
                null, null, R.drawable.me_img_sfzzm_example));
        mAuthPhotoList.add(new AuthPhoto("back", R.string.str_auth_personal_back, R.drawable.me_btn_sfzbm,
                null, null, R.drawable.me_img_sfzbm_example));
        mAuthPhotoList.add(new AuthPhoto("hand", R.string.str_auth_personal_hand, R.drawable.me_btn_sfzsc,
                null, null, R.drawable.scale_handle));
    }

    LoaderManager.LoaderCallbacks<String> getPersonalAuthCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new GetAuthenticationInfoLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String json) {
            // If the JSON is empty there is no message and the adapter is not refreshed. If
            // parsing throws, a message is shown and the empty slots are displayed.
            if (!TextUtils.isEmpty(json)) {
                try {
                    Gson mGson = new Gson();
                    PersonalAuthInfoBean personalAuthInfoBean = mGson.fromJson(json, PersonalAuthInfoBean.class);
                    // 10000 is the success code, which the submit callback also uses. Only the
                    // first entry of resultList is used: it fills each slot's successHref by type
                    // and fills the two text fields.
                    if (personalAuthInfoBean.code == 10000) {
                        List<PersonalAuthInfoBean.ResultListBean> resultListBeans = personalAuthInfoBean.resultList;
                        if (resultListBeans.size() > 0) {
                            PersonalAuthInfoBean.ResultListBean resultListBean = resultListBeans.get(0);
                            for (AuthPhoto authPhoto : mAuthPhotoList) {
                                switch (authPhoto.type) {
                                    case "back":
                                        authPhoto.successHref = resultListBean.behindIdentityUrl;
                                        break;
                                    case "front":
                                        authPhoto.successHref = resultListBean.frontIdentityUrl;
                                        break;
                                    case "hand":
                                        authPhoto.successHref = resultListBean.handIdentityUrl;
                                        break;
                                    default:
                                        break;
                                }
                            }

                            mAuthAdapter.updatePhoto(mAuthPhotoList);
                            String realName = resultListBean.realName;
                            String identityNum = resultListBean.identityNum;
                            et_realName.setText(realName);
                            et_idCardNum.setText(identityNum);
                        } else
                            mAuthAdapter.updatePhoto(mAuthPhotoList);
                    } else {
                        // A non-success code shows the server message and does not refresh the
                        // adapter.
                        ToastUtil.showToast(personalAuthInfoBean.message);
                    }
                } catch (Exception e) {
                    ToastUtil.showToast("获取认证信息失败");
                    mAuthAdapter.updatePhoto(mAuthPhotoList);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {
        }
    };

    /**
     * Created with the no-argument constructor while the activity is being constructed, so it is
     * bound to that thread's looper. This lets recognition results reach the views on the main
     * thread.
     */
    private Handler requestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    OcrIdCardAuthBean bean = (OcrIdCardAuthBean) msg.obj;
                    mSubmitHud.dismiss();
                    if (bean != null) {
                        if (bean.isSuccess()) {
                            ToastUtil.showToast("识别成功");
                            // Concatenating with "" turns whatever getName and getNum return into
                            // text before it is displayed.
                            et_realName.setText("" + bean.getName());
                            et_idCardNum.setText("" + bean.getNum());
                        } else {
                            ToastUtil.showToast("识别失败");
                        }
                    } else {
                        ToastUtil.showToast("识别失败");
                    }
                    break;
                case 102:
                    mSubmitHud.dismiss();
                    // A 102 message only reports failure; the error string in msg.obj is not
                    // shown.
                    ToastUtil.showToast("识别失败");
                    break;
                default:
                    break;
            }
        }
    };

    private LoaderManager.LoaderCallbacks<String> personCertificationCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new PersonalIdentityAuthLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String json) {
            try {
                // The submit HUD is dismissed before the response is examined, so it closes on
                // every outcome that reaches this point.
                mSubmitHud.dismiss();
                if (!TextUtils.isEmpty(json)) {
                    ReleaseReturnBean returnBean = new Gson().fromJson(json, ReleaseReturnBean.class);
                    // On success the screen closes. A server error shows its message and keeps the
                    // form open for another try. An empty response is treated as a network error,
                    // and any parse exception as a failed submit.
                    if (returnBean.code == 10000) {
                        ToastUtil.showToast("提交成功,请耐心等待审核");
                        finish();
                    } else {
                        ToastUtil.showToast(returnBean.message);
                    }
                } else {
                    ToastUtil.showToast("网络错误,请检查网络");
                }
            } catch (Exception e) {
                ToastUtil.showToast("提交失败");
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };
}
