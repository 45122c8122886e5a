/*
 * Shows the buy-and-sell listing screen. A ViewPager holds one page per category, linked to a
 * title tab strip, and a three-way type tab plus a deal toggle pick which query every page runs. A
 * collapsing header carries a banner, marquees, a grid and shops, with pull-to-refresh. A
 * right-hand drawer lets the user reorder, add and remove their own categories. Data flows from
 * the first visible hint through initNetData and getTitleData into getTitlesCallback, which
 * rebuilds the pager. Saving a new category order goes through DataCallBack, and closing the
 * drawer then reloads the titles and reselects the remembered category. EventBus events from other
 * screens drive selection and refresh through the shared flag fields.
 */
package com.norvetra.app.norvetra;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.gongwen.marqueen.SimpleMarqueeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.norvetra.app.MyApplication;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseFragment;
import com.norvetra.app.event.EventChatMsgAllCount;
import com.norvetra.app.event.EventDealDataTypeBean;
import com.norvetra.app.event.EventLoginOut;
import com.norvetra.app.event.EventMainBottomBean;
import com.norvetra.app.event.EventMainPageRefresh;
import com.norvetra.app.event.EventMainTabSwitchBean;
import com.norvetra.app.event.EventRecyclerView;
import com.norvetra.app.event.EventSelectBuyOrSellTitle;
import com.norvetra.app.event.EventSetSelection;
import com.norvetra.app.home.adapter.HomeIndexAdapter;
import com.norvetra.app.home.bean.FlagShopBean;
import com.norvetra.app.home.bean.IndexListBean;
import com.norvetra.app.http.EntityRequest;
import com.norvetra.app.http.Result;
import com.norvetra.app.http.SimpleHttpListener;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.marketsituation.Listener.AppBarStateChangeListener;
import com.norvetra.app.marketsituation.bean.BuyAndSellHomeBannerReturnBean;
import com.norvetra.app.marketsituation.bean.EventKeyDownRefreshBean;
import com.norvetra.app.marketsituation.custom.WindmillHeader;
import com.norvetra.app.module.advert.AdvertOptions;
import com.norvetra.app.module.filter.QuickFilter;
import com.norvetra.app.module.index.IndexActionUtils;
import com.norvetra.app.module.loading.YBLoadingHud;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.shop.ShopListActivity;
import com.norvetra.app.shop.adapter.HomeShopAdapter;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.Constants;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.utils.TimeCommonUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.OnRecyclerItemClickListener;
import com.norvetra.app.widgets.SwipeRecyclerView;
import com.norvetra.app.widgets.recyclerview.RecycleViewDivider;
import com.norvetra.app.wode.activity.promotion.util.AdvertUtils;
import com.norvetra.app.wode.weight.NoticeSimpleMF;
import com.norvetra.app.norvetra.activity.ClassifySequenceActivity;
import com.norvetra.app.norvetra.activity.MarketOrBuySellSearchActivity;
import com.norvetra.app.norvetra.activity.MyMessageActivity2;
import com.norvetra.app.norvetra.adapter.BuyANdSellAdapter2;
import com.norvetra.app.norvetra.adapter.ClassifySwipeRecylerViewAdapter;
import com.norvetra.app.norvetra.adapter.PostClassifyRecycleViewAdapter;
import com.norvetra.app.norvetra.bean.ClassifySequenceBean;
import com.norvetra.app.norvetra.bean.EventClassifySequence2;
import com.norvetra.app.norvetra.bean.NewCategoryBuySellBean;
import com.norvetra.app.norvetra.bean.TrumpetNoticeBean;
import com.norvetra.app.norvetra.flowutil.LinearSpaceDecoration;
import com.norvetra.app.norvetra.fragment.BuyAndSellContentDetailFragment2;
import com.norvetra.app.norvetra.loader.BuyAndSellHomeBannerLoader;
import com.norvetra.app.norvetra.loader.BuyAndSellTitleClassifyLoader;
import com.norvetra.app.norvetra.loader.SaveSortCategoryLoader;
import com.norvetra.app.norvetra.loader.TrumpetNoticeLoader;
import com.norvetra.app.norvetra.widget.LimitDialog;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.weyye.library.colortrackview.ColorTrackTabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for several header and drawer views; onClick tells them apart by view
 * id.
 */
public class NewBuyAndSellFrgament2 extends BaseFragment implements View.OnClickListener {
	private ViewPager mVp_buyAndSell;
	private XTabLayout tabLayout;
	private BuyANdSellAdapter2 mBuyANdSellAdapter2;
	/**
	 * At most one of buyChoose and sellChoose is true. The type tab listener sets them, and the
	 * deal toggle reads them to rebuild mType as "1", "2" or "".
	 */
	private boolean buyChoose = false;
	private boolean sellChoose = false;
	/**
	 * Empty for the first type tab, "1" for the second and "2" for the third; passed to the pager
	 * adapter and to page fragments on refresh.
	 */
	private String mType;
	/**
	 * Switches between "newQueryGoods" and "newQueryOrders" following succeedChoose; the deal
	 * toggle and the type tabs both recompute it.
	 */
	private String dataType = "newQueryGoods";
	private TextView mSeeDealView;
	/**
	 * Category name handed to the pager adapter when getTitlesCallback builds it.
	 */
	private String cName = "";
	/**
	 * Category entries that back the pager. Index i here is page i, tab i of titleTabLayout and
	 * entry i of titles, so every add or reload must keep the three in step.
	 */
	private List<NewCategoryBuySellBean.ResultObjectBean.CategoryListBean.ListBean> allTitles = new ArrayList<>();
	/**
	 * Names parallel to allTitles; the drawer pick handler looks up a category by name here to
	 * decide between jumping to a page and appending one.
	 */
	private ArrayList<String> titles = new ArrayList<>();
	private ColorTrackTabLayout titleTabLayout;

