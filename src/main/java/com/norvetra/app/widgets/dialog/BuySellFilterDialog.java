/*
 * Shows a filter sheet whose rows come from the parameter's filter bean list. BuySellFilterAdapter
 * renders them together with the caller's selected-value map and grade map. OK only dismisses the
 * dialog, and reset is handed to the adapter. The selections are delivered through the dismiss
 * listener set in fixedSoftKeyBoard, so they reach mSelectedFilterCompleteListener each time the
 * dialog is dismissed. mFilterType picks the window height.
 */
package com.norvetra.app.widgets.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.module.filter.BuySellFilterAdapter;
import com.norvetra.app.module.filter.GradeInputBean;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.norvetra.flowutil.SpaceItemDecoration;

import java.util.Map;

public class BuySellFilterDialog extends BaseDialog implements View.OnClickListener{

    private String mFilterType;
    private BuySellFilterAdapter mFilterAdapter;
    private Map<String, Map<String,String>> mSelectedMap;
    private Map<String, GradeInputBean> mGradeMap;

    public BuySellFilterDialog(Context context, String filterType, Map<String, Map<String, String>> map, Map<String, GradeInputBean> gradeMap) {
        super(context);
        this.mFilterType = filterType;
        this.mSelectedMap = map;
        this.mGradeMap = gradeMap;
    }

    @Override
    protected int getDialogLayoutId() {
        return R.layout.layout_dialog_buysell_filter;
    }

    @Override
    protected void initView(View parentView) {
        // The base button is hidden and clickConfirmButton is left empty. This layout's own tv_ok
        // and tv_reset take over the confirm and reset roles.
        mButtonView.setVisibility(View.GONE);
        RecyclerView rvFilter = parentView.findViewById(R.id.rv_filter);
        LinearLayoutManager llFilter = new LinearLayoutManager(mContext);
        llFilter.setOrientation(LinearLayoutManager.VERTICAL);//纵向
        rvFilter.setLayoutManager(llFilter);
        rvFilter.addItemDecoration(new SpaceItemDecoration(15,15));
        rvFilter.setHasFixedSize(true);
        rvFilter.setNestedScrollingEnabled(false);
        // Keeps up to 200 off-screen rows in the view cache, so scrolling back does not rebind
        // them. The fresh pool keeps this list's recycled views out of any shared pool.
        rvFilter.setItemViewCacheSize(200);
        rvFilter.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        mFilterAdapter = new BuySellFilterAdapter(mContext,mParameter.getFilterBeanList(),mFilterType,mSelectedMap, mGradeMap);
        rvFilter.setAdapter(mFilterAdapter);

        TextView tvOk = parentView.findViewById(R.id.tv_ok);
        tvOk.setSelected(true);
        tvOk.setOnClickListener(this);
        TextView tvReset = parentView.findViewById(R.id.tv_reset);
        tvReset.setOnClickListener(this);
        setCloseIconAttr();
    }

    private void setCloseIconAttr() {
        int dp12 = Utils.dp2px(mContext,12);
        mCloseView.setPadding(dp12,dp12,dp12,Utils.dp2px(mContext,4));
        mCloseView.setImageResource(R.drawable.ic_close);
    }

    @Override
    protected void setWindowHeight(WindowManager.LayoutParams lp) {
        // "search" gives three quarters of the screen height, multiplied before the integer
        // division (for example 2400 px becomes 1800). "list" gives 418 dp. Any other type leaves
        // lp.height as it was passed in.
        if ("search".equals(mFilterType)){
            lp.height = ScreenUtil.getScreenHeight(mContext) * 3/4;
        }else if ("list".equals(mFilterType)){
            lp.height = Utils.dp2px(mContext,418);
        }
    }

    @Override
    protected void clickConfirmButton() {
    }

    @Override
    protected void fixedSoftKeyBoard() {
        if (mAlertDialog.getWindow()!=null){
            // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window bring up the soft keyboard for
            // inputs inside the adapter rows.
            mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        // 筛选结果在弹窗关闭时回调
        mAlertDialog.setOnDismissListener(dialog -> actionButton());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_ok:
                // Dismissing is all OK does; the dismiss listener then reports the selections.
                mAlertDialog.dismiss();
                break;
            case R.id.tv_reset:
                mFilterAdapter.reset();//重置
                break;
        }
    }

    private void actionButton(){
        //选中的items
        Map<String, Map<String,String>> selectedMap = mFilterAdapter.getSelectMap();
        // Reads the maps from the adapter, not the constructor fields. The listener therefore gets
        // whatever the adapter holds at dismissal, including the result of a reset.
        Map<String, GradeInputBean> gradeMap = mFilterAdapter.getGradeMap();
        if (mSelectedFilterCompleteListener != null){
            mSelectedFilterCompleteListener.onSelectedComplete(selectedMap,gradeMap);
        }
    }
}
