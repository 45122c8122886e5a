/*
 * Shows a refund-confirmation panel anchored to the bottom of the screen. Builder() inflates the
 * layout, shows an AlertDialog and then puts the view into its window. The chained setters write
 * the title, price and amount breakdown into the views that Builder() found, so they must be
 * called after Builder(); before it those fields are null. Pressing submit runs the registered
 * callback and closes the panel.
 */
package com.norvetra.app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norvetra.app.R;
import com.norvetra.app.utils.Utils;

public class AgreeRefundDialog {

    // 上下文
    private Context mContext;
    private LayoutInflater mInflater;
    private TextView tvTitle;
    private TextView tvPrice;
    private Button btnSubmit;
    private String price;
    private OnClickListener mListener;
    private View mAmountDescContainer;
    private TextView mAmountDescView;

    public interface OnClickListener {
        void clickListener();
    }

    public AgreeRefundDialog(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Creates and shows the dialog in one call and returns this so the setters can be chained.
     * Calling it again builds a second dialog and points the view fields at the new one.
     */
    public AgreeRefundDialog Builder() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        @SuppressLint("InflateParams")
        View view = mInflater.inflate(R.layout.dialog_agreenrefund, null);
        view.setBackgroundResource(R.drawable.background_search_radius_shape4);
        tvTitle = view.findViewById(R.id.tv_title);
        tvPrice = view.findViewById(R.id.tv_price);
        btnSubmit = view.findViewById(R.id.btn_submit);
        mAmountDescView = view.findViewById(R.id.tv_amount_desc);
        mAmountDescContainer = view.findViewById(R.id.ll_refund_desc_container);
        // The dialog is shown before the window content is replaced, because AlertDialog installs
        // its own layout when it is first shown and would overwrite a view set earlier.
        AlertDialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();

        // A transparent window background and zero decor padding let the inflated view's own
        // background drawable fill the window.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        // With no listener set, the button does nothing and the panel stays open. It can still be
        // closed by touching outside or pressing back, since both are enabled above.
        btnSubmit.setOnClickListener(view1 -> {
            if (mListener != null) {
                mListener.clickListener();
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Empty or null text is ignored, so the layout's default text stays.
     */
    public AgreeRefundDialog setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        return this;
    }

    public AgreeRefundDialog setPrice(String price) {
        if (!TextUtils.isEmpty(price)) {
            tvPrice.setText(price);
        }
        return this;
    }

    /**
     * Only type "1" and type "2" fill the breakdown and make its container visible. Any other
     * type, including null or empty, leaves the container as the layout set it. For example, type
     * "2" with goods "100" and refund " 20 " takes the refund format and fills it with "100" and
     * "20".
     */
    public AgreeRefundDialog setAmountDesc(String type,
            String goodsAmount,
            String depositAmount,
            String refundAmount) {
        if (!TextUtils.isEmpty(type)) {
            // Type "1" also includes the deposit amount in the text.
            if ("1".equals(type)) {
                //货押标
                mAmountDescContainer.setVisibility(View.VISIBLE);
                String text;
                // refundAmount is trimmed only when it is formatted, after the check. goodsAmount
                // and depositAmount are inserted exactly as given.
                if (Utils.checkMoreThanZero(refundAmount)) {
                    text = String.format(mContext.getString(R.string.str_order_refund_goods_bond_2),
                            goodsAmount,
                            depositAmount,
                            refundAmount.trim());
                } else {
                    text = String.format(mContext.getString(R.string.str_order_refund_goods_bond_1),
                            goodsAmount,
                            depositAmount);
                }
                mAmountDescView.setText(text);
            } else if ("2".equals(type)) {
                // 货交易标
                mAmountDescContainer.setVisibility(View.VISIBLE);
                String text;
                if (Utils.checkMoreThanZero(refundAmount)) {
                    text = String.format(mContext.getString(R.string.str_order_refund_goods_2),
                            goodsAmount,
                            refundAmount.trim());
                } else {
                    text = String.format(mContext.getString(R.string.str_order_refund_goods),
                            goodsAmount);
                }
                mAmountDescView.setText(text);
            }
        }
        return this;
    }

    /**
     * The submit button closes the panel only after a listener has been set.
     */
    public AgreeRefundDialog setOnClickListener(OnClickListener listener) {
        mListener = listener;
        return this;
    }
}
