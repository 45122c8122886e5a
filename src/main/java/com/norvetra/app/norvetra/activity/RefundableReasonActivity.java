/*
 * Shows the reason details of a refund or return order, picking the screen title and which blocks
 * to fill from the "orderState" extra. onCreate reads the "orderState" and "orderId" extras, binds
 * the views, sets the title, and then starts a loader from addListener. The loader fetches a JSON
 * reply for the stored user and this order. onLoadFinished parses the reply into ReturnReasonBean
 * and, on code 10000, fills the application block from entry 0. For RGN and RMN it instead fills
 * the refusal block from entry 0 and the application block from entry 1. Each photo grid opens
 * ImageScaleActivity at the tapped picture.
 */
package com.norvetra.app.norvetra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.norvetra.widget.ShowAllGridView;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.StatusBarUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.norvetra.adapter.CirclePhotoAdapter;
import com.norvetra.app.norvetra.bean.ReturnReasonBean;
import com.norvetra.app.norvetra.loader.RefundReasonLoader;

import java.io.Serializable;

/**
 * 可退款可退货原因
 */
public class RefundableReasonActivity extends BaseActivity {

	/**
	 * Header whose title initData chooses by state and whose left button closes the screen; its
	 * right button does nothing.
	 */
	private CustomTitleView titleView;
	/**
	 * Refusal block fields; only the RGN and RMN branches write them, always from entry 0 of the
	 * result list.
	 */
	private TextView tv_refusereason;
	private TextView tv_refuseexplain;
	private TextView tv_refusetime;
	/**
	 * Header of the application block; AGW, RGY, RGR, RGW and RGN overwrite it with a fixed
	 * string, while AMW, RMY and RMN keep the layout text.
	 */
	private TextView tv_applytitle;
	private TextView tv_applyreason_title;
	private TextView tv_applyreason_content;
	private TextView tv_applyexplain_title;
	private TextView tv_applyexplain_content;
	private TextView tv_applytime_title;
	private TextView tv_applytime_content;
	/**
	 * Container of the refusal fields; the six application-only states hide it with GONE, so it
	 * takes no space, while RGN and RMN leave it as the layout has it.
	 */
	private LinearLayout ll_refuseReason;
	private LinearLayout ll_applyReason;
	/**
	 * Photos of the refusal entry (entry 0 in RGN and RMN); grid_applyphoto shows the application
	 * entry's photos.
	 */
	private ShowAllGridView grid_photo;
	private ShowAllGridView grid_applyphoto;

	/**
	 * State code from the launching Intent; read both in initData for the title and in
	 * onLoadFinished to choose the branch, so it must stay unchanged while a load is pending.
	 */
	private String orderState;
	/**
	 * Sent to the loader under the key "ordersId", not "orderId".
	 */
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view tree is inflated and passed to AutoUtils.auto before it becomes the content
		// view, so that call handles every view that findViewById later returns.
		View view = View.inflate(com.norvetra.app.norvetra.activity.RefundableReasonActivity.this, R.layout.activity_refundable, null);
		AutoUtils.auto(view);
		setContentView(view);
		StatusBarUtils.with(this).init();

