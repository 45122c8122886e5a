/*
 * Lets the user attach a video, up to six images and a remark as a voucher for an order, then
 * submits them. The "action" extra picks the mode: UPLOAD starts with an empty form; EDIT and VIEW
 * first fetch the saved voucher through VoucherPresenter, and VIEW makes everything read-only. A
 * video goes through a permission request, recording or picking, size check, compression, a Qiniu
 * upload of the file, then a Qiniu upload of a frame as cover. Submitting uploads the chosen
 * images through the base class, and uploadImageResult then sends every URL to the presenter.
 */
package com.norvetra.app.module.order.voucher;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.vincent.videocompressor.VideoCompress;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.norvetra.app.R;
import com.norvetra.app.fabu.view.ActionSheet;
import com.norvetra.app.images.BaseImageActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.order.bean.DealVoucherShowBean;
import com.norvetra.app.utils.CaremaUtil;
import com.norvetra.app.utils.FileUtil;
import com.norvetra.app.utils.ImageUtils;
import com.norvetra.app.utils.QiNiuManager;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleViewWhite;
import com.norvetra.app.wode.activity.VideoMediaActivity;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:凭证
 */
public class VoucherActivity extends BaseImageActivity implements View.OnClickListener, VoucherContract.View {
    /**
     * Each request code is used twice: as the AndPermission request code and as the
     * startActivityForResult code, so mPermissionListener and onActivityResult branch on the same
     * value.
     */
    private static final int REQUEST_RECORD_VIDEO = 6;
    private static final int CHOOSE_VIDEO = 11111;
    private Button mUploadBtn;
    private String mOrderId;
    /**
     * "buy" selects the receipt titles in initTitle; any other value, including null, selects the
     * shipment titles.
     */
    private String type;
    /**
     * Must equal one of the Action constants to count as a mode; null or any other value acts like
     * UPLOAD for fetching and editing, but gets the generic title.
     */
    private String mAction;
    /**
     * 视频地址
     */
    private String mVideoUrl;

    /**
     * 视频封面
     */
    private String mCoverUrl;
    private View mVideoDelView;
    private View mVideoContainer;
    private EditText mRemarkView;
    private View mRemarkContainer;
    private View mImageContainer;
    private ImageView mCoverView;
    private ImageView mPlayIconView;
    private ProgressBar mProgressBar;
    /**
     * Shared by video upload and voucher submission; every ending path dismisses it only if it is
     * showing.
     */
    private KProgressHUD mSubmitHud;
    /**
     * Output Uri for the camera: a FileProvider content Uri from API N on, a file Uri below it,
     * where recordVideo reads the path from it.
     */
    private Uri mImageUri;
    /**
     * Set only when recording permission is granted; recordVideo returns early while it is null.
     */
    private File mOutputFile;
    /**
     * Set only after the compressed video upload succeeds; deleteTempFileAfterUploadSuccess
     * deletes this file but does not clear the field.
     */
    private String mCompressVideoPath;

    private RecyclerView rl_photo;
    /**
     * 选择图片的数量
     */
    private TextView tv_photoNum;

    private VoucherPresenter mVoucherPresenter;


