/*
 * Lets a fragment collect images from the camera or a gallery screen, keep their paths in
 * mUploadImageList for a grid adapter, and upload them to Qiniu storage; it can also query a
 * pending payment result. The adapter's add action opens the action sheet, and the chosen item
 * requests a permission through AndPermission. The granted callback launches the camera or
 * ImageSelectorActivity, and onActivityResult adds the returned paths and reports the count
 * through pickImagesSuccess. In single mode no adapter exists and a picked image goes straight to
 * uploadSingleImageToServer. uploadImageToQiniuServer uploads local paths on background threads
 * and hands one comma-joined URL string to uploadImageResult.
 */
package com.norvetra.app.base;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.norvetra.app.R;
import com.norvetra.app.fabu.view.ActionSheet;
import com.norvetra.app.images.ImageSelectorActivity;
import com.norvetra.app.images.adapter.PickImageAdapter;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.options.PermissionPopupOptions;
import com.norvetra.app.pay.result.PayResultContract;
import com.norvetra.app.pay.result.PayResultPresenter;
import com.norvetra.app.pay.result.SearchPayResultBean;
import com.norvetra.app.qiniu.contract.QiNiuContract;
import com.norvetra.app.qiniu.contract.QiNiuPresenter;
import com.norvetra.app.utils.QiNiuManager;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.utils.YBPermissionsUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

import top.zibin.luban.Luban;

/**
 * 图片选择与上传的基础Fragment
 */

public abstract class BaseImageFragment extends BaseFragment implements PayResultContract.View, ActionSheet.MenuItemClickListener, PickImageAdapter.OnActionImageListener, QiNiuContract.View {

    /**
     * Selection caps that subclasses can return from getMaxUploadNum; the default returns 6 in
     * multiple mode and 1 otherwise.
     */
    protected static final int IMAGE_NUM_10 = 10;
    protected static final int IMAGE_NUM_8 = 8;
    protected static final int IMAGE_NUM_6 = 6;
    protected static final int IMAGE_NUM_3 = 3;
    /** 只能选择一张图片 */
    protected static final int IMAGE_NUM_1 = 1;
    /** 拍照 */
    private static final int TAKE_PICTURE = 0x001;
    /** 相册 */
    private static final int PICK_PICTURE = 0x002;
    /** 图片库返回成功 */
    public static final int PICK_RESULT_OK = 0x003;
    /** 是否从相册或者拍照中选择了图片 */
    protected boolean isToSelectImage = false;
    /** 拍照输出的Uri */
    private Uri mImageUri;
    /** 选择的图片集合 */
    protected List<String> mUploadImageList = new ArrayList<>();
    /** 拍照文件 */
    private File mOutputFile;
    /** 图片适配器 */
    protected PickImageAdapter mPickImageAdapter = null;
    /** 支付结果查询 */
    private PayResultPresenter mPayResultPresenter;
    /** 待查询的支付信息 */
    protected String mPayModule, mPayOutTradeNo;
    /** 七牛上传 */
    private QiNiuPresenter mQiNiuPresenter;
    /**
     * Hint popup shown before a runtime permission request, kept so that either permission
     * callback can dismiss it. Stays null until some requested permission is found missing.
     */
    private PermissionPopupOptions permissionPopupOptions;

    /**
     * Maps each local path to its uploaded URL, in the order the paths appear in mUploadImageList,
     * so uploads that finish out of order can be written back in list order. Every upload callback
     * thread reads and writes this one map. It is cleared at the start of an upload run, after the
     * joined result is delivered, and on the first failed upload.
     */
    private LinkedHashMap<String, String> mSortLinkedMap = new LinkedHashMap<>();

    /**
     * 七牛token返回（无需实现）
     */
    @Override
    public void showToken(String qiniuToken) {
    }

