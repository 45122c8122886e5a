package com.norvetra.app.home.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.SimpleMarqueeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.norvetra.app.R;
import com.norvetra.app.auction.AuctionWebActivity;
import com.norvetra.app.base.BaseFragment;
import com.norvetra.app.event.AuctionEvent;
import com.norvetra.app.event.EventChatMsgAllCount;
import com.norvetra.app.event.EventLoginOut;
import com.norvetra.app.event.EventMainTabSwitchBean;
import com.norvetra.app.fabu.bean.EventReleaseSuccessIntentBean;
import com.norvetra.app.home.adapter.GridPageAdapter;
import com.norvetra.app.home.adapter.HomeActivityAdapter;
import com.norvetra.app.home.adapter.HotAuctionAdapter;
import com.norvetra.app.home.bean.BannerDataBean;
import com.norvetra.app.home.bean.BannerDataBean.ResultObjectBean.ActListBean;
import com.norvetra.app.home.bean.BannerDataBean.ResultObjectBean.AdvtListBean;
import com.norvetra.app.home.bean.BannerDataBean.ResultObjectBean.NewsListBean;
import com.norvetra.app.home.bean.EventLoginHomeSuccess;
import com.norvetra.app.home.bean.FlagShopBean;
import com.norvetra.app.home.bean.HotAuctionBean;
import com.norvetra.app.home.bean.HotCateListBean;
import com.norvetra.app.home.bean.IndexListBean;
import com.norvetra.app.home.contract.HomeContract;
import com.norvetra.app.home.homemarquee.MarqueeView;
import com.norvetra.app.home.presenter.HomePresenter;
import com.norvetra.app.login.activity.LoginActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.home.CateStampFragment;
import com.norvetra.app.module.home.CateStampStatePagerAdapter;
import com.norvetra.app.module.index.IndexActionUtils;
import com.norvetra.app.module.loading.YBLoadingHud;
import com.norvetra.app.module.widget.view.GradientTextView;
import com.norvetra.app.shop.ShopListActivity;
import com.norvetra.app.shop.adapter.HomeShopAdapter;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.utils.NoDoubleClickUtils;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.wode.activity.HuoDongActivity;
import com.norvetra.app.wode.activity.IdentityAuthenticationActivity;
import com.norvetra.app.wode.activity.promotion.util.AdvertUtils;
import com.norvetra.app.wode.activity.promotion.util.PromoteType;
import com.norvetra.app.wode.weight.NoticeSimpleMF;
import com.norvetra.app.norvetra.activity.MarketOrBuySellSearchActivity;
import com.norvetra.app.norvetra.activity.MyMessageActivity2;
import com.norvetra.app.norvetra.bean.TrumpetNoticeBean;
import com.norvetra.app.norvetra.flowutil.LinearSpaceDecoration;
import com.norvetra.app.norvetra.widget.LimitDialog;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页的fragment
 */
public class HomeFragment extends BaseFragment implements HomeContract.View, View.OnClickListener
{
	private RecyclerView cycvActivity;
	private MarqueeView marqueeUp;
	private MarqueeView marqueeDown;
	private RelativeLayout rlMarket;
	private MarqueeView marqueeDealUp;
	private MarqueeView marqueeDealDown;
	private RelativeLayout rlDeal;
	private SimpleMarqueeView marqueeNotice;
	private ImageView imgClose;
	private View mIndexContainer;  // 原始导航按钮容器
	private RecyclerView mIndexRecyclerView; // 导航区域滑动控件
	private PagerSnapHelper snapHelper = new PagerSnapHelper();

	private LinearLayout mIndicatorContainer; // 指示器容器
	private GradientTextView mSloganTextView;

