/*
 * Shows the evaluation details for one order and goods item, identified by the intent extras
 * orderId and goodsId. initData sends both ids to a loader restarted under the callback's hash
 * code. onLoadFinished parses the JSON reply and fills the title, quantity, nickname, level,
 * price, reason text and a row of images. The goods title is a SpannableString whose colour and
 * leading icon come from the server's color and type codes. Any exception while parsing or binding
 * is caught without a message, so binding stops at that point and the views keep what they already
 * had.
 */
package com.norvetra.app.wode.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.utils.ImageUtils;
import com.norvetra.app.utils.LogUtil;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.wode.bean.GetExplainBean;
import com.norvetra.app.wode.loader.GetExpalinLoader;

import java.util.List;

/**
 * 功能:查看评价信息
 */
public class ExplainActivity extends BaseActivity {


    private CustomTitleView titleView;

    /**
     * Read from the launching intent; they are null if the extra is absent and are passed to the
     * loader as they are.
     */
    private String mOrderId;
    private String mGoodsId;

    private TextView tv_goodsName, tv_minNum, tv_nickname, tv_level, tv_dealPrice, tv_reason;
    private LinearLayout ll_appraise_goods_pic_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explain);
        mOrderId = getIntent().getStringExtra("orderId");
        mGoodsId = getIntent().getStringExtra("goodsId");
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        titleView = (CustomTitleView) findViewById(R.id.ctv_custom_title_bar);
        tv_goodsName = (TextView) findViewById(R.id.tv_goodsName);
        tv_minNum = (TextView) findViewById(R.id.tv_minNum);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_level = (TextView) findViewById(R.id.tv_level);
        tv_dealPrice = (TextView) findViewById(R.id.tv_dealPrice);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        ll_appraise_goods_pic_container = (LinearLayout) findViewById(R.id.ll_appraise_goods_pic_container);
    }

    @Override
    protected void initData() {
        LogUtil.e("qc 请求数据", "请求数据啦");
        Bundle bundle=new Bundle();
        bundle.putString("orderId",mOrderId);
        bundle.putString("goodsId",mGoodsId);
        // Restarting under the callback's hash code replaces any earlier request from this screen.
        getSupportLoaderManager().restartLoader(getExplainCallback.hashCode(), bundle, getExplainCallback);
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


    /**
     * 获取网络请求中的回调接口
     */
    LoaderManager.LoaderCallbacks<String> getExplainCallback = new LoaderManager.LoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int id, @Nullable Bundle args) {
            return new GetExpalinLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String response) {
            try {
                if (!TextUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    GetExplainBean explainBean = gson.fromJson(response, GetExplainBean.class);
                    // Only code 10000 fills the views; other codes show the server's message in a
                    // toast.
                    if (explainBean.code == 10000) {
                        GetExplainBean.ResultObjectBean explainBeanResultObject = explainBean.resultObject;
                        GetExplainBean.ResultObjectBean.GoodsBean goodsBean = explainBeanResultObject.goods;
                        GetExplainBean.ResultObjectBean.XplainBean xplainBean = explainBeanResultObject.xplain;

                        //商品名称
                        Drawable drawable = null;
                        // Two leading spaces reserve room: the first character is later covered by
                        // the type icon, and the second keeps a gap before the title. A null title
                        // shows as the text "null".
                        SpannableString spannableString = new SpannableString("  " + goodsBean.title);
                        String color = goodsBean.color;
                        LogUtil.e("qc color", color + ".......");
                        // Color codes "0", "1" and "2" paint the whole string dark grey, red or
                        // blue; any other value keeps the TextView's default colour.
                        if ("0".equals(color)) {
                            //深灰色
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        } else if ("1".equals(color)) {
                            //红色
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5151")), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        } else if ("2".equals(color)) {
                            //蓝色
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#248cce")), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                        String type = goodsBean.type;
                        // Types "1" to "4" pick the buy, sell, quick-buy and quick-sell icons; any
                        // other value leaves drawable null, and the title is shown without an
                        // icon.
                        if ("1".equals(type)) {
                            //求购
                            drawable = getResources().getDrawable(R.drawable.ic_buy);
                        } else if ("2".equals(type)) {
                            //出售
                            drawable = getResources().getDrawable(R.drawable.ic_sell);
                        } else if ("3".equals(type)) {
                            //快速求购
                            drawable = getResources().getDrawable(R.drawable.ic_flash_buy);
                        } else if ("4".equals(type)) {
                            //快速出售
                            drawable = getResources().getDrawable(R.drawable.ic_flash_sell);
                        }
                        if (drawable != null) {
                            // ImageSpan draws nothing useful without bounds; using the intrinsic
                            // size draws the icon at its natural size.
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            //要让图片替代指定的文字就要用到ImageSpan
                            ImageSpan imgSpan = new ImageSpan(drawable);
                            //开始替换，注意第2和第3个参数表示从哪里开始替换到哪里替换结束（start和end）
                            //最后一个参数类似数学中的集合,[start,end)
                            spannableString.setSpan(imgSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        tv_goodsName.setText(spannableString);
                        // Concatenated as text, e.g. dealCnt 5 and unitName "kg" give "(5kg)".
                        tv_minNum.setText("(" + goodsBean.dealCnt + goodsBean.unitName + ")");
                        tv_nickname.setText(explainBeanResultObject.xplain.nickname);
                        String levelStr = goodsBean.level;
                        // An empty or null level is shown as "1".
                        if (TextUtils.isEmpty(levelStr)) {
                            tv_level.setText("1");
                        } else {
                            tv_level.setText(levelStr);
                        }
                        tv_dealPrice.setText(goodsBean.dealPrice);
                        tv_reason.setText(xplainBean.content);
                        List<String> picList = xplainBean.picUrlList;
                        // Clearing first stops images from an earlier delivery from piling up when
                        // the callback runs again.
                        ll_appraise_goods_pic_container.removeAllViews();
                        // An empty list hides the image row; otherwise each URL adds one view.
                        if (picList.size() > 0) {
                            //有图，展示 ll_appraise_goods_pic_container
                            ll_appraise_goods_pic_container.setVisibility(View.VISIBLE);
                            for (int i = 0; i < picList.size(); i++) {
                                ImageView imageView = new ImageView(ExplainActivity.this);
                                // Each image is a 110dp square with a 10dp left margin, converted
                                // to pixels for the current screen density.
                                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(Utils.dp2px(ExplainActivity.this, 110.0F), Utils.dp2px(ExplainActivity.this, 110.0F));
                                linearParams.leftMargin = Utils.dp2px(ExplainActivity.this, 10.0F);
                                imageView.setLayoutParams(linearParams);
                                // Loaded asynchronously, with the default picture passed in for
                                // use until the real image arrives.
                                ImageUtils.asyncLoadImage(picList.get(i), imageView, getResources().getDrawable(R.drawable.morentupian));
                                ll_appraise_goods_pic_container.addView(imageView);
                            }
                        } else {
                            //无图，隐藏 ll_appraise_goods_pic_container
                            ll_appraise_goods_pic_container.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtil.showToast(explainBean.message);
                    }
                }
            } catch (Exception e) {

            }
        }

        // Nothing to release, because the callback keeps no reference to the loader's data.
        @Override
        public void onLoaderReset(@NonNull Loader<String> loader) {

        }
    };

}