    /**
     * 图片上传成功（无需实现）
     */
    @Override
    public void uploadImageSuccess(String imageUrl) {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both presenters need the activity and its loader manager, so they are built here rather
        // than in field initializers, where getActivity() would still be null.
        mPayResultPresenter = new PayResultPresenter(getActivity(), getSupportLoaderManager(), this);
        mQiNiuPresenter = new QiNiuPresenter(getActivity(), getSupportLoaderManager(), this);
        // A token is requested as soon as the fragment is created. showToken is empty here, and
        // both upload paths read the token from SharePreManager instead.
        mQiNiuPresenter.getQiNiuToken(null);
        // The adapter exists only in multiple mode, so every later use of mPickImageAdapter checks
        // for null first. Changes to the list are followed by updateUi so the grid is redrawn.
        if (isMultiple()) {
            mPickImageAdapter = new PickImageAdapter(getActivity(), mUploadImageList, getMaxUploadNum(), getGridColumn());
            mPickImageAdapter.setOnActionImageListener(this);//图片增加回调
        }
    }

    /**
     * 查询支付结果
     */
    protected void searchPayResult() {
        // Sends a query only when both mPayModule and mPayOutTradeNo are non-empty; with either
        // one missing the call does nothing.
        if (!TextUtils.isEmpty(mPayModule) && !TextUtils.isEmpty(mPayOutTradeNo)) {
            Bundle bundle = new Bundle();
            bundle.putString("ctype", mPayModule);
            bundle.putString("outTradeNo", mPayOutTradeNo);
            mPayResultPresenter.searchPayResult(bundle);
        }
    }

    /**
     * 支付结果返回
     */
    @Override
    public void showPayResult(SearchPayResultBean.ResultObjectBean resultObject) {
        // Clearing both values makes later searchPayResult calls do nothing until a subclass
        // assigns a new module and trade number.
        mPayModule = null;
        mPayOutTradeNo = null;
    }

