/*
 * Fetches a Qiniu upload token when none is stored or the stored one is invalid, and uploads an
 * image from a file path or Base64 data. A token reply is parsed with Gson, saved with its image
 * domain into SharePreManager and handed to showToken. Uploads run from an AsyncTask and report
 * the stored domain plus the returned key through uploadImageSuccess. The upload reads its token
 * from the bundle, so the caller must supply it, for example the one delivered to showToken.
 */
package com.norvetra.app.qiniu.contract;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.fabu.bean.QiNiuBean;
import com.norvetra.app.fabu.loader.GetQiNiuTokenLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.utils.QiNiuManager;
import com.norvetra.app.utils.Utils;

import org.json.JSONException;

public class QiNiuPresenter implements QiNiuContract.Presenter {
    private Context mContext;
    private LoaderManager mLoadManager;
    private QiNiuContract.View mView;

    public QiNiuPresenter(Context context, LoaderManager loadManager,
                          QiNiuContract.View view) {
        mContext = context;
        this.mLoadManager = loadManager;
        this.mView = view;
    }

    @Override
    public void getQiNiuToken(Bundle bundle) {
        String token = SharePreManager.getInstance().getQiNiuToken();
        boolean tokenValid = SharePreManager.getInstance().checkQiNiuTokenValid();
        // When a non-empty token is still valid, no request is made and showToken is not called,
        // so the caller gets no callback in that case.
        if (TextUtils.isEmpty(token)
                || (!TextUtils.isEmpty(token) && !tokenValid)) {
            mLoadManager.restartLoader(qiNiuTokenCallbacks.hashCode(), bundle,
                    qiNiuTokenCallbacks);
        }
    }

    @Override
    public void updateImage(Bundle bundle) {
        new LoadAsynTask().execute(bundle);
    }

    /**
     * 获取七牛token的回调
     */
    private YBLoaderCallbacks<String> qiNiuTokenCallbacks = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new GetQiNiuTokenLoader(mContext);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // The default message covers an empty reply or a parse failure; any code other than
            // 10000 replaces it with the server's message.
            String errorMessage = "网络异常，请您重试，或者联系我们";
            try {
                if (!TextUtils.isEmpty(data)) {
                    QiNiuBean qiNiuBean = new Gson().fromJson(data, QiNiuBean.class);
                    // Domain and token are saved before showToken; the upload callbacks later
                    // build URLs from the saved domain.
                    if (10000 == qiNiuBean.code) {
                        SharePreManager.getInstance().setQiNiuURL(qiNiuBean.resultObject.imgDomain);
                        SharePreManager.getInstance().setQiNiuToken(qiNiuBean.resultObject.token);
                        SharePreManager.getInstance().setQiNiuTokenValid();
                        mView.showToken(qiNiuBean.resultObject.token);
                        return;
                    } else {
                        errorMessage = qiNiuBean.message;
                    }
                }
            } catch (Exception e) {

            }
            mView.showError(errorMessage);
        }
    };

    private void uploadFile(String imagePath, String imageKey, String qiNiuToken) {
        // The image URL is the stored domain with the returned key appended; for example, domain
        // D/ and key k1 give D/k1. A failed upload, or a reply without a key, reports the fixed
        // error.
        QiNiuManager.sUploadManager.put(imagePath, imageKey, qiNiuToken, (key, info, res) -> {
            //res包含hash、key等信息，具体字段取决于上传策略的设置
            if (info.isOK()) {
                try {
                    String imageURL = SharePreManager.getInstance().getQiNiuURL() + res.get("key");
                    mView.uploadImageSuccess(imageURL);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mView.showError("图片上传失败，请重试");
        }, null);
    }

    private void uploadImageData(byte[] data, String imageKey, String qiNiuToken) {
        // Works like uploadFile but sends the decoded bytes instead of a file path.
        QiNiuManager.sUploadManager.put(data, imageKey, qiNiuToken, (key, info, res) -> {
            //res包含hash、key等信息，具体字段取决于上传策略的设置
            if (info.isOK()) {
                try {
                    String imageURL = SharePreManager.getInstance().getQiNiuURL() + res.get("key");
                    mView.uploadImageSuccess(imageURL);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mView.showError("图片上传失败，请重试");
        }, null);
    }

    /**
     * 上传图片
     */
    class LoadAsynTask extends AsyncTask<Bundle, Void, String> {

        @Override
        protected String doInBackground(Bundle... args) {
            // Only the first bundle is read.
            Bundle arg = args[0];
            String imagePath = arg.getString("imagePath");
            String imageData = arg.getString("imageData");
            // With neither a path nor data there is nothing to upload. The error is posted to the
            // main looper because doInBackground runs on a background thread.
            if (Utils.isEmpty(imagePath) && Utils.isEmpty(imageData))
            {
                new Handler(Looper.getMainLooper()).post(() -> mView.showError("图片上传失败，请重试"));
                return null;
            }

            String qiNiuToken = arg.getString("qiniuToken");
            String imageKey = Utils.createImageUUID("");
            // The shared upload manager is created lazily on first use.
            if (QiNiuManager.sUploadManager == null)
            {
                QiNiuManager.QiNiuRegister();
            }

            // A path wins when both a path and data are given; the data is Base64 text decoded
            // with the default flags.
            if (!Utils.isEmpty(imagePath))
            {
                uploadFile(imagePath, imageKey, qiNiuToken);
            }
            else {
                byte[] data = Base64.decode(imageData, Base64.DEFAULT);
                uploadImageData(data, imageKey, qiNiuToken);
            }

            // The upload result arrives through the put callback, so the task itself returns
            // nothing.
            return null;
        }

    }
}
