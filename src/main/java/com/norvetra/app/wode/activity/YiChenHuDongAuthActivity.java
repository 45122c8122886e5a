/*
 * Runs a screenshot-based verification screen for one of two modules, chosen by the "module" extra
 * ("yc" or "hd") and driven by the certification status passed to start. For statuses Y and W it
 * fetches the stored image from the server and shows it read-only. Otherwise the user picks one
 * image, BaseImageActivity uploads it and hands the URL back through uploadImageSuccess, and the
 * save button submits that URL. A single AuthPhoto of type "front" in mAuthPhotoList is the shared
 * state that operateImage, the fetch callback and the adapter read or write, while mCoverImgUrl
 * holds the URL that submission checks.
 */
package com.norvetra.app.wode.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.norvetra.app.R;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.images.BaseImageActivity;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.utils.LogUtil;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleViewWhite;
import com.norvetra.app.wode.auth.AuthPhoto;
import com.norvetra.app.wode.auth.AuthPhotoAdapter;
import com.norvetra.app.wode.auth.YiHuAuthPhotoAdapter;
import com.norvetra.app.wode.bean.YiChenHuDongAuthBean;
import com.norvetra.app.wode.loader.GetAuthenticationInfoLoader;
import com.norvetra.app.wode.loader.YiChenInteractiveAuthLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 一尘互动认证
 */
public class YiChenHuDongAuthActivity extends BaseImageActivity implements View.OnClickListener {
    private CustomTitleViewWhite titleView;
    private ImageView mSampleView;
    private YiHuAuthPhotoAdapter mAuthAdapter;
    /**
     * Type of the photo slot the user tapped last; uploadImageSuccess uses it to route the
     * returned URL to that slot.
     */
    private String mAction;
    /**
     * URL of the uploaded "front" image; an empty value means nothing is chosen and blocks
     * submission.
     */
    private String mCoverImgUrl = "";
    /**
     * Status from the caller: B means refused, N not yet submitted, W awaiting review and Y
     * approved; any other value leaves the banner as the layout defines it.
     */
    private String mAuthStatus;
    private String mRefuseText;

    private KProgressHUD mSubmitHud;
    private Button btn_save;
    private String mModule;
    private static final String MODULE_YC = "yc";
    private static final String MODULE_HD = "hd";
    /**
     * Stays null until initNoAuthPhoto runs, so the adapter is built with null and first receives
     * the list through updatePhoto.
     */
    private List<AuthPhoto> mAuthPhotoList = null;

