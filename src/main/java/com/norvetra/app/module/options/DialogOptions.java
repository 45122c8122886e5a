/*
 * Shows a modal AlertDialog set up through the nested Builder, with a title, a message, an
 * optional input field and cancel/ensure buttons. Each text, color and typeface is optional, and
 * an empty text hides its view. show() inflates the layout, makes it the window content and then
 * fills the views in initView. In the calculator module the input takes at most 7 digits, and each
 * edit is checked against a minimum unit and a maximum count. An invalid value disables ensure
 * and, one second later, shows a toast and restores the default. A button click dismisses the
 * dialog and reports the action to the listener.
 */
package com.norvetra.app.module.options;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norvetra.app.R;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;

import java.util.Arrays;
import java.util.List;

public class DialogOptions {

    //计算器编辑输入框处理
    private static final int HANDLER_NUM = 1;

    private Context mContext;//context
    protected AlertDialog mAlertDialog;//AlertDialog
    private OnActionClickListener mListener;
    private int mMessageTextColor;//message text color
    private Typeface mMessageTypeface;//message text Typeface
    private int mEnsureTextColor;//ensure text color
    private Typeface mEnsureTypeface;//ensure text Typeface
    private int mCancelTextColor;//cancel text color
    private Typeface mCancelTypeface;//cancel text Typeface
    /**
     * Kept as a field so the input check can enable and disable the ensure button.
     */
    private TextView mEnsureView;//ensure view

    /**
     * Compared with ShowModuleEnum values: it decides whether the calculator check is attached and
     * what a button click reports.
     */
    private String mShowModule;//show module,用于区分在何处display the dialog.
    private String mTitle;//title
    private String mHint;//edit hint
    private String mMessage;//message
    private String mDefEditValue;//edit show default value
    /**
     * Compared with DisplayModeEnum values; only MESSAGE_EDIT shows the input field.
     */
    private String mDisplayMode;//display mode
    /**
     * maxLines and lines are applied only when both are above 0, so the builder's default of 0
     * keeps the layout's own values.
     */
    private int maxLines;//edit max lines
    private int lines;//edit lines
    /**
     * Upper bound for the calculator count, parsed as a decimal int on every edit.
     */
    private String mCalcDealCnt;//calc deal num,计算器使用



    private String mEnsure;//ensure text
    private String mCancel;//cancel text

    /**
     * Also read by the handler, which writes mDefEditValue back into it.
     */
    private EditText mInputView;//输入框
    /**
     * The count must be a whole multiple of this value; a value of 0 or one that does not parse
     * counts as invalid input.
     */
    private String mCalcMinCnt;//calc min num,计算器使用


    /**
     * Only copies the builder values; no view is created until show().
     */
    private DialogOptions(Builder builder) {
        mContext = builder.context;
        mListener = builder.listener;
        mShowModule = builder.showModule;
        mDisplayMode = builder.displayMode;
        mTitle = builder.title;
        mHint = builder.hint;
        mMessage = builder.message;
        mDefEditValue = builder.defEditValue;
        maxLines = builder.editMaxLines;
        lines = builder.editLines;
        mCalcDealCnt = builder.calcDealCnt;
        mCalcMinCnt = builder.calcMinCnt;

        mEnsure = builder.ensure;
        mCancel = builder.cancel;
        mMessageTextColor = builder.messageTextColor;
        mMessageTypeface = builder.messageTypeface;
        mEnsureTextColor = builder.ensureTextColor;
        mEnsureTypeface = builder.ensureTypeface;
        mCancelTextColor = builder.cancelTextColor;
        mCancelTypeface = builder.cancelTypeface;
    }

