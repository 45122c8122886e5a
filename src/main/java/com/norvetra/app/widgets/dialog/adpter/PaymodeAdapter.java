/*
 * Binds an array of payment modes to a RecyclerView, with one row marked as selected. The
 * three-argument constructor switches on order style and supplies the balance text for the Balance
 * row. A row click reports its index to the listener, then moves the selection and rebinds every
 * row.
 */
package com.norvetra.app.widgets.dialog.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.widgets.dialog.utils.PaymodeEnum;

public class PaymodeAdapter extends RecyclerView.Adapter<PaymodeAdapter.InnerHolder> {
    /**
     * Starts at 0, so the first payment mode shows as selected before any click.
     */
    private int mSelected = 0;
    private Context mContext;
    private PaymodeEnum[] mPaymodeEnums;
    private String mBalance;
    private boolean mIsOrderStyle;
    private OnItemClickListener mListener;


    public PaymodeAdapter(Context context, PaymodeEnum[] paymodeEnums) {
        mContext = context;
        mPaymodeEnums = paymodeEnums;
    }

    /**
     * Order style: a red tick mark and a white background on every row, and the balance amount in
     * the Balance title.
     */
    public PaymodeAdapter(Context context, PaymodeEnum[] paymodeEnums, String balance) {
        this(context, paymodeEnums);
        mBalance = balance;
        mIsOrderStyle = true;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public InnerHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(viewGroup.getContext(), R.layout.item_layout_payment_mode, null);
        return new InnerHolder(view);
    }

    @Override
    public void onBindViewHolder(InnerHolder holder, int i) {
        PaymodeEnum paymodeEnum = mPaymodeEnums[i];
        // Stores the bound position so the row's click handler reports the index it currently
        // shows.
        holder.setIndexValue(i);
        holder.mPaymodeIconView.setImageDrawable(mContext.getResources().getDrawable(paymodeEnum.getIcon()));
        String title = mContext.getString(paymodeEnum.getTitle());
        if (paymodeEnum == PaymodeEnum.Balance) {
            // Only the Balance row gets the balance appended; in the two-argument form mBalance is
            // null.
            title = String.format(mContext.getString(R.string.str_order_balance), title, mBalance);
        }
        holder.mPaymodeTitleView.setText(title);

        // Outside order style, the selected row is tinted with its own color and the other rows
        // stay white.
        if(mIsOrderStyle) {
            holder.mSelectedView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.select_correct_red));
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.whiteMain));
        }else {
            holder.mSelectedView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pitch_up_c));
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(mSelected == i ? R.color.alipayOrWeixin : R.color.whiteMain));
        }

        // INVISIBLE keeps the tick's space, so titles stay aligned whether or not a row is
        // selected.
        holder.mSelectedView.setVisibility(mSelected == i ? View.VISIBLE : View.INVISIBLE);
        holder.mPayRecommendView.setVisibility(paymodeEnum == PaymodeEnum.Alipay ? View.VISIBLE : View.GONE);
    }


    @Override
    public int getItemCount() {
        return mPaymodeEnums != null ? mPaymodeEnums.length : 0;

    }

    class InnerHolder extends RecyclerView.ViewHolder {
        private int position;
        private String paymode;

        private ImageView mPaymodeIconView;
        private TextView mPaymodeTitleView;
        private ImageView mSelectedView;
        private View mPayRecommendView;

        InnerHolder(View itemView) {
            super(itemView);
            mPaymodeIconView = itemView.findViewById(R.id.id_iv_paymode_icon);
            mPaymodeTitleView = itemView.findViewById(R.id.id_tv_paymode_title);
            mSelectedView = itemView.findViewById(R.id.id_iv_paymode_selected);
            mPayRecommendView = itemView.findViewById(R.id.id_iv_recommend);
            // The selection changes only when a listener is set. notifyDataSetChanged rebinds all
            // rows so that the previously selected row loses its mark.
            itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onItemClick(position);
                    mSelected = position;
                    notifyDataSetChanged();
                }
            });
        }

        void setIndexValue(int position) {
            this.position = position;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
