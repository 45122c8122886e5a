// Stand-in for NoHttp 1.1.x download.DownloadRequest: downloads a url into a folder (file name from
// Content-Disposition or the url path), optionally resuming a partial file, reporting progress.
package com.yanzhenjie.nohttp.download;

import android.os.Handler;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.OkHttpNetworkExecutor;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.ServerError;
import com.yanzhenjie.nohttp.error.StorageReadWriteError;
import com.yanzhenjie.nohttp.error.StorageSpaceNotEnoughError;
import com.yanzhenjie.nohttp.error.URLError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

public class DownloadRequest {
    private final String url;
    private final RequestMethod method;
    private final String folder;
    private final boolean isRange;
    private final boolean isDeleteOld;
    private volatile boolean started;
    private volatile boolean finished;
    private volatile boolean canceled;
    private volatile Call call;

    public DownloadRequest(String url, RequestMethod method, String folder, boolean isRange, boolean isDeleteOld) {
        this.url = url;
        this.method = method;
        this.folder = folder;
        this.isRange = isRange;
        this.isDeleteOld = isDeleteOld;
    }

    public void cancel() {
        canceled = true;
        Call c = call;
        if (c != null) c.cancel();
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isFinished() {
        return finished;
    }

    void queued() {
        started = false;
        finished = false;
        canceled = false;
    }

    void run(int what, DownloadListener listener, Handler main) {
        started = true;
        try {
            if (canceled) {
                main.post(() -> listener.onCancel(what));
                return;
            }
            String path = download(what, listener, main);
            if (path == null) main.post(() -> listener.onCancel(what));
            else main.post(() -> listener.onFinish(what, path));
        } catch (Exception e) {
            Logger.e(e);
            Exception error = canceled ? null : OkHttpNetworkExecutor.translate(e);
            main.post(() -> {
                if (error == null) listener.onCancel(what);
                else listener.onDownloadError(what, error);
            });
        } finally {
            finished = true;
        }
    }

    /** Returns the file path, or null when canceled. */
    private String download(int what, DownloadListener listener, Handler main) throws Exception {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) throw new URLError("Bad url: " + url);
        File dir = new File(folder);
        if (!dir.isDirectory() && !dir.mkdirs()) throw new StorageReadWriteError("Cannot create " + folder);
        String urlName = httpUrl.pathSegments().get(httpUrl.pathSize() - 1);
        if (urlName.isEmpty()) urlName = Integer.toHexString(url.hashCode());
        File temp = new File(dir, urlName + ".nohttp");
        long range = isRange && temp.isFile() ? temp.length() : 0;
        if (range == 0) temp.delete();

        // The global headers from the config are not added to this request, though NoHttp sends
        // them with every request.
        okhttp3.Request.Builder rb = new okhttp3.Request.Builder().url(httpUrl);
        // POST sends an empty body here, since this stub takes no request parameters, unlike
        // NoHttp's DownloadRequest, which sends its added parameters.
        if (method == RequestMethod.POST) rb.post(okhttp3.RequestBody.create(null, new byte[0]));
        if (range > 0) rb.header("Range", "bytes=" + range + "-");
        call = NoHttp.getInitializeConfig().getNetworkExecutor().newCall(rb.build(), null);
        if (canceled) return null;
        okhttp3.Response response = call.execute();
        try (ResponseBody body = response.body()) {
            Headers headers = new Headers(response.code(), response.headers());
            if (response.code() >= 400 || body == null) throw new ServerError("HTTP " + response.code());
            if (response.code() != 206) range = 0;
            File target = new File(dir, fileName(headers.getValue("Content-Disposition"), urlName));
            if (target.exists()) {
                if (!isDeleteOld) return target.getAbsolutePath();
                target.delete();
            }
            long length = body.contentLength();
            long allCount = length >= 0 ? range + length : 0;
            if (length > 0 && dir.getUsableSpace() > 0 && dir.getUsableSpace() < length) {
                throw new StorageSpaceNotEnoughError("Need " + length + " bytes in " + folder);
            }
            final long rangeSize = range;
            main.post(() -> listener.onStart(what, rangeSize > 0, rangeSize, headers, allCount));

            long done = range;
            long windowStart = System.currentTimeMillis();
            long windowBytes = 0;
            int lastProgress = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = openOut(temp, range > 0)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (canceled) return null;
                    try {
                        out.write(buffer, 0, n);
                    } catch (IOException e) {
                        throw new StorageReadWriteError(e.getMessage(), e);
                    }
                    done += n;
                    windowBytes += n;
                    long now = System.currentTimeMillis();
                    int progress = allCount > 0 ? (int) (done * 100 / allCount) : 0;
                    if (progress != lastProgress || now - windowStart >= 1000) {
                        long speed = windowBytes * 1000 / Math.max(1, now - windowStart);
                        final int p = progress;
                        main.post(() -> listener.onProgress(what, p, allCount, speed));
                        lastProgress = progress;
                        if (now - windowStart >= 1000) {
                            windowStart = now;
                            windowBytes = 0;
                        }
                    }
                }
            }
            if (canceled) return null;
            if (!temp.renameTo(target)) throw new StorageReadWriteError("Cannot rename to " + target);
            return target.getAbsolutePath();
        }
    }

    private static OutputStream openOut(File file, boolean append) throws StorageReadWriteError {
        try {
            return new FileOutputStream(file, append);
        } catch (IOException e) {
            throw new StorageReadWriteError(e.getMessage(), e);
        }
    }

    private static String fileName(String disposition, String fallback) {
        if (disposition != null) {
            int i = disposition.toLowerCase().indexOf("filename=");
            if (i >= 0) {
                String name = disposition.substring(i + 9).split(";")[0].replace("\"", "").trim();
                name = new File(name).getName();
                if (!name.isEmpty()) return name;
            }
        }
        return fallback;
    }
}
