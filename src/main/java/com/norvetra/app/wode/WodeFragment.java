/*
 * Shows the user's personal center: a header with name, portrait, level, type badge, certification
 * tag and counters, plus a vertical list of function modules with badges. Showing the page through
 * setUserVisibleHint or onResume does one of two things. It either resets everything to the
 * logged-out look, or it restarts a loader whose JSON reply fills the header. The reply also
 * writes badges and titles onto the shared GridEnum constants before the module adapter is
 * refreshed. Clicks on header views and module items open other activities, and most first require
 * a login. EventBus events for login, logout, tab switches and chat counts drive the same state
 * methods and the unread dot.
 */
package com.norvetra.app.wode;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;
import com.norvetra.app.EventBusUnReadMsgBean;
import com.norvetra.app.MyApplication;
import com.norvetra.app.R;
import com.norvetra.app.auction.AuctionWebActivity;
import com.norvetra.app.base.BaseFragment;
import com.norvetra.app.event.EventChatMsgAllCount;
import com.norvetra.app.event.EventLoginOut;
import com.norvetra.app.event.EventLoginSuccess;
import com.norvetra.app.event.EventMainTabSwitchBean;
import com.norvetra.app.event.EventSignInSuccess;
import com.norvetra.app.login.activity.WebActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.match.MatchNumActivity;
import com.norvetra.app.module.complaint.list.ComplaintMainActivity;
import com.norvetra.app.module.enumVal.auth.AuthTypeEnum;
import com.norvetra.app.module.my.buysell.MyBuySellGoodsActivity;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.module.order.assure.DepositOrderListActivity;
import com.norvetra.app.module.order.assure.NewAssureListActivity;
import com.norvetra.app.module.order.utils.TradeWayEnmu;
import com.norvetra.app.module.share.ShareOptions;
import com.norvetra.app.shop.ShopInfoActivity;
import com.norvetra.app.utils.ActivityUtils;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.Constants;
import com.norvetra.app.utils.ForbidUtils;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.wode.activity.AddAgentActivity;
import com.norvetra.app.wode.activity.BusinessRecommendActivity;
import com.norvetra.app.wode.activity.GetGoldenBeanActivity;
import com.norvetra.app.wode.activity.HelpCenterListActivity;
import com.norvetra.app.wode.activity.HuoDongActivity;
import com.norvetra.app.wode.activity.IdentityAuthenticationActivity;
import com.norvetra.app.wode.activity.MoneyManagerActivity;
import com.norvetra.app.wode.activity.MyAgentsActivity;
import com.norvetra.app.wode.activity.MyCollectionActivity;
import com.norvetra.app.wode.activity.MyFootmarkActivity;
import com.norvetra.app.wode.activity.MyGoldenBeanActivity;
import com.norvetra.app.wode.activity.MyInformationActivity;
import com.norvetra.app.wode.activity.MyIntentActivity;
import com.norvetra.app.wode.activity.MyProxyOrderActivity;
import com.norvetra.app.wode.activity.MyRecommendActivity;
import com.norvetra.app.wode.activity.PersonalDataActivity;
import com.norvetra.app.wode.activity.SettingActivity;
import com.norvetra.app.wode.activity.event.ShareEventEntryActivity;
import com.norvetra.app.wode.activity.promotion.PromotionListActivity;
import com.norvetra.app.wode.activity.todo.TodoOrderListActivity;
import com.norvetra.app.wode.bean.PersonCenterBean;
import com.norvetra.app.wode.loader.MyContentLoader;
import com.norvetra.app.wode.me.GridEnum;
import com.norvetra.app.wode.me.MeModuleAdapter;
import com.norvetra.app.wode.me.MeModuleEnum;
import com.norvetra.app.wode.member.activity.FunctionStampActivity;
import com.norvetra.app.wode.member.activity.MyMemberInfoActivity;
import com.norvetra.app.wode.member.activity.SingleWebActivity;
import com.norvetra.app.norvetra.activity.BondWebActivity;
import com.norvetra.app.norvetra.activity.MyCouponActivity;
import com.norvetra.app.norvetra.activity.MyMessageActivity2;
import com.norvetra.app.norvetra.flowutil.LinearSpaceDecoration;
import com.norvetra.app.norvetra.widget.LimitDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Login state is read from mSharePreManager on every check rather than cached here, so a change
 * made elsewhere takes effect on the next click or visibility change.
 */
