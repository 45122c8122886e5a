/*
 * Collects a feedback submission made of the chosen categories, a required text description and up
 * to three images. On start it asks DataDictionaryLoader for the "advice" dictionary and fills a
 * two-column grid with it. Selecting or clearing a category adds or removes that entry's typeName
 * in typeIds. Submit checks the input, shows a cancellable spinner and starts the image upload
 * from the base class. When the base class calls uploadImageResult, it builds the request from the
 * values saved at submit and runs SendAdviceLoader. That callback closes the spinner, then
 * finishes on code 10000 or shows a message.
 */
package com.norvetra.app.wode.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.norvetra.app.R;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.images.BaseImageActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.LogUtil;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.wode.adapter.AdviceTypeAdapter;
import com.norvetra.app.wode.bean.ReturnAdviceBean;
import com.norvetra.app.wode.loader.SendAdviceLoader;
import com.norvetra.app.norvetra.loader.DataDictionaryLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置中心-意见反馈
 */
public class AdviceFeedBackActivity extends BaseImageActivity implements View.OnClickListener {

    private RecyclerView recyclerView_advice;
    private EditText et_adviceDesc;
    private RecyclerView rl_photo;
    private EditText et_phone;
    private CustomTitleView titleView;
    private RelativeLayout rl_root;

    /**
     * Created anew on each submit and dismissed when SendAdviceLoader delivers its result.
     */
    private KProgressHUD mSubmitHud;

