/*
 * Base activity that picks images from the camera or the gallery and sends them to remote storage.
 * A menu choice first shows a rationale popup if the permission is missing, then requests it
 * through AndPermission. The permission callback either starts the camera with a new target file
 * or opens ImageSelectorActivity with the number of free slots, and onActivityResult compresses or
 * collects the returned paths. In multiple mode the paths build up in mUploadImageList behind
 * PickImageAdapter, and subclasses learn the count through pickImagesSuccess; in single mode a
 * path is uploaded at once through QiNiuPresenter. uploadImageToQiniuServer later uploads the
 * collected local paths on worker threads and reports one ordered, comma-joined URL string through
 * uploadImageResult.
 */
package com.norvetra.app.images;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.norvetra.app.R;
import com.norvetra.app.base.AgreementBaseActivity;
import com.norvetra.app.fabu.view.ActionSheet;
import com.norvetra.app.images.adapter.PickImageAdapter;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.options.PermissionPopupOptions;
import com.norvetra.app.qiniu.contract.QiNiuContract;
import com.norvetra.app.qiniu.contract.QiNiuPresenter;
import com.norvetra.app.utils.QiNiuManager;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import top.zibin.luban.Luban;

/**
 * 上传图片基类
 */
public abstract class BaseImageActivity extends AgreementBaseActivity implements
        ActionSheet.MenuItemClickListener, PickImageAdapter.OnActionImageListener, QiNiuContract.View {

    /**
     * These request codes serve both the AndPermission request and startActivityForResult, so one
     * value routes the permission callback and the later activity result to the same branch.
     */
    private static final int TAKE_PICTURE = 1;
    private static final int PICK_PICTURE = 2;

    protected static final int IMAGE_NUM_1 = 1;
    protected static final int IMAGE_NUM_3 = 3;
    protected static final int IMAGE_NUM_6 = 6;
    protected static final int IMAGE_NUM_8 = 8;
    protected static final int IMAGE_NUM_10 = 10;

    // 选择图片成功
    public static final int PICK_RESULT_OK = 3;

    // 相册图片集合
    protected List<String> mUploadImageList = new ArrayList<> ();
    // 相册适配器
    protected PickImageAdapter mPickImageAdapter = null;
	     
	// 七牛云 
    private QiNiuPresenter mQiNiuPresenter;

	/**
	 * Holds the camera's target file from launch until onActivityResult; on API 24 and above the
	 * result path is read back from this file, below that from mImageUri.
	 */
	private File mOutputFile;
	private Uri mImageUri;

	/** 七牛
	 * Key  路径
	 * Value 七牛返回地址
	 */
	private LinkedHashMap<String, String> mSortLinkedMap = new LinkedHashMap<>();

	/**
	 * Stays null until hasPermission first finds a permission missing; both permission outcomes
	 * dismiss it when it is set.
	 */
	private PermissionPopupOptions permissionPopupOptions;
	// 权限回调
	private PermissionListener mPermissionListener = new PermissionListener() {
		@Override
		public void onSucceed(int requestCode, List<String> grantPermissions) {// 授权成功
			if (permissionPopupOptions != null) {
				permissionPopupOptions.dismiss();
			}
			if (requestCode == TAKE_PICTURE) { // 拍照

				// 存放照片的文件
				mOutputFile = new File(getExternalFilesDir(null), "IMG_" + System.currentTimeMillis() + ".jpg");

				// 跳转到调用系统相机
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// From API 24 a file Uri handed to another app is rejected, so a FileProvider
				// content Uri is used and read access is granted with the flag; older versions
				// pass the plain file Uri.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					mImageUri = FileProvider.getUriForFile(BaseImageActivity.this,
							"com.norvetra.app.fileprovider", mOutputFile);
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				} else {
					mImageUri = Uri.fromFile(mOutputFile);
				}

				// With EXTRA_OUTPUT the camera writes the full image into mOutputFile instead of
				// returning a small bitmap in the result data.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
				// 如果需要返回值
				startActivityForResult(intent, TAKE_PICTURE);

			} else if (requestCode == PICK_PICTURE) { // 选择图片

				// This is the number of free slots, for example a maximum of 6 with 4 counted
				// images lets the selector pick 2; getSelectedNum does not count entries equal to
				// "2".
				int mPickerImageNum = getMaxUploadNum() - getSelectedNum();

				Intent intent = new Intent(BaseImageActivity.this,
						ImageSelectorActivity.class);
				// ImageSelectorActivity reads these two extras as its selection limit and as the
				// flag passed to its compression.
				intent.putExtra("pictureNum", mPickerImageNum);
				intent.putExtra("isReduce", isReduce());
				startActivityForResult(intent, PICK_PICTURE);
			}

		}

		@Override
		public void onFailed(int requestCode, List<String> deniedPermissions) {
			if (permissionPopupOptions != null) {
				permissionPopupOptions.dismiss();
			}
			// Only PICK_PICTURE gets the gallery message; any other request code falls through to
			// the camera message.
			if (requestCode == PICK_PICTURE) {
				ToastUtil.showToast("访问图库的权限没有打开，请前往系统设置中进行设置");
			} else {
				ToastUtil.showToast("拍照的权限没有打开，请前往系统设置中进行设置");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Uploads below do not use this call's result directly; they read the token from
		// SharePreManager at the moment they run.
		mQiNiuPresenter = new QiNiuPresenter(this, getSupportLoaderManager(), this);
		mQiNiuPresenter.getQiNiuToken(null);
		
		// The adapter is created only in multiple mode, so in single mode mPickImageAdapter stays
		// null, and the null checks further down depend on that.
		if (isMultiple()) {
            mPickImageAdapter = new PickImageAdapter(this, mUploadImageList, getMaxUploadNum(), getGridColumn());
            mPickImageAdapter.setOnActionImageListener(this);
        }
	}

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * 设置最大的上传次数
     *
     * @return
     */
    protected int getMaxUploadNum() {
        // Subclasses override this to change the limit; by default it is 6 in multiple mode and 1
        // in single mode.
        return isMultiple() ? IMAGE_NUM_6 : 1;
    }

    /**
     * 初始化图片集合
     *
     * @param imageList
     */
    public void initImageList(List<String> imageList) {
        // The list is replaced rather than appended to, and null or empty input leaves it empty
        // and reports 0 through pickImagesSuccess.
        mUploadImageList.clear();
        int selectedCount = 0;
        if (imageList != null && imageList.size() > 0) {
            mUploadImageList.addAll(imageList);
            selectedCount = imageList.size();
        }
        if (mPickImageAdapter != null) {
            mPickImageAdapter.updateUi(isEdit());
        }

        pickImagesSuccess(selectedCount);
    }

    /**
     * 显示弹出框
     */
    public void showActionSheet() {
        setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet actionSheet = new ActionSheet(this);
        actionSheet.setCancelButtonTitle("取消");
        // The order of the items sets the positions onItemClick receives: 0 for the camera and 1
        // for the gallery.
        actionSheet.addItems("拍照", "从手机相册选择");

        actionSheet.setItemClickListener(this);
        actionSheet.setCancelableOnTouchMenuOutside(true);
        actionSheet.showMenu();
    }

    @Override
    public void onItemClick(int itemPosition) {
        switch (itemPosition) {
            case 0:// 拍照

				// hasPermission only shows an explanatory popup; the AndPermission request below
				// runs in every case, and mPermissionListener dismisses the popup on either
				// outcome.
				hasPermission(getString(R.string.str_permission_camera_title), Manifest.permission.CAMERA);

				AndPermission.with(this).requestCode(TAKE_PICTURE)
						.permission(Manifest.permission.CAMERA)
						.callback(mPermissionListener).start();

                break;
            case 1:// 相册
				// Gallery access is requested as WRITE_EXTERNAL_STORAGE, and the same permission
				// decides whether the rationale popup appears.
				hasPermission(getString(R.string.str_permission_image_title), Manifest.permission.WRITE_EXTERNAL_STORAGE);

				AndPermission.with(this).requestCode(PICK_PICTURE)
						.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
						.callback(mPermissionListener).start();

                break;
        }
    }

	/**
	 * 是否有权限
	 *
	 * @param title
	 * @param premissions
	 */
	private void hasPermission(String title, String... premissions) {
		// The popup is built only when AndPermission reports the given permissions as not granted;
		// if they are granted, nothing is shown and permissionPopupOptions keeps its previous
		// value.
		if (!AndPermission.hasPermission(this, premissions)) {
			permissionPopupOptions = new PermissionPopupOptions.Builder(this)
					.setTitle(title)
					.setMessage(getString(R.string.str_permission_image_hint))
					.build();
			permissionPopupOptions.showPopupWindow();
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera results are checked against RESULT_OK, while the selector returns its own code 3
        // (PICK_RESULT_OK), so each branch tests a different result code.
        if (requestCode == TAKE_PICTURE) {
            if (resultCode == RESULT_OK) { // 返回码等于-1
				String filePath;
				// This mirrors the launch: on API 24 and above mImageUri is a content Uri whose
				// path is not a file path, so the File itself is used; below that, the file Uri's
				// encoded path is the file path.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					filePath = String.valueOf(mOutputFile);
				} else {
					filePath = mImageUri.getEncodedPath();
				}

				try {

					if (TextUtils.isEmpty(filePath)) {
						ToastUtil.showToast("拍照生成的图片异常，请重新尝试");
						return;
					}
					File file = new File(filePath);
					// The camera may report success without writing data, so a missing or
					// zero-length file stops here with a toast and nothing is added.
					if (!file.exists() || file.length() < 1) {
						ToastUtil.showToast("拍照生成的图片异常，请重新尝试");
						return;
					}

					File compressFile;
					// Luban leaves files under the ignoreBy threshold uncompressed; the threshold
					// is 60 when isReduce is true and 100 otherwise, and the extra true argument
					// is passed only on the reduce path.
					if (isReduce()) {   // 可以压缩图片
						compressFile = Luban.with(this)
								.ignoreBy(60)
								.get(filePath, true);
					} else {
						compressFile = Luban.with(this)
								.ignoreBy(100)
								.get(filePath);
					}

					// In multiple mode the compressed path is added only when the adapter exists,
					// but the count is reported to the subclass either way.
					if (isMultiple()) { // 多张图片上传的处理
						if (mPickImageAdapter != null) {

							mUploadImageList.add(compressFile.getAbsolutePath());
							mPickImageAdapter.updateUi(isEdit());
						}

						pickImagesSuccess(getSelectedNum());
					} else {    // 单张照片上传的处理

						// Single mode uploads straight away and never touches mUploadImageList.
						uploadSingleImageToServer(compressFile.getAbsolutePath());
					}

				} catch (IOException e) {
					// An IOException from compression ends in the same toast as a missing file.
					e.printStackTrace();
					ToastUtil.showToast("拍照生成的图片异常，请重新尝试");
				}
            }

        } else if (requestCode == PICK_PICTURE) {
            // When the selector finishes without setResult, for example through its back button,
            // data is null and the result is ignored.
            if (resultCode == PICK_RESULT_OK && data != null) { // 返回码等于3

                // 返回获得图片的地址集合
				List<String> selectedImages = data
						.getStringArrayListExtra("selectedImages");
				if (selectedImages != null && selectedImages.size() > 0) {

					if (isMultiple()) { // 多张图片上传的处理
						if (mPickImageAdapter != null) {
							mUploadImageList.addAll(selectedImages);
							mPickImageAdapter.updateUi(isEdit());
						}

						pickImagesSuccess(getSelectedNum());
					} else { // 单张照片上传的处理
						// Single mode uploads only the first returned path and ignores the rest.
						uploadSingleImageToServer(selectedImages.get(0));
					}
				}
            }
        }

    }

	/**
	 * 返回选择图片的数量
	 * @return
	 */
	protected int getSelectedNum() {
		int selectedCount = 0;
		for (String url : mUploadImageList) {
			// Entries equal to the string "2" are not counted, so ["a.jpg", "2"] gives 1;
			// uploadImageToQiniuServer skips the same value.
			if (!url.equals(String.valueOf(2))) {
				selectedCount += 1;
			}
		}
		return selectedCount;
	}

	/**
	 * 根据单张图片上传服务器
	 * @param imagePath 图片的路径
	 */
	protected void uploadSingleImageToServer(String imagePath) {
		Bundle bundle = new Bundle();
		bundle.putString("imagePath", imagePath);
		// The token is taken from SharePreManager at call time, not from the value passed to
		// showToken.
		String qiniuToken = SharePreManager.getInstance().getQiNiuToken();
		bundle.putString("qiniuToken", qiniuToken);
		mQiNiuPresenter.updateImage(bundle);
	}

	/**
	 * 是否需要压缩
	 * @return
	 */
	protected boolean isReduce() {
		return false;
	}
	
	/**
	 * 上传图片到七牛
	 */
	public void uploadImageToQiniuServer(String type) {

		// The insertion order of the map records the original order of the local paths, so results
		// from uploads that finish out of order can be put back in sequence.
		mSortLinkedMap.clear();
		// 返回的七牛地址
		StringBuilder qiniuImageBuilder = new StringBuilder();
		List<String> imageList = new ArrayList<>();
		for (String imagePath : mUploadImageList) {
			// Entries that already start with the stored URL prefix count as uploaded and are kept
			// as they are, each followed by a comma; all other entries except "2" are queued for
			// upload.
			if (imagePath.startsWith(SharePreManager.getInstance().getQiNiuURL())) {
				qiniuImageBuilder.append(imagePath);
				qiniuImageBuilder.append(",");
			} else {
				if (!imagePath.equals(String.valueOf(2))) {
					imageList.add(imagePath);
					mSortLinkedMap.put(imagePath, "");
				}
			}
		}

		// 要上传的集合
		final List<String> localImageList = imageList;

		// Each local image gets its own thread and upload, and callbacks can finish in any order,
		// which is why the final string is built from mSortLinkedMap and not from the order of
		// arrival.
		if (localImageList.size() > 0) {
			final String token = SharePreManager.getInstance().getQiNiuToken();

			final StringBuilder localImageBuilder = new StringBuilder();
			for (final String localImage : localImageList) {
				new Thread() {
					@Override
					public void run() {
						// The storage key for each image comes from Utils.createImageUUID for the
						// given type.
						final String key = Utils.createImageUUID(type);
						// The upload manager is registered lazily the first time any thread finds
						// it null.
						if (QiNiuManager.sUploadManager == null) {
							QiNiuManager.QiNiuRegister();
						}
						QiNiuManager.sUploadManager.put(localImage, key, token,
								(key1, info, response) -> {
									if (info.isOK()) {
										try {
											// The public URL is the stored prefix followed by the
											// key from the response, so a prefix P and a key k
											// give Pk.
											String responseKey = response.get("key").toString();
											String imageUrl = SharePreManager.getInstance().getQiNiuURL() + responseKey;
											localImageBuilder.append(imageUrl);

											// 将有序的结果输出按照原始顺序输出
											if (mSortLinkedMap.containsKey(localImage)) {
												mSortLinkedMap.put(localImage, imageUrl);
											}

											// The batch is complete when the number of
											// comma-separated URLs equals the number of local
											// images. An upload that is not OK appends nothing, and
											// the failure is reported once through showError.
											if (localImageList.size() == localImageBuilder.toString().split(",").length) {
												// On completion the builder is reused for the
												// ordered result, which joins the map values in
												// insertion order; local images a and b finishing as
												// b and then a still give "urlA,urlB".
												localImageBuilder.setLength(0); // 清空
												Set<String> keys = mSortLinkedMap.keySet();
												// 将此结合进行按照原始位置转化为有序的
												for (String k : keys) {
													localImageBuilder.append(mSortLinkedMap.get(k));
													localImageBuilder.append(",");
												}

												// This removes the trailing comma left by the loop
												// above.
												localImageBuilder.deleteCharAt(localImageBuilder.length() - 1); // 删除最后个逗号
												String result = localImageBuilder.toString();
												// 当既有七牛地址也有本地地址时 进行拼接，因为有序所以靠后拼接
												if (qiniuImageBuilder.length() > 0) {
													qiniuImageBuilder.append(localImageBuilder);
													result = qiniuImageBuilder.toString();
												}

												uploadImageResult(result);
												mSortLinkedMap.clear();
											} else {
												// A separator follows every URL that does not
												// complete the batch; with 3 images, "u1," splits
												// into 1 part and "u1,u2," into 2, because split
												// drops trailing empty strings, and "u1,u2,u3"
												// reaches 3.
												localImageBuilder.append(",");
											}

										} catch (Exception e) {
										}

									} else if (!mSortLinkedMap.isEmpty()) {
										// Clearing the map makes later failures of the same batch
										// skip this branch, and later successes can no longer
										// store their URLs in it.
										mSortLinkedMap.clear();
										showError("图片上传失败，请重新尝试");
									}

								}, null);
					}
				}.start();
			}
		} else {
			// With nothing local to upload, the result is the already-uploaded URLs without the
			// trailing comma, for example ["u1", "2"] gives "u1", or null when there are none.
			String result = qiniuImageBuilder.length() > 0
					? qiniuImageBuilder.deleteCharAt(qiniuImageBuilder.length() - 1).toString() : null;
			uploadImageResult(result);
		}
	}

	/**
	 * 上传图片结果
	 * @param imageUrls
	 */
    protected void uploadImageResult(String imageUrls) {}

    /**
     * 图片挑选成功
     * @param num 选择的图片数量
     */
    protected abstract void pickImagesSuccess(int num);


    @Override
    public void onRemoveImage() {
        // After the adapter removes an image, the subclass receives the new count.
        pickImagesSuccess(getSelectedNum());
    }

    @Override
    public void onPickImage() {
        // The adapter's add action opens the same camera or gallery menu.
        showActionSheet();
    }

    /**
     * 设置显示的列数，默认是5
     *
     * @return
     */
    protected int getGridColumn() {
        // The column count is passed to PickImageAdapter when it is created in onCreate.
        return 5;
    }

    /**
     * 设置是否能删除
     *
     * @return
     */
    protected boolean isEdit() {
        // This value is passed to updateUi on every refresh of the adapter.
        return true;
    }

    /**
     * 设置是否能添加多张，默认是多张
     *
     * @return
     */
    protected boolean isMultiple() {
        // This decides both whether the adapter is created and whether results are collected or
        // uploaded one at a time.
        return true;
    }

    //**************************** 七牛回调 *******************************************

    @Override
    public void uploadImageSuccess(String imageUrl) {

    }

    /**
     * This is empty by default, so an upload failure shows nothing unless a subclass overrides it.
     */
    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void showToken(String token) {

    }

    @Override
    public void viewTradeProtocol() {}
}
