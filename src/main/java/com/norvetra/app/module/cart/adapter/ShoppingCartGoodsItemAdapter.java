/*
 * Binds shopping cart rows to a RecyclerView, keeps per-row checkbox state by adapter position,
 * and lets the user change a row's quantity with minus/plus buttons or an input dialog. Each
 * quantity change is recorded in mCurrentModel and then posted through a LoaderManager loader. The
 * shared loader callback reads that model to either commit the new count into the bean or put the
 * old count back on screen. The listener receives selection toggles, confirmed counts and
 * long-press delete requests for invalid rows.
 */
package com.norvetra.app.module.cart.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseBean;
import com.norvetra.app.module.cart.bean.CarListBean;
import com.norvetra.app.module.cart.loader.AddGoodsToShoppingCartLoader;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.module.options.DialogOptions;
import com.norvetra.app.module.options.IconTypeOptions;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.utils.NoDoubleClickUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.norvetra.activity.NewGoodsDetailActivity;

import java.util.List;

public class ShoppingCartGoodsItemAdapter extends RecyclerView.Adapter<ShoppingCartGoodsItemAdapter.ViewHolder> {

    private Context mContext;
    private List<CarListBean> mCartItemList;
    /**
     * Selection is keyed by adapter position, not by bean, so it stays with the position if the
     * list contents change; positions never put read as false.
     */
    private SparseBooleanArray mSelectedArrays;
    private OnSelectedItemClickListener mListener;

    private LoaderManager mLoaderManager;
    private KProgressHUD mSubmitHud;
    private ChangeNumModel mCurrentModel;

    void setOnSelectedItemClickListener(OnSelectedItemClickListener listener) {
        this.mListener = listener;
    }


    /**
     * The list must be non-null here because its size is read to size the selection array, even
     * though getItemCount tolerates null.
     */
    ShoppingCartGoodsItemAdapter(Context context, List<CarListBean> list, LoaderManager loaderManager) {
        this.mContext = context;
        this.mCartItemList = list;
        this.mLoaderManager = loaderManager;

        mSelectedArrays = new SparseBooleanArray(list.size());
        // One cancellable progress HUD is built once and shown for every quantity request, then
        // dismissed when the loader delivers a result.
        mSubmitHud = KProgressHUD.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(context.getString(R.string.loadingText)).setCancellable(true);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_shopping_cart_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        //获取对应的数据
        final CarListBean cartBean = mCartItemList.get(position);
        // The bond flag drives both the icon spannable's bond type ("2" with a bond, "1" without)
        // and whether the bond price line is shown.
        boolean isBond = Utils.hasBondAmount(cartBean.bond);

        GlideUtils.loadCenterCropImage(cartBean.picUrl, holder.coverView);

        holder.stampNameView.setText(new IconTypeOptions.Builder(mContext, cartBean.title, "0", cartBean.type)
                .setBondType(isBond ? "2" : "1").setGradeType(cartBean.gradeType).setNumType(cartBean.numType)
                .build().createTextSpannable());

        holder.categoryView.setText(cartBean.categoryName);
        holder.conditionView.setText(cartBean.conditionName);
        holder.priceView.setText(String.format(mContext.getString(R.string.str_goods_price), cartBean.dealPrice));

        // The normalized count is written back into the bean, so the dialog default and the
        // restore-on-failure path both use this value rather than the raw one.
        cartBean.carCnt = Utils.calcRealGoodsNum(cartBean.carCnt, cartBean.dealCnt);
        holder.tradeNumView.setText(cartBean.carCnt);

        if (isBond) {
            holder.bondView.setVisibility(View.VISIBLE);
            holder.bondView.setText(Html.fromHtml(mContext.getString(R.string.str_bond_single_price, cartBean.bond)));
        } else {
            holder.bondView.setVisibility(View.GONE);
        }

        holder.restView.setText(String.format(mContext.getString(R.string.str_goods_inventory), cartBean.dealCnt, cartBean.unitName));

        //是否选中
        holder.checkBox.setSelected(mSelectedArrays.get(position));

        // Rows are recycled, so every branch explicitly sets or clears listeners and overlay
        // visibility; otherwise a holder would keep handlers or masks from its previous binding.
        if (!Utils.checkGoodsValid(cartBean.status, cartBean.dealCnt)) {
            //无效商品

            holder.maskingView.setVisibility(View.VISIBLE);
            holder.validView.setVisibility(View.VISIBLE);

            holder.reduceView.setOnClickListener(null);
            holder.addView.setOnClickListener(null);
            holder.tradeNumView.setOnClickListener(null);

            holder.itemView.setOnLongClickListener(v -> {
                if (mListener != null) {
                    mListener.onLongToDelete(cartBean);
                }
                // The long press is consumed.
                return true;
            });

        } else {
            // The type codes "-", "+" and "i" select reduce, add and dialog input in
            // clickTradeNum.
            clickTradeNum(holder.reduceView, holder.tradeNumView, "-", cartBean);
            clickTradeNum(holder.addView, holder.tradeNumView, "+", cartBean);
            clickTradeNum(holder.tradeNumView, holder.tradeNumView, "i", cartBean);
            holder.itemView.setOnLongClickListener(null);

            holder.maskingView.setVisibility(View.GONE);
            holder.validView.setVisibility(View.GONE);
        }

        //选中
        holder.checkBox.setOnClickListener(v -> {
            boolean isSelected = !v.isSelected();
            v.setSelected(isSelected);
            // The position captured at bind time is the key stored, matching how onBindViewHolder
            // reads the state back.
            mSelectedArrays.put(position, isSelected);
            if (mListener != null) {
                mListener.onSelectedItem(position, isSelected, cartBean);
            }
        });

        // The detail screen opens on tap for both valid and invalid rows, passing the goods id and
        // a refresh flag.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, NewGoodsDetailActivity.class);
            intent.putExtra("goodsid", cartBean.goodsId);
            intent.putExtra("isRefresh", true);
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return mCartItemList == null ? 0 : mCartItemList.size();
    }

