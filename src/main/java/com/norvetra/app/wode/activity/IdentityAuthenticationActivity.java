/*
 * Shows the user's personal, merchant and enterprise certification states and routes each entry to
 * the matching certification screen. Each onResume restarts a loader that fetches the status JSON.
 * onLoadFinished stores the statuses, face flags and hints in fields, then updates the labels, tag
 * backgrounds, row visibility, the upgrade dialog and the student-activity link. The click
 * handlers and dialogs read those fields afterwards. A second loader switches the account to
 * personal identity, clears the stored name and ID number on success, and closes the screen.
 */
package com.norvetra.app.wode.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.base.BaseBean;
import com.norvetra.app.dialog.CountdownDialogOptions;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.auth.CorporateAuthActivity;
import com.norvetra.app.module.auth.loader.DataByUserIdLoader;
import com.norvetra.app.module.enumVal.auth.AuthStatusEnum;
import com.norvetra.app.module.my.auth.FaceAuthActivity;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.module.options.DialogOptions;
import com.norvetra.app.module.settings.logout.LogoutAccountActivity;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.widgets.dialog.AuthUpgradeDialog;
import com.norvetra.app.wode.activity.event.ShareEventEntryActivity;
import com.norvetra.app.wode.bean.IdentityAuthStatusBean;
import com.norvetra.app.wode.loader.IdentityLoader;
import com.norvetra.app.norvetra.user.OverallPresenter;

import java.lang.String;
import java.util.Arrays;

public class IdentityAuthenticationActivity extends BaseActivity implements View.OnClickListener {

	private CustomTitleView titleView;
	private View mPersonalRootView, mMerchantsRootView, mEnterpriseRootView;
	private TextView mStudetAcitivtyView;
	private TextView mPersonalTagView, mMerchantsTagView, mEnterpriseTagView;
	private TextView mPersonalStatusView, mMerchantsStatusView, mEnterpriseStatusView;
	private TextView mHintTitleView, mHintContentView;

	/**
	 * Filled only by a successful status load and null before it. Constant-first equals checks
	 * treat null as no match, so early clicks fall through to the default branches.
	 */
	private String mPersonStatus, mMerchantsStatus, mEnterpriseStatus;
	/**
	 * Face flags and hints from the last load; they are passed to FaceAuthActivity and
	 * CorporateAuthActivity when those screens open.
	 */
	private String faceStatus;
	private String isUseFace;
	private String mFaceHint;
	private String mEnterpriseError;
	private String mEnterpriseVerifyHint;
	/**
	 * Kept so a later reload can dismiss a dialog that is still showing before another is built.
	 */
	private AuthUpgradeDialog mUpgradeDialog;

	public static void start(Context context) {
		context.startActivity(new Intent(context, IdentityAuthenticationActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_identityauthentication, null);
		AutoUtils.auto(view);
		setContentView(view);

		// initView must run before addListener, which attaches listeners to the views it finds.
		initView();
		initData();
		addListener();
	}

	@Override
	protected void initView() {
		titleView = findViewById(R.id.title_view);

		mPersonalRootView = findViewById(R.id.rl_personAuth);
		mMerchantsRootView = findViewById(R.id.rl_merchants);
		mEnterpriseRootView = findViewById(R.id.rl_corporate);
		mPersonalTagView = findViewById(R.id.tv_person_tag);
		mMerchantsTagView = findViewById(R.id.tv_merchants_tag);
		mEnterpriseTagView = findViewById(R.id.tv_corporate_tag);
		mPersonalStatusView = findViewById(R.id.tv_person_status);
		mMerchantsStatusView = findViewById(R.id.tv_merchants_status);
		mEnterpriseStatusView = findViewById(R.id.tv_corporate_status);

		mStudetAcitivtyView = findViewById(R.id.tv_student_activity);
		mHintTitleView = findViewById(R.id.tv_hint_title);
		mHintContentView = findViewById(R.id.tv_hint_content);
	}

	/**
	 * Left empty because onResume does the loading, so returning from any sub-screen refetches the
	 * statuses.
	 */
	@Override
	protected void initData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// restartLoader discards any earlier result and forces a fresh request. The callback's own
		// hash code serves as the loader id.
		getSupportLoaderManager().restartLoader(mViewIdentityAuthStatusCallback.hashCode(), null, mViewIdentityAuthStatusCallback);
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
		mPersonalRootView.setOnClickListener(this);
		mMerchantsRootView.setOnClickListener(this);
		mEnterpriseRootView.setOnClickListener(this);
	}

