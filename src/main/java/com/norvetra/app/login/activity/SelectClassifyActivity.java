/*
 * Lets the user pick categories from three grids and uploads the chosen codes. On creation a
 * loader fetches a JSON response, Gson parses it, and its three category lists are stored before
 * one adapter per list is built and attached to a four-column grid. Item taps toggle each bean's
 * unSelect flag and a shared selectNumber counter. Confirm needs at least five selections, then
 * joins the selected codes into a comma string that a second loader sends. A non-empty upload
 * response posts an EventSelectTitle and closes the screen, while clear all resets every flag and
 * posts a sticky EventSelectClassifyItem.
 */
package com.norvetra.app.login.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.event.EventSelectClassifyItem;
import com.norvetra.app.event.EventSelectTitle;
import com.norvetra.app.login.bean.SelectClassifyBean;
import com.norvetra.app.login.loader.SelectClassifyLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.marketsituation.adapter.SelectClassifyAdapter;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.norvetra.flowutil.SpaceItemDecoration;
import com.norvetra.app.norvetra.loader.SaveClassifyGuideLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implementing View.OnClickListener lets both the clear all and confirm buttons go to onClick,
 * which switches on the view id.
 */
public class SelectClassifyActivity extends BaseActivity implements View.OnClickListener
{
    private CustomTitleView mTitleView;
    private RecyclerView mStampRecyclerView;
    private RecyclerView mCoinRecyclerView;
    private RecyclerView mMagcarddRecyclerView;
    private TextView mTvClearAll;
    private TextView mTvConfirm;
    /**
     * One adapter per category list; they are created only after the first loader delivers a
     * successful response, so they are null until then.
     */
    private SelectClassifyAdapter stampClassifyAdapter;
    private SelectClassifyAdapter coinClassifyAdapter;
    private SelectClassifyAdapter magcardClassifyAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private SpaceItemDecoration spaceItemDecoration;
    /**
     * Running count of selected items across all three grids; the item click listener raises and
     * lowers it, clear all zeroes it, and confirm checks it against a minimum of five.
     */
    private int selectNumber = 0;

