/*
 * Lets the user write a plea text of up to 100 characters and attach up to 8 pictures in a
 * 4-column grid, then submit both for the order id passed to start. Submitting has two stages.
 * First, onClick validates the text, disables the button, shows a spinner and starts the image
 * upload. Then uploadImageResult receives the image string, dismisses the spinner and restarts
 * MyPleadContentLoader with the order id, text and images. On a success code the activity returns
 * RESULT_OK to its caller and finishes.
 */
package com.norvetra.app.wode.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.norvetra.app.R;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.images.BaseImageActivity;
import com.norvetra.app.utils.NoDoubleClickUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.norvetra.loader.MyPleadContentLoader;

public class MyPleadContentActivity extends BaseImageActivity implements View.OnClickListener {

    /**
     * Used both by the input length filter and by the counter shown as typed/100.
     */
    private static final int CHAR_MAX = 100;

    private RecyclerView rl_photo;
    private CustomTitleView titleView;
    private TextView tv_photoNum;
    private EditText et_complainDesc;
    private Button mConfirmBtn;
    /**
     * Read from the orderId extra and later sent under the complainId key.
     */
    private String mOrderId;
    /**
     * Trimmed text captured on submit. uploadImageResult reads it, so it must be set before the
     * upload starts.
     */
    private String mComplainDesc;
    private KProgressHUD mSubmitHud;
    private TextView mInputNumView;

    private LoaderManager.LoaderCallbacks<String> sendGoodsLoaderCallbacks = new LoaderManager.LoaderCallbacks<String>() {
        public Loader<String> onCreateLoader(int i, Bundle bundle) {
            return new MyPleadContentLoader(MyPleadContentActivity.this.getContext(), bundle);
        }

        // Re-enables the submit button first, so the user can retry after a failed or empty
        // response.
        public void onLoadFinished(Loader<String> loader, String data) {
            MyPleadContentActivity.this.mConfirmBtn.setEnabled(true);
            try {
                if (!TextUtils.isEmpty(data)) {
                    ReleaseReturnBean returnBean = new Gson().fromJson(data, ReleaseReturnBean.class);
                    // Only code 10000 counts as success; other codes show the server message and
                    // keep the screen open.
                    if (10000 == returnBean.code) {
                        ToastUtil.showToast("辩护成功");
                        MyPleadContentActivity.this.setResult(Activity.RESULT_OK);
                        MyPleadContentActivity.this.finish();
                    } else {
                        ToastUtil.showToast(returnBean.message);
                    }
                }
            } catch (Exception e) {
                // A parse failure shows a generic failure toast; the button was already re-enabled
                // above.
                ToastUtil.showToast("辩护失败");
            }
        }

        public void onLoaderReset(Loader<String> loader) {
        }
    };

    /**
     * Starts the screen for a result, so the caller learns of a successful plea through RESULT_OK
     * under the given requestCode.
     */
    public static void start(Activity activity, String oid, String orderId, int requestCode) {
        Intent intent = new Intent(activity, MyPleadContentActivity.class);
        intent.putExtra("oid", oid);
        intent.putExtra("orderId", orderId);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plead);
        Intent intent = getIntent();
        mOrderId = intent.getStringExtra("orderId");
        initView();
        initData();
        addListener();
        initImageList(null);
    }

    @Override
    protected void pickImagesSuccess(int size) {
        // Refreshes the picked-count label. With 3 images picked, the resource is formatted with 3
        // and 8.
        tv_photoNum.setText(String.format(getString(R.string.str_update_image_num), size, getMaxUploadNum()));
    }

    @Override
    protected void initView() {
        this.rl_photo = (RecyclerView) findViewById(R.id.rl_photo);
        this.titleView = (CustomTitleView) findViewById(R.id.title_view);
        ((TextView) titleView.findViewById(R.id.tv_title_center)).setText("辩护内容");
        this.tv_photoNum = (TextView) findViewById(R.id.tv_photoNum);
        this.et_complainDesc = (EditText) findViewById(R.id.et_complainDesc);
        this.mConfirmBtn = (Button) findViewById(R.id.btn_sure);
        this.mInputNumView = (TextView) findViewById(R.id.tv_input_num);
        // Shows 0/100 before any typing.
        updateReminderChar(0);
    }

    @Override
    protected void initData() {
        GridLayoutManager manager = new GridLayoutManager(this, getGridColumn());
        manager.setOrientation(RecyclerView.VERTICAL);
        rl_photo.setLayoutManager(manager);
        rl_photo.setAdapter(mPickImageAdapter);
    }

    @Override
    protected void addListener() {
        this.titleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });
        this.mConfirmBtn.setOnClickListener(this);
        // The length filter rejects input beyond 100 characters, which keeps the counter at most
        // 100/100.
        this.et_complainDesc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CHAR_MAX)});
        this.et_complainDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the whole current text, so pastes and deletions update the counter as
                // well as typing does.
                updateReminderChar(s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void updateReminderChar(int length) {
        mInputNumView.setText(String.format("%d/%d", length, CHAR_MAX));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_sure) {
            // Drops rapid repeat taps before any validation or state change.
            if (NoDoubleClickUtils.isDoubleClick()) {
                return;
            }
            mComplainDesc = et_complainDesc.getText().toString().trim();
            // Text that is empty after trimming, such as only spaces, is rejected before the
            // button is disabled.
            if (TextUtils.isEmpty(mComplainDesc)) {
                ToastUtil.showToast(getString(R.string.str_input_plead_content));
                return;
            }
            // The button stays disabled until the loader callback re-enables it, so a second
            // submission cannot start while the upload or the request is in flight. The spinner
            // itself can be cancelled without re-enabling the button.
            this.mConfirmBtn.setEnabled(false);
            this.mSubmitHud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("请等待...").setCancellable(true);
            this.mSubmitHud.show();
            uploadImageToQiniuServer("plead");
        }
    }

    @Override
    protected void uploadImageResult(String image) {
        if (this.mSubmitHud != null) {
            this.mSubmitHud.dismiss();
        }
        Bundle bundle = new Bundle();
        bundle.putString("complainId", mOrderId);
        bundle.putString("content", mComplainDesc);
        // A null or empty image string is sent as an empty picUrls value, so a plea without
        // pictures still submits.
        bundle.putString("picUrls", TextUtils.isEmpty(image) ? "" : image);
        getSupportLoaderManager().restartLoader(sendGoodsLoaderCallbacks.hashCode(), bundle, sendGoodsLoaderCallbacks);
    }

    /**
     * The column count and the pick limit feed both the grid layout in initData and the count
     * label in pickImagesSuccess.
     */
    @Override
    protected int getGridColumn() {
        return 4;
    }

    @Override
    protected int getMaxUploadNum() {
        return 8;
    }
}
