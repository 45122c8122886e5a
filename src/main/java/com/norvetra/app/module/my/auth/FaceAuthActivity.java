/*
 * Runs real-name identity checks on one screen. The user types a name and ID number, or fills them
 * from an ID photo read by OCR. The values are checked and sent through FaceDetectLoader to get
 * face-verification parameters, then TencentFaceDetectSdk runs the face check. A success is posted
 * through FaceResultLoader. When opened for viewing only, the screen hides the confirm area and
 * fills the fields through GetAuthenticationInfoLoader instead. All these paths share the single
 * progress dialog in mSubmitHud: one step shows it and a later callback dismisses it.
 */
package com.norvetra.app.module.my.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.norvetra.app.R;
import com.norvetra.app.chat.HxEaseuiHelper;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.images.BaseImageActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.enumVal.chat.ChatFuncEnum;
import com.norvetra.app.module.my.auth.bean.FaceDetectBean;
import com.norvetra.app.module.my.auth.listener.FaceDetectListener;
import com.norvetra.app.module.my.auth.loader.FaceDetectLoader;
import com.norvetra.app.module.my.auth.loader.FaceResultLoader;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.utils.NoDoubleClickUtils;
import com.norvetra.app.utils.OcrUtil;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleViewWhite;
import com.norvetra.app.wode.bean.OcrIdCardAuthBean;
import com.norvetra.app.wode.bean.PersonalAuthInfoBean;
import com.norvetra.app.wode.loader.GetAuthenticationInfoLoader;
import com.norvetra.app.norvetra.user.OverallPresenter;

import java.util.List;

public class FaceAuthActivity extends BaseImageActivity implements View.OnClickListener {
    private EditText mNameView;
    private EditText mIdNumView;
    private View mConfirmContentView;
    /**
     * Replaced by each showLoadDialog call. startQueryFaceResult shows this field again without
     * creating a new dialog, so it reuses whichever dialog was created last.
     */
    private KProgressHUD mSubmitHud;
    //查看结果页
    private boolean mIsViewResult;
    //人脸识别提示内容
    private String mFaceHint;
    /**
     * Holds "CI" or "NC" as set by start, and is forwarded unchanged as the authFrom field of the
     * face-parameter request.
     */
    private String mAuthFrom;

    /**
     * The extra keys "result", "faceHint" and "authFrom" must match the ones read in onCreate;
     * isCi true sends "CI", false sends "NC".
     */
    public static void start(Context context, boolean isResult, String faceHint, boolean isCi) {
        Intent intent = new Intent(context, FaceAuthActivity.class);
        intent.putExtra("result", isResult);
        intent.putExtra("faceHint", faceHint);
        intent.putExtra("authFrom", isCi ? "CI" : "NC");
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBarBackground(R.color.whiteMain);
        setContentView(R.layout.activity_face_auth);
        // Extras are read before initView and initData because initView uses mFaceHint and
        // initData branches on mIsViewResult.
        mIsViewResult = getIntent().getBooleanExtra("result", false);
        mFaceHint = getIntent().getStringExtra("faceHint");
        mAuthFrom = getIntent().getStringExtra("authFrom");
        initView();
        initData();
        addListener();
    }

    /**
     * Returning false tells the base image class to work with a single image, which this screen
     * then takes as one path in uploadSingleImageToServer.
     */
    @Override
    protected boolean isMultiple() {
        return false;
    }

    @Override
    protected void pickImagesSuccess(int type) {
    }

    /**
     * The chosen image is not uploaded here; its path goes straight to OCR so the form fields can
     * be filled.
     */
    @Override
    protected void uploadSingleImageToServer(String filePath) {
        startAutoIdentify(filePath);
    }

