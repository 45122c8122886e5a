/*
 * Lets the user pick any of three functions (top, colour, anonymous), tracks the bean cost of the
 * choice and reports it through OnConfirmClickListener. Check boxes, the two colour images and the
 * top-duration list all lead to onCheckedChanged. It first runs checkSelectedFunc against the
 * coupons already in use, then updates the remaining counts in mCouponDetails, mCostBean and the
 * shared selectedFunc. Tapping an image or a duration item while its box is unchecked stores the
 * tapped value and then checks the box, so the same handler does the work. On confirm, any
 * shortfall of beans is converted to money.
 */
package com.norvetra.app.widgets.dialog;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.module.coupon.adapter.TopFuncDurationAdapter;
import com.norvetra.app.module.coupon.bean.GoodsCouponDetailsBean;
import com.norvetra.app.module.coupon.bean.GoodsSelectedFuncVo;
import com.norvetra.app.module.enumVal.ColorTypeEnum;
import com.norvetra.app.utils.DateUtil;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.norvetra.bean.GoodsDetailBean;
import com.norvetra.app.norvetra.flowutil.MyFlowLayoutManager;
import com.norvetra.app.norvetra.flowutil.SpaceItemDecoration;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Each function either uses up one remaining free coupon (the count drops, no beans) or, when the
 * count is zero, adds its funcPrice to mCostBean. Which branch applies depends on the count when the
 * function is checked, and unchecking reverses that same branch.
 */