    /**
     * Marks every current position with the same value, then rebinds all rows so the checkboxes
     * reflect it.
     */
    void updateSelected(boolean selected) {
        for (int i = 0; i < mCartItemList.size(); i++) {
            mSelectedArrays.put(i, selected);
        }

        notifyDataSetChanged();
    }

    /**
     * Selects the rows whose goods are in the given list, clears the others, and rebinds all rows.
     */
    void updateSelected(List<CarListBean> selectedList) {
        for (int i = 0; i < mCartItemList.size(); i++) {
            // Membership uses CarListBean equality via List.contains; a null list clears every
            // row.
            mSelectedArrays.put(i, selectedList != null && selectedList.contains(mCartItemList.get(i)));
        }

        notifyDataSetChanged();
    }

    /**
     * 修改交易数量
     */
    private void clickTradeNum(TextView clickView, final TextView showView, final String type, final CarListBean goodsBean) {
        clickView.setOnClickListener(v -> {
            // Rapid repeat taps are dropped before any quantity logic runs.
            if (NoDoubleClickUtils.isDoubleClick()) {
                return;
            }

            if ("i".equals(type)) {

                showTradeNumDialog(showView, goodsBean);

            } else {
                boolean add = "+".equals(type);

                // The remaining deal count is the upper bound, and the minimum deal amount serves
                // as both the lower bound and the step size.
                int maxTradeNum = Utils.dealTextToInt(goodsBean.dealCnt);
                int minTradeNum = Utils.dealTextToInt(goodsBean.dealMin);

                if (add) {
                    addNum(showView, maxTradeNum, minTradeNum, goodsBean);
                } else {
                    reduceNum(showView, minTradeNum, goodsBean);
                }
            }
        });
    }

    /**
     * 交易量减少
     */
    private void reduceNum(final TextView showView, int minTradeNum, final CarListBean goodsBean) {

        String oldNum = showView.getText().toString().trim();
        int num = Utils.dealTextToInt(oldNum);
        // The count steps down by the minimum; e.g. minimum 5 and shown 15 gives 10, but shown 5
        // gives 0, which is below 5, so a toast appears and nothing changes.
        num = num - minTradeNum;
        if (num < minTradeNum) {
            ToastUtil.showToast("您的交易量必须大于最小确认量");
            return;
        }

        updateEditView(showView, num, goodsBean);
    }

    /**
     * 交易量增加
     */
    private void addNum(final TextView showView, int maxTradeNum, int minTradeNum, final CarListBean goodsBean) {

        String oldNum = showView.getText().toString().trim();
        int num = Utils.dealTextToInt(oldNum);
        // The count steps up by the minimum; e.g. minimum 5, remaining 12 and shown 10 gives 15,
        // which exceeds 12, so it is rejected with a toast.
        num = num + minTradeNum;
        if (num > maxTradeNum) {
            ToastUtil.showToast("成交数量不能大于剩余数量");
            return;
        }

        updateEditView(showView, num, goodsBean);
    }

    /**
     * 更新showView数量
     */
    private void updateEditView(TextView showView, int newNum, CarListBean goodsBean) {

        String num = String.valueOf(newNum);

        // The new count is shown immediately, before the server answers; doTradeNumResult later
        // keeps it or restores the bean's count.
        showView.setText(num);

        // The model must be recorded before the request is sent, because the loader callback reads
        // it to apply the result.
        resetChangeModel(showView, num, goodsBean);
        addNumToServer(goodsBean.goodsId, goodsBean.carPrice, num);
    }

    private void showTradeNumDialog(final TextView showView, final CarListBean goodsBean) {
        // Unlike the buttons, the dialog path leaves the displayed text unchanged until the server
        // result arrives, and passes the entered string on as is.
        new DialogOptions.Builder(mContext, (type, value) -> {

            resetChangeModel(showView, value, goodsBean);
            addNumToServer(goodsBean.goodsId, goodsBean.carPrice, value);

        })
                .setButtonText(mContext.getString(R.string.str_affirm), mContext.getString(R.string.str_cancel))
                .setTitle(mContext.getString(R.string.str_input_confirm_goods_num))
                .setDisplayMode(DialogOptions.DisplayModeEnum.MESSAGE_EDIT.value)
                .setDefEditValue(goodsBean.carCnt)
                .setShowModule(DialogOptions.ShowModuleEnum.CALC_EDIT_NUM.value)
                .setCalcContent(goodsBean.dealCnt, goodsBean.dealMin)
                .build().show();
    }