	YBLoaderCallbacks<String> mViewIdentityAuthStatusCallback = new YBLoaderCallbacks<String>() {
		@NonNull
		@Override
		public Loader<String> onCreateLoader(int id, @Nullable Bundle args) {
			return new IdentityLoader(getContext());
		}

		@Override
		public void onLoadFinished(Loader<String> loader, String data) {
			String msg = getString(R.string.str_data_error);
			// Empty response: the three tags are greyed out and the generic error toast follows.
			if (!TextUtils.isEmpty(data)) {
				try {
					IdentityAuthStatusBean result = new Gson().fromJson(data, IdentityAuthStatusBean.class);
					// 10000 is the success code. Any other code shows the server's message. A
					// parse failure or missing resultObject throws, is swallowed, and leaves the
					// generic error message.
					if (result.code == 10000) {
						IdentityAuthStatusBean.ResultObjectBean ai = result.resultObject;
						faceStatus = ai.faceStatus;
						isUseFace = ai.isUseFace;
						mFaceHint = ai.faceHint;
						mEnterpriseError = ai.enterpriseError;
						mEnterpriseVerifyHint = ai.corporateAuthVerifyHint;

						showHintText(ai.identityAuthHint);

						mPersonStatus = ai.personCertificationStatus;
						mMerchantsStatus = ai.merchantCertificationStatus;
						mEnterpriseStatus = ai.enterpriseStatus;

						updateAuthText(mPersonalStatusView, mPersonStatus);
						updateAuthText(mMerchantsStatusView, mMerchantsStatus);
						updateAuthText(mEnterpriseStatusView, mEnterpriseStatus);
						// A tag gets its red background only when that status equals SUCCESS;
						// otherwise it gets the grey one.
						boolean isPersonAuth = AuthStatusEnum.SUCCESS.value.equals(mPersonStatus);
						boolean isMerchants = AuthStatusEnum.SUCCESS.value.equals(mMerchantsStatus);
						boolean isCorporate = AuthStatusEnum.SUCCESS.value.equals(mEnterpriseStatus);
						mPersonalTagView.setBackgroundResource(isPersonAuth ? R.drawable.ic_tag_person_red2 : R.drawable.ic_tag_person_gray2);
						mEnterpriseTagView.setBackgroundResource(isCorporate ? R.drawable.ic_tag_corporate_red2 : R.drawable.ic_tag_corporate_gray2);
						mMerchantsTagView.setBackgroundResource(isMerchants ? R.drawable.ic_tag_shop_red2 : R.drawable.ic_tag_shop_gray2);
						// The stored flag is true when any of the three certifications succeeded.
						SharePreManager.getInstance().setIsOauth(isPersonAuth || isMerchants || isCorporate);

						showAuthItemView();
						migrationMerchantIdentityDlg(ai.realName, ai.identityNum);
						showStudentActivityDetails(ai.studentVo);
						// Returning here skips the error toast at the end.
						return;
					} else {
						msg = result.message;
					}
				} catch (Exception exception) {
				}
			} else {
				mPersonalTagView.setTextColor(Color.parseColor("#999999"));
				mPersonalTagView.setBackgroundResource(R.drawable.auth_tv_unselect);
				mEnterpriseTagView.setTextColor(Color.parseColor("#999999"));
				mEnterpriseTagView.setBackgroundResource(R.drawable.auth_tv_unselect);
				mMerchantsTagView.setTextColor(Color.parseColor("#999999"));
				mMerchantsTagView.setBackgroundResource(R.drawable.auth_tv_unselect);
			}
			ToastUtil.showToast(msg);
		}
	};

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				case R.id.rl_personAuth:
					//个人认证
					if ("Y".equals(mMerchantsStatus) && !"Y".equals(mPersonStatus)) {
						ToastUtil.showToast("认证商家后不能认证个人");
						return;
					}
					// Three routes: a SUCCESS status opens FaceAuthActivity with its first flag
					// true. Face enabled plus faceStatus "Y" opens the face flow with the stored
					// hint. Anything else opens PersonAuthActivity with the status, adding an
					// empty personError extra on REJECT.
					if (AuthStatusEnum.SUCCESS.value.equals(mPersonStatus)) {
						FaceAuthActivity.start(this, true, null, false);
					} else if ("Y".equals(isUseFace) && "Y".equals(faceStatus)) {
						FaceAuthActivity.start(this, false, mFaceHint, false);
					} else {
						Intent intent = new Intent(IdentityAuthenticationActivity.this, PersonAuthActivity.class);
						intent.putExtra("certificationStatus", mPersonStatus);
						if (AuthStatusEnum.REJECT.value.equals(mPersonStatus)) {
							intent.putExtra("personError", "");
						}
						startActivity(intent);
					}
					break;
				case R.id.rl_merchants:
					//商家认证
					if (AuthStatusEnum.SUCCESS.value.equals(mMerchantsStatus)) {
						Intent intent = new Intent(IdentityAuthenticationActivity.this, MerchantsAuthActivity.class);
						intent.putExtra("state", mMerchantsStatus);
						startActivity(intent);
					} else {
						ToastUtil.showToast("只有认证通过的商家才可以查看信息");
					}
					break;
				case R.id.rl_corporate:
					//企业认证
					if (AuthStatusEnum.isWritable(mEnterpriseStatus)) {
						showCorporateDlgHint(false);
					} else {
						boolean isMerchantsShop = AuthStatusEnum.SUCCESS.value.equals(mMerchantsStatus);
						boolean isCorporate = AuthStatusEnum.INIT_YES.value.equals(mEnterpriseStatus);
						boolean isMerchantsCorporate = isMerchantsShop && isCorporate;

						toCorporateActivity(isMerchantsCorporate);
					}
					break;
				// This view gets the listener only when the student result is N or R.
				case R.id.tv_student_activity:
					ShareEventEntryActivity.start(this, "/studentActivity");
					break;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 企业认证提示
	 */
	private void showCorporateDlgHint(boolean isUpdate) {
		// The dialog's confirm callback forwards the same isUpdate: false from onClick, true from
		// the upgrade dialog.
		new CountdownDialogOptions.Builder(this, dialog -> toCorporateActivity(isUpdate))
				.setTitle(getString(R.string.str_import_hint))
				.setMessage(getString(R.string.str_to_corporate_auth_dlg_msg))
				.setTitleColor(R.color.redMain)
				.build().show();
	}

