/*
 * A bottom-anchored dialog that picks a market in three levels: one radio button per primary
 * entry, a horizontal list of that entry's secondary catalogs, and a wheel of the chosen catalog's
 * markets. onCreate builds the views, radio buttons, list and wheel in that order, then loads the
 * first entry, because the radio listener and loadDefaultData both need mCatalogAdapter and the
 * wheel to exist. Every change of primary or secondary choice rebuilds the wheel through
 * updateWheelViewData, which resets selectedMarket to the first market, or to null. Confirm passes
 * the adapter's selected catalog and selectedMarket to the listener only when both are set, then
 * dismisses.
 */
package com.norvetra.app.module.mall;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.adapter.WheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.norvetra.app.R;
import com.norvetra.app.module.mall.adapter.MallReleaseCatalogAdapter;
import com.norvetra.app.module.mall.bean.MallMultiCatalogBean;
import com.norvetra.app.module.mall.linearLayout.CenterLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class MallMultiCatalogDialogOptions extends Dialog {
    private RadioGroup mCateRadioGroup;
    private RecyclerView mCatalogRecyclerView;
    private WheelView wheelViewTertiary;
    private TextView tvCancel;
    private TextView tvConfirm;
    private MallReleaseCatalogAdapter mCatalogAdapter;
    /**
     * Primary entries indexed by radio button id, so a checked id is also a list index.
     */
    private List<MallMultiCatalogBean.ResultObjectBean> primaryData;
    private OnMarketSelectedListener listener;
    
    // 保存选中的三级市场
    private MallMultiCatalogBean.ResultObjectBean.CatalogBean.MarketBean selectedMarket = null;
    
    /**
     * Kept so scrollToCenter can call the same manager the list was given.
     */
    private CenterLinearLayoutManager categoryLayoutManager = null;
    
    // 三级数据源
    private List<String> tertiaryTitleList = new ArrayList<>();
    /**
     * Parallel to tertiaryTitleList: the title at index i names the market at index i, and the
     * wheel's index selects from here.
     */
    private List<MallMultiCatalogBean.ResultObjectBean.CatalogBean.MarketBean> tertiaryDataList = new ArrayList<>();

    /**
     * Receives the secondary catalog and market chosen when confirm is tapped.
     */
    public interface OnMarketSelectedListener {
        void onMarketSelected(MallMultiCatalogBean.ResultObjectBean.CatalogBean secondaryCategory, MallMultiCatalogBean.ResultObjectBean.CatalogBean.MarketBean tertiaryCategory);
    }

    MallMultiCatalogDialogOptions(@NonNull Context context, List<MallMultiCatalogBean.ResultObjectBean> primaryData) {
        super(context);
        this.primaryData = primaryData;
    }

    void setOnMarketSelectedListener(OnMarketSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bottom gravity, full width and wrap-content height dock the dialog to the screen's
        // bottom edge, and the transparent window background leaves only the layout's own drawing
        // visible.
        setContentView(R.layout.mall_dialog_wheel_bottom);
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        initViews();
        // 动态添加RadioButton
        addDynamicRadioButtons(primaryData);
        setupSecondary();
        setupWheelView();
        // 默认选中第一个RadioButton并加载其数据
        loadDefaultData();
        tvCancel.setOnClickListener(v -> dismiss());
        // With no market loaded, for example when the current catalog has no markets, confirm only
        // dismisses.
        tvConfirm.setOnClickListener(v -> {
            if (selectedMarket != null && listener != null) {
                listener.onMarketSelected(mCatalogAdapter.getSelectedCatalogBean(), selectedMarket);
            }
            dismiss();
        });
    }

    private void initViews() {
        mCateRadioGroup = findViewById(R.id.rg_market_cate_control);
        mCatalogRecyclerView = findViewById(R.id.rvSecondary);
        wheelViewTertiary = findViewById(R.id.wheelViewTertiary);
        tvCancel = findViewById(R.id.tvCancel);
        tvConfirm = findViewById(R.id.tvConfirm);
    }

    private void addDynamicRadioButtons(List<MallMultiCatalogBean.ResultObjectBean> data) {
        mCateRadioGroup.removeAllViews(); // 避免重复添加
        if (data == null) return;
        int count = data.size();
        for (int i = 0; i < count; i++) {
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_market_cate_segment_radio, mCateRadioGroup, false);
            RadioButton rb = view.findViewById(R.id.rb_dynamic);
            // The id is the index, so the third button gets id 2 and the listener below reads
            // data.get(2).catalog.
            rb.setId(i);
            rb.setText(data.get(i).tagName);
            // Only the first button starts checked.
            rb.setChecked(i == 0);
            mCateRadioGroup.addView(rb);
        }
        // 监听切换
        mCateRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Switching the primary entry selects its first catalog and loads that catalog's
            // markets, while an entry without catalogs empties both the list and the wheel.
            List<MallMultiCatalogBean.ResultObjectBean.CatalogBean> mCatalog = data.get(checkedId).catalog;
            // 更新二级分类列表
            if (mCatalog != null && !mCatalog.isEmpty()) {
                mCatalogAdapter.setNewData(mCatalog);
                mCatalogAdapter.setSelectedPosition(0);
                // 更新三级数据源
                updateWheelViewData(mCatalog.get(0));
            } else {
                mCatalogAdapter.setNewData(new ArrayList<>());
                updateWheelViewData(null);
            }
        });
    }

    private void setupSecondary() {
        // Horizontal and not reversed, so secondary catalogs scroll sideways in list order.
        categoryLayoutManager = new CenterLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mCatalogRecyclerView.setLayoutManager(categoryLayoutManager);
        mCatalogAdapter = new MallReleaseCatalogAdapter(getContext());
        mCatalogRecyclerView.setAdapter(mCatalogAdapter);

        // A tap rebuilds the wheel for the tapped catalog and scrolls the list toward it, and the
        // size check skips a position outside the adapter's current list.
        mCatalogAdapter.setOnItemClickListener(position -> {
            List<MallMultiCatalogBean.ResultObjectBean.CatalogBean> mCatalog = mCatalogAdapter.getResultList();
            // 更新三级数据源
            if (mCatalog != null && position < mCatalog.size()) {
                updateWheelViewData(mCatalog.get(position));
            }
            scrollToCenter(position);
        });
    }

    /**
     * With no primary data it returns early: the list stays empty, the wheel has no adapter and
     * selectedMarket stays null. Otherwise it loads the first entry's catalogs itself instead of
     * waiting for the checked-change listener.
     */
    private void loadDefaultData() {
        if (primaryData == null || primaryData.isEmpty()) return;
        mCateRadioGroup.check(0);
        List<MallMultiCatalogBean.ResultObjectBean.CatalogBean> mCatalog = primaryData.get(0).catalog;
        // 更新二级分类列表
        if (mCatalog != null && !mCatalog.isEmpty()) {
            mCatalogAdapter.setNewData(mCatalog);
            mCatalogAdapter.setSelectedPosition(0);
            // 初始化时更新三级数据源
            updateWheelViewData(mCatalog.get(0));
        }
    }
    
    /**
     * 更新三级选择器的数据源
     */
    private void updateWheelViewData(@Nullable MallMultiCatalogBean.ResultObjectBean.CatalogBean catalogBean) {
        // The empty case installs a zero-item adapter so no titles from the previous catalog
        // remain, and clears selectedMarket so confirm reports nothing.
        if (catalogBean == null || catalogBean.market == null || catalogBean.market.isEmpty()) {
            // 清空数据
            tertiaryTitleList.clear();
            tertiaryDataList.clear();
            wheelViewTertiary.setAdapter(new WheelAdapter<String>() {
                @Override
                public String getItem(int index) {
                    return "";
                }
    
                @Override
                public int getItemsCount() {
                    return 0;
                }
    
                @Override
                public int indexOf(String item) {
                    return -1;
                }
            });
            selectedMarket = null;
            return;
        }
        
        // 更新三级数据源
        tertiaryTitleList.clear();
        tertiaryDataList.clear();
        
        // Markets [A, B, C] give titles ["A", "B", "C"], and wheel index 1 then maps to market B.
        for (MallMultiCatalogBean.ResultObjectBean.CatalogBean.MarketBean market : catalogBean.market) {
            String title = market.title;
            tertiaryTitleList.add(title);
            tertiaryDataList.add(market);
        }
        
        // 更新WheelView适配器
        wheelViewTertiary.setAdapter(new WheelAdapter<String>() {
            @Override
            public int getItemsCount() {
                return tertiaryTitleList.size();
            }

            @Override
            public String getItem(int index) {
                // An index outside the list yields an empty title.
                if (index >= 0 && index < tertiaryTitleList.size()) {
                    return tertiaryTitleList.get(index);
                }
                return "";
            }

            @Override
            public int indexOf(String o) {
                return tertiaryTitleList.indexOf(o);
            }
        });
        
        // 重置选中位置到第一项
        wheelViewTertiary.setCurrentItem(0);
        // 更新选中的市场
        if (!tertiaryDataList.isEmpty()) {
            // Because the wheel is reset to item 0, the first market is taken as selected at once
            // and no selection event is needed.
            selectedMarket = tertiaryDataList.get(0);
        }
    }

    private void setupWheelView() {
        // 基础样式
        wheelViewTertiary.setCyclic(false);
        wheelViewTertiary.setDividerColor(getContext().getResources().getColor(R.color.divideColor));
        wheelViewTertiary.setDividerType(WheelView.DividerType.FILL);
        wheelViewTertiary.setLineSpacingMultiplier(2.0f);
        wheelViewTertiary.setTextSize(getContext().getResources().getDimension(R.dimen.sp_7));
        wheelViewTertiary.setTextColorOut(getContext().getResources().getColor(R.color.color_C5C5C5));
        wheelViewTertiary.setTextColorCenter(getContext().getResources().getColor(R.color.textColor));
        wheelViewTertiary.setBackgroundColor(Color.WHITE);
        
        // An index outside tertiaryDataList leaves the previous market selected.
        wheelViewTertiary.setOnItemSelectedListener(index -> {
            if (index >= 0 && index < tertiaryDataList.size()) {
                selectedMarket = tertiaryDataList.get(index);
            }
        });
    }

    /**
     * Passes a null RecyclerView state and relies on categoryLayoutManager for the scroll
     * behaviour.
     */
    private void scrollToCenter(int position) {
        categoryLayoutManager.smoothScrollToPosition(mCatalogRecyclerView, null, position);
    }
}
