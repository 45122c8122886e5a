/*
 * Shows a dialog that cannot be cancelled, summing up pending items in three categories (order,
 * auction, deposit) from one result bean. Builder inflates the layout, routes every tab and button
 * click to this object, shows the dialog, and then lets initView decide which tabs appear and
 * which category starts selected. Each category change goes through updateView, which rebuilds the
 * title, the two buttons and the list from the same bean. mTabSelected holds the current category
 * and is passed on when the order button opens the order list screen. Builder must run before
 * anything else, since it assigns every view field.
 */
package com.norvetra.app.widgets.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvetra.app.R;
import com.norvetra.app.module.complaint.list.ComplaintMainActivity;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.wode.activity.todo.TodoOrderListActivity;
import com.norvetra.app.norvetra.bean.TodoTipBean;

import java.util.ArrayList;
import java.util.List;

public class TodoDialog implements View.OnClickListener {
    /**
     * String tags for the three categories; they pick which bean fields to read and are also sent
     * as the "from" extra to the order list screen.
     */
    public interface TodoTag {
        String ORDER = "1";
        String AUCTION = "2";
        String DEPOSIT = "3";
    }

    private Context mContext;
    private AlertDialog mTodoDialog;
    
    /**
     * Current category; set by initView and by each tab click, and read by the order button.
     */
    private String mTabSelected = TodoTag.ORDER;
    
    private TextView mNormalTabView;
    private TextView mAuctionTabView;
    private TextView mDepositTabView;
    private TextView mTitleView;
    private ListView mListView;
    private TextView mContentView;
    private Button mOrderBtn;
    private Button mComplainBtn;
    /**
     * Source for every refresh; the same bean is read again on each tab switch and is never
     * replaced.
     */
    private TodoTipBean.ResultObjectBean mResultBean;

    public TodoDialog(Context context, TodoTipBean.ResultObjectBean bean) {
        mContext = context;
        mResultBean = bean;
    }
    
