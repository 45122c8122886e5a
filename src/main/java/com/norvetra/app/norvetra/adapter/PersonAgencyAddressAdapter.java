/*
 * Fills a ListView with agent entries from the personal data's agent list. Each row shows a
 * numbered heading, the user name, the real name, the phone number, the active city and the full
 * address. Recycled rows skip the view lookups because their ViewHolder is kept in the view's tag.
 */
package com.norvetra.app.norvetra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvetra.app.R;
import com.norvetra.app.norvetra.bean.PersonageDataBean;

import java.util.List;

/**
 * @describe ：代理人Adapter
 */

public class PersonAgencyAddressAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept by reference. getCount treats null as an empty list.
     */
    private List<PersonageDataBean.ResultObjectBean.PpListBean> mPpListBeanList;

    public PersonAgencyAddressAdapter(Context context, List<PersonageDataBean.ResultObjectBean.PpListBean> list) {
        this.mContext = context;
        this.mPpListBeanList = list;
    }

    @Override
    public int getCount() {
        return mPpListBeanList == null ? 0 : mPpListBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPpListBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not tied to any particular agent across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates and looks up views only for a new row; a reused row gets its holder back from
        // its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.person_agency_address_item, null);
            viewHolder.tv_user_name = convertView.findViewById(R.id.tv_user_name);
            viewHolder.tv_user_real_name = convertView.findViewById(R.id.tv_user_real_name);
            viewHolder.tv_phone_num = convertView.findViewById(R.id.tv_phone_num);
            viewHolder.tv_city = convertView.findViewById(R.id.tv_city);
            viewHolder.tv_user_address = convertView.findViewById(R.id.tv_user_address);
            viewHolder.tv_user_proxy = convertView.findViewById(R.id.tv_user_proxy);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PersonageDataBean.ResultObjectBean.PpListBean ppListBean = mPpListBeanList.get(position);
        // The heading is numbered from 2, so position 0 reads "代理人 2".
        viewHolder.tv_user_proxy.setText("代理人 " + (position + 2));
        viewHolder.tv_user_name.setText("用  户  名：" + ppListBean.nickName);
        viewHolder.tv_phone_num.setText("电        话：" + ppListBean.phoneNum);
        // Joins province, city and town with single spaces and puts two spaces before the detail
        // address. A null field prints as "null".
        viewHolder.tv_user_address.setText(ppListBean.addressProvince + " " + ppListBean.addressCity + " "
                + ppListBean.addressTown + "  " + ppListBean.detailAddress);
        viewHolder.tv_user_real_name.setText("真实姓名：" + ppListBean.proxyName);
        // The active-city line shows addressCity, the same value that already appears inside the
        // address line.
        viewHolder.tv_city.setText("活动城市：" + ppListBean.addressCity);
        return convertView;
    }

    class ViewHolder {
        TextView tv_user_name;
        TextView tv_user_real_name;
        TextView tv_phone_num;
        TextView tv_city;
        TextView tv_user_address;
        TextView tv_user_proxy;
    }
}
