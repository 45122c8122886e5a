/*
 * Shows each section as a titled row holding its own four-column grid of tiles. A tile tap is
 * relayed as the tile's GridEnum and its index within that row. Rows come from MeModuleEnum.Item
 * lists and are replaced through update.
 */
package com.norvetra.app.wode.me;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvetra.app.R;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.norvetra.flowutil.LinearSpaceDecoration;

import java.util.List;

public class MeModuleAdapter extends BaseQuickAdapter<MeModuleEnum.Item, BaseViewHolder> {

    private Context mContext;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(GridEnum ge, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public MeModuleAdapter(Context context, List<MeModuleEnum.Item> items) {
        super(R.layout.layout_me_module_item, items);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, MeModuleEnum.Item item) {
        GridEnum[] gridEnums = item.gridEnums;
        viewHolder.setText(R.id.tv_module, item.title);
        RecyclerView rv = (RecyclerView) viewHolder.itemView.findViewById(R.id.rv_module);
        // Keeps the inner grid from scrolling on its own, so the outer list handles all scrolling.
        rv.setNestedScrollingEnabled(false);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Row views are recycled with their decorations still attached, so spacing is added only
        // when none exists, which keeps it from stacking on every rebind.
        if (rv.getItemDecorationCount() == 0) {
            rv.addItemDecoration(new LinearSpaceDecoration(ScreenUtil.dp2px(mContext, 6), 0, ScreenUtil.dp2px(mContext, 10), 0, 0));
        }
        rv.setLayoutManager(layoutManager);
        // A fresh inner adapter is built on each bind, so the tile click handler must be attached
        // again here every time.
        MeFunctionAdapter adapter = new MeFunctionAdapter(mContext, gridEnums);
        rv.setAdapter(adapter);

        adapter.setOnGridItemClickListener((ge, position) -> {
            if (mListener != null) {
                mListener.onItemClick(ge, position);
            }
        });
    }

    public void update(List<MeModuleEnum.Item> items) {
        setNewData(items);
    }
}