    /**
     * 添加交易量到购物车
     */
    private void addNumToServer(String goodsId, String carPrice, String carCnt) {
        mSubmitHud.show();

        Bundle bundle = new Bundle();
        bundle.putString("goodsId", goodsId);
        bundle.putString("carPrice", carPrice);
        bundle.putString("carCnt", carCnt);
        // Every request sends the fixed ctype "2" along with the goods id, cart price and new
        // count.
        bundle.putString("ctype", "2");

        // The id comes from the single callback object, so every request uses the same loader id;
        // restartLoader discards any earlier loader with that id and builds a new one from this
        // bundle.
        mLoaderManager.restartLoader(mAddTradeNumCallback.hashCode(), bundle, mAddTradeNumCallback);
    }

    private void resetChangeModel(TextView showView, String newNum, CarListBean goodsBean) {
        if (mCurrentModel != null) {
            mCurrentModel = null;
        }

        // Only the latest change is held, so a second change made before the first response
        // arrives replaces the first, and the next result is applied to the newer one.
        mCurrentModel = new ChangeNumModel(showView, newNum, goodsBean);
    }

    /**
     * Requires mCurrentModel to be set. On success the requested count becomes the bean's count
     * and the listener is told. On failure the label reverts to the bean's unchanged count, e.g.
     * bean 10, requested 15, failure shows 10 again.
     */
    private void doTradeNumResult(boolean isSuccess) {
        String carCnt;
        if (isSuccess) {
            carCnt = String.valueOf(mCurrentModel.newNum);
            mCurrentModel.goodsBean.carCnt = carCnt;

            if (mListener != null) {
                mListener.onText(mCurrentModel.goodsBean, carCnt);
            }
        } else {
            carCnt = mCurrentModel.goodsBean.carCnt;
        }

        mCurrentModel.showView.setText(String.valueOf(carCnt));
    }

    /**
     * Created once per adapter, so its hashCode gives a stable loader id across requests.
     */
    private YBLoaderCallbacks<String> mAddTradeNumCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new AddGoodsToShoppingCartLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            mSubmitHud.dismiss();

            // This generic error text is shown when the response is empty or cannot be parsed as
            // JSON.
            String message = mContext.getString(R.string.str_data_error);

            if (!TextUtils.isEmpty(data)) {
                try {
                    BaseBean baseBean = new Gson().fromJson(data, BaseBean.class);

                    // Response code 10000 is treated as success; any other code shows the server's
                    // message and restores the old count.
                    if (baseBean.code == 10000) {
                        doTradeNumResult(true);
                        return;
                    }

                    message = baseBean.message;

                } catch (Exception ignore) {
                }

            }

            ToastUtil.showToast(message);
            doTradeNumResult(false);
        }
    };

    /**
     * Looks up each row's child views once at creation so binding does not search the layout
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView checkBox;
        private ImageView coverView;
        private TextView stampNameView;
        private TextView categoryView;
        private TextView conditionView;

        private TextView bondView;
        private TextView priceView;

        private TextView reduceView;
        private TextView tradeNumView;
        private TextView addView;
        private TextView restView;

        private ImageView validView;
        private View maskingView;

        ViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.iv_selected);
            coverView = itemView.findViewById(R.id.img_stampCover);
            stampNameView = itemView.findViewById(R.id.tv_stampName);
            categoryView = itemView.findViewById(R.id.tv_stampCategory);
            conditionView = itemView.findViewById(R.id.tv_stampCondition);

            bondView = itemView.findViewById(R.id.tv_bond);
            priceView = itemView.findViewById(R.id.tv_price);

            reduceView = itemView.findViewById(R.id.tv_reduce);
            tradeNumView = itemView.findViewById(R.id.et_trade_num);
            addView = itemView.findViewById(R.id.tv_add);
            restView = itemView.findViewById(R.id.tv_rest_num);

            validView = itemView.findViewById(R.id.iv_valid);
            maskingView = itemView.findViewById(R.id.view_masking);
        }
    }

    /**
     * Holds the pending quantity change: which label to update, the requested count, and the bean
     * to commit it into.
     */
    static class ChangeNumModel {

        TextView showView;
        String newNum;
        public CarListBean goodsBean;

        ChangeNumModel(TextView showView, String newNum, CarListBean goodsBean) {
            this.showView = showView;
            this.newNum = newNum;
            this.goodsBean = goodsBean;
        }
    }

    /**
     * onSelectedItem fires on checkbox toggles, onText only after the server accepts a new count,
     * and onLongToDelete only from long presses on invalid rows.
     */
    interface OnSelectedItemClickListener {
        void onSelectedItem(int position, boolean isSelected, CarListBean goodsBean);

        void onText(CarListBean goodsBean, String newCarCnt);

        void onLongToDelete(CarListBean goodsBean);
    }
}
