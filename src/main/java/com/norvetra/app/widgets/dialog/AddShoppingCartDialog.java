/*
 * Dialog for choosing how many units of one item to add to the cart, stepping in multiples of a
 * minimum order size and never above remaining stock. initView reads the item id, price, stock,
 * minimum and unit name from mParameter's value map. The edit field, the minus and plus icons and
 * the take-all action then change the amount, while mCurrentRestNum tracks stock minus that amount
 * for the remaining-stock line. A text watcher checks typed input and, through mNumHandler, resets
 * a non-multiple to the minimum after one second. The action button dismisses the dialog and sends
 * goodsId, carPrice and carCnt to the sure listener when the amount is valid.
 */
package com.norvetra.app.widgets.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.norvetra.app.R;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * @describe 加入购物车数量选择Dialog
 */

public class AddShoppingCartDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Keys under which the caller puts remaining stock and minimum order size into the parameter
     * value map read by initView.
     */
    public static final String RESET_NUM = "restNum";
    public static final String DEAL_MIN = "dealMin";
    private EditText mNumEditView;
    private TextView mRestView, mAllConfirmView;

    /**
     * Stock left for this item as parsed from the map; it is the upper bound for the chosen
     * amount.
     */
    private int mRestNum;
    /**
     * Stock shown as still remaining; it is set to mRestNum minus the amount in the field whenever
     * that amount is accepted.
     */
    private int mCurrentRestNum;
    private String mGoodsId;
    private String mDealPrice;
    private int mDealMin = 1;//起订量
    private String mUnitName = "个";

    private static final int HANDLER_NUM = 1;
    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * creates the dialog. A delayed HANDLER_NUM message shows the not-a-multiple hint and puts the
     * minimum back in the field; for stock 10 and minimum 3 the field becomes 3 and the remaining
     * line shows 7.
     */
    private Handler mNumHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_NUM) {
                ToastUtil.showToast(mContext.getString(R.string.str_deal_not_multiple_min_hint));
                updateEditView(mDealMin);
                mCurrentRestNum = mRestNum - mDealMin;
                updateRestView(mCurrentRestNum);
            }
        }
    };

    public AddShoppingCartDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView(View conentView) {
        mNumEditView = conentView.findViewById(R.id.et_num);
        mRestView = conentView.findViewById(R.id.tv_restNum);
        mAllConfirmView = conentView.findViewById(R.id.tv_all_confirm);
        mAllConfirmView.setOnClickListener(this);
        conentView.findViewById(R.id.tv_action).setOnClickListener(this);
        conentView.findViewById(R.id.iv_dec).setOnClickListener(this);
        conentView.findViewById(R.id.iv_add).setOnClickListener(this);

        // showDialog stores the parameter before calling initView, so it is available here. With
        // no map, stock stays 0 and the minimum stays 1, and the remaining line is not filled in.
        Map<String, String> map = mParameter.getValueMap();
        if (null != map && !map.isEmpty()) {
            mGoodsId = map.get("goodsId");
            mDealPrice = map.get("carPrice");
            mRestNum = dealTextToInt(map.get(RESET_NUM));//剩余库存
            mDealMin = dealTextToInt(map.get(DEAL_MIN));//起订量
            mUnitName = map.get("unitName");
            // Example: stock 10 and minimum 3 show 7 as remaining while the field starts at 3.
            mCurrentRestNum = mRestNum - mDealMin;
            updateRestView(mCurrentRestNum);
        }
        updateEditView(mDealMin);
        updateTitleView(null);
        // The base frame's confirm button is hidden and confirmation goes through tv_action
        // instead, which is why clickConfirmButton is empty.
        mButtonView.setVisibility(View.GONE);
        mNumEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for every text change, including the setText calls made by updateEditView
                // from the buttons, the handler and confirmAll.
                int num = dealTextToInt(s.toString().trim());
                if (num > mRestNum) {
                    ToastUtil.showToast("成交数量不能大于剩余数量");
                    // setText re-enters this watcher. When the field already holds the minimum,
                    // which can only happen if the minimum exceeds stock, skipping the update
                    // stops the watcher from calling itself again with the same too-large value.
                    if (num != mDealMin) {
                        updateEditView(mDealMin);
                    }
                    mCurrentRestNum = mRestNum - mDealMin;
                    updateRestView(mCurrentRestNum);
                    return;
                }
                boolean isMultiple;// 输入框的值是否是最小起订量倍数
                // With stock 10 and minimum 3, typing 9 sets remaining to 1, while typing 7 leaves
                // remaining unchanged and schedules the reset.
                isMultiple = num % mDealMin == 0;
                if (isMultiple) {
                    mCurrentRestNum = mRestNum - num;
                    updateRestView(mCurrentRestNum);
                }
                // Every accepted change first cancels any pending reset, so only the last
                // non-multiple entry triggers one and a later valid entry clears it.
                listenerNumChange(!isMultiple);
            }
        });
    }

    @Override
    protected void fixedSoftKeyBoard() {
        if (null != mAlertDialog.getWindow()) {
            // Clearing FLAG_ALT_FOCUSABLE_IM lets the input method show for the amount field. It
            // is called after showDialog has shown the window and set its content.
            mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
    }

    /**
     * 更新输入框的内容
     */
    private void updateEditView(int number) {
        mNumEditView.setText(String.valueOf(number));
        mNumEditView.setSelection(String.valueOf(number).length());
    }

    /**
     * 剩余库存数
     */
    private void updateRestView(int number) {
        // The format string receives the count and the unit name, and the result is parsed as HTML
        // so the resource can style the number.
        mRestView.setText(Html.fromHtml(String.format(mContext.getString(R.string.str_rest_store_num), number, mUnitName)));
    }

    /**
     * @describe 将输入框的内容转换成int
     */
    private int dealTextToInt(String strNum) {
        // Null, empty or text rejected by Utils.isDigit yields 1. Digits beyond the int range read
        // as more than any stock.
        int number = 1;
        if (null != strNum && !TextUtils.isEmpty(strNum)) {
            if (Utils.isDigit(strNum)) {
                try {
                    number = Integer.parseInt(strNum);
                } catch (NumberFormatException e) {
                    number = Integer.MAX_VALUE;
                }
            }
        }
        return number;
    }

    @Override
    protected int getDialogLayoutId() {
        return R.layout.layout_dialog_add_shopping_cart;
    }

    @Override
    protected void clickConfirmButton() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all_confirm://全部成交
                confirmAll();
                break;
            case R.id.tv_action://确定
                clickConfirm();
                break;
            case R.id.iv_dec://-号点击
                reduceNum();
                break;
            case R.id.iv_add://+
                addNum();
                break;
        }
    }

    private void confirmAll() {
        // Takes the whole stock: the field is set to mRestNum, which also runs the text watcher,
        // and the take-all action stays disabled for the rest of this dialog.
        mCurrentRestNum = 0;
        updateEditView(mRestNum);
        mAllConfirmView.setEnabled(false);
        updateRestView(0);
    }

    private void clickConfirm() {
        // The dialog is dismissed before validation, so an amount below the minimum or not a
        // multiple of it closes the dialog without calling the listener.
        mAlertDialog.dismiss();
        if (null != mOnSureClickListener) {
            int dealNum = dealTextToInt(mNumEditView.getText().toString().trim());
            if (dealNum < mDealMin) {
                return;
            }
            if (dealNum % mDealMin != 0) {
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("goodsId", mGoodsId);
            map.put("carPrice", mDealPrice);
            // Sends the parsed number that was validated above.
            map.put("carCnt", String.valueOf(dealNum));
            mOnSureClickListener.onSureClick(map);
        }
    }

    /**
     * 点击 - 号时处理
     */
    private void reduceNum() {
        int dealNum = dealTextToInt(mNumEditView.getText().toString().trim());
        // Steps down by the minimum but never below it: with minimum 3, 6 becomes 3 and remaining
        // grows by 3, while 3 would give 0 and only shows a hint.
        int subNum = dealNum - mDealMin;
        if (subNum < mDealMin) {
            ToastUtil.showToast("您的交易量必须大于最小确认量");
            return;
        }
        mCurrentRestNum = mCurrentRestNum + mDealMin;
        updateEditView(subNum);
        updateRestView(mCurrentRestNum);
    }

    /**
     * 点击 + 号时处理
     */
    private void addNum() {
        int dealNum = dealTextToInt(mNumEditView.getText().toString().trim());
        // Steps up by the minimum only while the result stays within stock: with stock 10 and
        // minimum 3, 9 would become 12, so it is refused with a hint.
        int addNum = dealNum + mDealMin;
        if (addNum > mRestNum) {
            ToastUtil.showToast("成交数量不能大于剩余数量");
            return;
        }
        mCurrentRestNum = mCurrentRestNum - mDealMin;
        updateEditView(addNum);
        updateRestView(mCurrentRestNum);
    }

    /**
     * 输入的数值不是 最小起订量的倍数时 给用户相应的提示，1s后更改为最小起订量
     */
    private void listenerNumChange(boolean start) {
        if (mNumHandler.hasMessages(HANDLER_NUM)) {
            mNumHandler.removeMessages(HANDLER_NUM);
        }
        if (start) {
            mNumHandler.sendEmptyMessageDelayed(HANDLER_NUM, 1000);
        }
    }
}