	/**
	 * 进入企业认证
	 */
	private void toCorporateActivity(boolean isUpdate) {
		// Passes the enterprise status, error and verify hint stored by the last load.
		CorporateAuthActivity.start(this, mEnterpriseStatus, mEnterpriseError, mEnterpriseVerifyHint, isUpdate);
	}

	/**
	 * 更新文本及颜色
	 */
	private void updateAuthText(TextView target, String status) {
		String color = "#999999";
		String text = "";

		if (AuthStatusEnum.SUCCESS.value.equals(status)) {
			text = "已通过";
		} else if (AuthStatusEnum.REJECT.value.equals(status)) {
			text = "审核未通过";
			color = "#d9302e";
		} else if (AuthStatusEnum.WAIT.value.equals(status)) {
			text = "审核中";
			color = "#d9302e";
		} else if (AuthStatusEnum.INIT_YES.value.equals(status)) {
			text = "点击核验打款金额";
			color = "#d9302e";
		}
		target.setText(text);
		target.setTextColor(Color.parseColor(color));
	}

	/**
	 * Splits a hint at the first '#'. For example, "A#B#C" sets title "A" and content "B\nC". With
	 * no '#', or one at index 0, the title is not set and the whole hint becomes the content, so
	 * "#B#C" gives "\nB\nC". An empty hint changes nothing, and any exception hides both views.
	 */
	private void showHintText(String hintStr) {
		try {
			if (!Utils.isEmpty(hintStr)) {
				int symbolIndex = hintStr.indexOf("#");
				if (symbolIndex > 0) {
					String title = hintStr.substring(0, symbolIndex);
					// The substring starts with the '#', so replaceFirst removes it before the
					// remaining '#' characters become line breaks.
					String content = hintStr.substring(symbolIndex).replaceFirst("#", "");
					mHintTitleView.setText(title);
					mHintContentView.setText(content.replace("#", "\n"));
				} else {
					mHintContentView.setText(hintStr.replace("#", "\n"));
				}
			}
		} catch (Exception e) {
			mHintTitleView.setVisibility(View.GONE);
			mHintContentView.setVisibility(View.GONE);
		}
	}

