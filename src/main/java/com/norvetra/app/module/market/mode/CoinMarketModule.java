/*
 * Shows coin details on a market page. After init inflates the coin layout and binds the detail
 * and story views, parserData decodes the JSON with Gson, copies the shared header fields into a
 * MarketInfo, keeps the nested map bean and fills the detail rows and story from it straight away.
 * Because parserData writes to views, init has to run first on the same instance.
 * parseMarketDetails relies on mMapBean set by an earlier parserData call.
 */
package com.norvetra.app.module.market.mode;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.marketsituation.bean.CoinDetailFinalBean;
import com.norvetra.app.module.market.bean.MarketInfo;
import com.norvetra.app.module.market.bean.MarketInfoVo;
import com.norvetra.app.utils.Utils;

public class CoinMarketModule extends BaseMarketModule implements MarketModule {

	/**
	 * Detail payload from the latest response whose code was 10000; it stays null until then.
	 */
	private CoinDetailFinalBean.ResultObjectBean.MapBean mMapBean;

	private TextView cnNameView,
			codeView,
			pubUnitView,
			makeUnitView,
			pubTimeView,
			pubCountView,
			formatView,
			packCountView,
			qualityView,
			technologyView,
			weightView,
			pubPriceView,
			faceValueView,
			materialView,
			shapeView,
			diameterView,
			frontView,
			oppositeView;

	@Override
	public void init(Activity activity, ViewGroup rootView) {
		// Must run first: the ids below live in the merged coin layout, which only exists in
		// mRootView after the base class inflates it.
		super.init(activity, rootView);

		cnNameView = mRootView.findViewById(R.id.tv_coinChineseName);
		codeView = mRootView.findViewById(R.id.tv_code);
		pubUnitView = mRootView.findViewById(R.id.tv_pubUnit);
		makeUnitView = mRootView.findViewById(R.id.tv_makeUnit);
		pubTimeView = mRootView.findViewById(R.id.tv_pubTime);
		pubCountView = mRootView.findViewById(R.id.tv_pubCount);
		formatView = mRootView.findViewById(R.id.tv_coinFormat);
		packCountView = mRootView.findViewById(R.id.tv_coinPackCount);
		qualityView = mRootView.findViewById(R.id.tv_coinQuality);
		technologyView = mRootView.findViewById(R.id.tv_coinTechnology);
		weightView = mRootView.findViewById(R.id.tv_coinWeight);
		pubPriceView = mRootView.findViewById(R.id.tv_coinPubPrice);
		faceValueView = mRootView.findViewById(R.id.tv_coinFaceValue);
		materialView = mRootView.findViewById(R.id.tv_material);
		shapeView = mRootView.findViewById(R.id.tv_shape);
		diameterView = mRootView.findViewById(R.id.tv_diameter);
		frontView = mRootView.findViewById(R.id.tv_front);
		oppositeView = mRootView.findViewById(R.id.tv_opposite);
		
		// Assigning these enables the base parseStoryInfo; while they are null it returns without
		// showing anything.
		storyContainer = mRootView.findViewById(R.id.ll_story);
		storyView = mRootView.findViewById(R.id.tv_story);
	}

	@Override
	public MarketInfoVo parserData(String responseData) {
		Gson gson = new Gson();
		CoinDetailFinalBean bean = gson.fromJson(responseData,
				CoinDetailFinalBean.class);

		MarketInfo info = null;
		// Only a code of 10000 builds a MarketInfo; for any other code info stays null, while the
		// code and message still reach the caller.
		if (bean.code == 10000) {
			info = new MarketInfo();
			CoinDetailFinalBean.ResultObjectBean resultObjectBean = bean.resultObject;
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
			// Both unit and unitCode take resultObject.unit, so they always match here.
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
			// Order matters: mMapBean is assigned just above so that parseMarketDetails and the
			// story read from this response.
			parseMarketDetails();
			parseStoryInfo(mMapBean.stampStory);
		}

		return new MarketInfoVo(bean.code, bean.message, info);
	}

	@Override
	public void parseMarketDetails() {

		setDetailsValue(cnNameView, "中文名：", mMapBean.name);
		setDetailsValue(codeView, "编码：", mMapBean.code);
		setDetailsValue(pubUnitView, "发行单位：", mMapBean.pubAddress);
		setDetailsValue(makeUnitView, "铸造单位：", mMapBean.makeAddress);
		setDetailsValue(pubTimeView, "发行日期：", mMapBean.pubTime);
		setDetailsValue(pubCountView, "发行量：", mMapBean.pubCount);
		setDetailsValue(formatView, "规格：", mMapBean.format);
		setDetailsValue(packCountView, "包装数量：", mMapBean.packCount);
		setDetailsValue(qualityView, "成色：", mMapBean.chengSe);
		setDetailsValue(technologyView, "工艺：", mMapBean.technology);
		setDetailsValue(weightView, "重量：", mMapBean.weight);
		setDetailsValue(pubPriceView, "发行价：", mMapBean.pubPrice);
		setDetailsValue(faceValueView, "纪念币面值：", mMapBean.faceValue);
		setDetailsValue(materialView, "材质：", mMapBean.material);
		setDetailsValue(shapeView, "形状：", mMapBean.shape);
		setDetailsValue(diameterView, "直径：", mMapBean.diameter);
		setDetailsValue(frontView, "正面：", mMapBean.front);
		setDetailsValue(oppositeView, "反面：", mMapBean.opposite);
	}

	@Override
	public int mergeLayoutId() {
		return R.layout.merge_market_coin_details;
	}

}