    /**
     * Returns this so it can be chained after the constructor; the dialog is already on screen
     * when it returns.
     */
    public TodoDialog Builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_main_todo, null);
        AutoUtils.auto(view);
        View tabLayoutView = view.findViewById(R.id.ll_tab);

        mNormalTabView = view.findViewById(R.id.tv_normal);
        mAuctionTabView = view.findViewById(R.id.tv_auction);
        mDepositTabView = view.findViewById(R.id.tv_deposit);
        mTitleView = view.findViewById(R.id.tv_title);
        mListView = view.findViewById(R.id.list);
        mContentView = view.findViewById(R.id.tv_content);
        mOrderBtn = view.findViewById(R.id.btn_order);
        mComplainBtn = view.findViewById(R.id.btn_complain);
        
        mNormalTabView.setOnClickListener(this);
        mAuctionTabView.setOnClickListener(this);
        mDepositTabView.setOnClickListener(this);
        mOrderBtn.setOnClickListener(this);
        mComplainBtn.setOnClickListener(this);

        // setCancelable(false) means back and outside taps do nothing, so the dialog closes only
        // through the order or complaint button.
        mTodoDialog = new AlertDialog.Builder(mContext, R.style.dialog).create();
        mTodoDialog.setCancelable(false);
        // setContentView comes after show() so the inflated layout replaces the content the
        // AlertDialog sets up when it is first shown.
        mTodoDialog.show();
        mTodoDialog.setContentView(view);
        initView(tabLayoutView);
        return this;
    }


    /**
     * A category counts as present if any of its counts is positive; deposit has only the advance
     * count. For example, orders 2, auction 0 and advance 1 make order and deposit present, so the
     * tab bar shows those two tabs and the order tab starts selected.
     */
    private void initView(View tabLayoutView) {
        boolean isOrder, isAuction, isDeposit, isShowTab;
        isOrder = mResultBean.getOrdersCount() > 0 || mResultBean.getComplainCount() > 0;
        isAuction = mResultBean.getAuctionCount() > 0 || mResultBean.getAucComplainCount() > 0;
        isDeposit = mResultBean.getAdvanceCount() > 0;

        // Tabs are only shown when at least two categories have entries
        isShowTab = (isOrder && isAuction) || (isAuction && isDeposit) || (isOrder && isDeposit);

        if (isShowTab) {
            mNormalTabView.setVisibility(isOrder ? View.VISIBLE : View.GONE);
            mAuctionTabView.setVisibility(isAuction ? View.VISIBLE : View.GONE);
            mDepositTabView.setVisibility(isDeposit ? View.VISIBLE : View.GONE);
        }
        tabLayoutView.setVisibility(isShowTab ? View.VISIBLE : View.GONE);

        // Order comes first, then auction, then deposit. The selected tab state is set only when
        // the tab bar is visible. If no category is present, updateView is not called and the
        // title, list and buttons stay as the layout defines them.
        if(isOrder) {
            if (isAuction || isDeposit) {
                updateTabStatus(true, false, false);
            }
            mTabSelected = TodoTag.ORDER;
            updateView(mTabSelected, mResultBean);
        } else if(isAuction) {
            if (isDeposit) {
                updateTabStatus(false, true, false);
            }
            mTabSelected = TodoTag.AUCTION;
            updateView(mTabSelected, mResultBean);
        } else if(isDeposit) {
            mTabSelected = TodoTag.DEPOSIT;
            updateView(mTabSelected, mResultBean);
        }

        // The prompt message is the same for every tab, so it is set once here and not in
        // updateView.
        setContent(mResultBean.getPromptMsg());
    }

    /**
     * Exactly one tab is marked selected at a time; callers pass a single true.
     */
    private void updateTabStatus(boolean isOrder, boolean isAuction, boolean isDeposit) {
        mNormalTabView.setSelected(isOrder);
        mAuctionTabView.setSelected(isAuction);
        mDepositTabView.setSelected(isDeposit);
    }
    
    
    /**
     * Title, buttons and list are refreshed together so all three always show the same category.
     */
    private void updateView(String selected, TodoTipBean.ResultObjectBean resultBean) {
        setTitle(selected, resultBean);
        updateButton(selected, resultBean);
        setListContent(selected, resultBean);
    }

    /**
     * The deposit category has no complaint count, so on that tab complaintCount stays 0 and the
     * complaint button is hidden.
     */
    private void updateButton(String selected, TodoTipBean.ResultObjectBean resultBean) {
        int orderCount = 0;
        int complaintCount = 0;
        if (TodoTag.ORDER.equals(selected)) {
            orderCount = resultBean.getOrdersCount();
            complaintCount = resultBean.getComplainCount();
        } else if(TodoTag.AUCTION.equals(selected)) {
            orderCount = resultBean.getAuctionCount();
            complaintCount = resultBean.getAucComplainCount();
        } else if(TodoTag.DEPOSIT.equals(selected)) {
            orderCount = resultBean.getAdvanceCount();
        }

        mOrderBtn.setVisibility(orderCount > 0 ? View.VISIBLE : View.GONE);
        mComplainBtn.setVisibility(complaintCount > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * An empty or null title leaves the text from the previously shown tab in place.
     */
    private void setTitle(String selected, TodoTipBean.ResultObjectBean resultBean) {
        String title = null;
        if (TodoTag.ORDER.equals(selected)) {
            title = resultBean.getMsg();
        } else if(TodoTag.AUCTION.equals(selected)) {
            title = resultBean.getAuctionMsg();
        } else if(TodoTag.DEPOSIT.equals(selected)) {
            title = resultBean.getAdvanceMsg();
        }
        if (!TextUtils.isEmpty(title)) {
            mTitleView.setText(title);
        }
    }
    
    private void setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            mContentView.setVisibility(View.VISIBLE);
            mContentView.setText(content);
        } else {
            mContentView.setVisibility(View.GONE);
        }
    }

    /**
     * A new adapter is set on each category change, so the list shows only the entries of the
     * selected category.
     */
    private void setListContent(String selected, TodoTipBean.ResultObjectBean resultBean) {
        final List<Entity> entityList = getEntityList(selected, resultBean);

        mListView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // getEntityList returns null when the source list is null or empty, so a count of
                // 0 gives an empty list.
                return entityList != null ? entityList.size() : 0;
            }

            @Override
            public Object getItem(int i) {
                return entityList.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                Entity entity = entityList.get(i);
                // A fresh TextView is built on every call; the recycled view argument is not used.
                TextView textView = new TextView(mContext);
                textView.setTextSize(14);
                textView.setTextColor(mContext.getResources().getColor(R.color.garyMain));
                // The format string gets the item name and its count, and the result is parsed as
                // HTML, so markup in the string resource is rendered.
                String text = String.format(mContext.getString(R.string.str_todo_item_text), entity.name, entity.count);
                textView.setText(Html.fromHtml(text));
                // Padding values are raw pixels, not dp.
                textView.setPadding(0, 16, 0, 16);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                textView.setLayoutParams(params);
                return textView;
            }
        });
    }

    /**
     * The three branches differ only in which typed list they read; each maps name and count into
     * an Entity and keeps the source order.
     */
    private List<Entity> getEntityList(String selected, TodoTipBean.ResultObjectBean resultBean) {
        List<Entity> entityList = null;
        if (TodoTag.ORDER.equals(selected)) {
            List<TodoTipBean.ResultObjectBean.DataListBean> dataList = resultBean.getDataList();
            if (dataList != null && dataList.size() > 0) {
                entityList = new ArrayList<>(dataList.size());
                for (TodoTipBean.ResultObjectBean.DataListBean data : dataList) {
                    entityList.add(new Entity(data.getName(), data.getCount()));
                }
            }
        } else if(TodoTag.AUCTION.equals(selected)) {
            List<TodoTipBean.ResultObjectBean.AuctionListBean> auctionList = resultBean.getAuctionList();
            if (auctionList != null && auctionList.size() > 0) {
                entityList = new ArrayList<>(auctionList.size());
                for (TodoTipBean.ResultObjectBean.AuctionListBean data : auctionList) {
                    entityList.add(new Entity(data.getName(), data.getCount()));
                }
            }
        } else if(TodoTag.DEPOSIT.equals(selected)) {
            List<TodoTipBean.ResultObjectBean.AdvListBean> advList = resultBean.getAdvList();
            if (advList != null && advList.size() > 0) {
                entityList = new ArrayList<>(advList.size());
                for (TodoTipBean.ResultObjectBean.AdvListBean data : advList) {
                    entityList.add(new Entity(data.getName(), data.getCount()));
                }
            }
        }
        return entityList;
    }
    
    
    /**
     * Tab clicks switch the category in place. The order and deposit buttons dismiss the dialog
     * before starting the next screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_normal:
            mTabSelected = TodoTag.ORDER;
            updateTabStatus(true, false, false);
            updateView(mTabSelected, mResultBean);
            break;
        case R.id.tv_auction:
            mTabSelected = TodoTag.AUCTION;
            updateTabStatus(false, true, false);
            updateView(mTabSelected, mResultBean);
            break;
        case R.id.tv_deposit:
            mTabSelected = TodoTag.DEPOSIT;
            updateTabStatus(false, false, true);
            updateView(mTabSelected, mResultBean);
            break;
        case R.id.btn_order:
            mTodoDialog.dismiss();
            Intent intent = new Intent(mContext, TodoOrderListActivity.class);
            // Passes the category tag ("1", "2" or "3") so the order list can open on the matching
            // category.
            intent.putExtra("from", mTabSelected);
            mContext.startActivity(intent);
            break;
        case R.id.btn_complain:
            mTodoDialog.dismiss();
            startComplaint();
            break;
        default:
            break;
        }
    }

    private void startComplaint() {
        ComplaintMainActivity.start(mContext);
    }

    
    /**
     * count is kept as the String the bean supplies and is only used for display formatting.
     */
    private static final class Entity {
        public Entity(String name, String count) {
            this.name = name;
            this.count = count;
        }
        public String name;
        public String count;
    }
}
