/*
 * Hosts the stamp publishing screen and hands nearly all behaviour to a ReleaseModule chosen by
 * the "type" extra. onCreate builds the module and binds it to the root view and the image grid.
 * It then runs the base init steps, and each of them forwards to the module. Clicks, activity
 * results, EventBus events and image pick and upload results are forwarded the same way. On every
 * resume the activity copies the module's pay mode and out-trade number into inherited fields and
 * queries the pay result, and that result goes back to the module.
 */
package com.norvetra.app.module.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvetra.app.R;
import com.norvetra.app.images.BaseImageActivity;
import com.norvetra.app.module.publish.mode.ReleaseModule;
import com.norvetra.app.module.publish.mode.ReleaseModuleCreator;
import com.norvetra.app.module.publish.mode.bean.PayResultSearchMode;
import com.norvetra.app.pay.result.SearchPayResultBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 邮票发布
 */
public class ReleaseGoodsActivity extends BaseImageActivity implements View.OnClickListener {
  private ReleaseModule mReleaseModule;

  /**
   * Short entry point that sends only the publish way, stamp type and goods id.
   */
  static public void start(Context context, String publicWay, String stampType, String goodsId) {
    Intent intent = new Intent(context, ReleaseGoodsActivity.class);
    intent.putExtra("publicWay", publicWay);
    intent.putExtra("stampType", stampType);
    // "type" is written with the same value as "stampType" because onCreate reads "type" to choose
    // the module.
    intent.putExtra("type", stampType);
    intent.putExtra("goodsId", goodsId);
    context.startActivity(intent);
  }

  /**
   * Full entry point that passes every publishing field as a string extra; the goods code travels
   * under the key "code" and fromPage under "from".
   */
  static public void start(Context context,
                           String publicWay,
                           String fromPage,
                           String stampType,
                           String buyOrSell,
                           String priceDetail,
                           String categoryCode,
                           String categoryName,
                           String unitCode,
                           String unitName,
                           String oid,
                           String goodsCode,
                           String tag,
                           String otherName,
                           String imageData,
                           String tradeCnt,
                           String desc) {
    Intent intent = new Intent(context, ReleaseGoodsActivity.class);
    intent.putExtra("publicWay", publicWay);
    intent.putExtra("from", fromPage);
    intent.putExtra("stampType", stampType);
    intent.putExtra("type", stampType);
    intent.putExtra("BuyOrSell", buyOrSell);
    intent.putExtra("priceDetail", priceDetail);
    intent.putExtra("categoryCode", categoryCode);
    intent.putExtra("categoryName", categoryName);
    intent.putExtra("unitCode", unitCode);
    intent.putExtra("unitName", unitName);
    intent.putExtra("oid", oid);
    intent.putExtra("code", goodsCode);// 邮票code
    intent.putExtra("tag", tag);
    intent.putExtra("otherName", otherName);
    intent.putExtra("imageData", imageData);
    intent.putExtra("tradeCnt", tradeCnt);
    intent.putExtra("desc", desc);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_release_goods);
    // This must run before any other module call, because every later lifecycle step dereferences
    // mReleaseModule.
    mReleaseModule = ReleaseModuleCreator.createModule(getIntent().getStringExtra("type"));
    mReleaseModule.init(this, (ViewGroup) findViewById(R.id.root));

    // Registered only after the module is bound, so onEvent always has a module to forward to;
    // onDestroy unregisters it.
    EventBus.getDefault().register(this);
    // The grid gets the inherited picker adapter and upload list, with the three columns that
    // getGridColumn returns.
    mReleaseModule.initImageGrid(mPickImageAdapter, mUploadImageList, getGridColumn());

    initView();
    initData();
    addListener();
    mReleaseModule.onCreateEnd();
  }

  @Override
  protected int getGridColumn() {
    return 3;
  }

  @Override
  protected void pickImagesSuccess(int sumImageCount) {
    mReleaseModule.pickImagesSuccess(sumImageCount, getMaxUploadNum());
  }

  @Override
  protected void uploadImageResult(String eventTag) {
    mReleaseModule.uploadImageResult(eventTag);
  }

  @Override
  public void viewTradeProtocol() {
    mReleaseModule.viewTradeProtocol();
  }

  @Override
  protected void initView() {
    // tvAgreement must be found here, before setupAgreementText formats it and before addListener
    // attaches the click handler.
    tvAgreement = (TextView) findViewById(R.id.tv_agreement);
    mReleaseModule.initView();
    setupAgreementText(R.string.str_publish_to_agree_protocol, false);
  }

  @Override
  protected void initData() {
    mReleaseModule.initData();
  }


  @Override
  protected void addListener() {
    mReleaseModule.addListener();
    tvAgreement.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // The module decides what to do from the view id alone.
    mReleaseModule.onViewClick(v.getId());
  }

  @Override
  protected void onResume() {
    // The module gets hooks both before and after super.onResume, so it can act on either side of
    // the base class's resume work.
    mReleaseModule.onResumeBeforeSuper();
    super.onResume();
    // The pay mode and out-trade number are refreshed from the module before searchPayResult runs,
    // so the query always uses the module's current order.
    PayResultSearchMode payResultSearchMode = mReleaseModule.getPayResultSearchMode();
    mPayModule = payResultSearchMode.payModule;
    mPayOutTradeNo = payResultSearchMode.payOutTradeNo;
    searchPayResult();
    mReleaseModule.onResumeAfterSuper();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    mReleaseModule.onActivityResult(requestCode, resultCode, data);
  }

  @Subscribe
  public void onEvent(Object event) {
    mReleaseModule.onEvent(event);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void showPayResult(SearchPayResultBean.ResultObjectBean resultObject) {
    super.showPayResult(resultObject);
    // The base handling runs first; only the result value is then passed on to the module.
    mReleaseModule.showSearchPayResult(resultObject.getResult());
  }
}
