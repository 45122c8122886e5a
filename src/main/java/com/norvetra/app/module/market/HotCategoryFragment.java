package com.norvetra.app.module.market;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.content.Loader;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseFragment;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.market.bean.HotCategoryBean;
import com.norvetra.app.module.market.loader.HotCategoryLoader;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.utils.Constants;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.norvetra.activity.MarketOrBuySellSearchActivity;
import com.norvetra.app.norvetra.activity.MyMessageActivity2;
import com.norvetra.app.norvetra.widget.LimitDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HotCategoryFragment extends BaseFragment implements View.OnClickListener {

    private TabLayout mTabLayout;
    private SharePreManager mSharePreManager = SharePreManager.getInstance();
    private TextView mUnreadCountView;
    private List<HotCategoryBean.ResultListBean> mHotCategoryList = new ArrayList<>();
    private String mCurrentCategoryId;
    private boolean hasLoadedData = false;
    private boolean isVisibleToUser = false;
    private boolean isCreated = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot_category,container,false);
        mTabLayout = view.findViewById(R.id.tab_layout);
        bindTabListener();
        return view;
    }

    @Override
    protected void initView() {
        findViewById(R.id.ll_search).setOnClickListener(this);
        mUnreadCountView = (TextView) findViewById(R.id.tv_unread);
        findViewById(R.id.ll_message).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_search:    //搜索
                toSearchActivity();
                break;
            case R.id.ll_message:   //消息
                toMessageActivity();
                break;
        }
    }

    private void loadData(){
        getSupportLoaderManager().restartLoader(mLoadHotCategoryCallback.hashCode(),
                null, mLoadHotCategoryCallback);
    }

    private void tryLoadData(){
        if(!hasLoadedData && isVisibleToUser && isCreated){
            loadData(); //加载热门分类
            loadUnreadMessageCount();   //加载未读消息
            hasLoadedData = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        this.isVisibleToUser = isVisibleToUser;

        if(isCreated && isVisibleToUser){
            tryLoadData();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        isCreated = true;

        tryLoadData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void updateUnreadMessageCountView(int count1, int count2, int count3) {
        int totalCount = count1 + count2 + count3;
        if (totalCount == 0) {
            mUnreadCountView.setText("");
            mUnreadCountView.setVisibility(View.GONE);
        } else {
            mUnreadCountView.setVisibility(View.VISIBLE);
            String unreadStr = totalCount > 99 ? String.valueOf(99).concat("+") : String.valueOf(totalCount);
            mUnreadCountView.setText(unreadStr);
        }
    }

    private void toSearchActivity(){
        if(!mSharePreManager.getUserIsLogin()){
            new LimitDialog(Objects.requireNonNull(getActivity())).Builder().show();
            return;
        }
        if (TextUtils.isEmpty(mSharePreManager.getSearchLimit()) || "N".equals(mSharePreManager.getSearchLimit())) {
            Intent intent = new Intent(getActivity(), MarketOrBuySellSearchActivity.class);
            intent.putExtra("from", Constants.SBUY);
            Objects.requireNonNull(getActivity()).startActivity(intent);
        } else {
            if(mSharePreManager.getUserIsLogin()){
                //是否登录身份、认证信息、发布权限在这里做判断
                if (Utils.isAuthedOrPost() == false) {
                    new LimitDialog(Objects.requireNonNull(getActivity())).Builder().show();
                } else {
                    Intent intent = new Intent(getActivity(), MarketOrBuySellSearchActivity.class);
                    intent.putExtra("from", Constants.SBUY);
                    Objects.requireNonNull(getActivity()).startActivity(intent);
                }
            }else{
                new LimitDialog(Objects.requireNonNull(getActivity())).Builder().show();
            }
        }
    }

    private void toMessageActivity(){
        if(mSharePreManager.getUserIsLogin()){
            Intent intent = new Intent(getActivity(), MyMessageActivity2.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Objects.requireNonNull(getActivity()).startActivity(intent);
        }else{
            new LimitDialog(Objects.requireNonNull(getActivity())).Builder().show();
        }
    }

    private YBLoaderCallbacks<String> mLoadHotCategoryCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new HotCategoryLoader(getActivity(),"/trade/json/obtainHotCategoryTag");
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if(!TextUtils.isEmpty(data)){
                try{
                    Gson gson = new Gson();
                    HotCategoryBean bean = gson.fromJson(data, HotCategoryBean.class);
                    if(bean.code == 10000){
                        List<HotCategoryBean.ResultListBean> list = bean.resultList;
                        if(list != null && list.size() > 0 && isAdded()){

                            mHotCategoryList.clear();
                            mHotCategoryList.addAll(list);

                            mTabLayout.removeAllTabs();

                            for(HotCategoryBean.ResultListBean mBean : mHotCategoryList){
                                mTabLayout.addTab(mTabLayout.newTab().setText(mBean.shortName));
                            }

                            mCurrentCategoryId = "";
                            mTabLayout.selectTab(mTabLayout.getTabAt(0));
                        }
                    }
                }catch(Exception e){
                }
            }
        }
    };

    private void bindTabListener(){
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                HotCategoryBean.ResultListBean bean = mHotCategoryList.get(tab.getPosition());
                switchGoodsFragment(bean);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void switchGoodsFragment(HotCategoryBean.ResultListBean bean){
        if(bean.marketId.equals(mCurrentCategoryId)){
            return;
        }
        mCurrentCategoryId = bean.marketId;
        MarketDetailsFragment detailsFragment = MarketDetailsFragment.newInstance(bean.cateTag,bean.marketId,"t");
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_container,detailsFragment);
        fragmentTransaction.commitAllowingStateLoss();

    }
}