public class WodeFragment extends BaseFragment implements View.OnClickListener {
	private View    ll_user_tag_bond;
	/**
	 * Set to true the first time the page becomes visible and only ever assigned true here, so
	 * every later onResume repeats the visible-page refresh.
	 */
	private boolean isVisible = false;
	/**
	 * True only between onCreateView and onDestroy, so visibility hints arriving outside that
	 * window do not touch the header views.
	 */
	private boolean isCreate  = false;
	/**
	 * Holds the result of the last successful profile load and stays false until one arrives; the
	 * MEMBER_SHIP gate in responseClickItemAction reads it.
	 */
	private boolean isAuth    = false;
	private SharePreManager mSharePreManager = MyApplication.sharePreManager;
	private TextView tv_user_auth;
	private TextView mTv_user_subscribe_count;
	private TextView tv_user_collection_count;
	private TextView tv_user_level;
	private TextView tv_user_recommend_count;
	private TextView tv_user_footmark_count;
	private TextView tv_user_name;
	private TextView tvBond;
	private ImageView iv_user_portrait;
	private ImageView iv_user_type;
	private TextView tv_unread;//小红点区域
	private ImageView iv_sign_in;
	private ImageView iv_huodong;
	private MeModuleAdapter mModuleAdapter;
	/**
	 * Assigned only when a reply has code 10000; startMyBuySell, startShop and startAgent read
	 * element 0 and check for null or empty first.
	 */
	private List<PersonCenterBean.ResultListBean> resultList;
	/**
	 * The same list object is given to the adapter once and passed again to update() whenever the
	 * badges or titles on the GridEnum constants change.
	 */
	private List<MeModuleEnum.Item> mModuleEnums;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflating with a null parent means layout_ attributes on the layout's root element are
		// not applied as layout params.
		mRootView = inflater.inflate(R.layout.fragment_wode, null);
		AutoUtils.auto(mRootView);
		// Lets setUserVisibleHint apply the login or logout state now that the layout exists.
		isCreate = true;
		return mRootView;
	}

	@Override
	protected void initView() {
		tv_user_auth = findViewById(R.id.tv_user_auth);
		ll_user_tag_bond = findViewById(R.id.ll_user_tag_bond);
		tvBond = findViewById(R.id.tv_user_bond);
		iv_user_type = findViewById(R.id.iv_user_type);
		tv_unread = findViewById(R.id.tv_unread);
		tv_user_name = mRootView.findViewById(R.id.tv_user_name);
		tv_user_level = mRootView.findViewById(R.id.tv_user_level);

		iv_user_portrait = mRootView.findViewById(R.id.iv_user_portrait);
		mTv_user_subscribe_count = mRootView.findViewById(R.id.tv_user_subscribe_count);
		tv_user_collection_count = mRootView.findViewById(R.id.tv_user_collection_count);
		tv_user_footmark_count = mRootView.findViewById(R.id.tv_user_footmark_count);

		iv_sign_in = mRootView.findViewById(R.id.iv_sign_in);
		iv_huodong = mRootView.findViewById(R.id.iv_huodong);

		tv_user_recommend_count = findViewById(R.id.tv_user_recommend_count);
		// Must run after the lookups above, because it calls setOnClickListener on the iv_sign_in
		// and iv_huodong fields, which would still be null before them.
		addListener();
	}

	private void addListener() {
		// Every view registered here is handled by onClick, which applies the login check before
		// switching on the view id.
		mRootView.findViewById(R.id.tv_user_setting).setOnClickListener(this);
		mRootView.findViewById(R.id.iv_user_messages).setOnClickListener(this);
		mRootView.findViewById(R.id.ll_user_collection).setOnClickListener(this);
		mRootView.findViewById(R.id.ll_user_footmark).setOnClickListener(this);
		iv_sign_in.setOnClickListener(this);
		iv_huodong.setOnClickListener(this);
		mRootView.findViewById(R.id.rl_user_icon_container).setOnClickListener(this);
		mRootView.findViewById(R.id.ll_user_info).setOnClickListener(this);
		mRootView.findViewById(R.id.rl_auction_buy).setOnClickListener(this);
		mRootView.findViewById(R.id.rl_auction_sell).setOnClickListener(this);
		mRootView.findViewById(R.id.rl_auction_dispute).setOnClickListener(this);

		findViewById(R.id.ll_info_message).setOnClickListener(this);
		findViewById(R.id.ll_user_recommend).setOnClickListener(this);
	}

	/**
	 * 初始化功能列表
	 */
	private void initFunctionGridView() {
		// Builds the module list from MeModuleEnum.showModules(), so only the modules it returns
		// get rows, and each row's click is forwarded with its GridEnum.
		mModuleEnums = MeModuleEnum.showModules();
		RecyclerView recyclerView = mRootView.findViewById(R.id.rv_note_list);
		// Turns off nested scrolling so the list does not take part in nested scrolling with a
		// surrounding scroll container.
		recyclerView.setNestedScrollingEnabled(false);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(RecyclerView.VERTICAL);    //配置是横向还是竖向摆放

		//配置item的间距
		recyclerView.addItemDecoration(new LinearSpaceDecoration(
				ScreenUtil.dp2px(Objects.requireNonNull(getActivity()), 5), 0,
				ScreenUtil.dp2px(getActivity(), 5), 0, 0));

		recyclerView.setLayoutManager(layoutManager);
		mModuleAdapter = new MeModuleAdapter(getActivity(), mModuleEnums);
		recyclerView.setAdapter(mModuleAdapter);
		// Only the GridEnum of the tapped item is used; the position argument is ignored.
		mModuleAdapter.setOnItemClickListener((ge, position) -> responseClickItemAction(ge));
	}

	@Override
	protected void initData() {
		initFunctionGridView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Replays the visibility hint on each return to an already-shown page, which reloads the
		// profile when logged in or resets the header when not.
		if (isVisible) {
			setUserVisibleHint(true);
		}
		// Either a missing user id or a logged-out flag hides the red dot; the two checks are
		// independent, so either one is enough.
		if (TextUtils.isEmpty(mSharePreManager.getUserId())) {
			tv_unread.setVisibility(View.GONE);
		}
		if (!mSharePreManager.getUserIsLogin()) {
			tv_unread.setVisibility(View.GONE);
		}
	}

	/**
	 * 注册加载器
	 */
	private YBLoaderCallbacks<String> myContentCallback = new YBLoaderCallbacks<String>() {

		// Args come from restartLoader in stateLogin, which passes null, so MyContentLoader is
		// always created here with null args.
		@Override
		public Loader<String> onCreateLoader(int id, Bundle args) {
			return new MyContentLoader(getContext(), args);
		}

		// An empty reply is treated as logged out. A non-empty reply is parsed as
		// PersonCenterBean, and only code 10000 updates the screen; other codes just toast the
		// server message.
		@Override
		public void onLoadFinished(Loader<String> loader, String data) {
			//数据解析
			if (!TextUtils.isEmpty(data)) {
				try {
					Gson gson = new Gson();
					PersonCenterBean personCenterBean = gson.fromJson(data, PersonCenterBean.class);
					// Only this code counts as success; resultList is assigned before element 0 is
					// read, so an empty list is still stored, and later module clicks then show
					// their error toast.
					if (personCenterBean.code == 10000) {
						resultList = personCenterBean.resultList;
						// Everything from here to the adapter update runs inside the try. Any
						// exception, such as an empty resultList or a missing view, is caught and
						// an error toast is shown, and the screen keeps its previous state.
						final PersonCenterBean.ResultListBean resultBean = resultList.get(0);
						// The phone number is saved before the exit check below, so it is stored
						// even when the account is about to be logged out.
						mSharePreManager.setUsrephone(resultBean.phoneNum);

						String isExit = resultBean.isExit;
						// If the server sets isExit to "Y" or ForbidUtils reports a forced logout,
						// the stored login is cleared, the screen is reset, and no other field
						// from this reply is applied.
						if ((!TextUtils.isEmpty(isExit) && "Y".equals(isExit)) || ForbidUtils.forceLogoutAccount(false)) {
							mSharePreManager.setIsLogin(false);
							mSharePreManager.setUserId("");
							stateLoginOut();
							return;
						}
						mSharePreManager.setHxid(resultBean.ringUuid);
						mSharePreManager.setHxpwd(resultBean.ringPassword);
						mSharePreManager.setIsShop(resultBean.isShop);
						//代理人
						String isProxyer = resultBean.isProxyer;
						String agentTitle = "代理人";
						// Example: isProxyer "W" gives the title with the pending-review suffix,
						// "Y" gives the approved suffix, and any other value, including null,
						// keeps the plain title.
						if ("W".equals(isProxyer)) {
							agentTitle = "代理人(正在审核)";
						} else if ("Y".equals(isProxyer)) {
							agentTitle = "代理人(已通过)";
						}
						GridEnum.AGENT.setTitle(agentTitle);
						//设置用户信息
						tv_user_name.setText(resultBean.nickName);
						tv_user_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

						String userType = resultBean.userType;
						// Only user types "3" to "6" show a badge image; for example "2" or null
						// falls to the else branch below.
						if (Arrays.asList("3", "4", "5", "6").contains(userType)) {
							iv_user_type.setVisibility(View.VISIBLE);
							if ("3".equals(userType)) {
								//银牌
								iv_user_type.setImageResource(R.drawable.silver_c);
							} else if ("4".equals(userType)) {
								//金牌
								iv_user_type.setImageResource(R.drawable.gold_c);
							} else if ("5".equals(userType)) {
								//紫钻
								iv_user_type.setImageResource(R.drawable.zizuan);
							} else if ("6".equals(userType)) {
								//皇冠
								iv_user_type.setImageResource(R.mipmap.ic_usertype_crown_small);
							}
						} else {
							// INVISIBLE rather than GONE keeps the badge's space in the layout, so
							// neighbouring header views do not shift.
							iv_user_type.setVisibility(View.INVISIBLE);
						}

						AuthTypeEnum ate = AuthTypeEnum.findOne(resultBean.authType);
						// Any auth type other than UNKNOWN counts as certified. That clears the
						// grid badge and the tag text and uses the enum's whiteId background;
						// otherwise the tag shows isCertification and setBackgroundResource(0)
						// removes its background.
						isAuth = ate != AuthTypeEnum.UNKNOWN;
						GridEnum.IDENTIFY.setBadge(isAuth ? "" : getString(R.string.str_not_certification));
						tv_user_auth.setText(isAuth ? "" : resultBean.isCertification);
						tv_user_auth.setBackgroundResource(isAuth ? ate.whiteId : 0);


						// A zero or negative balance hides the bond text but keeps its space.
						if (resultBean.bondBalance > 0) {
							tvBond.setVisibility(View.VISIBLE);
							//商家保证金余额
							tvBond.setText(Utils.convertShopDeposit(resultBean.bondBalance));
						} else {
							tvBond.setVisibility(View.INVISIBLE);
						}


						// An empty or null level shows as "V1"; otherwise the value is prefixed,
						// so "3" becomes "V3".
						if (TextUtils.isEmpty(resultBean.level)) {
							tv_user_level.setText("V1");
						} else {
							tv_user_level.setText("V" + resultBean.level);
						}
						// The portrait is loaded only when both id and headImg are non-empty;
						// otherwise whatever image the view already holds stays.
						if (!TextUtils.isEmpty(resultBean.id)) {
							if (!TextUtils.isEmpty(resultBean.headImg)) {
								GlideUtils.loadPortraitCircleTransform(resultBean.headImg, iv_user_portrait);
							}
						}
						// These header counters fall back to "0" when the reply field is empty or
						// null.
						setViewBadge(mTv_user_subscribe_count, resultBean.subscribeCount);
						setViewBadge(tv_user_collection_count, resultBean.collectionCount);
						setViewBadge(tv_user_footmark_count, resultBean.footPrintCount);
						setViewBadge(tv_user_recommend_count, resultBean.attenCount);
						String complainCount = resultBean.complainCount;
						// Any complaint count other than empty or "0" posts an unread flag to
						// other subscribers; nothing here posts a false flag when the count drops.
						if (!TextUtils.isEmpty(complainCount) && !"0".equals(complainCount)) {
							EventBus.getDefault().post(new EventBusUnReadMsgBean(true));
						}
						setViewBadge(GridEnum.COMPLAIN, complainCount);
						setViewBadge(GridEnum.MY_BUY_SELL, resultBean.sellBuyCount);
						setViewBadge(GridEnum.AGENT_ORDER, resultBean.proxyOrderCount);
						setViewBadge(GridEnum.MATCH_NUM, resultBean.peihaoCount);
						setViewBadge(GridEnum.AUCTION, resultBean.auctionCount);
						setViewBadge(GridEnum.TODO, resultBean.unPendingCount);

						// These counts are turned into strings, so a zero count becomes "0" and
						// setViewBadge then clears the badge.
						setViewBadge(GridEnum.ASSURE_DEPOSIT, String.valueOf(resultBean.advanceCount));
						setViewBadge(GridEnum.ASSURE_BUY, String.valueOf(resultBean.assureBuyCount));
						setViewBadge(GridEnum.ASSURE_SELL, String.valueOf(resultBean.assureSellCount));
						setViewBadge(GridEnum.ASSURE_DISPUTE, String.valueOf(resultBean.assureDisputeCount));

						// Offline badges are updated only when the OFFLINE module is shown, while
						// stateLoginOut clears them every time.
						if (MeModuleEnum.OFFLINE.isShow) {
							setViewBadge(GridEnum.OFFLINE_BUY, String.valueOf(resultBean.underBuyCount));
							setViewBadge(GridEnum.OFFLINE_SELL, String.valueOf(resultBean.underSellCount));
							setViewBadge(GridEnum.OFFLINE_DISPUTE, String.valueOf(resultBean.underDisputeCount));
						}

						// Badges and titles are stored on enum constants, so the adapter must be
						// refreshed before the rows show the new values.
						mModuleAdapter.update(mModuleEnums);

					} else {
						ToastUtil.showToast(personCenterBean.message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast("服务器开小差了，请稍后再试，或联系邮宝客服");
				}
			} else {
				// An empty reply resets the header and all module badges, just like an explicit
				// logout.
				stateLoginOut();
			}
		}
	};

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// When the page becomes visible and the view exists, a logged-in user triggers a fresh
		// profile load, and a logged-out user gets the reset look.
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			isVisible = true;
			boolean userIsLogin = mSharePreManager.getUserIsLogin();
			if (isCreate) {
				if (userIsLogin) {
					stateLogin();
				} else {
					stateLoginOut();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Settings and the message center open without a login; every other registered view sends
		// a logged-out user to the login screen instead.
		List<Integer> tagList = Arrays.asList(R.id.tv_user_setting, R.id.ll_info_message);
		boolean isTagCanClickInActList = tagList.contains(id);
		if (!isLogin() && !isTagCanClickInActList) {
			ActivityUtils.goRegisterAndLogin(getActivity(), true);
			return;
		}
		switch (id) {
			case R.id.tv_user_setting:
				startActivity(new Intent(getActivity(), SettingActivity.class));
				break;
			case R.id.iv_user_messages:
				startActivity(new Intent(getActivity(), MyIntentActivity.class));
				break;
			case R.id.ll_user_collection:
				startActivity(new Intent(getActivity(), MyCollectionActivity.class));
				break;
			case R.id.ll_user_footmark:
				startActivity(new Intent(getActivity(), MyFootmarkActivity.class));
				break;
			// The portrait container and the info block both open the same personal data page.
			case R.id.rl_user_icon_container:
			case R.id.ll_user_info:
				startActivity(new Intent(getActivity(), PersonalDataActivity.class));
				break;
			case R.id.rl_auction_buy:
				startAuctionPage("auctionBuy");
				break;
			case R.id.rl_auction_sell:
				startAuctionPage("auctionSell");
				break;
			case R.id.rl_auction_dispute:
				startAuctionPage("auctionDispute");
				break;
			case R.id.ll_info_message:
				startActivity(new Intent(getActivity(), MyMessageActivity2.class));
				break;
			case R.id.ll_user_recommend:
				startActivity(new Intent(getActivity(), BusinessRecommendActivity.class));
				break;
			case R.id.iv_sign_in:
				startActivity(new Intent(getActivity(), GetGoldenBeanActivity.class));
				break;
			case R.id.iv_huodong:
				startActivity(new Intent(getActivity(), HuoDongActivity.class));
				break;
		}
	}

	/**
	 * 启动拍卖页面
	 */
	private void startAuctionPage(String tag) {
		// The auction user id comes from SharePreManager.getInstance(), not the mSharePreManager
		// field, and the tag picks which auction view the web page opens.
		String auctionUserId = SharePreManager.getInstance().getAuctionUserId();
		startActivity(AuctionWebActivity.start(getActivity(), tag, auctionUserId, null
				, null));
	}

	/**
	 * 启动担保-线下相关列表
	 */
	private void startAssureOfflineList(String tradeWay, String role) {
		// Shared by the six assure and offline grid items: tradeWay comes from TradeWayEnmu and
		// role is "buy", "sell" or "dispute".
		NewAssureListActivity.start(getActivity(), role, tradeWay, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate and unregistered in onDestroy, so events are received for the
		// fragment's whole life, including while its view is not visible.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing isCreate before unregistering stops any later visibility hint from touching the
		// destroyed views.
		isCreate = false;
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEvent(Object event) {
		if (event instanceof EventMainTabSwitchBean) {
			EventMainTabSwitchBean switchBean = (EventMainTabSwitchBean) event;
			if ("my".equals(switchBean.tag)) {
				// Only a switch to the "my" tab reloads the unread message count.
				initUnreadMsgCount();
			}
		}
		if (event instanceof EventLoginSuccess) {
			EventLoginSuccess esb = (EventLoginSuccess) event;
			stateLogin();
			// After a fresh registration by a user who is neither certified nor has submitted
			// certification, a dialog offers to open identity authentication.
			if (esb.isRegister() && !Utils.isAuthedOrPost()) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(
						Objects.requireNonNull(getActivity()));
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				View view = inflater.inflate(R.layout.alert_renzheng_dialog, null);
				Button confirmButton = view.findViewById(R.id.btn_affirm);
				ImageView backView = view.findViewById(R.id.iv_back);
				final Dialog dialog = builder.create();
				// The dialog must be shown before its window content is replaced, and the
				// replacement swaps the AlertDialog's default layout for the custom view.
				dialog.show();
				Window window = dialog.getWindow();
				// A transparent background lets the custom layout's own shape show without the
				// default dialog frame.
				window.setBackgroundDrawable(new ColorDrawable(0));
				window.setContentView(view);
				backView.setOnClickListener(v -> dialog.dismiss());
				confirmButton.setOnClickListener(v -> {
					dialog.dismiss();
					startActivity(new Intent(getActivity(), IdentityAuthenticationActivity.class));
				});
			}
		} else if (event instanceof EventLoginOut) {
			stateLoginOut();
		} else if (event instanceof EventSignInSuccess) {
			EventSignInSuccess signSuccess = (EventSignInSuccess) event;
		}
		if (event instanceof EventChatMsgAllCount) {
			setUnreadMsgCountView(((EventChatMsgAllCount) event).getUnReadNum());
		}
	}

	/**
	 * 登出状态
	 */
	private void stateLoginOut() {
		// Resets the header to the guest look: default portrait, login prompt as the name, hidden
		// level and tags, and "0" counters. It also clears every grid badge, including the offline
		// ones, and restores the plain agent title.
		iv_user_portrait.setImageResource(R.drawable.icon_user_portrait);
		tv_user_level.setVisibility(View.GONE);
		ll_user_tag_bond.setVisibility(View.GONE);
		tv_user_name.setText(R.string.str_login_register);
		tv_user_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		iv_user_type.setVisibility(View.INVISIBLE);
		mTv_user_subscribe_count.setText("0");
		tv_user_collection_count.setText("0");
		tv_user_footmark_count.setText("0");
		tv_user_recommend_count.setText("0");

		GridEnum.AGENT.setTitle("代理人");
		setViewBadge(GridEnum.COMPLAIN, null);
		setViewBadge(GridEnum.MY_BUY_SELL, null);
		setViewBadge(GridEnum.AGENT_ORDER, null);
		setViewBadge(GridEnum.MATCH_NUM, null);
		setViewBadge(GridEnum.AUCTION, null);
		setViewBadge(GridEnum.TODO, null);
		setViewBadge(GridEnum.ASSURE_DEPOSIT, null);
		setViewBadge(GridEnum.ASSURE_BUY, null);
		setViewBadge(GridEnum.ASSURE_SELL, null);
		setViewBadge(GridEnum.ASSURE_DISPUTE, null);
		setViewBadge(GridEnum.OFFLINE_BUY, null);
		setViewBadge(GridEnum.OFFLINE_SELL, null);
		setViewBadge(GridEnum.OFFLINE_DISPUTE, null);
		// Needed because the cleared badges live on the GridEnum constants and the rows only pick
		// them up on refresh.
		mModuleAdapter.update(mModuleEnums);
	}

	/**
	 * 登录状态
	 */
	private void stateLogin() {
		// Shows the level and tag views right away; their contents arrive later, when the loader
		// calls onLoadFinished.
		tv_user_level.setVisibility(View.VISIBLE);
		ll_user_tag_bond.setVisibility(View.VISIBLE);
		// restartLoader discards any earlier loader with this id, so each call fetches fresh data
		// instead of reusing a cached result.
		getSupportLoaderManager().restartLoader(myContentCallback.hashCode(), null,
				myContentCallback);
	}

	private void setViewBadge(TextView view, String text) {
		// Header counters never show blank: null or "" becomes "0".
		view.setText(TextUtils.isEmpty(text) ? "0" : text);
	}

	private void setViewBadge(GridEnum ge, String text) {
		// Grid badges hide on no count: null, "" and "0" all become "", while for example "7"
		// stays "7".
		String badge = TextUtils.isEmpty(text) || "0".equals(text) ? "" : text;
		ge.setBadge(badge);
	}

	public boolean isLogin() {
		return mSharePreManager.getUserIsLogin();
	}

	private void responseClickItemAction(GridEnum ge) {
		boolean isLogin = isLogin();
		//可以在未登录状态进入页面的功能枚举
		String info = GridEnum.INFO.getKey();
		String help = GridEnum.HELP.getKey();
		String share = GridEnum.SHARE.getKey();
		List<String> tagList = Arrays.asList(info, help, share);
		boolean isTagCanClickInActList = tagList.contains(ge.getKey());
		if (!isLogin && !isTagCanClickInActList) {
			ActivityUtils.goRegisterAndLogin(getActivity(), true);
			return;
		}

		String memberShipKey = GridEnum.MEMBER_SHIP.getKey();
		// Because && binds tighter than ||, the limit dialog shows when the user has neither
		// post-auth nor isAuth, or when Utils.isAuthedOrPost() is false.
		if (memberShipKey.equals(ge.getKey()) && (!Utils.isPostAuth() && !isAuth || !Utils.isAuthedOrPost())) {
			//未认证时弹出限制提示
			new LimitDialog(Objects.requireNonNull(getActivity())).Builder().show();
			return;
		}
		switch (ge) {
			case AUCTION:
				// The auction items differ only in the tag passed: "fromMe", "auctionBuy" or
				// "myPublishGoods".
				startAuctionPage("fromMe");
				break;
			case AUCTION_GOODS:
				startAuctionPage("auctionBuy");
				break;
			case AUCTION_PROXY:
				startAuctionPage("myPublishGoods");
				break;
			case ASSURE_DEPOSIT:
				startActivity(new Intent(getActivity(), DepositOrderListActivity.class));
				break;
			case ASSURE_BUY:
				startAssureOfflineList(TradeWayEnmu.ASSURE.value, "buy");
				break;
			case ASSURE_SELL:
				startAssureOfflineList(TradeWayEnmu.ASSURE.value, "sell");
				break;
			case ASSURE_DISPUTE:
				startAssureOfflineList(TradeWayEnmu.ASSURE.value, "dispute");
				break;
			case OFFLINE_BUY:
				startAssureOfflineList(TradeWayEnmu.OFFLINE.value, "buy");
				break;
			case OFFLINE_SELL:
				startAssureOfflineList(TradeWayEnmu.OFFLINE.value, "sell");
				break;
			case OFFLINE_DISPUTE:
				startAssureOfflineList(TradeWayEnmu.OFFLINE.value, "dispute");
				break;
			case MY_BUY_SELL:
				startMyBuySell();
				break;
			case TODO:
				startActivity(new Intent(getActivity(), TodoOrderListActivity.class));
				break;
			case SHOP:
				startShop();
				break;
			case MATCH_NUM:
				startActivity(MatchNumActivity.start(getActivity(), "fromMe", null, null,
						null));
				break;
			case VIP_SHOP:
				// The flagship web path is built by appending the stored user id to "/flagShip/".
				startActivity(SingleWebActivity.start(getActivity(), "/flagShip/" + SharePreManager.getInstance()
						.getUserId(), getString(R.string.str_apply_vip_shop)));
				break;
			case PROMOTE:
				startActivity(new Intent(getActivity(), PromotionListActivity.class));
				break;
			case MONEY_MANAGE:
				//资金管理
				MoneyManagerActivity.start(getActivity());
				break;
			case MY_GOLD:
				//我的金豆
				startActivity(new Intent(getActivity(), MyGoldenBeanActivity.class));
				break;
			case BOND:
				//我的保证金
				startActivity(new Intent(getActivity(), BondWebActivity.class));
				break;
			case COUPON:
				startCoupon();
				break;
			case FUNC_COUPON:
				startFuncCoupon();
				break;
			case SHARE_EVENT:
				startShareEventEntry();
				break;
			case MEMBER_SHIP:
				//会员信息
				startActivity(new Intent(getActivity(), MyMemberInfoActivity.class));
				break;
			case CREDIT:
				startCreditRank();
				break;
			case IDENTIFY:
				//进行身份认证
				startActivity(new Intent(getActivity(), IdentityAuthenticationActivity.class));
				break;
			case RECOMMEND:
				startActivity(new Intent(getActivity(), MyRecommendActivity.class));
				break;
			case COMPLAIN:
				ComplaintMainActivity.start(Objects.requireNonNull(getActivity()));
				break;
			case HELP:
				startHelpCenter();
				break;
			case INFO:
				startActivity(new Intent(getActivity(), MyInformationActivity.class));
				break;
			case SHARE:
				shareApp();
				break;
			case AGENT:
				startAgent();
				break;
			case AGENT_ORDER:
				startActivity(new Intent(getActivity(), MyProxyOrderActivity.class));
				break;
		}
	}

	private void startMyBuySell() {
		// Reads isShop from the last successful profile; before any load has succeeded, or when
		// its list was empty, only a toast is shown.
		if (resultList != null && resultList.size() > 0) {
			MyBuySellGoodsActivity.start(getActivity(), resultList.get(0).isShop, false, "");
		} else {
			ToastUtil.showToast("内容有误，请稍后再试，或联系邮宝客服");
		}
	}

	private void startShop() {
		// Uses the same guard as startMyBuySell, but shows the server-error toast when no profile
		// is loaded.
		if (resultList != null && resultList.size() > 0) {
			startActivity(ShopInfoActivity.start(getActivity(),
					mSharePreManager.getUserId(), false, resultList.get(0).isShop));
		} else {
			ToastUtil.showToast("服务器开小差了，请稍后再试，或联系邮宝客服");
		}
	}

	private void startCreditRank() {
		// The credit page URL carries the current stored user id as its userId query parameter.
		WebActivity.start(getActivity(), getString(R.string.str_credit_grade),
				Constants.H5URL + "trustRank.html?userId=" + mSharePreManager.getUserId());
	}

	private void startCoupon() {
		Intent intent = new Intent(getActivity(), MyCouponActivity.class);
		intent.putExtra("userId", mSharePreManager.getUserId());
		intent.putExtra("type", 0);
		startActivity(intent);
	}

	private void startFuncCoupon() {
		FunctionStampActivity.start(getActivity());
	}

	private void startShareEventEntry() {
		ShareEventEntryActivity.start(getActivity(), "/shortVideoActivity");
	}

	private void startAgent() {
		// With no loaded profile this does nothing, and unlike the two methods above it shows no
		// toast.
		if (resultList != null && resultList.size() > 0) {
			PersonCenterBean.ResultListBean resultListBean = resultList.get(0);
			// Only isHasProxyer equal to "Y" opens the agent list; otherwise the add-agent page
			// opens, given back=true and the current isProxyer value.
			if (!TextUtils.isEmpty(resultListBean.isHasProxyer) && resultListBean.isHasProxyer.equals("Y")) {
				startActivity(new Intent(getActivity(), MyAgentsActivity.class));
			} else {
				Intent addAgentIntent = new Intent(getActivity(), AddAgentActivity.class);
				addAgentIntent.putExtra("back", true);
				addAgentIntent.putExtra("isProxyer", resultList.get(0).isProxyer);
				startActivity(addAgentIntent);
			}
		}
	}

	private void startHelpCenter() {
		Intent intentHelpCenter = new Intent(getActivity(), HelpCenterListActivity.class);
		//跳转 帮助中心
		intentHelpCenter.putExtra("url", Constants.H5URL + "helpCenter.html");
		intentHelpCenter.putExtra("title", "帮助中心");
		startActivity(intentHelpCenter);
	}

	private void shareApp() {
		// Builds share options titled with the app name and pointing at the H5 download page,
		// using this fragment's loader manager.
		String shareUrl = Constants.H5URL + "download.html?serverFlag=";
		new ShareOptions.Builder(getActivity(), getSupportLoaderManager())
				.setTitle(getString(R.string.app_name))
				.setShareUrl(null, shareUrl)
				.build();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Forwards every activity result to the Umeng share SDK so it can finish share callbacks
		// started from shareApp.
		UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 初始化未读消息数量
	 */
	private void initUnreadMsgCount() {
		loadUnreadMessageCount();
	}

	@Override
	protected void updateUnreadMessageCountView(int chatNum, int sellNum, int buyNum) {
		// The dot shows the total of the three counts; for example 3 chat + 0 sell + 98 buy gives
		// 101, which is shown as "99+".
		setUnreadMsgCountView(chatNum + sellNum + buyNum);
	}

	private void setUnreadMsgCountView(int allUnReadNum) {
		// Zero clears the text and hides the dot while keeping its space; any other count makes it
		// visible.
		if (allUnReadNum == 0) {
			tv_unread.setText("");
			tv_unread.setVisibility(View.INVISIBLE);
		} else {
			tv_unread.setVisibility(View.VISIBLE);
			// Counts above 99 are capped, so 100 or more shows "99+", while 42 shows "42".
			String allNum = allUnReadNum > 99 ? String.valueOf(99).concat("+") : String.valueOf(allUnReadNum);
			tv_unread.setText(allNum);
		}
	}
}
