/*
 * Lets the user pick several images from the device gallery, compress them, and return their paths
 * to the calling screen. onCreate reads the cap and compress flag from the intent, builds a
 * 4-column grid, and starts InnerAsyncTask to query MediaStore for all images. That first pass
 * also fills mBucketList, which the bottom bar hands to an album popup. Choosing an album in the
 * popup reruns the task filtered by that bucket id. The title bar's right button runs
 * compressSelectedImages, which compresses the selection off the main thread and finishes with the
 * result paths.
 */
package com.norvetra.app.images;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.images.adapter.MultiImageAdapter;
import com.norvetra.app.images.bean.Bucket;
import com.norvetra.app.images.bean.Image;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.widgets.popup.AlbumPopupWindow;
import com.norvetra.app.widgets.popup.BasePopupWindow;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import top.zibin.luban.Luban;

public class MultiImageActivity extends BaseActivity implements BasePopupWindow.OnSelectedAlbumClickListener {

    /**
     * Cap used when the caller sends no "pictureNum" extra.
     */
    private static final int MAX_NUM = 10;

    private MultiImageAdapter mImageAdapter;

    private View mBottomBarView;
    private TextView mPicNumView;
    private TextView mSelectedAlbumName;

    private ProgressDialog mProgressDialog;
    private BasePopupWindow mAlbumPopupWindow;

    // 是否压缩
    private boolean mIsReduce = false;
    /**
     * Kept so onDestroy can cancel an unfinished compression before its subscriber calls setResult
     * and finish on a destroyed activity.
     */
    private Disposable mCompressDisposable;

    /**
     * The column order matters: doInBackground reads the bucket id, image id, bucket name and file
     * path as projection[0] to projection[3].
     */
    private final String[] projection = {MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA};

