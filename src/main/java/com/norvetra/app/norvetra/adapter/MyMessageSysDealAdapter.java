/*
 * Binds a list of system-message records to three row layouts, chosen from each record's numeric
 * message type. The first is an identity-authentication result row with badge tags. The second is
 * a general row for system, withdrawal, complaint and goods-off messages, and it is also used for
 * any unknown type. The third is a report row that also shows a gold-bean count. Each row shows an
 * unread dot only while both the record's isWatch flag and the page-wide mIsRead flag differ from
 * "Y". Tapping a row hides its dot, marks the record read through one of two host-supplied
 * listeners, and usually opens a detail screen picked by message type and, for complaints, by
 * complaint type.
 */
package com.norvetra.app.norvetra.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvetra.app.R;
import com.norvetra.app.auction.AuctionWebActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.message.MessageType;
import com.norvetra.app.module.complaint.ComplaintTypeEnum;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.wode.activity.IdentityAuthenticationActivity;
import com.norvetra.app.wode.activity.SingleMoneyDetailActivity;
import com.norvetra.app.wode.activity.complaint.ComplaintDetailsActivity;
import com.norvetra.app.norvetra.activity.MyMessageUpDateActivity;
import com.norvetra.app.norvetra.activity.MyReportDetailsActivity;
import com.norvetra.app.norvetra.bean.MyMessagSysDetailBean;

import java.util.Arrays;
import java.util.List;

