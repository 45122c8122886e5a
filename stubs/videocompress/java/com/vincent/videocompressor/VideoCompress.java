// Stand-in for VideoCompressor (com.vincent.videocompressor.VideoCompress): no transcoder is at hand, so the
// video is copied unchanged to the destination on a background thread, reporting start, progress and the end.
package com.vincent.videocompressor;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        /** Percent done, 0 to 100. */
        void onProgress(float percent);
    }

    private VideoCompress() {
    }

    /** Starts the copy and returns the thread doing it; the listener hears back on the main thread. */
    public static Thread compressVideoLow(final String srcPath, final String destPath, final CompressListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(() -> {
            main.post(listener::onStart);
            boolean ok;
            File src = new File(srcPath);
            File dest = new File(destPath);
            try (InputStream in = new FileInputStream(src)) {
                File dir = dest.getParentFile();
                if (dir != null && !dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
                long total = Math.max(1, src.length());
                long done = 0;
                int lastPercent = -1;
                byte[] buffer = new byte[64 * 1024];
                try (OutputStream out = new FileOutputStream(dest)) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        final float percent = done * 100f / total;
                        if ((int) percent != lastPercent) {   // one report per whole percent
                            lastPercent = (int) percent;
                            main.post(() -> listener.onProgress(percent));
                        }
                    }
                }
                ok = true;
            } catch (IOException e) {
                dest.delete();
                ok = false;
            }
            main.post(ok ? listener::onSuccess : listener::onFail);
        }, "VideoCompress");
        worker.start();
        return worker;
    }
}