	/**
	 * 控制各认证view的显示与隐藏
	 */
	private void showAuthItemView() {
		//企业认证审核中、待核验打款或已通过
		if (Arrays.asList(AuthStatusEnum.WAIT.value, AuthStatusEnum.INIT_YES.value, AuthStatusEnum.SUCCESS.value).contains(mEnterpriseStatus)) {
			mEnterpriseRootView.setVisibility(View.VISIBLE);
			mPersonalRootView.setVisibility(View.GONE);
			mMerchantsRootView.setVisibility(View.GONE);
		} else if (AuthStatusEnum.SUCCESS.value.equals(mMerchantsStatus)) {
			mEnterpriseRootView.setVisibility(View.GONE);
			mPersonalRootView.setVisibility(View.GONE);
			mMerchantsRootView.setVisibility(View.VISIBLE);
		} else if (Arrays.asList(AuthStatusEnum.SUCCESS.value, AuthStatusEnum.WAIT.value).contains(mPersonStatus)) {
			mEnterpriseRootView.setVisibility(View.GONE);
			mPersonalRootView.setVisibility(View.VISIBLE);
			mMerchantsRootView.setVisibility(View.GONE);
		} else if ((AuthStatusEnum.NO.value.equals(mPersonStatus) && AuthStatusEnum.NO.value.equals(mEnterpriseStatus)) ||
				(AuthStatusEnum.REJECT.value.equals(mPersonStatus) && AuthStatusEnum.REJECT.value.equals(mEnterpriseStatus)) ||
				(AuthStatusEnum.NO.value.equals(mPersonStatus) && AuthStatusEnum.REJECT.value.equals(mEnterpriseStatus)) ||
				(AuthStatusEnum.REJECT.value.equals(mPersonStatus) && AuthStatusEnum.NO.value.equals(mEnterpriseStatus))) {

			mEnterpriseRootView.setVisibility(View.VISIBLE);
			mPersonalRootView.setVisibility(View.VISIBLE);
			mMerchantsRootView.setVisibility(View.GONE);
		}
	}

	private void migrationMerchantIdentityDlg(String realName, String idNum) {
		// The upgrade dialog appears only for a successful merchant (compared case-insensitively)
		// whose enterprise status is neither INIT_YES nor WAIT. A dialog still showing is
		// dismissed first so repeated resumes do not stack dialogs.
		if (AuthStatusEnum.SUCCESS.value.equalsIgnoreCase(mMerchantsStatus)
				&& !AuthStatusEnum.INIT_YES.value.equals(mEnterpriseStatus)
				&& !AuthStatusEnum.WAIT.value.equals(mEnterpriseStatus)) {
			if (mUpgradeDialog != null && mUpgradeDialog.isShowDlg()) {
				mUpgradeDialog.dimissDlg();
				mUpgradeDialog = null;
			}
			// Each choice maps to one flow: the face flow with its last flag true, the personal
			// change confirmation, the corporate hint with isUpdate true, or account logout.
			mUpgradeDialog = new AuthUpgradeDialog(IdentityAuthenticationActivity.this, idNum, type -> {
				if (type == AuthUpgradeDialog.AuthUpgradeEnum.TO_PERSONAL) {
					FaceAuthActivity.start(IdentityAuthenticationActivity.this, false, mFaceHint, true);
				} else if (type == AuthUpgradeDialog.AuthUpgradeEnum.CHANGE_PERSONAL) {
					toChangePersonalAuth(realName, idNum);
				} else if (type == AuthUpgradeDialog.AuthUpgradeEnum.TO_CORPORATE) {
					showCorporateDlgHint(true);
				} else if (type == AuthUpgradeDialog.AuthUpgradeEnum.TO_DELETE) {
					startActivity(new Intent(IdentityAuthenticationActivity.this, LogoutAccountActivity.class));
					// The screen closes after the logout screen is opened.
					finish();
				}
			});
			mUpgradeDialog.showDialog(null);
		} else {
			// When the conditions no longer hold, any dialog still showing is closed.
			if (mUpgradeDialog != null && mUpgradeDialog.isShowDlg()) {
				mUpgradeDialog.dimissDlg();
				mUpgradeDialog = null;
			}
		}
	}

