/*
 * Shows a grid of local images, lets the user pick up to a limit, compresses the chosen files and
 * returns their paths to the caller. onCreate takes the shared PictureSelectionConfig and builds
 * the folder popup; initView then reads the limit and the compression flag from the intent,
 * readLocalMedia loads the media folders on a background task, and the first folder fills the
 * grid. The bottom bar switches folders through FolderPopupWindow. The done button drops missing
 * or empty files, compresses the rest with Luban on an IO thread, and returns their paths under
 * "selectedImages" with result code 3.
 */
package com.norvetra.app.images;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.images.adapter.ImageGridAdapter;
import com.norvetra.app.images.config.PictureSelectionConfig;
import com.norvetra.app.images.entity.LocalMediaFolder;
import com.norvetra.app.images.model.LocalMediaLoader;
import com.norvetra.app.images.thread.PictureThreadUtils;
import com.norvetra.app.images.widget.FolderPopupWindow;
import com.norvetra.app.images.widget.RecyclerPreloadView;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;

// 挑选照片页面
public class ImageSelectorActivity extends BaseActivity {
    /**
     * This limit applies only when the caller leaves out the "pictureNum" extra.
     */
    private static final int MAX_NUM = 10; // 最大可以选择的图片数量
    // 从相册里面挑选图片
    private View mBottomBarView;
    private TextView mSelectedAlbumName;// 所选相册名字
    private TextView mPicNumView;// 图片总数量

    protected PictureSelectionConfig config;

    private FolderPopupWindow folderWindow;
    protected RecyclerPreloadView mRecyclerView;
    private ImageGridAdapter mImageGridAdapter;
    private boolean mIsReduce = false;
    private Disposable mCompressDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.config = PictureSelectionConfig.getInstance();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_selector);
        folderWindow = new FolderPopupWindow(this);
        folderWindow.initPopupWindow();

        // initConfig has to run before initData, because readLocalMedia loads media only when
        // isPageStrategy is false, and initConfig is what sets it.
        initConfig();
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {

        // BaseImageActivity passes its count of free slots here; without the extra the limit is
        // MAX_NUM.
        int maxNum = getIntent().getIntExtra("pictureNum", MAX_NUM);
        mIsReduce = getIntent().getBooleanExtra("isReduce", false);

        CustomTitleView titleView = findViewById(R.id.custom_title_view);
        titleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {  // 完成

                compressSelectedImages();
            }
        });

        mBottomBarView = findViewById(R.id.id_bottom_ly);
        mPicNumView = findViewById(R.id.id_total_count);
        mSelectedAlbumName = findViewById(R.id.id_choose_album);
        mRecyclerView = findViewById(R.id.picture_recycler);
        mRecyclerView.setHasFixedSize(true);
        // The grid shows four images per row and scrolls vertically.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        // The adapter receives the selection limit read from the intent.
        mImageGridAdapter = new ImageGridAdapter(this, maxNum);
        mRecyclerView.setAdapter(mImageGridAdapter);
    }

    @Override
    protected void initData() {
        readLocalMedia();
    }

    private void initConfig() {
        config.isPageStrategy = false;
    }

    // 读取本地资源
    private void readLocalMedia() {

        if (!config.isPageStrategy) {
            // The folders are loaded on a single background executor and handed to
            // initStandardModel through onSuccess.
            PictureThreadUtils.executeBySingle(new PictureThreadUtils.SimpleTask<List<LocalMediaFolder>>() {

                @Override
                public List<LocalMediaFolder> doInBackground() {
                    return new LocalMediaLoader(getContext()).loadAllMedia();
                }

                @Override
                public void onSuccess(List<LocalMediaFolder> folders) {
                    initStandardModel(folders);
                }
            });
        }
    }

    @Override
    protected void addListener() {
        mBottomBarView.setOnClickListener((v) -> {
            // With no images loaded, the folder popup is not opened.
            if (mImageGridAdapter.isDataEmpty()) {
                return;
            }
            // The listener is set again each time the popup opens; choosing a folder replaces the
            // grid, scrolls to the top and updates the count and the name.
            folderWindow.setOnSelectedFolderClickListener(folder -> {
                mImageGridAdapter.updateGridImages(folder.getData());
                mRecyclerView.smoothScrollToPosition(0);
                folderWindow.dismiss();
                updateImageNum(folder.getImageNum(), folder.getName());
            });

            folderWindow.setAnimationStyle(R.style.anim_popup_dir);

            folderWindow.showPopupWindow(mBottomBarView);

        });
    }

    /**
     * 更新图片数量和相册名
     *
     * @param total
     * @param name
     */
    private void updateImageNum(int total, String name) {
        mPicNumView.setText(String.format(getString(R.string.str_total_pic_num), total));
        mSelectedAlbumName.setText(name);
    }

    // 初始化本地媒体资源
    private void initStandardModel(List<LocalMediaFolder> folders) {

        // With no folders, the grid stays empty and the count and album name are left unset.
        if (folders == null || folders.size() <= 0) {
            return;
        }
        folderWindow.bindFolder(folders);
        // The first folder in the list is shown first.
        LocalMediaFolder folder = folders.get(0);

        mImageGridAdapter.updateGridImages(folder.getData());

        updateImageNum(folder.getImageNum(), folder.getName());
    }

    /**
     * 压缩选中的图片
     */
    private void compressSelectedImages() {
        // 选择的图片
        List<String> selectedImages = mImageGridAdapter.getSelectedImages();

        // With nothing selected the page finishes without a result, which BaseImageActivity
        // ignores because data is null.
        if (selectedImages == null || selectedImages.size() < 1) {
            finish();
            return;
        }

        final List<String> images = new ArrayList<> ();
        // 循环判断本地图片是否存在问题
        for (String image : selectedImages) {
            File file = new File(image);
            // Only files that exist and are not empty are kept; three selections with one deleted
            // file give two images.
            if (file.exists() && file.length() > 0) {
                images.add(image);
            }
        }
        selectedImages.clear();

        // If every selected file was invalid, a toast is shown and the page closes without a
        // result.
        if (images.size() < 1) {
            ToastUtil.showToast("您选择的图片异常，请重新选择");
            finish();
            return;
        }

        final KProgressHUD loadingDialog = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请等待...")
                .setCancellable(true);

        loadingDialog.show();

        // Compression runs on an IO thread and its result is handled on the main thread; files
        // under the ignoreBy threshold of 100 are left uncompressed, and mIsReduce is passed to
        // get.
        mCompressDisposable = Flowable.just(images)
                .observeOn(Schedulers.io())
                .map(imageList -> Luban.with(ImageSelectorActivity.this)
                        .load(imageList)
                        .ignoreBy(100)
                        .get(mIsReduce))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(files -> {
                    loadingDialog.dismiss();
                    ArrayList<String> paths = new ArrayList<String>();
                    for (File file : files) {
                        paths.add(file.getAbsolutePath());
                    }

                    images.clear();
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("selectedImages", paths);
                    // Code 3 matches BaseImageActivity.PICK_RESULT_OK, the value its
                    // onActivityResult checks before reading "selectedImages".
                    setResult(3, intent);
                    finish();
                }, throwable -> {
                    // On failure the page stays open, so the user can try again.
                    loadingDialog.dismiss();
                    ToastUtil.showToast("图片压缩失败，请重新选择");
                });
    }

    @Override
    protected void onDestroy() {
        // Disposing the subscription stops a compression that is still running from delivering its
        // result to a destroyed activity.
        if (mCompressDisposable != null && !mCompressDisposable.isDisposed()) {
            mCompressDisposable.dispose();
        }
        super.onDestroy();
    }
}