	private RecyclerView mNormalShopRecyclerView;
	private RecyclerView mVipShopRecyclerView;
	private Banner mBanner;
	private RecyclerView mHotAuctionRecyclerView;
	private HotAuctionAdapter mHotAuctionAdapter;
	private boolean mIsLoadHotAuctionData;
	private SmartRefreshLayout smartRefreshLayout;
	private SharePreManager mSharePreManager = SharePreManager.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		isCreate = true;
		mRootView = inflater.inflate(R.layout.fragment_home, null);
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState){
		super.onViewCreated(view, savedInstanceState);
		initUnreadMsgCount();
	}
	/**
	 * Implemented by the host activity; onAttach rejects any host that does not implement it.
	 */
	public interface OnHomeTabListener {
		/**
		 * 更新底部导航菜单的标题和图标
		 * @param url  icon 链接地址
		 */
		public void updateHomeTab(String name, String url);
	}
	private OnHomeTabListener mHomeTabListener;
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must implement OnHomeTabListener, otherwise attaching fails immediately. The
		// reference is cleared again in onDetach, so it is only valid while attached.
		if (context instanceof OnHomeTabListener) {
			mHomeTabListener = (OnHomeTabListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " 必须实现 OnHomeTabListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mHomeTabListener = null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the banner's automatic paging so it does not keep running once the view is gone.
		if (mBanner != null) {
			mBanner.stop();
		}
	}

	@Override
	protected void initView()
	{
		// Registered here and unregistered only in onDestroy, so the @Subscribe handlers below
		// stay active from initView until the fragment is destroyed.
		EventBus.getDefault().register(this);
		initLoadingDialog();
		findViewById(R.id.ll_deal).setOnClickListener(this);
		findViewById(R.id.ll_martket).setOnClickListener(this);
		findViewById(R.id.ll_search).setOnClickListener(this);
		findViewById(R.id.ll_message).setOnClickListener(this);
		ll_activity = findViewById(R.id.ll_activity);
		simpleNotice = findViewById(R.id.simple_notice);
		llAdvt = findViewById(R.id.ll_advt);
		tv_unread = findViewById(R.id.tv_unread);
		mIndexContainer = findViewById(R.id.ll_index_container);
		mIndexRecyclerView = findViewById(R.id.rvGrid);
		mIndicatorContainer   = findViewById(R.id.indicatorContainer);

		imgAllActivity = findViewById(R.id.img_allActivity);
		imgAllActivity.setOnClickListener(this);
		cycvActivity = findViewById(R.id.cycv_activity);
		rlMarket = findViewById(R.id.rl_market);
		marqueeUp = findViewById(R.id.marquee_up);
		marqueeDown = findViewById(R.id.marquee_down);
		imgbg = findViewById(R.id.img_bg);
		rlDeal = findViewById(R.id.rl_deal);
		rlNotice = findViewById(R.id.rl_notice);
		hornView = findViewById(R.id.img_horn);
		GlideUtils.loadGif(R.drawable.ic_horn, hornView);
		imgClose = findViewById(R.id.img_close);
		imgClose.setOnClickListener(this);
		marqueeDealUp = findViewById(R.id.marquee_deal_up);
		marqueeDealDown = findViewById(R.id.marquee_deal_down);
		marqueeNotice = findViewById(R.id.marquee_notice);
		mBanner    = findViewById(R.id.banner);
		mSloganTextView = findViewById(R.id.tv_slogan);
 		smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
		// Both flags are false, so the content stays usable during refresh and loading, whatever
		// the trailing comments say.
		smartRefreshLayout.setDisableContentWhenRefresh(false);//刷新的时候禁止操作内容视图
		smartRefreshLayout.setDisableContentWhenLoading(false);//加载的时候禁止操作内容视图
		// Only pull-to-refresh is used here; loading more is turned off.
		smartRefreshLayout.setEnableLoadMore(false);//取消加载
		smartRefreshLayout.setEnableAutoLoadMore(false);//取消加载
		smartRefreshLayout.setEnableNestedScroll(true);//开启嵌套滚动
		smartRefreshLayout.setEnableScrollContentWhenLoaded(false);//取消滚动加载
		smartRefreshLayout.setFooterHeight(48);//加载的高度
		mSwitchTextView = findViewById(R.id.tv_switch_view);
		mSwitchTextView.setOnClickListener(this);
		mTabLayout = findViewById(R.id.tabLayout);
		// A refresh reloads the banner data and the notice. Hot auctions are reloaded only if the
		// last config allowed them, since mIsLoadHotAuctionData is set in updateConfigInfo.
		smartRefreshLayout.setOnRefreshListener((layout) -> {
			pageIndex = 1;
			getBannerData();
			// 横幅
			mHomePresenter.getTrumpetNotice();
			if (mIsLoadHotAuctionData) {
				mHomePresenter.getHotAuctionData(null);
			}
			smartRefreshLayout.resetNoMoreData();
		});
		mVipShopRecyclerView    = findViewById(R.id.rv_vip_shop);
		mNormalShopRecyclerView = findViewById(R.id.rv_normal_shop);
		initShopRecyclerView(mVipShopRecyclerView);
		initShopRecyclerView(mNormalShopRecyclerView);
		mHotAuctionRecyclerView = findViewById(R.id.rv_hot_auction);
		GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
		mHotAuctionRecyclerView.setLayoutManager(layoutManager);
		mBuySellViewPager = findViewById(R.id.vp_buysell);
		findViewById(R.id.tv_hot_auction_more).setOnClickListener(this);
		findViewById(R.id.rl_latest_container).setOnClickListener(this);
	}

	@Override
	protected void initData()
	{
		mHomePresenter = new HomePresenter(getActivity(), getSupportLoaderManager(), this);
		userIsLogin = mSharePreManager.getUserIsLogin();
		// The loading HUD shown here is dismissed by setShow(false) in the success and error
		// callbacks.
		setShow(true);
		if (userIsLogin)
		{
			// userId is sent only when logged in; pageIndex is always "1".
			bannerBundle.putString("userId", mSharePreManager.getUserId());
		}
		bannerBundle.putString("pageIndex", "1");
		mHomePresenter.getBannerData(bannerBundle);
		mHomePresenter.getTrumpetNotice();
		initSwitchView(Utils.getViewType());
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		isCreate = false;
		EventBus.getDefault().unregister(this);
	}

	private YBLoadingHud mSubmitHud;
	private void initLoadingDialog()
	{
		mSubmitHud = YBLoadingHud.create(getActivity(), false);
	}
	/**
	 * 不带提示信息
	 */
	public void setShow(boolean isshow)
	{
		if (isshow) {
			mSubmitHud.show();
		} else {
			if (mSubmitHud.isShowing())
			{
				mSubmitHud.dismiss();
			}
		}
	}

	/************* MVP 获取网络数据结果的回调函数********************/

	@Override
	public void showBannerDataSuccess(BannerDataBean bean)
	{
		setShow(false);
		// Ends the spinner only for a pull-to-refresh. Loads started from initData or onResume
		// have no refresh state to finish.
		if (smartRefreshLayout.getState() == RefreshState.Refreshing)
		{
			smartRefreshLayout.finishRefresh();
		}

		BannerDataBean.ResultObjectBean datas = bean.resultObject;
		final List<AdvtListBean> fullPicList = datas.advtList;
		// An empty or null ad list hides the banner instead of leaving stale images.
		if (fullPicList != null && fullPicList.size() > 0)
		{
			mBanner.setVisibility(View.VISIBLE);
            mBanner.setAdapter(new BannerImageAdapter<BannerDataBean.ResultObjectBean.AdvtListBean>(fullPicList) {
                @Override
                public void onBindView(BannerImageHolder holder, AdvtListBean data, int position, int size) {
                    GlideUtils.loadImageByFitCenter(data.advtPicUrl, holder.imageView);
                }
            }).setOnBannerListener((data, position) -> {
                AdvtListBean advtBean = (AdvtListBean) data;
                AdvertUtils.start(getActivity(), advtBean.startNum, advtBean.oid, advtBean.advtName, advtBean.advtHrefUrl);
            }).setIndicator(new CircleIndicator(getActivity()), true)
                    .setLoopTime(3000)
                    .setIndicatorGravity(IndicatorConfig.Direction.CENTER)
                    .start();
		}
		else
		{
			mBanner.setVisibility(View.GONE);
		}

		// Config goes first because it decides whether hot auction data is requested and whether
		// the slogan is shown.
		updateConfigInfo(datas.configVo);
		showCateStampListSuccess(datas.hotCateList);
		if (datas.newsList != null && datas.newsList.size() > 0)
		{
			llAdvt.setVisibility(View.VISIBLE);
			initAdvice(datas.newsList);
		}
		else
		{
			llAdvt.setVisibility(View.GONE);
		}
		if (datas.actList != null && datas.actList.size() > 0)
		{
			ll_activity.setVisibility(View.VISIBLE);
			initActivity(datas.actList);
		}
		else
		{
			ll_activity.setVisibility(View.GONE);
		}

		// 导航区域
		if (datas.indexList != null && datas.indexList.size() > 0)
		{
			mIndexContainer.setVisibility(View.VISIBLE);
			initIndex(datas.indexList);
		}
		else
		{
			mIndexContainer.setVisibility(View.GONE);
		}
		// 显示店铺区域
		loadShopData(datas);
	}

	@Override
	public void getTrumpetNotice(TrumpetNoticeBean bean)
	{
		setShow(false);
		TrumpetNoticeBean.ResultObjectBean datas = bean.resultObject;
		if (datas.noticeList == null || datas.noticeList.size() <= 0)
		{
			rlNotice.setVisibility(View.GONE);
		}
		else
		{
			// Once the user closes the notice bar, it stays hidden on every later refresh for as
			// long as this fragment instance lives.
			if (isNoticeClose)
			{
				rlNotice.setVisibility(View.GONE);
			}
			else
			{
				rlNotice.setVisibility(View.VISIBLE);
				initNotice(datas.noticeList);
			}
		}
	}

	@Override
	public void showHotAuctionDataSuccess(List<HotAuctionBean.ResultObjectBean> data) {
		View viewGroup = findViewById(R.id.rl_hot_auction);
		if (data == null || data.size() < 1) {
			viewGroup.setVisibility(View.GONE);
			return;
		}
		viewGroup.setVisibility(View.VISIBLE);
		// The adapter and its click listener are created once; later results only replace the
		// data.
		if (null == mHotAuctionAdapter) {
			mHotAuctionAdapter = new HotAuctionAdapter(getActivity(), data);
			mHotAuctionRecyclerView.setAdapter(mHotAuctionAdapter);
			mHotAuctionAdapter.setOnItemClickListener(
					hotBean -> startActivity(AuctionWebActivity.start(getContext(), "buySell", SharePreManager.getInstance().getAuctionUserId(), null, hotBean.pid)));
		} else {
			mHotAuctionAdapter.updateData(data);
		}
	}

	@Override
	public void showError(String error) {
		setShow(false);
		if (!TextUtils.isEmpty(error)) {
			ToastUtil.showToast(error);
		}
		// Ends whichever indicator is active so the spinner does not stay after a failed request.
		if (smartRefreshLayout.getState() == RefreshState.Loading) {
			smartRefreshLayout.finishLoadMore();
		} else if (smartRefreshLayout.getState() == RefreshState.Refreshing) {
			smartRefreshLayout.finishRefresh();
		}
	}

	//////////////////////////////////// End of MVP Method /////////////////////////////////////////////////////////////////////////////////////////////////////

	private void getBannerData()
	{
		// Cleared first so a userId from an earlier login is not sent after logout.
		bannerBundle.clear();
		if (userIsLogin)
		{
			bannerBundle.putString("userId", mSharePreManager.getUserId());
		}
		bannerBundle.putString("pageIndex", "1");
		mHomePresenter.getBannerData(bannerBundle);
	}


	/**
	 * 文本模式和图片模式切换，都需要重新加载数据
	 */
	private void switchHotCategoryGoodsPattern() {
		if (mCategoryList != null && mCategoryList.size() > 0) {
			HotCateListBean bean = mCategoryList.get(0);
			CateStampStatePagerAdapter adapter = new CateStampStatePagerAdapter(getChildFragmentManager(), mCategoryList);
			// The offscreen limit equals the category count, so every category page is kept alive
			// instead of being recreated while swiping.
			mBuySellViewPager.setOffscreenPageLimit(mCategoryList.size());
			// A new adapter is built on every call, so switching view type rebuilds all category
			// pages.
			mBuySellViewPager.setAdapter(adapter);
			mTabLayout.setupWithViewPager(mBuySellViewPager);
			CateStampFragment fragment = adapter.getCurrentFragment();
			if (null != fragment) {
				// Only the current page is updated here, with the first category, page 1 and the
				// current view type.
				fragment.updateArguments(bean, 1, Utils.getViewType());
			}
		}
	}

	private List<HotCateListBean> mCategoryList = new ArrayList<>();
	private void showCateStampListSuccess(List<HotCateListBean> data) {
		// Holds the server list as it is; it may be null, and then nothing is rebuilt.
		mCategoryList = data;
		if (mCategoryList != null && mCategoryList.size() > 0) {
			switchHotCategoryGoodsPattern();
		}
	}

	private LinearLayout ll_activity;
	private ImageView imgAllActivity;
	private TextView mSwitchTextView;  // 文本和图片切换 textview
	private Bundle bannerBundle = new Bundle();
	private boolean userIsLogin;
	private AlertDialog mAlertDialog;
	private int pageIndex = 1;
	private TextView tv_unread;
	private boolean isCreate = false; //判断当前界面，是否可见
	
	private ViewPager mBuySellViewPager;
	private XTabLayout mTabLayout;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser)
		{
			// isVisible only becomes true here and is never reset to false. isCreate is cleared
			// the first time the fragment becomes visible.
			isVisible = isVisibleToUser;
			if (isCreate)
			{
				isCreate = false;
			}
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_switch_view:
				if (NoDoubleClickUtils.isDoubleClick()) {
					return;
				}
				// Toggles between "txt" and "img". Any value other than "txt" switches to "txt".
				String viewTypeFlag = "txt".equals(Utils.getViewType()) ? "img" : "txt";
				initSwitchView(viewTypeFlag);
				// Saved before the category pages are rebuilt on the next line.
				SharePreManager.getInstance().putString("key_viewType", viewTypeFlag);
				switchHotCategoryGoodsPattern();
				break;
			case R.id.ll_deal:
				// An empty limit or "N" means no restriction. Any other value needs a logged-in
				// and authenticated user, otherwise the limit dialog is shown.
				if(!TextUtils.isEmpty(SharePreManager.getInstance().getsBuyLimit()) && !"N".equals(SharePreManager.getInstance().getsBuyLimit())) {
					if (SharePreManager.getInstance().getUserIsLogin()) {
						if (!Utils.isAuthedOrPost()) {
							popupAuthDialog(v.getId());
						} else {
							postEventAction(R.id.ll_deal);
						}
					} else {
						popupAuthDialog(v.getId());
					}
				} else {
					postEventAction(R.id.ll_deal);
				}
				break;
			case R.id.ll_martket:
				if (!TextUtils.isEmpty(SharePreManager.getInstance().getMarketLimit()) && !"N".equals(SharePreManager.getInstance().getMarketLimit())) {
					if (SharePreManager.getInstance().getUserIsLogin()) {
						if (!Utils.isAuthedOrPost()) {
							popupAuthDialog(v.getId());
						} else {
							postEventAction(v.getId());
						}
					} else {
						popupAuthDialog(v.getId());
					}
				} else {
					postEventAction(v.getId());
				}
				break;
			case R.id.ll_message:
                Intent intent = new Intent(getActivity(), MyMessageActivity2.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
				break;
			case R.id.ll_search:
				// Search always needs a login, whatever the search limit says.
				if (!SharePreManager.getInstance().getUserIsLogin()) {
					popupAuthDialog(v.getId());
				} else {
					if(!TextUtils.isEmpty(SharePreManager.getInstance().getSearchLimit()) && !"N".equals(SharePreManager.getInstance().getSearchLimit())) {
						if (SharePreManager.getInstance().getUserIsLogin()) {
							if (!Utils.isAuthedOrPost()) {
								popupAuthDialog(v.getId());
							} else {
								getActivity().startActivity(new Intent(getActivity(), MarketOrBuySellSearchActivity.class));
							}
						} else {
							popupAuthDialog(v.getId());
						}
					} else {
						getActivity().startActivity(new Intent(getActivity(), MarketOrBuySellSearchActivity.class));
					}
				}
				break;
			case R.id.img_allActivity:
				goLogin(HuoDongActivity.class);
				break;
			case R.id.img_close:
				rlNotice.setVisibility(View.GONE);
				isNoticeClose = true;
				break;
			case R.id.tv_hot_auction_more:
				startActivity(AuctionWebActivity.start(getContext(), "hotAuction", SharePreManager.getInstance().getAuctionUserId(), null, null));
				break;
			case R.id.rl_latest_container:
				postEventAction(v.getId());
				break;
		}
	}
	private void popupAuthDialog(int viewId) {
		LimitDialog Dialog = new LimitDialog(Objects.requireNonNull(getActivity()));
		// Runs only when the dialog's callback fires. It resumes the blocked action for deal,
		// market and search; the other views do nothing.
		Dialog.Builder().show().setIntentCallback(()->{
			switch (viewId) {
				case R.id.ll_deal:
				case R.id.ll_martket:
					postEventAction(viewId);
					break;
				case R.id.ll_search:
					getActivity().startActivity(new Intent(getActivity(), MarketOrBuySellSearchActivity.class));
					break;
				case R.id.ll_message:
					// do nothing;
					break;
				case R.id.rl_latest_container:
					break;
				default: break;
			}
		});
	}
	private void postEventAction(int viewId) {
		switch (viewId) {
			case R.id.ll_deal:
			// The latest-items container leads to the same "deal" target as the deal button.
			case R.id.rl_latest_container:
				EventBus.getDefault().post(new EventReleaseSuccessIntentBean("type", "deal"));
				break;
			case R.id.ll_martket:
				EventBus.getDefault().post(new EventReleaseSuccessIntentBean("type", "market"));
				break;
			default: break;
		}
	}
	private void initSwitchView(String viewType) {
		// The label names the mode you switch to: "txt" mode offers the picture view, any other
		// mode offers the list view.
		mSwitchTextView.setText("txt".equals(viewType) ? "查看图片" : "查看列表");
	}

	private void goLogin(Class<?> clazz)
	{
		// Login state is read again at click time, because the cached flag can be out of date.
		userIsLogin = mSharePreManager.getUserIsLogin();
		if (userIsLogin)
		{
			Intent intent = new Intent(getActivity(), clazz);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getActivity().startActivity(intent);
		}
		else
		{
			// The dialog is kept in mAlertDialog so both button handlers can dismiss it.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
					.setTitle("请您注册或者直接登录☺")
					.setPositiveButton("去登录", new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							mAlertDialog.dismiss();
							startActivity(new Intent(getActivity(), LoginActivity.class));
						}
					})
					.setNegativeButton("随便看看", new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							mAlertDialog.dismiss();
						}
					});
			mAlertDialog = builder.create();
			mAlertDialog.show();
		}
	}

	/***********公告********************/
	private ImageView hornView;
	private NoticeSimpleMF<String> marqueeFactory;
	private NoticeSimpleMF<String> noticeFactory;
	private List<String> noticeList = new ArrayList<>();
	private boolean isNoticeClose = false;
	private RelativeLayout rlNotice;
	private SimpleMarqueeView simpleNotice;
	private ImageView imgbg;
	private LinearLayout llAdvt;
	private void initNotice(final List<TrumpetNoticeBean.ResultObjectBean.NoticeListBean> noticeList)
	{
		// The horn notice uses hornNoticeList, separate from noticeList, which feeds the news
		// ticker.
		hornNoticeList.clear();
		for (TrumpetNoticeBean.ResultObjectBean.NoticeListBean idx : noticeList)
		{
			hornNoticeList.add(idx.advtName);
		}

		// The factory, visibility, flipping and click listener are set up only on the first call.
		// Later calls only replace the shown texts.
		if (noticeFactory == null)
		{
			noticeFactory = new NoticeSimpleMF<>(getActivity());
			noticeFactory.setData(hornNoticeList);
			marqueeNotice.setMarqueeFactory(noticeFactory);

			if (hornNoticeList.size() > 0)
			{
				rlNotice.setVisibility(View.VISIBLE);
			}
			else
			{
				rlNotice.setVisibility(View.GONE);
			}

			// A single item is not flipped, so one notice stays still.
			if (hornNoticeList.size() > 1)
			{
				marqueeNotice.startFlipping();
			}
			else
			{
				marqueeNotice.stopFlipping();
			}

			noticeFactory.setOnItemClickListener(new MarqueeFactory.OnItemClickListener<TextView, String>()
			{

				@Override
				public void onItemClickListener(MarqueeFactory.ViewHolder<TextView, String> mViewHolder)
				{
					TrumpetNoticeBean.ResultObjectBean.NoticeListBean noticeBean = noticeList.get(mViewHolder.position);
					AdvertUtils.start(getActivity(),
							String.valueOf(noticeBean.startNum), noticeBean.oid, noticeBean.advtName,
							noticeBean.advtHrefUrl);
				}
			});
		}
		else
		{
			noticeFactory.getMarqueeViews().clear();
			noticeFactory.setData(hornNoticeList);
		}
	}


	/******************文化快报******************/
	private void initAdvice(final List<NewsListBean> list)
	{
		// The noticeList field is reused between calls. onResume also reads it to decide whether
		// to flip.
		if (noticeList != null)
		{
			noticeList.clear();
		}
		for (NewsListBean idx : list)
		{
			noticeList.add(idx.advtName);
		}
		if (marqueeFactory == null)
		{
			marqueeFactory = new NoticeSimpleMF<>(getActivity());
			marqueeFactory.setData(noticeList);
			simpleNotice.setMarqueeFactory(marqueeFactory);
		}
		else
		{
			marqueeFactory.getMarqueeViews().clear();
			marqueeFactory.setData(noticeList);
		}

		// Flipping only makes sense with at least two items.
		if (noticeList.size() > 1)
		{
			simpleNotice.startFlipping();
		}
		else
		{
			simpleNotice.stopFlipping();
		}

		marqueeFactory.setOnItemClickListener(mViewHolder -> {
			// 位置越界时退回第一条
			NewsListBean newsBean;
			try
			{
				newsBean = list.get(mViewHolder.position);
			}
			catch (IndexOutOfBoundsException e)
			{
				newsBean = list.get(0);
			}
			AdvertUtils.start(getActivity(), newsBean.startNum, newsBean.oid, newsBean.advtName, newsBean.advtHrefUrl);
		});
	}


	//活动区域
	private void initActivity(final List<ActListBean> actList)
	{
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		cycvActivity.setLayoutManager(linearLayoutManager);
		HomeActivityAdapter homeActivityAdapter = new HomeActivityAdapter(getActivity(), actList);
		cycvActivity.setAdapter(homeActivityAdapter);
		homeActivityAdapter.setOnItemClickListener(position -> {
			ActListBean bean = actList.get(position);
			// actAuth "2" needs a login and "3" needs authentication. Any other value opens the
			// activity directly.
			userIsLogin = mSharePreManager.getUserIsLogin();
			if ("2".equals(bean.actAuth)) {
				if (!userIsLogin) {
					startActivity(new Intent(getActivity(), LoginActivity.class));
					return;
				}
			} else if ("3".equals(bean.actAuth)) {
				if (!Utils.isAuthedOrPost()) {
					startActivity(new Intent(getActivity(), IdentityAuthenticationActivity.class));
					return;
				}
			}
			AdvertUtils.start(getActivity(), PromoteType.ACTIVITY.getType(), "", actList.get(position).title, actList.get(position).hrefUrl, actList.get(position).shareUrl, actList.get(position).isShare, Intent.FLAG_ACTIVITY_NEW_TASK);
		});
	}

	/**
	 * 初始化功能按钮
	 */
	private void initIndex(List<IndexListBean> indexList) {
		saveGridInitInfo(indexList);

		int spanCount = 5;
		// Rounds up so a last, partly filled page still gets its own dot. For example, 12 items
		// with 5 per page give 3 pages.
		int pageCount = (int) Math.ceil((double) indexList.size() / spanCount);

		// Reset before setupIndicator so the first dot is the selected one.
		currentPage = 0;
		// 创建适配器
		GridPageAdapter adapter = new GridPageAdapter(getActivity(), indexList, spanCount,
				indexBean -> IndexActionUtils.start(getActivity(), indexBean));
		mIndexRecyclerView.setAdapter(adapter);
		mIndexRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
		mIndexRecyclerView.setHasFixedSize(true);
		// 设置指示器
		setupIndicator(pageCount);
		// 使用PagerSnapHelper确保每次只滑动一页
		snapHelper.attachToRecyclerView(mIndexRecyclerView);
		// 监听滑动状态，更新指示器
		mIndexRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// The first visible adapter position is taken as the page index, and only once
				// scrolling has stopped.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
					int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
					if (firstVisibleItem != RecyclerView.NO_POSITION && firstVisibleItem != currentPage) {
						currentPage = firstVisibleItem;
						updateIndicator();
					}
				}
			}
		});
	}
	private void setupIndicator(int pageCount) {
		// Old dots are dropped first so a reload does not stack extra indicators.
		mIndicatorContainer.removeAllViews();
		indicators.clear();
		for (int i = 0; i < pageCount; i++) {
			View indicator = new View(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int) getResources().getDimension(R.dimen.xxdp18),
					(int) getResources().getDimension(R.dimen.xxdp4));
			indicator.setLayoutParams(params);
			// 设置 default 背景
			indicator.setBackgroundResource(R.drawable.home_index_indicator_dot);
			// Every dot starts disabled. updateIndicator then shows the selected state for one dot
			// only.
			indicator.setEnabled(false);
			mIndicatorContainer.addView(indicator);
			indicators.add(indicator);
		}
		updateIndicator();
	}
	private void updateIndicator() {
		for (int i = 0; i < indicators.size(); i++) {
			View indicator = indicators.get(i);
			indicator.setSelected(i == currentPage); // 选中效果
		}
	}
	private int currentPage = 0;
	private List<View> indicators = new ArrayList<>();

	// 登录状态变化后，在 onResume 时重新获取
	private boolean isResume = false;

	/**
	 * Refreshes at once and also sets isResume, so onResume reloads a second time with the loading
	 * HUD.
	 */
	@Subscribe
	public void loginSuccessRefresh(EventLoginHomeSuccess bean)
	{
		// Only the string "true" triggers the reload.
		if (bean.regToLoginSuccess.equals("true"))
		{
			isResume = true;
			userIsLogin = true;
			pageIndex = 1;
			getBannerData();
			smartRefreshLayout.resetNoMoreData();
		}
	}

	@Subscribe
	public void loginOutSuccessRefresh(EventLoginOut bean)
	{
		isResume = true;
		userIsLogin = false;
		pageIndex = 1;
		getBannerData();
		smartRefreshLayout.resetNoMoreData();
		// The unread badge is cleared at once on logout.
		setUnreadMsgCountView(0);
	}

	@Subscribe
	public void refreshUnReadMsg(EventChatMsgAllCount bean)
	{
		setUnreadMsgCountView(bean.getUnReadNum());
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Flipping is restarted on each resume, using the current news count.
		if (noticeList.size() > 1)
		{
			simpleNotice.startFlipping();
		}
		else
		{
			simpleNotice.stopFlipping();
		}
		
		// Set by the login and logout handlers, so a change of login state causes one reload the
		// next time the fragment resumes.
		if (isResume)
		{
			setShow(true);
			isResume = false;
			pageIndex = 1;
			getBannerData();
			smartRefreshLayout.resetNoMoreData();
		}
	}
	
	private void saveGridInitInfo(List<IndexListBean> indexList)
	{
		// If several entries share a ctype, the last one's hrefUrl is the one stored.
		for (IndexListBean bean : indexList)
		{
			if ("peihao".equals(bean.ctype))
			{
				SharePreManager.getInstance().setMatchNumBaseUrl(bean.hrefUrl);
			}
			else if ("auction".equals(bean.ctype) || "auctionHot".equals(bean.ctype))
			{
				SharePreManager.getInstance().setAuctionBaseUrl(bean.hrefUrl);
			}
		}
	}

	private void updateConfigInfo(BannerDataBean.ResultObjectBean.ConfigVoBean configVo) {
		if (null != configVo) {
			// The host tab is updated only when SharePreManager reports a changed icon URL. This
			// relies on the fragment still being attached.
			if(mSharePreManager.isUpdateMainHotTabIconUrl(configVo.hotTabUrl)) {
				// 更新底部拍卖图标
				mHomeTabListener.updateHomeTab(null, configVo.hotTabUrl);
			}
			// Only "Y" enables hot auctions. Any other value, or null, leaves them off for both
			// this load and later refreshes.
			mIsLoadHotAuctionData = "Y".equals(configVo.hotAuction);
			if (!Utils.isEmpty(configVo.slogan)) {
				mSloganTextView.setVisibility(View.VISIBLE);
				mSloganTextView.setText(configVo.slogan);
				mSloganTextView.setGradientColors(Color.parseColor("#C10F0F"), Color.parseColor("#D46D1E"));
			} else {
				mSloganTextView.setVisibility(View.GONE);
			}
			if (mIsLoadHotAuctionData) {  // 加载拍卖数据
				mHomePresenter.getHotAuctionData(null);
			}
			mSharePreManager.updateToShowMallFlag("Y".equals(configVo.showMall));
		}
	}
	private void initShopRecyclerView(RecyclerView recyclerView) {
		// Called once per list in initView, because addItemDecoration adds spacing again on every
		// call.
		int horizontal = ScreenUtil.dp2px(getActivity(), 16);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		recyclerView.addItemDecoration(new LinearSpaceDecoration(0, 10, 0, 10, horizontal));
	}

	private void loadShopData(BannerDataBean.ResultObjectBean bean) {
		// These tags match the shop types passed to openShop: "2" is the VIP list and "1" is the
		// normal list.
		String vipTag = "2";
		String normalTag = "1";
		View vipView = findViewById(R.id.rl_vip_shop);
		View normalView = findViewById(R.id.rl_normal_shop);
		if (null != bean.flagShop && bean.flagShop.size() > 0) {
			vipView.setVisibility(View.VISIBLE);
			initRecyclerViewData(mVipShopRecyclerView, bean.flagShop, vipTag);
		} else {
			vipView.setVisibility(View.GONE);
		}

		if (null != bean.normalShop && bean.normalShop.size() > 0) {
			normalView.setVisibility(View.VISIBLE);
			initRecyclerViewData(mNormalShopRecyclerView, bean.normalShop, normalTag);
		} else {
			normalView.setVisibility(View.GONE);
		}
	}

	private void initRecyclerViewData(RecyclerView recyclerView, List<FlagShopBean> list, String shopType) {
		HomeShopAdapter adapter = new HomeShopAdapter(getActivity(), list, shopType);
		recyclerView.setAdapter(adapter);
		// Both "more" links are bound again on every call, whichever list is being filled.
		findViewById(R.id.tv_vip_shop_more).setOnClickListener(v -> openShop("2"));
		findViewById(R.id.tv_normal_shop_more).setOnClickListener(v -> openShop("1"));
	}

	private void openShop(String shopType) {
		startActivity(ShopListActivity.start(getActivity(), shopType));
	}

	private List<String> hornNoticeList = new ArrayList<>();
	/**
	 * Receives every posted event type, so each branch filters by instanceof. EventLoginOut also
	 * reaches loginOutSuccessRefresh.
	 */
	@Subscribe
	public void onEvent(Object o)
	{
		if (o instanceof EventMainTabSwitchBean) {
			String tag = ((EventMainTabSwitchBean) o).tag;
			if ("home".equals(tag)) {
				initUnreadMsgCount();
			}
		}
		if (o instanceof AuctionEvent){
			String type = ((AuctionEvent) o).getType();
			if ("login".equals(type) || "register".equals(type)) {
				// 获取公告
				mHomePresenter.getTrumpetNotice();
			}
		} else if (o instanceof EventLoginOut) {
			// 获取公告
			mHomePresenter.getTrumpetNotice();
		}
	}

	private void initUnreadMsgCount() {
		loadUnreadMessageCount();
	}
	@Override
	protected void updateUnreadMessageCountView(int system, int live, int chat) {
		// The three counts are added into one badge. For example, 3 + 0 + 120 = 123, which shows
		// as "99+".
		setUnreadMsgCountView(system + live + chat);
	}

	private void setUnreadMsgCountView(int unReadAllNum)
	{
		// Zero hides the badge. Any count above 99 is shown as "99+".
		if (unReadAllNum == 0)
		{
			tv_unread.setText("");
			tv_unread.setVisibility(View.GONE);
		}
		else
		{
			tv_unread.setVisibility(View.VISIBLE);
			tv_unread.setText(unReadAllNum > 99 ? String.valueOf(99).concat("+") : String.valueOf(unReadAllNum));
		}
	}

	private HomePresenter mHomePresenter;

}
