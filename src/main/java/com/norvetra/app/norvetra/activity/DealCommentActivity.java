/*
 * Lets the user rate and comment on the deal behind one order, optionally with up to three
 * pictures. onCreate reads goodsId, orderId and type. initData loads the order details through
 * getDealCommentSuccessCallback and binds the picture grid. Pressing the confirm button needs a
 * nonzero star level, takes the trimmed comment text and starts the image upload.
 * uploadImageResult then posts score, text and picture URLs through commitCommentCallback. On code
 * 10000, it opens CommentSuccessActivity with the same ids and finishes. A TextWatcher keeps the
 * comment within a UTF-8 byte limit.
 */
package com.norvetra.app.norvetra.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.images.BaseImageActivity;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ImageUtils;
import com.norvetra.app.utils.LogUtil;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.widgets.RutoRatingBar;
import com.norvetra.app.norvetra.bean.DealCommentSuccessBean;
import com.norvetra.app.norvetra.loader.CommitCommentLoader;
import com.norvetra.app.norvetra.loader.DealCommentSuccessLoader;

import java.nio.charset.StandardCharsets;

public class DealCommentActivity extends BaseImageActivity implements View.OnClickListener {

    /**
     * Counted in UTF-8 bytes, not chars: a CJK character takes 3 bytes, so about 33 of them fit.
     */
    private static final int COMMENT_CHAR_LIMIT = 100;
    private RelativeLayout rl_root;
    private CustomTitleView titleView;
    private ImageView iv_loading;
    private TextView tv_goodsName, tv_minNum, tv_total_unitname, tv_unitname, tv_dealPrice, tv_category, tv_name, tv_level, tv_photoNum;
    /**
     * Filled only when the detail load succeeds; the profile row click reads userId from it.
     */
    private DealCommentSuccessBean.ResultObjectBean resultObject;
    private RecyclerView rl_photo;
    private EditText mEt_commentDesc;
    private ImageView iv_portrait;

