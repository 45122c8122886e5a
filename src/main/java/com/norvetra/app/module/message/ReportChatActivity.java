/*
 * Lets a user report a chat partner by choosing a report type, writing details and attaching
 * evidence images. The static start method passes the partner's id and nickname as extras.
 * onCreate reads them, builds the views, fills the nickname label and wires the listeners before
 * initImageList. Submitting validates the form and starts the image upload. The uploadImageResult
 * override then collects the form fields with the picture URLs, shows a confirmation toast and
 * closes the screen.
 */
package com.norvetra.app.module.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.images.BaseImageActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleView;

public class ReportChatActivity extends BaseImageActivity {
    private TextView mUserView;
    private RadioGroup mRadioGroup;
    private EditText mContentView;
    private String mReportName, mReportUserId, mReportContent;

    public static void start(Context context, String userId, String nickName) {
        Intent intent = new Intent(context, ReportChatActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("nickName", nickName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_chat);
        mReportUserId = getIntent().getStringExtra("userId");
        mReportName = getIntent().getStringExtra("nickName");
        initView();
        initData();
        addListener();
        initImageList(null);
    }

    @Override
    protected void initView() {
        mUserView = findViewById(R.id.tv_report_user);
        mRadioGroup = findViewById(R.id.rg_report);
        mContentView = findViewById(R.id.et_report_content);
        // The picker grid uses getGridColumn, which is 4 columns, and shows the inherited
        // mPickImageAdapter.
        RecyclerView expireGridView = findViewById(R.id.rl_photo);
        GridLayoutManager gridManager = new GridLayoutManager(this, getGridColumn());
        gridManager.setOrientation(GridLayoutManager.VERTICAL);
        expireGridView.setLayoutManager(gridManager);
        expireGridView.setAdapter(mPickImageAdapter);

    }

    @Override
    protected void initData() {
        // The nickname is inserted into a string resource and the result is rendered as HTML, so
        // markup in the resource styles the label.
        mUserView.setText(Html.fromHtml(String.format(getString(R.string.str_report_nick_name), mReportName)));
    }

    @Override
    protected void addListener() {
        CustomTitleView  customTitleView = findViewById(R.id.ctv_carssss);
        customTitleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });
        this.findViewById(R.id.tv_submit).setOnClickListener(v ->
                submitReport()
        );
    }

    @Override
    protected void uploadImageResult(String picUrls) {
        // The type is read from the checked button's text; this relies on submitReport having
        // already refused to continue with no button checked.
        String checkedType = String.valueOf(((RadioButton) findViewById(mRadioGroup.getCheckedRadioButtonId())).getText());
        Bundle bundle = new Bundle();
        bundle.putString("userId", SharePreManager.getInstance().getUserId());
        bundle.putString("reportedUserId", mReportUserId);
        bundle.putString("checkedType", checkedType);
        bundle.putString("content", mReportContent);
        // An empty or null URL string is stored as an empty string.
        bundle.putString("picUrls", TextUtils.isEmpty(picUrls) ? "" : picUrls);
        ToastUtil.showToast("举报信息已经收到");
        finish();
    }

    private void submitReport() {
        // A RadioGroup reports -1 when no button is checked.
        if (mRadioGroup.getCheckedRadioButtonId() == -1) {
            ToastUtil.showToast("请至少选择一种举报类型");
            return;
        }
        // The trimmed text is kept in a field because uploadImageResult reads it later;
        // whitespace-only input counts as empty.
        mReportContent = mContentView.getText().toString().trim();
        if (TextUtils.isEmpty(mReportContent)) {
            ToastUtil.showToast("请填写举报的具体内容");
            return;
        }

        // The upload starts only when the list holds two or more entries; a null list or one with
        // fewer entries stops here with a toast.
        if (mUploadImageList == null || mUploadImageList.size() < 2) {
            ToastUtil.showToast("请至少上传一张举报凭证");
        } else {
            uploadImageToQiniuServer("reportChat");
        }
    }


    @Override
    protected int getGridColumn() {
        return 4;
    }

    @Override
    protected int getMaxUploadNum() {
        return 3;
    }

    @Override
    protected void pickImagesSuccess(int size) {

    }
}
