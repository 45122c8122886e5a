// Stand-in for Luban (top.zibin.luban.Luban): shrinks photos with BitmapFactory sampling and JPEG re-encoding into the cache dir.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        /** Longest side after compression; a reduced photo gets a smaller one and a lower JPEG quality. */
        private static final int MAX_SIDE = 1920;
        private static final int MAX_SIDE_REDUCED = 1280;

        private final Context context;
        private int ignoreKb = 100;
        private final List<String> paths = new ArrayList<>();

        Builder(Context context) {
            this.context = context;
        }

        /** Files up to this size (KB) are returned as they are. */
        public Builder ignoreBy(int kb) {
            this.ignoreKb = kb;
            return this;
        }

        public Builder load(List<String> paths) {
            this.paths.addAll(paths);
            return this;
        }

        public File get(String path) throws IOException {
            return get(path, false);
        }

        /** Compresses one photo; {@code reduce} asks for a smaller result. */
        public File get(String path, boolean reduce) throws IOException {
            File source = new File(path);
            if (!source.exists()) throw new IOException("no such image: " + path);
            if (source.length() <= ignoreKb * 1024L) return source;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) return source;   // not an image we can decode
            int maxSide = reduce ? MAX_SIDE_REDUCED : MAX_SIDE;
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) sample *= 2;
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) return source;
            bitmap = rotate(bitmap, path);

            File dir = new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            File target = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
            try (OutputStream out = new FileOutputStream(target)) {
                // Quality is 80, or 60 when reduce is set; the library always encodes at quality
                // 60.
                bitmap.compress(Bitmap.CompressFormat.JPEG, reduce ? 60 : 80, out);
            } finally {
                bitmap.recycle();
            }
            return target;
        }

        /** Compresses every loaded photo, in order. */
        public List<File> get(boolean reduce) throws IOException {
            List<File> files = new ArrayList<>();
            for (String path : paths) files.add(get(path, reduce));
            return files;
        }

        /** Turns the pixels upright per the EXIF orientation, since the JPEG written has no EXIF. */
        private static Bitmap rotate(Bitmap bitmap, String path) {
            int degrees;
            try {
                switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                    case ExifInterface.ORIENTATION_ROTATE_90: degrees = 90; break;
                    case ExifInterface.ORIENTATION_ROTATE_180: degrees = 180; break;
                    case ExifInterface.ORIENTATION_ROTATE_270: degrees = 270; break;
                    default: return bitmap;
                }
            } catch (IOException e) {
                return bitmap;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) bitmap.recycle();
            return rotated;
        }
    }
}