public class GoodsCouponDialog extends BaseDialog implements TopFuncDurationAdapter.OnClickItemListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private TextView mTotalBeanView;
    private TextView mTopQuantityView;
    private TextView mAnonQuantityView;
    private TextView mColorQuantityView;
    private ImageView mColorRedView;
    private ImageView mColorBlueView;
    private CheckBox mTopCheckBox;
    private CheckBox mColorCheckBox;
    private CheckBox mAnonCheckBox;

    private TopFuncDurationAdapter mTopAdapter;
    private GoodsCouponDetailsBean.ResultObjectBean mCouponDetails;
    private GoodsDetailBean.ResultObjectBean.CouponBean mUsedCouponBean;
    private List<GoodsCouponDetailsBean.ResultObjectBean.TopFuncBean.TopListBean> mTopFuncList;
    private OnConfirmClickListener mListener;

    /**
     * Beans owed for checked functions that no coupon covers; only calculateCostBean changes it,
     * and it also refreshes the total view.
     */
    private int mCostBean = 0;
    /**
     * These three flags record whether each checked function took a coupon, so unchecking returns
     * the coupon instead of subtracting beans.
     */
    private boolean mAnonCouponUsed = false;
    private boolean mColorCouponUsed = false;
    private boolean mTopCouponUsed = false;
    /**
     * DEF means no colour has been tapped yet; checking the colour box then falls back to red.
     */
    private String mCheckedColorType = ColorTypeEnum.DEF.value;
    /**
     * Index into mTopFuncList, the same list the adapter shows, so adapter positions and list
     * indices agree; it is set to -1 when the top box is unchecked.
     */
    private int mCheckedTopIndex = 0;
    /**
     * Tells onCheckedChanged that a duration-item tap checked the top box, so the tapped index is
     * kept instead of being reset to 0; it is cleared only when the box is unchecked.
     */
    private boolean isFromClickItem = false;
    /**
     * Collects the choices as they change and is passed whole to the listener on confirm.
     */
    private GoodsSelectedFuncVo selectedFunc;

    public GoodsCouponDialog(Context context, GoodsCouponDetailsBean.ResultObjectBean couponDetails,
                             GoodsDetailBean.ResultObjectBean.CouponBean usedCouponBean, OnConfirmClickListener listener) {
        super(context);
        mListener = listener;
        mCouponDetails = couponDetails;
        mUsedCouponBean = usedCouponBean;
        // couponDetails and its topFunc must be non-null here.
        mTopFuncList = couponDetails.topFunc.topList;
        selectedFunc = new GoodsSelectedFuncVo();
    }

    @Override
    protected int getDialogLayoutId() {
        return R.layout.layout_dialog_goods_top;
    }

    @Override
    protected void initView(View contentView) {
        updateTitleView(mContext.getString(R.string.str_to_use_coupon));

        mButtonView.setText(R.string.str_confirm_use);

        mTotalBeanView = contentView.findViewById(R.id.tv_total_bean);
        // Adds nothing; it only shows the starting total of 0, so mTotalBeanView must be found
        // first.
        calculateCostBean(0);

        mColorRedView = contentView.findViewById(R.id.iv_color_red);
        mColorBlueView = contentView.findViewById(R.id.iv_color_blue);
        mColorRedView.setOnClickListener(this);
        mColorBlueView.setOnClickListener(this);

        TextView contentHintView = contentView.findViewById(R.id.tv_coupon_content);
        contentHintView.setText(Html.fromHtml(mContext.getString(R.string.str_top_dlg_hint)));

        showTopView(contentView);
        initTopDurationRecyclerView(contentView);
        showColorView(contentView);
        showAnonView(contentView);

        mTopCheckBox = contentView.findViewById(R.id.cb_top);
        mColorCheckBox = contentView.findViewById(R.id.cb_color);
        mAnonCheckBox = contentView.findViewById(R.id.cb_anon);

        // Listeners are attached last, after every view they read has been found.
        mTopCheckBox.setOnCheckedChangeListener(this);
        mColorCheckBox.setOnCheckedChangeListener(this);
        mAnonCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    protected void clickConfirmButton() {
        boolean top = mTopCheckBox.isChecked();
        boolean color = mColorCheckBox.isChecked();
        boolean anon = mAnonCheckBox.isChecked();

        if (!top && !color && !anon) {
            ToastUtil.showToast("请至少选择一种功能券");
            return;
        }

        // Checks conflicts again for the chosen boxes and shows a toast for the first one found.
        if ("error".equals(checkSelectedFunc(top, color, anon))) {
            return;
        }

        // With no listener, the button passes the checks but neither reports nor closes the
        // dialog.
        if (mListener != null) {
            selectedFunc.beanPrice = mCouponDetails.beanPrice;
            selectedFunc.beanAmount = mCostBean;
            selectedFunc.userTotalBean = mCouponDetails.totalBean;
            // Example: 50 beans owed, 20 held and a bean price of "10" give (50 − 20) / 10 = 3.00,
            // rounded half up to two places. When the balance covers the cost, payMoney is not set
            // here.
            if (selectedFunc.userTotalBean < mCostBean) {
                selectedFunc.payMoney = new BigDecimal(mCostBean - selectedFunc.userTotalBean)
                        .divide(Utils.getDecimal(mCouponDetails.beanPrice), 2, RoundingMode.HALF_UP);
            }
            mListener.onConfirm(selectedFunc);
            mAlertDialog.dismiss();
        }
    }

    @Override
    protected WindowAttr createWindowAttr() {
        int width = Utils.dp2px(mContext, 320.0F);
        return new WindowAttr(width, Gravity.CENTER, false);
    }

    @Override
    protected int getAlertDialogBackgroundResId() {
        return R.drawable.background_search_radius_shape_1_1;
    }

    @Override
    protected int getButtonBackgroundResId() {
        return R.color.color_34C759;
    }

    private void initTopDurationRecyclerView(View contentView) {
        RecyclerView mRecyclerView = contentView.findViewById(R.id.top_recyclerview);

        //流式布局管理器
        MyFlowLayoutManager layoutManager = new MyFlowLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        SpaceItemDecoration space = new SpaceItemDecoration(11, 11);

        mRecyclerView.addItemDecoration(space);
        mRecyclerView.setHasFixedSize(true);

        // The adapter gets the same list object that the top handling indexes.
        mTopAdapter = new TopFuncDurationAdapter(mContext, mTopFuncList);
        mRecyclerView.setAdapter(mTopAdapter);

        mTopAdapter.setOnClickItemListener(this);
    }

    private void showTopView(View contentView) {
        TextView topTitleView = contentView.findViewById(R.id.tv_top_title);
        mTopQuantityView = contentView.findViewById(R.id.tv_top_num);

        showFuncTitle(topTitleView, mCouponDetails.topFunc.funcTitle);
        showFuncCount(mTopQuantityView, mCouponDetails.topFunc.funcCount);

        // The expiry shows only while the existing top coupon is still valid, reformatted from
        // "yyyy-MM-dd HH:mm:ss" to "MM-dd HH:mm".
        if (isInUsingTop()) {
            TextView topExpiredView = contentView.findViewById(R.id.tv_top_expired);
            topExpiredView.setText(String.format(mContext.getString(R.string.str_top_expired),
                    DateUtil.convertTimeToText(mUsedCouponBean.topExpired,"yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm")));
            topExpiredView.setVisibility(View.VISIBLE);
        }
    }

    private void showColorView(View contentView) {
        TextView colorTitleView = contentView.findViewById(R.id.tv_color_title);
        mColorQuantityView = contentView.findViewById(R.id.tv_color_num);
        TextView colorBeanView = contentView.findViewById(R.id.tv_color_bean);

        showFuncTitle(colorTitleView, mCouponDetails.colorFunc.funcTitle);
        showFuncCount(mColorQuantityView, mCouponDetails.colorFunc.funcCount);
        showFuncBean(colorBeanView, mCouponDetails.colorFunc.funcPrice);
    }

    private void showAnonView(View contentView) {
        TextView anonTitleView = contentView.findViewById(R.id.tv_anon_title);
        mAnonQuantityView = contentView.findViewById(R.id.tv_anon_num);
        TextView anonBeanView = contentView.findViewById(R.id.tv_anon_bean);

        showFuncTitle(anonTitleView, mCouponDetails.anonFunc.funcTitle);
        showFuncCount(mAnonQuantityView, mCouponDetails.anonFunc.funcCount);
        showFuncBean(anonBeanView, mCouponDetails.anonFunc.funcPrice);
    }

    private void showFuncTitle(TextView view, String title) {
        view.setText(title);
    }

    private void showFuncCount(TextView view, int count) {
        // Called again after every count change, so the shown remaining count follows
        // mCouponDetails.
        view.setText(Html.fromHtml(String.format(mContext.getString(R.string.str_coupon_remaining_count), count)));
    }

    private void showFuncBean(TextView view, String bean) {
        view.setText(String.format(mContext.getString(R.string.str_coupon_one_price), bean));
    }

    private void updateColorSelected(String checkedColorType) {
        // Only red or blue changes the selection; any other value leaves both images and
        // selectedFunc.colorType unchanged. Unchecking resets to DEF and clears both images.
        if (mColorCheckBox.isChecked()) {
            if (ColorTypeEnum.RED.value.equals(checkedColorType)) {
                selectedFunc.colorType = checkedColorType;
                mColorRedView.setSelected(true);
                mColorBlueView.setSelected(false);
            } else if (ColorTypeEnum.BLUE.value.equals(checkedColorType)) {
                selectedFunc.colorType = checkedColorType;
                mColorRedView.setSelected(false);
                mColorBlueView.setSelected(true);
            }
        } else {
            selectedFunc.colorType = ColorTypeEnum.DEF.value;
            mColorRedView.setSelected(false);
            mColorBlueView.setSelected(false);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_color_red) {
            selectColorType(ColorTypeEnum.RED.value);
        } else if (view.getId() == R.id.iv_color_blue) {
            selectColorType(ColorTypeEnum.BLUE.value);
        }
    }

    private void selectColorType(String checkedColorType) {
        // The conflict check runs before the colour is stored, so a refused tap changes nothing.
        if ("error".equals(checkSelectedFunc(false, true, false))) {
            return;
        }
        // Must be set before setChecked below, because onCheckedChanged reads mCheckedColorType to
        // pick the image.
        mCheckedColorType = checkedColorType;

        if (mColorCheckBox.isChecked()) {
            // 变色功能卡已开启，用户反复点击
            updateColorSelected(mCheckedColorType);
        } else {
            // 需先选中变色功能卡，再在OnCheckedChanged()中处理逻辑
            mColorCheckBox.setChecked(true);
        }
    }

    @Override
    public void onClickItem(GoodsCouponDetailsBean.ResultObjectBean.TopFuncBean.TopListBean item, int position) {
        if ("error".equals(checkSelectedFunc(true, false, false))) {
            return;
        }
        mCheckedTopIndex = position;

        if (mTopCheckBox.isChecked()) {
            // 置顶功能卡已开启，用户反复点击
            updateTopCheckedFromClickItem(item);
        } else {
            // 需先选中置顶功能卡，再修改
            isFromClickItem = true;
            // isFromClickItem is set just before this call so that onCheckedChanged keeps this
            // position instead of index 0.
            mTopCheckBox.setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        boolean top = buttonView.getId() == R.id.cb_top;
        boolean color = buttonView.getId() == R.id.cb_color;
        boolean anon = buttonView.getId() == R.id.cb_anon;

        // On a conflict the box is unchecked again. That nested call also hits the conflict, and
        // its setChecked(false) changes nothing, so counts and cost are never touched.
        if ("error".equals(checkSelectedFunc(top, color, anon))) {
            buttonView.setChecked(false);
            return;
        }

        switch (buttonView.getId()) {
            case R.id.cb_anon: {
                selectedFunc.isAnon = isChecked;
                // Checking takes a coupon if one remains; unchecking follows mAnonCouponUsed.
                // Example: with a count of 0 and a price of "5", checking adds 5 to the cost and
                // unchecking subtracts 5.
                if (isChecked ? mCouponDetails.anonFunc.funcCount > 0 : mAnonCouponUsed) {
                    mAnonCouponUsed = isChecked;
                    mCouponDetails.anonFunc.funcCount += isChecked ? -1 : 1;
                    showFuncCount(mAnonQuantityView, mCouponDetails.anonFunc.funcCount);
                } else {
                    int bean = Utils.getInteger(mCouponDetails.anonFunc.funcPrice);
                    calculateCostBean(isChecked ? bean : -bean);
                    // The price is stored on both check and uncheck in this branch; the coupon
                    // branch leaves anonBean as it is.
                    selectedFunc.anonBean = bean;
                }
            }
            break;
            case R.id.cb_color: {
                selectedFunc.isColor = isChecked;
                if (isChecked ? mCouponDetails.colorFunc.funcCount > 0 : mColorCouponUsed) {
                    mColorCouponUsed = isChecked;
                    mCouponDetails.colorFunc.funcCount += isChecked ? -1 : 1;
                    showFuncCount(mColorQuantityView, mCouponDetails.colorFunc.funcCount);
                } else {
                    int bean = Utils.getInteger(mCouponDetails.colorFunc.funcPrice);
                    calculateCostBean(isChecked ? bean : -bean);
                    selectedFunc.colorBean = bean;
                }

                // Red is the fallback when no colour was tapped; when the box is unchecked, the
                // call clears both images.
                updateColorSelected(mCheckedColorType.equals(ColorTypeEnum.DEF.value) ? ColorTypeEnum.RED.value : mCheckedColorType);
            }
            break;
            case R.id.cb_top: {
                selectedFunc.isTop = isChecked;
                if (isChecked) {
                    // A direct tap on the box always starts from the first entry.
                    mCheckedTopIndex = isFromClickItem ? mCheckedTopIndex : 0;
                    GoodsCouponDetailsBean.ResultObjectBean.TopFuncBean.TopListBean item = mTopFuncList.get(mCheckedTopIndex);
                    if (isFromClickItem) {
                        updateTopCheckedFromClickItem(item);
                    } else {
                        // A coupon applies only to an entry whose duration is 8 while the count is
                        // above 0; any other entry costs its funcPrice.
                        mTopCouponUsed = item.duration == 8 && mCouponDetails.topFunc.funcCount > 0;
                        String itemFuncPrice = mTopCouponUsed ? "0" : item.funcPrice;
                        if (mTopCouponUsed) {
                            mCouponDetails.topFunc.funcCount -= 1;
                            showFuncCount(mTopQuantityView, mCouponDetails.topFunc.funcCount);
                        }
                        selectedFunc.topBean = Utils.getInteger(itemFuncPrice);
                        selectedFunc.topDuration = item.duration;
                        // On this path entry 0's price, or 0 when a free coupon covers it, is
                        // added as a delta from 0.
                        convertTopFuncSelectedBean("0", itemFuncPrice);

                        mTopAdapter.updateSelected(mCheckedTopIndex);
                    }
                } else {
                    isFromClickItem = false;

                    // The adapter index still points at the entry being removed, because
                    // updateSelected(-1) runs afterwards. Its price is subtracted, unless it is a
                    // duration-8 entry on a coupon: then the coupon is returned and the cost stays
                    // the same.
                    GoodsCouponDetailsBean.ResultObjectBean.TopFuncBean.TopListBean selectedFuncBean = mTopFuncList.get(mTopAdapter.getSelectedIndex());
                    if (selectedFuncBean.duration == 8) {
                        if (mTopCouponUsed) {
                            mTopCouponUsed = false;
                            mCouponDetails.topFunc.funcCount++;
                            convertTopFuncSelectedBean("0", "0");
                            showFuncCount(mTopQuantityView, mCouponDetails.topFunc.funcCount);
                        } else {
                            convertTopFuncSelectedBean(selectedFuncBean.funcPrice, "0");
                        }
                    } else {
                        convertTopFuncSelectedBean(selectedFuncBean.funcPrice, "0");
                    }
                    mCheckedTopIndex = -1;

                    selectedFunc.topBean = 0;
                    selectedFunc.topDuration = 0;
                    mTopAdapter.updateSelected(mCheckedTopIndex);
                }
            }
            break;
        }
    }

    /**
     * Replaces the current top entry's cost with the tapped entry's, as the difference between the
     * old price and the new one. For a duration-8 entry, a coupon already held is returned first
     * and then taken again if the count allows, so tapping it again changes the cost by 0.
     * Example: the previous entry cost "20" with no coupon, and the user taps a duration-8 entry
     * with one coupon left. The count drops to 0 and the cost changes by 0 − 20 = −20.
     */
    private void updateTopCheckedFromClickItem(GoodsCouponDetailsBean.ResultObjectBean.TopFuncBean.TopListBean item) {
        if (mTopCheckBox.isChecked()) {
            if (item.duration == 8) {
                boolean previousCouponUsed = mTopCouponUsed;
                if (previousCouponUsed) {
                    mCouponDetails.topFunc.funcCount += 1;
                }
                String itemFuncPrice;
                mTopCouponUsed = mCouponDetails.topFunc.funcCount > 0;
                if (mTopCouponUsed) {
                    itemFuncPrice = "0";
                    mCouponDetails.topFunc.funcCount -= 1;
                    showFuncCount(mTopQuantityView, mCouponDetails.topFunc.funcCount);
                } else {
                    itemFuncPrice = item.funcPrice;
                }
                selectedFunc.topBean = Utils.getInteger(itemFuncPrice);
                selectedFunc.topDuration = item.duration;

                {
                    String selectedFuncPrice;
                    // A negative index means nothing was selected, so the previous price counts as
                    // 0.
                    if (mTopAdapter.getSelectedIndex() >= 0) {
                        selectedFuncPrice = previousCouponUsed ? "0"
                                : mTopFuncList.get(mTopAdapter.getSelectedIndex()).funcPrice;
                    } else {
                        selectedFuncPrice = "0";
                    }
                    convertTopFuncSelectedBean(selectedFuncPrice, itemFuncPrice);
                }
            } else {
                String itemFuncPrice = item.funcPrice;
                {
                    String selectedFuncPrice;
                    if (mTopAdapter.getSelectedIndex() >= 0) {
                        GoodsCouponDetailsBean.ResultObjectBean.TopFuncBean.TopListBean selectedItem =
                                mTopFuncList.get(mTopAdapter.getSelectedIndex());
                        // Leaving a duration-8 entry that used a coupon returns the coupon and
                        // counts its price as 0. Example: tapping an entry priced "30" from such
                        // an entry raises the count by 1 and the cost by 30.
                        if (selectedItem.duration == 8) {
                            if (mTopCouponUsed) {
                                selectedFuncPrice = "0";
                                mTopCouponUsed = false;
                                mCouponDetails.topFunc.funcCount += 1;
                                showFuncCount(mTopQuantityView, mCouponDetails.topFunc.funcCount);
                            } else {
                                selectedFuncPrice = selectedItem.funcPrice;
                            }
                        } else {
                            selectedFuncPrice = selectedItem.funcPrice;
                        }
                    } else {
                        selectedFuncPrice = "0";
                    }
                    selectedFunc.topBean = Utils.getInteger(itemFuncPrice);
                    selectedFunc.topDuration = item.duration;
                    convertTopFuncSelectedBean(selectedFuncPrice, itemFuncPrice);
                }
            }
            // The adapter highlight moves last, because the code above reads the old selection
            // from it.
            mTopAdapter.updateSelected(mCheckedTopIndex);
        }
    }

    /**
     * Callers pass signed amounts that raise or lower the total.
     */
    private void calculateCostBean(int bean) {
        mCostBean += bean;
        mTotalBeanView.setText(String.valueOf(mCostBean));
    }

    /**
     * Example: going from "20" to "30" adds 10; going from "20" to "0" subtracts 20.
     */
    private void convertTopFuncSelectedBean(String previousBean, String currentBean) {
        int integerPreviousBean = Utils.getInteger(previousBean);
        int integerCurrentBean = Utils.getInteger(currentBean);
        calculateCostBean(integerCurrentBean - integerPreviousBean);
    }

    /**
     * Only the flags passed as true are checked, in the order top, colour, anonymous. The first
     * conflict shows one toast and returns "error"; otherwise the result is "success".
     */
    private String checkSelectedFunc(boolean top, boolean color, boolean anon) {
        if (top && isInUsingTop()) {
            ToastUtil.showToast("该帖子使用的置顶功能券还在有效期内，不可叠加使用");
            return "error";
        } else if (color && ColorTypeEnum.using(mUsedCouponBean.colorType)) {
            ToastUtil.showToast("该帖子正在使用标题变色功能券，不可重复使用");
            return "error";
        } else if (anon && "Y".equals(mUsedCouponBean.isAnon)) {
            ToastUtil.showToast("该帖子正在使用匿名功能券，不可重复使用");
            return "error";
        }

        return "success";
    }

    private boolean isInUsingTop() {
        // True only when the existing coupon marks top as "Y" and its expiry is still valid.
        return "Y".equals(mUsedCouponBean.isTop) && Utils.isWithinValidityTime(mUsedCouponBean.topExpired);
    }

    public interface OnConfirmClickListener {
        void onConfirm(GoodsSelectedFuncVo selectedFunc);
    }
}
