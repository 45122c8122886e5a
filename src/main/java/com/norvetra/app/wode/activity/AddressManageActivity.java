/*
 * Lists the user's saved addresses and lets them add, edit, delete or pick a default one. Each
 * onResume shows a loading GIF and restarts the list loader. The list callback parses the JSON,
 * builds a new adapter, switches between the list and an empty panel, and wires the row actions.
 * Setting a default and deleting each run their own loader, keyed by that callback's hashCode. On
 * success, and on a parse exception, those loaders restart the list loader with the shared bundle
 * so the rows refresh. Returning from the add or edit screen also reloads the list through
 * onResume.
 */
package com.norvetra.app.wode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.module.options.DialogOptions;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.LogUtil;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.wode.adapter.ManageAddressAdapter;
import com.norvetra.app.wode.bean.ManageAddressBean;
import com.norvetra.app.wode.loader.SetDefaultAddressLoader;
import com.norvetra.app.norvetra.activity.AddAddressActivity;
import com.norvetra.app.norvetra.activity.EditAddressActivity;
import com.norvetra.app.norvetra.loader.ChooseAddressLoader;
import com.norvetra.app.norvetra.loader.DeleteAddressLoader;
import com.norvetra.app.norvetra.widget.FullyLinearLayoutManager;

import java.util.List;

public class AddressManageActivity extends BaseActivity implements View.OnClickListener {