public class MyMessageSysDealAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context mContext;
	private List<MyMessagSysDetailBean.ResultListBean> mNewList;
	private final LayoutInflater mLayoutInflater;
	/**
	 * When set to "Y" through updateMessageReadStatus, isUnreadMessage returns false for every
	 * row, so all dots hide whatever each record's isWatch says; the starting "N" leaves each
	 * record's own flag in charge.
	 */
	private String mIsRead = "N";// 用于标记当前页是否已经读过
	private String mSgType;

	public MyMessageSysDealAdapter(Context context, List<MyMessagSysDetailBean.ResultListBean> dataList, String sgType) {
		mContext = context;
		mNewList = dataList;
		mLayoutInflater = LayoutInflater.from(context);
		mSgType = sgType;
	}

	@Override
	public int getItemViewType(int position) {
		// The string msgtype doubles as the view type, so it must be a decimal integer string or
		// parseInt throws NumberFormatException; onCreateViewHolder turns it back into a string
		// with String.valueOf to compare against MessageType values.
		return Integer.parseInt(mNewList.get(position).getMsgtype());
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		// The order of these checks matches the branch order in onBindViewHolder, so each cast
		// there meets the holder class created here; a type in none of the three lists gets layout
		// 2 and SysDataViewHolder_2, which the final bind branch expects.
		if (isViewTypeByHolder_1(String.valueOf(viewType))) {

			View view = mLayoutInflater.inflate(R.layout.item_message_sys_1, parent, false);
			//布局适配
			AutoUtils.auto(view);
			holder = new SysDataViewHolder_1(view);
		} else if (isViewTypeByHolder_2(String.valueOf(viewType))) {

			View view = mLayoutInflater.inflate(R.layout.item_message_sys_2, parent, false);
			//布局适配
			AutoUtils.auto(view);
			holder = new SysDataViewHolder_2(view);
		} else if(isViewTypeByHolder_3(String.valueOf(viewType))){

			View view = mLayoutInflater.inflate(R.layout.item_message_sys_3, parent, false);
			//布局适配
			AutoUtils.auto(view);
			holder = new SysDataViewHolder_3(view);

		}else {

			View view = mLayoutInflater.inflate(R.layout.item_message_sys_2, parent, false);
			//布局适配
			AutoUtils.auto(view);
			holder = new SysDataViewHolder_2(view);

		}
		return holder;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		// The bind branches test msgtype from the record rather than the holder's view type; both
		// come from the same field, so the chosen branch and the holder class stay aligned.
		final MyMessagSysDetailBean.ResultListBean dataListBean = mNewList.get(position);
		// 消息已读未读
		String isWatch = dataListBean.getSystemMsg().getIsWatch();

		// 视图类型
		String msgtype = dataListBean.getMsgtype();
		// 标签--不视同，布局xml只有ll布局
		if (isViewTypeByHolder_1(msgtype)) {
			SysDataViewHolder_1 holder_1 = (SysDataViewHolder_1) holder;
			holder_1.iv_readstatus.setVisibility(getViewVisibility(isWatch));
			holder_1.tv_time.setText(dataListBean.getCreateTime());
			MyMessagSysDetailBean.ResultListBean.SystemMsgBean systemMsg = dataListBean.getSystemMsg();
			holder_1.tv_identification_result.setText(systemMsg.getMsgTitle());
			String is_success = systemMsg.getIsSuccess();

			// "Y" means a successful authentication result here, and the same literal marks each
			// badge flag on the item list below.
			final String SUCCESS = "Y";
			// Holders are recycled, so the tag container is emptied before every bind; without
			// this, badges from a row bound earlier would stay, including on failed results, which
			// add none.
			holder_1.ll_type.removeAllViews();
			// On success the fixed label goes in tv_shiming_signer and the message content in
			// tv_num_deal; on failure the content moves to tv_shiming_signer and tv_num_deal is
			// hidden.
			if (SUCCESS.equals(is_success)) {
				holder_1.tv_shiming_signer.setText("认证标签  ");
				holder_1.tv_num_deal.setVisibility(View.VISIBLE);
				holder_1.tv_num_deal.setText(systemMsg.getMsgContent());
				if (TextUtils.isEmpty(systemMsg.getImgUrl())) {
					holder_1.iv_icon.setVisibility(View.GONE);
				} else {
					holder_1.iv_icon.setVisibility(View.VISIBLE);
					loadImageView(holder_1.iv_icon, systemMsg.getImgUrl());
				}

				final List<MyMessagSysDetailBean.ResultListBean.SystemMsgBean.ItemListBean> list = dataListBean.getSystemMsg().getList();
				if (list != null) {
					holder_1.ll_type.removeAllViews();
					// Each item can add up to four badges, in the order business, personal, HDW,
					// YCW, each a 71x26 dp TextView with a 2 dp left margin and only a background
					// image. Example: items [{isBusiness Y, isPersonal Y}, {isYCW Y}] give three
					// badges: shop, person, yichen. A null list adds none.
					for (int i = 0; i < list.size(); i++) {
						MyMessagSysDetailBean.ResultListBean.SystemMsgBean.ItemListBean itemListBean = list.get(i);
						String isBusiness = itemListBean.getIsBusiness();
						if (SUCCESS.equals(itemListBean.getIsBusiness())) {
							TextView textView = new TextView(mContext);
							//设置宽度
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							textView.setGravity(Gravity.CENTER);
							lp.leftMargin = Utils.dp2px(mContext,2);
							textView.setHeight(Utils.dp2px(mContext,26));
							textView.setWidth(Utils.dp2px(mContext,71));
							textView.setLayoutParams(lp);
							textView.setBackgroundResource(R.drawable.ic_tag_shop_red2);
							holder_1.ll_type.addView(textView);
						}
						if (SUCCESS.equals(itemListBean.getIsPersonal())) {
							TextView textView = new TextView(mContext);
							//设置宽度
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							textView.setGravity(Gravity.CENTER);
							lp.leftMargin = Utils.dp2px(mContext,2);
							textView.setHeight(Utils.dp2px(mContext,26));
							textView.setWidth(Utils.dp2px(mContext,71));
							textView.setLayoutParams(lp);
							textView.setBackgroundResource(R.drawable.ic_tag_person_red2);
							holder_1.ll_type.addView(textView);
						}
						if (SUCCESS.equals(itemListBean.getIsHDW())) {
							TextView textView = new TextView(mContext);
							//设置宽度
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							textView.setGravity(Gravity.CENTER);
							lp.leftMargin = Utils.dp2px(mContext,2);
							textView.setHeight(Utils.dp2px(mContext,26));
							textView.setWidth(Utils.dp2px(mContext,71));
							textView.setLayoutParams(lp);
							textView.setBackgroundResource(R.drawable.ic_tag_hudong_red2);
							holder_1.ll_type.addView(textView);
						}
						if (SUCCESS.equals(itemListBean.getIsYCW())) {
							TextView textView = new TextView(mContext);
							//设置宽度
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							textView.setGravity(Gravity.CENTER);
							lp.leftMargin = Utils.dp2px(mContext,2);
							textView.setHeight(Utils.dp2px(mContext,26));
							textView.setWidth(Utils.dp2px(mContext,71));
							textView.setLayoutParams(lp);
							textView.setBackgroundResource(R.drawable.ic_tag_yichen_red2);
							holder_1.ll_type.addView(textView);
						}
					}
				}

			} else {
				holder_1.tv_shiming_signer.setText(dataListBean.getSystemMsg().getMsgContent());
				holder_1.tv_num_deal.setVisibility(View.GONE);
				if (TextUtils.isEmpty(systemMsg.getImgUrl())) {
					holder_1.iv_icon.setVisibility(View.GONE);
				} else {
					holder_1.iv_icon.setVisibility(View.VISIBLE);
					loadImageView(holder_1.iv_icon, systemMsg.getImgUrl());
				}
			}
			// The tap marks the record read through the general listener and hides the dot on this
			// holder directly, so the change shows without waiting for a rebind. It then opens the
			// identity authentication screen whether the result succeeded or failed.
			holder_1.ll_oclik.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updateMessageReadCallback(position);
					SysDataViewHolder_1 sysDataViewHolder_1 = (SysDataViewHolder_1) holder;
					sysDataViewHolder_1.iv_readstatus.setVisibility(View.GONE);
					//去实名认证
					Intent intent = new Intent(mContext, IdentityAuthenticationActivity.class);
					mContext.startActivity(intent);
				}
			});
		} else if (isViewTypeByHolder_2(msgtype)) {
			SysDataViewHolder_2 holder_2 = (SysDataViewHolder_2) holder;
			holder_2.iv_readstatus.setVisibility(getViewVisibility(isWatch));
			holder_2.tv_time.setText(dataListBean.getCreateTime());
			holder_2.tv_identification_result.setText(dataListBean.getSystemMsg().getMsgTitle());
			holder_2.tv_shiming_signer.setText(dataListBean.getSystemMsg().getMsgContent());
			if (TextUtils.isEmpty(dataListBean.getSystemMsg().getImgUrl())) {
				holder_2.iv_icon.setVisibility(View.GONE);
			} else {
				holder_2.iv_icon.setVisibility(View.VISIBLE);
				loadImageView(holder_2.iv_icon, dataListBean.getSystemMsg().getImgUrl());
			}
			holder_2.ll_oclik.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					SysDataViewHolder_2 sysDataViewHolder_2 = (SysDataViewHolder_2) holder;
					// The dot is hidden for every type in this branch, including goods-off
					// messages and complaint types that open no screen.
					sysDataViewHolder_2.iv_readstatus.setVisibility(View.GONE);

                    //提现
					if (MessageType.WITHDRAWAL.value.equals(dataListBean.getMsgtype())) {
						updateMessageReadCallback(position);
						Intent intent_effective = new Intent(mContext, SingleMoneyDetailActivity.class);
						// The "" + concatenation sends these values as String extras; a null value
						// arrives as the text "null".
						intent_effective.putExtra("oid",""+dataListBean.getSystemMsg().getOid());
						intent_effective.putExtra("tag",""+dataListBean.getSystemMsg().getIsSuccess());
						mContext.startActivity(intent_effective);
					}else if(MessageType.COMPLAINT.value.equals(dataListBean.getMsgtype())){
						updateMessageReadCallback(position);
						String ctype = dataListBean.getSystemMsg().getCtype();
						// NORMAL and BOND complaints share the native details screen, AUCTION
						// opens a web screen, and any other ctype only marks the message read.
						List<String> normalTypes = Arrays.asList(ComplaintTypeEnum.NORMAL.type, ComplaintTypeEnum.BOND.type);
						if(normalTypes.contains(ctype)){
							//投诉详情
							Intent intent_complain = new Intent(mContext, ComplaintDetailsActivity.class);
							intent_complain.putExtra("complainId" , dataListBean.getSystemMsg().getOid());

							// Apart from complainId and ctype, which come from the record, the
							// extras are constants for every complaint opened from a message.
							intent_complain.putExtra("orderId" , "" );
							intent_complain.putExtra("goodsId" , "" );
							intent_complain.putExtra("valideTime" , "5" );

							intent_complain.putExtra("isAgency" , "N" );
							intent_complain.putExtra("isDealWay" , "1" );
							intent_complain.putExtra("type" , "0" );
							intent_complain.putExtra("ctype" , ctype );

							mContext.startActivity(intent_complain);
						}else if(ComplaintTypeEnum.AUCTION.type.equals(ctype)){
							// If the call above ran with a listener set, isWatch is already "Y",
							// so this repeat call sends no second notification.
							updateMessageReadCallback(position);
							//跳转拍卖投诉详情
							Intent intent = AuctionWebActivity.start(mContext ,"complainItem", SharePreManager.getInstance().getAuctionUserId(), null ,dataListBean.getSystemMsg().getOid() );
							mContext.startActivity(intent);
						}

					} else if(MessageType.GOODS_OFF.value.equals(dataListBean.getMsgtype())){
						// Goods-off messages are only marked read and open no screen.
						updateMessageReadCallback(position);
					}
					else {
                        updateMessageReadCallback(position);
						Intent intent_effective = new Intent(mContext, MyMessageUpDateActivity.class);
						intent_effective.putExtra("MsgUrl",dataListBean.getSystemMsg().getMsgUrl());
						mContext.startActivity(intent_effective);
					}
				}
			});
		}else if(isViewTypeByHolder_3(msgtype)){

			SysDataViewHolder_3 holder_3 = (SysDataViewHolder_3) holder;
			holder_3.iv_readstatus.setVisibility(getViewVisibility(isWatch));
			holder_3.tv_time.setText(dataListBean.getCreateTime());
			holder_3.tv_identification_result.setText(dataListBean.getSystemMsg().getMsgTitle());
			holder_3.tv_shiming_signer.setText(dataListBean.getSystemMsg().getMsgContent());

			// getBeanCount must not be null, since concat is called on it.
			holder_3.tv_gold_num.setText(dataListBean.getSystemMsg().getBeanCount().concat("金豆"));

			if (TextUtils.isEmpty(dataListBean.getSystemMsg().getImgUrl())) {
				holder_3.iv_icon.setVisibility(View.GONE);
			} else {
				holder_3.iv_icon.setVisibility(View.VISIBLE);
				loadImageView(holder_3.iv_icon, dataListBean.getSystemMsg().getImgUrl());
			}
			holder_3.ll_oclik.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Report rows notify through the report listener, not the general one; if only
					// setOnMyUpMsgStatusListener was called, report taps record nothing.
					updateReportMessageReadCallback(position);
					SysDataViewHolder_3 sysDataViewHolder_3 = (SysDataViewHolder_3) holder;
					sysDataViewHolder_3.iv_readstatus.setVisibility(View.GONE);
					//举报详情界面
					Intent intent = new Intent(mContext, MyReportDetailsActivity.class);
					intent.putExtra("Oid", dataListBean.getSystemMsg().getOid());
					intent.putExtra("UserId", dataListBean.getSystemMsg().getUserId());
					// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
					// Activity context.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			});

		} else {
			// Fallback for types in none of the lists: the same fields as the general row are
			// shown, but a tap only marks the record read and opens nothing.
			final SysDataViewHolder_2 holder_2 = (SysDataViewHolder_2) holder;
			holder_2.iv_readstatus.setVisibility(getViewVisibility(isWatch));
			holder_2.ll_oclik.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					holder_2.iv_readstatus.setVisibility(View.GONE);
					updateMessageReadCallback(position);
				}
			});
			holder_2.tv_time.setText(dataListBean.getCreateTime());
			holder_2.tv_identification_result.setText(dataListBean.getSystemMsg().getMsgTitle());
			holder_2.tv_shiming_signer.setText(dataListBean.getSystemMsg().getMsgContent());
			if (TextUtils.isEmpty(dataListBean.getSystemMsg().getImgUrl())) {
				holder_2.iv_icon.setVisibility(View.GONE);
			} else {
				holder_2.iv_icon.setVisibility(View.VISIBLE);
				loadImageView(holder_2.iv_icon, dataListBean.getSystemMsg().getImgUrl());
			}
		}

	}

	/**
	 * Report row holder: the same fields as the general row plus tv_gold_num.
	 */
	public static class SysDataViewHolder_3 extends RecyclerView.ViewHolder {

		public TextView tv_time; // 时间
		public TextView tv_identification_result; // 认证结果
		public TextView tv_shiming_signer; // 内容
		public TextView tv_gold_num; // 金豆
		public ImageView iv_icon; // img
        public ImageView iv_readstatus; // 读取状态
        /**
         * The field is private, but the enclosing adapter can still set its click listener,
         * because Java lets a top-level class reach the private members of its nested classes.
         */
        private LinearLayout ll_oclik; //条目点击事件

        public SysDataViewHolder_3(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_identification_result = (TextView) itemView.findViewById(R.id.tv_identification_result);
            tv_shiming_signer = (TextView) itemView.findViewById(R.id.tv_shiming_signer);
            tv_gold_num = (TextView) itemView.findViewById(R.id.tv_gold_num);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            iv_readstatus = (ImageView) itemView.findViewById(R.id.readstatus);
            ll_oclik = (LinearLayout) itemView.findViewById(R.id.ll_oclik);

        }
	}
	public static class SysDataViewHolder_2 extends RecyclerView.ViewHolder {

		public TextView tv_time; // 时间
		public TextView tv_identification_result; // 认证结果
		public TextView tv_shiming_signer; // 内容
		public ImageView iv_icon; // img
        public ImageView iv_readstatus; // 读取状态
        private LinearLayout ll_oclik; //条目点击事件

        public SysDataViewHolder_2(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_identification_result = (TextView) itemView.findViewById(R.id.tv_identification_result);
            tv_shiming_signer = (TextView) itemView.findViewById(R.id.tv_shiming_signer);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            ll_oclik = (LinearLayout) itemView.findViewById(R.id.ll_oclik);
            iv_readstatus = (ImageView) itemView.findViewById(R.id.readstatus);

        }
	}
	/**
	 * Authentication row holder; ll_type holds the badge views built at bind time.
	 */
	public static class SysDataViewHolder_1 extends RecyclerView.ViewHolder {

		// 标签--不视同，布局xml只有ll布局
		public TextView tv_time; // 时间
		public TextView tv_identification_result; // 认证结果
		public TextView tv_shiming_signer; // 内容
		public TextView tv_num_deal; // 签约 处理
		public ImageView iv_icon; // img
		private LinearLayout ll_oclik; //条目点击事件
		private LinearLayout ll_type; //标签容器
		public ImageView iv_readstatus; // 读取状态

        public SysDataViewHolder_1(View itemView) {
            super(itemView);

            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_identification_result = (TextView) itemView.findViewById(R.id.tv_identification_result);
            tv_shiming_signer = (TextView) itemView.findViewById(R.id.tv_shiming_signer);
			tv_num_deal = (TextView) itemView.findViewById(R.id.tv_num_deal);
			iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
			ll_oclik = (LinearLayout) itemView.findViewById(R.id.ll_oclik);
			ll_type = (LinearLayout) itemView.findViewById(R.id.ll_type);
			iv_readstatus = (ImageView) itemView.findViewById(R.id.readstatus);

		}
	}

	/**
	 * Receives the adapter position of a tapped row, and only when that row was unread and its
	 * isWatch has just been set to "Y".
	 */
	public interface OnMyUpMsgStatusListener{
		void onUpMsgListener(int position);
	}
	public interface OnMyReportUpMsgStatusListener{
		void onMyReportUpMsgListener(int position);
	}

	private OnMyUpMsgStatusListener mOnMyUpMsgStatusListener;
	private OnMyReportUpMsgStatusListener myReportUpMsgStatusListener;

	public void setOnMyUpMsgStatusListener(OnMyUpMsgStatusListener onMyUpMsgStatusListener){
		mOnMyUpMsgStatusListener = onMyUpMsgStatusListener;
	}

	public void setOnMyReportUpMsgStatusListener(OnMyReportUpMsgStatusListener onMyReportUpMsgStatusListener){
		myReportUpMsgStatusListener = onMyReportUpMsgStatusListener;
	}

	/**
	 * With no listener set, this returns before isWatch changes, so the record stays unread and
	 * the dot comes back on the next bind. Example: isWatch "N", mIsRead "N", listener set:
	 * isWatch becomes "Y" and onUpMsgListener(position) fires. With mIsRead "Y", nothing fires.
	 */
	private void updateMessageReadCallback(final int position) {
		final MyMessagSysDetailBean.ResultListBean logBean = mNewList.get(position);
		String isWatch = logBean.systemMsg.isWatch;
		// 没有消息已读回调接口
		if (mOnMyUpMsgStatusListener == null) {
			return;
		}
		// 符合条件 通知 红点消失
		if (isUnreadMessage(isWatch)) {

			// Writing the flag into the record makes later binds of this row hide the dot.
			logBean.systemMsg.isWatch = "Y";
			mOnMyUpMsgStatusListener.onUpMsgListener(position);
		}
	}

	/**
	 * Same steps as updateMessageReadCallback, but it reports through the report listener.
	 */
	private void updateReportMessageReadCallback(final int position) {
		final MyMessagSysDetailBean.ResultListBean logBean = mNewList.get(position);
		String isWatch = logBean.systemMsg.isWatch;
		// 没有消息已读回调接口
		if (myReportUpMsgStatusListener == null) {
			return;
		}
		// 符合条件 通知 红点消失
		if (isUnreadMessage(isWatch)) {

			logBean.systemMsg.isWatch = "Y";
			myReportUpMsgStatusListener.onMyReportUpMsgListener(position);
		}
	}

	@Override
	public int getItemCount() {
		return mNewList.size();
	}

	public void setList(List<MyMessagSysDetailBean.ResultListBean> newList) {
		// The list reference is replaced, not copied, and every row is rebound.
		mNewList = newList;
		notifyDataSetChanged();
	}

	/**
	 * 更新消息已读未读
	 *
	 * @param isRead
	 */
	public void updateMessageReadStatus(String isRead) {
		// "Y" hides every dot and suppresses both read callbacks, because isUnreadMessage then
		// returns false; any other value restores the per-record behaviour.
		mIsRead = isRead;
		notifyDataSetChanged();
	}

	/**
	 * 需要实名认证的holder
	 */
	private boolean isViewTypeByHolder_1(String msgType) {
		// Only AUTH messages use the authentication row.
		List<String> msgTypes = Arrays.asList(MessageType.AUTH.value);
		return msgTypes.contains(msgType);
	}

	/**
	 * 其他holder
	 *
	 * @param msgType
	 * @return
	 */
	private boolean isViewTypeByHolder_2(String msgType) {
		// Types that share the general row; unknown types also fall back to this layout.
		List<String> msgTypes = Arrays.asList(MessageType.SYSTEM.value, MessageType.WITHDRAWAL.value ,MessageType.COMPLAINT.value ,MessageType.GOODS_OFF.value);
		return msgTypes.contains(msgType);
	}

	/**
	 * 举报的holder
	 */
	private boolean isViewTypeByHolder_3(String msgType) {
		List<String> msgTypes = Arrays.asList(MessageType.REPORT.value);
		return msgTypes.contains(msgType);
	}

	/**
	 * 角标
	 *
	 * @param isWatch
	 * @return
	 */
	private int getViewVisibility(final String isWatch) {
		return isUnreadMessage(isWatch) ? View.VISIBLE : View.GONE;
	}

	/**
	 * 未读消息
	 *
	 * @param isWatch
	 * @return
	 */
	private boolean isUnreadMessage(String isWatch) {
		// Example: isWatch "N" and mIsRead "N" give unread; "Y" in either gives read. A null
		// isWatch counts as unread, because equals is called on the literal.
		return !"Y".equals(isWatch) && !"Y".equals(mIsRead);
	}

	/**
	 * 初始化图片
	 *
	 * @param iv_view
	 * @param urls
	 */
	private void loadImageView(ImageView iv_view, String urls) {
		// The same default drawable serves as the placeholder while loading and as the image shown
		// when loading fails.
		Glide.with(mContext).load(urls).placeholder(mContext.getResources().getDrawable(R.drawable.morentupian)).error(mContext.getResources().getDrawable(R.drawable.morentupian)).into(iv_view);
	}
}
