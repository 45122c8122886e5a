package com.norvetra.app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvetra.app.R;

/**
 *  退款编辑地址弹窗
 */

public class RefundAddressDialog {
    private OnClickListener mListener;
    private LayoutInflater mInflater;
    private Context mContext;
    private Dialog dialog;
    private RelativeLayout rlSelectAddress;
    private RelativeLayout rlAddress;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvAddress;
    private String mAddressName;
    private String mAddressPhone;
    private String mAddressInfo;

    public RefundAddressDialog(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 创建dialog
     */
    @SuppressLint("InflateParams")
    public RefundAddressDialog Builder() {

        // Inflated with no parent, so the XML root's layout params are ignored; width and gravity
        // are set on the window below.
        View view = mInflater.inflate(R.layout.dialog_refundaddress, null, false);

        Button btnSubmit = (Button) view.findViewById(R.id.btn_submit);
        rlSelectAddress = (RelativeLayout) view.findViewById(R.id.rl_selectAddress);
        rlAddress = (RelativeLayout) view.findViewById(R.id.rl_Address);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvPhone = (TextView) view.findViewById(R.id.tv_phone);
        tvAddress = (TextView) view.findViewById(R.id.tv_address);

        // Builder shows the dialog at once. setName, setPhone, setAddress and setAddressShow use
        // views found here, so call them only after Builder.
        dialog = new Dialog(mContext);
        dialog.show();
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // With a transparent window background, only the layout's own background is drawn.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width plus bottom gravity keeps the dialog along the screen's bottom edge.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener the button does nothing and the dialog stays open. With one,
                // the dialog closes after the callback returns.
                if (mListener != null) {
                    mListener.submitClickListener();
                    dialog.dismiss();
                }
            }
        });

        // The filled address row calls selectAddress, while the select row calls unselectAddress.
        rlAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.selectAddress();
                }
            }
        });

        rlSelectAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.unselectAddress();
                }
            }
        });

        return this;
    }

    /**
     * 保存收货人姓名
     * @param name
     */
    public void setName(String name){
        // The field is always updated but the text only when non-empty, so a null or empty value
        // leaves the old text showing.
        this.mAddressName = name;
        if(!TextUtils.isEmpty(name)){
            tvName.setText(name);
        }
    }

    /**
     * 保存收货人联系方式
     * @param phone
     */
    public void setPhone(String phone){
        this.mAddressPhone = phone;
        if(!TextUtils.isEmpty(phone)){
            tvPhone.setText(phone);
        }
    }

    /**
     * 保存收货人地址
     * @param address
     */
    public void setAddress(String address){
        this.mAddressInfo = address;
        if(!TextUtils.isEmpty(address)){
            tvAddress.setText(address);
        }
    }

    /**
     * 获取收货人姓名
     * @return
     */
    public String getName(){
        return mAddressName;
    }

    /**
     * 获取收货人联系方式
     * @return
     */
    public String getPhone(){
        return mAddressPhone;
    }

    /**
     * 获取收货人地址
     * @return
     */
    public String getAddressInfo(){
        return mAddressInfo;
    }

    /**
     * 显示地址，隐藏选择地址
     */
    public void setAddressShow(){
            rlAddress.setVisibility(View.VISIBLE);
            rlSelectAddress.setVisibility(View.GONE);
    }
    /**
     * May be set before or after Builder, since the click handlers read mListener at click time.
     */
    public RefundAddressDialog setOnClickListener(OnClickListener listener) {
        this.mListener = listener;
        return this;
    }

    public interface OnClickListener {
        /**
         * 提交按钮
         */
        void submitClickListener();

        /**
         * 选中地址
         */
        void selectAddress();

        /**
         * 取消选中地址
         */
        void unselectAddress();
    }
}
