/*
 * Lets the user change their nickname and portrait image and submit them for review. It starts
 * from the nickname, portrait URL and bean hint passed as extras, and it previews a picked image
 * at once. A new image only counts as changed once the upload callback supplies its path. Saving
 * checks the nickname, sends an image only if it differs from the original, and restarts a loader
 * with these values in a Bundle. A reply with code 10000 stores the portrait in preferences, posts
 * EventSignInSuccess and closes the screen.
 */
package com.norvetra.app.wode.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.MyApplication;
import com.norvetra.app.R;
import com.norvetra.app.event.EventSignInSuccess;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.images.BaseImageActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.module.options.DialogOptions;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleViewWhite;
import com.norvetra.app.wode.loader.SavePersonalDataLoader;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人名字修改界面
 *
 * @className com.norvetra.app.wode.activity.PersonalHeaderOrNameActivity
 */
public class PersonalHeaderOrNameActivity extends BaseImageActivity implements View.OnClickListener {

    private CustomTitleViewWhite mTitleView;
    private TextView mNicknameView;
    private ImageView mHeadImageView;
    private String mHeadImage;
    /**
     * These hold the original values from the intent. mHeadImage starts null, and on save it is
     * compared with mOrigImage to decide whether an image is sent.
     */
    private String mOrigImage;
    private String mOrigNickname;
    private View mBeanHintRoot;
    private TextView mBeanHintView;
    private String mBeanHint;
    private SharePreManager sharePreManager = MyApplication.sharePreManager;

