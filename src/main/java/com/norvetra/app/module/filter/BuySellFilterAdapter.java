/*
 * Builds a filter panel as a list of groups, each row holding a nested grid of options driven by a
 * FilterItemAdapter or TradeFilterItemAdapter. The row type comes from the group's style, and in
 * search mode the goodsTag group also shows three grade input boxes. Selections live in
 * mSelectedMap, keyed by group code and then item key. Each nested adapter edits its own group
 * map, and the listener replays every CLEAR, ADD or REMOVE onto mSelectedMap. Grade inputs live in
 * mGradeMap and are updated by text watchers. Both maps come from the caller and are handed back
 * as the same objects by getSelectMap and getGradeMap.
 */
package com.norvetra.app.module.filter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.GridItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuySellFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TRADE_VIEW = 1;
    private static final int NORMAL_VIEW = 2;
    private static final int RECOMMEND_VIEW = 3;
    /**
     * Maps a group code to that group's selected items (item key to item name); it is the caller's
     * map object, so the caller sees every edit.
     */
    private Map<String, Map<String, String>> mSelectedMap;
    private List<BuySellFilterBean.InnerListBean> mContentList;
    private Context mContext;
    /**
     * Compared with "search": only then does the goodsTag group get the recommend row and do the
     * grade inputs react to selection.
     */
    private String mFilterType;
    /**
     * 贵重商品评级输入框编辑状态 Map<flag,Bean>
     */
    private Map<String, GradeInputBean> mGradeMap;
    /**
     * 是否禁止取消评级
     */
    private boolean mIsForbidCancelGrade;

    /**
     * selectedMap must be non-null, because checkGradeInfo reads it right away; gradeMap is read
     * there only when goodsTag is present. The forbid flag is computed once here and does not
     * follow later selection changes.
     */
    public BuySellFilterAdapter(Context context, List<BuySellFilterBean.InnerListBean> contentList, String filterType,
                                Map<String, Map<String, String>> selectedMap, Map<String, GradeInputBean> gradeMap) {
        mContext = context;
        mContentList = contentList;
        mFilterType = filterType;
        mSelectedMap = selectedMap;
        mGradeMap = gradeMap;
        mIsForbidCancelGrade = checkGradeInfo();
    }

    /**
     * Inflates the layout that matches the type given by getItemViewType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TRADE_VIEW) {
            View view = View.inflate(parent.getContext(), R.layout.adapter_filter_list_trade_item, null);
            return new TradeViewHolder(view);
        }
        if (viewType == NORMAL_VIEW) {
            View view = View.inflate(parent.getContext(), R.layout.adapter_filter_list_item, null);
            return new NormalViewHolder(view);
        }
        if (viewType == RECOMMEND_VIEW) {
            View view = View.inflate(parent.getContext(), R.layout.adapter_filter_list_recommend_item, null);
            return new RecommendViewHolder(view);
        }
        return null;
    }

    /**
     * Trade rows get only a grid with no title. Recommend and normal rows set the title and then
     * the grid, and only the recommend row passes its holder so the grade box can be toggled.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BuySellFilterBean.InnerListBean bean = mContentList.get(position);
        final String dictionaryCode = bean.getDictionaryCode();
        String dictionaryName = bean.getDictionaryName();
        String selectType = bean.getSelectType();
        if (holder instanceof TradeViewHolder) {
            setRecyclerView(((TradeViewHolder) holder).recyclerView, null, bean.getListDic(), selectType, dictionaryCode, true);
        } else {
            RecyclerView recyclerView = null;
            TextView titleView = null;
            RecommendViewHolder viewHolder = null;
            if (holder instanceof RecommendViewHolder) {
                viewHolder = ((RecommendViewHolder) holder);
                titleView = viewHolder.titleView;
                recyclerView = viewHolder.recyclerView;
            } else if (holder instanceof NormalViewHolder) {
                titleView = ((NormalViewHolder) holder).titleView;
                recyclerView = ((NormalViewHolder) holder).recyclerView;
            }
            setTitleView(titleView, selectType, dictionaryName);
            setRecyclerView(recyclerView, viewHolder, bean.getListDic(), selectType, dictionaryCode, false);
        }
    }

    /**
     * Style "1" is a titled option grid, which becomes the recommend row only for the goodsTag
     * group in search mode; style "2" is the price grid. For example, style "1" with code goodsTag
     * and filter type "list" gives NORMAL_VIEW.
     */
    @Override
    public int getItemViewType(int position) {
        if (("1").equals(mContentList.get(position).getStyle())) {
            //搜索才需要推荐的样式
            if ("search".equals(mFilterType) && "goodsTag".equals(mContentList.get(position).getDictionaryCode())) {
                return RECOMMEND_VIEW;
            } else {
                return NORMAL_VIEW;
            }
        } else if (("2").equals(mContentList.get(position).getStyle())) {
            return TRADE_VIEW;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mContentList != null ? mContentList.size() : 0;
    }

    /**
     * 标题后面备注
     */
    private void setTitleView(TextView titleView, String selectType, String dictionaryName) {
        // Appends the suffix "（多选）" for select type "2" and "（单选）" otherwise, then passes the full
        // title, the suffix, the 12sp dimension and the hint color to
        // ScreenUtil.setTextAppearanceSpan.
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            String typeName = ("2").equals(selectType) ? "（多选）" : "（单选）";
            String title = String.format("%s%s", dictionaryName, typeName);
            titleView.setText(ScreenUtil.setTextAppearanceSpan(mContext, title, typeName, 0, R.dimen.sp_12, R.color.textHintColor));
        }
    }

    /**
     * Puts a fresh option adapter into the row's grid on every bind and wires its selection
     * callback into mSelectedMap. For the goodsTag recommend row it also syncs the grade box with
     * the current selection.
     */
    private void setRecyclerView(RecyclerView recyclerView,
                                 RecommendViewHolder viewHolder,
                                 List<BuySellFilterBean.InnerListBean.ListDicBean> listDic,
                                 String selectType,
                                 String dictionaryCode,
                                 boolean isTradePrice) {
        if (recyclerView == null) {
            return;
        }
        // The decoration count marks a grid that is already set up: a recycled row keeps its
        // decoration and layout manager, so both are added only on the first bind and decorations
        // don't stack. Price grids use 2 columns with no spacing; others use 3 columns with 12dp
        // spacing.
        if (recyclerView.getItemDecorationCount() == 0) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, isTradePrice ? 2 : 3);
            recyclerView.addItemDecoration(new GridItemDecoration(3, isTradePrice ? 0 : Utils.dp2px(mContext, 12), false));
            recyclerView.setLayoutManager(gridLayoutManager);
        }
        // A group with no entry gets a new empty map that is not stored here; the listener below
        // mirrors each click into the map kept in mSelectedMap and creates that map on the first
        // click.
        Map<String, String> selectedMap = mSelectedMap.get(dictionaryCode);
        if (selectedMap == null) {
            selectedMap = new HashMap<>();
        }

        FilterItemAdapter adapter;
        if (isTradePrice) {
            //价格检索筛选框
            adapter = new TradeFilterItemAdapter(mContext, listDic, dictionaryCode, selectType, selectedMap);
        } else {
            adapter = new FilterItemAdapter(mContext, listDic, dictionaryCode, selectType, selectedMap, mIsForbidCancelGrade);
        }
        recyclerView.setAdapter(adapter);
        final RecommendViewHolder finalViewHolder = viewHolder;
        // Replays each nested-adapter action onto the group's map in mSelectedMap, so the
        // selection survives a rebind that builds a new adapter. ADD and REMOVE also show or hide
        // the grade box, and showGradeView limits that to key "2" of goodsTag in search mode.
        adapter.setOnSelectedListener(new FilterItemAdapter.OnSelectedListener() {
            @Override
            public void onSelected(String dictionaryCode, String action, String itemKey, String itemValue) {
                Map<String, String> selectedMap = mSelectedMap.containsKey(dictionaryCode) ?
                        mSelectedMap.get(dictionaryCode) : new HashMap<String, String>();
                if (selectedMap != null) {
                    if (FilterItemAdapter.Action.CLEAR.equals(action)) {
                        selectedMap.clear();
                    } else if (FilterItemAdapter.Action.ADD.equals(action)) {
                        selectedMap.put(itemKey, itemValue);
                        showGradeView(finalViewHolder, dictionaryCode, itemKey, true);
                    } else if (FilterItemAdapter.Action.REMOVE.equals(action)) {
                        selectedMap.remove(itemKey);
                        showGradeView(finalViewHolder, dictionaryCode, itemKey, false);
                    }
                    // The map is put back even when it was already stored, so a map created on a
                    // first click gets registered under the group code.
                    mSelectedMap.put(dictionaryCode, selectedMap);
                }
            }
        });
        //设置评级库存输入框是否显示/启用
        if (finalViewHolder != null && ("goodsTag").equals(dictionaryCode)) {
            if (mSelectedMap.containsKey(dictionaryCode)) {
                Map<String, String> goodsTagMap = mSelectedMap.get("goodsTag");
                if (goodsTagMap != null && goodsTagMap.containsKey("2")) {
                    showGradeView(finalViewHolder, dictionaryCode, "2", true);
                }
            } else {
                showGradeView(finalViewHolder, dictionaryCode, "2", false);
            }
        }
    }

    /**
     * 设置评级商品的信息
     */
    private void showGradeView(RecommendViewHolder holder, String dictionaryCode, String itemKey, boolean isAdd) {
        // Acts only in search mode, for goodsTag and key "2". It toggles the grade container and
        // then refills the three boxes from mGradeMap. Each box shows its bean's value and is
        // enabled, and watched, only when isEdit is true, so a fixed value is never written back
        // from the box. Other keys return before the boxes are touched.
        if (!("search").equals(mFilterType)) {
            return;
        }
        if (holder != null && ("goodsTag").equals(dictionaryCode)) {
            if (("2").equals(itemKey)) {
                holder.gradeContainer.setVisibility(isAdd ? View.VISIBLE : View.GONE);
            } else {
                return;
            }
            //初始化默认或者编辑后的输入框的值和是否启用
            if (mGradeMap == null || mGradeMap.isEmpty()) {
                return;
            }
            GradeInputBean goodsNameBean = mGradeMap.get("goodsName");
            GradeInputBean companyBean = mGradeMap.get("gradeCompany");
            GradeInputBean scoreBean = mGradeMap.get("gradeScore");
            if (goodsNameBean != null) {
                holder.goodsNameView.setText(goodsNameBean.gradeValue);
                holder.goodsNameView.setEnabled(goodsNameBean.isEdit);
                if (goodsNameBean.isEdit) {
                    setTextWatcher(holder.goodsNameView, "goodsName");
                }
            }
            if (companyBean != null) {
                holder.companyView.setText(companyBean.gradeValue);
                holder.companyView.setEnabled(companyBean.isEdit);
                if (companyBean.isEdit) {
                    setTextWatcher(holder.companyView, "gradeCompany");
                }
            }
            if (scoreBean != null) {
                holder.scoreView.setText(scoreBean.gradeValue);
                holder.scoreView.setEnabled(scoreBean.isEdit);
                if (scoreBean.isEdit) {
                    setTextWatcher(holder.scoreView, "gradeScore");
                }
            }
        }
    }

    /**
     * The current watcher is kept in the view's tag, so a rebind removes it before adding a new
     * one; without this, each bind would stack another watcher on the same recycled EditText. The
     * watcher writes text into mGradeMap only for a key already present there and marks that bean
     * editable.
     */
    private void setTextWatcher(EditText editText, final String key) {
        Object oldWatcher = editText.getTag();
        if (oldWatcher instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (mGradeMap != null && mGradeMap.containsKey(key)) {
                    GradeInputBean bean = mGradeMap.get(key);
                    // A key that maps to null gets a new bean, so the typed text is still stored.
                    if (bean == null) {
                        bean = new GradeInputBean();
                    }
                    bean.gradeValue = editable.toString();
                    bean.isEdit = true;
                    mGradeMap.put(key, bean);
                }
            }
        };
        editText.addTextChangedListener(watcher);
        editText.setTag(watcher);
    }

    /**
     * Returns the live map the adapter edits, not a copy; getGradeMap below does the same for
     * grade inputs.
     */
    public Map<String, Map<String, String>> getSelectMap() {
        return mSelectedMap;
    }

    public Map<String, GradeInputBean> getGradeMap() {
        return mGradeMap;
    }

    /**
     * Clears all selections and rebinds every row. When cancelling the grade is forbidden and
     * goodsTag holds "2", only that entry and its name are kept, and editable grade inputs are
     * blanked while fixed ones keep their values. For example, goodsTag {"1":A,"2":B} plus another
     * group becomes just goodsTag {"2":B}. If "2" is absent, everything is cleared and the grade
     * inputs are left alone.
     */
    public void reset() {
        //当禁止取消评级的时候，不能取消评级
        if (mIsForbidCancelGrade) {
            // The goodsTag map is read before the clear so that the same object can be trimmed and
            // put back.
            Map<String, String> goodsTagMap = mSelectedMap.get("goodsTag");
            mSelectedMap.clear();
            if (mIsForbidCancelGrade && goodsTagMap != null && goodsTagMap.containsKey("2")) {
                String gradeDicName = goodsTagMap.get("2");
                goodsTagMap.clear();
                goodsTagMap.put("2", gradeDicName);
                mSelectedMap.put("goodsTag", goodsTagMap);
                //清空可编辑的评级输入框的值
                if (mGradeMap != null && !mGradeMap.isEmpty()) {
                    GradeInputBean goodsNameBean = mGradeMap.get("goodsName");
                    GradeInputBean companyBean = mGradeMap.get("gradeCompany");
                    GradeInputBean scoreBean = mGradeMap.get("gradeScore");
                    if (goodsNameBean != null && goodsNameBean.isEdit) {
                        goodsNameBean.gradeValue = "";
                    }
                    if (companyBean != null && companyBean.isEdit) {
                        companyBean.gradeValue = "";
                    }
                    if (scoreBean != null && scoreBean.isEdit) {
                        scoreBean.gradeValue = "";
                    }
                }
            }
        } else {
            mSelectedMap.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 已选标签且评级公司或评级分数不可编辑时，禁止取消评级
     */
    private boolean checkGradeInfo() {
        // Returns true only when goodsTag has a non-empty selection (any key, not just "2") and
        // mGradeMap holds a non-editable company or score bean. For example, goodsTag {"2":X} with
        // gradeCompany isEdit false gives true, while both beans editable or both absent gives
        // false.
        Map<String, String> goodsTagMap = mSelectedMap.get("goodsTag");
        if (mSelectedMap.containsKey("goodsTag")) {
            if (goodsTagMap != null && !goodsTagMap.isEmpty() && (mGradeMap.containsKey("gradeCompany") || mGradeMap.containsKey("gradeScore"))) {
                GradeInputBean companyBean = mGradeMap.get("gradeCompany");
                GradeInputBean scoreBean = mGradeMap.get("gradeScore");
                if ((companyBean != null && !companyBean.isEdit) || (scoreBean != null && !scoreBean.isEdit)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A title plus a nested grid; the grid is set up to sit inside the outer list, with fixed
     * size, no nested scrolling, a 200-view cache and its own recycled pool.
     */
    static class NormalViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        RecyclerView recyclerView;

        NormalViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            recyclerView = itemView.findViewById(R.id.recycleView);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setItemViewCacheSize(200);
            recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        }
    }

    /**
     * Adds the grade container and the three inputs that showGradeView fills; its nested grid
     * keeps the default settings.
     */
    static class RecommendViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        RecyclerView recyclerView;
        View gradeContainer;
        EditText goodsNameView;
        EditText companyView;
        EditText scoreView;

        RecommendViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            recyclerView = itemView.findViewById(R.id.recycleView);

            gradeContainer = itemView.findViewById(R.id.ll_grade);
            goodsNameView = itemView.findViewById(R.id.et_goods_name);
            companyView = itemView.findViewById(R.id.et_company);
            scoreView = itemView.findViewById(R.id.et_score);
        }
    }

    /**
     * Has no title; its grid is set up the same way as NormalViewHolder's.
     */
    static class TradeViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        TradeViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycleView);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setItemViewCacheSize(200);
            recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        }
    }
}
