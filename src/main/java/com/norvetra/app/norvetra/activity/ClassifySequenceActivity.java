/*
 * A screen for arranging the user's categories. A POST request loads groups of categories: the
 * first group fills a three-column grid, and the remaining groups fill a vertical recommendation
 * list. In edit mode, a long press drags grid items to reorder them, and a tap moves an item out
 * to a matching recommendation group. An EventBus event brings an item back from the
 * recommendations. The final order is sent as a comma-joined string of codes through
 * SaveSortCategoryLoader, and the callback posts selection events before the screen may close. The
 * flags isEdit, isClick and isRefresh, the string mSb and the counter firstIn carry state between
 * the click handlers, the loader callback and the event handler.
 */
package com.norvetra.app.norvetra.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.norvetra.app.MyApplication;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.event.EventClassifySequence;
import com.norvetra.app.event.EventClassifyVisible;
import com.norvetra.app.event.EventSelectMarketTitle;
import com.norvetra.app.event.EventSelectTitle;
import com.norvetra.app.event.EventSetSelection;
import com.norvetra.app.http.DefaultResponseListener;
import com.norvetra.app.http.EntityRequest;
import com.norvetra.app.http.Result;
import com.norvetra.app.http.SimpleHttpListener;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;
import com.norvetra.app.utils.LogUtil;
import com.norvetra.app.utils.TimeCommonUtils;
import com.norvetra.app.utils.ToastGravityUtils;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.OnRecyclerItemClickListener;
import com.norvetra.app.widgets.SwipeRecyclerView;
import com.norvetra.app.widgets.recyclerview.RecycleViewDivider;
import com.norvetra.app.norvetra.adapter.ClassifySwipeRecylerViewAdapter;
import com.norvetra.app.norvetra.adapter.PostClassifyRecycleViewAdapter;
import com.norvetra.app.norvetra.bean.ClassifySequenceBean;
import com.norvetra.app.norvetra.loader.SaveSortCategoryLoader;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ClassifySequenceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The `what` id passed with the category request to the NoHttp queue, so the listener
     * callbacks receive it back.
     */
    private static final int NOHTTP_AD = 1;
    private ClassifySwipeRecylerViewAdapter myAdapter = null;
    private SwipeRecyclerView recyclerView;
    private String userId = "";
    /**
     * True while the grid is in edit mode. It is turned on by a long press or the button and
     * turned off by the button. The tap handler reads it to choose between removing an item and
     * selecting one.
     */
    private boolean isEdit;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * The first group's items. The grid adapter is built on this same list, and drags, taps,
     * swipe-menu deletes and returned items all change it in place. It stays null until a request
     * succeeds, and several handlers do nothing while it is null.
     */
    private List<ClassifySequenceBean.ResultListBean.ListBean> mResultList = null;
    /**
     * The pending order as comma-joined codes. It is built when the button ends edit mode, or when
     * an item comes back while not editing. While it is non-null, leaving the screen or tapping an
     * item saves the order before closing.
     */
    private StringBuilder mSb;
    private TextView tv_sequence_affirm;
    private AlertDialog mAlertDialog;
    /**
     * Index of the selected title, from the "selectPOsition" extra (0 if absent). Before each save
     * it is reset to 0 if it lies past the end of the current list.
     */
    private int mSelectPOsition;
    /**
     * "market" chooses the category endpoint and the EventSelectMarketTitle events. Any other
     * non-empty value chooses the other endpoint and EventSetSelection. Empty leaves the request
     * URL empty.
     */
    private String marketOrBuySell = "";
    /**
     * Counts the saves whose loader returned data. While it is 0, a loaded response is stored in
     * the "first" preference slot, and grid taps may post a false flag.
     */
    private int firstIn = 0;
    /**
     * Set before a save whose loader result should close the screen.
     */
    private boolean isRefresh = false;
    /**
     * Set when a grid tap starts a save. The tap handler then skips its own finish(), and the
     * loader callback posts two events, closes if isRefresh is set, and returns early.
     */
    private boolean isClick = false;
    private KProgressHUD mSubmitHud;
    private SharePreManager mSharePreManager = MyApplication.sharePreManager;
    private String mSelectTitleName;
    private RecyclerView mRecommendRecyclerView;
    /**
     * Every group after the first, rebuilt on each successful response. Items tapped out of the
     * grid are appended to these lists, and returned items are removed from them.
     */
    private List<ClassifySequenceBean.ResultListBean> recommendGroupList = null;
    private PostClassifyRecycleViewAdapter adapter;
    private String positionName;
    private LinearLayout ll_recommend;
    private EventBus eventBus;
    /**
     * The tap that started a save is remembered here and in the next field, so the loader callback
     * can post it after the save.
     */
    private int firstOnlyPosition = 0;
    private String firstOnlyName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitvity_classify_sequence);
        // The field eventBus is assigned only inside this branch, and onDestroy unregisters
        // through that field.
        if (!EventBus.getDefault().isRegistered(this)) {
            eventBus = EventBus.getDefault();
            eventBus.register(this);
        }
        userId = mSharePreManager.getUserId();
        mSelectPOsition = getIntent().getIntExtra("selectPOsition", 0);
        // The name of the selected title. The loader callback posts it with mSelectPOsition after
        // a save.
        positionName = getIntent().getStringExtra("cname");
        LogUtil.e("qc 选中的标题", mSelectPOsition + "...................................");
        marketOrBuySell = getIntent().getStringExtra("marketOrBuySell");
        // initView must run before initData, because the response callback sets adapters on the
        // RecyclerViews found in initView.
        initView();
        initData();
        addListener();
    }

    //查询接口
    private void requestAdData() {  //nohttp方式
        // Stays empty when marketOrBuySell is null or empty. Otherwise "market" chooses one
        // category endpoint and any other value chooses the other.
        String url = "";
        if (!TextUtils.isEmpty(marketOrBuySell)) {
            if ("market".equals(marketOrBuySell)) {
                url = Constants.BaseUrl + Constants.GETALLCATEGORY;
            } else {
                url = Constants.BaseUrl + Constants.GETSELLBUYCATEGORY;
            }
        }
        EntityRequest<ClassifySequenceBean> entityRequest = new EntityRequest<>(url, RequestMethod.POST, ClassifySequenceBean.class);
        // The URL is the cache key, so the two endpoints have separate cache entries. Together
        // with REQUEST_NETWORK_FAILED_READ_CACHE below, the stored copy is read only when the
        // network request fails.
        entityRequest.setCacheKey(url);
        entityRequest.setProxy(Proxy.NO_PROXY);
        entityRequest.set("Authorization", mSharePreManager.getAuthorizationToken());
        entityRequest.set("cAppVersion", Utils.getAppMetaData(this));//app版本号
        // A logged-in user is identified by the user id with isLogin "Y". Otherwise the device
        // token is sent with "N". Every save bundle in this class repeats the same rule.
        if (!TextUtils.isEmpty(userId)) {
            entityRequest.add("distId", userId);
            entityRequest.add("isLogin", "Y");
        } else {
            entityRequest.add("distId", MyApplication.mDevicetoken);
            entityRequest.add("isLogin", "N");
        }
        entityRequest.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        NoHttp.newRequestQueue().add(NOHTTP_AD, entityRequest, new DefaultResponseListener<ClassifySequenceBean>(new SimpleHttpListener<ClassifySequenceBean>() {
            @Override
            public void onSucceed(int what, Result<ClassifySequenceBean> response) {
                if (response.isSucceed()) {
                    ClassifySequenceBean result = response.getResult();
                    Gson gson = new Gson();
                    // The "other" slot is cleared first. A first load goes to the "first" slot and
                    // leaves "other" empty, and the grid-tap check reads that as an unchanged
                    // order.
                    mSharePreManager.setOtherClassifySequenceData("");
                    if (firstIn == 0) {
                        String json = gson.toJson(result);
                        mSharePreManager.setFirstClassifySequenceData(json);
                    } else {
                        String json = gson.toJson(result);
                        mSharePreManager.setOtherClassifySequenceData(json);
                    }
                    List<ClassifySequenceBean.ResultListBean> resultList = result.getResultList();
                    // Assumes the response has at least one group. Group 0 is the user's own
                    // ordered list.
                    ClassifySequenceBean.ResultListBean resultListBean = resultList.get(0);
                    mResultList = resultListBean.getList();
                    if (mResultList != null) {
                        // The adapter receives the list itself plus the current isEdit and
                        // selection, so later in-place changes show up after a notify call.
                        myAdapter = new ClassifySwipeRecylerViewAdapter(mResultList, ClassifySequenceActivity.this, isEdit, mSelectPOsition);
                        recyclerView.setAdapter(myAdapter);
                        // Taps and long presses on the grid are handled here instead of in the
                        // adapter. A new listener is attached each time this callback succeeds.
                        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
                            /**
                             * 单击事件
                             */
                            @Override
                            public void onItemClick(RecyclerView.ViewHolder vh) {
                                // In edit mode a tap moves the item out of the grid into a
                                // recommendation group, instead of selecting it.
                                if (isEdit) {
                                    ClassifySequenceBean.ResultListBean.ListBean listBean = mResultList.get(vh.getLayoutPosition());
                                    int sizeFirst = vh.getLayoutPosition();
                                    // The grid never shrinks below six items. With seven items a
                                    // tap removes one, and with six or fewer only the toast is
                                    // shown.
                                    if (mResultList.size() > 6) {
                                        // The tag picks the group: "stamp" goes to type "邮票",
                                        // "coin" to "钱币", "magcard" to "磁卡". isClassify stops
                                        // after the first matching group, so one item goes into at
                                        // most one list. An item whose tag matches no group is
                                        // still removed from the grid.
                                        String tag = mResultList.get(sizeFirst).getTag();
                                        // 只放回第一个匹配类型的分类中
                                        boolean isClassify = true;
                                        for (int i = 0; i < recommendGroupList.size(); i++) {
                                            List<ClassifySequenceBean.ResultListBean.ListBean> list = recommendGroupList.get(i).getList();
                                            ClassifySequenceBean.ResultListBean resultListBean = recommendGroupList.get(i);

                                            if ("stamp".equals(tag) && isClassify && "邮票".equals(resultListBean.type)) {
                                                list.add(listBean);
                                                isClassify = false;
                                            } else if ("coin".equals(tag) && isClassify && "钱币".equals(resultListBean.type)) {
                                                list.add(listBean);
                                                isClassify = false;
                                            } else if ("magcard".equals(tag) && isClassify && "磁卡".equals(resultListBean.type)) {
                                                list.add(listBean);
                                                isClassify = false;
                                            }
                                        }
                                        // A "关注" item at index 0 cannot be removed. The toast is
                                        // shown and neither adapter is changed.
                                        if (vh.getLayoutPosition() == 0 && "关注".equals(mResultList.get(0).name)) {
                                            ToastGravityUtils.ToastGravity(ClassifySequenceActivity.this, "关注不可以删除");
                                        } else {
                                            adapter.setList(recommendGroupList);
                                            myAdapter.removeData(vh.getLayoutPosition());
                                        }

                                    } else {
                                        ToastGravityUtils.ToastGravity(ClassifySequenceActivity.this, "只有我们几个了，留下我们吧");
                                    }
                                } else {
                                    // Outside edit mode a tap selects a title. If an order is
                                    // pending, it is saved first, and the loader callback later
                                    // posts the tapped name and position and closes the screen.
                                    if (!TextUtils.isEmpty(marketOrBuySell)) {
                                        if ("market".equals(marketOrBuySell)) {
                                            if (mSb != null && !"".equals(mSb)) {
                                                isRefresh = true;
                                                isClick = true;
                                                firstOnlyName = mResultList.get(vh.getLayoutPosition()).getName();
                                                firstOnlyPosition = vh.getAdapterPosition();
                                                finishUpData();
                                            } else {
                                                mSelectTitleName = mResultList.get(vh.getLayoutPosition()).getName();
                                                String firstClassifySequenceData = mSharePreManager.getFirstClassifySequenceData();
                                                String otherClassifySequenceData = mSharePreManager.getOtherClassifySequenceData();
                                                // The flag is false only when no save has returned
                                                // yet and the stored "other" data is empty or equal
                                                // to the "first" data.
                                                if (firstIn == 0 && (TextUtils.isEmpty(otherClassifySequenceData) || firstClassifySequenceData.equals(otherClassifySequenceData))) {
                                                    EventBus.getDefault().post(new EventSelectMarketTitle(mResultList.get(vh.getLayoutPosition()).getName(), vh.getAdapterPosition(), false));
                                                } else {
                                                    EventBus.getDefault().post(new EventSelectMarketTitle(mResultList.get(vh.getLayoutPosition()).getName(), vh.getAdapterPosition(), true));
                                                }
                                            }
                                        } else {
                                            if (mSb != null && !"".equals(mSb)) {
                                                isRefresh = true;
                                                isClick = true;
                                                firstOnlyName = mResultList.get(vh.getLayoutPosition()).getName();
                                                firstOnlyPosition = vh.getAdapterPosition();
                                                finishUpData();
                                            } else {
                                                mSelectTitleName = mResultList.get(vh.getLayoutPosition()).getName();
                                                LogUtil.e("qc 分类拖拽点击标题", mSelectTitleName);
                                                String firstClassifySequenceData = mSharePreManager.getFirstClassifySequenceData();
                                                String otherClassifySequenceData = mSharePreManager.getOtherClassifySequenceData();
                                                // Both branches post the same event with the flag
                                                // true.
                                                if (firstIn == 0 && (TextUtils.isEmpty(otherClassifySequenceData) || firstClassifySequenceData.equals(otherClassifySequenceData))) {
                                                    EventBus.getDefault().post(new EventSetSelection(mResultList.get(vh.getLayoutPosition()).getName(), vh.getAdapterPosition(), true));
                                                } else {
                                                    EventBus.getDefault().post(new EventSetSelection(mResultList.get(vh.getLayoutPosition()).getName(), vh.getAdapterPosition(), true));
                                                }
                                            }
                                        }
                                    }
                                    // Closes at once unless a save was started. In that case the
                                    // loader callback closes the screen once it has data.
                                    if (!isClick) {
                                        finish();
                                    }
                                }
                            }

                            /**
                             * 长按事件
                             */
                            @Override
                            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                                // A long press starts edit mode if it is off, and switches the
                                // button to "完成". It then starts the drag by hand, since the
                                // callback turns off the helper's own long-press drag.
                                if (!isEdit) {
                                    isEdit = true;
                                    myAdapter.startEditMode(isEdit);
                                    tv_sequence_affirm.setText("完成");
                                }
                                // getLayoutPosition is -1 (NO_POSITION) for a holder without a
                                // layout position, and no drag is started then.
                                if (vh.getLayoutPosition() >= 0) {
                                    mItemTouchHelper.startDrag(vh);
                                    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                                    vibrator.vibrate(70);
                                }
                            }
                        });
                        // Reorders mResultList while the user drags. The grid allows all four
                        // directions, and swiping is turned off.
                        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
                            // 获取拖动方向
                            @Override
                            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder vh) {
                                // initView gives the grid a GridLayoutManager, so the four-way
                                // branch is the one taken here. The other branch allows only left
                                // and right.
                                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                                    final int swipeFlags = 0;
                                    return makeMovementFlags(dragFlags, swipeFlags);
                                } else {
                                    //左右拖动 不可以侧滑删除
                                    final int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                                    final int swipeFlags = 0;
                                    return makeMovementFlags(dragFlags, swipeFlags);
                                }
                            }

                            @Override
                            public boolean isLongPressDragEnabled() {
                                // Drags begin only through startDrag in onItemLongClick.
                                return false;
                            }

                            // 侧滑暂不处理
                            @Override
                            public void onSwiped(RecyclerView.ViewHolder vh, int i) {

                            }

                            // 拖动的时候
                            @Override
                            public boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder srcViewHolder, final RecyclerView.ViewHolder targetViewHolder) {
                                //得到当拖拽的viewHolder的Position
                                int fromPosition = srcViewHolder.getAdapterPosition();
                                //拿到当前拖拽到的item的Position
                                int toPosition = targetViewHolder.getAdapterPosition();
                                // The first item's name decides whether index 0 is locked. When it
                                // is "关注", no move may start from or land on index 0.
                                String resultName = mResultList.get(0).getName();
                                // Adjacent swaps shift every item in between by one, unlike
                                // swapping the two ends. For example, moving from 1 to 4 swaps
                                // (1,2), (2,3), (3,4): the dragged item ends at 4 and items 2–4
                                // shift to 1–3.
                                if (fromPosition != 0 && toPosition != 0) {
                                    if (fromPosition < toPosition) {
                                        //向下拖动
                                        //分别把中间所有的item的位置重新交换
                                        for (int i = fromPosition; i < toPosition; i++) {
                                            Collections.swap(mResultList, i, i + 1);
                                        }
                                    } else {
                                        //向上拖动
                                        for (int i = fromPosition; i > toPosition; i--) {
                                            Collections.swap(mResultList, i, i - 1);
                                        }
                                    }
                                    myAdapter.notifyItemMoved(fromPosition, toPosition);
                                } else if (!"关注".equals(resultName)) {
                                    if (fromPosition < toPosition) {
                                        //向下拖动
                                        //分别把中间所有的item的位置重新交换
                                        for (int i = fromPosition; i < toPosition; i++) {
                                            Collections.swap(mResultList, i, i + 1);
                                        }
                                    } else {
                                        //向上拖动
                                        for (int i = fromPosition; i > toPosition; i--) {
                                            Collections.swap(mResultList, i, i - 1);
                                        }
                                    }
                                    myAdapter.notifyItemMoved(fromPosition, toPosition);
                                }
                                // true is returned in every branch, including when a move onto
                                // "关注" is refused and the list is unchanged.
                                return true;
                            }

                            // 当拖动的view发生变化的时候调用
                            @Override
                            public void onSelectedChanged(RecyclerView.ViewHolder vh, int i) {

                                // 非空闲状态，表示正在拖动
                                if (i != ItemTouchHelper.ACTION_STATE_IDLE) {
                                    // Any non-idle state (drag or swipe) tints the held item grey.
                                    // clearView resets it to colour 0 when the gesture ends.
                                    vh.itemView.setBackgroundColor(Color.LTGRAY);//改变背景  //表示被选中或者拖拽
                                }
                                super.onSelectedChanged(vh, i);
                            }

                            // 当一次拖动结束的时候调用
                            @Override
                            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder vh) {
                                super.clearView(recyclerView, vh);
                                //表示拖拽或手势滑动或者动画结束状态 //清除拖拽，恢复默认状态
                                vh.itemView.setBackgroundColor(0);
                            }
                        };
                        mItemTouchHelper = new ItemTouchHelper(callback);
                        mItemTouchHelper.attachToRecyclerView(recyclerView);

                        // The swipe-menu delete removes the item at that position and redraws the
                        // whole grid. It has neither the six-item limit nor the "关注" check of the
                        // tap path.
                        recyclerView.setRightClickListener((position, menuId) -> { //删除点击事件，swipeView中的定义
                            mResultList.remove(position);
                            myAdapter.notifyDataSetChanged();
                        });
                    }
                    // The recommendation groups are every group after the first. With a single
                    // group, recommendGroupList is empty.
                    if (resultList.size() > 0) {
                        // Rebuilt from the response each time. Group 0 is skipped because it feeds
                        // the grid, so with a single group the list is empty.
                        recommendGroupList = new ArrayList<>();
                        for (int i = 1; i < resultList.size(); i++) {
                            recommendGroupList.add(resultList.get(i));
                        }
                        adapter = new PostClassifyRecycleViewAdapter(ClassifySequenceActivity.this, recommendGroupList);
                        mRecommendRecyclerView.setAdapter(adapter);
                    }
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


        }, entityRequest));
    }


    @Override
    protected void initView() {
        // Wires the views only. Adapters are set later, when the category response arrives.
        ll_recommend = findViewById(R.id.ll_recommend);
        findViewById(R.id.iv_back).setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        tv_sequence_affirm = findViewById(R.id.tv_sequence_affirm);
        tv_sequence_affirm.setText("编辑");
        tv_sequence_affirm.setOnClickListener(this);
        // A three-column grid. getMovementFlags depends on this manager to allow drags in all four
        // directions.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        mRecommendRecyclerView = findViewById(R.id.recommendRecyclerView);
        // The recommendation groups are listed vertically, with a divider between rows.
        mRecommendRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecommendRecyclerView.addItemDecoration(new RecycleViewDivider());

    }

    @Override
    protected void initData() {
        //查询接口数据
        requestAdData();
    }

    /**
     * Left empty: the click listeners are set in initView, and the grid touch handling in the
     * response callback.
     */
    @Override
    protected void addListener() {

    }


    /**
     * 创建一个要移动的子View
     **/
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        // Re-parents the view into the overlay group and places it with margins at initLocation:
        // index 0 is the left margin (x) and index 1 the top margin (y).
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * 创建移动的ViewGroup
     **/
    private ViewGroup getMoveViewGroup() {
        //创建移动动画的ViewGroup
        ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
        // A full-size LinearLayout is added to the window's decor view, so a view placed by
        // margins can move over the whole screen.
        LinearLayout moveLinearLayout = new LinearLayout(this);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }


    /**
     * 移动动画的实现
     **/
    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, String text, GridView userGridView, final boolean isUser) {
        // The view's window position is read first and used as its margins in the overlay. The
        // animation then runs from startLocation to endLocation, where index 0 is x and index 1 is
        // y, in the order fromX, toX, fromY, toY.
        int[] initLocation = new int[2];
        //获取被点击的图片的坐标值
        moveView.getLocationInWindow(initLocation);
        //得到要移动的view
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        //定义一个动画来实现gradView中的item从起始点到结束点的移动
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
        // Runs for 300 ms. fillAfter is false, so the view does not stay at the end point.
        moveAnimation.setDuration(300);

        final AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);

        //添加平移动画到动画集合中
        moveAnimationSet.addAnimation(moveAnimation);
        //动画结束后的再次调用相应的代码进行动画的处理
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The moved view is taken out of the overlay once the animation ends. The overlay
                // layout stays in the decor view.
                moveViewGroup.removeView(mMoveView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * A single callback instance. Its hashCode is the loader id, so each restartLoader replaces
     * the previous save instead of adding another loader.
     */
    DataCallBack DataCallBack = new DataCallBack();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // In edit mode, the back icon asks whether to save. "保存" saves with isRefresh set,
                // so the loader callback closes the screen, and both branches of that button do
                // the same. "取消" closes without saving.
                if (isEdit) {
                    mAlertDialog = new AlertDialog.Builder(this)
                            .setTitle("是否对编辑的分类进行保存")
                            .setPositiveButton("保存", (di, i) -> {
                                if ("market".equals(marketOrBuySell)) {
                                    isRefresh = true;
                                    finishUpData();
                                } else {
                                    isRefresh = true;
                                    finishUpData();
                                }
                            }).setNegativeButton("取消", (di, i) -> {
                                mAlertDialog.dismiss();
                                finish();
                            }).create();
                    mAlertDialog.show();
                } else {
                    // Outside edit mode, a pending order is saved with isRefresh set, so the
                    // screen closes only when the loader returns data. With no pending order the
                    // screen closes at once.
                    if (mSb != null && !"".equals(mSb)) {
                        isRefresh = true;
                        Bundle bundle = new Bundle();
                        if (!TextUtils.isEmpty(userId)) {
                            bundle.putString("distId", userId);
                            bundle.putString("isLogin", "Y");
                        } else {
                            bundle.putString("distId", MyApplication.mDevicetoken);
                            bundle.putString("isLogin", "N");
                        }
                        bundle.putString("categorySort", mSb.toString());
                        if (!TextUtils.isEmpty(marketOrBuySell)) {
                            if ("market".equals(marketOrBuySell)) {
                                bundle.putString("marketOrBuySell", "market");
                            } else {
                                bundle.putString("marketOrBuySell", "BuySell");
                            }
                        }
                        getSupportLoaderManager().restartLoader(DataCallBack.hashCode(), bundle, DataCallBack);
                    } else {
                        finish();
                    }
                }
                break;

            case R.id.tv_sequence_affirm:
                // The button does nothing until the categories have loaded, or when the second tap
                // of a fast double tap arrives.
                if (mResultList != null) {
                    if (!TimeCommonUtils.isFastDoubleClick()) {
                        // Leaving edit mode builds mSb from the codes in grid order and skips
                        // empty codes. For example, codes "a", "", "b" give "a,b", while "a", "b",
                        // "" give "a,b," because the comma follows each non-last code.
                        if (isEdit) {
                            isEdit = false;
                            tv_sequence_affirm.setText("编辑");
                            mSb = new StringBuilder();
                            for (int i = 0; i < mResultList.size(); i++) {
                                if (i == mResultList.size() - 1) {
                                    if ("".equals(mResultList.get(i).getCode())) {
                                        LogUtil.e("---关注", "--code 为空--");
                                    } else {
                                        String code = mResultList.get(i).getCode();
                                        mSb.append(code);
                                    }
                                } else {
                                    if ("".equals(mResultList.get(i).getCode())) {
                                        LogUtil.e("---关注", "--code 为空--");
                                    } else {
                                        String code = mResultList.get(i).getCode();
                                        mSb.append(code + ",");
                                    }
                                }
                            }
                            // Keeps the selection inside the list. For example, with 5 items and
                            // selection 7, 4 < 7 resets it to 0.
                            if (mResultList.size() - 1 < mSelectPOsition) {
                                mSelectPOsition = 0;
                            }

                            // Shown until the loader callback dismisses it, and the user can
                            // cancel it. isRefresh is not set on this path, so after the save the
                            // screen stays open unless an earlier step set it.
                            mSubmitHud = KProgressHUD.create(this)
                                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                    .setLabel("请等待...")
                                    .setCancellable(true);
                            mSubmitHud.show();
                            Bundle bundle = new Bundle();
                            if (!TextUtils.isEmpty(userId)) {
                                bundle.putString("distId", userId);
                                bundle.putString("isLogin", "Y");
                            } else {
                                bundle.putString("distId", MyApplication.mDevicetoken);
                                bundle.putString("isLogin", "N");
                            }
                            bundle.putString("categorySort", mSb.toString());
                            if (!TextUtils.isEmpty(marketOrBuySell)) {
                                if ("market".equals(marketOrBuySell)) {
                                    bundle.putString("marketOrBuySell", "market");
                                } else {
                                    bundle.putString("marketOrBuySell", "BuySell");
                                }
                            }
                            getSupportLoaderManager().restartLoader(DataCallBack.hashCode(), bundle, DataCallBack);
                            // The adapter leaves edit mode as soon as the save starts, without
                            // waiting for the result.
                            myAdapter.setIsEdit(isEdit);
                        } else {
                            // Entering edit mode from the button switches the label and the
                            // adapter, but starts no drag.
                            isEdit = true;
                            tv_sequence_affirm.setText("完成");
                            myAdapter.setIsEdit(isEdit);
                        }
                    }
                }
                break;
        }
    }

    /**
     * UI更新方式
     */
    @Subscribe
    public void onEvent(Object object) {

        // Subscribes to every posted object and filters by type. An EventClassifySequence carries
        // an item picked in the recommendation list, and that item moves back into the grid.
        if (object instanceof EventClassifySequence) {
            ClassifySequenceBean.ResultListBean.ListBean mlistBean = ((EventClassifySequence) object).mlistBean;

            //1.1 更新RecommendRecyclerView
            if (recommendGroupList.size() > 0) {
                for (int i = 0; i < recommendGroupList.size(); i++) {
                    ClassifySequenceBean.ResultListBean resultListBean2 = recommendGroupList.get(i);//遍历
                    List<ClassifySequenceBean.ResultListBean.ListBean> list = resultListBean2.getList();
                    // Every entry whose code matches the returned item is taken out of each group.
                    for (int j = 0; j < list.size(); j++) {
                        ClassifySequenceBean.ResultListBean.ListBean number = list.get(j);
                        if (number.getCode() == mlistBean.getCode()) {//注意删除后数据会发生变化
                            list.remove(number);
                        }
                    }
                }
                // A new adapter is built for the changed groups, instead of the existing one being
                // notified.
                adapter = new PostClassifyRecycleViewAdapter(this, recommendGroupList);
                mRecommendRecyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                //1.2 更新Recycler
                mResultList.add(mlistBean);
                myAdapter = new ClassifySwipeRecylerViewAdapter(mResultList, this, isEdit, mSelectPOsition);
                recyclerView.setAdapter(myAdapter);
                myAdapter.notifyDataSetChanged();

                // When the button reads "编辑", the grid is not in edit mode, so mSb is rebuilt now
                // with the same rule as the button. That way, leaving the screen or tapping a
                // title saves the order that includes the returned item.
                if (mResultList != null && "编辑".equals(tv_sequence_affirm.getText().toString().trim())) {
                    mSb = new StringBuilder();
                    for (int i = 0; i < mResultList.size(); i++) {
                        if (i == mResultList.size() - 1) {
                            if ("".equals(mResultList.get(i).getCode())) {
                                LogUtil.e("---关注", "--code 为空--");
                            } else {
                                String code = mResultList.get(i).getCode();
                                mSb.append(code);
                            }
                        } else {
                            if ("".equals(mResultList.get(i).getCode())) {
                                LogUtil.e("---关注", "--code 为空--");
                            } else {
                                String code = mResultList.get(i).getCode();
                                mSb.append(code + ",");
                            }
                        }
                    }
                }
            }
        }

        // "1" shows the recommendation section, and any other value (including null) hides it.
        if (object instanceof EventClassifyVisible) {
            String state = ((EventClassifyVisible) object).mIsVisible;
            if ("1".equals(state)) {
                ll_recommend.setVisibility(View.VISIBLE);
            } else {
                ll_recommend.setVisibility(View.GONE);
            }
        }

    }

    /**
     * This subscriber also receives every posted object, but its body is empty.
     */
    @Subscribe
    public void onEventTextView(Object object) {
    }


    /**
     * Receives the result of the order save. The data string is only tested for emptiness, and its
     * content is never parsed.
     */
    class DataCallBack implements LoaderManager.LoaderCallbacks<String> {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // The bundle holds distId, isLogin, categorySort and, when set, marketOrBuySell, which
            // tells the loader which kind of order it is saving.
            return new SaveSortCategoryLoader(ClassifySequenceActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // Empty or null data only takes the progress HUD down; the screen stays open.
            if (!TextUtils.isEmpty(data)) {
                // Counts saves that returned data. After the first one, a grid tap posts its event
                // with the flag true.
                firstIn++;
                try {
                    if ("market".equals(marketOrBuySell)) {
                        // A save started by a grid tap first posts the originally selected title
                        // and hides the HUD. If isRefresh is set it then posts the tapped item
                        // with the flag false and closes. The early return skips the shared HUD
                        // dismiss, which has already run.
                        if (isClick) {
                            EventBus.getDefault().post(new EventSelectMarketTitle(positionName, mSelectPOsition, true));
                            if (mSubmitHud != null) {
                                mSubmitHud.dismiss();
                            }
                            if (isRefresh) {
                                EventBus.getDefault().post(new EventSelectMarketTitle(firstOnlyName, firstOnlyPosition, false));
                                finish();
                            }
                            return;
                        } else {
                            // On the button and back paths, market mode posts the name of the last
                            // tapped title, which may never have been set.
                            EventBus.getDefault().post(new EventSelectTitle(mSelectTitleName));
                            if (isRefresh) {
                                finish();
                            }
                        }
                    } else {
                        if (isClick) {
                            EventBus.getDefault().post(new EventSetSelection(positionName, mSelectPOsition, true));
                            if (mSubmitHud != null) {
                                mSubmitHud.dismiss();
                            }
                            if (isRefresh) {
                                EventBus.getDefault().post(new EventSetSelection(firstOnlyName, firstOnlyPosition, false));
                                finish();
                            }
                            return;
                        } else {
                            // Outside market mode, the button and back paths post the originally
                            // selected title and position.
                            EventBus.getDefault().post(new EventSetSelection(positionName, mSelectPOsition, true));
                            if (isRefresh) {
                                finish();
                            }
                        }

                    }
                    // Reached only when isClick is false. Any exception above is caught and
                    // dropped, so a failed post leaves the screen as it is.
                    if (mSubmitHud != null) {
                        mSubmitHud.dismiss();
                    }
                } catch (Exception e) {
                }

            } else if (mSubmitHud != null) {
                // Empty data only hides the HUD, so the screen stays open for another try.
                mSubmitHud.dismiss();
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first down event of the back key, so a held key does not open the
        // dialog or start the save again. The logic mirrors the back icon in onClick.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            try {
                if (isEdit) {
                    // "保存" sets isRefresh and saves, and the loader callback closes the screen.
                    // "取消" closes without saving.
                    mAlertDialog = new AlertDialog.Builder(this)
                            .setTitle("是否对编辑的分类进行保存")
                            .setPositiveButton("保存", (di, i) -> { isRefresh = true; finishUpData(); })
                            .setNegativeButton("取消", (di, i) -> {
                                mAlertDialog.dismiss();
                                finish();
                            }).create();
                    mAlertDialog.show();
                } else {
                    if (mSb != null && !"".equals(mSb)) {
                        isRefresh = true;
                        Bundle bundle = new Bundle();
                        if (!TextUtils.isEmpty(userId)) {
                            bundle.putString("distId", userId);
                            bundle.putString("isLogin", "Y");
                        } else {
                            bundle.putString("distId", MyApplication.mDevicetoken);
                            bundle.putString("isLogin", "N");
                        }
                        bundle.putString("categorySort", mSb.toString());
                        if (!TextUtils.isEmpty(marketOrBuySell)) {
                            if ("market".equals(marketOrBuySell)) {
                                bundle.putString("marketOrBuySell", "market");
                            } else {
                                bundle.putString("marketOrBuySell", "BuySell");
                            }
                        }
                        getSupportLoaderManager().restartLoader(DataCallBack.hashCode(), bundle, DataCallBack);

                    } else {
                        finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns false in both branches.
            return false;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters through the field set in onCreate.
        eventBus.unregister(this);
        // A HUD still showing from an unfinished save is dismissed with the screen.
        if (mSubmitHud != null) {
            mSubmitHud.dismiss();
        }
    }

    /**
     * Saves the current grid order without touching mSb. The codes are joined into a local builder
     * by the same rule as the button, the selection is clamped, a HUD is shown and the loader is
     * restarted. Callers set isRefresh, and for taps also isClick, to tell the callback whether to
     * close and which events to post. Nothing happens before data loads or on a fast double tap.
     */
    private void finishUpData() {
        if (mResultList != null) {
            if (!TimeCommonUtils.isFastDoubleClick()) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mResultList.size(); i++) {
                    if (i == mResultList.size() - 1) {
                        if ("".equals(mResultList.get(i).getCode())) {
                            LogUtil.e("---关注", "--code 为空--");
                        } else {
                            String code = mResultList.get(i).getCode();
                            sb.append(code);
                        }
                    } else {
                        if ("".equals(mResultList.get(i).getCode())) {
                            LogUtil.e("---关注", "--code 为空--");
                        } else {
                            String code = mResultList.get(i).getCode();
                            sb.append(code + ",");
                        }
                    }
                }
                if (mResultList.size() - 1 < mSelectPOsition) {
                    mSelectPOsition = 0;
                }
                mSubmitHud = KProgressHUD.create(this)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel("请等待...")
                        .setCancellable(true);
                mSubmitHud.show();
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(userId)) {
                    bundle.putString("distId", userId);
                    bundle.putString("isLogin", "Y");
                } else {
                    bundle.putString("distId", MyApplication.mDevicetoken);
                    bundle.putString("isLogin", "N");
                }
                bundle.putString("categorySort", sb.toString());
                if (!TextUtils.isEmpty(marketOrBuySell)) {
                    if ("market".equals(marketOrBuySell)) {
                        bundle.putString("marketOrBuySell", "market");
                    } else {
                        bundle.putString("marketOrBuySell", "BuySell");
                    }
                }
                getSupportLoaderManager().restartLoader(DataCallBack.hashCode(), bundle, DataCallBack);
                // Keeps the adapter's mode in step with isEdit. After a tap isEdit is false, while
                // the dialog's save leaves it true, since the screen is about to close.
                myAdapter.setIsEdit(isEdit);
            }
        }
    }
}