    //显示dialog
    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_options, null);
        view.setBackgroundResource(R.drawable.shape_rect_white);
        mAlertDialog = builder.create();
        // The custom view is made the window content only after show(), so it replaces the content
        // the dialog set up while showing.
        mAlertDialog.show();
        Window window = mAlertDialog.getWindow();
        // A transparent window background, so only the background set on the inflated view shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mAlertDialog.getWindow().setContentView(view);
        initView(view);
        // With both of these off, neither an outside touch nor back closes the dialog; only the
        // two buttons dismiss it.
        mAlertDialog.setCanceledOnTouchOutside(false);
        /** 点击窗口区域不消失 **/
        mAlertDialog.setCancelable(false);
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is fixed at 300 dp, converted to pixels by Utils.dp2px.
        params.width = Utils.dp2px(mContext, 300.0F);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // AlertDialog sets this flag when its content has no text-input view at create time;
        // clearing it lets the input field bring up the soft keyboard.
        mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    //初始化View
    private void initView(View view) {
        //set title
        setTextViewInfo(view.findViewById(R.id.tv_title), null, mTitle);

        //set message
        TextView messageView = view.findViewById(R.id.tv_message);
        setTextViewInfo(messageView, null, mMessage);
        setTextStyle(messageView, mMessageTextColor, mMessageTypeface);

        //set show style: text or edit
        mInputView = view.findViewById(R.id.et_input);
        // A null mode, ONLY_MESSAGE and ONLY_EDIT all fall to the else branch and hide the input.
        if (DisplayModeEnum.MESSAGE_EDIT.value.equals(mDisplayMode)) {
            if (maxLines > 0 && lines > 0) {
                mInputView.setLines(lines);
                mInputView.setMaxLines(maxLines);
            }
            mInputView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mHint)) {
                mInputView.setHint(mHint);
            }
            // The same default is written back by the handler after an invalid count.
            if (!TextUtils.isEmpty(mDefEditValue)) {
                mInputView.setText(mDefEditValue);
            }
            //计算器编辑情况
            if (ShowModuleEnum.CALC_EDIT_NUM.value.equals(mShowModule)) {
                listenerEditTextView(mInputView);
            }
        } else {
            mInputView.setVisibility(View.GONE);
        }

        // One divider is shared by both buttons; if either button's text is empty, setTextViewInfo
        // hides the divider.
        View lineView = view.findViewById(R.id.v_line);

        //set cancel button
        TextView cancelView = view.findViewById(R.id.tv_cancel);
        setTextViewInfo(cancelView, lineView, mCancel);
        setTextStyle(cancelView, mCancelTextColor, mCancelTypeface);
        // mInputView is passed even when hidden; outside the goods modules, ensure reports its
        // text, which is empty then.
        setClickListener(cancelView, ActionEnum.CANCEL.value, mInputView);

        //set ensure button
        mEnsureView = view.findViewById(R.id.tv_ensure);
        setTextViewInfo(mEnsureView, lineView, mEnsure);
        setTextStyle(mEnsureView, mEnsureTextColor, mEnsureTypeface);
        setClickListener(mEnsureView, ActionEnum.ENSURE.value, mInputView);
    }

    //set text view info: text、visibility
    private void setTextViewInfo(TextView view, View lineView, String text) {
        if (!TextUtils.isEmpty(text)) {
            //text visibility
            view.setVisibility(View.VISIBLE);
            // Only the exact text of the guide string resource goes through Utils.createSpanned;
            // any other text is set as is.
            if (text.equals(mContext.getString(R.string.str_goods_deal_dlg_guide))) {
                view.setText(Utils.createSpanned(mContext.getString(R.string.str_goods_deal_dlg_guide), ""));
            } else {
                view.setText(text);
            }
        } else {
            //text visibility
            view.setVisibility(View.GONE);
            //line visibility
            if (null != lineView) {
                lineView.setVisibility(View.GONE);
            }
        }
    }

    //设置text style
    private void setTextStyle(TextView view, int textColor, Typeface typeface) {
        // textColor is a color resource id that is resolved here, not an ARGB value; 0 means unset
        // and keeps the layout's color.
        if(0 != textColor){
            view.setTextColor(mContext.getResources().getColor(textColor));
        }

        if (null != typeface) {
            view.setTypeface(typeface);
        }
    }

    //ensure button and cancel button click listener
    private void setClickListener(TextView view, String action, EditText inputView) {
        view.setOnClickListener(v -> {
            // Drops any pending reset so the toast and setText cannot run after the dialog is
            // gone.
            mNumHandler.removeMessages(HANDLER_NUM);
            mAlertDialog.dismiss();
            //goods module
            List<String> GOODS_MODULE = Arrays.asList(ShowModuleEnum.PUBLISH_GOODS.value,
                    ShowModuleEnum.DELIVERY_PAY_BOND.value, ShowModuleEnum.TO_DEAL_GOODS.value);
            // For the three goods modules both actions reach the listener with the clicked
            // button's own text. Elsewhere cancel is silent and ensure passes the input text: in
            // CALC_EDIT_NUM with "300" typed, the listener gets ("ensure", "300").
            if (GOODS_MODULE.contains(mShowModule)) {//goods module
                if (null != mListener) {
                    mListener.onActionClick(action, view.getText().toString());
                }
            } else {//other module
                if (ActionEnum.CANCEL.value.equals(action)) {
                } else {
                    if (null != mListener) {
                        mListener.onActionClick(action, inputView.getText().toString());
                    }
                }
            }
        });
    }

    //编辑输入框inputView内容监听
    private void listenerEditTextView(EditText inputView) {
        // Single line, which overrides any values from setEditLines.
        inputView.setLines(1);
        inputView.setMaxLines(1);

        //显示模式设定为数字显示键盘
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER);

        //输入框最大输入为7位
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});

        //光标置于最后
        inputView.setSelection(inputView.length());

        //设置文本框内容监听器
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String edtCurCnt = editable.toString().trim();//edtCnt current num
                // Empty input is skipped, so a reset already scheduled by an earlier invalid value
                // stays pending.
                if (!TextUtils.isEmpty(edtCurCnt)) {
                    try {
                        int curCnt = Integer.parseInt(edtCurCnt);
                        int minCnt = Integer.parseInt(mCalcMinCnt);
                        int dealCnt = Integer.parseInt(mCalcDealCnt);
                        // Example with min "100" and deal "500": "250" gives 250 % 100 = 50, so
                        // disable; "600" is a multiple but above 500, so disable; "300" passes and
                        // enables ensure. A min of "0" throws ArithmeticException on the modulo
                        // and is caught below.
                        boolean notMultipleOfMin = (curCnt % minCnt != 0);
                        boolean aboveDealCnt = (curCnt > dealCnt);
                        if (notMultipleOfMin) {
                            listenerNumChange(true);
                        } else if (aboveDealCnt) {
                            listenerNumChange(true);
                        } else {
                            listenerNumChange(false);
                        }
                    } catch (Exception e) {
                        // An unparsable min or deal count, or a zero min, disables ensure just
                        // like an invalid count.
                        listenerNumChange(true);
                    }
                }
            }
        });
    }

    //inputView num change viewOption
    private void listenerNumChange(boolean isDisable) {
        //取消交易按钮为enable状态
        mEnsureView.setEnabled(true);
        // Any earlier reset is cancelled. A valid edit leaves none pending, while an invalid one
        // restarts the 1000 ms timer, so the reset fires one second after the last invalid edit.
        if (mNumHandler.hasMessages(HANDLER_NUM)) {
            mNumHandler.removeMessages(HANDLER_NUM);
        }
        if (isDisable) {
            //取消交易按钮为disable状态
            mEnsureView.setEnabled(false);
            mNumHandler.sendEmptyMessageDelayed(HANDLER_NUM, 1000);
        }
    }

    /**
     * Handler() binds to the Looper of the thread that builds the DialogOptions, so construction
     * must happen on a Looper thread such as the UI thread.
     */
    private Handler mNumHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_NUM) {
                //交易数量不为数量最小单位的整数倍
                ToastUtil.showToast(mContext.getString(R.string.str_deal_not_multiple_min_hint));
                // setText fires afterTextChanged again; any reset it schedules for the restored
                // default is dropped so an invalid default does not repeat.
                mInputView.setText(mDefEditValue);
                mNumHandler.removeMessages(HANDLER_NUM);
                mInputView.setSelection(mInputView.length());//光标置于最后
                // Runs after setText, so it undoes the disable that an invalid default triggers
                // through the watcher.
                mEnsureView.setEnabled(true);
            }
        }
    };


    //ensure action or cancel action
    public enum ActionEnum {
        /**
         * The value strings are what OnActionClickListener receives as action.
         */
        ENSURE("ensure"),
        CANCEL("cancel");

        public String value;

        ActionEnum(String value) {
            this.value = value;
        }
    }

    //display mode:message or text
    public enum DisplayModeEnum {
        ONLY_MESSAGE("message"),
        ONLY_EDIT("edit"),
        MESSAGE_EDIT("messageEdit");//消息提示及文本输入

        public String value;

        DisplayModeEnum(String value) {
            this.value = value;
        }
    }

    //show module enum
    public enum ShowModuleEnum {
        /**
         * PUBLISH_GOODS, DELIVERY_PAY_BOND and TO_DEAL_GOODS form the goods group in click
         * handling; only CALC_EDIT_NUM attaches the input check.
         */
        CALC_EDIT_NUM("calcEditNum"),//计算器编辑输入框
        PUBLISH_GOODS("publishGoods"),//发布商品
        DELIVERY_PAY_BOND("deliveryPayBond"),//交付订单支付保证金
        TO_DEAL_GOODS("toDealGoods");//提交订单(成交)

        public String value;

        ShowModuleEnum(String value) {
            this.value = value;
        }
    }

    //action click listener interface
    public interface OnActionClickListener {
        /**
         * action is an ActionEnum value; inputContent is the button text in goods modules and the
         * input text otherwise.
         */
        void onActionClick(String action, String inputContent);
    }

    public static class Builder {
        private Context context;
        private OnActionClickListener listener;
        private int messageTextColor;//message text color
        private Typeface messageTypeface;//message text Typeface
        private int ensureTextColor;//ensure text color
        private Typeface ensureTypeface;//ensure text Typeface
        private int cancelTextColor;//cancel text color
        private Typeface cancelTypeface;//cancel text Typeface

        private String showModule;//show module,用于区分在何处display the dialog.
        private String title;
        private String hint;
        private String message;
        private String defEditValue;//edit show default value
        private String displayMode;
        private int editMaxLines;
        private int editLines;
        private String calcDealCnt;//计算器使用
        private String calcMinCnt;//计算器使用
        private String ensure;
        private String cancel;

        public Builder(Context context, OnActionClickListener listener) {
            this.context = context;
            this.listener = listener;
        }

        //display mode: message, edit or both
        public Builder setDisplayMode(String mode) {
            this.displayMode = mode;
            return this;
        }

        //show dialog location:计算器或发布商品
        public Builder setShowModule(String str) {
            this.showModule = str;
            return this;
        }

        //dialog show title text
        public Builder setTitle(String str) {
            this.title = str;
            return this;
        }

        //dialog show title text
        public Builder setTitle(int id) {
            // Resolves the string at once through context, so the Builder's context must not be
            // null here.
            this.title = context.getString(id);
            return this;
        }

        //dialog edit hint text
        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        //dialog edit hint text
        public Builder setHint(int id) {
            this.hint = context.getString(id);
            return this;
        }

        //dialog message text hint
        public Builder setMessage(String str) {
            this.message = str;
            return this;
        }

        //dialog message text hint
        public Builder setMessage(int id) {
            this.message = context.getString(id);
            return this;
        }

        //dialog edit default value:剩余份数
        public Builder setDefEditValue(String str) {
            this.defEditValue = str;
            return this;
        }

        //dialog edit show lines
        public Builder setEditLines(int maxLines, int lines) {
            // maxLines comes first; both must be above 0 to have any effect.
            this.editMaxLines = maxLines;
            this.editLines = lines;
            return this;
        }

        //计算器编辑输入相关参数
        public Builder setCalcContent(String calcDealCnt, String calcMinCnt) {
            // Both are decimal strings parsed on every edit in CALC_EDIT_NUM: the maximum count,
            // then the minimum unit.
            this.calcDealCnt = calcDealCnt;
            this.calcMinCnt = calcMinCnt;
            return this;
        }

        //dialog ensure & cancel button text
        public Builder setButtonText(String ensure, String cancel) {
            this.ensure = ensure;
            this.cancel = cancel;
            return this;
        }

        //message text color and typeface
        public Builder setMessageStyle(int messageTextColor, Typeface mMessageTypeface) {
            // The color is a resource id; 0 keeps the layout's color, and a null typeface keeps
            // the layout's font.
            this.messageTextColor = messageTextColor;
            this.messageTypeface = mMessageTypeface;
            return this;
        }

        //ensure text color and typeface
        public Builder setEnsureBtnStyle(int ensureTextColor, Typeface ensureTypeface) {
            this.ensureTextColor = ensureTextColor;
            this.ensureTypeface = ensureTypeface;
            return this;
        }

        //cancel text color and typeface
        public Builder setCancelBtnStyle(int cancelTextColor, Typeface cancelTypeface) {
            this.cancelTextColor = cancelTextColor;
            this.cancelTypeface = cancelTypeface;
            return this;
        }

        /**
         * Building does not show anything; call show() on the result.
         */
        public DialogOptions build() {
            return new DialogOptions(this);
        }
    }
}