    /**
     * Holds the typeName of each selected category, in the order they were tapped. These names are
     * later joined into the typeId parameter.
     */
    private ArrayList<String> typeIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_advicefeedback, null);
        AutoUtils.auto(view);
        setContentView(view);
        initView();
        initData();
        addListener();
        initImageList(null);

    }


    @Override
    protected void initView() {

        rl_root = this.findViewById(R.id.rl_root);
        titleView = (CustomTitleView) this.findViewById(R.id.title);

        et_adviceDesc = this.findViewById(R.id.et_adviceDesc);
        rl_photo = this.findViewById(R.id.rl_photo);
        recyclerView_advice = this.findViewById(R.id.recyclerView_advice);
        et_phone = this.findViewById(R.id.et_phone);

        this.findViewById(R.id.btn_commit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The column count and mPickImageAdapter come from BaseImageActivity, which owns the
        // picked-image list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, getGridColumn());
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rl_photo.setLayoutManager(gridLayoutManager);
        rl_photo.setAdapter(mPickImageAdapter);
        Bundle mBundle = new Bundle();
        mBundle.putString("ctype", "advice");
        // The dictionary is requested once per creation, with ctype "advice" as the loader's
        // argument.
        getSupportLoaderManager().restartLoader(returnAdviceType.hashCode(), mBundle, returnAdviceType);
    }

    @Override
    protected void addListener() {
        titleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                AdviceFeedBackActivity.this.finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });
    }


    LoaderManager.LoaderCallbacks<String> returnAdviceType = new LoaderManager.LoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new DataDictionaryLoader(AdviceFeedBackActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            try {
                if (!TextUtils.isEmpty(data)) {
                    // The form's root is made visible only after a non-empty dictionary response.
                    // An empty response leaves it alone and shows a server-error toast.
                    rl_root.setVisibility(View.VISIBLE);
                    LogUtil.e("qc 意见反馈类型", data);
                    ReturnAdviceBean mBean = new Gson().fromJson(data, ReturnAdviceBean.class);
                    if (mBean.code == 10000) {
                        // A two-column vertical grid, so five categories fill three rows, the last
                        // holding one.
                        GridLayoutManager layoutManager = new GridLayoutManager(AdviceFeedBackActivity.this, 2);
                        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
                        recyclerView_advice.setLayoutManager(layoutManager);

                        final List<ReturnAdviceBean.ResultListBean> resultList = mBean.resultList;
                        final AdviceTypeAdapter mAdviceTypeAdapter = new AdviceTypeAdapter(AdviceFeedBackActivity.this, resultList);
                        recyclerView_advice.setAdapter(mAdviceTypeAdapter);

                        mAdviceTypeAdapter.setOnClickOrNotListener(new AdviceTypeAdapter.OnClickOrNotListener() {

                            @Override
                            public void click(int position) {
                                LogUtil.e("qc 点击位置", position + ".....");
                                // A repeated click callback for the same row would add a second
                                // copy. cancleClick's remove() deletes only the first equal entry.
                                typeIds.add(resultList.get(position).typeName);
                            }

                            @Override
                            public void cancleClick(int position) {
                                LogUtil.e("qc 移除位置", position + ".....");
                                typeIds.remove(resultList.get(position).typeName);

                            }
                        });
                    } else {
                        ToastUtil.showToast(mBean.message);
                    }
                } else {
                    ToastUtil.showToast("服务器异常，请稍后重试");
                }

            } catch (Exception e) {
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    private StringBuilder mSb;
    private String mAdviceDesc;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                // Joins the selected names with commas and no trailing separator. For ["A","B"]
                // the loop appends "A," and then "B", giving "A,B".
                mSb = new StringBuilder();
                for (int i = 0; i < typeIds.size(); i++) {
                    if (i == typeIds.size() - 1) {
                        mSb.append(typeIds.get(i));
                    } else {
                        mSb.append(typeIds.get(i)).append(",");
                    }
                }
                LogUtil.e("qc  意见反馈id", mSb.toString() + "....");
                // No selection gives an empty string, which stops submission before anything is
                // uploaded.
                if (TextUtils.isEmpty(mSb.toString())) {
                    ToastUtil.showToast("请选择意见类型");
                    return;
                }
                mAdviceDesc = et_adviceDesc.getText().toString().trim();
                if (TextUtils.isEmpty(mAdviceDesc)) {
                    ToastUtil.showToast("请输入内容");
                    return;
                }
                // Cancellable, so the user can dismiss the spinner. The upload and request
                // continue regardless.
                mSubmitHud = KProgressHUD.create(this)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel("请等待...")
                        .setCancellable(true);
                mSubmitHud.show();
                // Hands off to the base class with the tag "feedback". The request is sent only
                // once uploadImageResult is called.
                uploadImageToQiniuServer("feedback");
                break;
        }
    }

    @Override
    protected int getMaxUploadNum() {
        // Caps the images the base picker accepts for this form.
        return 3;
    }

    /**
     * Nothing is done when images are picked; uploading waits for submit.
     */
    @Override
    protected void pickImagesSuccess(int uploadImagesSize) {
    }

    @Override
    protected void uploadImageResult(String urlResult) {
        Bundle mBundle = new Bundle();
        // Reads mSb and mAdviceDesc saved at submit, not the current UI, so edits made during the
        // upload are not sent.
        mBundle.putString("typeId", mSb.toString());
        mBundle.putString("adviceContent", mAdviceDesc);
        // A null or empty upload result is sent as an empty imgUrl, so feedback without images
        // still posts.
        mBundle.putString("imgUrl", TextUtils.isEmpty(urlResult) ? "" : urlResult);
        // The contcatWay parameter carries the user's invited code from SharePreManager.
        mBundle.putString("contcatWay", SharePreManager.getInstance().getUserInvitedCode());
        getSupportLoaderManager().restartLoader(sendAdviceCallbacks.hashCode(), mBundle, sendAdviceCallbacks);
    }

    LoaderManager.LoaderCallbacks<String> sendAdviceCallbacks = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new SendAdviceLoader(AdviceFeedBackActivity.this.getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // Dismissed first so the spinner closes whatever the outcome. This assumes a submit
            // created it before the loader ran.
            mSubmitHud.dismiss();
            // Default text shown for an empty response or a parse failure. A non-success code
            // replaces it with the server's message; success returns before any toast here.
            String msg = "服务器开小差了，请稍后再试";
            try {

                if (!TextUtils.isEmpty(data)) {
                    ReleaseReturnBean bean = new Gson().fromJson(data, ReleaseReturnBean.class);
                    if (10000 == bean.code) {
                        ToastUtil.showToast("意见提交成功");
                        AdviceFeedBackActivity.this.finish();
                        return;
                    } else {
                        msg = bean.message;
                    }
                }
            } catch (Exception e) {
            }
            ToastUtil.showToast(msg);
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

}
