// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview): the bottom dialog shared by the option and time pickers.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.WheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.List;

public abstract class BasePickerView {

    protected final BaseBuilder<?> style;
    protected final Context context;
    protected View clickView;
    private Dialog dialog;

    protected BasePickerView(BaseBuilder<?> style) {
        this.style = style;
        this.context = style.context;
    }

    /** Builds the dialog's content; called once, on the first show(). */
    protected abstract View createContent();

    /** The submit button was pressed. */
    protected abstract void onSubmit();

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(createContent());
            dialog.setCanceledOnTouchOutside(style.outSideCancelable);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** Cancel, title and submit in one row. */
    protected View createTopBar() {
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(12);
        TextView cancel = text(style.cancelText, style.cancelColor, 16);
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = text(style.titleText, style.titleColor, style.titleSize);
        title.setGravity(Gravity.CENTER);
        TextView submit = text(style.submitText, style.submitColor, 16);
        submit.setPadding(pad, pad, pad, pad);
        submit.setOnClickListener(v -> {
            clickView = v;
            onSubmit();
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        return bar;
    }

    protected WheelView newWheel() {
        WheelView wheel = new WheelView(context);
        styleWheel(wheel);
        return wheel;
    }

    protected void styleWheel(WheelView wheel) {
        wheel.setTextColorCenter(style.textColorCenter);
        wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, style.contentTextSize,
                context.getResources().getDisplayMetrics()));
    }

    protected int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    private TextView text(String value, int color, int sizeSp) {
        TextView tv = new TextView(context);
        tv.setText(value);
        tv.setTextColor(color);
        tv.setTextSize(sizeSp);
        return tv;
    }

    /** A wheel adapter over a plain list (null is an empty list). */
    protected static WheelAdapter<Object> listAdapter(final List<?> list) {
        return new WheelAdapter<Object>() {
            @Override
            public int getItemsCount() {
                return list == null ? 0 : list.size();
            }

            @Override
            public Object getItem(int index) {
                return list.get(index);
            }

            @Override
            public int indexOf(Object o) {
                return list == null ? -1 : list.indexOf(o);
            }
        };
    }

    /** Look and texts shared by both pickers' builders. */
    @SuppressWarnings("unchecked")
    public abstract static class BaseBuilder<B extends BaseBuilder<B>> {
        final Context context;
        String titleText = "";
        String submitText = "确定";
        String cancelText = "取消";
        int titleColor = 0xFF000000;
        int submitColor = 0xFF057DFF;
        int cancelColor = 0xFF057DFF;
        int titleSize = 18;
        int contentTextSize = 18;
        int textColorCenter = 0xFF2A2A2A;
        boolean outSideCancelable = true;

        protected BaseBuilder(Context context) {
            this.context = context;
        }

        public B setTitleText(String titleText) {
            this.titleText = titleText;
            return (B) this;
        }

        public B setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return (B) this;
        }

        public B setTitleSize(int titleSize) {
            this.titleSize = titleSize;
            return (B) this;
        }

        public B setSubmitText(String submitText) {
            this.submitText = submitText;
            return (B) this;
        }

        public B setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return (B) this;
        }

        public B setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return (B) this;
        }

        public B setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return (B) this;
        }

        public B setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return (B) this;
        }

        public B setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return (B) this;
        }

        /** Divider colour and line spacing are drawn by the platform wheel; accepted for the chain. */
        public B setDividerColor(int dividerColor) {
            return (B) this;
        }

        public B setLineSpacingMultiplier(float lineSpacingMultiplier) {
            return (B) this;
        }

        public B setOutSideCancelable(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return (B) this;
        }
    }
}