    /**
     * Filled only while the unfiltered scan runs. AlbumPopupWindow is built with this same list
     * reference.
     */
    private List<Bucket> mBucketList = new ArrayList<Bucket>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mutli_image);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        int pictureNum = MAX_NUM;
        // pictureNum is the most images the adapter will let the user select.
        pictureNum = getIntent().getIntExtra("pictureNum", pictureNum);
        mIsReduce = getIntent().getBooleanExtra("isReduce", false);

        CustomTitleView titleView = (CustomTitleView) findViewById(R.id.id_titleView);
        titleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {
                compressSelectedImages();
            }
        });

        mBottomBarView = findViewById(R.id.id_bottom_ly);
        mPicNumView = (TextView) findViewById(R.id.id_total_count);
        mSelectedAlbumName = (TextView) findViewById(R.id.id_choose_album);

        RecyclerView recyclerview = (RecyclerView) findViewById(R.id.rv_images);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerview.setLayoutManager(manager);

        // The grid starts with no images, and onPostExecute supplies them once the query finishes.
        mImageAdapter = new MultiImageAdapter(this, null, pictureNum);
        recyclerview.setAdapter(mImageAdapter);
    }

    @Override
    protected void initData() {
        String allPictures = getString(R.string.str_all_pictures);
        // An empty album id tells doInBackground to query every image and to build the album list.
        loadImages("", allPictures);
    }

    @Override
    protected void addListener() {
        mBottomBarView.setOnClickListener(view -> {
            // The popup cannot open until the unfiltered scan has found at least one bucket.
            if (mBucketList == null || mBucketList.size() < 1) {
                return;
            }
            // The popup is created and wired only on the first tap, then reused on later taps.
            if (mAlbumPopupWindow == null) {
                mAlbumPopupWindow = new AlbumPopupWindow(MultiImageActivity.this, mBucketList);
                mAlbumPopupWindow.initPopupWindow();
                mAlbumPopupWindow.setOnSelectedAlbumClickListener(MultiImageActivity.this);
            }
            mAlbumPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
            mAlbumPopupWindow.showPopupWindow(mBottomBarView);
        });
    }

    @Override
    public void onSelectedAlbumClick(Bucket bucket) {
        loadImages(String.valueOf(bucket.getBucketId()), bucket.getBucketName());
    }

    /**
     * @param firstAlbumId   相册id，为空时加载全部图片
     * @param allPictureName 显示的相册名
     */
    private void loadImages(String firstAlbumId, String allPictureName) {
        // Close the popup first, so picking an album hides it before the new load starts.
        if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
            mAlbumPopupWindow.dismiss();
        }
        mSelectedAlbumName.setText(allPictureName);
        // Each call starts a new task, and its result replaces the grid's contents when it
        // finishes.
        new InnerAsyncTask().execute(firstAlbumId);
    }

    /**
     * 转换相册名称
     */
    private String convertBucketName(String bucketName) {
        // Matching ignores case, so "Camera" and "CAMERA" both get the same label. Names not
        // listed are returned unchanged.
        if ("weixin".equalsIgnoreCase(bucketName)) {
            return "微信";
        }
        if ("weibo".equalsIgnoreCase(bucketName)) {
            return "微博";
        }
        if ("camera".equalsIgnoreCase(bucketName)) {
            return "相机";
        }
        if ("screenshots".equalsIgnoreCase(bucketName)) {
            return "截屏";
        }
        if ("download".equalsIgnoreCase(bucketName)) {
            return "下载";
        }
        return bucketName;
    }

    /**
     * 压缩选中的图片
     */
    private void compressSelectedImages() {
        List<String> mSelectedImageList = mImageAdapter.getSelectedImages();
        // With nothing selected, the screen closes without setting a result.
        if (mSelectedImageList == null || mSelectedImageList.size() < 1) {
            finish();
            return;
        }
        // 删除不存在的图片
        final List<String> mCompressImageList = new ArrayList<>();
        // A selected path is kept only if its file still exists and is not empty. For example, if
        // 3 paths are selected and one file was deleted, 2 go on to compression.
        for (String path : mSelectedImageList) {
            File mSelectedImageFile = new File(path);
            if (mSelectedImageFile.exists() && mSelectedImageFile.length() > 0) {
                mCompressImageList.add(path);
            }
        }
        mSelectedImageList.clear();
        if (mCompressImageList.size() < 1) {
            ToastUtil.showToast("您选择的图片异常，请重新选择");
            finish();
            return;
        }

        final KProgressHUD progressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请等待...")
                .setCancellable(true);
        progressHUD.show();
        // The whole list travels as one item. Luban compresses it on an io thread, skips files
        // under the 100 threshold, and applies the isReduce flag. The resulting files come back on
        // the main thread.
        mCompressDisposable = Flowable.just(mCompressImageList)
                .observeOn(Schedulers.io())
                .map(it ->
                        Luban.with(MultiImageActivity.this).load(it).ignoreBy(100).get(mIsReduce))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(files -> {
                    progressHUD.dismiss();
                    ArrayList<String> mImagePathList = new ArrayList<>();
                    for (File mFile : files) {
                        mImagePathList.add(mFile.getAbsolutePath());
                    }
                    mCompressImageList.clear();
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("selectedImages", mImagePathList);
                    // Result code 3 and the "selectedImages" key match what
                    // MultiImageOptions.onActivityResult checks for a gallery pick.
                    setResult(3, intent);
                    finish();
                }, throwable -> {
                    progressHUD.dismiss();
                    ToastUtil.showToast("图片压缩失败，请重新选择");
                });
    }

    @Override
    protected void onDestroy() {
        if (mCompressDisposable != null && !mCompressDisposable.isDisposed()) {
            mCompressDisposable.dispose();
        }
        super.onDestroy();
    }

    class InnerAsyncTask extends AsyncTask<String, Void, List<Image>> {

        /**
         * 初始化
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is kept in a field, so onPostExecute can dismiss it on the main thread.
            mProgressDialog = ProgressDialog.show(MultiImageActivity.this, null, "正在加载...");
        }

        /**
         * 获取图片
         */
        @Override
        protected List<Image> doInBackground(String... bucketIds) {
            // Set only for the unfiltered query, since album buckets are built only from a full
            // scan.
            boolean getOrigin = false;
            String firstAlbumId = bucketIds[0];
            Cursor cursor;
            // 相册id为空
            if (TextUtils.isEmpty(firstAlbumId)) {
                // Rows are sorted by DATE_ADDED ascending. The loop below walks from the last row
                // backward, so the newest images come first.
                cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                        MediaStore.Images.Media.DATE_ADDED);
                getOrigin = true;
            } else {
                // 有id
                cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.BUCKET_ID + " =?", new String[]{firstAlbumId},
                        MediaStore.Images.Media.DATE_ADDED);
            }

            // A null cursor returns null, so onPostExecute shows a count of 0 and leaves the grid
            // as it was.
            if (cursor == null) {
                return null;
            }
            HashMap<Long, Bucket> tempBucketMap = new HashMap<Long, Bucket>();
            List<Image> images = new ArrayList<Image>();
            try {
                if (cursor.moveToLast()) {
                    do {
                        // getColumnIndex uses the projection names, so these reads rely on the
                        // projection order above.
                        long bucketId = cursor.getLong(cursor.getColumnIndex(projection[0]));
                        long imageId = cursor.getLong(cursor.getColumnIndex(projection[1]));
                        String bucketName = cursor.getString(cursor.getColumnIndex(projection[2]));
                        String path = cursor.getString(cursor.getColumnIndex(projection[3]));
                        // 图片文件存在
                        if (new File(path).exists()) {
                            Image image = new Image(bucketId, imageId, bucketName, path);
                            images.add(image);
                            //分组，将所有的图片分为不同的组
                            if (getOrigin) {
                                //如果图片的相册id不在tempBucketMap中，就添加进去
                                if (!tempBucketMap.containsKey(bucketId)) {
                                    Bucket bucket = new Bucket(bucketId, convertBucketName(bucketName), path, 1);
                                    tempBucketMap.put(bucketId, bucket);
                                    mBucketList.add(bucket);
                                } else {
                                    Bucket bucket = tempBucketMap.get(bucketId);
                                    bucket.setImageNum(bucket.getImageNum() + 1);
                                }
                            }
                        }
                    } while (cursor.moveToPrevious());
                }
            } catch (Exception ignored) {

            } finally {
                cursor.close();
            }
            return images;
        }

        /**
         * 数据加载结束
         */
        @Override
        protected void onPostExecute(List<Image> images) {
            int size = 0;
            if (images != null) {
                size = images.size();
                mImageAdapter.updateGridImages(images);
            }
            // The total shows the number of images loaded, which is 0 when the query failed.
            mPicNumView.setText(String.format(getString(R.string.str_total_pic_num), size));
            mProgressDialog.dismiss();
        }

    }
}
