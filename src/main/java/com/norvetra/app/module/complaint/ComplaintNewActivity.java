/*
 * Shows a complaint form for one order and submits it. onCreate reads the order identifiers from
 * the launching intent and creates the presenters. Then initView binds the widgets, initData
 * builds three image pickers and requests the order details and the reason list, and addListener
 * wires the clicks and the description counter. ComplaintPresenter reports back through
 * showComplaintInfo, showComplaintReasonList, showSaveComplaintResult and showError. To submit,
 * save checks the form, then uploads the chat, call and (if any) goods screenshots one after
 * another inside nested callbacks, and sends every text value and upload result in a single save
 * request.
 */
package com.norvetra.app.module.complaint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.dialog.ReasonBottomDialog;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.images.MultiImageOptions;
import com.norvetra.app.module.options.IconTypeOptions;
import com.norvetra.app.qiniu.contract.QiNiuContract;
import com.norvetra.app.qiniu.contract.QiNiuPresenter;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.utils.NoDoubleClickUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.wode.activity.ComplainDealActivity;
import com.norvetra.app.wode.bean.ComplainInfoBean;
import com.norvetra.app.norvetra.activity.PersonageDataActivity;
import com.norvetra.app.norvetra.bean.RefundReasonBean;

import java.util.List;

/**
 * Acts as the presenter's SView for loaded data and errors. Upload results reach save through the
 * MultiImageOptions listeners rather than through the QiNiuContract.View callbacks.
 */
public class ComplaintNewActivity extends BaseActivity implements View.OnClickListener, ComplaintContract.SView, QiNiuContract.View {
    /**
     * The FROM_ tags are the second argument of uploadImageToQiniuServer, one per picker, while
     * UPLOAD_TYPE is the first argument for all three uploads.
     */
    private static final String FROM_CHAT = "chat";
    private static final String FROM_CALL = "call";
    private static final String FROM_GOODS = "goods";
    private static final String UPLOAD_TYPE = "complain";
    /**
     * Caps the description through a LengthFilter and is the denominator of the counter, so 37
     * typed characters show as "37/100".
     */
    private static final int CHAR_MAX = 100;

    private ComplaintPresenter mComplaintPresenter;
    private ImageView mAvatarView, mStampCoverView;
    private TextView mNicknameView, mLevelView, mUserTagView, mStampTitleView, mPriceView;
    private TextView mAmountView, mCategoryView, mConditionView, mTradeNumView, mReasonView;
    private EditText mDescEditText;
    private TextView mInputNumView, mChatImageNumView, mGoodsImageNumView;
    private RecyclerView mChatRecyclerview, mCallRecyclerView, mGoodsRecyclerView;
    private MultiImageOptions mChatOptions, mCallOptions, mGoodsOptions;

    /**
     * Stays null until a reason request succeeds, and is then handed to the reason dialog as it
     * is.
     */
    private List<RefundReasonBean.ResultListBean> mReasonList;
    private KProgressHUD mSubmitHud;
    /**
     * Filled from the order details; while it is empty, tapping the user info block does nothing.
     */
    private String mPublisherUserId;

    /**
     * orderId holds the "oid" extra and orderNum holds the "orderId" extra, so the field names and
     * the intent keys are crossed.
     */
    private String orderId;
    private String orderNum;
    private String adOrdersId;
    private String cType;