    /**
     * 保存个人资料的loader
     */
    YBLoaderCallbacks<String> savePersonalDataCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int i, Bundle bundle) {
            return new SavePersonalDataLoader(getContext(), bundle);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            try {
                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    ReleaseReturnBean result = gson.fromJson(data, ReleaseReturnBean.class);
                    if (result.code == 10000) {

                        ToastUtil.showToast("提交成功，等待审核");
                        // With no uploaded image, the original URL is written back, so a
                        // nickname-only change stores the original portrait.
                        if (Utils.isEmpty(mHeadImage)) {
                            mHeadImage = mOrigImage;
                        }
                        sharePreManager.setPortrait(mHeadImage);
                        // Posted so subscribers elsewhere can refresh user data; the profile
                        // screen also reloads on its own in onResume.
                        EventBus.getDefault().post(new EventSignInSuccess());
                        finish();
                    } else {
                        ToastUtil.showToast(result.message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast("提交失败");
            }
        }
    };

    /**
     * Sets the same extras PersonalDataActivity sends, under the keys onCreate reads.
     */
    public static void start(Context context, String nic, String headImage, String hint) {
        Intent intent = new Intent(context, PersonalHeaderOrNameActivity.class);
        intent.putExtra("nickname", nic);
        intent.putExtra("headImage", headImage);
        intent.putExtra("beanHint", hint);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBarBackground(R.color.whiteMain);
        View view = View.inflate(this, R.layout.activity_personal_header_name, null);
        AutoUtils.auto(view);
        setContentView(view);
        // These are read before initView and initData, which display them.
        mOrigNickname = getIntent().getStringExtra("nickname");
        mOrigImage = getIntent().getStringExtra("headImage");
        mBeanHint = getIntent().getStringExtra("beanHint");

        initView();
        initData();
        addListener();
    }

    @Override
    public void uploadImageSuccess(String imagePath) {
        // Records the path reported after an upload. The save handler compares and submits this
        // path, not the local path that loadPortrait previews.
        mHeadImage = imagePath;
    }

    @Override
    protected boolean isMultiple() {
        // Picking is limited to one image, since only one portrait is kept.
        return false;
    }

    @Override
    protected void pickImagesSuccess(int imageCount) {

    }

    @Override
    protected void initView() {
        mTitleView = (CustomTitleViewWhite) findViewById(R.id.customTitle);
        mNicknameView = (TextView) findViewById(R.id.tv_nickname);
        mHeadImageView = (ImageView) findViewById(R.id.iv_user_portrait);
        mBeanHintRoot = findViewById(R.id.ll_bean_hint_root);
        mBeanHintView = (TextView) findViewById(R.id.tv_bean_hint);
    }

    @Override
    protected void initData() {
        loadPortrait(mOrigImage);
        mNicknameView.setText(mOrigNickname);
        dealBeanHintView();
    }

    @Override
    protected void addListener() {
        mTitleView.setOnTitleViewListener(new CustomTitleViewWhite.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                //返回
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });
        //确定
        findViewById(R.id.tv_save).setOnClickListener(this);
        //头像
        findViewById(R.id.rl_avatar_root).setOnClickListener(this);
        //昵称
        findViewById(R.id.rl_nickname_root).setOnClickListener(this);

    }

    private void dealBeanHintView() {
        if (!Utils.isEmpty(mBeanHint)) {
            mBeanHintRoot.setVisibility(View.VISIBLE);
            // Each '#' in the hint becomes a line break, so "a#b" shows on two lines.
            mBeanHintView.setText(mBeanHint.replace("#", "\n"));
        } else {
            mBeanHintRoot.setVisibility(View.GONE);
        }
    }

    @Override
    protected void uploadSingleImageToServer(String path) {
        super.uploadSingleImageToServer(path);
        // Previews the local file right after starting the upload; if save is tapped before
        // uploadImageSuccess runs, no image is sent.
        loadPortrait(path);
    }

    private void loadPortrait(String path) {
        GlideUtils.loadPortraitCircleTransform(path, mHeadImageView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_avatar_root:   //换头像
                showActionSheet();
                break;
            case R.id.rl_nickname_root:// 换昵称
                showDialogToModifyNickname();
                break;
            case R.id.tv_save: // 提交申请
                // The displayed text is trimmed, so a name of only spaces counts as empty. The
                // 20-character limit counts String.length, which is in UTF-16 units.
                String newNickname = mNicknameView.getText().toString().trim();
                if (Utils.isEmpty(newNickname)) {
                    ToastUtil.showToast("昵称不能为空");
                    break;
                }
                if (newNickname.trim().length() > 20) {
                    ToastUtil.showToast("昵称长度不能超过20个字符");
                    break;
                }
                String imagePath = null;
                // 仅在头像有变化时提交新头像
                if (Utils.isEmpty(mOrigImage)) {
                    if (!Utils.isEmpty(mHeadImage)) {
                        imagePath = mHeadImage;
                    }
                } else {
                    if (!Utils.isEmpty(mHeadImage) && !mOrigImage.equals(mHeadImage)) {
                        imagePath = mHeadImage;
                    }
                }
                // imagePath is always empty when both images are empty, so this check rejects
                // exactly one case: an unchanged nickname with no new image.
                if (newNickname.equals(mOrigNickname)
                        && ((Utils.isEmpty(mOrigImage) && Utils.isEmpty(mHeadImage))
                        || Utils.isEmpty(imagePath))) {
                    ToastUtil.showToast("请修改昵称或头像后再提交");
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putString("nickName", newNickname);
                // headImg is null for a nickname-only change.
                bundle.putString("headImg", imagePath);
                // Using restartLoader means each tap submits again with the new Bundle instead of
                // reusing an earlier result.
                getSupportLoaderManager().restartLoader(savePersonalDataCallback.hashCode(), bundle, savePersonalDataCallback);
                break;
        }
    }

    private void showDialogToModifyNickname() {
        DialogOptions.Builder builder = new DialogOptions.Builder(this, (dlg, input) ->
                mNicknameView.setText(input));
        builder.setButtonText(getString(R.string.str_affirm), getString(R.string.str_cancel))
                .setTitle(getString(R.string.str_modify_nickname_hint))
                .setDisplayMode(DialogOptions.DisplayModeEnum.MESSAGE_EDIT.value)
                .setDefEditValue(mNicknameView.getText().toString())
                .setHint(getString(R.string.str_input_new_nickname))
                .setEditLines(1, 1)
                .build().show();
    }
}