    @Override
    protected void initView() {
        mNameView = (EditText) findViewById(R.id.et_realName);
        mIdNumView = (EditText) findViewById(R.id.et_idCardNum);
        mConfirmContentView = findViewById(R.id.ll_confirm_content);
        TextView FaceHint = (TextView) findViewById(R.id.tv_face_hint);
        // A null or empty hint leaves the text view with its layout default.
        if (!TextUtils.isEmpty(mFaceHint)) {
            FaceHint.setText(mFaceHint);
        }
    }

    @Override
    protected void initData() {
        // In result mode the confirm area is hidden and the fields are filled from the stored
        // authentication record. Otherwise the form stays editable and nothing is loaded.
        mConfirmContentView.setVisibility(mIsViewResult ? View.GONE : View.VISIBLE);
        if (mIsViewResult) {
            loadAuthResult();
        }
    }

    @Override
    protected void addListener() {
        CustomTitleViewWhite mHeaderCt = (CustomTitleViewWhite) findViewById(R.id.ctv_titleView);
        mHeaderCt.setOnTitleViewListener(new CustomTitleViewWhite.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });
        //启动人脸视别
        findViewById(R.id.tv_start_detect).setOnClickListener(this);
        //自动识别
        findViewById(R.id.tv_auto_card_num).setOnClickListener(this);
    }

    private void showLoadDialog(String dialogLable) {
        //展示loading框
        mSubmitHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(dialogLable)
                .setCancellable(true);
        mSubmitHud.show();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped, so one tap cannot start two loader requests or stack two
        // progress dialogs.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_start_detect:
                //启动人脸识别
                startToGetFaceDetectParam();
                break;
            case R.id.tv_auto_card_num:
                //自动识别
                this.onItemClick(0);
                break;
            default:
                break;
        }
    }

    private void loadAuthResult() {
        Bundle bundle = new Bundle();
        // Type "2" is passed to GetAuthenticationInfoLoader. Using the callback's hashCode as the
        // loader id with restartLoader makes each call drop any earlier load and run a fresh one.
        bundle.putString("type", "2");
        getSupportLoaderManager().restartLoader(getPersonalAuthCallback.hashCode(), bundle, getPersonalAuthCallback);
    }

    /**
     * 开始启动人脸识别
     */
    private void startToGetFaceDetectParam() {
        // Both values are trimmed first, so input made only of spaces counts as empty.
        String realName = mNameView.getEditableText().toString().trim();
        String idNum = mIdNumView.getEditableText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            ToastUtil.showToast("请输入真实姓名");
            return;
        }
        if (TextUtils.isEmpty(idNum)) {
            ToastUtil.showToast("请输入身份证号码");
            return;
        }
        // Names of 16 or more characters are rejected, so the longest accepted name is 15
        // characters. ID input longer than 18 characters is turned away before the pattern check.
        if (realName.length() >= 16) {
            ToastUtil.showToast("真实姓名长度超过限制");
            return;
        }
        if (idNum.length() > 18) {
            ToastUtil.showToast("身份证号码长度超过限制");
            return;
        }
        // The first form is 18 characters: a 6-digit prefix not starting with 0, a year starting
        // 18, 19, 2x or 3x, month 01-12, a day, 3 digits and a final digit or X/x. The second form
        // has a 6-digit prefix, 2-digit year, month, day and 3 digits, 15 characters in all.
        String ruleIdCheck = "(^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)" +
                "|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)";
        // matches tests the whole string against either form. For example, "110101200001011234"
        // passes the first form as prefix 110101, year 2000, month 01, day 01, digits 123 and
        // final 4. A 17-character input fits neither form and fails.
        boolean matchValue = idNum.matches(ruleIdCheck);
        if (!matchValue) {
            ToastUtil.showToast("身份证号码输入有误");
            return;
        }
        // This dialog stays up until toFaceDetectCallback finishes and dismisses it.
        showLoadDialog("正在启动人脸核身");

        Bundle bundle = new Bundle();
        bundle.putString("userId", SharePreManager.getInstance().getUserId());
        bundle.putString("realName", realName);
        bundle.putString("identityNum", idNum);
        bundle.putString("authFrom", mAuthFrom);//认证来源 CI / NC
        // The callback's hashCode is the loader id, so a repeated submit restarts the same loader
        // instead of adding a second one.
        getSupportLoaderManager().restartLoader(toFaceDetectCallback.hashCode(), bundle, toFaceDetectCallback);
    }

    //请求获取人脸识别的参数
    private YBLoaderCallbacks<String> toFaceDetectCallback = new YBLoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new FaceDetectLoader(FaceAuthActivity.this, args);
        }

        // The dialog is dismissed first, before any branch runs. After that, empty data or a parse
        // exception shows the generic str_data_error text, and any code other than 10000 or 24001
        // shows the server's message.
        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (null != mSubmitHud) {
                mSubmitHud.dismiss();
            }
            String errInfo = getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(data)) {
                try {
                    FaceDetectBean bean = new Gson().fromJson(data, FaceDetectBean.class);
                    // On 10000 the SDK starts and the method returns with no toast. On 24001 the
                    // server message is shown once, the screen closes and the method returns.
                    if (bean.code == 10000) {
                        startFaceDetectSDK(bean.resultObject);
                        return;
                    } else if (bean.code == 24001) {
                        ToastUtil.showToast(bean.message);
                        finish();
                        return;
                    }
                    errInfo = bean.message;
                } catch (Exception ex) {
                }
            }
            ToastUtil.showToast(errInfo);
        }
    };

    //上传人脸识别的结果
    private YBLoaderCallbacks<String> toUploadDetectResultCallback = new YBLoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new FaceResultLoader(FaceAuthActivity.this, args);
        }

        // The dialog is not dismissed up front, because both outcomes dismiss it themselves. On
        // code 10000 the server message is shown, chat login is attempted, user info is refreshed
        // and the screen closes. Any other code, empty data or a parse error shows an error toast
        // and leaves the screen open.
        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            String errInfo = getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(data)) {
                try {
                    ReleaseReturnBean bean = new Gson().fromJson(data, ReleaseReturnBean.class);
                    if (bean.code == 10000) {
                        ToastUtil.showToast(bean.message);
                        //尝试去登陆环信
                        if (ChatFuncEnum.DEACTIVATE.value.equals(SharePreManager.getInstance().getUserChatFunc())
                                || SharePreManager.getInstance().isAuthedToChat()) {

                            HxEaseuiHelper.getInstance().loginHxSync();
                        }
                        //查询信息
                        new OverallPresenter(null, null).getOverallInfo(null);
                        if (null != mSubmitHud) {
                            mSubmitHud.dismiss();
                        }
                        finish();
                        return;
                    }
                    errInfo = bean.message;
                } catch (Exception ex) {
                }
            }
            if (null != mSubmitHud) {
                mSubmitHud.dismiss();
            }
            ToastUtil.showToast(errInfo);
        }
    };

    /**
     * Called only after a successful face check, with result "Y". The orderNo is the one the
     * server issued in the face parameters, so the upload refers to the same verification.
     */
    private void startQueryFaceResult(String orderNo, String result) {
        if (null != mSubmitHud) {
            mSubmitHud.show();
        }
        Bundle bundle = new Bundle();
        bundle.putString("userId", SharePreManager.getInstance().getUserId());
        bundle.putString("orderNo", orderNo);
        bundle.putString("result", result);
        getSupportLoaderManager().restartLoader(toUploadDetectResultCallback.hashCode(), bundle, toUploadDetectResultCallback);
    }

    /**
     * 开启腾讯人脸识别sdk
     */
    private void startFaceDetectSDK(FaceDetectBean.ResultObjectBean faceBean) {
        TencentFaceDetectSdk.detect(this, SharePreManager.getInstance().getUserId(), faceBean, new FaceDetectListener() {
            @Override
            public void onFaceDetect(boolean isSuccess, String errMsg) {
                // The dialog shown for the face-parameter request is dismissed here for both
                // outcomes. startQueryFaceResult shows it again on success.
                mSubmitHud.dismiss();
                if (isSuccess) {
                    startQueryFaceResult(faceBean.orderNo, "Y");
                } else {
                    ToastUtil.showToast(errMsg);
                }
            }
        });
    }

    /**
     * 启动OCR自动识别
     */
    private void startAutoIdentify(String path) {
        // The dialog is shown before the path check, so the else branch has to dismiss it.
        showLoadDialog("识别中...");
        OcrUtil ocrUtil = OcrUtil.getOcrUtilIntance();
        if (!TextUtils.isEmpty(path) && ocrUtil != null) {
            ocrUtil.loadUpIdCardFile(path);
            ocrUtil.setPersonAuthListener(new OcrUtil.PersonAuthListener() {
                @Override
                public void personAuthResponseListener(OcrIdCardAuthBean ocrIdCardAuthBean) {
                    // OCR results come back through this listener. They are sent as messages (what
                    // 100 for a result, 102 for an error) so that requestHandler updates the views
                    // on the thread that created it, the main thread.
                    Message msg = new Message();
                    msg.what = 100;
                    msg.obj = ocrIdCardAuthBean;
                    requestHandler.sendMessage(msg);
                }

                @Override
                public void personAuthExceptionListener(String errMsg) {
                    Message message = new Message();
                    message.what = 102;
                    message.obj = errMsg;
                    requestHandler.sendMessage(message);
                }
            });
        } else {
            mSubmitHud.dismiss();
            ToastUtil.showToast("请上传身份证正面照");
        }
    }

    /**
     * Used only in result mode. Fills the name and ID fields from the stored record and shows
     * nothing when the response is empty.
     */
    YBLoaderCallbacks<String> getPersonalAuthCallback = new YBLoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new GetAuthenticationInfoLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (!TextUtils.isEmpty(data)) {
                try {
                    PersonalAuthInfoBean authInfoBean = new Gson().fromJson(data, PersonalAuthInfoBean.class);
                    if (authInfoBean.code == 10000) {
                        List<PersonalAuthInfoBean.ResultListBean> resultList = authInfoBean.resultList;
                        // Only the first entry is used. A null resultList throws and the catch
                        // shows a data error, leaving the fields empty.
                        if (resultList.size() > 0) {
                            PersonalAuthInfoBean.ResultListBean bean = resultList.get(0);
                            String realName = bean.realName;
                            String idcardNum = bean.identityNum;
                            mNameView.setText(realName);
                            mIdNumView.setText(idcardNum);
                        }
                    } else {
                        ToastUtil.showToast(authInfoBean.message);
                    }
                } catch (Exception ex) {
                    ToastUtil.showToast(getString(R.string.str_data_error));
                }
            }
        }
    };

    /**
     * Created as an activity field with no looper argument, so it handles messages on the main
     * thread. Every message dismisses the dialog first. Only a non-null, successful OCR result
     * fills the fields; every other case shows the same failure toast.
     */
    private Handler requestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mSubmitHud.dismiss();
            switch (msg.what) {
                case 100:
                    OcrIdCardAuthBean ocrResult = (OcrIdCardAuthBean) msg.obj;
                    if (ocrResult != null) {
                        if (ocrResult.isSuccess()) {
                            ToastUtil.showToast("识别成功");
                            mNameView.setText(ocrResult.getName() + "");
                            mIdNumView.setText(ocrResult.getNum() + "");
                        } else {
                            ToastUtil.showToast("识别失败");
                        }
                    } else {
                        ToastUtil.showToast("识别失败");
                    }
                    break;
                case 102:
                    // The OCR error text carried in msg.obj is not shown; the user sees only the
                    // generic failure toast.
                    ToastUtil.showToast("识别失败");
                    break;

            }
        }
    };
}
