/*
 * Builds a horizontal row of quick-filter chips and a "more filters" dialog from a JSON filter
 * config, and reports each change of selection to a listener. The expected order is: constructor,
 * optionally setGradeInfo and setOnSelectedCompleteListener, then load. load parses the JSON and
 * wires the chip adapter and the switch button. The chip adapter owns the live selection map
 * (group code to data code to data name). The dialog receives that same map and the grade map, and
 * its results replace both before onCompleteCallback forwards them.
 */
package com.norvetra.app.module.filter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.widgets.dialog.BaseDialog;
import com.norvetra.app.widgets.dialog.BuySellFilterDialog;
import com.norvetra.app.norvetra.bean.PayParameter;
import com.norvetra.app.norvetra.flowutil.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickFilter {
    private Context mContext;
    private QuicklyFilterAdapter mQuicklyFilterAdapter;
    private RecyclerView mFilterRecyclerView;
    private String mFilterJson;
    private String mFilterType;
    private BuySellFilterBean mFilterBean;
    private OnSelectedCompleteListener mListener;
    /**
     * Keys are "goodsName", "gradeCompany" and "gradeScore". Each bean's isEdit flag is set when
     * the value given to setGradeInfo was empty. The dialog path replaces the whole map.
     */
    private Map<String, GradeInputBean> mGradeMap = new HashMap<>();
    private String mGradeCompany, mGradeScore;
    private View mRootView;

    public QuickFilter(Context context, View rootView, String filterType, String filterJson) {
        this.mContext = context;
        this.mRootView = rootView;
        this.mFilterType = filterType;
        this.mFilterJson = filterJson;
    }

    /**
     * 设置筛选完成的监听接口
     */
    public void setOnSelectedCompleteListener(OnSelectedCompleteListener listener) {
        this.mListener = listener;
    }

    /**
     * Must run before load, because initQuicklyFilter reads company and score to decide whether
     * the goodsTag "2" chip starts selected and locked.
     */
    public void setGradeInfo(String gradeName, String gradeCompany, String gradeScore) {
        this.mGradeCompany = gradeCompany;
        this.mGradeScore = gradeScore;

        mGradeMap.put("goodsName", new GradeInputBean(gradeName, TextUtils.isEmpty(gradeName)));
        mGradeMap.put("gradeCompany", new GradeInputBean(mGradeCompany, TextUtils.isEmpty(mGradeCompany)));
        mGradeMap.put("gradeScore", new GradeInputBean(mGradeScore, TextUtils.isEmpty(mGradeScore)));

    }

    /**
     * 加载筛选的主入口方法
     */
    public void load() {
        init(); //初始化筛选
    }

    public void update(boolean show) {
        mRootView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Clears the selection map in place, so any holder of the same map object sees it empty, then
     * redraws the chips. The listener is not notified. Before load, or after a failed parse, the
     * adapter is null and nothing happens.
     */
    public void reset() {
        if (mQuicklyFilterAdapter != null) {
            Map<String, Map<String, String>> map = mQuicklyFilterAdapter.getSelectedMap();
            if (map != null) {
                map.clear();
            } else {
                map = new HashMap<>();
            }
            mQuicklyFilterAdapter.updateSelected(map);
        }
    }

    private void init() {

        mFilterRecyclerView = mRootView.findViewById(R.id.filter_recyclerview);

        String filterString = mFilterJson;

        // A parse failure is swallowed and leaves mFilterBean null, so neither the chip row nor
        // the switch button is set up.
        try {
            Gson gson = new Gson();
            mFilterBean = gson.fromJson(filterString, BuySellFilterBean.class);
        } catch (Exception e) {
        }

        if (mFilterBean != null) {
            if ("list".equals(mFilterType)) {
                mRootView.findViewById(R.id.v).setVisibility(View.VISIBLE);
            }
            //初始化加载快速筛选
            initQuicklyFilter();
            //初始化更多筛选
            initMoreFilter();
        }

    }

    /**
     * 筛选完成回调
     */
    private void onCompleteCallback(Map<String, Map<String, String>> selectedMap, Map<String, GradeInputBean> gradeMap) {
        if (mListener != null) {
            // When the goodsTag group lacks "2", every grade bean with isEdit set has its value
            // blanked before reporting. With beans from setGradeInfo, this blanks exactly the
            // fields that were given no value.
            if (null != mGradeMap && !mGradeMap.isEmpty() && selectedMap != null) {
                Map<String, String> tagMap = selectedMap.get("goodsTag");
                if (tagMap == null || !tagMap.containsKey("2")) {
                    GradeInputBean goodsNameBean = mGradeMap.get("goodsName");
                    GradeInputBean gradeCompanyBean = mGradeMap.get("gradeCompany");
                    GradeInputBean gradeScoreBean = mGradeMap.get("gradeScore");
                    if (goodsNameBean != null && goodsNameBean.isEdit) {
                        goodsNameBean.gradeValue = "";
                    }
                    if (gradeCompanyBean != null && gradeCompanyBean.isEdit) {
                        gradeCompanyBean.gradeValue = "";
                    }
                    if (gradeScoreBean != null && gradeScoreBean.isEdit) {
                        gradeScoreBean.gradeValue = "";
                    }
                }
            }
            // gradeMap and mGradeMap are the same object on both call paths. Chip taps pass
            // mGradeMap, and the dialog callback assigns mGradeMap before calling here.
            mListener.onSelectedComplete(selectedMap, gradeMap);
        }
    }

    /**
     * 初始化加载快速筛选
     */
    private void initQuicklyFilter() {
        //快速选择的筛选数据
        Map<String, Map<String, String>> selectedMap = new HashMap<>();
        boolean isSolidCate = false;//判断是否是标准件进行显示,默认不是显示
        // Either value alone is enough. For example, company "X" with an empty score gives
        // selectedMap {goodsTag: {"2": ""}} and isSolidCate true, which the adapter uses to ignore
        // taps on that chip.
        if ((!TextUtils.isEmpty(mGradeCompany)) || !TextUtils.isEmpty(mGradeScore)) {
            Map<String, String> gradeTagMap = new HashMap<>();
            gradeTagMap.put("2", "");
            selectedMap.put("goodsTag", gradeTagMap);
            isSolidCate = true;
        }
        //初始化筛选筛选控件
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mFilterRecyclerView.setLayoutManager(linearLayoutManager);
        mFilterRecyclerView.addItemDecoration(new SpaceItemDecoration(15, 15));
        mFilterRecyclerView.setHasFixedSize(true);
        mQuicklyFilterAdapter = new QuicklyFilterAdapter(reorganizeQuicklyFilterData(), selectedMap, isSolidCate);
        mFilterRecyclerView.setAdapter(mQuicklyFilterAdapter);
        // Each chip tap reports the adapter's live selection map together with the current grade
        // map.
        mQuicklyFilterAdapter.setOnQuicklySelectedListener(selectMap -> onCompleteCallback(selectMap, mGradeMap));
    }

    /**
     * 初始化加载更多筛选
     */
    private void initMoreFilter() {
        // Wired only after initQuicklyFilter has run, so the dialog finds a non-null adapter and a
        // non-null mFilterBean.
        mRootView.findViewById(R.id.tv_switch_view).setOnClickListener(v -> loadMoreFilterDialog());
    }

    /**
     * 加载更多筛选的弹窗
     */
    private void loadMoreFilterDialog() {
        // The dialog is handed the adapter's selection map object itself, not a copy made here.
        BaseDialog filterDialog = new BuySellFilterDialog(mContext, mFilterType, mQuicklyFilterAdapter.getSelectedMap(), mGradeMap);
        PayParameter parameter = new PayParameter();
        List<BuySellFilterBean.InnerListBean> innerBeans = mFilterBean.getInnerList();
        if (innerBeans != null) {
            parameter.setFilterBeanList(innerBeans);
        }
        filterDialog.showDialog(parameter);
        // On confirm, the dialog's maps replace the chip selection and the grade map before the
        // listener hears about them. This keeps the row, later dialogs and reset working on the
        // same state.
        filterDialog.setOnSelectedFilterCompleteListener((selectedMap, gradeMap) -> {
            mQuicklyFilterAdapter.updateSelected(selectedMap);
            mGradeMap = gradeMap;
            onCompleteCallback(selectedMap, gradeMap);
        });
    }

    /**
     * 整理快速筛选的数据
     *
     * @return 返回重新整理的快速筛选的数据
     */
    private List<QuicklyFilterBean> reorganizeQuicklyFilterData() {
        // Flattens each outer group into one chip per dictionary entry, and each chip carries its
        // group's name, code and select type. Groups without entries add nothing. For example,
        // group A with 2 entries and group B with 3 give 5 chips, with A's first.
        List<QuicklyFilterBean> mFilterList = new ArrayList<>();
        List<BuySellFilterBean.OuterListBean> outerListBeans = mFilterBean.getOuterList();
        if (null == outerListBeans || outerListBeans.size() <= 0) return mFilterList;
        for (BuySellFilterBean.OuterListBean outerListBean : outerListBeans) {
            String dictName = outerListBean.getDictionaryName();
            String dictCode = outerListBean.getDictionaryCode();
            String selectType = outerListBean.getSelectType();
            List<BuySellFilterBean.OuterListBean.ListDicBeanX> listDicBeans = outerListBean.getListDic();
            if (listDicBeans == null || listDicBeans.size() <= 0) continue;
            for (BuySellFilterBean.OuterListBean.ListDicBeanX dicBeanX : listDicBeans) {
                mFilterList.add(new QuicklyFilterBean(dictName, dictCode, selectType, dicBeanX.getDataName(), dicBeanX.getDataCode()));
            }
        }

        return mFilterList;
    }
}
