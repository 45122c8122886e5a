/*
 * Drives an image picking grid for a host Activity and uploads the chosen images. The Builder sets
 * the limits and the RecyclerView, and init attaches PickImageAdapter over the shared
 * mUploadImageList. Tapping the add cell opens an action sheet, then requests a permission. When
 * the permission is granted, the camera or ImageSelectorActivity opens. The host must forward its
 * onActivityResult here, where new paths are appended and the count is reported as "selected/max"
 * through OnPickResultListener. uploadImageToQiniuServer sends local paths to the Qiniu SDK on one
 * thread per image. It reports one comma-joined URL string that keeps the list's order.
 */
package com.norvetra.app.images;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.norvetra.app.R;
import com.norvetra.app.fabu.view.ActionSheet;
import com.norvetra.app.images.adapter.PickImageAdapter;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.options.PermissionPopupOptions;
import com.norvetra.app.utils.QiNiuManager;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

import top.zibin.luban.Luban;

public class MultiImageOptions implements PickImageAdapter.OnActionImageListener {

    /**
     * These request codes are shared by the permission request and startActivityForResult, so one
     * value identifies the flow in both callbacks.
     */
    private static final int TAKE_PICTURE = 1;
    private static final int PICK_PICTURE = 2;
    /**
     * Result code a gallery pick must return, along with the "selectedImages" list extra.
     */
    private static final int PICK_RESULT_OK = 3;

    /**
     * Set when the camera is launched and read back in onActivityResult, so one instance must
     * handle the whole capture.
     */
    private Uri mImageUri;
    private File mOutputFile;
    private PermissionPopupOptions permissionPopupOptions;
    /**
     * Holds local paths and URLs that were already uploaded. The adapter is built over this same
     * list, so changes here show up once updateUi runs.
     */
    private List<String> mUploadImageList = new ArrayList<>();    //需要传到服务器的images

    private OnPickResultListener mListener;
    private PickImageAdapter mPickImageAdapter = null;
    private Activity context;

    private int maxNum;
    private boolean isEdit;
    private boolean isReduce;
    private int gridColumn;
    private boolean isMultiple;
    private RecyclerView recyclerView;
    /**
     * True from a granted permission until onActivityResult, so the host can tell a camera or
     * gallery flow is in progress.
     */
    private boolean isDoing;

    /**
     * Keys are local paths in list order, and values are filled with uploaded URLs. This lets the
     * final string follow the list order, not the order uploads finish.
     */
    private LinkedHashMap<String, String> mSortLinkedMap = new LinkedHashMap<>();


    /**
     * The Builder must have set a RecyclerView, since init calls setLayoutManager on it.
     */
    private MultiImageOptions(MultiImageOptions.Builder builder) {
        this.context = builder.context;
        this.mListener = builder.listener;
        this.isReduce = builder.isReduce;
        this.maxNum = builder.maxNum;
        this.isMultiple = builder.isMultiple;
        this.isEdit = builder.isEdit;
        this.recyclerView = builder.recyclerView;
        this.gridColumn = builder.gridColumn;

        init();
    }