    /**
     * Any exception from startActivity is swallowed, so a failed launch does nothing.
     */
    public static void start(Context context, String order_id, String type, String action) {
        Intent intent = new Intent(context, VoucherActivity.class);
        intent.putExtra("orderId", order_id);
        intent.putExtra("type", type);
        intent.putExtra("action", action);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher);
        // Created before initData, which calls getUploadedVoucher on it in EDIT and VIEW modes.
        mVoucherPresenter = new VoucherPresenter(this, getSupportLoaderManager(), this);
        // The extras must be read before initView, because initTitle chooses the title from
        // mAction and type.
        mOrderId = getIntent().getStringExtra("orderId");
        type = getIntent().getStringExtra("type");
        mAction = getIntent().getStringExtra("action");
        initView();
        initData();
        addListener();
        // In UPLOAD mode the image list is set up here with no pictures; in the other modes
        // showUploadedVoucher sets it up once the fetched voucher arrives.
        if (!isNeedSyncNetwork()) {
            initImageList(null);
        }
    }

    @Override
    protected void initView() {
        initLoading();
        initTitle();

        tv_photoNum = (TextView) findViewById(R.id.tv_photo_num);
        rl_photo = (RecyclerView) findViewById(R.id.rl_photo);
        findViewById(R.id.iv_video_container).setOnClickListener(this);
        mCoverView = (ImageView) findViewById(R.id.iv_video_cover);
        mPlayIconView = (ImageView) findViewById(R.id.iv_video_play);
        mVideoDelView = findViewById(R.id.iv_icon_del1);
        mRemarkView = (EditText) findViewById(R.id.edt_remark);
        mUploadBtn = (Button) findViewById(R.id.btn_action);
        mVideoContainer = findViewById(R.id.ll_video_container);
        mImageContainer = findViewById(R.id.ll_image_container);
        mRemarkContainer = findViewById(R.id.ll_remark_container);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_progress);
    }

    @Override
    protected void initData() {
        GridLayoutManager manager = new GridLayoutManager(this, getGridColumn());
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rl_photo.setLayoutManager(manager);
        // mPickImageAdapter comes from BaseImageActivity and holds the picked images.
        rl_photo.setAdapter(mPickImageAdapter);
        if (isNeedSyncNetwork()) {
            Bundle bundle = new Bundle();
            bundle.putString("ordersId", mOrderId);
            bundle.putString("userId", SharePreManager.getInstance().getUserId());
            // The result comes back through showUploadedVoucher, or showError on failure.
            mVoucherPresenter.getUploadedVoucher(bundle);
        }
        // VIEW mode hides the submit button, so no upload can start from this screen.
        mUploadBtn.setVisibility(isViewVoucherInfo() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void addListener() {
        findViewById(R.id.iv_video_container).setOnClickListener(this);
        mUploadBtn.setOnClickListener(this);
        mVideoDelView.setOnClickListener(this);
    }

    private void initTitle() {
        final CustomTitleViewWhite titleView = (CustomTitleViewWhite) findViewById(R.id.ctv_title);
        String title;
        // Two choices give six titles: mode (upload, edit, view) by type ("buy" or not); any other
        // mode gets the generic title.
        if (Action.UPLOAD.equals(mAction)) {
            title = "buy".equals(type) ?"上传收货凭证":"上传发货凭证";
        } else if (Action.EDIT.equals(mAction)) {
            title = "buy".equals(type) ?"修改收货凭证":"修改发货凭证";
        } else if (Action.VIEW.equals(mAction)) {
            title = "buy".equals(type) ?"查看收货凭证":"查看发货凭证";
        } else {
            title = "凭证信息";
        }
        titleView.setTitle(title);
        titleView.setOnTitleViewListener(new CustomTitleViewWhite.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });
    }

    /**
     * Mode values passed as the "action" extra to start; callers must pass these constants,
     * because matching is done by equals on the exact strings.
     */
    public interface Action {
        /**
         * 上传
         */
        String UPLOAD = "upload";
        /**
         * 编辑
         */
        String EDIT = "eidt";
        /**
         * 查看
         */
        String VIEW = "view";
    }

    /**
     * 是否需要同步网络数据
     *
     * @return true:是
     */
    private boolean isNeedSyncNetwork() {
        // Fetching is needed only when a saved voucher exists to show, in EDIT or VIEW.
        List<String> actions = Arrays.asList(Action.EDIT, Action.VIEW);
        return actions.contains(mAction);
    }

    /**
     * 是否查看凭证信息
     */
    private boolean isViewVoucherInfo() {
        return Action.VIEW.equals(mAction);
    }

    private void initLoading() {
        mSubmitHud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.loadingText)).setCancellable(true);
    }


    @Override
    protected void pickImagesSuccess(int num) {
        if(isEdit()){
            // Example: 3 images picked with the limit of 6 shows "(3/6)"; in VIEW mode the counter
            // is hidden instead.
            tv_photoNum.setText(String.format("(%d/%d)", num, getMaxUploadNum()));
        }else{
            tv_photoNum.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isEdit() {
        return !isViewVoucherInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_video_container:
                // An empty cover means no video is attached yet, so a tap starts adding one;
                // otherwise it plays mVideoUrl.
                if (TextUtils.isEmpty(mCoverUrl)) {
                    showVideoActionSheet();
                } else {
                    Intent intent = new Intent(this, VideoMediaActivity.class);
                    intent.putExtra("videoURL", mVideoUrl);
                    startActivity(intent);
                }
                break;
            case R.id.iv_icon_del1:
                // Clears both URLs and the cover image, then deletes the local compressed file if
                // one was kept.
                if (!TextUtils.isEmpty(mCoverUrl) || !TextUtils.isEmpty(mVideoUrl)) {
                    setVideoCover(false, null, null);
                    //删除上传临时文件
                    deleteTempFileAfterUploadSuccess();
                }
                break;
            case R.id.btn_action:

                // Submitting needs either both a video URL and a cover URL, or at least one
                // selected image; a video whose cover failed does not count on its own.
                if(TextUtils.isEmpty(mVideoUrl)||TextUtils.isEmpty(mCoverUrl)){
                    if(getSelectedNum()<1){
                        ToastUtil.showToast("请上传凭证视频或者图片");
                        return;
                    }
                }
                mSubmitHud.setLabel("凭证信息正在提交中...");
                mSubmitHud.show();
                // Starts the image upload in the base class; submission continues in
                // uploadImageResult.
                uploadImageToQiniuServer("voucher");

                break;
        }
    }

    private void showVideoActionSheet() {
        // Sets the theme that ActionSheet uses for its style before it is built.
        setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet actionSheet = new ActionSheet(this);
        actionSheet.setCancelButtonTitle("取消");
        actionSheet.addItems("录制", "从本地视频选择");
        actionSheet.showMenu();
        actionSheet.setCancelableOnTouchMenuOutside(true);
        actionSheet.setItemClickListener(new ActionSheet.MenuItemClickListener() {
            @Override
            public void onItemClick(int itemPosition) {
                // Record video.
                if (itemPosition == 0) {
                    // Item 0 records, so it needs CAMERA; item 1 picks from the gallery and needs
                    // WRITE_EXTERNAL_STORAGE. Other positions do nothing.
                    AndPermission.with(VoucherActivity.this)
                            .requestCode(REQUEST_RECORD_VIDEO)
                            .permission(Manifest.permission.CAMERA)
                            .callback(mPermissionListener)
                            .start();
                } else if (itemPosition == 1) {
                    AndPermission.with(VoucherActivity.this)
                            .requestCode(CHOOSE_VIDEO)
                            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .callback(mPermissionListener)
                            .start();
                }
            }
        });
    }

    private PermissionListener mPermissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            if (requestCode == REQUEST_RECORD_VIDEO) {
                // A new file name from the current time in the app's external files directory, so
                // each recording gets its own file.
                mOutputFile = new File(getExternalFilesDir(null), "IMG_" + System.currentTimeMillis() + ".mp4");
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // From API N on a file Uri cannot be handed to another app, so a FileProvider Uri
                // is used and read access is granted to the camera app.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mImageUri = FileProvider.getUriForFile(VoucherActivity.this, "com.norvetra.app.fileprovider", mOutputFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    mImageUri = Uri.fromFile(mOutputFile);
                }
                // The camera writes the video to this Uri; the result intent is not read.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                startActivityForResult(intent, REQUEST_RECORD_VIDEO);
            } else if (requestCode == CHOOSE_VIDEO) {
                // Select video.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, CHOOSE_VIDEO);
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK goes on; a cancelled recording or pick is ignored.
        if (requestCode == REQUEST_RECORD_VIDEO) {
            if (resultCode == RESULT_OK) {
                recordVideo(data);
            }
        } else if (requestCode == CHOOSE_VIDEO) {
            if (resultCode == RESULT_OK) {
                pickVideo(data);
            }
        }
    }

    /**
     * 系统录像
     *
     * @param intent
     */
    private void recordVideo(Intent intent) {
        if (mOutputFile == null) {
            return;
        }
        String path;
        // From API N on the Uri is a content Uri and has no file path, so the path is taken from
        // the file itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            path = String.valueOf(mOutputFile);
        } else {
            path = mImageUri.getEncodedPath();
        }
        // FileUtil.getFileOrFilesSize with unit argument 2 must return at least 1024, or the video
        // is refused as too short and nothing is uploaded.
        double fileSize = FileUtil.getFileOrFilesSize(path, 2);
        if (fileSize < 1024) {
            ToastUtil.showToast("视频时间过短，无法上传");
            return;
        }
        mSubmitHud.setLabel("正在上传凭证视频，请耐心等待");
        mSubmitHud.show();
        uploadVideo(path);
    }

    /**
     * 拾取视频
     *
     * @param data
     */
    private void pickVideo(Intent data) {
        if (data == null) {
            return;
        }
        Cursor cursor = null;
        try {
            // No data Uri means nothing was picked; any exception while reading it is swallowed,
            // and the cursor is closed in finally.
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }
            ContentResolver resolver = getContentResolver();
            cursor = resolver.query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Reads the file path from the DATA column of the first row; a missing column
                // throws, which the catch swallows.
                int index = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
                String path = cursor.getString(index);
                double size = FileUtil.getFileOrFilesSize(path, 2);
                if (size < 1024) {
                    ToastUtil.showToast("视频时间过短，无法上传");
                } else {
                    mSubmitHud.setLabel("正在上传凭证视频，请耐心等待");
                    mSubmitHud.show();
                    uploadVideo(path);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 上传视频
     *
     * @param path
     */
    private void uploadVideo(String path) {
        String videoKey = CaremaUtil.getVideoName();
        // The same videoKey is the name of the compressed file and the Qiniu key of the upload.
        final String compressorPath = CaremaUtil.getVideoCompressPath(this) + videoKey;
        VideoCompress.compressVideoLow(path, compressorPath, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                setProgressBarVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess() {
                String token = SharePreManager.getInstance().getQiNiuToken();
                // Sets up the shared Qiniu upload manager lazily if it is not ready yet.
                if (QiNiuManager.sUploadManager == null) {
                    QiNiuManager.QiNiuRegister();
                }
                // 上传视频
                QiNiuManager.sUploadManager.put(compressorPath, videoKey, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            try {
                                mCompressVideoPath = compressorPath;
                                // The playable URL is the stored Qiniu base URL with the key from
                                // the response appended.
                                mVideoUrl = SharePreManager.getInstance().getQiNiuURL() + response.get("key");
                                uploadVideoCover(compressorPath);
                                // uploadVideoCover returns after starting its upload, so the bar
                                // shows 100 here until the cover upload hides it.
                                mProgressBar.setProgress(100);
                            } catch (JSONException e) {
                                // 上传成功后上面可能抛出异常
                                e.printStackTrace();
                            }
                        } else {
                            // A failed video upload keeps the current video state and only ends
                            // the progress UI.
                            if (mSubmitHud.isShowing()) {
                                mSubmitHud.dismiss();
                            }
                            ToastUtil.showToast("视频上传失败，请稍后重试");
                            setProgressBarVisibility(View.GONE);
                        }
                    }
                }, null);
            }

            @Override
            public void onFail() {
                if (mSubmitHud.isShowing()) {
                    mSubmitHud.dismiss();
                }
                setProgressBarVisibility(View.GONE);
                ToastUtil.showToast("视频上传失败，请重新上传");
            }

            @Override
            public void onProgress(float percent) {
                // Compression progress drives the bar; the cast drops the fraction.
                mProgressBar.setProgress((int) percent);
            }
        });
    }

    /**
     * 设置视频封面
     *
     * @param show
     * @param url
     */
    private void setVideoCover(boolean show, final String url, final String videoUrl) {
        // Callbacks can come after the activity is destroyed, when Glide must not load into its
        // views.
        if (isDestroyed()) {
            return;
        }
        if (show) {
            Glide.with(this).load(url).into(mCoverView);
        } else {
            Glide.with(this).load(R.mipmap.bg_scmjhwpz_upload_vider).into(mCoverView);
        }
        // Hiding clears both URLs, so the submit check and uploadImageResult then treat the
        // voucher as having no video.
        mCoverUrl = !show ? null : url;
        mVideoUrl = !show ? null : videoUrl;
        mPlayIconView.setVisibility(show ? View.VISIBLE : View.GONE);
        // The delete icon shows only when a video is attached and the mode is not VIEW.
        mVideoDelView.setVisibility(show && !isViewVoucherInfo() ? View.VISIBLE : View.GONE);

    }

    private void setProgressBarVisibility(int visibility) {
        mProgressBar.setVisibility(visibility);
    }

    /**
     * 删除上传临时文件
     */
    private void deleteTempFileAfterUploadSuccess() {
        // Only the compressed file is deleted; the recorded or picked original stays.
        if (!TextUtils.isEmpty(mCompressVideoPath)) {
            try {
                new File(mCompressVideoPath).delete();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 上传视频封面
     *
     * @param path
     */
    private void uploadVideoCover(String path) {
        Bitmap bm = null;
        try {
            // From API P on the frame comes from MediaMetadataRetriever; below it ImageUtils makes
            // a MINI_KIND thumbnail. Any exception leaves bm null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(path);
                bm = media.getFrameAtTime();
                media.release();
            } else {
                bm = ImageUtils.getVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            }
        } catch (Exception e) {
        }
        // Used both as the saved bitmap's file name and as the Qiniu key of the cover.
        final String key = Utils.createVideoUUID("");
        // With no frame, or if saving fails, the progress UI ends and no cover is set, while
        // mVideoUrl stays set.
        if (bm != null) {
            String imagePath = ImageUtils.saveBitmapToFile(this, bm, key);
            if (TextUtils.isEmpty(imagePath)) {
                if (mSubmitHud.isShowing()) {
                    mSubmitHud.dismiss();
                }
                setProgressBarVisibility(View.GONE);
            } else {
                // Recycled only after the bitmap has been written to imagePath.
                bm.recycle();
                final String token = SharePreManager.getInstance().getQiNiuToken();
                if (QiNiuManager.sUploadManager == null) {
                    QiNiuManager.QiNiuRegister();
                }
                QiNiuManager.sUploadManager.put(imagePath, key, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String k, ResponseInfo info, JSONObject response) {
                        if (mSubmitHud.isShowing()) {
                            mSubmitHud.dismiss();
                        }
                        setProgressBarVisibility(View.GONE);
                        // A failed cover upload drops the whole video, clearing both URLs.
                        if (!info.isOK()) {
                            setVideoCover(false, null, null);
                            ToastUtil.showToast("视频上传失败，请稍后重试");
                            return;
                        }
                        // The cover URL is the Qiniu base URL plus the key this upload returned.
                        mCoverUrl = SharePreManager.getInstance().getQiNiuURL() + k;
                        setVideoCover(true, mCoverUrl, mVideoUrl);
                        // Once both uploads succeed, the local compressed file is no longer
                        // needed.
                        deleteTempFileAfterUploadSuccess();
                    }
                }, null);
            }
        } else {
            if (mSubmitHud.isShowing()) {
                mSubmitHud.dismiss();
            }
            setProgressBarVisibility(View.GONE);
        }
    }

    /**
     * 凭证信息
     *
     * @param bean
     */
    @Override
    public void showUploadedVoucher(DealVoucherShowBean bean) {
        // resultObject is read without a null check.
        String coverUrl = bean.resultObject.coverUrl;
        String videoUrl = bean.resultObject.videoUrl;
        // With no saved video, the video box stays only where a video can still be added, that is,
        // outside VIEW mode.
        if (TextUtils.isEmpty(coverUrl) && TextUtils.isEmpty(videoUrl)) {
            mVideoContainer.setVisibility(isViewVoucherInfo() ? View.GONE : View.VISIBLE);
        } else {
            setVideoCover(true, coverUrl, videoUrl);
        }
        final List<String> picArray = bean.resultObject.picUrlList;
        // VIEW mode hides the image box when there are no images; other modes always set up the
        // list so images can be added.
        if (isViewVoucherInfo()) {
            if (picArray != null && picArray.size() > 0) {
                initImageList(picArray);
            } else {
                mImageContainer.setVisibility(View.GONE);
            }
        } else {
            initImageList(picArray);
        }

        String remarks = bean.resultObject.remarks;
        // The remark is read-only in VIEW mode, and its empty box is hidden there too.
        mRemarkView.setEnabled(!isViewVoucherInfo());
        if (!TextUtils.isEmpty(remarks)) {
            mRemarkView.setText(remarks);
        } else {
            mRemarkContainer.setVisibility(isViewVoucherInfo() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 提交成功
     */
    @Override
    public void uploadVoucherSuccess() {
        // Closes the screen after a successful submission.
        if (mSubmitHud.isShowing()) {
            mSubmitHud.dismiss();
        }
        ToastUtil.showToast("凭证上传成功");
        finish();
    }

    /**
     * Ends any running HUD and shows the presenter's message.
     */
    @Override
    public void showError(String msg) {
        if (mSubmitHud.isShowing()) {
            mSubmitHud.dismiss();
        }
        ToastUtil.showToast(msg);
    }

    @Override
    protected void uploadImageResult(String urls) {

        Bundle bundle = new Bundle();
        bundle.putString("userId", SharePreManager.getInstance().getUserId());
        bundle.putString("ordersId", mOrderId);
        // Video and cover URLs are sent only when a video URL is set.
        if (!TextUtils.isEmpty(mVideoUrl)) {
            bundle.putString("videoUrl", mVideoUrl);
            bundle.putString("coverUrl", mCoverUrl);
        }
        // urls is sent as-is under "picUrl".
        bundle.putString("picUrl", urls);
        bundle.putString("remarks", mRemarkView.getText().toString().trim());
        mVoucherPresenter.uploadVoucher(bundle);
    }

    @Override
    protected int getMaxUploadNum() {
        // The image limit shared with the base class and shown in the "(n/6)" counter.
        return 6;
    }
}