		// The extras must be read before initData, whose switch depends on orderState.
		orderState = getIntent().getStringExtra("orderState");
		orderId = getIntent().getStringExtra("orderId");
		// initView must run first because initData and addListener, and later the loader callback,
		// use the bound view fields.
		initView();
		initData();
		addListener();
	}

	@Override
	protected void initView() {
		titleView = (CustomTitleView) findViewById(R.id.custom_title);
		tv_refusereason = (TextView) findViewById(R.id.tv_refusereason);
		tv_refuseexplain = (TextView) findViewById(R.id.tv_refuseexplain);
		tv_refusetime = (TextView) findViewById(R.id.tv_refusetime);
		tv_applytitle = (TextView) findViewById(R.id.tv_applytitle);
		tv_applyreason_title = (TextView) findViewById(R.id.tv_applyreason_title);
		tv_applyreason_content = (TextView) findViewById(R.id.tv_applyreason_content);
		tv_applyexplain_title = (TextView) findViewById(R.id.tv_applyexplain_title);
		tv_applyexplain_content = (TextView) findViewById(R.id.tv_applyexplain_content);
		tv_applytime_title = (TextView) findViewById(R.id.tv_applytime_title);
		tv_applytime_content = (TextView) findViewById(R.id.tv_applytime_content);
		ll_refuseReason = (LinearLayout) findViewById(R.id.ll_refuseReason);
		ll_applyReason = (LinearLayout) findViewById(R.id.ll_applyReason);
		grid_photo = (ShowAllGridView) findViewById(R.id.grid_photo);
		grid_applyphoto = (ShowAllGridView) findViewById(R.id.grid_applyphoto);
	}

	@Override
	protected void initData() {
		// Only the eight listed codes set a title; any other code leaves the layout's title and
		// also matches no branch in onLoadFinished, so no fields are filled.
		switch (orderState) {
			case "RMN":
				titleView.setTitle("拒绝退款原因");
				break;
			case "RGN":
				titleView.setTitle("拒绝退货原因");
				break;
			case "AMW":
				titleView.setTitle("退款原因");
				break;
			case "RMY":
				titleView.setTitle("退款原因");
				break;
			case "AGW":
				titleView.setTitle("退货原因");
				break;
			case "RGY":
				titleView.setTitle("退货原因");
				break;
			case "RGR":
				titleView.setTitle("退货原因");
				break;
			case "RGW":
				titleView.setTitle("退货原因");
				break;
		}
	}

	@Override
	protected void addListener() {
		titleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
			@Override
			public void clickedLeftButton() {
				finish();
			}

			@Override
			public void clickedRightButton() {

			}
		});
		// The network request starts here, after the title listener is in place, so the reason
		// data is fetched once per addListener call.
		refundReason();
	}

	/**
	 * 可退款原因
	 */
	private void refundReason() {
		// Both keys are handed unchanged to RefundReasonLoader as its args; the user id comes from
		// SharePreManager at call time.
		Bundle bundle = new Bundle();
		bundle.putString("userId", SharePreManager.getInstance().getUserId());
		bundle.putString("ordersId", orderId);
		// The loader id is the callback object's hash code; restartLoader drops any earlier loader
		// with that id and its result, so the screen is filled from a fresh request using the
		// current bundle.
		getSupportLoaderManager().restartLoader(refundReasonCallback.hashCode(), bundle, refundReasonCallback);
	}

	LoaderManager.LoaderCallbacks<String> refundReasonCallback = new LoaderManager.LoaderCallbacks<String>() {
		@Override
		public Loader<String> onCreateLoader(int id, Bundle args) {
			// The args bundle built in refundReason is passed straight to the loader, which
			// performs the request.
			return new RefundReasonLoader(getContext(), args);
		}

		@Override
		public void onLoadFinished(Loader<String> loader, String data) {
			// A null or empty reply is treated as a transport failure and only shows the fixed
			// network-error toast.
			if (!TextUtils.isEmpty(data)) {
				Gson gson = new Gson();
				final ReturnReasonBean bean = gson.fromJson(data, ReturnReasonBean.class);
				// 10000 is the success code; any other code shows the server's message and leaves
				// every field as the layout set it.
				if (bean.code == 10000) {
					switch (orderState) {
						// AMW and RMY run identical steps: hide the refusal block and fill the
						// application reason, description and time from entry 0.
						case "AMW":
							ll_refuseReason.setVisibility(View.GONE);
							tv_applyreason_content.setText(bean.resultList.get(0).creason);
							tv_applyexplain_content.setText(bean.resultList.get(0).cdesc);
							tv_applytime_content.setText(bean.resultList.get(0).createTime);
							// The grid gets an adapter and click handler only when entry 0 has at
							// least one photo URL; with a null or empty list the grid stays unset.
							if (bean.resultList.get(0).picUrlList !=null && bean.resultList.get(0).picUrlList.size() != 0){
								CirclePhotoAdapter photoAdapter = new CirclePhotoAdapter(com.norvetra.app.norvetra.activity.RefundableReasonActivity.this, bean.resultList.get(0).picUrlList);
								grid_applyphoto.setAdapter(photoAdapter);
								// A tap sends the whole URL list as "bannerlist" plus the tapped
								// index as "currentItem", so tapping the third photo opens the
								// viewer on item 2 of the same list; the cast requires the parsed
								// list to be Serializable at run time.
								grid_applyphoto.setOnItemClickListener((parent, view, position, id) -> {
									Intent intent = new Intent(com.norvetra.app.norvetra.activity.RefundableReasonActivity.this, ImageScaleActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									Bundle bundle = new Bundle();
									bundle.putSerializable("bannerlist", (Serializable) bean.resultList.get(0).picUrlList);
									intent.putExtras(bundle);
									intent.putExtra("currentItem",position);
									startActivity(intent);
								});
							}
							break;
						case "RMY":
							ll_refuseReason.setVisibility(View.GONE);
							tv_applyreason_content.setText(bean.resultList.get(0).creason);
							tv_applyexplain_content.setText(bean.resultList.get(0).cdesc);
							tv_applytime_content.setText(bean.resultList.get(0).createTime);
							if (bean.resultList.get(0).picUrlList !=null && bean.resultList.get(0).picUrlList.size() != 0){
								CirclePhotoAdapter photoAdapter = new CirclePhotoAdapter(com.norvetra.app.norvetra.activity.RefundableReasonActivity.this, bean.resultList.get(0).picUrlList);
								grid_applyphoto.setAdapter(photoAdapter);
								grid_applyphoto.setOnItemClickListener((parent, view, position, id) -> {
									Intent intent = new Intent(com.norvetra.app.norvetra.activity.RefundableReasonActivity.this, ImageScaleActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									Bundle bundle = new Bundle();
									bundle.putSerializable("bannerlist", (Serializable) bean.resultList.get(0).picUrlList);
									intent.putExtras(bundle);
									intent.putExtra("currentItem",position);
									startActivity(intent);
								});
							}
							break;
						// AGW, RGY, RGR and RGW match AMW except that the application header text
						// is replaced; the order of the header change and the hiding has no effect
						// on the result.
						case "AGW":
							tv_applytitle.setText("退货信息");
							ll_refuseReason.setVisibility(View.GONE);
							tv_applyreason_content.setText(bean.resultList.get(0).creason);
							tv_applyexplain_content.setText(bean.resultList.get(0).cdesc);
							tv_applytime_content.setText(bean.resultList.get(0).createTime);
							if (bean.resultList.get(0).picUrlList !=null && bean.resultList.get(0).picUrlList.size() != 0){
								CirclePhotoAdapter photoAdapter = new CirclePhotoAdapter(com.norvetra.app.norvetra.activity.RefundableReasonActivity.this, bean.resultList.get(0).picUrlList);
								grid_applyphoto.setAdapter(photoAdapter);
								grid_applyphoto.setOnItemClickListener((parent, view, position, id) -> {
									Intent intent = new Intent(com.norvetra.app.norvetra.activity.RefundableReasonActivity.this, ImageScaleActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									Bundle bundle = new Bundle();
									bundle.putSerializable("bannerlist", (Serializable) bean.resultList.get(0).picUrlList);
									intent.putExtras(bundle);
									intent.putExtra("currentItem",position);
									startActivity(intent);
								});
							}
							break;
						case "RGY":
							ll_refuseReason.setVisibility(View.GONE);
							tv_applytitle.setText("退货信息");
							tv_applyreason_content.setText(bean.resultList.get(0).creason);
							tv_applyexplain_content.setText(bean.resultList.get(0).cdesc);
							tv_applytime_content.setText(bean.resultList.get(0).createTime);
							if (bean.resultList.get(0).picUrlList !=null && bean.resultList.get(0).picUrlList.size() != 0){
								CirclePhotoAdapter photoAdapter = new CirclePhotoAdapter(com.norvetra.app.norvetra.activity.RefundableReasonActivity.this, bean.resultList.get(0).picUrlList);
								grid_applyphoto.setAdapter(photoAdapter);
								grid_applyphoto.setOnItemClickListener((parent, view, position, id) -> {
									Intent intent = new Intent(com.norvetra.app.norvetra.activity.RefundableReasonActivity.this, ImageScaleActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									Bundle bundle = new Bundle();
									bundle.putSerializable("bannerlist", (Serializable) bean.resultList.get(0).picUrlList);
									intent.putExtras(bundle);
									intent.putExtra("currentItem",position);
									startActivity(intent);
								});
							}
							break;
						case "RGR":
							ll_refuseReason.setVisibility(View.GONE);
							tv_applytitle.setText("退货信息");
							tv_applyreason_content.setText(bean.resultList.get(0).creason);
							tv_applyexplain_content.setText(bean.resultList.get(0).cdesc);
							tv_applytime_content.setText(bean.resultList.get(0).createTime);
							if (bean.resultList.get(0).picUrlList !=null && bean.resultList.get(0).picUrlList.size() != 0){
								CirclePhotoAdapter photoAdapter = new CirclePhotoAdapter(com.norvetra.app.norvetra.activity.RefundableReasonActivity.this, bean.resultList.get(0).picUrlList);
								grid_applyphoto.setAdapter(photoAdapter);
								grid_applyphoto.setOnItemClickListener((parent, view, position, id) -> {
									Intent intent = new Intent(com.norvetra.app.norvetra.activity.RefundableReasonActivity.this, ImageScaleActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									Bundle bundle = new Bundle();
									bundle.putSerializable("bannerlist", (Serializable) bean.resultList.get(0).picUrlList);
									intent.putExtras(bundle);
									intent.putExtra("currentItem",position);
									startActivity(intent);
								});
							}
							break;
						case "RGW":
							tv_applytitle.setText("退货信息");
							ll_refuseReason.setVisibility(View.GONE);
							tv_applyreason_content.setText(bean.resultList.get(0).creason);
							tv_applyexplain_content.setText(bean.resultList.get(0).cdesc);
							tv_applytime_content.setText(bean.resultList.get(0).createTime);
							if (bean.resultList.get(0).picUrlList !=null && bean.resultList.get(0).picUrlList.size() != 0){
								CirclePhotoAdapter photoAdapter = new CirclePhotoAdapter(com.norvetra.app.norvetra.activity.RefundableReasonActivity.this, bean.resultList.get(0).picUrlList);
								grid_applyphoto.setAdapter(photoAdapter);
								grid_applyphoto.setOnItemClickListener((parent, view, position, id) -> {
									Intent intent = new Intent(com.norvetra.app.norvetra.activity.RefundableReasonActivity.this, ImageScaleActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									Bundle bundle = new Bundle();
									bundle.putSerializable("bannerlist", (Serializable) bean.resultList.get(0).picUrlList);
									intent.putExtras(bundle);
									intent.putExtra("currentItem",position);
									startActivity(intent);
								});
							}
							break;
						// RGN uses two entries: entry 0 fills the refusal block and grid_photo,
						// entry 1 the application block and grid_applyphoto, and the refusal block
						// stays visible.
						case "RGN":
							tv_refusereason.setText(bean.resultList.get(0).creason);
							tv_refuseexplain.setText(bean.resultList.get(0).cdesc);
							tv_refusetime.setText(bean.resultList.get(0).createTime);
							if (bean.resultList.get(0).picUrlList !=null && bean.resultList.get(0).picUrlList.size() != 0) {
								CirclePhotoAdapter adapter = new CirclePhotoAdapter(com.norvetra.app.norvetra.activity.RefundableReasonActivity.this, bean.resultList.get(0).picUrlList);
								// This grid is the refusal one; its click handler reads entry 0's
								// list, which is separate from the application grid's entry 1
								// list.
								grid_photo.setAdapter(adapter);
								grid_photo.setOnItemClickListener((parent, view, position, id) -> {
									Intent intent = new Intent(com.norvetra.app.norvetra.activity.RefundableReasonActivity.this, ImageScaleActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									Bundle bundle = new Bundle();
									bundle.putSerializable("bannerlist", (Serializable) bean.resultList.get(0).picUrlList);
									intent.putExtras(bundle);
									intent.putExtra("currentItem",position);
									startActivity(intent);
								});
							}
							// The header text is set before the size check, so it changes even
							// when only one entry arrives.
							tv_applytitle.setText("退货信息");
							// RGN fills the application block only when a second entry exists.
							// With a single entry the application fields keep their layout text.
							if (bean.resultList.size() > 1) {
							tv_applyreason_content.setText(bean.resultList.get(1).creason);
							tv_applyexplain_content.setText(bean.resultList.get(1).cdesc);
							tv_applytime_content.setText(bean.resultList.get(1).createTime);
							if (bean.resultList.get(1).picUrlList !=null && bean.resultList.get(1).picUrlList.size() != 0){
								CirclePhotoAdapter photoAdapter = new CirclePhotoAdapter(com.norvetra.app.norvetra.activity.RefundableReasonActivity.this, bean.resultList.get(1).picUrlList);
								grid_applyphoto.setAdapter(photoAdapter);
								grid_applyphoto.setOnItemClickListener((parent, view, position, id) -> {
									Intent intent = new Intent(com.norvetra.app.norvetra.activity.RefundableReasonActivity.this, ImageScaleActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									Bundle bundle = new Bundle();
									bundle.putSerializable("bannerlist", (Serializable) bean.resultList.get(1).picUrlList);
									intent.putExtras(bundle);
									intent.putExtra("currentItem",position);
									startActivity(intent);
								});
							}
							}
							break;
						// RMN fills the same two blocks as RGN but leaves the application header
						// text as the layout has it.
						case "RMN":
							tv_refusereason.setText(bean.resultList.get(0).creason);
							tv_refuseexplain.setText(bean.resultList.get(0).cdesc);
							tv_refusetime.setText(bean.resultList.get(0).createTime);
							if (bean.resultList.get(0).picUrlList !=null && bean.resultList.get(0).picUrlList.size() != 0) {
								CirclePhotoAdapter adapter = new CirclePhotoAdapter(com.norvetra.app.norvetra.activity.RefundableReasonActivity.this, bean.resultList.get(0).picUrlList);
								grid_photo.setAdapter(adapter);
								grid_photo.setOnItemClickListener((parent, view, position, id) -> {
									Intent intent = new Intent(com.norvetra.app.norvetra.activity.RefundableReasonActivity.this, ImageScaleActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									Bundle bundle = new Bundle();
									bundle.putSerializable("bannerlist", (Serializable) bean.resultList.get(0).picUrlList);
									intent.putExtras(bundle);
									intent.putExtra("currentItem",position);
									startActivity(intent);
								});
							}
							// Entry 1 is read only when the list holds at least two entries; for
							// example, with a size of 2, index 0 goes to the refusal fields and
							// index 1 to the application fields, and with a size of 1 the
							// application fields are left as they are.
							if (bean.resultList != null && bean.resultList.size() > 1) {
								tv_applyreason_content.setText(bean.resultList.get(1).creason);
								tv_applyexplain_content.setText(bean.resultList.get(1).cdesc);
								tv_applytime_content.setText(bean.resultList.get(1).createTime);
								if (bean.resultList.get(1).picUrlList !=null && bean.resultList.get(1).picUrlList.size() != 0){
									CirclePhotoAdapter photoAdapter = new CirclePhotoAdapter(com.norvetra.app.norvetra.activity.RefundableReasonActivity.this, bean.resultList.get(1).picUrlList);
									grid_applyphoto.setAdapter(photoAdapter);
									grid_applyphoto.setOnItemClickListener((parent, view, position, id) -> {
										Intent intent = new Intent(com.norvetra.app.norvetra.activity.RefundableReasonActivity.this, ImageScaleActivity.class);
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										Bundle bundle = new Bundle();
										// The viewer receives entry 1's list, matching the
										// adapter, so the tapped position indexes the same
										// pictures shown in this grid.
										bundle.putSerializable("bannerlist", (Serializable) bean.resultList.get(1).picUrlList);
										intent.putExtras(bundle);
										intent.putExtra("currentItem",position);
										startActivity(intent);
									});
								}
							}
							break;
					}
				} else {
					// The server's message text is shown as is; none of the fields are written on
					// this path.
					ToastUtil.showToast(bean.message);
				}
			} else {
				// Shown for a null or empty reply only; a reply that fails to parse does not reach
				// this line.
				ToastUtil.showToast("网络错误");
			}
		}

		@Override
		public void onLoaderReset(Loader<String> loader) {

		}
	};
}
