/*
 * Fills a ListView with bank-card entries, one row per list item. Each row shows a numbered
 * heading, the bank name, the card holder, the card number and the opening branch. A ViewHolder
 * stored in the row's tag lets recycled rows skip the view lookups.
 */
package com.norvetra.app.norvetra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvetra.app.R;
import com.norvetra.app.norvetra.bean.PersonageDataBean;

import java.util.List;

/**
 * @describe ：银行卡Adapter
 */

public class PersonBankAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept by reference. A null list shows as empty through getCount.
     */
    private List<PersonageDataBean.ResultObjectBean.MbListBean> mList;

    public PersonBankAdapter(Context context, List<PersonageDataBean.ResultObjectBean.MbListBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id names a slot in the list rather than a card.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new row is inflated and looked up. A recycled row already carries its holder as
        // its tag, and every text below is rewritten, so no text from the old card is left behind.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.person_bank_item, null);
            viewHolder.imageView = convertView.findViewById(R.id.iv_img_down);
            viewHolder.tv_bank = convertView.findViewById(R.id.tv_bank);
            viewHolder.tv_name_person = convertView.findViewById(R.id.tv_name_person);
            viewHolder.tv_bank_card_number = convertView.findViewById(R.id.tv_bank_card_number);
            viewHolder.tv_bank_open = convertView.findViewById(R.id.tv_bank_open);
            viewHolder.tv_user_bank = convertView.findViewById(R.id.tv_user_bank);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PersonageDataBean.ResultObjectBean.MbListBean mbListBean = mList.get(position);
        // The heading number is position plus two, so the first card reads "银行卡 2" and the second
        // reads "银行卡 3".
        viewHolder.tv_user_bank.setText("银行卡 " + (position + 2));
        // Each label is a fixed prefix followed by the bean field through string concatenation, so
        // a null field prints as "null".
        viewHolder.tv_bank.setText("银        行：" + mbListBean.bankName);
        viewHolder.tv_name_person.setText("持  卡  人：" + mbListBean.userName);
        viewHolder.tv_bank_card_number.setText("卡        号：" + mbListBean.bankCardNum);
        viewHolder.tv_bank_open.setText("开  户  行：" + mbListBean.openAccountName);
        return convertView;
    }

    class ViewHolder {
        TextView tv_bank;
        TextView tv_name_person;
        TextView tv_bank_card_number;
        TextView tv_bank_open;
        TextView tv_user_bank;
        ImageView imageView;

    }
}