    /**
     * Mirror of the editor text set in onTextChanged, which afterTextChanged measures.
     */
    private String mCommentContent = "";
    /**
     * Trimmed snapshot taken when confirm is pressed and sent as the comment content.
     */
    private String mCommentDesc;
    private String mGoodsId;
    private String mOrderId;
    /**
     * Star rating cut down to an int; 0 means not rated and blocks submitting.
     */
    private int level;
    /**
     * Intent value; "1" or "3" hides the picture grid and its counter in initView.
     */
    private String type;
    /**
     * Last rating value seen, so the same value is not applied twice.
     */
    private float xingCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View layoutView = View.inflate(this, R.layout.activity_dealcomment, null);
        AutoUtils.auto(layoutView);
        setContentView(layoutView);
        mGoodsId = getIntent().getStringExtra("goodsId");
        mOrderId = getIntent().getStringExtra("orderId");
        type = getIntent().getStringExtra("type");
        initView();
        initData();
        addListener();
        initImageList(null);
    }

    @Override
    protected int getMaxUploadNum() {
        // Limit of three pictures, also shown as the maximum in the counter text.
        return 3;
    }

    @Override
    protected void pickImagesSuccess(int mUploadImgCount) {
        // Fills the counter string with the picked count and the limit of 3.
        tv_photoNum.setText(String.format(getString(R.string.str_update_image_num), mUploadImgCount, getMaxUploadNum()));
    }

    @Override
    protected void initView() {
        rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        iv_loading = (ImageView) findViewById(R.id.iv_loading);
        titleView = (CustomTitleView) findViewById(R.id.title_view);
        rl_photo = findViewById(R.id.rl_photo);
        tv_photoNum = (TextView) findViewById(R.id.tv_photoNum);
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("1") || type.equals("3")) {
                rl_photo.setVisibility(View.GONE);
                tv_photoNum.setVisibility(View.GONE);
            }
        }else {
            rl_photo.setVisibility(View.VISIBLE);
        }
        tv_goodsName = (TextView) findViewById(R.id.tv_goodsName);
        tv_minNum = (TextView) findViewById(R.id.tv_minNum);
        tv_total_unitname = (TextView) findViewById(R.id.tv_total_unitname);
        tv_unitname = (TextView) findViewById(R.id.tv_unitname);
        tv_dealPrice = (TextView) findViewById(R.id.tv_dealPrice);
        tv_category = (TextView) findViewById(R.id.tv_category);
        RutoRatingBar ratingBar = findViewById(R.id.ratingBar);
        ratingBar.setClickable(true);
        ratingBar.setOnRatingChangeListener((ratingCount) -> {
            // Only a changed rating is applied; level drops the fraction, e.g. 3.5 stars gives
            // level 3.
            if (xingCount != ratingCount) {
                xingCount = ratingCount;
                ratingBar.setStar(ratingCount);
                level = (int) ratingCount;
            }
        });
        mEt_commentDesc = findViewById(R.id.et_commentDesc);
        iv_portrait = findViewById(R.id.iv_portrait);
        tv_level = findViewById(R.id.tv_level);
        tv_name = findViewById(R.id.tv_name);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        findViewById(R.id.rl_item).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        iv_loading.setVisibility(View.VISIBLE);
        Glide.with(this).asGif().load(R.drawable.loading).into(iv_loading);
        Bundle bundle = new Bundle();
        bundle.putString("orderId", mOrderId);
        bundle.putString("goodsId", mGoodsId);
        // The loader id comes from the callback's hash code; the order details arrive in
        // getDealCommentSuccessCallback.
        getSupportLoaderManager().restartLoader(getDealCommentSuccessCallback.hashCode(), bundle, getDealCommentSuccessCallback);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, getGridColumn());
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rl_photo.setLayoutManager(gridLayoutManager);
        rl_photo.setAdapter(mPickImageAdapter);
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

        mEt_commentDesc.setOnEditorActionListener((v, actionId, event) -> {
            // Editor actions carrying an Enter key event are consumed, so Enter does not act on
            // the field; any other action passes through.
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                return true;
            }
            return false;
        });

        mEt_commentDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Holds the whole new text before afterTextChanged runs.
                mCommentContent = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int selectEnd = mEt_commentDesc.getSelectionEnd();
                // Byte size of the full text, compared with the 100-byte limit.
                int size = mCommentContent.getBytes(StandardCharsets.UTF_8).length;
                if (size > COMMENT_CHAR_LIMIT) {
                    ToastUtil.showToast("您超出了评论的字数限制，请调整");
                    // Walks back from the cursor one code point at a time, subtracting each one's
                    // UTF-8 size until the excess is covered, then deletes that range. For
                    // example, with 102 bytes and a 3-byte character just before the cursor, over
                    // is 2, one step takes 3 bytes off, and 99 bytes remain. Stepping by charCount
                    // keeps surrogate pairs whole.
                    int over = size - COMMENT_CHAR_LIMIT;
                    int start = selectEnd;
                    while (start > 0 && over > 0) {
                        int cp = Character.codePointBefore(s, start);
                        over -= new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8).length;
                        start -= Character.charCount(cp);
                    }
                    // Nothing is deleted when the cursor sits at 0. Deleting from s fires this
                    // watcher again on the shorter text.
                    if (start < selectEnd) {
                        s.delete(start, selectEnd);
                    }
                }
            }
        });
    }

    @Override
    protected void uploadImageResult(String result) {
        Bundle bundle = new Bundle();
        bundle.putString("goodsId", mGoodsId);
        bundle.putString("orderId", mOrderId);
        // Score goes out as the integer level in text form.
        bundle.putString("score", "" + level);
        bundle.putString("content", mCommentDesc);
        // Without an upload result, picUrls and dealStatus are both sent empty; with one,
        // dealStatus is "2".
        bundle.putString("picUrls", (!TextUtils.isEmpty(result)) ? result : "");
        bundle.putString("dealStatus", (!TextUtils.isEmpty(result)) ? "2" : "");
        getSupportLoaderManager().restartLoader(commitCommentCallback.hashCode(), bundle, commitCommentCallback);
    }

    LoaderManager.LoaderCallbacks<String> commitCommentCallback = new LoaderManager.LoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new CommitCommentLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // The spinner is hidden for any outcome; an empty response ends here without a
            // message.
            iv_loading.setVisibility(View.GONE);
            if (TextUtils.isEmpty(data)) return;
            try {
                Gson gson = new Gson();
                ReleaseReturnBean dealReturnBean = gson.fromJson(data, ReleaseReturnBean.class);
                // On success, the result screen opens with the same ids and this screen closes.
                if (dealReturnBean.code == 10000) {
                    Intent intent = new Intent(DealCommentActivity.this, CommentSuccessActivity.class);
                    intent.putExtra("goodsId", mGoodsId);
                    intent.putExtra("orderId", mOrderId);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.showToast(dealReturnBean.message);
                }
            } catch (Exception e) {
                ToastUtil.showToast("评论提交失败，请重试");
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    LoaderManager.LoaderCallbacks<String> getDealCommentSuccessCallback = new LoaderManager.LoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new DealCommentSuccessLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            iv_loading.setVisibility(View.GONE);
            if (TextUtils.isEmpty(data)) return;
            try {
                Gson gson = new Gson();
                DealCommentSuccessBean dealCommentSuccessBean = gson.fromJson(data, DealCommentSuccessBean.class);
                if (dealCommentSuccessBean.code == 10000) {
                    rl_root.setVisibility(View.VISIBLE);
                    resultObject = dealCommentSuccessBean.resultObject;
                    //开头留出位置，下面会把Spannable[0，1)替换成类型图标
                    SpannableString span = new SpannableString("  " + resultObject.title);
                    String color = resultObject.color;
                    LogUtil.e("qc color", color + ".......");
                    // Colors "0", "1" and "2" each set a fixed color over the whole title; any
                    // other value keeps the default text color.
                    if ("0".equals(color)) {
                        //设置前景色
                        span.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, span.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    } else if ("1".equals(color)) {
                        //设置前景色
                        span.setSpan(new ForegroundColorSpan(Color.parseColor("#d9302e")), 0, span.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    } else if ("2".equals(color)) {
                        //设置前景色
                        span.setSpan(new ForegroundColorSpan(Color.parseColor("#2D72D9")), 0, span.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }


                    // This local type is the deal type from the response and shadows the intent
                    // field of the same name.
                    String type = resultObject.type;

                    Drawable drawable = null;
                    // Types "1" to "4" each pick their own icon.
                    if ("1".equals(type)) {
                        drawable = getResources().getDrawable(R.drawable.ic_buy);
                    } else if ("2".equals(type)) {
                        drawable = getResources().getDrawable(R.drawable.ic_sell);
                    } else if ("3".equals(type)) {
                        drawable = getResources().getDrawable(R.drawable.ic_flash_buy);
                    } else if ("4".equals(type)) {
                        drawable = getResources().getDrawable(R.drawable.ic_flash_sell);
                    }
                    // Bounds at the drawable's intrinsic size are set because an ImageSpan draws
                    // the drawable within its bounds.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    // EXCLUSIVE_EXCLUSIVE over [0, 1) makes the icon replace only the first
                    // placeholder space.
                    span.setSpan(new ImageSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//把Spannable[0，1)替换成图片

                    tv_goodsName.setText(span);
                    tv_minNum.setText(resultObject.dealcnt);
                    tv_total_unitname.setText(resultObject.unitname);
                    tv_unitname.setText("/" + resultObject.unitname);
                    tv_dealPrice.setText(resultObject.dealprice);
                    tv_category.setText(resultObject.category);
                    tv_name.setText(resultObject.nickName);
                    tv_level.setText(resultObject.level);
                    // An empty portrait shows the default icon; otherwise, the portrait is loaded
                    // rounded, with the default icon passed as its fallback.
                    if ("".equals(resultObject.portrait))
                        iv_portrait.setImageDrawable(getResources().getDrawable(R.drawable.icon_user_portrait));
                    else
                        ImageUtils.loadRoundImage(resultObject.portrait, iv_portrait, getResources().getDrawable(R.drawable.icon_user_portrait));
                } else {
                    ToastUtil.showToast(dealCommentSuccessBean.message);
                }
            } catch (Exception e) {
                ToastUtil.showToast("订单信息加载失败");
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure://评论
                // Submitting is blocked until a star level of at least 1 has been set.
                if (level == 0.0) {
                    ToastUtil.showToast("请评级");
                    return;
                }
                iv_loading.setVisibility(View.VISIBLE);
                // The text is fixed here, before the upload starts, for uploadImageResult to send.
                mCommentDesc = mEt_commentDesc.getText().toString().trim();
                // Starts the picture upload; the comment is sent later from uploadImageResult.
                uploadImageToQiniuServer("comment");
                break;
            case R.id.rl_item:
                Intent intent = new Intent(this, PersonageDataActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The userId comes from the order details loaded in getDealCommentSuccessCallback.
                intent.putExtra("userId", resultObject.userId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        iv_loading.setVisibility(View.GONE);
    }
}