	private DrawerLayout mDrawerLayout;
	private TextView tv_unread;
	private RecyclerView mClassRecyclerView;
	/**
	 * Position from the last EventSetSelection. When it is non-zero, getTitlesCallback takes cName
	 * from it rather than from position.
	 */
	private int selectPosition = 0;
	private PostClassifyRecycleViewAdapter recommendGroupAdapter;
	private SwipeRecyclerView recyclerView;
	/**
	 * While true, a pending mEventSetSelect is applied after the next title reload.
	 */
	private boolean isSelect = false;
	/**
	 * State of the deal toggle: true means order queries ("newQueryOrders"), false means goods
	 * queries.
	 */
	private boolean succeedChoose = false;
	private View mIndexContainer, mVipShopContainer;
	private GridView mIndexGridView;
	private RecyclerView mShopRecyclerView;
	/**
	 * Order matters: the type tab listener maps index 0, 1 and 2 to mType "", "1" and "2".
	 */
	private String[] tabTitles = {"全部", "求购", "出售"};
	private List<String> tabTitleList;
	private SimpleMarqueeView simpleMarqueeView;
	private List<String> marqueeList = new ArrayList<>();
	/**
	 * Static, so this value is shared by every instance of this fragment.
	 */
	private static boolean appBarStatus;
	private AppBarLayout appBarLayout;
	/**
	 * Set in onCreateView and cleared on the first visible hint, so initNetData runs once per
	 * created view.
	 */
	private boolean isCreate = false;
	private CollapsingToolbarLayout coll;
	private RelativeLayout mRlNorice;
	private LinearLayout ll_notice;
	/**
	 * Pending selection from an EventSetSelection. getTitlesCallback consumes it and sets it back
	 * to null, also when its position is out of range.
	 */
	private EventSetSelection mEventSetSelect = null;
	/**
	 * Selection to restore after a category order save. DataCallBack sets it from firstOnlyName
	 * and firstOnlyPosition, and getTitlesCallback applies it once the pager is rebuilt.
	 */
	private EventSetSelection mEventSelectMarketTitle;
	private SimpleMarqueeView mSimpleNotice;
	private NoticeSimpleMF<String> noticeFactory, marqueeFactory;
	private List<String> noticeList = new ArrayList<>();
	/**
	 * getMoreClassification stores its response under the first-sequence preference while this is
	 * 0, and under the other-sequence one otherwise.
	 */
	private int firstIn = 0;
	/**
	 * The user's own ordered categories, group 0 of the drawer response. Drag, tap-remove,
	 * right-click-remove and recommend picks all change it in place, and its codes are joined for
	 * saving.
	 */
	private List<ClassifySequenceBean.ResultListBean.ListBean> mUserCategoryList = null;
	private ClassifySwipeRecylerViewAdapter myAdapter = null;
	/**
	 * Drawer edit mode. The confirm button reads "完成" while true and "编辑" while false.
	 */
	private boolean isEdit;
	private TextView tv_sequence_affirm;
	private List<NewCategoryBuySellBean.ResultObjectBean.CategoryListBean.ListBean> mMyCategoryList;
	private Banner mBanner;
	private HomeIndexAdapter mIndexAdapter;
	private HomeShopAdapter mShopAdapter;
	private View mBannerContainer;
	/**
	 * Page index used for cName when selectPosition is 0, and for the EventDealDataTypeBean posted
	 * after a selection event.
	 */
	private int position;
	private int top;
	/**
	 * initNetData requests titles an extra time first only when this is set; onPause clears it.
	 */
	private boolean needRefresh = false;
	private List<ClassifySequenceBean.ResultListBean> recommendGroupList = null;
	/**
	 * Set by DataCallBack after a successful save. While set, every drawer close reloads the
	 * titles; it is cleared when the saved selection is restored.
	 */
	private boolean isRefresh2 = false;
	/**
	 * Set when a drawer item is tapped while an edited order string (mSb) is pending.
	 */
	private boolean isClick = false;
	/**
	 * Name and position of the category to reselect after a save; the tapped item or the current
	 * tab supplies them.
	 */
	private String firstOnlyName = "";
	private int firstOnlyPosition = 0;
	private boolean drawerIsOpen = false;
	/**
	 * Set after a recommend pick in edit mode builds a new order string. The next drawer close
	 * then saves through finishUpData and reloads the titles.
	 */
	private boolean clickRefresh = false;
	/**
	 * Marks that a drawer tap already chose firstOnlyName and firstOnlyPosition, so finishUpData
	 * keeps them instead of taking the current tab.
	 */
	private boolean clickLocation = false;
	private SharePreManager mSharePreManager = MyApplication.sharePreManager;
	/**
	 * Last comma-joined list of category codes, or null when no edited order is pending.
	 * getTitlesCallback nulls it after restoring a saved selection.
	 */
	private StringBuilder mSb;
	/**
	 * When set, DataCallBack drops exactly one save result and clears the flag. This is used after
	 * appending a picked category, so that save neither closes the drawer nor reselects.
	 */
	private boolean newDemandClick = false;
	private QuickFilter mQuickFilter;
	/**
	 * Quick-filter choices, replaced whole by the QuickFilter callback and sent to the adapter as
	 * JSON by convertFilterSelectedToText.
	 */
	private Map<String, Map<String, String>> mFilterSelectedMap = new HashMap<>();
	private ItemTouchHelper mItemTouchHelper;
	private YBLoadingHud mSubmitHud;
	/**
	 * True between ACTION_DOWN and ACTION_UP on the title bar; pull-to-refresh is refused while it
	 * is true.
	 */
	private boolean isRecyclerOnTouch;
	/**
	 * Copied from EventRecyclerView. Pull-to-refresh needs it to be true.
	 */
	private boolean isShowFirstItem;
	private PtrClassicFrameLayout mPtrFrame;
	/**
	 * Loads the category titles and quick-filter config, then rebuilds the pager and title tabs
	 * from them.
	 */
	private YBLoaderCallbacks<String> getTitlesCallback = new YBLoaderCallbacks<String>() {
		@NonNull
		@Override
		public Loader<String> onCreateLoader(int id, Bundle args) {
			return new BuyAndSellTitleClassifyLoader(getContext(), args);
		}

		@Override
		public void onLoadFinished(@NonNull Loader<String> loader, String data) {
			try {
				if (!TextUtils.isEmpty(data)) {
					// Only a response whose code is 10000 is applied; any parse or index exception
					// falls into the outer catch and the whole result is dropped.
					NewCategoryBuySellBean mNewCategoryBuySellBean = new Gson().fromJson(data, NewCategoryBuySellBean.class);
					if (mNewCategoryBuySellBean.code == 10000) {
						// 获取列表标题
						allTitles.clear();
						titles.clear();
						// Only categoryList[0].list is used. An empty categoryList throws here and
						// the outer catch ignores the response, leaving the old tabs in place.
						List<NewCategoryBuySellBean.ResultObjectBean.CategoryListBean> resultList = mNewCategoryBuySellBean.resultObject.categoryList;
						mMyCategoryList = resultList.get(0).list;
						allTitles.addAll(mMyCategoryList);
						for (int i = 0; i < allTitles.size(); i++) {
							titles.add(allTitles.get(i).name);
						}
						// Example: selectPosition 3 gives cName = titles[3]; selectPosition 0 with
						// position 2 gives titles[2]. An index past the list throws and the update
						// stops before the adapter is replaced.
						if (selectPosition != 0) {
							cName = titles.get(selectPosition);
						} else {
							cName = titles.get(position);
						}
						// A new adapter is built on every reload, so pages always match the
						// freshly cleared and refilled allTitles.
						mBuyANdSellAdapter2 = null;
						mBuyANdSellAdapter2 = new BuyANdSellAdapter2(getChildFragmentManager(), allTitles, getActivity(), dataType, mType, cName);
						mVp_buyAndSell.setAdapter(mBuyANdSellAdapter2);
						// Tabs are bound after setAdapter so they mirror the new pages.
						// setAuctionTitleTabView must come after this, since it recolors the tab
						// views this call creates.
						titleTabLayout.setupWithViewPager(mVp_buyAndSell);
						setAuctionTitleTabView();

						// Announces the first category's code by default; the blocks below may
						// then move to another page and post again.
						EventBus.getDefault().post(new EventDealDataTypeBean(0, allTitles.get(0).codeX));

						// Restores the category remembered by DataCallBack after a save, then
						// clears the saved-order state so the next reload does not repeat it.
						if (mEventSelectMarketTitle != null) {
							mVp_buyAndSell.setCurrentItem(mEventSelectMarketTitle.mPostion, false);
							mEventSelectMarketTitle = null;
							isRefresh2 = false;
							mSb = null;
						}

						// 切换到选中的分类
						if (isSelect && mEventSetSelect != null) {
							// A pending position beyond the new list throws at allTitles.get, and
							// the catch falls back to page 0 and the first code.
							try {
								mVp_buyAndSell.setCurrentItem(mEventSetSelect.mPostion, false);
								EventBus.getDefault().post(new EventDealDataTypeBean(mEventSetSelect.mPostion, allTitles.get(mEventSetSelect.mPostion).codeX));
								mEventSetSelect = null;
							} catch (Exception e) {
								mVp_buyAndSell.setCurrentItem(0, false);
								EventBus.getDefault().post(new EventDealDataTypeBean(0, allTitles.get(0).codeX));
								mEventSetSelect = null;
							}
						}

						// QuickFilter is built once, from the screenJson of the first successful
						// response; later responses only refresh it through update(true).
						if (mQuickFilter == null) {
							//快速筛选
							mQuickFilter = new QuickFilter(getActivity(), findViewById(R.id.rl_filter), "list", mNewCategoryBuySellBean.resultObject.screenJson);
							mQuickFilter.load();
							// On a completed filter, stores the map and pushes the current type,
							// tab and filter JSON to the adapter. A NullPointerException while the
							// adapter or titles are missing is swallowed, and the tabs are
							// recolored anyway.
							mQuickFilter.setOnSelectedCompleteListener((map, value) -> {
								mFilterSelectedMap = map;
								try {
									mBuyANdSellAdapter2.setType(mType, titleTabLayout.getSelectedTabPosition(), dataType, convertFilterSelectedToText(false));
									EventBus.getDefault().post(new EventDealDataTypeBean(0, allTitles.get(titleTabLayout.getSelectedTabPosition()).codeX));
								} catch (NullPointerException e) {
								}
								setAuctionTitleTabView();
							});
						}
						mQuickFilter.update(true);
					}
				}
			} catch (Exception e) {

			}
		}

	};
	/**
	 * Loads the header content in one request: banner ads, news marquee, grid shortcuts, VIP shops
	 * and the category advert.
	 */
	private YBLoaderCallbacks<String> getHomeBannerCallback = new YBLoaderCallbacks<String>() {
		@NonNull
		@Override
		public Loader<String> onCreateLoader(int id, Bundle args) {
			return new BuyAndSellHomeBannerLoader(getContext());
		}

		@Override
		public void onLoadFinished(@NonNull Loader<String> loader, String data) {
			// Empty or null data is ignored and the header keeps its previous state.
			if (!"".equals(data) && data != null) {
				try {
					BuyAndSellHomeBannerReturnBean buyAndSellHomeBannerReturnBean = new Gson().fromJson(data, BuyAndSellHomeBannerReturnBean.class);
					if (buyAndSellHomeBannerReturnBean.code == 10000) {
						BuyAndSellHomeBannerReturnBean.ResultObjectBean resultObject = buyAndSellHomeBannerReturnBean.getResultObject();
						final List<BuyAndSellHomeBannerReturnBean.ResultObjectBean.AdvtListBean> advtList = resultObject.getAdvtList();
						final List<BuyAndSellHomeBannerReturnBean.ResultObjectBean.NewsListBean> newsList = resultObject.getNewsList();
						final List<BuyAndSellHomeBannerReturnBean.ResultObjectBean.CateDownListBean> cateDownList = resultObject.getCateDownList();

						/**
						 * 跑马灯
						 */
						marqueeList.clear();
						// Names longer than 18 characters are cut to their first 18 plus "..."; a
						// 25-character name becomes 21 characters. Empty names are skipped.
						for (int i = 0; i < newsList.size(); i++) {
							String advtName = newsList.get(i).getAdvtName();
							if (!TextUtils.isEmpty(advtName)) {
								if (advtName.length() > 18) {
									advtName = advtName.substring(0, 18) + "...";
								}
								marqueeList.add(advtName);
							}
						}

						/**
						 * banner广告
						 */
						if(advtList != null && advtList.size() > 0) {
							// The banner container is shown only when there is at least one ad;
							// otherwise it is hidden.
							mBannerContainer.setVisibility(View.VISIBLE);
							mBanner.setAdapter(new BannerImageAdapter<BuyAndSellHomeBannerReturnBean.ResultObjectBean.AdvtListBean>(advtList) {
								@Override
								public void onBindView(BannerImageHolder holder, BuyAndSellHomeBannerReturnBean.ResultObjectBean.AdvtListBean data, int position, int size) {
									GlideUtils.loadImageByFitCenter(data.getAdvtPicUrl(), holder.imageView);
								}
							}).setOnBannerListener((o, position) -> {
								BuyAndSellHomeBannerReturnBean.ResultObjectBean.AdvtListBean bean = (BuyAndSellHomeBannerReturnBean.ResultObjectBean.AdvtListBean) o;
								AdvertUtils.start(getActivity(), String.valueOf(bean.getStartNum()), bean.getOid(), bean.getAdvtName(), bean.getAdvtHrefUrl());
							})
									.setIndicator(new CircleIndicator(getActivity()), true)
									.setIndicatorGravity(IndicatorConfig.Direction.CENTER)
									.start();
						} else {
							mBannerContainer.setVisibility(View.GONE);
						}

						// The marquee bar is shown only when the factory and view exist and there
						// is at least one entry.
						if (marqueeFactory != null && simpleMarqueeView != null && marqueeList.size() > 0) {
							ll_notice.setVisibility(View.VISIBLE);
							marqueeFactory.setData(marqueeList);
						} else {
							ll_notice.setVisibility(View.GONE);
						}

						// Flipping starts only with more than one entry, since a single line has
						// nothing to flip to.
						if (marqueeList.size() > 1) {
							simpleMarqueeView.startFlipping();
						}

						// Relies on initData having created marqueeFactory before this result
						// arrives.
						marqueeFactory.setOnItemClickListener(holder -> {
							BuyAndSellHomeBannerReturnBean.ResultObjectBean.NewsListBean newsListBean = newsList.get(holder.position);
							AdvertUtils.start(getActivity(), String.valueOf(newsListBean.getStartNum()), newsListBean.getOid(), newsListBean.getAdvtName(), newsListBean.getAdvtHrefUrl());
						});

						/**
						 * 首页宫格导航
						 */
						loadIndexGridView(resultObject.indexList);

						/**
						 * 首页VIP商家
						 */
						loadVipShopRecyclerView(resultObject.flagShop);

						/**
						 * 品类广告
						 */
						AdvertOptions cateOptions = new AdvertOptions.Builder(getActivity(), null)
								.setAdvertRootView(findViewById(R.id.rl_category))
								.setSource(AdvertOptions.SourceEnum.BS_CATE.value)
								.setCateGoodsBean(cateDownList != null && cateDownList.size() > 0 ? cateDownList.get(0) : null)
								.build();
						// Passes the first cateDownList entry, or null when the list is missing or
						// empty.
						cateOptions.load();

					} else {
						// A response code other than 10000 shows the server's message as a toast.
						ToastUtil.showToast(buyAndSellHomeBannerReturnBean.message);
					}
				} catch (Exception e) {

				}
			}
		}
	};