    /**
     * The extra keys written here are the ones onCreate reads back; module picks the yc or hd
     * variant throughout the screen.
     */
    public static void start(Context context, String authStatus, String refuseText, String module) {
        Intent intent = new Intent(context, YiChenHuDongAuthActivity.class);
        intent.putExtra("certificationStatus", authStatus);
        intent.putExtra("refuseText", refuseText);
        intent.putExtra("module", module);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later the status bar is tinted; on Marshmallow and later dark status-bar
        // icons are requested to suit the light background.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.divideLine));
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_yichen_hudong);
        mAuthStatus = getIntent().getStringExtra("certificationStatus");
        mRefuseText = getIntent().getStringExtra("refuseText");
        mModule = getIntent().getStringExtra("module");
        // Must exist before initView, which attaches it to the RecyclerView and registers its
        // click listener.
        mAuthAdapter = new YiHuAuthPhotoAdapter(this, mAuthStatus, mAuthPhotoList);
        initView();
        initData();
        addListener();
    }
    @Override
    protected void initView() {
        titleView = (CustomTitleViewWhite) findViewById(R.id.vw_title);
        mSampleView = (ImageView) findViewById(R.id.iv_sample);
        // Only module "yc" shows its own example; any other value, including null, falls through
        // to the hd example.
        mSampleView.setImageResource(MODULE_YC.equals(mModule)?R.drawable.yi_chen_example:R.drawable.hu_dong_example);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view_yichen);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mAuthAdapter);
        mAuthAdapter.setOnPhotoClickListener(new AuthPhotoAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(int position) {
                // In Y or W state the slot is read-only and opens the server image in successHref;
                // otherwise the slot type is remembered and the picker sheet opens, and its upload
                // result arrives in uploadImageSuccess.
                AuthPhoto photo = mAuthPhotoList.get(position);
                if ("Y".equals(mAuthStatus) || "W".equals(mAuthStatus)) {
                    viewCover(photo.successHref);
                } else {
                    mAction = photo.type;
                    showActionSheet();
                }
            }

            @Override
            public void onDeleteClick(String type) {
                // Deleting passes an empty URL, which clears the slot preview and, for "front",
                // mCoverImgUrl, so a later submit shows the pick-an-image toast.
                operateImage(type, "");
            }

            @Override
            public void onSampleClick(int position) {
                viewSample(position);
            }
        });
        LinearLayout ll_state = findViewById(R.id.ll_state);
        TextView tv_state = findViewById(R.id.tv_state);
        TextView tv_state_describe = findViewById(R.id.tv_state_describe);
        btn_save = findViewById(R.id.btn_save);
        // Banner and button follow the status: B shows the refusal reason with a resubmit label, N
        // shows a white privacy notice with a submit label, and W and Y hide the save button
        // because nothing can be submitted.
        if ("B".equals(mAuthStatus)) {
            ll_state.setVisibility(View.VISIBLE);
            tv_state.setText("审核拒绝");
            tv_state_describe.setText(mRefuseText);
            btn_save.setText("重新提交");
            tv_state.setTextColor(Color.WHITE);
            tv_state_describe.setTextColor(Color.WHITE);
            ll_state.setBackgroundColor(getResources().getColor(R.color.redMain));
        } else if ("N".equals(mAuthStatus)) {
            ll_state.setBackgroundColor(getResources().getColor(R.color.white));
            tv_state.setText("为保证您的信息安全，以下信息");
            tv_state.setTextColor(getResources().getColor(R.color.black));
            tv_state_describe.setText("仅做资料认证，不对外公开");
            tv_state_describe.setTextColor(getResources().getColor(R.color.black));
            btn_save.setText("提交");
        } else if ("W".equals(mAuthStatus)) {
            ll_state.setVisibility(View.VISIBLE);
            tv_state.setText("待审核");
            tv_state_describe.setText("我们会在1~2个工作日完成审核，请耐心等待");
            btn_save.setVisibility(View.GONE);
            tv_state.setTextColor(Color.WHITE);
            tv_state_describe.setTextColor(Color.WHITE);
            ll_state.setBackgroundColor(getResources().getColor(R.color.redMain));
        } else if ("Y".equals(mAuthStatus)) {
            ll_state.setVisibility(View.VISIBLE);
            tv_state.setText("审核通过");
            tv_state_describe.setText("您的信息无误，已通过审核");
            btn_save.setVisibility(View.GONE);
            tv_state.setTextColor(Color.WHITE);
            tv_state_describe.setTextColor(Color.WHITE);
            ll_state.setBackgroundColor(getResources().getColor(R.color.redMain));
        }
    }

    @Override
    protected void initData() {
        // The list must be filled before either branch, because the fetch callback writes
        // successHref into its "front" entry.
        initNoAuthPhoto();
        if ("Y".equals(mAuthStatus) || "W".equals(mAuthStatus)) {
            Bundle loadArgs = new Bundle();
            loadArgs.putString("type", "1");
            // The callback's hashCode serves as the loader id, and restartLoader discards any
            // earlier result so the fetch runs again.
            getSupportLoaderManager().restartLoader(getYiChenHuDongAuthCallback.hashCode(), loadArgs, getYiChenHuDongAuthCallback);
        } else {
            // In N or B state nothing is fetched; the adapter only gets the empty placeholder
            // slot.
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
        mSampleView.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    @Override
    protected boolean isMultiple() {
        return false;
    }

    @Override
    protected void pickImagesSuccess(int size) {

    }

    @Override
    public void uploadImageSuccess(String url) {
        // mAction was set in onPhotoClick before the picker opened, so the upload URL goes to the
        // slot the user tapped.
        operateImage(mAction, url);
    }

    /**
     * Example: operateImage("front", "u") sets mCoverImgUrl to "u" and gives the first AuthPhoto
     * of type "front" the coverHref "u"; any other type updates only its matching slot. Each
     * photo.type must be non-null, or equals throws.
     */
    private void operateImage(String type, String url) {
        if ("front".equals(type)) {
            mCoverImgUrl = url;
        }
        for (AuthPhoto photo : mAuthPhotoList) {
            if (photo.type.equals(type)) {
                photo.coverHref = url;
                break;
            }
        }
        mAuthAdapter.updatePhoto(mAuthPhotoList);
    }

    private void viewCover(String url) {
        Intent intent = new Intent(this, ScaleImgActivity.class);
        intent.putExtra("category", "scaleImg");
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void viewSample(int resId) {
        Intent intent = new Intent(this, ScaleImgActivity.class);
        intent.putExtra("category", "resImage");
        intent.putExtra("resId", resId);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save) {
            // With no uploaded front image no request is sent, and the toast names the yc or hd
            // screenshot.
            if (TextUtils.isEmpty(mCoverImgUrl)) {
                ToastUtil.showToast(MODULE_YC.equals(mModule)?"请选择一尘信息截图":"请选择互动信息截图");
                return;
            }
            // The HUD can be cancelled by the user; the submit callback dismisses it.
            mSubmitHud = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("请等待...")
                    .setCancellable(true);
            mSubmitHud.show();
            Bundle loaderArgs = new Bundle();
            // Only the key that matches the module carries the URL and the other is sent empty, so
            // module "yc" with URL u gives yichengImgUrl=u and interactionImgUrl="". A module that
            // is neither yc nor hd sends both keys empty.
            loaderArgs.putString("yichengImgUrl", MODULE_YC.equals(mModule)?mCoverImgUrl:"");
            loaderArgs.putString("interactionImgUrl", MODULE_HD.equals(mModule)?mCoverImgUrl:"");
            getSupportLoaderManager().restartLoader(yichenInteractiveAuthCallback.hashCode(), loaderArgs, yichenInteractiveAuthCallback);
        }
    }

    private void initNoAuthPhoto() {
        // Entries are appended without clearing, so a second call would add another "front" slot;
        // the method runs once, from initData.
        if (mAuthPhotoList == null) {
            mAuthPhotoList = new ArrayList<>();
        }
        if (MODULE_YC.equals(mModule)) {
            mAuthPhotoList.add(new AuthPhoto("front", R.string.str_upload_image_hint, R.drawable.yi_chen_c, null, null, R.drawable.yi_chen_c));
        } else {
            mAuthPhotoList.add(new AuthPhoto("front", R.string.str_upload_image_hint, R.drawable.hu_dong_c, null, null, R.drawable.hu_dong_c));
        }
    }


    /**
     * 查看一尘互动认证信息
     */
    YBLoaderCallbacks<String> getYiChenHuDongAuthCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new GetAuthenticationInfoLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // Malformed JSON, a null bean or a null resultList throws; the exception is caught and
            // shown as a generic failure toast.
            try {
                if (!TextUtils.isEmpty(data)) {
                    LogUtil.e("zx 一尘互动认证信息", data);
                    YiChenHuDongAuthBean bean = new Gson().fromJson(data, YiChenHuDongAuthBean.class);
                    // 10000 is the success code; any other code shows the server's message.
                    if (bean.code == 10000) {
                        List<YiChenHuDongAuthBean.ResultListBean> resultList = bean.resultList;
                        if (resultList.size() > 0) {
                            YiChenHuDongAuthBean.ResultListBean resultListBean = resultList.get(0);
                            String yichengImgUrl = resultListBean.yichengImgUrl;
                            String interactionImgUrl = resultListBean.interactionImgUrl;
                            // Only the first result is used, and only the URL for this module; it
                            // goes to successHref, which onPhotoClick opens in Y or W state.
                            String a_imgUrl = MODULE_YC.equals(mModule)?yichengImgUrl:interactionImgUrl;
                            for (AuthPhoto photo : mAuthPhotoList) {
                                if ("front".equals(photo.type)) {
                                    photo.successHref = a_imgUrl;
                                }
                            }
                        }
                        // The adapter is refreshed only on the success code, so an empty response
                        // or an error leaves the slot without data.
                        mAuthAdapter.updatePhoto(mAuthPhotoList);
                    } else {
                        ToastUtil.showToast(bean.message);
                    }
                }
            } catch (Exception e) {
                ToastUtil.showToast("获取认证信息失败");
            }
        }
    };

    /**
     * 一尘互动认证
     */
    YBLoaderCallbacks<String> yichenInteractiveAuthCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int i, Bundle bundle) {
            return new YiChenInteractiveAuthLoader(getContext(), bundle);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String s) {
            try {

                // The HUD is dismissed first, so the spinner closes even when the body is empty or
                // parsing throws.
                mSubmitHud.dismiss();
                if (!TextUtils.isEmpty(s)) {
                    ReleaseReturnBean bean = new Gson().fromJson(s, ReleaseReturnBean.class);
                    // On success the screen closes; a failure code keeps it open with the server's
                    // message so the user can submit again.
                    if (bean.code == 10000) {
                        ToastUtil.showToast("提交成功，请耐心等待审核");
                        finish();
                    } else {
                        ToastUtil.showToast(bean.message);
                    }
                }
            } catch (Exception e) {
                ToastUtil.showToast("提交失败，请重试");
            }
        }
    };
}
