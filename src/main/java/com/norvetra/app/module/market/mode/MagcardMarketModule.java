/*
 * Shows magcard details on a market page. init binds the label rows plus an inner-list container
 * and RecyclerView from the merged layout. parserData decodes the JSON with Gson into a MarketInfo
 * and fills the rows, and the nested adapter renders the map bean's inner list as one row per
 * entry. No story views are bound and parserData never passes a story, so the story block stays as
 * the layout defines it.
 */
package com.norvetra.app.module.market.mode;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.module.market.bean.MarketInfo;
import com.norvetra.app.module.market.bean.MarketInfoVo;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.norvetra.bean.MagcardDetailInfoBean;
import com.norvetra.app.norvetra.bean.MagcardDetailInfoBean.ResultObjectBean.MapBean.InnerListBean;

import java.util.List;

public class MagcardMarketModule extends BaseMarketModule implements
		MarketModule {
	/**
	 * Map bean from the latest response with code 10000; parseMarketDetails reads it, so it must
	 * be set before that call.
	 */
	private MagcardDetailInfoBean.ResultObjectBean.MapBean mMapBean;
	private View mInnerContainer;
	private RecyclerView mRecyclerView;

	private TextView codeView, allCountView, faceValueView, pubCountView,
			pubTimeView, pubAddressView, photoAddressView, feedsAddressView;

	@Override
	public void init(Activity activity, ViewGroup rootView) {
		// Runs first so that the magcard layout is inflated into the root before the lookups
		// below.
		super.init(activity, rootView);

		codeView = mRootView.findViewById(R.id.tv_code);
		allCountView = mRootView.findViewById(R.id.tv_AllCount);
		faceValueView = mRootView.findViewById(R.id.tv_faceValue);
		pubCountView = mRootView.findViewById(R.id.tv_pubCount);
		pubTimeView = mRootView.findViewById(R.id.tv_pubTime);
		pubAddressView = mRootView.findViewById(R.id.tv_pubAddress);
		photoAddressView = mRootView.findViewById(R.id.tv_photoAddress);
		feedsAddressView = mRootView.findViewById(R.id.tv_feeds_address);
		mInnerContainer = mRootView.findViewById(R.id.ll_inner);
		mRecyclerView = mRootView.findViewById(R.id.recyclerViewMagCard);
	}

	@Override
	public MarketInfoVo parserData(String responseData) {
		Gson gson = new Gson();
		MagcardDetailInfoBean bean = gson.fromJson(responseData,
				MagcardDetailInfoBean.class);
		MarketInfo info = null;
		// Any code other than 10000 leaves info null and skips the detail rows, returning only the
		// code and message.
		if (bean.code == 10000) {
			info = new MarketInfo();
			MagcardDetailInfoBean.ResultObjectBean resultObjectBean = bean.resultObject;
			info.categoryCode = resultObjectBean.categoryCode;
			info.categoryName = resultObjectBean.categoryName;
			info.imgList = resultObjectBean.imgList;
			info.isAttention = resultObjectBean.isAttention;
			info.name = Utils.trim(resultObjectBean.name);
			info.otherName = Utils.trim(resultObjectBean.otherName);
			info.price = resultObjectBean.price;
			info.tag = resultObjectBean.tag;
			info.transName = resultObjectBean.transName;
			info.unit = resultObjectBean.unit;
			info.unitCode = resultObjectBean.unit;
			info.shareHint = resultObjectBean.shareHint;

			info.bgUrl = resultObjectBean.bgUrl;
			info.maxPrice = resultObjectBean.maxPrice;
			info.minPrice = resultObjectBean.minPrice;
			info.increasePrice = resultObjectBean.increasePrice;
			info.pubDate = resultObjectBean.pubDate;
			info.pubDays = resultObjectBean.pubDays;
			info.updatedAt = resultObjectBean.updatedAt;
			info.cateList = resultObjectBean.cateList;
			mMapBean = resultObjectBean.map;
			// Fills the rows immediately, which is why init has to have run on this instance
			// before parsing.
			parseMarketDetails();
		}

		return new MarketInfoVo(bean.code, bean.message, info);
	}

	@Override
	public void parseMarketDetails() {

		setDetailsValue(codeView, "志号：", mMapBean.code);
		setDetailsValue(allCountView, "整套枚数：", mMapBean.allCount);
		setDetailsValue(faceValueView, "面值：", mMapBean.faceValue);
		setDetailsValue(pubCountView, "发行量：", mMapBean.pubCount);
		setDetailsValue(pubTimeView, "发行时间：", mMapBean.pubTime);
		setDetailsValue(pubAddressView, "设计：", mMapBean.pubAddress);
		setDetailsValue(photoAddressView, "摄影绘制：", mMapBean.photoAddress);
		setDetailsValue(feedsAddressView, "供稿单位：", mMapBean.feedsAddress);

		// The list section appears only for a non-empty innerList. With null or zero entries the
		// container and RecyclerView are left untouched, keeping whatever visibility and adapter
		// they already had.
		List<InnerListBean> innerInfo = mMapBean.innerList;
		if (innerInfo != null && innerInfo.size() > 0) {
			mInnerContainer.setVisibility(View.VISIBLE);
			// A fresh layout manager and adapter are set on each call, so they replace any
			// previous list rather than adding to it.
			mRecyclerView.setLayoutManager(new LinearLayoutManager(
					getContext()));
			mRecyclerView.setAdapter(new MagcardInfoAdapter(getContext(),
					innerInfo));
		}

	}

	@Override
	public int mergeLayoutId() {
		return R.layout.merge_market_magcard_details;
	}

	/**
	 * Plain adapter over the inner list given at construction. The list is held by reference, not
	 * copied, and nothing here notifies the RecyclerView of later changes to it.
	 */
	static class MagcardInfoAdapter extends
			RecyclerView.Adapter<MagcardInfoAdapter.ViewHolder> {
		private Context _context;
		private List<InnerListBean> _infoList;

		MagcardInfoAdapter(Context context, List<InnerListBean> infoList) {
			_context = context;
			_infoList = infoList;
		}

		@NonNull
		@Override
		public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
				int viewType) {
			View view = LayoutInflater.from(_context).inflate(
					R.layout.item_magcard_inner_info, parent, false);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
			InnerListBean info = _infoList.get(position);
			// Only the first row shows the top line; for example, positions 0, 1 and 2 give
			// VISIBLE, GONE and GONE. Setting it on every bind also resets recycled holders.
			holder.topLineView.setVisibility(position == 0 ? View.VISIBLE
					: View.GONE);
			holder.codeView.setText(info.innerCode);
			holder.nameView.setText(info.innerName);
			holder.priceView.setText(info.innerPrice);
		}

		@Override
		public int getItemCount() {
			// A null list counts as zero rows instead of throwing.
			return _infoList != null ? _infoList.size() : 0;
		}

		static class ViewHolder extends RecyclerView.ViewHolder {
			private View topLineView;
			private TextView codeView, nameView, priceView;

			private ViewHolder(View itemView) {
				super(itemView);
				codeView = itemView.findViewById(R.id.tv_code);
				nameView = itemView.findViewById(R.id.tv_name);
				priceView = itemView.findViewById(R.id.tv_price);
				topLineView = itemView.findViewById(R.id.line_top);
			}
		}
	}

}