    /**
     * 页面View创建
     */
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The image permission check runs once the view exists, unless a subclass turns it off
        // through isCheckPermission.
        if (isCheckPermission()) {
            YBPermissionsUtils.checkImagePermissions(getActivity());
        }
    }

    /**
     * 图片网格列数
     */
    protected int getGridColumn() {
        return 5;
    }

    /**
     * 是否是多选操作
     */
    protected boolean isMultiple() {
        return true;
    }

    /**
     * 是否需要压缩
     */
    protected boolean isReduce() {
        return false;
    }

    /**
     * 是否需要校验权限
     */
    protected boolean isCheckPermission() {
        return true;
    }

    /**
     * 是否是可编辑模式
     */
    protected boolean isEdit() {
        return true;
    }

    /**
     * 获取图片最大数量
     */
    protected int getMaxUploadNum() {
        // For example, a subclass that keeps isMultiple true and overrides nothing else gets a cap
        // of 6; single mode gets 1.
        return isMultiple()? IMAGE_NUM_6 : IMAGE_NUM_1;
    }

    /**
     * 初始化图片数据
     */
    public void initImageList(List<String> imageList) {
        // Replaces rather than appends: the list is cleared first, so a null or empty argument
        // leaves it empty and reports 0.
        mUploadImageList.clear();
        int imageListSize = 0;
        if (imageList != null && imageList.size() > 0) {
            mUploadImageList.addAll(imageList);
            imageListSize = imageList.size();
        }
        if (mPickImageAdapter != null) {
            mPickImageAdapter.updateUi(isEdit());
        }
        // The reported count is the raw size of the argument, so any "2" placeholder entries in it
        // are counted here, unlike in getSelectedNum.
        pickImagesSuccess(imageListSize);
    }

    /**
     * 弹出拍照/相册选择菜单
     */
    public void showActionSheet() {
        // The activity theme is switched before the sheet is built, and the activity keeps that
        // theme afterwards.
        getActivity().setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet dlg = new ActionSheet(getActivity());
        dlg.setCancelButtonTitle("取消");// 取消按钮文字
        // The item order fixes the positions onItemClick handles: 0 is the camera and 1 is the
        // gallery.
        dlg.addItems("拍照", "从手机相册选择");// 按钮文字
        dlg.setItemClickListener(this);// 添加选择项目监听
        dlg.setCancelableOnTouchMenuOutside(true);// 点击菜单外的区域是否关闭本对话框
        dlg.showMenu();
    }

    /**
     * 选择图片某一项操作
     */
    @Override
    public void onItemClick(int itemPosition) {
        // Positions other than 0 and 1 are ignored. In each case the hint popup is shown first and
        // then the runtime request starts. The request code comes back in mPermissionListener and
        // decides which screen opens.
        switch (itemPosition) {
            case 0:// 选择拍照
                //权限预先提示
                hasPermission(getString(R.string.str_permission_camera_title), Manifest.permission.CAMERA);
                AndPermission.with(this)
                        .requestCode(TAKE_PICTURE)
                        .permission(Manifest.permission.CAMERA)
                        .callback(mPermissionListener)
                        .start();
                break;
            case 1:// 选择图片库
                //权限预先提示
                hasPermission(getString(R.string.str_permission_image_title), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                AndPermission.with(this)
                        .requestCode(PICK_PICTURE)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .callback(mPermissionListener)
                        .start();
                break;
        }
    }

    /**
     * 权限判断
     */
    private void hasPermission(String title, String... permissions) {
        // The popup is shown only when at least one listed permission is missing. It is built on
        // the UI thread and stored so that dismissPermissionDlg can close it.
        if (!AndPermission.hasPermission(getActivity(), permissions)) {
            getActivity().runOnUiThread(() -> {
                permissionPopupOptions = new PermissionPopupOptions.Builder(getActivity())
                        .setTitle(title)
                        .setMessage(getString(R.string.str_permission_image_hint)).build();
                permissionPopupOptions.showPopupWindow();
            });
        }
    }

    /**
     * Called from both permission outcomes; does nothing when no popup was ever built.
     */
    private void dismissPermissionDlg() {
        if (permissionPopupOptions != null) {
            getActivity().runOnUiThread(() -> {
                permissionPopupOptions.dismiss();
            });
        }
    }

    /*
     * 授权回调监听
     */
    private PermissionListener mPermissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // The hint popup is closed before either screen opens, and also when the request is
            // denied.
            dismissPermissionDlg();
            if (requestCode == TAKE_PICTURE) {
                isToSelectImage = true;
                // Each capture gets a new timestamped name in the app's external files directory:
                // IMG_ followed by the current milliseconds and .jpg.
                mOutputFile = new File(getActivity().getExternalFilesDir(null), "IMG_" + System.currentTimeMillis() + ".jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //判断版本是否在7.0以上
                if (Build.VERSION.SDK_INT >= 24) {
                    mImageUri = FileProvider.getUriForFile(getActivity(), "com.norvetra.app.fileprovider", mOutputFile);
                    //添加权限
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    mImageUri = Uri.fromFile(mOutputFile);
                }
                // The camera writes the full-size image to this Uri, and onActivityResult then
                // reads the file back from disk.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                startActivityForResult(intent, TAKE_PICTURE);
            } else if (requestCode == PICK_PICTURE) {
                isToSelectImage = true;
                //从相册中选择图片
                int pictureNum = getMaxUploadNum() - getSelectedNum();
                //启动自定义图片控制器
                Intent selectorIntent = new Intent(getActivity(), ImageSelectorActivity.class);
                // The gallery screen gets the remaining capacity; for example, a cap of 6 with 2
                // images already selected allows 4 more.
                selectorIntent.putExtra("pictureNum", pictureNum);
                selectorIntent.putExtra("isReduce", isReduce());//是否在图片选择控制器中压缩
                startActivityForResult(selectorIntent, PICK_PICTURE);
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            dismissPermissionDlg();
            // The camera message is the default; only the gallery request code switches the text.
            String content = "拍照的权限没有打开，请前往系统设置中进行设置";
            if (requestCode == PICK_PICTURE) {
                content = "访问图库的权限没有打开，请前往系统设置中进行设置";
            }
            ToastUtil.showToast(content);
        }
    };

    /**
     * 从图库或者拍照的监听
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent extras) {
        super.onActivityResult(requestCode, resultCode, extras);
        // These request codes match the ones used to launch the screens in mPermissionListener.
        if (requestCode == TAKE_PICTURE) {
            //选择拍照后的逻辑
            String photoFilePath = null;
            // The path source follows the Uri chosen at launch. A content Uri has no file path, so
            // on API 24 and above the saved output file is used; below that, the file Uri's path
            // is the file path.
            if (Build.VERSION.SDK_INT >= 24) {
                photoFilePath = String.valueOf(mOutputFile);
            } else {
                photoFilePath = mImageUri.getEncodedPath();//path为生成的临时图片的路径。
            }
            try {
                //图片检测
                if (TextUtils.isEmpty(photoFilePath)) {
                    ToastUtil.showToast("拍照生成的图片异常，请重新尝试");
                    return;
                }
                File file = new File(photoFilePath);
                // A missing or zero-length file means no photo was written to it; the user is told
                // and nothing is added.
                if (!file.exists() || file.length() < 1) {
                    ToastUtil.showToast("拍照生成的图片异常，请重新尝试");
                    return;
                }
                //是否进行压缩处理
                File cameraCompressFile = null;
                // Luban runs in both branches; only the ignoreBy threshold (60 or 100) and the
                // extra flag passed to get depend on isReduce. An IOException from it lands in the
                // catch below.
                if (isReduce()) {
                    cameraCompressFile = Luban.with(getActivity()).ignoreBy(60).get(photoFilePath, true);
                } else {
                    cameraCompressFile = Luban.with(getActivity()).ignoreBy(100).get(photoFilePath);
                }
                //是否多选
                if (isMultiple()) {
                    // In multiple mode the path is added only when the adapter exists, but the
                    // count is reported either way.
                    if (mPickImageAdapter != null) {
                        mUploadImageList.add(cameraCompressFile.getAbsolutePath());
                        mPickImageAdapter.updateUi(isEdit());
                    }
                    pickImagesSuccess(getSelectedNum());
                } else {
                    //单张图片直接上传
                    uploadSingleImageToServer(cameraCompressFile.getAbsolutePath());
                }
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtil.showToast("拍照生成的图片异常，请重新尝试");
            }
        } else if (requestCode == PICK_PICTURE) {
            //选择图库后的逻辑
            if (resultCode == PICK_RESULT_OK && extras != null) {
                // The gallery screen must return PICK_RESULT_OK with a non-empty selectedImages
                // list; anything else leaves the list unchanged.
                ArrayList<String> imageList = extras.getStringArrayListExtra("selectedImages");
                if (imageList != null && imageList.size() > 0) {
                    // In single mode only the first returned path is uploaded and any other
                    // entries are dropped.
                    if (isMultiple()) {
                        if (mPickImageAdapter != null) {
                            mUploadImageList.addAll(imageList);
                            mPickImageAdapter.updateUi(isEdit());
                        }
                        pickImagesSuccess(getSelectedNum());
                    } else {
                        //单张图片直接上传
                        uploadSingleImageToServer(imageList.get(0));
                    }
                }
            }
        }
    }

    /**
     * 已选图片数量
     */
    protected int getSelectedNum() {
        // Counts every entry except the "2" placeholder; for example, ["a.jpg", "b.jpg", "2"]
        // gives 2.
        int num = 0;
        for (String imagePath : mUploadImageList) {
            //跳过添加按钮的占位项
            if (!imagePath.equals(String.valueOf(2))) {
                num ++;
            }
        }
        return num;
    }

    /**
     * 单张图片上传至业务服务器
     */
    protected void uploadSingleImageToServer(String imagePath) {
        // Goes through the presenter with the token last stored in SharePreManager, not through
        // the thread-per-image path of uploadImageToQiniuServer.
        Bundle params = new Bundle();
        params.putString("imagePath", imagePath);
        params.putString("qiniuToken", SharePreManager.getInstance().getQiNiuToken());
        mQiNiuPresenter.updateImage(params);
    }

    /**
     * 上传图片至七牛服务器
     * 保证图片按照之前的顺序排列
     */
    public void uploadImageToQiniuServer(String type) {
        // Splits the list into two groups. Paths that already start with the stored Qiniu base URL
        // are kept as they are in qiNiuImageUrls, each followed by a comma. The remaining paths,
        // minus the "2" placeholder, are queued for upload and registered in mSortLinkedMap in
        // list order.
        mSortLinkedMap.clear();
        StringBuilder qiNiuImageUrls = new StringBuilder();
        List<String> localImageList = new ArrayList<>();
        for (String imagePath : mUploadImageList) {
            if (imagePath.startsWith(SharePreManager.getInstance().getQiNiuURL())) {
                qiNiuImageUrls.append(imagePath);
                qiNiuImageUrls.append(",");
                continue;
            }
            //跳过添加按钮的占位项
            if (!imagePath.equals(String.valueOf(2))) {
                localImageList.add(imagePath);
                mSortLinkedMap.put(imagePath, "");
            }
        }
        // With local files, one thread is started per path and the joined result is delivered from
        // whichever upload callback completes the count. With none, the result is delivered right
        // away.
        if (localImageList.size() > 0) {
            String token = SharePreManager.getInstance().getQiNiuToken();
            StringBuilder localImageUrls = new StringBuilder();
            for (String localImage : localImageList) {
                //网络请求不可再主线程中
                new Thread() {
                    @Override
                    public void run() {
                        // Each upload gets its own key built from type. The final URL is the
                        // stored base URL plus the key the response returns.
                        String key = Utils.createImageUUID(type);
                        // The upload manager is created on first use.
                        if (QiNiuManager.sUploadManager == null) {
                            QiNiuManager.QiNiuRegister();
                        }
                        //上传至七牛服务器并且返回图片链接
                        QiNiuManager.sUploadManager.put(localImage, key, token, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                // A failed upload appends nothing. The count then never reaches
                                // the total, and the failure is reported once through showError.
                                if (info.isOK()) {
                                    // Any exception while building the URL is swallowed, so that
                                    // image is never counted.
                                    try {
                                        String imageUrl = SharePreManager.getInstance().getQiNiuURL() + response.get("key");
                                        localImageUrls.append(imageUrl);
                                        if (mSortLinkedMap.containsKey(localImage)) {
                                            mSortLinkedMap.put(localImage, imageUrl);
                                        }
                                        // Completion is found by counting the comma-separated URLs
                                        // in localImageUrls. Take three local images: after the
                                        // first success the builder holds "u1" (1 of 3) and a
                                        // comma is appended; then "u1,u2" (2 of 3); then
                                        // "u1,u2,u3" reaches 3. At that point the builder is
                                        // rebuilt from mSortLinkedMap, so the URLs follow list
                                        // order rather than finish order.
                                        if (localImageList.size() == localImageUrls.toString().split(",").length) {
                                            localImageUrls.setLength(0);
                                            for (String sortUrl : mSortLinkedMap.keySet()) {
                                                localImageUrls.append(mSortLinkedMap.get(sortUrl)).append(",");
                                            }
                                            //删除最后的“，”
                                            imageUrl = localImageUrls.deleteCharAt(localImageUrls.length() - 1).toString();
                                            //拼接所有的链接
                                            imageUrl = qiNiuImageUrls.length() > 0? qiNiuImageUrls.append(localImageUrls).toString() : imageUrl;
                                            // Already-uploaded URLs come first and the new ones
                                            // after them, whatever their positions in the list;
                                            // for example, [remoteA, local1, "2"] gives
                                            // "remoteA,u1".
                                            uploadImageResult(imageUrl);
                                            // Clearing the map here also means that a later failed
                                            // callback in this run finds it empty and reports no
                                            // error.
                                            mSortLinkedMap.clear();
                                        } else {
                                            localImageUrls.append(",");
                                        }
                                    } catch (Exception e) {
                                    }
                                } else if (!mSortLinkedMap.isEmpty()) {
                                    mSortLinkedMap.clear();
                                    showError("图片上传失败，请重新尝试");
                                }
                            }
                        }, null);
                    }
                }.start();
            }
        } else {
            // With no local files, the remote URLs are returned without the trailing comma, or
            // null when the list held none, for example only the placeholder.
            String imageUrl = qiNiuImageUrls.length() > 0? qiNiuImageUrls.deleteCharAt(qiNiuImageUrls.length() - 1).toString() : null;
            uploadImageResult(imageUrl);
        }
    }

    /**
     * 删除图片回调
     */
    @Override
    public void onRemoveImage() {
        // Called by the adapter after it removes an image; the count is recomputed from the list.
        pickImagesSuccess(getSelectedNum());
    }

    /**
     * 选择图片回调
     */
    @Override
    public void onPickImage() {
        // The adapter's add action opens the same camera and gallery sheet.
        showActionSheet();
    }

    /**
     * 图片选择成功回调
     */
    protected abstract void pickImagesSuccess(int selectedImages);

    /**
     * 上传图片结果回调(可不实现)
     */
    protected void uploadImageResult(String imageUrls) {}

    @Override
    public void showError(String errorMsg) {
    }
}