	private CustomTitleView titleView;
	private TextView tv_title_center;
	private RecyclerView yrcy;
	/**
	 * Replaced on every successful list load. The old instance is dropped with its listeners.
	 */
	private ManageAddressAdapter mMAdapter;
	/**
	 * Shown instead of the list when the server returns no rows, a non-success code, or a response
	 * that fails to parse.
	 */
	private RelativeLayout rl_empty;
	private ImageView iv_loading;
	private ImageView iv_title_right_icon;
	/**
	 * Holds the server's message when the list request returns a non-success code.
	 */
	private TextView tv_reason_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_addressmanage, null);
		AutoUtils.auto(view);
		setContentView(view);
		// initView must run before addListener, because addListener uses titleView, which initView
		// assigns.
		initView();
		initData();
		addListener();

	}

	@Override
	protected void initView() {
		titleView = (CustomTitleView) this.findViewById(R.id.title);
		tv_title_center = (TextView) titleView.findViewById(R.id.tv_title_center);
		tv_title_center.setText("地址管理");
		rl_empty = this.findViewById(R.id.rl_empty);
		tv_reason_content = this.findViewById(R.id.tv_reason_content);
		iv_loading = (ImageView) findViewById(R.id.iv_loading);
		iv_title_right_icon = (ImageView) titleView.findViewById(R.id.iv_title_right_icon);
		// The right icon becomes the add button. Its clicks go to this activity's onClick; the
		// title listener's clickedRightButton does nothing.
		iv_title_right_icon.setVisibility(View.VISIBLE);
		iv_title_right_icon.setBackgroundResource(R.drawable.add_address);
		iv_title_right_icon.setOnClickListener(this);
		yrcy = (RecyclerView) this.findViewById(R.id.yrcy);
		yrcy.setNestedScrollingEnabled(false);
		yrcy.setLayoutManager(new FullyLinearLayoutManager(getContext()));
	}

	@Override
	protected void addListener() {
		titleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {

			@Override
			public void clickedRightButton() {

			}

			@Override
			public void clickedLeftButton() {
				finish();
			}
		});
	}

	/**
	 * Left empty because loading happens in onResume, which also runs again after the add and edit
	 * screens close.
	 */
	@Override
	protected void initData() {

	}

	/**
	 * Empty bundle shared by every list reload. ChooseAddressLoader receives it as its arguments.
	 */
	private Bundle bundle = new Bundle();

	@Override
	protected void onResume() {
		super.onResume();
		iv_loading.setVisibility(View.VISIBLE);
		Glide.with(this).asGif().load(R.drawable.loading).into(iv_loading);
		// restartLoader, unlike initLoader, discards the previous result, so each resume fetches
		// the list again.
		getSupportLoaderManager().restartLoader(DataCallBack.hashCode(), bundle, DataCallBack);
	}

	LoaderManager.LoaderCallbacks<String> DataCallBack = new LoaderManager.LoaderCallbacks<String>() {
		@Override
		public Loader<String> onCreateLoader(int id, Bundle arg1) {
			return new ChooseAddressLoader(AddressManageActivity.this.getContext(), arg1);
		}

		@Override
		public void onLoaderReset(Loader<String> arg0) {
		}

		@Override
		public void onLoadFinished(Loader<String> arg0, String data) {
			try {
				// An empty or null response changes nothing, so the loading GIF stays visible.
				if (!TextUtils.isEmpty(data)) {
					iv_loading.setVisibility(View.GONE);
					LogUtil.e("qc", data+"???????");
					ManageAddressBean mAddressBean = new Gson().fromJson(data, ManageAddressBean.class);
					// Code 10000 is treated as success. Any other code shows the empty panel with
					// the server's message.
					if (mAddressBean.code == 10000) {
						final List<ManageAddressBean.ResultListBean> resultList = mAddressBean.resultList;
						// The listeners below capture this load's resultList, so an adapter
						// position indexes the same rows the adapter shows.
						mMAdapter = new ManageAddressAdapter(getContext(), resultList, false);
						yrcy.setAdapter(mMAdapter);

						// If resultList is null, size() throws and the catch block below shows the
						// empty panel with a failure toast.
						if (resultList.size() == 0) {
							rl_empty.setVisibility(View.VISIBLE);
							yrcy.setVisibility(View.GONE);
						} else {
							rl_empty.setVisibility(View.GONE);
							yrcy.setVisibility(View.VISIBLE);
						}
						// 点击条目设为默认地址
						mMAdapter.setOnItemClickListener(position -> {
							// Each tap builds its own bundle with the address id. Restarting under
							// the same loader id replaces a set-default request that is still
							// pending.
							ManageAddressBean.ResultListBean addressBean = resultList.get(position);
							Bundle bundle = new Bundle();
							bundle.putString("id", addressBean.id);
							getSupportLoaderManager()
									.restartLoader(setDefaultAddressCallback.hashCode(), bundle,
											setDefaultAddressCallback);
						});

						// 编辑地址
						mMAdapter.setOnEditClickListener(new ManageAddressAdapter.OnEditClickListener() {

							@Override
							public void onItemClick(TextView textView, String string, int position) {

							}

							@Override
							public void edit(int position) {
								ManageAddressBean.ResultListBean mManageAddressBean = resultList.get(position);
								// The edit screen gets every field of the row through extras,
								// keyed as it reads them. The field addressProvibce is sent under
								// the key "province".
								Intent intent = new Intent(AddressManageActivity.this, EditAddressActivity.class);
								intent.putExtra("personName", mManageAddressBean.personName);
								intent.putExtra("phoneNum", mManageAddressBean.phoneNum);
								intent.putExtra("province", mManageAddressBean.addressProvibce);
								intent.putExtra("city", mManageAddressBean.addressCity);
								intent.putExtra("town", mManageAddressBean.addressTown);
								intent.putExtra("detailaddress", mManageAddressBean.detailedAddress);
								intent.putExtra("addressid", mManageAddressBean.id);
								intent.putExtra("isDefault", mManageAddressBean.defaultAddress);
								startActivity(intent);
							}

							@Override
							public void delData(int position) {
								// Deletion is requested only when the dialog reports the ENSURE
								// action. Cancel or dismiss does nothing.
								new DialogOptions.Builder(AddressManageActivity.this, (action, values) -> {
									if (DialogOptions.ActionEnum.ENSURE.value.equals(action)) {
										// 确定删除
										ManageAddressBean.ResultListBean addressBean = resultList.get(position);
										Bundle bundle = new Bundle();
										bundle.putString("id", addressBean.id);
										getSupportLoaderManager()
										.restartLoader(deleteAddressCallback.hashCode(), bundle,
												deleteAddressCallback);
									}
								}).setTitle(AddressManageActivity.this.getString(R.string.str_confirm_delete))
										.setButtonText(AddressManageActivity.this.getString(R.string.str_affirm), AddressManageActivity.this.getString(R.string.str_cancel))
										.setDisplayMode(DialogOptions.DisplayModeEnum.ONLY_MESSAGE.value)
										.build().show();
							}
						});
					} else {

						rl_empty.setVisibility(View.VISIBLE);
						yrcy.setVisibility(View.GONE);
						iv_loading.setVisibility(View.GONE);
						tv_reason_content.setText(mAddressBean.message);
					}
				}

			} catch (Exception e) {
				// Covers malformed JSON and null fields in the parsed bean. The UI falls back to
				// the empty state instead of keeping the spinner.
				LogUtil.e("qc", "address list parse error: " + e);
				rl_empty.setVisibility(View.VISIBLE);
				yrcy.setVisibility(View.GONE);
				iv_loading.setVisibility(View.GONE);
				ToastUtil.showToast("加载失败");
			}
		}
	};

	/**
	 * Success reloads the list so the new default shows. A non-success code only toasts the
	 * message. A parse exception toasts and reloads anyway, so the screen matches the server.
	 */
	LoaderManager.LoaderCallbacks<String> setDefaultAddressCallback = new LoaderManager.LoaderCallbacks<String>() {

		@Override
		public Loader<String> onCreateLoader(int id, Bundle args) {
			return new SetDefaultAddressLoader(AddressManageActivity.this.getContext(), args);
		}

		@Override
		public void onLoadFinished(Loader<String> loader, String data) {
			try {
				if (!TextUtils.isEmpty(data)) {

					ReleaseReturnBean bean = new Gson().fromJson(data, ReleaseReturnBean.class);
					if (bean.code == 10000) {
						getSupportLoaderManager().restartLoader(DataCallBack.hashCode(), bundle, DataCallBack);
					} else {
						ToastUtil.showToast(bean.message);
					}
				}

			} catch (Exception e) {
				LogUtil.e("qc", "set default parse error: " + e);
				ToastUtil.showToast("请求异常");
				getSupportLoaderManager().restartLoader(DataCallBack.hashCode(), bundle, DataCallBack);
			}

		}

		@Override
		public void onLoaderReset(Loader<String> loader) {

		}
	};

	/**
	 * Same result handling as setting a default, plus a success toast before the list reload.
	 */
	LoaderManager.LoaderCallbacks<String> deleteAddressCallback = new LoaderManager.LoaderCallbacks<String>() {

		@Override
		public Loader<String> onCreateLoader(int id, Bundle args) {
			return new DeleteAddressLoader(AddressManageActivity.this.getContext(), args);
		}

		@Override
		public void onLoadFinished(Loader<String> loader, String data) {
			try {
				if (!TextUtils.isEmpty(data)) {

					ReleaseReturnBean bean = new Gson().fromJson(data, ReleaseReturnBean.class);
					if (bean.code == 10000) {
						ToastUtil.showToast("删除成功");
						getSupportLoaderManager().restartLoader(DataCallBack.hashCode(), bundle, DataCallBack);
					} else {
						ToastUtil.showToast(bean.message);
					}
				}

			} catch (Exception e) {
				LogUtil.e("qc", "delete parse error: " + e);
				ToastUtil.showToast("请求异常");
				getSupportLoaderManager().restartLoader(DataCallBack.hashCode(), bundle, DataCallBack);
			}

		}

		@Override
		public void onLoaderReset(Loader<String> loader) {

		}
	};

	@Override
	public void onClick(View view) {
		// Only the title's add icon is registered with this listener, so this is the sole case.
		if (view.getId() == R.id.iv_title_right_icon) {
			startActivity(new Intent(AddressManageActivity.this, AddAddressActivity.class));
		}
	}
}
