/*
 * Shows the detail of a submitted order comment together with the goods and the other user's
 * header, loaded once when the screen opens. onCreate inflates the layout, passes the tree through
 * AutoUtils.auto and reads the orderId and goodsId extras. It then runs initView, initData and
 * addListener in that order. initData starts the detail loader, and onLoadFinished parses its JSON
 * with Gson to fill the rating, comment text, photo grid, coloured title with its type icon, deal
 * count, price, units and user header. It keeps resultObject so that onClick can open the user's
 * profile, and tapping the header does nothing before a load with code 10000.
 */
package com.norvetra.app.norvetra.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ImageUtils;
import com.norvetra.app.utils.LogUtil;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.norvetra.adapter.CommentDetailAdapter;
import com.norvetra.app.norvetra.bean.CommentDetailBean;
import com.norvetra.app.norvetra.loader.GetDatailCommentLoader;

import java.util.List;

/**
 * 评论成功
 */

public class OrderCommentSuccessActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Taken from the intent extras in onCreate and handed to the loader in a Bundle under the same
     * keys; either is null if its extra is missing.
     */
    private String mOrderId;
    private String mGoodsId;
    private CustomTitleView titleView;
    private EditText mEt_commentDesc;
    private TextView tv_goodsName;
    private TextView tv_photoNum;
    private RecyclerView rl_photo;
    private TextView tv_minNum;
    private TextView tv_dealPrice;
    private TextView tv_category;
    private ScrollView scrollView;
    private RatingBar ratingBar;

    private RelativeLayout rl_item;
    private ImageView iv_portrait;
    private TextView tv_level;
    /**
     * Assigned only on a response with code 10000; onClick uses null here to ignore header taps
     * until data is present.
     */
    private CommentDetailBean.ResultObjectBean resultObject;
    private TextView tv_name;
    private RelativeLayout rl_root;
    /**
     * The unit is shown in two places: plain next to the total count, and with a leading slash
     * next to the price.
     */
    private TextView tv_unitname;
    private TextView tv_total_unitname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tree is inflated with no parent so that AutoUtils.auto can process it before it
        // becomes the content view.
        View inflate = View.inflate(this, R.layout.activity_ordercommentsuccess, null);
        AutoUtils.auto(inflate);
        setContentView(inflate);
        mOrderId = getIntent().getStringExtra("orderId");
        mGoodsId = getIntent().getStringExtra("goodsId");
        // Views have to be bound before initData, which configures rl_photo and starts the loader
        // whose callback writes into them.
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        tv_total_unitname=findViewById(R.id.tv_total_unitname);
        tv_unitname=findViewById(R.id.tv_unitname);
        rl_root=findViewById(R.id.rl_root);
        titleView = (CustomTitleView) findViewById(R.id.titleView);
        tv_goodsName=findViewById(R.id.tv_goodsName);
        tv_photoNum=findViewById(R.id.tv_photoNum);
        tv_minNum=findViewById(R.id.tv_minNum);
        tv_dealPrice=findViewById(R.id.tv_dealPrice);
        tv_category=findViewById(R.id.tv_category);
        scrollView=findViewById(R.id.scrollView);
        ratingBar=findViewById(R.id.ratingBar);
        iv_portrait=findViewById(R.id.iv_portrait);
        tv_name=findViewById(R.id.tv_name);
        tv_level=findViewById(R.id.tv_level);
        rl_item=findViewById(R.id.rl_item);
        // Only rl_item gets a click listener, and onClick only handles that id.
        rl_item.setOnClickListener(this);
        mEt_commentDesc=findViewById(R.id.et_commentDesc);
        rl_photo = findViewById(R.id.rl_photo);
    }

    @Override
    protected void initData() {
        Bundle bundle = new Bundle();
        bundle.putString("orderId",mOrderId);
        bundle.putString("goodsId",mGoodsId);
        // The callback's hashCode is the loader id. restartLoader discards any loader running
        // under it, and onCreateLoader builds a GetDatailCommentLoader from this bundle.
        getSupportLoaderManager().restartLoader(getDetailCommentCallback.hashCode(), bundle, getDetailCommentCallback);

        // Sets up a five-column vertical grid for photos; onLoadFinished sets a new one of the
        // same shape when it attaches the adapter.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rl_photo.setLayoutManager(layoutManager);
    }

    @Override
    protected void addListener() {
        titleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                // The back button closes the screen; the right title button does nothing here.
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });
    }
    /**
     * 獲取評論詳情
     */
    LoaderManager.LoaderCallbacks<String> getDetailCommentCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int i, Bundle bundle) {
            return new GetDatailCommentLoader(getContext(), bundle);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // Nothing happens for a null or empty response, and no message is shown.
            if (!TextUtils.isEmpty(data)) {
                // Any exception in this block, such as a non-numeric score, ends the fill-in,
                // is logged and shows the data error. Views not yet set keep their layout values.
                try {
                    // The root is shown before parsing, so it stays visible even if code is not
                    // 10000 or the parse fails.
                    rl_root.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    CommentDetailBean result = gson.fromJson(data, CommentDetailBean.class);
                    if (result.code == 10000) {
                        resultObject = result.resultObject;
                        CommentDetailBean.ResultObjectBean.ComdBean comd = result.resultObject.comd;
                        if(comd != null){
                            String score = comd.score;
                            if (!TextUtils.isEmpty(score)){
                                // A score of "5" sets five stars and turns the bar into a
                                // read-only indicator. An empty score leaves the bar editable.
                                ratingBar.setRating(Integer.parseInt(score));
                                ratingBar.setIsIndicator(true);
                            }else {
                                ratingBar.setIsIndicator(false);
                            }
                            mEt_commentDesc.setText(comd.content);

                            List picList = comd.picList;
                            // For example, three pictures give "图片(3/3)", because the denominator
                            // is fixed text. An empty list hides both the label and the grid.
                            if (picList.size()>0){
                                tv_photoNum.setText("图片("+picList.size()+"/3)");
                                GridLayoutManager layoutManager = new GridLayoutManager(OrderCommentSuccessActivity.this, 5);
                                layoutManager.setOrientation(GridLayoutManager.VERTICAL);
                                rl_photo.setLayoutManager(layoutManager);
                                CommentDetailAdapter adapter = new CommentDetailAdapter(picList,OrderCommentSuccessActivity.this);
                                rl_photo.setAdapter(adapter);
                            }else {
                                tv_photoNum.setVisibility(View.GONE);
                                rl_photo.setVisibility(View.GONE);
                            }
                        }

                        // The two leading spaces make room for the type icon on the first and a
                        // gap on the second. For example, the title "Tea" becomes "  Tea", which
                        // is 5 long: the colour covers 0..5 and the icon 0..1.
                        SpannableString span = new SpannableString("  " + result.resultObject.title);
                        String color = result.resultObject.color;
                        LogUtil.e("qc color",color+".......");//0为灰，1为红，2为蓝
                        // Color values other than these three apply no span, so the TextView keeps
                        // its own text colour.
                        if ("0".equals(color)){
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
                            span.setSpan(colorSpan,0,span.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        }else if ("1".equals(color)){
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#d9302e"));
                            span.setSpan(colorSpan,0,span.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        }else if ("2".equals(color)){
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#2D72D9"));
                            span.setSpan(colorSpan,0,span.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                        Drawable drawable = null;
                        String type = result.resultObject.type;
                        // Only types 1 to 4 get an icon. Any other value leaves drawable null, and
                        // the title keeps two blank leading spaces.
                        if ("1".equals(type)){
                            drawable = getResources().getDrawable(R.drawable.ic_buy);
                        }else if ("2".equals(type)){
                            drawable = getResources().getDrawable(R.drawable.ic_sell);
                        }else if ("3".equals(type)){
                            drawable = getResources().getDrawable(R.drawable.ic_flash_buy);
                        }else if ("4".equals(type)){
                            drawable = getResources().getDrawable(R.drawable.ic_flash_sell);
                        }
                        if (drawable != null) {
                            // The bounds are set to the intrinsic size because ImageSpan draws
                            // within the drawable's bounds.
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            span.setSpan(new ImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        tv_goodsName.setText(span);
                        // Count and unit sit in separate views: dealcnt "10" with unitname "kg"
                        // shows "10" and "kg" here and "/kg" beside the price.
                        tv_minNum.setText(resultObject.dealcnt);
                        tv_dealPrice.setText(resultObject.dealprice);
                        tv_category.setText(resultObject.category);
                        tv_total_unitname.setText(resultObject.unitname);
                        tv_unitname.setText("/"+resultObject.unitname);
                        tv_name.setText(resultObject.nickName);
                        tv_level.setText(resultObject.level);
                        // Only the exact empty string shows the default portrait at once. Every
                        // other value goes to ImageUtils.loadRoundImage, with the default drawable
                        // passed along.
                        if("".equals(resultObject.portrait)) {
                            iv_portrait.setImageDrawable(getResources().getDrawable(R.drawable.icon_user_portrait));
                        }else {
                            ImageUtils.loadRoundImage(resultObject.portrait,
                                    iv_portrait, getResources().getDrawable(R.drawable.icon_user_portrait));
                        }
                    } else {
                        // A code other than 10000 only shows the server message, and resultObject
                        // keeps its earlier value.
                        ToastUtil.showToast(result.message);
                    }

                } catch (Exception e) {
                    // The exception text goes only to the log; the user sees the generic
                    // data-error string.
                    LogUtil.e("OrderCommentSuccess", "comment detail fill failed: " + e);
                    ToastUtil.showToast(getString(R.string.str_data_error));
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_item:
                // Header taps are ignored until a successful load has set resultObject.
                if (resultObject == null) {
                    break;
                }
                // Opens the loaded user's profile in a new task, passing their userId as the
                // extra.
                Intent intent = new Intent(this, PersonageDataActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("userId", resultObject.userId);
                startActivity(intent);
                break;
        }
    }
}
