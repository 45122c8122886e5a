/*
 * An activity that hands its layout, data loading, listeners, clicks, activity results and
 * teardown to a CartModule, which CartModuleCreator picks from the "type" extra. The two start
 * overloads build the launching intent. One passes a batch id and a count as plain extras; the
 * other packs a DataListBean list and the order totals into a Bundle. onCreate must create and
 * init the module before initView, initData and addListener, because each of these only forwards
 * to it. On every resume the module supplies the pay module and out trade number, which are copied
 * into inherited fields before searchPayResult runs.
 */
package com.norvetra.app.module.cart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.module.cart.bean.DataListBean;
import com.norvetra.app.module.cart.mode.CartModule;
import com.norvetra.app.module.cart.mode.CartModuleCreator;
import com.norvetra.app.module.publish.mode.bean.PayResultSearchMode;
import com.norvetra.app.pay.result.SearchPayResultBean;
import com.norvetra.app.utils.StatusBarUtils;

import java.io.Serializable;
import java.util.List;

public class ShoppingCartUnpaidOrderActivity extends BaseActivity implements View.OnClickListener {

    private int EDGE = 0;

    /**
     * The values go straight onto the intent. getExtras in onCreate still finds "type", because
     * intent extras and putExtras share one Bundle.
     */
    public static void start(Context context, String type, String batchId, String totalNum) {
        Intent intent = new Intent(context, ShoppingCartUnpaidOrderActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("batchId", batchId);
        intent.putExtra("totalNum", totalNum);
        context.startActivity(intent);
    }

    public static void start(Context context, String type, List<DataListBean> list, String totalNum, String totalAmount,
                             String totalGoods, String totalPostage, String totalBond, boolean isOnlyBond) {
        Intent intent = new Intent(context, ShoppingCartUnpaidOrderActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("type", type);
        // The cast throws ClassCastException when the caller's List implementation is not
        // Serializable, for example a list returned by Arrays.asList wrapped in an unmodifiable
        // view.
        bundle.putSerializable("list", (Serializable) list);
        bundle.putString("totalNum", totalNum);
        bundle.putString("totalAmount", totalAmount);
        bundle.putString("totalGoods", totalGoods);
        bundle.putString("totalPostage", totalPostage);
        bundle.putString("totalBond", totalBond);
        bundle.putBoolean("isOnlyBond", isOnlyBond);
        // putExtras merges these keys into the same extras that already hold "type".
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private CartModule mCartModule;
    private String mBatchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shopping_cart_unpaid_order);
        StatusBarUtils.with(this).init();

        // getExtras returns null for an intent with no extras, and both start methods always put
        // "type". Every later lifecycle call dereferences mCartModule, so the creator must return
        // a module for each type it is given.
        mCartModule = CartModuleCreator.createModule(getIntent().getExtras().getString("type"));
        mCartModule.init(this);

        initView();
        initData();
        addListener();

        // Runs only after the view, the data and the listeners are set up, so the module can rely
        // on all three.
        mCartModule.onCreateEnd();
    }

    @Override
    protected void onResume() {
        // Called before super.onResume so the module can act before the base class resume logic.
        mCartModule.onResumeBeforeSuper();

        super.onResume();

        // The returned mode is dereferenced without a check, so the module must return non-null
        // here on every resume.
        PayResultSearchMode payResultSearchMode = mCartModule.getPayResultSearchMode();
        mPayModule = payResultSearchMode.payModule;
        mPayOutTradeNo = payResultSearchMode.payOutTradeNo;
        searchPayResult();

        mCartModule.onResumeAfterSuper();
    }

    @Override
    protected void initView() {
        mCartModule.initView();
    }

    @Override
    protected void initData() {
        mCartModule.initData();
    }

    @Override
    protected void addListener() {
        mCartModule.addListener();
    }

    @Override
    public void onClick(View v) {
        // Only the clicked view's id reaches the module.
        mCartModule.onViewClick(v.getId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        mCartModule.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs after the base class teardown.
        mCartModule.onDestroy();
    }

    @Override
    public void showPayResult(SearchPayResultBean.ResultObjectBean result) {
        super.showPayResult(result);

        // The module gets only the result and ctype fields of the pay result.
        mCartModule.showSearchPayResult(result.getResult(), result.getCtype());
    }
}