    private void init() {
        // In single-image mode no adapter is created, and the RecyclerView gets a null adapter.
        if (isMultiple) {
            mPickImageAdapter = new PickImageAdapter(context, mUploadImageList, maxNum, gridColumn);
            mPickImageAdapter.setOnActionImageListener(this);
        }
        // Reports "0/max" right away, so the host can show an empty counter.
        pickImagesSuccess(0);

        GridLayoutManager manager = new GridLayoutManager(context, gridColumn);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mPickImageAdapter);
    }

    /**
     * 初始化图片列表
     */
    public void initImageList(List<String> targetList) {
        // Replaces the current list rather than adding to it. A null or empty list leaves it empty
        // and reports 0.
        mUploadImageList.clear();
        int count = 0;
        if (targetList != null && targetList.size() > 0) {
            mUploadImageList.addAll(targetList);
            count = targetList.size();
        }
        if (mPickImageAdapter != null) {
            mPickImageAdapter.updateUi(isEdit);
        }
        pickImagesSuccess(count);
    }

    public boolean isDoing() {
        return isDoing;
    }

    private void setIsDoing(boolean doing) {
        isDoing = doing;
    }

    /**
     * 弹窗点击事件
     */
    private void showActionSheet() {
        // The theme is set before the sheet is built, so the sheet picks up its style.
        context.setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet dialog = new ActionSheet(context);
        dialog.setCancelButtonTitle("取消");
        dialog.addItems("拍照", "从手机相册选择");
        dialog.setItemClickListener(position -> {
            String content;
            String permission;
            int requestCode;
            // The item at position 1 is the gallery and needs storage permission. Any other item
            // opens the camera.
            if (position == 1) {
                content = "存储空间/照片权限说明";
                permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
                requestCode = PICK_PICTURE;
            } else {
                content = "拍照权限说明";
                permission = android.Manifest.permission.CAMERA;
                requestCode = TAKE_PICTURE;
            }
            // Shows the explanation popup only when the permission is missing. The request still
            // starts every time, and its callbacks dismiss the popup.
            hasPermission(content, permission);
            AndPermission.with(context).requestCode(requestCode).permission(permission).callback(mPermissionListener).start();
        });
        dialog.setCancelableOnTouchMenuOutside(true);
        dialog.showMenu();
    }

    /**
     * 判断有没有权限
     */
    private void hasPermission(String content, String... permission) {
        if (!AndPermission.hasPermission(context, permission)) {
            (permissionPopupOptions = new PermissionPopupOptions.Builder(context)
                    .setTitle(content).setMessage("用于在发布买卖盘、修改个人头像/店铺封面、意见反馈、收发货凭证、聊天、认证、申请退换货、投诉等场景中使用相机拍照、读取和写入相册和文件内容")
                    .build()).showPopupWindow();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared for every result, including cancels, so the busy flag never stays set.
        setIsDoing(false);
        if (requestCode == TAKE_PICTURE) {
            if (resultCode == Activity.RESULT_OK) {
                String path;
                // From API 24 on, the camera wrote to a FileProvider URI, so the real path comes
                // from mOutputFile. Older versions use the file URI's path.
                if (Build.VERSION.SDK_INT >= 24) {
                    path = String.valueOf(mOutputFile);
                } else {
                    path = mImageUri.getEncodedPath();
                }
                try {
                    if (TextUtils.isEmpty(path)) {
                        ToastUtil.showToast("拍照生成的图片异常，请重新尝试");
                        return;
                    }
                    File mTakePictureFile = new File(path);
                    if (!mTakePictureFile.exists() || mTakePictureFile.length() < 1) {
                        ToastUtil.showToast("拍照生成的图片异常，请重新尝试");
                        return;
                    }
                    File mCompressFile;
                    // 是否进行压缩
                    if (isReduce) {
                        mCompressFile = Luban.with(context).ignoreBy(60).get(path, true);
                    } else {
                        mCompressFile = Luban.with(context).ignoreBy(100).get(path);
                    }
                    // In single-image mode a captured photo is neither stored nor reported.
                    if (isMultiple) {    //多图
                        if (mPickImageAdapter != null) {
                            mUploadImageList.add(mCompressFile.getAbsolutePath());
                            mPickImageAdapter.updateUi(isEdit);
                        }
                        pickImagesSuccess(getSelectedNum());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == PICK_PICTURE) {
            // Only a result of 3 that carries the "selectedImages" extra is accepted.
            if (resultCode == PICK_RESULT_OK && data != null) {
                ArrayList<String> selectedImagePaths = data.getStringArrayListExtra("selectedImages");
                if (selectedImagePaths != null && selectedImagePaths.size() > 0) {
                    if (isMultiple) {    //多图
                        if (mPickImageAdapter != null) {
                            mUploadImageList.addAll(selectedImagePaths);
                            mPickImageAdapter.updateUi(isEdit);
                        }
                        pickImagesSuccess(getSelectedNum());
                    }
                }
            }
        }
    }

    private PermissionListener mPermissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            if (permissionPopupOptions != null) {
                permissionPopupOptions.dismiss();
            }
            // Set before launching, and cleared when the result arrives in onActivityResult.
            setIsDoing(true);    //正在拍照或选图
            if (requestCode == TAKE_PICTURE) {    //拍照
                // 拍照后照片的存放目录
                mOutputFile = new File(context.getExternalFilesDir(null), "IMG_" + System.currentTimeMillis() + ".jpg");
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT >= 24) {
                    // The authority string must match the FileProvider declared for the app, or
                    // getUriForFile throws. The read grant lets the camera app use the URI.
                    mImageUri = FileProvider.getUriForFile(context, "com.norvetra.app.fileprovider", mOutputFile);
                    openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    mImageUri = Uri.fromFile(mOutputFile);
                }
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                context.startActivityForResult(openCameraIntent, TAKE_PICTURE);
            } else if (requestCode == PICK_PICTURE) {    //相册
                // Only the free slots are offered. For example, with maxNum 9 and 4 already
                // selected, the selector may return up to 5.
                int pictureNum = maxNum - getSelectedNum();
                Intent intent = new Intent(context, ImageSelectorActivity.class);
                intent.putExtra("pictureNum", pictureNum);
                intent.putExtra("isReduce", isReduce);
                context.startActivityForResult(intent, PICK_PICTURE);
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (permissionPopupOptions != null) {
                permissionPopupOptions.dismiss();
            }
            // Defaults to the camera message and switches to the gallery one only for a
            // PICK_PICTURE request.
            String msg = "拍照的权限没有打开，请前往系统设置中进行设置";
            if (requestCode == PICK_PICTURE) {
                msg = "访问图库的权限没有打开，请前往系统设置中进行设置";
            }
            ToastUtil.showToast(msg);
        }
    };

    @Override
    public void onRemoveImage() {
        // Counts again after the adapter removes an entry, so the host's counter stays in step.
        pickImagesSuccess(getSelectedNum());
    }

    @Override
    public void onPickImage() {
        showActionSheet();
    }

    public int getSelectedNum() {
        int count = 0;
        for (String path : mUploadImageList) {
            // Entries equal to the string "2" are left out of the count and are never uploaded.
            if (!path.equals(String.valueOf(2))) {
                count++;
            }
        }
        return count;
    }

    private void pickImagesSuccess(int pickResult) {
        if (mListener != null) {
            // Formats the count as "selected/max", for example 3 of 9 gives "3/9".
            mListener.pickResult(String.valueOf(pickResult).concat("/").concat(String.valueOf(maxNum)));
        }
    }

    /**
     * 图片上传
     *
     * @param type                图片类型
     * @param from                哪个页面来...
     * @param uploadImageListener 上传图片的回调
     */
    public void uploadImageToQiniuServer(final String type, final String from, OnUploadImageListener uploadImageListener) {
        // Cleared on every call, so a leftover map from an earlier upload cannot mix into this
        // one.
        mSortLinkedMap.clear();
        final StringBuilder qiniuUrls = new StringBuilder();    //拼接七牛已上传的图片URL
        final List<String> waitUploadImageList = new ArrayList<>();    //本地照片
        for (String url : mUploadImageList) {
            // URLs that already start with the Qiniu base are reused as they are, each followed by
            // a comma, so the local ones are appended after them.
            if (url.startsWith(SharePreManager.getInstance().getQiNiuURL())) {
                qiniuUrls.append(url).append(",");
            } else if (!url.equals(String.valueOf(2))) {    //本地照片
                waitUploadImageList.add(url);
                mSortLinkedMap.put(url, "");    //先把本地Url放进去, 为了后面的图片排序
            }
        }
        // 本地图片不为空
        if (waitUploadImageList.size() > 0) {
            final String token = SharePreManager.getInstance().getQiNiuToken();
            final StringBuilder localImageUrls = new StringBuilder();
            // Each local image gets its own thread and upload. The results are gathered through
            // the shared StringBuilder and map.
            for (final String localImage : waitUploadImageList) {
                new Thread() {
                    public void run() {
                        // A fresh object key is made for each image from the type.
                        final String imageName = Utils.createImageUUID(type);
                        if (QiNiuManager.sUploadManager == null) {
                            QiNiuManager.QiNiuRegister();
                        }
                        QiNiuManager.sUploadManager.put(localImage, imageName, token, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                // A failed upload appends nothing, so the count does not reach the
                                // total and uploadImage is not called; the failure is reported once
                                // through uploadImageFailed instead.
                                if (info.isOK()) {
                                    try {
                                        // The stored URL is the Qiniu base URL followed by the key
                                        // from the response.
                                        String imageUrl = SharePreManager.getInstance().getQiNiuURL() + response.get("key");
                                        localImageUrls.append(imageUrl);
                                        if (mSortLinkedMap.containsKey(localImage)) {
                                            mSortLinkedMap.put(localImage, imageUrl);
                                        }
                                        // 本地照片是否上传完毕
                                        int linkLength = localImageUrls.toString().split(",").length;
                                        if (waitUploadImageList.size() == linkLength) {
                                            localImageUrls.setLength(0);
                                            // Rebuilds the string from the map in insertion order,
                                            // so the URLs follow the original selection order, not
                                            // the finishing order.
                                            for (String localImg : mSortLinkedMap.keySet()) {
                                                localImageUrls.append(mSortLinkedMap.get(localImg)).append(",");
                                            }
                                            String imagePath = localImageUrls.deleteCharAt(localImageUrls.length() - 1).toString();
                                            if (qiniuUrls.length() > 0) {
                                                // The earlier URLs already end in a comma, so
                                                // joining them directly gives one comma-separated
                                                // list.
                                                imagePath = qiniuUrls.append(localImageUrls).toString();
                                            }
                                            // Clearing the map here also means a later failure
                                            // callback from this batch finds it empty and reports
                                            // nothing.
                                            mSortLinkedMap.clear();
                                            if (uploadImageListener != null) {
                                                uploadImageListener.uploadImage(from, imagePath);
                                            }
                                        } else {
                                            localImageUrls.append(",");
                                        }
                                    } catch (Exception ignored) {

                                    }
                                } else if (!mSortLinkedMap.isEmpty()) {
                                    mSortLinkedMap.clear();
                                    // A network failure can arrive on the SDK's own thread, while the
                                    // listener updates the screen.
                                    if (uploadImageListener != null) {
                                        context.runOnUiThread(() -> uploadImageListener.uploadImageFailed(from, "图片上传失败，请重新尝试"));
                                    }
                                }
                            }
                        }, null);
                    }
                }.start();
            }
        } else {
            // With no local images, the trailing comma is removed from the reused URLs. If there
            // are none at all, the listener gets null.
            String imagePath = null;
            if (qiniuUrls.length() > 0) {
                imagePath = qiniuUrls.deleteCharAt(qiniuUrls.length() - 1).toString();
            }
            if (uploadImageListener != null) {
                uploadImageListener.uploadImage(from, imagePath);
            }
        }
    }

    public static class Builder {
        private Activity context;
        /**
         * Defaults are a single image and multiple mode. gridColumn must be set before build,
         * because it becomes the grid's span count.
         */
        private int maxNum = 1;
        private int gridColumn;
        private boolean isReduce;
        private boolean isEdit;
        private boolean isMultiple = true;
        private RecyclerView recyclerView;
        private OnPickResultListener listener;

        public Builder(Activity context, OnPickResultListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setIsReduce(boolean isReduce) {
            this.isReduce = isReduce;
            return this;
        }

        public Builder setMaxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        public Builder setIsMultiple(boolean multiple) {
            this.isMultiple = multiple;
            return this;
        }

        public Builder setIsEdit(boolean edit) {
            this.isEdit = edit;
            return this;
        }

        public Builder setRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            return this;
        }

        public Builder setGridColumn(int gridColumn) {
            this.gridColumn = gridColumn;
            return this;
        }

        public MultiImageOptions build() {
            return new MultiImageOptions(this);
        }
    }

    // 图片选择事件接口
    public interface OnPickResultListener {
        void pickResult(String result);
    }

    // 图片选择数量回调: receives the selected count from a "selected/max" pick result
    public abstract static class OnBackDataListener implements OnPickResultListener {
        /**
         * Receives just the selected count taken from the "selected/max" text.
         */
        public abstract void onBackData(int selectedNum);

        @Override
        public void pickResult(String result) {
            // Parses the number before the slash, so "3/9" gives 3.
            onBackData(Integer.parseInt(result.substring(0, result.indexOf('/'))));
        }
    }

    // 上传图片事件回调
    public interface OnUploadImageListener {
        void uploadImage(String from, String imageUrl);

        void uploadImageFailed(String from, String errorMsg);
    }

}