	/**
	 * Loads the horn notice lines under the "sbuyNotice" key into the mSimpleNotice marquee.
	 */
	private YBLoaderCallbacks<String> getTrumpetNoticeCallback = new YBLoaderCallbacks<String>() {
		@NonNull
		@Override
		public Loader<String> onCreateLoader(int id, Bundle args) {
			return new TrumpetNoticeLoader(getActivity(), "sbuyNotice");
		}

		@Override
		public void onLoadFinished(@NonNull Loader<String> loader, String data) {
			if (!"".equals(data) && data != null) {
				TrumpetNoticeBean trumpetNoticeBean = new Gson().fromJson(data, TrumpetNoticeBean.class);
				if (10000 == trumpetNoticeBean.code) {
					noticeList.clear();
					// The loop variable shadows the noticeList field, which is why the next line
					// names the field through the outer instance.
					for (TrumpetNoticeBean.ResultObjectBean.NoticeListBean noticeList : trumpetNoticeBean.resultObject.noticeList) {
						NewBuyAndSellFrgament2.this.noticeList.add(noticeList.advtName);
					}
					// The factory is created and attached once; later results only replace its
					// data.
					if (noticeFactory == null) {
						noticeFactory = new NoticeSimpleMF<>(getActivity());
						noticeFactory.setData(noticeList);
						mSimpleNotice.setMarqueeFactory(noticeFactory);
					} else {
						noticeFactory.setData(noticeList);
					}

					// The notice bar is shown only when there is at least one notice; img_close
					// can hide it again.
					if (noticeList.size() > 0) {
						mRlNorice.setVisibility(View.VISIBLE);
					} else {
						mRlNorice.setVisibility(View.GONE);
					}

					// Flips only with more than one notice and stops otherwise, so a single notice
					// stays still.
					if (noticeList.size() > 1) {
						mSimpleNotice.startFlipping();
					} else {
						mSimpleNotice.stopFlipping();
					}
					// Every notice is copied without filtering, so holder.position indexes this
					// response's noticeList directly.
					noticeFactory.setOnItemClickListener(holder -> {
						TrumpetNoticeBean.ResultObjectBean.NoticeListBean noticeListBean = trumpetNoticeBean.resultObject.noticeList.get(holder.position);
						AdvertUtils.start(getActivity(), String.valueOf(noticeListBean.startNum), noticeListBean.oid, noticeListBean.advtName, noticeListBean.advtHrefUrl);
					});
				}
			}

		}
	};
	/**
	 * Handles the result of saving the category order. Success records which category to reselect
	 * and marks the titles for reload; an empty result hides the HUD and shows a network error
	 * toast.
	 */
	private YBLoaderCallbacks<String> DataCallBack = new YBLoaderCallbacks<String>() {
		@NonNull
		@Override
		public Loader<String> onCreateLoader(int id, Bundle args) {
			return new SaveSortCategoryLoader(getActivity(), args);
		}

		@Override
		public void onLoadFinished(@NonNull Loader<String> loader, String data) {
			if (!TextUtils.isEmpty(data)) {
				// Swallows the single result that the recommend-pick append path asked to ignore.
				if (newDemandClick) {
					newDemandClick = false;
					return;
				}
				// Closing the drawer makes onDrawerClosed reload the titles, because isRefresh2 is
				// set just below.
				if (mDrawerLayout != null && drawerIsOpen) {
					mDrawerLayout.closeDrawer(Gravity.RIGHT);
				}
				isRefresh2 = true;
				try {
					// Both branches store the same reselect target from firstOnlyName and
					// firstOnlyPosition and dismiss the HUD.
					if (isClick) {
						if (mSubmitHud != null) {
							mSubmitHud.dismiss();
						}
						mEventSelectMarketTitle = new EventSetSelection(firstOnlyName, firstOnlyPosition, false);
						if (mSubmitHud != null) {
							mSubmitHud.dismiss();
						}
					} else {
						mEventSelectMarketTitle = new EventSetSelection(firstOnlyName, firstOnlyPosition, false);
						if (mSubmitHud != null) {
							mSubmitHud.dismiss();
						}
					}
				} catch (Exception e) {
				}
			} else {
				if (mSubmitHud != null) {
					mSubmitHud.dismiss();
				}
				ToastUtil.showToast("网络错误,请稍后再试");
			}
		}
	};


	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		isCreate = true;
		mRootView = inflater.inflate(R.layout.fragment_buyandsell_new2, null);
		AutoUtils.auto(mRootView);
		EventBus.getDefault().register(this);
		return mRootView;
	}

	/**
	 * The single EventBus subscriber for every event type, run on the main thread; it dispatches
	 * on the runtime class through separate instanceof checks.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(Object object) {

		if (object instanceof EventMainTabSwitchBean) {
			EventMainTabSwitchBean switchBean = ((EventMainTabSwitchBean) object);
			// Only a switch to the "goods" main tab refreshes the unread badge.
			if ("goods".equals(switchBean.tag)) {
				initUnreadMsgCount();
			}
		}

		if (object instanceof EventRecyclerView) {
			isShowFirstItem = ((EventRecyclerView) object).isShowFirstItem;
		} else if (object instanceof EventMainPageRefresh) { // 主页刷新
			// A main page refresh re-queries the current page from page 1 with no filter and ends
			// any running pull-to-refresh. It needs the adapter and titles to be loaded already.
			isSelect = true;
			needRefresh = true;
			BuyAndSellContentDetailFragment2 f = mBuyANdSellAdapter2.getCurrentFragment();
			int currentItem = titleTabLayout.getSelectedTabPosition();
			f.updateArguments(allTitles.get(currentItem).name, dataType, mType, 1,
					allTitles.get(currentItem).codeX, null);
			mPtrFrame.refreshComplete();
		} else if (object instanceof EventSelectBuyOrSellTitle) {
			// Reloads the titles and announces the current position's code; an out-of-range
			// position is ignored.
			needRefresh = true;
			isSelect = false;
			getTitleData();
			try {
				EventBus.getDefault().post(new EventDealDataTypeBean(position, allTitles.get(position).codeX));
			} catch (IndexOutOfBoundsException e) {
			}
		} else if (object instanceof EventSetSelection) {
			// Records the requested category as the pending selection and moves the pager at once.
			// If mIsRefresh is set it also reloads the titles, after which getTitlesCallback
			// applies the pending selection again.
			mEventSetSelect = (EventSetSelection) object;
			cName = mEventSetSelect.mName;
			position = mEventSetSelect.mPostion;
			selectPosition = position;
			needRefresh = true;
			isSelect = true;
			mVp_buyAndSell.setCurrentItem(mEventSetSelect.mPostion, false);
			if (mEventSetSelect.mIsRefresh) {
				getTitleData();
			}
			try {
				EventBus.getDefault().post(new EventDealDataTypeBean(position, allTitles.get(position).codeX));
			} catch (IndexOutOfBoundsException e) {
			}
		} else if (object instanceof EventLoginOut) {
			// Logging out clears the unread badge.
			setUnreadMsgCountView(0);
		} else if (object instanceof EventChatMsgAllCount) {
			setUnreadMsgCountView(((EventChatMsgAllCount) object).getUnReadNum());
		}

		// A category was picked from the drawer's recommend groups. In edit mode it moves from
		// those groups into the user's list; otherwise the pager jumps to it or appends it as a
		// new tab.
		if (object instanceof EventClassifySequence2) {
			if (isEdit) {
				ClassifySequenceBean.ResultListBean.ListBean mlistBean = ((EventClassifySequence2) object).mlistBean;
				if (recommendGroupList.size() > 0) {
					for (int i = 0; i < recommendGroupList.size(); i++) {
						List<ClassifySequenceBean.ResultListBean.ListBean> olist = recommendGroupList.get(i).getList();
						for (int j = 0; j < olist.size(); j++) {
							ClassifySequenceBean.ResultListBean.ListBean bean = olist.get(j);
							// Removes every recommend entry whose code matches the picked one.
							if (bean.getCode() == mlistBean.getCode()) {
								olist.remove(bean);
							}
						}
					}
					// Both drawer adapters are rebuilt over the changed lists rather than notified
					// of single changes.
					recommendGroupAdapter = new PostClassifyRecycleViewAdapter(getActivity(), recommendGroupList);
					recommendGroupAdapter.setType(1);
					mClassRecyclerView.setAdapter(recommendGroupAdapter);
					recommendGroupAdapter.notifyDataSetChanged();
					mUserCategoryList.add(mlistBean);
					myAdapter = new ClassifySwipeRecylerViewAdapter(mUserCategoryList, getActivity(), isEdit, titleTabLayout.getSelectedTabPosition());
					recyclerView.setAdapter(myAdapter);
					myAdapter.notifyDataSetChanged();
					// Joins the codes in list order and skips empty codes. Example: codes a, b, c
					// give "a,b,c"; a, "", c give "a,c"; a, b, "" give "a,b,".
					if (mUserCategoryList != null && ("编辑".equals(tv_sequence_affirm.getText().toString().trim()))) {
						mSb = new StringBuilder();
						for (int j = 0; j < mUserCategoryList.size(); j++) {
							if (j == mUserCategoryList.size() - 1) {
								if (!"".equals(mUserCategoryList.get(j).getCode())) {
									String classificationCode = (mUserCategoryList.get(j).getCode());
									mSb.append(classificationCode);
								}
							} else {
								if (!"".equals(mUserCategoryList.get(j).getCode())) {
									String classificationCode = (mUserCategoryList.get(j).getCode());
									mSb.append(classificationCode).append(",");
								}
							}
						}
						// Defers the save to onDrawerClosed, which calls finishUpData and reloads
						// the titles.
						clickRefresh = true;
					}
				}
			} else {
				// Outside edit mode a pick closes the drawer. A name already among the tabs only
				// moves the pager to it.
				mDrawerLayout.closeDrawer(Gravity.RIGHT);
				ClassifySequenceBean.ResultListBean.ListBean mlistBean = ((EventClassifySequence2) object).getMlistBean();
				boolean contains = titles.contains(mlistBean.name);
				if (contains) {
					int currentPosition = titles.indexOf(mlistBean.name);
					mVp_buyAndSell.setCurrentItem(currentPosition, false);
				} else {
					// A new name is appended to titles and allTitles together, keeping them in
					// step, and the adapter receives the grown list.
					titles.add(mlistBean.name);
					NewCategoryBuySellBean.ResultObjectBean.CategoryListBean.ListBean bean = new NewCategoryBuySellBean.ResultObjectBean.CategoryListBean.ListBean();
					bean.setCodeX(mlistBean.code);
					bean.setName(mlistBean.name);
					bean.setTag(mlistBean.tag);
					allTitles.add(bean);
					//动态改变TabLayout
					mBuyANdSellAdapter2.setAddData(allTitles);
					mVp_buyAndSell.setCurrentItem(allTitles.size() - 1, false);
					// Selection of the last tab is delayed 100 ms, giving the tab strip time to
					// add the new tab first.
					titleTabLayout.postDelayed(() -> titleTabLayout.getTabAt(allTitles.size() - 1).select(), 100);
					// The save result started below is dropped by DataCallBack, so it neither
					// closes the drawer nor changes the selection.
					newDemandClick = true;
					mUserCategoryList.add(mlistBean);
					if (mUserCategoryList != null && ("编辑".equals(tv_sequence_affirm.getText().toString().trim()))) {
						mSb = new StringBuilder();
						for (int j = 0; j < mUserCategoryList.size(); j++) {
							if (j == mUserCategoryList.size() - 1) {
								if (!"".equals(mUserCategoryList.get(j).getCode())) {
									String classificationCode = (mUserCategoryList.get(j).getCode());
									mSb.append(classificationCode);
								}
							} else {
								if (!"".equals(mUserCategoryList.get(j).getCode())) {
									String classificationCode = (mUserCategoryList.get(j).getCode());
									mSb.append(classificationCode).append(",");
								}
							}
						}
						// Logged-in users are identified by user id with isLogin "Y"; guests by
						// the device token with "N".
						Bundle bundle = new Bundle();
						if (!TextUtils.isEmpty(mSharePreManager.getUserId())) {
							bundle.putString("distId", mSharePreManager.getUserId());
							bundle.putString("isLogin", "Y");
						} else {
							bundle.putString("distId", MyApplication.mDevicetoken);
							bundle.putString("isLogin", "N");
						}
						bundle.putString("categorySort", mSb.toString());
						bundle.putString("marketOrBuySell", "BuySell");
						// Each callback's hashCode is its loader id, so restarting with the same
						// callback replaces that callback's earlier request.
						getSupportLoaderManager().restartLoader(DataCallBack.hashCode(), bundle, DataCallBack);
					}
				}
			}
		}

		// 关闭抽屉
		if (object instanceof EventKeyDownRefreshBean) {
			// A key-down refresh event closes the drawer and clears drawerIsOpen.
			EventKeyDownRefreshBean bean = (EventKeyDownRefreshBean) object;
			boolean isKeyDown = bean.isKeyDown();
			if (isKeyDown) {
				drawerIsOpen = false;
				mDrawerLayout.closeDrawer(Gravity.RIGHT);
			}
		}
	}

    @Override
    protected void initView() {
		titleTabLayout = (ColorTrackTabLayout) findViewById(R.id.titleTab);
		titleTabLayout.setTabPaddingLeftAndRight(30, 30);

        findViewById(R.id.ll_buyandsell).setOnClickListener(this);
		ll_notice = (LinearLayout) findViewById(R.id.ll_notice);
		mIndexContainer = findViewById(R.id.ll_index_container);
        mIndexGridView = (GridView) findViewById(R.id.gridview_index);
        mVipShopContainer = findViewById(R.id.rl_vip_shop);
        mShopRecyclerView = (RecyclerView) findViewById(R.id.rv_vip_shop);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Locked closed so a swipe cannot open the drawer; only the ll_buyandsell click opens it,
		// through openDrawer.
		mDrawerLayout.setEnabled(false);
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

			}

			@Override
			public void onDrawerOpened(@NonNull View drawerView) {

			}

			@Override
			public void onDrawerClosed(@NonNull View drawerView) {
				// On close the bottom bar is shown again, pairing the hide sent on open, and edit
				// mode ends.
				EventBus.getDefault().post(new EventMainBottomBean(true));
				drawerIsOpen = false;
				isEdit = false;
				tv_sequence_affirm.setText("编辑");
				if (myAdapter != null) {
					myAdapter.setIsEdit(isEdit);
				}
				// A pending order from a recommend pick is saved first, then the titles are
				// reloaded.
				if (clickRefresh) {
					finishUpData();
					getTitleData();
					clickRefresh = false;
				}
				// After a successful save, each close reloads the titles until the reselect in
				// getTitlesCallback clears isRefresh2.
				if (isRefresh2) {
					getTitleData();
				}
				// Clears the drawer list so the next open shows fresh data from
				// getMoreClassification.
				if (myAdapter != null) {
					recyclerView.removeAllViews();
					myAdapter.clearData();
				}
			}

			@Override
			public void onDrawerStateChanged(int newState) {
			}
		});
		findViewById(R.id.tv_classification_close).setOnClickListener(this);
		recyclerView = (SwipeRecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setNestedScrollingEnabled(false);
		// The user's categories show in a three-column grid; the drag flags below depend on this
		// being a GridLayoutManager.
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));

		mClassRecyclerView = (RecyclerView) findViewById(R.id.class_recyclerView);
		mClassRecyclerView.setNestedScrollingEnabled(false);
		mClassRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		mClassRecyclerView.addItemDecoration(new RecycleViewDivider());

		tv_sequence_affirm = (TextView) findViewById(R.id.tv_sequence_affirm);
		tv_sequence_affirm.setText("编辑");
		tv_sequence_affirm.setOnClickListener(this);
        mVp_buyAndSell = (ViewPager) mRootView.findViewById(R.id.vp_buyAndSell);

		mRootView.findViewById(R.id.ll_search).setOnClickListener(this);
		mRootView.findViewById(R.id.ll_message).setOnClickListener(this);
		tv_unread = (TextView) mRootView.findViewById(R.id.tv_unread);
		mSeeDealView = (TextView) mRootView.findViewById(R.id.tv_deal);
		mSeeDealView.setOnClickListener(this);
		findViewById(R.id.img_close).setOnClickListener(this);
		mSimpleNotice = (SimpleMarqueeView) findViewById(R.id.simple_notice);
		mRlNorice = (RelativeLayout) findViewById(R.id.rl_notice);
		GlideUtils.loadGif(R.drawable.ic_horn, ((ImageView) findViewById(R.id.img_horn)));

        tabLayout = (XTabLayout) mRootView.findViewById(R.id.tab_window_name);
        tabTitleList = Arrays.asList(tabTitles);
        // Builds the three type tabs with custom views, which updateTabView needs, and styles tab
        // 0 as selected.
        for (int i = 0; i < tabTitleList.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitleList.get(i)));
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            XTabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
            }
        }
        updateTabView(tabLayout.getTabAt(0), true);

		//触摸滑动事件
		View rl_title_buySell = mRootView.findViewById(R.id.rl_title_buySell);
		// Returning true consumes every touch on the title bar. The down and up states gate
		// pull-to-refresh through isRecyclerOnTouch.
		rl_title_buySell.setOnTouchListener((v, event) -> {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isRecyclerOnTouch = true;
					break;
				case MotionEvent.ACTION_UP:
					isRecyclerOnTouch = false;
					break;
			}
			return true;
		});

		simpleMarqueeView = (SimpleMarqueeView) mRootView.findViewById(R.id.simpleMarqueeView);
        mBannerContainer = findViewById(R.id.banner_container);
        mBanner = (Banner) findViewById(R.id.banner);
        appBarLayout = (AppBarLayout) mRootView.findViewById(R.id.appbar);
        coll = (CollapsingToolbarLayout) mRootView.findViewById(R.id.coll);

		//下拉刷新
		mPtrFrame = (PtrClassicFrameLayout) mRootView.findViewById(R.id.ptr_frame);
		final WindmillHeader header = new WindmillHeader(getActivity());
		mPtrFrame.setHeaderView(header);
		mPtrFrame.addPtrUIHandler(header);
		// A pull must pass 30% of the header height to trigger a refresh, against a resistance of
		// 3.8.
		mPtrFrame.setResistance(3.8f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(0.3f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(300);
		mPtrFrame.disableWhenHorizontalMove(true);
		mPtrFrame.setKeepHeaderWhenRefresh(true);

		// When the header reports position value 10001, the app bar is expanded with animation.
		header.setonUIPositionChangeListener(uiPosition -> {
				if (uiPosition == 10001) {
					// 展开AppBar
					appBarLayout.setExpanded(true, true);
				}
		});

        // Each page change resets the quick filter and announces the selected category's code.
        mVp_buyAndSell.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
				resetQuickFilter();
				// While a pending selection with mIsRefresh exists, the pager is pushed back to
				// its position, and that position is posted with the code of the page just
				// selected.
				if (mEventSetSelect != null && mEventSetSelect.mIsRefresh) {
					// 跳转到指定的分类
					mVp_buyAndSell.setCurrentItem(mEventSetSelect.mPostion, false);
					EventBus.getDefault().post(new EventDealDataTypeBean(mEventSetSelect.mPostion, allTitles.get(position).codeX));
				} else {
					EventBus.getDefault().post(new EventDealDataTypeBean(position, allTitles.get(position).codeX));
				}
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Opens the category sorting screen with the current tab index and name. If the lookup
        // throws, the first category's name is sent with index 0, or with the index already read.
        mRootView.findViewById(R.id.iv_add).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ClassifySequenceActivity.class);
            String cname;
            int curryPosition = 0;
            try {
                curryPosition = titleTabLayout.getSelectedTabPosition();
                cname = allTitles.get(curryPosition).name;
            } catch (Exception e) {
                cname = allTitles.get(0).name;
            }
            intent.putExtra("selectPOsition", curryPosition);
            intent.putExtra("cname", cname);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("marketOrBuySell", "BuySell");
            startActivity(intent);
			Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.dialog_bottom_slide_in, R.anim.dialog_bottom_slide_out);
        });

		mPtrFrame.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A refresh is allowed only when the title bar is not pressed, appBarStatus is
				// true and the list reports its first item shown. Allowing one restores the scroll
				// flags that the collapsed callback set to -1.
				if (isRecyclerOnTouch) {
					return false;
				} else {
					if (appBarStatus && isShowFirstItem) {
						((AppBarLayout.LayoutParams) coll.getLayoutParams()).setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
								AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED |
								AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
						return true;
					} else {
						return false;
					}
				}
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				isSelect = true;
				needRefresh = true;
				BuyAndSellContentDetailFragment2 f = mBuyANdSellAdapter2.getCurrentFragment();
				int currentItem = titleTabLayout.getSelectedTabPosition();
				f.updateArguments(allTitles.get(currentItem).name, dataType,
						mType, 1, allTitles.get(currentItem).codeX, convertFilterSelectedToText(true));
				mPtrFrame.refreshComplete();
			}
		});

		appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
			@Override
			public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Expanded sets appBarStatus false and resumes the banner, plus the marquee when
                // it has more than one line. Collapsed stops both, sets the scroll flags to -1 and
                // sets appBarStatus true.
                if (state == State.EXPANDED) {
                    appBarStatus = false;
                    if (mBanner != null) {
                        mBanner.start();
                    }
                    if (simpleMarqueeView != null && marqueeList.size() > 1) {
                        simpleMarqueeView.startFlipping();
                    }
                } else if (state == State.COLLAPSED) {
                    if (mBanner != null) {
                        mBanner.stop();
                    }
                    if (simpleMarqueeView != null) {
                        simpleMarqueeView.stopFlipping();
                    }
					((AppBarLayout.LayoutParams) coll.getLayoutParams()).setScrollFlags(-1);
					appBarStatus = true;
				}
			}
		});

	}


	@Override
	protected void initData() {
		marqueeFactory = new NoticeSimpleMF<>(getActivity());
		simpleMarqueeView.setMarqueeFactory(marqueeFactory);
		mType = "";
	}

	/**
	 * Requests the category titles with the user id or device token, the login flag and the
	 * "sbuyScreenV1" screen type; getTitlesCallback handles the result.
	 */
	private void getTitleData() {
		final String mUserId = SharePreManager.getInstance().getUserId();
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(mUserId)) {
			bundle.putString("distId", mUserId);
			bundle.putString("isLogin", "Y");
		} else {
			bundle.putString("distId", MyApplication.mDevicetoken);
			bundle.putString("isLogin", "N");
		}
		bundle.putString("screenType", "sbuyScreenV1");
		getSupportLoaderManager().restartLoader(getTitlesCallback.hashCode(), bundle, getTitlesCallback);
	}

	@Override
	public void onPause() {
		super.onPause();
		isSelect = false;
		needRefresh = false;
		position = selectPosition;
		selectPosition = position;
	}

	/**
	 * Returns the quick-filter choices as JSON, or "". An empty or null map gives "". clearFilter
	 * true empties the map, resets the filter UI and gives "". Otherwise the adapter is told to
	 * keep the filter, and a map such as {k={a=b}} gives {"k":{"a":"b"}}.
	 */
	private String convertFilterSelectedToText(boolean clearFilter) {
		if (mFilterSelectedMap == null || mFilterSelectedMap.isEmpty()) {
			return "";
		} else {
			if (clearFilter) {
				mFilterSelectedMap.clear();
				resetQuickFilter();
				return "";
			} else {
				mBuyANdSellAdapter2.setKeepFilter(!clearFilter);
				return JSONObject.toJSONString(mFilterSelectedMap);
			}
		}
	}

	/**
	 * Does nothing until getTitlesCallback has created the QuickFilter.
	 */
	private void resetQuickFilter() {
		if (mQuickFilter != null) {
			mQuickFilter.reset();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_deal:
				// The selected state flips before the empty-list check, so it toggles even when no
				// categories are loaded.
				mSeeDealView.setSelected(!mSeeDealView.isSelected());
				if (mMyCategoryList == null || mMyCategoryList.size() <= 0) {
					return;
				}
				// Toggles between order and goods queries. Both branches recompute mType from the
				// type tab flags, so the type choice survives the toggle.
				if (!succeedChoose) {
					mSeeDealView.setBackgroundResource(R.drawable.icon_sbuy_filter_deal_checked);
					dataType = "newQueryOrders";
					if (buyChoose) {
						mType = "1";
					} else if (sellChoose) {
						mType = "2";
					} else {
						mType = "";
					}
					succeedChoose = true;
				} else {
					if (buyChoose) {
						mType = "1";
					} else if (sellChoose) {
						mType = "2";
					} else {
						mType = "";
					}
					mSeeDealView.setBackgroundResource(R.drawable.icon_sbuy_filter_deal_normal);
					dataType = "newQueryGoods";
					succeedChoose = false;
				}
				// Applies the new query with the filter cleared, keeps the current page and
				// announces its code.
				mBuyANdSellAdapter2.setType(mType, titleTabLayout.getSelectedTabPosition(), dataType, convertFilterSelectedToText(true));
				mVp_buyAndSell.setCurrentItem(titleTabLayout.getSelectedTabPosition(), false);
				EventBus.getDefault().post(new EventDealDataTypeBean(titleTabLayout.getSelectedTabPosition(), allTitles.get(titleTabLayout.getSelectedTabPosition()).codeX));
				setAuctionTitleTabView();
				break;
			case R.id.img_close:
				// Hides the notice bar until a later notice result shows it again.
				mRlNorice.setVisibility(View.GONE);
				break;
			case R.id.tv_sequence_affirm:
				// Ignored until the drawer list has loaded, and for fast double clicks.
				if (mUserCategoryList == null) {
					return;
				}
				if (TimeCommonUtils.isFastDoubleClick()) {
					return;
				}
				// Leaving edit mode saves the order: codes are joined as in the recommend pick
				// path, a HUD is shown and the save loader restarts.
				if (isEdit) {
					isEdit = false;
					tv_sequence_affirm.setText("编辑");
					mSb = new StringBuilder();
					for (int j = 0; j < mUserCategoryList.size(); j++) {
						if (j == mUserCategoryList.size() - 1) {
							if (!"".equals(mUserCategoryList.get(j).getCode())) {
								String classificationCode = (mUserCategoryList.get(j).getCode());
								mSb.append(classificationCode);
							}
						} else {
							if (!"".equals(mUserCategoryList.get(j).getCode())) {
								String classificationCode = (mUserCategoryList.get(j).getCode());
								mSb.append(classificationCode).append(",");
							}
						}
					}
					mSubmitHud = YBLoadingHud.create(getActivity(), true);
					mSubmitHud.show();
					Bundle bundle = new Bundle();
					if (!TextUtils.isEmpty(mSharePreManager.getUserId())) {
						bundle.putString("distId", mSharePreManager.getUserId());
						bundle.putString("isLogin", "Y");
					} else {
						bundle.putString("distId", MyApplication.mDevicetoken);
						bundle.putString("isLogin", "N");
					}
					bundle.putString("categorySort", mSb.toString());
					bundle.putString("marketOrBuySell", "BuySell");
					try {
						// The reselect target is the user-list entry at the current tab index. If
						// that index is past the list, the last entry is used, e.g. tab 8 with 6
						// entries picks index 5.
						firstOnlyPosition = titleTabLayout.getSelectedTabPosition();
						firstOnlyName = mUserCategoryList.get(firstOnlyPosition).getName();
					} catch (IndexOutOfBoundsException e) {
						firstOnlyPosition = mUserCategoryList.size() - 1;
						firstOnlyName = mUserCategoryList.get(firstOnlyPosition).getName();
					}
					getSupportLoaderManager().restartLoader(DataCallBack.hashCode(), bundle, DataCallBack);
					myAdapter.setIsEdit(isEdit);
				} else {
					// Entering edit mode only switches the label and the adapter state; nothing is
					// saved.
					isEdit = true;
					tv_sequence_affirm.setText("完成");
					myAdapter.setIsEdit(isEdit);
				}
				break;
			case R.id.ll_buyandsell:
				// Opening the drawer hides the bottom bar and fetches a fresh category list.
				mDrawerLayout.openDrawer(Gravity.RIGHT);
				EventBus.getDefault().post(new EventMainBottomBean(false));
				drawerIsOpen = true;
				getMoreClassification();
				break;
			case R.id.tv_classification_close:
				mDrawerLayout.closeDrawer(Gravity.RIGHT);
				break;
			case R.id.ll_search:
				// Guests always get the limit dialog. With a search limit set to anything but "N",
				// a logged-in user must also pass Utils.isAuthedOrPost; without one, search opens
				// directly.
				if (!mSharePreManager.getUserIsLogin()) {
					new LimitDialog(Objects.requireNonNull(getActivity())).Builder().show();
					return;
				}
				if (!TextUtils.isEmpty(mSharePreManager.getSearchLimit()) && !"N".equals(mSharePreManager.getSearchLimit())) {
					if (mSharePreManager.getUserIsLogin()) {
						if (Utils.isAuthedOrPost()) {
							Intent intent = new Intent(getActivity(), MarketOrBuySellSearchActivity.class);
							intent.putExtra("from", Constants.SBUY);
							Objects.requireNonNull(getActivity()).startActivity(intent);
						} else {
							new LimitDialog(Objects.requireNonNull(getActivity())).Builder().show();
						}
					} else {
						new LimitDialog(Objects.requireNonNull(getActivity())).Builder().show();
					}
				} else {
					Intent intent = new Intent(getActivity(), MarketOrBuySellSearchActivity.class);
					intent.putExtra("from", Constants.SBUY);
					Objects.requireNonNull(getActivity()).startActivity(intent);
				}
				break;
			case R.id.ll_message: {
				// Opens the message list in a new task.
				Intent intent = new Intent(getActivity(), MyMessageActivity2.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Objects.requireNonNull(getActivity()).startActivity(intent);
				break;
			}
		}
	}

    /**
     * Hides the grid when the list is null or empty. The adapter and click listener are created
     * once; later results only update the adapter.
     */
    private void loadIndexGridView(List<IndexListBean> indexList) {
        if (indexList != null && indexList.size() > 0) {
            mIndexContainer.setVisibility(View.VISIBLE);
            if (mIndexAdapter == null) {
                mIndexAdapter = new HomeIndexAdapter(getActivity(), indexList);
                mIndexGridView.setAdapter(mIndexAdapter);
                mIndexGridView.setOnItemClickListener((parent, view, position, id) ->
                        IndexActionUtils.start(getActivity(), indexList.get(position)));
            } else {
                mIndexAdapter.update(indexList);
            }
        } else {
            mIndexContainer.setVisibility(View.GONE);
        }
    }

	/**
	 * Same pattern for VIP shops: hidden when empty, adapter and the "more" link set up once,
	 * later results only update.
	 */
	private void loadVipShopRecyclerView(List<FlagShopBean> flagShop) {
		if (flagShop != null && flagShop.size() > 0) {
			mVipShopContainer.setVisibility(View.VISIBLE);
			if (mShopAdapter == null) {
				mShopAdapter = new HomeShopAdapter(getActivity(), flagShop, "2");
				initShopRecyclerView(mShopRecyclerView);
				mShopRecyclerView.setAdapter(mShopAdapter);
				findViewById(R.id.tv_vip_shop_more).setOnClickListener(v -> {
					startActivity(ShopListActivity.start(getActivity(), "2"));
				});

			} else {
				mShopAdapter.update(flagShop);
			}
		} else {
			mVipShopContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Horizontal shop row with item spacing; the last decoration value is 16 dp converted to
	 * pixels for this screen.
	 */
	private void initShopRecyclerView(RecyclerView recyclerView) {
		int margin16 = ScreenUtil.dp2px(Objects.requireNonNull(getActivity()), 16);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		recyclerView.addItemDecoration(new LinearSpaceDecoration(0, 10, 0, 10, margin16));
	}

	@Override
	public void onStart() {
		super.onStart();
		if(mBanner != null) {
			mBanner.start();
		}
		if (mSimpleNotice.getVisibility() == View.VISIBLE && noticeList.size() > 1) {
			mSimpleNotice.startFlipping();
		}
	}

	/**
	 * Delegates to the inherited loadUnreadMessageCount.
	 */
	private void initUnreadMsgCount() {
		loadUnreadMessageCount();
	}

	@Override
	protected void updateUnreadMessageCountView(int customSize, int applySize, int inviteShopSize) {
		int unread = customSize + applySize + inviteShopSize;
		setUnreadMsgCountView(unread);
	}

	/**
	 * Zero hides the badge. Values over 99 show "99+", so 150 gives "99+" and 7 gives "7".
	 */
	private void setUnreadMsgCountView(int unread) {
		if (unread == 0) {
			tv_unread.setText("");
			tv_unread.setVisibility(View.GONE);
		} else {
			tv_unread.setVisibility(View.VISIBLE);
			tv_unread.setText(unread > 99 ? String.valueOf(99).concat("+") : String.valueOf(unread));
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if(mBanner != null) {
			mBanner.stop();
		}
		if (mSimpleNotice.getVisibility() == View.VISIBLE) {
			mSimpleNotice.stopFlipping();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser) {
			//获取bannner广告
			getSupportLoaderManager().restartLoader(getHomeBannerCallback.hashCode(), null, getHomeBannerCallback);
			//获取喇叭通知
			getSupportLoaderManager().restartLoader(getTrumpetNoticeCallback.hashCode(), null, getTrumpetNoticeCallback);
			if (isCreate) {
				isCreate = false;
				initNetData();
			}
		}
	}

	/**
	 * 将拍卖标题tab的文字设置为蓝色
	 */
	private void setAuctionTitleTabView() {
		// Recolors only the first tab whose code is "pm1857". It relies on allTitles indices
		// matching titleTabLayout tab indices.
		if (allTitles != null && allTitles.size() > 0) {
			for (int i = 0; i < allTitles.size(); i++) {
				if ("pm1857".equals(allTitles.get(i).codeX)) {
					titleTabLayout.getColorTrackView(i).setTextOriginColor(getResources().getColor(R.color.color_blue));
					break;
				}
			}
		}
	}

	/**
	 * Installs the type tab listener before loading the titles. When needRefresh is set, the
	 * titles are requested twice, and the second restartLoader with the same id supersedes the
	 * first.
	 */
	private void initNetData() {
		if (needRefresh) {
			getTitleData();
		}
		tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(XTabLayout.Tab tab) {
				updateTabView(tab, true);
				// Each branch sets the type flags and mType, keeps dataType from the deal toggle,
				// clears the filter and announces the code. A NullPointerException before the
				// adapter exists is swallowed.
				int position = tab.getPosition();
				if (position == 0) {
					sellChoose = false;
					buyChoose = false;
					mType = "";
					if (succeedChoose) {
						dataType = "newQueryOrders";
					} else {
						dataType = "newQueryGoods";
					}
					try {
						mBuyANdSellAdapter2.setType(mType, titleTabLayout.getSelectedTabPosition(), dataType, convertFilterSelectedToText(true));
						EventBus.getDefault().post(new EventDealDataTypeBean(0, allTitles.get(titleTabLayout.getSelectedTabPosition()).codeX));
					} catch (NullPointerException e) {
					}
				} else if (position == 1) {
					buyChoose = true;
					sellChoose = false;
					mType = "1";
					if (succeedChoose) {
						dataType = "newQueryOrders";
					} else {
						dataType = "newQueryGoods";
					}
					try {
						mBuyANdSellAdapter2.setType(mType, titleTabLayout.getSelectedTabPosition(), dataType, convertFilterSelectedToText(true));
						EventBus.getDefault().post(new EventDealDataTypeBean(0, allTitles.get(titleTabLayout.getSelectedTabPosition()).codeX));
					} catch (NullPointerException e) {
					}
				} else if (position == 2) {
					buyChoose = false;
					sellChoose = true;
					mType = "2";
					if (succeedChoose) {
						dataType = "newQueryOrders";
					} else {
						dataType = "newQueryGoods";
					}
					try {
						mBuyANdSellAdapter2.setType(mType, titleTabLayout.getSelectedTabPosition(), dataType, convertFilterSelectedToText(true));
						EventBus.getDefault().post(new EventDealDataTypeBean(0, allTitles.get(titleTabLayout.getSelectedTabPosition()).codeX));
					} catch (NullPointerException e) {
					}
				}
				setAuctionTitleTabView();
			}

			@Override
			public void onTabUnselected(XTabLayout.Tab tab) {
				// Only restyles the tab; no data changes on unselect.
				updateTabView(tab, false);
			}

			@Override
			public void onTabReselected(XTabLayout.Tab tab) {

			}
		});

		getTitleData();
	}

	/**
	 * Inflates the custom tab view whose text view updateTabView restyles, labelled from
	 * tabTitleList.
	 */
	private View getTabView(int position) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.tab_item2, null);
		AutoUtils.auto(view);
		TextView textView = (TextView) view.findViewById(R.id.tab_item_textview);
		textView.setText(tabTitleList.get(position));
		return view;
	}

	/**
	 * Needs the custom view from getTabView to be set on the tab; otherwise getCustomView returns
	 * null and this throws.
	 */
	private void updateTabView(XTabLayout.Tab tab, boolean isSelected) {
		TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_item_textview);
		textView.setText(tab.getText());
		if (isSelected) {
			textView.setTextColor(getResources().getColor(R.color.color_d92f2d));
			textView.setBackgroundResource(R.drawable.xtab_sbuy_status_checked);
		} else {
			textView.setTextColor(getResources().getColor(R.color.dateColor));
			textView.setBackgroundResource(R.drawable.xtab_sbuy_status_uncheck);
		}
	}

	/**
	 * 获取更多分类
	 */
	private void getMoreClassification() {
		String url = Constants.BaseUrl + Constants.GETSELLBUYCATEGORY;
		EntityRequest<ClassifySequenceBean> request = new EntityRequest<>(url, RequestMethod.POST, ClassifySequenceBean.class);
		request.setCacheKey(url);
		request.setProxy(Proxy.NO_PROXY);
		request.set("Authorization", mSharePreManager.getAuthorizationToken());
		if (!TextUtils.isEmpty(mSharePreManager.getUserId())) {
			request.add("distId", mSharePreManager.getUserId());
			request.add("isLogin", "Y");
		} else {
			request.add("distId", MyApplication.mDevicetoken);
			request.add("isLogin", "N");
			request.set("cAppVersion", Utils.getAppMetaData(getActivity()));
		}
		request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
		request(1, request, new SimpleHttpListener<ClassifySequenceBean>() {
			@Override
			public void onSucceed(int what, Result<ClassifySequenceBean> response) {
				// Unsuccessful responses are ignored, leaving the drawer as it was.
				if (!response.isSucceed()) return;
				ClassifySequenceBean result = response.getResult();
				Gson gson = new Gson();
				// The other-sequence preference is cleared before writing, so a tap later compares
				// against this fetch.
				mSharePreManager.setOtherClassifySequenceData("");
				if (firstIn == 0) {
					String json = gson.toJson(result);
					mSharePreManager.setFirstClassifySequenceData(json);
				} else {
					String json = gson.toJson(result);
					mSharePreManager.setOtherClassifySequenceData(json);
				}
				List<ClassifySequenceBean.ResultListBean> resultList = result.getResultList();
				// An empty resultList throws here and no drawer data is applied.
				ClassifySequenceBean.ResultListBean mResultListBean1st = resultList.get(0);
				mUserCategoryList = mResultListBean1st.getList();
				// The adapter, click, drag and right-click handlers are wired once. Later opens
				// only swap in the new list and mark the current tab.
				if (myAdapter == null && mUserCategoryList != null) {
					myAdapter = new ClassifySwipeRecylerViewAdapter(mUserCategoryList, getActivity(), isEdit, titleTabLayout.getSelectedTabPosition());
					recyclerView.setAdapter(myAdapter);
					recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
						@Override
						public void onItemClick(RecyclerView.ViewHolder holder) {
							// In edit mode a tap removes the item and returns it to a recommend
							// group.
							if (isEdit) {
								ClassifySequenceBean.ResultListBean.ListBean listBean = mUserCategoryList.get(holder.getLayoutPosition());
								boolean isDeleteList = true;
								int layoutPosition = holder.getLayoutPosition();
								// Items can be taken out of the user's list only while it holds
								// more than 6. A removed item goes back into the first group in
								// recommendGroupList whose type matches its tag: stamp, coin or magcard.
								if (mUserCategoryList.size() > 6) {
									String tag = mUserCategoryList.get(layoutPosition).getTag();
									for (int i = 0; i < recommendGroupList.size(); i++) {
										List<ClassifySequenceBean.ResultListBean.ListBean> list = recommendGroupList.get(i).getList();
										ClassifySequenceBean.ResultListBean resultListBean = recommendGroupList.get(i);
										if ("stamp".equals(tag) && isDeleteList && "邮票".equals(resultListBean.type)) {
											isDeleteList = false;
											list.add(listBean);
										} else if ("coin".equals(tag) && isDeleteList && "钱币".equals(resultListBean.type)) {
											isDeleteList = false;
											list.add(listBean);
										} else if ("magcard".equals(tag) && isDeleteList && "磁卡".equals(resultListBean.type)) {
											isDeleteList = false;
											list.add(listBean);
										}
									}
									// 第一项不删除
									if (holder.getLayoutPosition() != 0) {
										recommendGroupAdapter.setList(recommendGroupList);
										myAdapter.removeData(holder.getLayoutPosition());
									}
								} else {
									// With 6 or fewer items left, removal is refused and a toast
									// is shown.
									ToastUtil.showToast("只有我们几个了，留下我们吧");
								}
							} else {
								// Outside edit mode a tap selects that category. Without a pending
								// order, an unchanged stored order just switches the page and
								// closes the drawer; a changed one, or a pending order, triggers a
								// save that reselects the tapped item.
								clickLocation = true;
								if (mSb == null || "".equals(mSb)) {
									// 非点击刷新状态
									String firstSequence = mSharePreManager.getFirstClassifySequenceData();
									String otherSequence = mSharePreManager.getOtherClassifySequenceData();
									if (TextUtils.isEmpty(otherSequence) || firstSequence.equals(otherSequence)) {
										if (titleTabLayout.getSelectedTabPosition() != holder.getLayoutPosition()) {
											mVp_buyAndSell.setCurrentItem(holder.getLayoutPosition(), false);
										}
										mDrawerLayout.closeDrawer(Gravity.RIGHT);
									} else {
										// The tapped item becomes the reselect target that
										// finishUpData keeps because clickLocation is set.
										firstOnlyPosition = holder.getAdapterPosition();
										ClassifySequenceBean.ResultListBean.ListBean listBean = mUserCategoryList.get(holder.getLayoutPosition());
										firstOnlyName = listBean.getName();
										finishUpData();
									}
								} else {
									// 点击刷新状态
									isClick = true;
									ClassifySequenceBean.ResultListBean.ListBean listBean = mUserCategoryList.get(holder.getLayoutPosition());
									firstOnlyName = listBean.getName();
									firstOnlyPosition = holder.getAdapterPosition();
									finishUpData();
								}
							}
						}

						@Override
						public void onItemLongClick(RecyclerView.ViewHolder holder) {
							// In edit mode a long press starts a drag and vibrates for 70 ms;
							// otherwise it switches the drawer into edit mode.
							if (isEdit) {
								int layoutPosition = holder.getLayoutPosition();
								if (layoutPosition >= 0) {
									mItemTouchHelper.startDrag(holder);
									Vibrator vib = (Vibrator) Objects.requireNonNull(getActivity()).getSystemService(Context.VIBRATOR_SERVICE);
									vib.vibrate(70);//震动70ms
								}
							} else {
								isEdit = true;
								myAdapter.startEditMode(isEdit);
								tv_sequence_affirm.setText("完成");
							}
						}
					});


					// Drag-only reordering: swipe flags are 0, and the grid allows all four
					// directions.
					mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

						@Override
						public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
							// 网格布局可四向拖动，否则只能左右拖动，不支持滑动删除
							RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
							if (manager instanceof GridLayoutManager) {
								final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
								final int swipeFlags = 0;
								return makeMovementFlags(dragFlags, swipeFlags);
							} else {
								final int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
								final int swipeFlags = 0;
								return makeMovementFlags(dragFlags, swipeFlags);
							}
						}

						@Override
						public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
							//拖动时回调的方法
							int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
							int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
							String name = mUserCategoryList.get(0).getName();
							if (fromPosition == 0 || toPosition == 0) {
								// 第一项为"最新成交"时不可移动
								if (!"最新成交".equals(name)) {
									if (fromPosition < toPosition) {
										// Bubbles the item one step at a time, e.g. from 1 to 4
										// swaps (1,2), (2,3), (3,4), so the item lands at 4 and
										// items 2 to 4 shift up by one.
										for (int i = fromPosition; i < toPosition; i++) {
											Collections.swap(mUserCategoryList, i, i + 1);
										}
									} else {
										for (int i = fromPosition; i > toPosition; i--) {
											Collections.swap(mUserCategoryList, i, i - 1);
										}
									}
									myAdapter.notifyItemMoved(fromPosition, toPosition);
								}
							} else {
								if (fromPosition < toPosition) {
									for (int i = fromPosition; i < toPosition; i++) {
										Collections.swap(mUserCategoryList, i, i + 1);
									}
								} else {
									for (int i = fromPosition; i > toPosition; i--) {
										Collections.swap(mUserCategoryList, i, i - 1);
									}
								}
								myAdapter.notifyItemMoved(fromPosition, toPosition);
							}
							return true;
						}

						@Override
						public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
						}

						// Long-press drag is off because onItemLongClick starts drags itself, and
						// only in edit mode.
						@Override
						public boolean isLongPressDragEnabled() {
							//是否开启长按拖动效果
							return false;
						}

						// Any active drag or swipe state darkens the item; clearView resets the
						// background when the gesture ends.
						@Override
						public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
							//当选中状态改变时的回调方法
							if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
								//拖动中的item背景加深
								viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
							}
							super.onSelectedChanged(viewHolder, actionState);
						}

						/**
						 * 拖动结束后恢复背景色
						 */
						@Override
						public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
							super.clearView(recyclerView, viewHolder);
							viewHolder.itemView.setBackgroundColor(0);
						}
					});
					mItemTouchHelper.attachToRecyclerView(recyclerView);//RecyclerView添加ItemTouchHelper
					// A right click removes the item without the six-item minimum or the return to
					// a recommend group.
					recyclerView.setRightClickListener((position, id) -> {
								mUserCategoryList.remove(position);
								myAdapter.notifyDataSetChanged();
							}
					);
				} else {
					myAdapter.setData(mUserCategoryList);
					myAdapter.setSelectPosition(titleTabLayout.getSelectedTabPosition());
				}

				int size = resultList.size();
				// Recommend groups are rebuilt from group 1 onward, and a fresh adapter replaces
				// the old one.
				if (size > 0) {
					recommendGroupList = new ArrayList<>();
					// The loop starts at 1 so the user's own list (group 0) is left out of
					// recommendGroupList.
					for (int i = 1; i < size; i++) {
						recommendGroupList.add(resultList.get(i));
					}
					recommendGroupAdapter = new PostClassifyRecycleViewAdapter(getActivity(), recommendGroupList);
					recommendGroupAdapter.setType(1);
					mClassRecyclerView.setAdapter(recommendGroupAdapter);
				}
			}

			@Override
			public void onFailed(int what) {
				super.onFailed(what);
			}

			@Override
			public void onFinish(int what) {
				super.onFinish(what);
			}
		});
	}

	/**
	 * 排序
	 */
	private void finishUpData() {
		if (mUserCategoryList == null) {
			return;
		}
		if (TimeCommonUtils.isFastDoubleClick()) {
			return;
		}

		StringBuilder mSb = new StringBuilder();
		for (int j = 0; j < mUserCategoryList.size(); j++) {
			if (j == mUserCategoryList.size() - 1) {
				if (!"".equals(mUserCategoryList.get(j).getCode())) {
					String classificationCode = (mUserCategoryList.get(j).getCode());
					mSb.append(classificationCode);
				}
			} else {
				if (!"".equals(mUserCategoryList.get(j).getCode())) {
					String classificationCode = (mUserCategoryList.get(j).getCode());
					mSb.append(classificationCode).append(",");
				}
			}
		}
		mSubmitHud = YBLoadingHud.create(getActivity(), true);
		mSubmitHud.show();
		// A tap has already chosen the reselect target, so only the flags are cleared; otherwise
		// the current tab is used, falling back to the last entry when out of range.
		if (clickLocation) {
			clickLocation = false;
			clickRefresh = false;
		} else {
			try {
				firstOnlyPosition = titleTabLayout.getSelectedTabPosition();
				firstOnlyName = mUserCategoryList.get(firstOnlyPosition).getName();
			} catch (IndexOutOfBoundsException e) {
				firstOnlyPosition = mUserCategoryList.size() - 1;
				firstOnlyName = mUserCategoryList.get(firstOnlyPosition).getName();
			}
		}
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(mSharePreManager.getUserId())) {
			bundle.putString("distId", mSharePreManager.getUserId());
			bundle.putString("isLogin", "Y");
		} else {
			bundle.putString("distId", MyApplication.mDevicetoken);
			bundle.putString("isLogin", "N");
		}
		bundle.putString("categorySort", mSb.toString());
		bundle.putString("marketOrBuySell", "BuySell");
		getSupportLoaderManager().restartLoader(DataCallBack.hashCode(), bundle, DataCallBack);
		// Expects myAdapter to exist, which holds once getMoreClassification has loaded the drawer
		// list.
		myAdapter.setIsEdit(isEdit);
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        isCreate = false;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
