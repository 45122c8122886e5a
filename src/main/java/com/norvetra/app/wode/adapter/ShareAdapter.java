/*
 * Backs an AdapterView list of chat users, each row showing a round portrait and a nickname, with
 * one highlighted row. setSelect stores the highlighted index and calls notifyDataSetChanged.
 * getView then rebuilds every row, colouring it grey when its position matches and white
 * otherwise.
 */
package com.norvetra.app.wode.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvetra.app.R;
import com.norvetra.app.order.bean.FlockChatBean;
import com.norvetra.app.utils.ImageUtils;

import java.util.List;

public class ShareAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted until
     * setSelect is called, and an index outside the list leaves every row white.
     */
    private int mPosition;
    private List<FlockChatBean.ResultObjectBean.UserListBean> mBeanList;

    public ShareAdapter(Context context, List<FlockChatBean.ResultObjectBean.UserListBean> beanList) {
        this.mBeanList = beanList;
        this.mContext = context;
    }

    public void setSelect(int pos){
        this.mPosition = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mBeanList == null ? 0 : mBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_flock_single_chat, null);
        holder.iv_portrait = itemView.findViewById(R.id.iv_portrait);
        holder.tv_user_name = itemView.findViewById(R.id.tv_user_name);
        holder.item = itemView.findViewById(R.id.item);
        itemView.setTag(holder);
        FlockChatBean.ResultObjectBean.UserListBean userListBean = mBeanList.get(position);
        // A row whose nickName is empty or null keeps the layout's default portrait and name, and
        // only its background is set below.
        if (!TextUtils.isEmpty(userListBean.nickName)) {
            ImageUtils.loadRoundImage(userListBean.portrait,holder.iv_portrait,  mContext.getResources().getDrawable(R.drawable.icon_user_portrait));
            holder.tv_user_name.setText(userListBean.nickName);
        }
        if(position == mPosition){
            holder.item.setBackgroundColor(mContext.getResources().getColor(R.color.garyChat));
        }else{
            holder.item.setBackgroundColor(mContext.getResources().getColor(R.color.whiteMain));
        }

        return itemView;
    }

    class ViewHolder{
        private RelativeLayout item;
        private ImageView iv_portrait;
        private TextView tv_user_name;
    }
}