	private void toChangePersonalAuth(String realName, String idNum) {
		// Only the confirm button triggers the change request.
		DialogOptions.Builder builder = new DialogOptions.Builder(this, (dialog, which) -> {
			changeToPersonalAuth();
		});
		DialogOptions options = builder.setTitle("个人身份信息变更确认")
				.setMessage(String.format(getString(R.string.str_change_to_personal_confirm), realName, idNum))
				.setButtonText("确认变更", "取消")
				.build();
		options.show();
	}

	private void changeToPersonalAuth() {
		// Uses its own callback hash as the loader id, so it does not replace the status loader's
		// id.
		getSupportLoaderManager().restartLoader(mChangeToPersonalCallback.hashCode(), null, mChangeToPersonalCallback);
	}

	private YBLoaderCallbacks<String> mChangeToPersonalCallback = new YBLoaderCallbacks<String>() {
		@NonNull
		@Override
		public Loader<String> onCreateLoader(int id, @Nullable Bundle args) {
			// Requests the personal-identity switch endpoint with null arguments.
			return new DataByUserIdLoader(getContext(), null, "/data/json/updateToPersonalIdentityAuth");
		}

		@Override
		public void onLoadFinished(Loader<String> loader, String data) {
			String msg = getString(R.string.str_data_error);
			if (!Utils.isEmpty(data)) {
				try {
					BaseBean baseBean = new Gson().fromJson(data, BaseBean.class);
					if (baseBean != null) {
						// On success the stored real name and ID number are cleared,
						// getOverallInfo is called, the server message is toasted and the screen
						// closes; the return skips the error toast.
						if (10000 == baseBean.code) {
							SharePreManager.getInstance().setRealName("");
							SharePreManager.getInstance().setIdentityNum("");
							new OverallPresenter(null, null).getOverallInfo(null);
							ToastUtil.showToast(baseBean.message);
							finish();
							return;
						} else {
							msg = baseBean.message;
						}
					}
				} catch (Exception e) {

				}
			}
			ToastUtil.showToast(msg);
		}
	};

	private void showStudentActivityDetails(IdentityAuthStatusBean.ResultObjectBean.StudentVoBean studentVoBean) {
		// A null student object hides the link entirely.
		if (studentVoBean != null) {
			mStudetAcitivtyView.setVisibility(View.VISIBLE);
			// The server message is wrapped in underline markup so it reads as a link.
			mStudetAcitivtyView.setText(Html.fromHtml("<u>" + studentVoBean.message + "</u>"));

			String result = studentVoBean.result;

			// Only results N or R keep the view clickable and route clicks to onClick; other
			// results remove the listener and disable clicking.
			if ("N".equals(result) || "R".equals(result)) {
				mStudetAcitivtyView.setOnClickListener(this);
			} else {
				mStudetAcitivtyView.setOnClickListener(null);
				mStudetAcitivtyView.setClickable(false);
			}

		} else {
			mStudetAcitivtyView.setVisibility(View.GONE);
		}
	}
}
