/*
 * Fills a ListView with address entries, one row per list item. Each row shows a numbered heading,
 * the recipient, the phone number, and the province, city, town and detailed address joined
 * together. getView reuses recycled rows by keeping their view lookups in a ViewHolder stored as
 * the view's tag, so findViewById runs only when a row is first inflated.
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
 * @describe ：地址Adapter
 */

public class PersonAddressAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept by reference, not copied, so changes to the caller's list appear when the ListView next
     * refreshes.
     */
    private List<PersonageDataBean.ResultObjectBean.AmListBean> mList;

    public PersonAddressAdapter(Context context, List<PersonageDataBean.ResultObjectBean.AmListBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list is shown as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id follows the slot, not the address, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new row is inflated and has its views looked up; a recycled row brings its holder
        // back through its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.person_address_item, null);
            viewHolder.tv_person_address_item_addressnum = convertView.findViewById(R.id.tv_person_address_item_addressnum);
            viewHolder.tv_person_address_item_name = convertView.findViewById(R.id.tv_person_address_item_name);
            viewHolder.tv_person_address_item_tel = convertView.findViewById(R.id.tv_person_address_item_tel);
            viewHolder.tv_person_address_item_address = convertView.findViewById(R.id.tv_person_address_item_address);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        PersonageDataBean.ResultObjectBean.AmListBean amListBean = mList.get(position);
        viewHolder.tv_person_address_item_name.setText("收  货  人：" + amListBean.personName);
        // The heading number is position plus two, so the first item reads 2 and the second reads
        // 3.
        viewHolder.tv_person_address_item_addressnum.setText("收货地址 " + (position + 2));
        viewHolder.tv_person_address_item_tel.setText("手  机  号：" + amListBean.phoneNum);
        // Joins province, city and town with single spaces and puts two spaces before the detailed
        // address. A null field shows as "null" through string concatenation.
        viewHolder.tv_person_address_item_address.setText(amListBean.addressProvibce + " " + amListBean.addressCity + " "
                + amListBean.addressTown + "  " + amListBean.detailedAddress);
        return convertView;
    }

    class ViewHolder {
        TextView tv_person_address_item_addressnum;
        TextView tv_person_address_item_name;
        TextView tv_person_address_item_tel;
        TextView tv_person_address_item_address;
    }
}
