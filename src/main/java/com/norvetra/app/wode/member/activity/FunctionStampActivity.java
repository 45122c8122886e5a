/*
 * Lists the function coupons the user holds, loaded through a loader from
 * "/fbusiness/json/getMyFuncCouponInfo"; the same response supplies the bean total and bean price.
 * Tapping a row builds a single-coupon PayParameter and passes it to payFunc, which opens a
 * FixedPayOptions dialog for the FUNCTION_STAMPS module backed by PayPresenter. The screen closes
 * when a PayEvent with "paySuccess" arrives, when showPaySuccess reports a direct payment, or when
 * showPayResult gets "SUCCESS" after onResume re-queries the payment status. A link in the layout
 * opens the usage history in MyFuncCouponDetailsActivity.
 */
package com.norvetra.app.wode.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.base.loader.UserIdLoader;
import com.norvetra.app.event.PayEvent;
import com.norvetra.app.module.FixedPayOptions;
import com.norvetra.app.module.coupon.bean.FuncConponBean;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.module.pay.bean.PayResultBean;
import com.norvetra.app.pay.PayContract;
import com.norvetra.app.pay.PayPresenter;
import com.norvetra.app.pay.result.PayResultContract;
import com.norvetra.app.pay.result.SearchPayResultBean;
import com.norvetra.app.utils.ActivityUtils;
import com.norvetra.app.utils.CouponCodeEnum;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleViewWhite;
import com.norvetra.app.widgets.recyclerview.RecycleViewDivider;
import com.norvetra.app.yizhifu.PayModuleEnum;
import com.norvetra.app.yizhifu.YizhifuResultBean;
import com.norvetra.app.norvetra.bean.PayParameter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FunctionStampActivity extends BaseActivity implements PayContract.View, PayResultContract.View {

    private CustomTitleViewWhite mTitleView;
    private RecyclerView mRecyclerView;
    private FuncAdapter mAdapter;

    /**
     * Starts empty so the adapter can be attached before the network response; updateView later
     * passes the server's list to setNewData.
     */
    private List<FuncConponBean.ResultObjectBean.FuncListBean> mCouponList = new ArrayList<>();

    private PayPresenter mPayPresenter;
    /**
     * Null until the first successful load; payFunc passes whatever is here to the dialog.
     */
    private String mTotalBean;
    private String mBeanPrice;

    public static void start(Context context) {
        Intent intent = new Intent(context, FunctionStampActivity.class);
        // NEW_TASK lets callers start this screen from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBarBackground(R.color.whiteMain);
        setContentView(R.layout.activity_function_stamp);
        // Paired with the unregister in onDestroy so payment events reach this screen while it
        // exists.
        EventBus.getDefault().register(this);
        mPayPresenter = new PayPresenter(this, getSupportLoaderManager(), this);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so returning from the payment screen triggers
        // a status check.
        searchPayResult();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Object event){
        if(event instanceof PayEvent){
            if("paySuccess".equals(((PayEvent) event).getPayResult())){
                finish();
            }
        }
    }

    @Override
    protected void initView() {
        mTitleView = findViewById(R.id.titleView);
        mRecyclerView = findViewById(R.id.recy_function);
    }

    @Override
    protected void initData() {
        mAdapter = new FuncAdapter(mCouponList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // 设置RecyclerView 布局
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // 设置Adapter
        mRecyclerView.addItemDecoration(new RecycleViewDivider(0, 0, 0, 30));
        mRecyclerView.setAdapter(mAdapter);
        // restartLoader rather than initLoader makes each call issue a new request; the callback's
        // hashCode serves as a loader id that stays fixed for this instance.
        getSupportLoaderManager().restartLoader(mLoadFuncCallback.hashCode(), null, mLoadFuncCallback);
    }

    @Override
    protected void addListener() {
        mTitleView.setOnTitleViewListener(new CustomTitleViewWhite.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }
            @Override
            public void clickedRightButton() {
            }
        });

        // Opens the usage history on top of this screen.
        findViewById(R.id.tv_func_details).setOnClickListener(v->{
            MyFuncCouponDetailsActivity.start(this);
        });
    }

    private void updateView(FuncConponBean.ResultObjectBean resultObject) {
        // Stores the totals before replacing the rows so a tap on the new rows sees the matching
        // price data.
        mTotalBean = String.valueOf(resultObject.totalBean);
        mBeanPrice = resultObject.beanPrice;
        mAdapter.setNewData(resultObject.funcList);
    }

    /**
     * Inner rather than static because row clicks call payFunc and formatting calls getString on
     * the activity.
     */
    class FuncAdapter extends BaseQuickAdapter<FuncConponBean.ResultObjectBean.FuncListBean, BaseViewHolder> {
        FuncAdapter(List<FuncConponBean.ResultObjectBean.FuncListBean> data) {
            super(R.layout.item_function_list_management, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, FuncConponBean.ResultObjectBean.FuncListBean item) {
            ImageView iconView = helper.getView(R.id.iv_coupon_icon);
            iconView.setImageResource(CouponCodeEnum.findOne(item.codeX).iconId);

            helper.setText(R.id.tv_coupon_title, item.title);

            String couponNumberText = String.format(FunctionStampActivity.this.getString(R.string.str_func_coupon_reminder_num), item.count);
            // The count inside the formatted reminder text is restyled at 16sp in its own color;
            // the price below gets the same treatment in red.
            CharSequence couponAppearanceSpan = ScreenUtil.setTextAppearanceSpan(FunctionStampActivity.this, couponNumberText, item.count, 0, R.dimen.sp_16, R.color.color_E8C58E);
            helper.setText(R.id.tv_coupon_number, couponAppearanceSpan);

            CharSequence priceAppearanceSpan = ScreenUtil.setTextAppearanceSpan(FunctionStampActivity.this, item.priceText, item.price, 1, R.dimen.sp_16, R.color.redMain);
            helper.setText(R.id.tv_coupon_price, priceAppearanceSpan);

            helper.setText(R.id.tv_coupon_desc, item.content);
            // Every tap buys one coupon: the count is fixed at 1, and payFunc takes title, code,
            // count and price from the parameter.
            helper.itemView.setOnClickListener(v -> {
                PayParameter parameter = new PayParameter();
                parameter.setTitle(item.title);
                parameter.setPrice(item.price);
                parameter.setCode(item.codeX);
                parameter.setCouponCount(1);
                parameter.setCtype("dg");
                payFunc(parameter);
            });
        }
    }

    private YBLoaderCallbacks<String> mLoadFuncCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new UserIdLoader(FunctionStampActivity.this,"/fbusiness/json/getMyFuncCouponInfo");
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String result) {
            // The generic data error is shown when the body is empty or parsing throws (a null
            // parsed object throws on data.code and lands here too); a parsed response whose code
            // is not 10000 shows the server's message instead.
            String msg = FunctionStampActivity.this.getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(result)) {
                try {
                    FuncConponBean data = new Gson().fromJson(result, FuncConponBean.class);
                    // Code 10000 marks success; the early return skips the toast.
                    if (10000 == data.code) {
                        updateView(data.resultObject);
                        return;
                    }
                    msg = data.message;
                } catch (Exception e) {
                }
            }

            ToastUtil.showToast(msg);
        }
    };


    private void payFunc(PayParameter parameter){
        // Uses the totals cached by updateView, so correct prices depend on the loader having
        // finished.
        FixedPayOptions fixedPayOptions = new FixedPayOptions.Builder(FunctionStampActivity.this, mPayPresenter)
                .setPayModule(PayModuleEnum.FUNCTION_STAMPS.value)
                .setCouponType(parameter.getCode())
                .setTotalBean(mTotalBean)
                .setCouponInfo(parameter.getTitle(), parameter.getCouponCount(), parameter.getPrice(), mBeanPrice)
                .build();
        fixedPayOptions.show();
    }


    @Override
    public void showPayError(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showPaySuccess(PayResultBean payResultBean) {
        finish();
    }

    @Override
    public void showPaySuccess(YizhifuResultBean.ResultObjectBean resultObjectBean) {
        // Records the module and trade number in inherited fields before handing off to the
        // payment screen.
        mPayModule = resultObjectBean.getCtype();
        mPayOutTradeNo = resultObjectBean.getOutTradeNo();
        ActivityUtils.startPayByYizhifu(FunctionStampActivity.this, resultObjectBean);
    }

    @Override
    public void showPayResult(SearchPayResultBean.ResultObjectBean result) {
        super.showPayResult(result);
        // Any result other than exactly "SUCCESS", including null, keeps the screen open and asks
        // the user to retry.
        if("SUCCESS".equals(result.getResult())){
            finish();
        }else{
            ToastUtil.showToast("支付失败，请重试");
        }
    }
}
