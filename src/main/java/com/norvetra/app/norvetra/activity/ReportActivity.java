/*
 * Lets the user report a goods listing. On creation it reads the goods id from the intent and
 * loads the listing summary through one loader, which fills the header views. On submit it checks
 * the description and phone, shows a spinner and starts an image upload in the base class. The
 * base class calls uploadImageResult with the uploaded picture string, which starts the commit
 * loader; a success code closes the screen. onClick must run first because it sets mComplainDesc,
 * mPhoneNum and mSubmitHud, which the upload result and the commit callback read later.
 */
package com.norvetra.app.norvetra.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.norvetra.app.MyApplication;
import com.norvetra.app.R;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.images.BaseImageActivity;
import com.norvetra.app.login.activity.LoginActivity;
import com.norvetra.app.utils.ImageUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.norvetra.bean.ReportBean;
import com.norvetra.app.norvetra.loader.ReportGoodsCommitLoader;
import com.norvetra.app.norvetra.loader.ReportInfoLoader;

/**
 * 商品举报
 */
public class ReportActivity extends BaseImageActivity implements View.OnClickListener {

    private CustomTitleView titleView;
    private TextView tv_goodsName, tv_minNum, tv_name, tv_level, tv_total_unitname, tv_unitname, tv_category,
            tv_dealPrice, tv_photoNum;
    private EditText et_complainDesc, et_phone;
    private ImageView iv_portrait, iv_v;
    private RelativeLayout rl_item_person, rl_root;
    private KProgressHUD mSubmitHud;
    /**
     * mOid is the goods id sent to both loaders. mPubUserId and mIsAnon stay null until the
     * summary loads, and they decide what a tap on the publisher row does.
     */
    private String mOrderId, mOid, mPubUserId, mIsAnon;

