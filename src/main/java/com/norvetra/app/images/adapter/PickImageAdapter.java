/*
 * Runs an editable, draggable grid of image URLs in which a trailing marker entry, the text of
 * TYPE_ADD_PHOTO, stands for an add tile. Both updateUi overloads strip the marker, change the
 * data or the edit flag, and then call refreshView. refreshView puts the marker back at the end
 * only in edit mode while below the image limit, then notifies. getItemViewType tells the marker
 * from real URLs, onCreateViewHolder inflates a layout for each type, and convert binds it. Photos
 * get a rounded thumbnail, a delete button and a tap that opens a full view, while taps on the add
 * tile and removals are reported through OnActionImageListener.
 */
package com.norvetra.app.images.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvetra.app.R;
import com.norvetra.app.utils.BitmapCircleUtil;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.norvetra.activity.ImageScaleActivity;
import com.norvetra.app.zxing.DisplayUtil;

import java.util.List;

public class PickImageAdapter extends BaseItemDraggableAdapter<String, BaseViewHolder> {
    private Context mContext;
    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_ADD_PHOTO = 2;
    private int mImageCount; //图片总数量
    private int mItemSize;
    /**
     * Defaults to false, so until updateUi(true) is called there is no add tile and delete buttons
     * stay hidden.
     */
    private boolean mIsEdit; // 是否可删除
    private OnActionImageListener mOnActionImageListener;

    public void setOnActionImageListener(OnActionImageListener onActionImageListener) {
        mOnActionImageListener = onActionImageListener;
    }

    public interface OnActionImageListener {
        void onPickImage();

        void onRemoveImage();
    }

    public PickImageAdapter(Context context, List<String> data, int imageCount, int gridNum) {
        super(data);
        this.mContext = context;
        this.mImageCount = imageCount;
        // Screen width minus 20 dp on each side, split into gridNum columns. For example, 1080 px
        // at density 3 gives (1080 − 2×60) / 4 = 240 px per cell. gridNum must not be zero.
        this.mItemSize = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(mContext, 20) * 2) / gridNum;
    }

    public void updateUi(boolean edit) {
        this.mIsEdit = edit;
        removeLastAddElement();
        refreshView();
    }

    public void updateUi(String imageUrl) {
        removeLastAddElement();
        // 新增的图片放在添加图片之前
        getData().add(imageUrl);
        refreshView();
    }

    private void refreshView() {
        //添加图片 图片数量不能超过 mImageCount
        if (getData().size() < mImageCount && mIsEdit) {
            getData().add(String.valueOf(TYPE_ADD_PHOTO));
        }
        notifyDataSetChanged();
    }

    private void removeLastAddElement() {
        List<String> list = getData();
        for (String item : list) {
            // The break leaves the loop right after the removal, so the for-each iterator never
            // moves on over the changed list. Only the first marker found is removed.
            if (item.equals(String.valueOf(TYPE_ADD_PHOTO))) {
                list.remove(item);
                break;
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final String item) {
        helper.itemView.getLayoutParams().width = mItemSize;
        helper.itemView.getLayoutParams().height = mItemSize;
        // The position is captured at bind time and used below by both the delete handler and the
        // preview handler.
        final int adapterPosition = helper.getAdapterPosition();
        switch (getItemViewType(adapterPosition)) {
            case TYPE_PHOTO:
                ImageView coverView = helper.getView(R.id.im_takeup_pic1);
                // The thumbnail takes 80% of the cell in integer math, for example 240 → 192 px.
                coverView.getLayoutParams().width = mItemSize * 8 / 10;
                coverView.getLayoutParams().height = mItemSize * 8 / 10;
                Glide.with(mContext)
                        .asBitmap()
                        .load(item)
                        .centerCrop()
                        .into(new BitmapImageViewTarget(coverView) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // The super call shows the loaded bitmap first, and it is then
                                // replaced by a copy with all four corners rounded at 4 dp.
                                super.setResource(resource);
                                //四个圆角
                                BitmapCircleUtil util = new BitmapCircleUtil(DisplayUtil.dip2px(mContext, 4), BitmapCircleUtil.CornerType.ALL);
                                Bitmap circleBitmap = util.circleCrop(resource);
                                coverView.setImageBitmap(circleBitmap);
                            }
                        });
                final ImageView close = helper.getView(R.id.im_icon_del1);
                close.setVisibility(mIsEdit ? View.VISIBLE : View.GONE);
                //删除图片
                close.setOnClickListener(v -> {
                    // After removing by index, updateUi(mIsEdit) strips and re-adds the marker, so
                    // an add tile reappears once the count drops below mImageCount.
                    getData().remove(adapterPosition);
                    updateUi(mIsEdit);
                    if (mOnActionImageListener != null) {
                        mOnActionImageListener.onRemoveImage();
                    }
                });
                coverView.setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, ImageScaleActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets the activity start even when mContext is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("imageUrl", item);
                    intent.putExtra("currentItem", adapterPosition);
                    mContext.startActivity(intent);
                });
                break;
            case TYPE_ADD_PHOTO:
                ImageView im_upload = helper.getView(R.id.im_takeup_pic1);
                im_upload.getLayoutParams().width = mItemSize * 8 / 10;
                im_upload.getLayoutParams().height = mItemSize * 8 / 10;
                im_upload.setImageResource(R.mipmap.ic_upload_picture);
                im_upload.setOnClickListener(v -> {
                    if (mOnActionImageListener != null) {
                        mOnActionImageListener.onPickImage();
                    }
                });
                break;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        int itemResId = 0;
        View view = null;
        // getItemViewType only returns these two values, so one of the branches always sets the
        // view.
        if (viewType == TYPE_ADD_PHOTO) {
            itemResId = R.layout.adapter_rl_add_photo;
            view = LayoutInflater.from(mContext).inflate(itemResId, parent, false);
        } else if (viewType == TYPE_PHOTO) {
            itemResId = R.layout.item_redisplay_image_layout;
            view = LayoutInflater.from(mContext).inflate(itemResId, parent, false);
        }
        return new BaseViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry equal to the marker text, ignoring case, is drawn as the add tile, and every
        // other entry is a photo.
        return getData().get(position).equalsIgnoreCase(String.valueOf(TYPE_ADD_PHOTO)) ?
                TYPE_ADD_PHOTO : TYPE_PHOTO;
    }

    @Override
    public int getItemCount() {
        // Counts every data entry, the marker included, so positions match getData indexes.
        return getData() == null ? 0 : getData().size();
    }
}
