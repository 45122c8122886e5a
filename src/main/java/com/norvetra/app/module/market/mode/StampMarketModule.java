/*
 * Shows stamp details on a market page. init binds the detail rows and story views inside the
 * merged stamp layout. parserData decodes the JSON with Gson and copies the header fields into a
 * MarketInfo, including code, which the coin and magcard modules do not set. It then fills the
 * rows and story from the map bean. Unlike the other modules, rows use no label prefix and every
 * empty value is replaced with "--", so no row is ever hidden.
 */
package com.norvetra.app.module.market.mode;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.marketsituation.bean.StampDetailInfoFinalBean;
import com.norvetra.app.module.market.bean.MarketInfo;
import com.norvetra.app.module.market.bean.MarketInfoVo;
import com.norvetra.app.utils.FitTextView;
import com.norvetra.app.utils.FitTextView2;
import com.norvetra.app.utils.Utils;

public class StampMarketModule extends BaseMarketModule implements MarketModule {

    /**
     * Map bean of the latest response with code 10000; parseMarketDetails needs it to be non-null.
     */
    private StampDetailInfoFinalBean.ResultObjectBean.MapBean mMapBean;

    private TextView infoNameView, infoCodeView, infoTypeView, versionView,
            pubTimeView, fullNumView, printOrganizeView, infoGumView, infoPerforationView,
            dutyEditorView, inscriberAuthorView, pubOrganizeView;
    /**
     * These rows use the project's FitTextView types; they are still TextViews, so setDetailsValue
     * handles them like the others.
     */
    private FitTextView formatView, fullPageNumView, designAuthorView;
    private FitTextView2 faceValueView, pubCountView;

    @Override
    public void init(Activity activity, ViewGroup rootView) {
        // Must run before the lookups, since these ids exist only once the stamp layout is merged
        // into the root.
        super.init(activity, rootView);

        infoNameView = mRootView.findViewById(R.id.tv_stampInfoStamp);
        infoCodeView = mRootView.findViewById(R.id.tv_stampInfoCode);
        infoTypeView = mRootView.findViewById(R.id.tv_stampInfoCategory);
        faceValueView = mRootView.findViewById(R.id.tv_faceValue);
        pubCountView = mRootView.findViewById(R.id.tv_stampInfoPubCount);
        versionView = mRootView.findViewById(R.id.tv_stampInfoVersion);
        pubTimeView = mRootView.findViewById(R.id.tv_stampInfoPubTime);
        pubOrganizeView = mRootView.findViewById(R.id.tv_stampInfoPublisher);
        fullNumView = mRootView.findViewById(R.id.tv_stampInfoFullSetNumber);
        printOrganizeView = mRootView.findViewById(R.id.tv_stampInfoPrintOrganisation);
        fullPageNumView = mRootView.findViewById(R.id.tv_stampInfoFullPageNumber);
        formatView = mRootView.findViewById(R.id.tv_format);
        infoGumView = mRootView.findViewById(R.id.tv_stampInfoGum);
        infoPerforationView = mRootView.findViewById(R.id.tv_stampInfoPerforation);
        dutyEditorView = mRootView.findViewById(R.id.tv_dutyEditor);
        inscriberAuthorView = mRootView.findViewById(R.id.tv_stampInfoDiaoAuther);
        designAuthorView = mRootView.findViewById(R.id.tv_stampInfoDesginer);
    
        // Setting these lets the base parseStoryInfo show the story; the coin module binds the
        // same ids.
        storyContainer = mRootView.findViewById(R.id.ll_story);
        storyView = mRootView.findViewById(R.id.tv_story);
    }

    @Override
    public MarketInfoVo parserData(String responseData) {
        Gson gson = new Gson();
        StampDetailInfoFinalBean bean = gson.fromJson(responseData,
                StampDetailInfoFinalBean.class);
        MarketInfo info = null;
        // Only code 10000 produces a MarketInfo and touches the views; otherwise info is null and
        // only the code and message are returned.
        if (bean.code == 10000) {
            info = new MarketInfo();
            StampDetailInfoFinalBean.ResultObjectBean infoBean = bean.resultObject;
            info.categoryCode = infoBean.categoryCode;
            info.categoryName = infoBean.categoryName;
            info.code = infoBean.code;

            info.imgList = infoBean.imgList;
            info.isAttention = infoBean.isAttention;
            info.name = Utils.trim(infoBean.name);
            info.otherName = Utils.trim(infoBean.otherName);
            info.price = infoBean.price;
            info.tag = infoBean.tag;
            info.transName = infoBean.transName;
            info.unit = infoBean.unit;
            info.unitCode = infoBean.unit;
            info.shareHint = infoBean.shareHint;

            info.bgUrl = infoBean.bgUrl;
            info.maxPrice = infoBean.maxPrice;
            info.minPrice = infoBean.minPrice;
            info.increasePrice = infoBean.increasePrice;
            info.pubDate = infoBean.pubDate;
            info.pubDays = infoBean.pubDays;
            info.updatedAt = infoBean.updatedAt;
            info.cateList = infoBean.cateList;

            mMapBean = infoBean.map;
            // mMapBean is assigned first because both calls read it; they also write to views, so
            // init must already have run.
            parseMarketDetails();
            parseStoryInfo(mMapBean.stampStory);
        }

        // Success and failure return the same wrapper, so callers tell them apart by code or a
        // null info.
        return new MarketInfoVo(bean.code, bean.message, info);
    }

    @Override
    public void parseMarketDetails() {
        // Empty hints make each view show the bare value. fillValue always returns a non-empty
        // string, so setDetailsValue always takes its VISIBLE branch; for example, a null gum
        // shows "--" while "12" shows "12".
        setDetailsValue(infoNameView, "", fillValue(mMapBean.fullname));
        setDetailsValue(infoCodeView, "", fillValue(mMapBean.code));
        setDetailsValue(infoTypeView, "", fillValue(mMapBean.type));
        setDetailsValue(faceValueView, "", fillValue(mMapBean.faceValue));
        setDetailsValue(pubCountView, "", fillValue(mMapBean.circulation));
        setDetailsValue(versionView, "", fillValue(mMapBean.version));
        setDetailsValue(pubTimeView, "", fillValue(mMapBean.issuingDate));
        setDetailsValue(pubOrganizeView, "",
                fillValue(mMapBean.issuingOrganisation));
        setDetailsValue(fullNumView, "", fillValue(mMapBean.fullSetNumber));
        setDetailsValue(printOrganizeView, "",
                fillValue(mMapBean.printOrganisation));
        setDetailsValue(fullPageNumView, "", fillValue(mMapBean.fullPageNumber));
        setDetailsValue(formatView, "", fillValue(mMapBean.format));
        setDetailsValue(infoGumView, "", fillValue(mMapBean.gum));
        setDetailsValue(infoPerforationView, "", fillValue(mMapBean.perforation));
        setDetailsValue(dutyEditorView, "", fillValue(mMapBean.dutyEditor));
        setDetailsValue(inscriberAuthorView, "", fillValue(mMapBean.inscriber));
        setDetailsValue(designAuthorView, "", fillValue(mMapBean.designer));
    }

    private String fillValue(String originValue) {
        // Substitutes "--" for null or empty input and leaves any other string unchanged,
        // including whitespace-only text, since TextUtils.isEmpty does not trim.
        return TextUtils.isEmpty(originValue) ? "--" : originValue;
    }

    @Override
    public int mergeLayoutId() {
        return R.layout.merge_market_stamp_details;
    }
}