    /**
     * These are captured in onClick before the upload starts, so the request carries the text as
     * it was at tap time, even if the fields change during the upload.
     */
    private String mComplainDesc, mPhoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // getStringExtra returns null when an extra is missing, and a null mOid is then put into
        // both loader bundles as is.
        mOrderId = getIntent().getStringExtra("orderId");
        mOid = getIntent().getStringExtra("oid");
        initView();
        initData();
        addListener();
        initImageList(null);
    }

    @Override
    protected void pickImagesSuccess(int currentSize) {
        // The base class calls this after images are picked. The count and the cap of 3 fill the
        // format string, for example 2 and 3 after two picks.
        tv_photoNum.setText(String.format(getString(R.string.str_update_image_num), currentSize, getMaxUploadNum()));
    }

    @Override
    protected void uploadImageResult(String upLoadPicStr) {
        // This is the second half of submission, reached only after uploadImageToQiniuServer in
        // onClick finishes.
        Bundle mBundle = new Bundle();
        mBundle.putString("goodsId", mOid);
        mBundle.putString("content", mComplainDesc);
        mBundle.putString("contactWay", mPhoneNum);
        // A null or empty upload result becomes "", so the request always has a picUrls entry,
        // even with no pictures.
        mBundle.putString("picUrls", TextUtils.isEmpty(upLoadPicStr) ? "" : upLoadPicStr);
        // restartLoader drops any earlier loader with the same id, so a second submit always sends
        // a new request and does not reuse the old result.
        getSupportLoaderManager().restartLoader(reportGoodsLoaderCallbacks.hashCode(), mBundle, reportGoodsLoaderCallbacks);
    }

    @Override
    protected void initView() {
        tv_total_unitname = (TextView) findViewById(R.id.tv_total_unitname);
        tv_unitname = (TextView) findViewById(R.id.tv_unitname);
        tv_category = (TextView) findViewById(R.id.tv_category);

        iv_portrait = (ImageView) findViewById(R.id.iv_portrait);
        rl_item_person = (RelativeLayout) findViewById(R.id.rl_item_person);
        rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        titleView = (CustomTitleView) findViewById(R.id.custom_title);
        TextView tv_title = (TextView) titleView.findViewById(R.id.tv_title_center);
        tv_title.setText("举报");
        RecyclerView rl_photo = (RecyclerView) findViewById(R.id.rl_photo);
        tv_goodsName = (TextView) findViewById(R.id.tv_goodsName);
        tv_minNum = (TextView) findViewById(R.id.tv_minNum);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_level = (TextView) findViewById(R.id.tv_level);
        tv_dealPrice = (TextView) findViewById(R.id.tv_dealPrice);
        tv_photoNum = (TextView) findViewById(R.id.tv_photoNum);
        et_complainDesc = (EditText) findViewById(R.id.et_complainDesc);
        // The submit button is the only view routed to this activity's onClick. The title and
        // publisher row get their own listeners in addListener.
        findViewById(R.id.btn_sure).setOnClickListener(this);
        et_phone = (EditText) findViewById(R.id.et_phone);
        iv_v = (ImageView) findViewById(R.id.iv_v);

        // The column count comes from the base class. The grid shares mPickImageAdapter with the
        // base class's picking logic.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, getGridColumn());
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rl_photo.setLayoutManager(gridLayoutManager);
        rl_photo.setAdapter(mPickImageAdapter);

    }

    @Override
    protected void initData() {
        // The summary request is keyed only by the goods id.
        Bundle bundle = new Bundle();
        bundle.putString("oid", mOid);
        // The callbacks object's hash code is the loader id, the same pattern the submit loader
        // uses.
        getSupportLoaderManager().restartLoader(getReportInfoCallback.hashCode(), bundle, getReportInfoCallback);
    }

    @Override
    protected void addListener() {
        titleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {

            // The right title button does nothing here.
            @Override
            public void clickedRightButton() {

            }

            @Override
            public void clickedLeftButton() {
                finish();
            }
        });
        rl_item_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user goes to login whatever the anonymity. A logged-in user opens
                // the profile only when the publisher is marked "N"; "Y", or null before the
                // summary loads, does nothing.
                if (MyApplication.sharePreManager.getUserIsLogin()) {
                    if ("N".equals(mIsAnon)) {
                        Intent intent = new Intent(ReportActivity.this, PersonageDataActivity.class);
                        intent.putExtra("userId", mPubUserId);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(ReportActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 获取举报信息
     */
    LoaderManager.LoaderCallbacks<String> getReportInfoCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new ReportInfoLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // Null or empty data is ignored with no message.
            if (!TextUtils.isEmpty(data)) {
                try {
                    // The root is shown before parsing, so the screen appears even if the code is
                    // not 10000 or parsing throws.
                    rl_root.setVisibility(View.VISIBLE);
                    ReportBean bean = new Gson().fromJson(data, ReportBean.class);
                    if (bean.code == 10000) {
                        // Only the first entry is used. An empty list throws, and the catch below
                        // shows a toast.
                        ReportBean.ResultListBean resultListBean = bean.resultList.get(0);
                        mPubUserId = resultListBean.pubUserId;
                        mIsAnon = resultListBean.isAnon;
                        // "N" shows the portrait, nickname, badge and level. "Y" shows a
                        // placeholder and the anonymous label and hides the badge and level. Any
                        // other value leaves these views unchanged.
                        if ("N".equals(mIsAnon)) {
                            ImageUtils.loadRoundImage(resultListBean.portrait, iv_portrait, getResources().getDrawable(R.drawable.icon_user_portrait));
                            tv_name.setText(resultListBean.nickName);
                            iv_v.setVisibility(View.VISIBLE);
                            tv_level.setVisibility(View.VISIBLE);
                        } else if ("Y".equals(mIsAnon)) {
                            ImageUtils.loadRoundImage("", iv_portrait, getResources().getDrawable(R.drawable.icon_user_portrait));
                            tv_name.setText("匿名发布");
                            iv_v.setVisibility(View.GONE);
                            tv_level.setVisibility(View.GONE);
                        }
                        // Two leading spaces are added so the ImageSpan can replace the first one.
                        // For example, the title "Steel" becomes "  Steel", 7 chars: the colour
                        // span covers 0 to 7, the icon covers 0 to 1, and the second space
                        // separates the icon from the text.
                        SpannableString spannableString = new SpannableString("  " + resultListBean.title);
                        String colorString = resultListBean.color;
                        // Colour code "0" gives dark gray, "1" red and "2" blue. Any other value
                        // adds no span, so the TextView's default colour is used.
                        if ("0".equals(colorString)) {
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        } else if ("1".equals(colorString)) {
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#d9302e")), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        } else if ("2".equals(colorString)) {
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2D72D9")), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }

                        // Types "1" to "4" pick an icon. Any other type leaves drawable null, so
                        // setBounds throws and the catch shows the failure toast after the
                        // publisher views are already filled.
                        Drawable drawable = null;
                        String itemType = resultListBean.type;
                        if ("1".equals(itemType)) {
                            //买
                            drawable = getResources().getDrawable(R.drawable.ic_buy);
                        } else if ("2".equals(itemType)) {
                            //卖
                            drawable = getResources().getDrawable(R.drawable.ic_sell);
                        } else if ("3".equals(itemType)) {
                            //闪购
                            drawable = getResources().getDrawable(R.drawable.ic_flash_buy);
                        } else if ("4".equals(itemType)) {
                            //闪售
                            drawable = getResources().getDrawable(R.drawable.ic_flash_sell);
                        }
                        // The drawable needs explicit bounds, or ImageSpan measures and draws it
                        // at zero size.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        ImageSpan imageSpan = new ImageSpan(drawable);
                        spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_goodsName.setText(spannableString);
                        tv_minNum.setText(resultListBean.dealCnt);
                        tv_total_unitname.setText(resultListBean.unit);
                        // The unit is shown twice: alone after the minimum quantity, and as a
                        // "/unit" suffix for the price.
                        tv_unitname.setText("/" + resultListBean.unit);
                        tv_category.setText(resultListBean.categoryName);
                        String level = resultListBean.level;
                        // A missing or empty level shows as "1".
                        if (TextUtils.isEmpty(level)) {
                            tv_level.setText("1");
                        } else {
                            tv_level.setText(level);
                        }
                        tv_dealPrice.setText(resultListBean.dealPrice);
                    } else {
                        // For any code other than 10000, only the server message is shown. The
                        // root stays visible with its placeholder content.
                        ToastUtil.showToast(bean.message);
                    }
                } catch (Exception e) {
                    // Any parse or view failure in this block is logged and shown as one generic
                    // toast.
                    Log.e("ReportActivity", "report info load failed", e);
                    ToastUtil.showToast("加载举报信息失败");

                }

            }


        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    /**
     * 举报商品
     */
    LoaderManager.LoaderCallbacks<String> reportGoodsLoaderCallbacks = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // The args hold goodsId, content, contactWay and picUrls, built in uploadImageResult.
            return new ReportGoodsCommitLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // The spinner is dismissed before the data is checked, so it closes for empty, failed
            // or successful responses alike.
            mSubmitHud.dismiss();
            if (!TextUtils.isEmpty(data)) {
                try {
                    ReleaseReturnBean bean = new Gson().fromJson(data, ReleaseReturnBean.class);
                    // Only code 10000 closes the screen. Other codes show the server message, and
                    // parse exceptions are swallowed with no message.
                    if (10000 == bean.code) {
                        ToastUtil.showToast("举报成功");
                        finish();
                    } else {
                        ToastUtil.showToast(bean.message);
                    }
                } catch (Exception e) {

                }
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                // Input is trimmed, so whitespace-only text counts as empty and stops submission
                // with a prompt.
                mComplainDesc = et_complainDesc.getText().toString().trim();
                if (TextUtils.isEmpty(mComplainDesc)) {
                    ToastUtil.showToast("请输入举报内容");
                    return;
                }
                mPhoneNum = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(mPhoneNum)) {
                    ToastUtil.showToast("请输入联系方式");
                    return;
                }
                // After the empty checks, the phone must also pass Utils.isMobile, or submission
                // stops here.
                if (!Utils.isMobile(mPhoneNum)) {
                    ToastUtil.showToast("请检查输入的手机号码是否正确");
                    return;
                }
                // Each valid tap creates a new spinner and replaces the field, so the commit
                // callback dismisses the latest one.
                mSubmitHud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel("请等待...").setCancellable(true);
                mSubmitHud.show();
                // The commit loader is not started here. It starts only when the upload calls back
                // into uploadImageResult.
                uploadImageToQiniuServer("report");
                break;
        }
    }

    @Override
    protected int getMaxUploadNum() {
        // Picking is capped at three images, and this value also fills the counter text in
        // pickImagesSuccess.
        return 3;
    }
}