    /**
     * Puts oid under "oid", num under "orderId", adOrdersId under "adordersId" and type under
     * "ctype"; onCreate reads the same four keys back, so both sides must change together.
     */
    public static void start(Context context, String oid, String num, String adOrdersId, String type) {
        Intent intent = new Intent(context, ComplaintNewActivity.class);
        intent.putExtra("oid", oid);
        intent.putExtra("orderId", num);
        intent.putExtra("adordersId", adOrdersId);
        intent.putExtra("ctype", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(this, R.layout.activity_complaint_new, null);
        AutoUtils.auto(rootView);
        setContentView(rootView);
        // One HUD is created here and reused for every submit. save shows it, and
        // showSaveComplaintResult or showError hides it; because it is cancellable the user can
        // also dismiss it.
        mSubmitHud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("请等待...").setCancellable(true);

        this.orderId = getIntent().getStringExtra("oid");
        // The "orderId" extra is the value start received as num, and submitComplaint later sends
        // it as "orderId".
        this.orderNum = getIntent().getStringExtra("orderId");
        this.adOrdersId=getIntent().getStringExtra("adordersId");
        this.cType=getIntent().getStringExtra("ctype");

        // Uses the SView constructor, so this presenter can serve only the reason, detail and save
        // requests.
        mComplaintPresenter = new ComplaintPresenter(this, getSupportLoaderManager(), this);
        QiNiuPresenter qiNiuPresenter = new QiNiuPresenter(this, getSupportLoaderManager(), this);
        // Asks for an upload token as soon as the screen opens; the presenter is only held in this
        // local variable.
        qiNiuPresenter.getQiNiuToken(null);

        // initView has to run first, because initData gives the pickers their RecyclerViews and
        // addListener uses mDescEditText.
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        mAvatarView = findViewById(R.id.iv_user_avatar);//用户头像
        mNicknameView = findViewById(R.id.tv_nickname);//用户昵称
        mLevelView = findViewById(R.id.tv_grade);//用户等级
        mUserTagView = findViewById(R.id.tv_user_tag);//认证标签
        mStampCoverView = findViewById(R.id.iv_stamp_cover);//商品图片
        mStampTitleView = findViewById(R.id.tv_goods_title);//商品标题
        mPriceView = findViewById(R.id.tv_price);//价格
        mAmountView = findViewById(R.id.tv_amount);//付款总额
        mCategoryView = findViewById(R.id.tv_category);//分类
        mConditionView = findViewById(R.id.tv_goods_condition);//成色
        mTradeNumView = findViewById(R.id.tv_number);//购买数量
        mDescEditText = findViewById(R.id.et_complainDesc);//投诉描述
        mReasonView = findViewById(R.id.tv_reason);//投诉原因
        mInputNumView = findViewById(R.id.tv_input_num);//投诉描述输入字数
        mChatImageNumView = findViewById(R.id.tv_chat_num);//聊天截图上传数
        mChatRecyclerview = findViewById(R.id.rl_chat_photo);
        mCallRecyclerView = findViewById(R.id.rl_call_photo);//电话截图上传
        mGoodsImageNumView = findViewById(R.id.tv_goods_num);//商品凭证上传图片数量
        mGoodsRecyclerView = findViewById(R.id.rl_goods_photo);
    }

    @Override
    protected void initData() {
        //聊天截图上传
        if (mChatOptions == null) {
            mChatOptions = new MultiImageOptions.Builder(ComplaintNewActivity.this,
                    new MultiImageOptions.OnBackDataListener() {
                        @Override
                        public void onBackData(int selectedNum) {
                            // Fills the picker's current selection count into the title format
                            // string, e.g. 3 selected images gives the title with 3 in it.
                            mChatImageNumView.setText(String.format(getString(R.string.str_complaint_chat_title), selectedNum));
                        }
                    }).setMaxNum(8).setGridColumn(4).setIsMultiple(true).setIsReduce(false).setIsEdit(true).setRecyclerView(mChatRecyclerview).build();
            mChatOptions.initImageList(null);
        }
        //通话截图上传
        if (mCallOptions == null) {
            // The call picker allows one image and has no count label, so its callback does
            // nothing.
            mCallOptions = new MultiImageOptions.Builder(ComplaintNewActivity.this,
                    new MultiImageOptions.OnBackDataListener() {
                        @Override
                        public void onBackData(int selectedNum) {

                        }
                    }).setMaxNum(1).setGridColumn(4).setIsMultiple(true).setIsReduce(false).setIsEdit(true).setRecyclerView(mCallRecyclerView).build();
            mCallOptions.initImageList(null);
        }
        //相关凭证上传
        if (mGoodsOptions == null) {
            mGoodsOptions = new MultiImageOptions.Builder(ComplaintNewActivity.this,
                    new MultiImageOptions.OnBackDataListener() {
                        @Override
                        public void onBackData(int selectedNum) {
                            mGoodsImageNumView.setText(String.format(getString(R.string.str_complaint_goods_title), selectedNum));
                        }
                    }).setMaxNum(8).setGridColumn(4).setIsMultiple(true).setIsReduce(false).setIsEdit(true).setRecyclerView(mGoodsRecyclerView).build();
            mGoodsOptions.initImageList(null);
        }

        // Both requests use separate loaders and may finish in either order; each finishes through
        // its own view method.
        loadComplaintOrderDetails();
        initComplaintReason();
    }

    @Override
    protected void addListener() {
        CustomTitleView titleView = findViewById(R.id.ctv_custom_title_view);
        titleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });
        findViewById(R.id.ll_user_info).setOnClickListener(this);
        findViewById(R.id.btn_replacement).setOnClickListener(this);
        findViewById(R.id.rl_reason).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        // The LengthFilter cuts typed or pasted text at 100 characters, so the counter never goes
        // past "100/100".
        mDescEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CHAR_MAX)});
        mDescEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rewritten on every edit; until the first edit the label keeps its layout text.
                mInputNumView.setText(String.format("%d/%d", s.length(), CHAR_MAX));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result goes only to a picker whose isDoing() is true, so the picker that started
        // picking consumes the returned images.
        if (mChatOptions != null && mChatOptions.isDoing()) {
            mChatOptions.onActivityResult(requestCode, resultCode, data);
        }
        if (mCallOptions != null && mCallOptions.isDoing()) {
            mCallOptions.onActivityResult(requestCode, resultCode, data);
        }
        if (mGoodsOptions != null && mGoodsOptions.isDoing()) {
            mGoodsOptions.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_user_info://查看发布者用户信息
                if (!TextUtils.isEmpty(mPublisherUserId)) {
                    Intent intent = new Intent(ComplaintNewActivity.this, PersonageDataActivity.class);
                    intent.putExtra("userId", mPublisherUserId);
                    startActivity(intent);
                }
                break;
            case R.id.rl_reason://选择投诉原因
                // The dialog is built on every tap with the current mReasonList. The chosen type
                // name becomes the text that save checks and that submitComplaint sends as
                // "reason".
                new ReasonBottomDialog(ComplaintNewActivity.this)
                        .Builder()
                        .setListData(mReasonList)
                        .setTitle("投诉原因")
                        .setOnClickListener(new ReasonBottomDialog.OnClickListener() {
                            @Override
                            public void clickListener(RefundReasonBean.ResultListBean typeBean) {
                                mReasonView.setText(typeBean.getTypeName());
                            }
                        });
                break;
            case R.id.btn_sure://确认提交
                save();
                break;
        }
    }

    /**
     * 获取投诉原因列表
     */
    private void initComplaintReason() {
        Bundle bundle = new Bundle();
        // Asks the data dictionary loader for the entries under the "complainReason" ctype.
        bundle.putString("ctype", "complainReason");
        mComplaintPresenter.getComplaintReason(bundle);
    }

    /**
     * 获取订单详情
     */
    private void loadComplaintOrderDetails() {
        // Sends the crossed values back under the same keys the intent used: orderNum under
        // "orderNum", orderId under "oid".
        Bundle bundle = new Bundle();
        bundle.putString("orderNum", orderNum);
        bundle.putString("oid", orderId);
        bundle.putString("adordersId", adOrdersId);
        bundle.putString("ctype", cType);
        mComplaintPresenter.getOrderDetail(bundle);
    }

    /**
     * 提交投诉信息
     */
    private void submitComplaint(String chatImages, String callImages, String useImages) {
        Bundle bundle = new Bundle();
        // Sends the "oid" extra as goodsId and the "orderId" extra as orderId. useImages is null
        // when no goods proof was chosen.
        bundle.putString("goodsId", orderId);
        bundle.putString("orderId", orderNum);
        bundle.putString("content", mDescEditText.getText().toString());
        bundle.putString("reason", mReasonView.getText().toString());
        bundle.putString("picUrls", useImages);
        bundle.putString("chatPicUrls", chatImages);
        bundle.putString("phonePicUrls", callImages);
        bundle.putString("adordersId", adOrdersId);
        bundle.putString("ctype", cType);
        mComplaintPresenter.saveComplaint(bundle);
    }

    /**
     * 发布投诉
     */
    private void save() {
        // The checks run in this order: reason, description, chat screenshot, call screenshot. The
        // first one that fails shows its toast and stops the submit; goods images are optional.
        if (TextUtils.isEmpty(mReasonView.getText().toString())) {
            ToastUtil.showToast("请选择投诉原因");
            return;
        }
        if (TextUtils.isEmpty(mDescEditText.getText().toString())) {
            ToastUtil.showToast("请输入投诉内容");
            return;
        }
        //聊天记录截图验证（为空不能提交）
        if (mChatOptions != null && mChatOptions.getSelectedNum() < 1) {
            ToastUtil.showToast("请上传与对方协商的邮宝、微信、QQ聊天截图");
            return;
        }
        //通话记录截图验证（为空不能提交）
        if (mCallOptions != null && mCallOptions.getSelectedNum() < 1) {
            ToastUtil.showToast("请上传与对方电话沟通的截图");
            return;
        }
        // Runs only after the form is valid, so a rapid second tap on a valid form returns here
        // before the HUD and the uploads start twice.
        if (NoDoubleClickUtils.isDoubleClick()) return;

        mSubmitHud.show();
        // Uploads run one after another: the call upload starts inside the chat success callback,
        // and the goods upload starts inside the call success callback. The request is sent only
        // when every needed upload has succeeded, and any failure stops the chain through
        // showError.
        mChatOptions.uploadImageToQiniuServer(UPLOAD_TYPE, FROM_CHAT, new MultiImageOptions.OnUploadImageListener() {
            @Override
            public void uploadImage(String chatKey, final String chatImages) {
                mCallOptions.uploadImageToQiniuServer(UPLOAD_TYPE, FROM_CALL, new MultiImageOptions.OnUploadImageListener() {
                    @Override
                    public void uploadImage(String callKey, final String callImages) {
                        // With no goods images the goods upload is skipped and the complaint is
                        // sent at once with null picUrls.
                        if (mGoodsOptions.getSelectedNum() > 0) {
                            mGoodsOptions.uploadImageToQiniuServer(UPLOAD_TYPE, FROM_GOODS, new MultiImageOptions.OnUploadImageListener() {
                                @Override
                                public void uploadImage(String goodsKey, final String goodsImages) {
                                    submitComplaint(chatImages, callImages, goodsImages);
                                }

                                @Override
                                public void uploadImageFailed(String goodsKey, String errorMsg) {
                                    showError(errorMsg);
                                }
                            });
                        } else {
                            submitComplaint(chatImages, callImages, null);
                        }
                    }

                    @Override
                    public void uploadImageFailed(String callKey, String errorMsg) {
                        showError(errorMsg);
                    }
                });
            }

            @Override
            public void uploadImageFailed(String chatKey, String errorMsg) {
                showError(errorMsg);
            }
        });
    }

    @Override
    public void showComplaintReasonList(List<RefundReasonBean.ResultListBean> list) {
        mReasonList = list;
    }

    @Override
    public void showComplaintInfo(ComplainInfoBean.ResultListBean result) {
        // Fills the publisher block and the goods block from the first entry of the order details.
        GlideUtils.loadPortraitCircleTransform(result.portrait, mAvatarView);//加载图片
        mNicknameView.setText(result.nickName);
        String level = result.level;
        // A missing level falls back to "1", so the grade label never formats an empty value.
        level = TextUtils.isEmpty(level) ? "1" : level;
        mLevelView.setText(String.format(getString(R.string.str_shop_grade_lv), level));
        String corpTag = "N";
        String persoTag = "N";
        // An authTag of "个人" marks the user as personal (persoTag "Y"), any other non-empty tag
        // marks them as a company (corpTag "Y"), and an empty tag leaves both "N".
        if (!TextUtils.isEmpty(result.authTag) && "个人".equals(result.authTag)) {
            persoTag = "Y";
        } else if (!TextUtils.isEmpty(result.authTag)) {
            corpTag = "Y";
        }
        Utils.convertUserTag(mUserTagView, persoTag, corpTag);//用户认证标签
        GlideUtils.loadCenterCropImage(result.goodsImgUrl, mStampCoverView);
        //加载标题特殊图标
        mStampTitleView.setText(new IconTypeOptions.Builder(ComplaintNewActivity.this, result.title, result.color, result.type).build().createTextSpannable());
        // Joins price and unit, e.g. dealPrice "20" and uintName "件" give "20/件"; the quantity
        // below gives "x3件" for dealCnt "3".
        mPriceView.setText(result.dealPrice.concat("/").concat(result.uintName));//物品价格
        mTradeNumView.setText("x".concat(result.dealCnt).concat(result.uintName));//交易数量
        mCategoryView.setText(result.categoryName);//物品分类
        mConditionView.setText(result.conditionName);//物品成色
        mAmountView.setText("¥".concat(String.valueOf(result.totalPrice)));//总额
        // Setting this enables the publisher link in onClick.
        mPublisherUserId = result.pubUserId;
    }

    @Override
    public void showSaveComplaintResult(ReleaseReturnBean result) {
        // Hides the HUD first, then opens the complaint list for the same cType. It finishes this
        // screen so Back does not return to a form that was already sent.
        if (mSubmitHud.isShowing()) {
            mSubmitHud.dismiss();
        }
        ToastUtil.showToast("投诉成功");
        ComplainDealActivity.start(this, cType, null);
        finish();
    }

    @Override
    public void showToken(String token) {

    }

    @Override
    public void uploadImageSuccess(String outhref) {

    }

    @Override
    public void showError(String message) {
        // Covers failures from both the order or reason loads and the upload or save chain. It
        // hides the HUD only when a submit left it showing.
        if (mSubmitHud != null && mSubmitHud.isShowing()) {
            mSubmitHud.dismiss();
        }
        ToastUtil.showToast(message);
    }

}