    /**
     * These fields start as empty lists and are replaced, not filled, by the lists inside the
     * parsed response, so a category missing from the response keeps its empty list.
     */
    private List<SelectClassifyBean.ResultListBean.ListBean> stampClassifyList = new ArrayList<>();//邮票数据集合
    private List<SelectClassifyBean.ResultListBean.ListBean> coinClassifyList = new ArrayList<>();//钱币数据集合
    private List<SelectClassifyBean.ResultListBean.ListBean> magcardClassifList = new ArrayList<>();//磁卡数据集合

    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_selectclassify, null);
        AutoUtils.auto(view);

        setContentView(view);

        // Views are looked up before initData starts the loader and before addListener attaches
        // handlers, since both use the fields set here.
        initView();

        initData();

        addListener();

    }

    @Override
    protected void initView()
    {
        mTitleView = findViewById(R.id.titleView);
        mStampRecyclerView = findViewById(R.id.stamp_recyclerView);
        mCoinRecyclerView = findViewById(R.id.coin_recyclerView);
        mMagcarddRecyclerView = findViewById(R.id.magcard_recyclerView);
        mTvClearAll = findViewById(R.id.tv_clearAll);
        mTvConfirm = findViewById(R.id.tv_confirm);

    }

    @Override
    protected void initData()
    {
        userId = SharePreManager.getInstance().getUserId();
        // restartLoader drops any earlier loader under the same id and starts a fresh fetch; the
        // id comes from the callback object's hashCode.
        getSupportLoaderManager().restartLoader(selectClassifyCallBack.hashCode(), null, selectClassifyCallBack);


    }

    @Override
    protected void addListener()
    {
        mTvClearAll.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mTitleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener()
        {
            @Override
            public void clickedLeftButton()
            {
                finish();
            }

            @Override
            public void clickedRightButton()
            {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        // Taking the adapters off their lists runs their onDetachedFromRecyclerView, which
        // unregisters them from the EventBus, so the bus keeps neither them nor this screen.
        mStampRecyclerView.setAdapter(null);
        mCoinRecyclerView.setAdapter(null);
        mMagcarddRecyclerView.setAdapter(null);
        super.onDestroy();
    }

    /**
     * 加载分类数据
     */
    private void loadClassifyData()
    {
        //创建适配器
        stampClassifyAdapter = new SelectClassifyAdapter(stampClassifyList, this);
        coinClassifyAdapter = new SelectClassifyAdapter(coinClassifyList, this);
        magcardClassifyAdapter = new SelectClassifyAdapter(magcardClassifList, this);

        //给适配器添加监听
        clickListener(stampClassifyAdapter);
        clickListener(coinClassifyAdapter);
        clickListener(magcardClassifyAdapter);

        // One decoration instance is shared by all three grids and must exist before
        // initRecyclerViewConfig adds it below.
        spaceItemDecoration = new SpaceItemDecoration(5, 9);//设置item间隙

        //初始化RecyclerView的配置
        initRecyclerViewConfig(mStampRecyclerView);
        initRecyclerViewConfig(mCoinRecyclerView);
        initRecyclerViewConfig(mMagcarddRecyclerView);

        mStampRecyclerView.setAdapter(stampClassifyAdapter);
        mCoinRecyclerView.setAdapter(coinClassifyAdapter);
        mMagcarddRecyclerView.setAdapter(magcardClassifyAdapter);

    }

    /**
     * 给适配器添加监听事件
     *
     * @param classifyAdapter
     */
    private void clickListener(SelectClassifyAdapter classifyAdapter)
    {
        // The listener acts on the flag's old value before flipping it: false means unselected, so
        // the item turns red with white text, is counted and becomes true; true reverses all three
        // steps. Throughout this class, unSelect being true marks a selected item.
        classifyAdapter.setOnItemClickListener((view, holder, position, classifyBean) ->
        {
            //获取item控件
            TextView textView = holder.getmTextItem();
            //判断控件选择状态，true为已被选择
            if (!classifyBean.isUnSelect())
            {
                //选中状态，根据需求，做相对性的操作
                selectNumber++;
                textView.setBackgroundColor(Color.parseColor("#D9302D"));
                textView.setTextColor(Color.WHITE);
            }
            else if (classifyBean.isUnSelect())
            {
                //未选择状态，根据需求，做相对性的操作
                selectNumber--;
                textView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                textView.setTextColor(Color.parseColor("#060204"));
            }

            //切换选择状态
            classifyBean.setUnSelect(!classifyBean.isUnSelect());

        });

    }

    /**
     * 初始化RecyclerView的配置
     *
     * @param recyclerView
     */
    private void initRecyclerViewConfig(RecyclerView recyclerView)
    {
        // Four columns per grid; auto-measure is turned off so RecyclerView asks this manager's
        // own onMeasure for its size.
        MGridLayoutManager gridLayoutManager = new MGridLayoutManager(this, 4);
        gridLayoutManager.setAutoMeasureEnabled(false);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(spaceItemDecoration);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

            case R.id.tv_clearAll:
                //全部清除按钮的逻辑
                if (stampClassifyList.size() > 0 && coinClassifyList.size() > 0 && magcardClassifList.size() > 0)
                {
                    //实现清除全部操作
                    selectClearAll(stampClassifyList);
                    selectClearAll(coinClassifyList);
                    selectClearAll(magcardClassifList);
                    selectNumber = 0;
                }
                break;
            case R.id.tv_confirm:
                try
                {
                    //确定按钮的逻辑
                    classifyListAll.clear();
                    // Confirm and clear all act only when all three lists hold items. If a
                    // category was absent from the response, its list stays empty.
                    if (stampClassifyList.size() > 0 && coinClassifyList.size() > 0 && magcardClassifList.size() > 0)
                    {
                        classifyListAll.addAll(stampClassifyList);
                        classifyListAll.addAll(coinClassifyList);
                        classifyListAll.addAll(magcardClassifList);
                        // Example: with 4 items selected the count fails the greater-than-4 test
                        // and the minimum-five toast shows; with 5 the codes are saved.
                        if (selectNumber == 0)
                        {
                            Toast.makeText(this, "你还没有选择？", Toast.LENGTH_SHORT).show();
                        }
                        else if (selectNumber > 4)
                        {
                            saveClassifyData(classifyListAll);
                        }
                        else
                        {
                            Toast.makeText(this, "请至少选择5个", Toast.LENGTH_SHORT).show();

                        }
                    }
                }
                catch (NullPointerException e)
                {
                    ToastUtil.showToast("发生错误了~");
                }

                break;
        }
    }


    /**
     * Reused buffer for the comma string of selected codes; saveClassifyData empties it before
     * each build.
     */
    private StringBuilder stringBuilder = new StringBuilder();
    //所有分类数据集合
    private List<SelectClassifyBean.ResultListBean.ListBean> classifyListAll = new ArrayList<>();

    /**
     * 保存选择的分类数据
     *
     * @param classifyListAll
     */
    private void saveClassifyData(List<SelectClassifyBean.ResultListBean.ListBean> classifyListAll)
    {
        stringBuilder.setLength(0);
        //选出选择的分类Code
        appendItemCode(classifyListAll);
        Bundle bundle = new Bundle();
        // distId is sent only when a user id was stored; otherwise the bundle carries just
        // categorySort.
        if (!TextUtils.isEmpty(userId))
        {
            bundle.putString("distId", userId);
        }
        bundle.putString("categorySort", stringBuilder.toString());
        //开启loader
        getSupportLoaderManager().restartLoader(saveClassifyDataCallBack.hashCode(), bundle, saveClassifyDataCallBack);
    }

    /**
     * 选出选择的分类Code
     *
     * @param classifyList
     */
    private void appendItemCode(List<SelectClassifyBean.ResultListBean.ListBean> classifyList)
    {
        // Selected codes are joined in list order, which onClick sets as stamp, then coin, then
        // magcard. A comma follows each code unless its bean is the final entry. Example: codes A,
        // B, C with A and C selected and C last gives "A,C".
        for (int i = 0; i < classifyList.size(); i++)
        {

            if (classifyList.get(i).isUnSelect())//被选中的tag
            {
                if (i == classifyList.size() - 1)
                {
                    String itemCode = classifyList.get(i).getCode();
                    stringBuilder.append(itemCode);

                }
                else
                {
                    //选中新增的
                    String itemCode = classifyList.get(i).getCode();
                    stringBuilder.append(itemCode).append(",");
                }
            }
        }
    }

    /**
     * 清除被选择的item
     *
     * @param mList
     */
    private void selectClearAll(List<SelectClassifyBean.ResultListBean.ListBean> mList)
    {
        // Sets every flag in the list back to unselected, then posts a sticky event with code 200;
        // since clear all calls this once per list, it posts three times.
        for (int i = 0; i < mList.size(); i++)
        {
            mList.get(i).setUnSelect(false);//未被选中的tag
        }
        EventBus.getDefault().postSticky(new EventSelectClassifyItem(200));
    }


    /**
     * 加载数据
     */
    LoaderManager.LoaderCallbacks<String> selectClassifyCallBack = new LoaderManager.LoaderCallbacks<String>()
    {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args)
        {

            // The fetch loader takes only the context; the null args passed by initData are not
            // used.
            return new SelectClassifyLoader(getContext());
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data)
        {

            // An empty response or a code other than 10000 creates no adapters, so the grids stay
            // blank.
            if (!TextUtils.isEmpty(data))
            {
                SelectClassifyBean selectClassifyBean = new Gson().fromJson(data, SelectClassifyBean.class);
                if (selectClassifyBean.getCode() == 10000)
                {
                    List<SelectClassifyBean.ResultListBean> resultList = selectClassifyBean.getResultList();
                    for (int i = 0; i < (resultList.size()); i++)
                    {
                        SelectClassifyBean.ResultListBean resultData = resultList.get(i);
                        // Each result entry is routed by its type string to one of the three
                        // lists; entries of any other type are skipped, and a repeated type
                        // replaces the earlier list.
                        switch (resultData.getType())
                        {
                            case "邮票":
                                stampClassifyList = resultData.getList();
                                break;
                            case "钱币":
                                coinClassifyList = resultData.getList();
                                break;
                            case "磁卡":
                                magcardClassifList = resultData.getList();
                                break;
                        }
                    }
                    // Adapters are built only after every entry is processed, so each one gets its
                    // final list.
                    loadClassifyData();
                }
            }


        }

        @Override
        public void onLoaderReset(Loader<String> loader)
        {

        }

    };

    /**
     * 上传选择的分类数据
     */
    LoaderManager.LoaderCallbacks<String> saveClassifyDataCallBack = new LoaderManager.LoaderCallbacks<String>()
    {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args)
        {
            // The bundle from saveClassifyData, holding categorySort and possibly distId, is
            // handed to the upload loader.
            return new SaveClassifyGuideLoader(SelectClassifyActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data)
        {

            // Any non-empty response counts as success here; an empty one leaves the screen open
            // with its selection intact.
            if (!TextUtils.isEmpty(data))
            {
                EventBus.getDefault().post(new EventSelectTitle("SelectClassifyActivity"));//结束指定页面
                finish();
            }

        }

        @Override
        public void onLoaderReset(Loader<String> loader)
        {

        }

    };


    /**
     * Grid manager that can size the list to the summed height of its rows when that exceeds the
     * height the parent offers.
     */
    static class MGridLayoutManager extends GridLayoutManager
    {

        private int mChildPerLines;
        /**
         * Output array that measureScrapChild fills with the width and height of the child it
         * measured; reused for every row.
         */
        private int[] mMeasuredDimension = new int[2];

        MGridLayoutManager(Context context, int spanCount)
        {
            super(context, spanCount);
            // Column count kept for onMeasure, which steps through positions by this amount to
            // take one child per row.
            mChildPerLines = spanCount;
        }

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec)
        {

            final int heightMode = View.MeasureSpec.getMode(heightSpec);
            final int widthSize = View.MeasureSpec.getSize(widthSpec);
            final int heightSize = View.MeasureSpec.getSize(heightSpec);
            int heightUsed = 0;

            int itemSize = state.getItemCount();
            // With zero items heightUsed stays 0, so the default measuring below runs.
            if (itemSize > 0)
            {
                // Measures every mChildPerLines-th position starting at 0, one per row. For
                // example, with 10 items and 4 columns it measures positions 0, 4 and 8, giving
                // three rows, and with 5 items positions 0 and 4, giving two.
                for (int i = 0; i < getItemCount(); i += mChildPerLines)
                {
                    measureScrapChild(recycler,
                            i,
                            View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                            mMeasuredDimension);

                    heightUsed += mMeasuredDimension[1];

                }
            }

            // It takes over only when rows need more than the offered height: under EXACTLY the
            // offered size is kept, otherwise the row total is used. Example: rows totalling 360
            // against an AT_MOST 300 spec give 360, while an EXACTLY 300 spec gives 300.
            if (heightUsed > heightSize)
            {
                heightUsed = heightMode != View.MeasureSpec.EXACTLY ? heightUsed : heightSize;
                setMeasuredDimension(widthSize, heightUsed);
            }
            else
            {
                super.onMeasure(recycler, state, widthSpec, heightSpec);
            }
        }

        private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                                       int heightSpec, int[] measuredDimension)
        {
            View view = null;
            try
            {
                // If the position is out of range for the recycler, the child at position 0 is
                // measured instead.
                view = recycler.getViewForPosition(position);
            }
            catch (IndexOutOfBoundsException e)
            {
                view = recycler.getViewForPosition(0);
            }
            super.measureChildWithMargins(view, 0, 0);

            if (view != null)
            {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                int widthPadding = getPaddingLeft() + getPaddingRight() + getDecoratedLeft(view) + getDecoratedRight(view);
                int childWidthSpec = ViewGroup.getChildMeasureSpec(
                        widthSpec,
                        widthPadding,
                        p.width);

                int heightPadding = getPaddingTop() + getPaddingBottom() + getPaddingBottom() + getDecoratedBottom(view);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(
                        heightSpec,
                        heightPadding,
                        p.height);

                view.measure(childWidthSpec, childHeightSpec);

                // Margins are added to the decorated size, so each row height includes decoration
                // insets and layout margins.
                measuredDimension[0] = getDecoratedMeasuredWidth(view) + p.leftMargin + p.rightMargin;
                measuredDimension[1] = getDecoratedMeasuredHeight(view) + p.bottomMargin + p.topMargin;
                // The measured view goes back to the recycler so the normal layout pass can reuse
                // it.
                recycler.recycleView(view);
            }
        }
    }
}
