/*
 * Shows a list of PromotionEnum entries in a popup under an anchor and remembers which row was
 * picked. The constructor inflates the list layout, sets a private adapter over the given array
 * and a row click handler; a click stores the index, redraws the rows and reports the entry.
 * showPopupWindow dims the host activity window, and the dismiss listener restores full opacity
 * and tells the listener the menu closed. The selection starts at row 0 and is kept across dismiss
 * and reshow, since nothing resets it.
 */
package com.norvetra.app.wode.weight;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvetra.app.R;
import com.norvetra.app.norvetra.widget.ShowAllListView;
import com.norvetra.app.utils.xml.PromotionEnum;

/**
 * Drop-down menu of promotion states under an anchor, in the manner of YBPopupWindow: listLayout
 * holds the ShowAllListView sg_view, itemLayout the row (img_screen icon, tv_select_name title,
 * img_check). The picked row shows its selected icon and colour.
 */
public class XPopupWindow extends PopupWindow {

    private final Context mContext;
    private final PromotionEnum[] mItems;
    private final int mItemLayout;
    private final ItemAdapter mAdapter;
    private OnPopupItemClickListener mListener;
    /**
     * Index into mItems; starting at 0 makes the first row show as selected before any click.
     */
    private int mSelected = 0;

    public XPopupWindow(Context context, PromotionEnum[] items, int listLayout, int itemLayout) {
        super(context);
        mContext = context;
        mItems = items;
        mItemLayout = itemLayout;
        // Inflated with no parent, so the popup's size comes from setWidth and setHeight below.
        View content = LayoutInflater.from(context).inflate(listLayout, null);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable, even a transparent one, is set so touches outside can dismiss the
        // popup.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        mAdapter = new ItemAdapter();
        ShowAllListView listView = content.findViewById(R.id.sg_view);
        listView.setAdapter(mAdapter);
        // A row click does not dismiss the popup here; the listener must do that if wanted.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            mSelected = position;
            mAdapter.notifyDataSetChanged();
            if (mListener != null) {
                mListener.onPopupItemClick(mItems[position]);
            }
        });
        // Runs on every dismissal path, so the window is undimmed however the popup closes.
        setOnDismissListener(() -> {
            backgroundAlpha(1F);
            if (mListener != null) {
                mListener.onPopupDismissArrow();
            }
        });
    }

    public void setOnPopupItemClickListener(OnPopupItemClickListener listener) {
        mListener = listener;
    }

    /** Shows the menu below the anchor and dims the activity window until it is dismissed. */
    public void showPopupWindow(View anchorView) {
        backgroundAlpha(0.80F);
        // The 10 is a vertical offset in raw pixels below the anchor.
        showAsDropDown(anchorView, 0, 10);
    }

    private void backgroundAlpha(float alpha) {
        // With a non-Activity context there is no window to dim, so both dimming and restoring are
        // skipped.
        if (!(mContext instanceof Activity)) {
            return;
        }
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mItems.length;
        }

        @Override
        public Object getItem(int position) {
            return mItems[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and every field below is set on each call so a reused row
            // does not keep an old selection.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(mItemLayout, parent, false);
            }
            PromotionEnum item = mItems[position];
            boolean selected = position == mSelected;
            ImageView icon = convertView.findViewById(R.id.img_screen);
            TextView title = convertView.findViewById(R.id.tv_select_name);
            ImageView check = convertView.findViewById(R.id.img_check);
            icon.setImageResource(selected ? item.getSelectedIconId() : item.getIconId());
            title.setText(item.getTitle());
            // The selected row uses the entry's own colour resource; the others share
            // R.color.textColor.
            title.setTextColor(mContext.getResources().getColor(selected ? item.getTextColor() : R.color.textColor));
            check.setVisibility(selected ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }

    public interface OnPopupItemClickListener {
        void onPopupItemClick(PromotionEnum promotionEnum);

        void onPopupDismissArrow();
    }
}
