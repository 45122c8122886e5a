/*
 * Reads a QR or bar code with ZXing, either from live camera frames or from a gallery image, and
 * finishes with the text. onCreate builds the preview surface and an album button in code and
 * registers itself as the surface callback. The camera opens once the surface exists, from
 * surfaceCreated or from onResume when the surface is still valid, and is released on pause or
 * when the surface goes away. Each preview frame is decoded as YUV luminance, and again turned a
 * quarter turn if that fails, and the first text found ends the activity. A picked image is scaled
 * down, decoded from its RGB pixels and ends the activity with success or failure.
 */
package com.norvetra.app.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Scans a QR or bar code from the camera preview, or from a picture picked from the gallery, and
 * returns it to the caller in the extras "result_type" (1 decoded, 2 failed) and "result_string".
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_STRING = "result_string";
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;
    private static final int REQUEST_PICK_IMAGE = 0x51;

    /**
     * One reader serves both preview and gallery decoding; decode resets it after every attempt so
     * nothing from one image carries into the next.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();
    private SurfaceHolder mHolder;
    private Camera mCamera;
    /**
     * Set as soon as a result is being returned, so frames still arriving before the camera stops
     * are ignored.
     */
    private boolean mDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TRY_HARDER trades speed for accuracy, and the character set hint makes ZXing read byte
        // content as UTF-8.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        mReader.setHints(hints);

        FrameLayout root = new FrameLayout(this);
        SurfaceView preview = new SurfaceView(this);
        root.addView(preview);
        TextView album = new TextView(this);
        album.setText("相册");
        album.setTextColor(Color.WHITE);
        album.setTextSize(16);
        // 16 dp converted to pixels by hand, for example 32 px on a density-2 screen.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        album.setPadding(pad, pad, pad, pad);
        album.setOnClickListener(v -> {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_PICK_IMAGE);
        });
        root.addView(album, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        mHolder = preview.getHolder();
        mHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a pause the surface can still be valid, in which case surfaceCreated does not fire
        // again; this restarts the camera then, and the null check avoids opening it twice.
        if (mCamera == null && mHolder.getSurface() != null && mHolder.getSurface().isValid()) {
            startCamera();
        }
    }

    @Override
    protected void onPause() {
        // The camera is released on every pause so it is not held while the screen is hidden,
        // including while the gallery is open.
        stopCamera();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopCamera();
    }

    private void startCamera() {
        // Guards against a second open when both onResume and surfaceCreated run.
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
            // Camera.open returns null when the device has no back-facing camera.
            if (mCamera == null) {
                return;
            }
            Camera.Parameters params = mCamera.getParameters();
            // Continuous focus is set only when the camera lists it, since setParameters can throw
            // on an unsupported mode.
            if (params.getSupportedFocusModes() != null
                    && params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(params);
            }
            // Turns only the shown preview for a portrait screen; the frame bytes passed to
            // onPreviewFrame stay in sensor orientation, hence the rotated retry there.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(mHolder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            // Any failure while opening or configuring releases what was opened and leaves mCamera
            // null, so a later resume can try again.
            stopCamera();
        }
    }

    private void stopCamera() {
        if (mCamera != null) {
            // Clearing the callback first stops frames from reaching a camera that is being
            // released.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mDone || data == null) {
            return;
        }
        // With the crop set to the whole frame, only the first w*h bytes, the luminance plane, are
        // read.
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width;
        int h = size.height;
        String text = decode(new PlanarYUVLuminanceSource(data, w, h, 0, 0, w, h, false));
        if (text == null) {
            // The sensor is landscape and the screen portrait: try the frame turned upright too.
            byte[] rotated = new byte[w * h];
            // Turns the luminance plane a quarter turn clockwise: pixel (x, y) of the w-by-h frame
            // goes to row x, column h-1-y of an h-wide image. For a 4x2 frame, (0,0) goes to index
            // 1 and (3,1) to index 6.
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    rotated[x * h + h - 1 - y] = data[y * w + x];
                }
            }
            // The rotated buffer is h wide and w high, so the dimensions are swapped here.
            text = decode(new PlanarYUVLuminanceSource(rotated, h, w, 0, 0, h, w, false));
        }
        // A frame that fails both ways is dropped and the next frame tries again.
        if (text != null) {
            finishWith(RESULT_SUCCESS, text);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without an image address, returns without a result, and the
        // camera starts again when the activity resumes.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = loadBitmap(data.getData());
        String text = null;
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            text = decode(new RGBLuminanceSource(w, h, pixels));
        }
        // Past the guard above, a picked image always ends the activity: a load or decode failure
        // returns RESULT_FAILED with a null string.
        finishWith(text != null ? RESULT_SUCCESS : RESULT_FAILED, text);
    }

    private Bitmap loadBitmap(Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // The first pass reads only the image size and allocates no pixels.
            bounds.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 1;
            // Doubles the sample size until the longer side divided by it is at most 1600: a
            // 4000-pixel side gives 2000 at 2 and 1000 at 4, so 4 is used.
            while (Math.max(bounds.outWidth, bounds.outHeight) / opts.inSampleSize > 1600) {
                opts.inSampleSize *= 2;
            }
            // The stream is opened again because the first pass has consumed it.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, opts);
            }
        } catch (Exception e) {
            return null;
        }
    }

    private String decode(LuminanceSource source) {
        try {
            // HybridBinarizer turns luminance into black and white; any exception, such as no code
            // found, is returned as null.
            Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            return null;
        } finally {
            mReader.reset();
        }
    }

    /**
     * The outcome goes in the extras, while the activity result code is RESULT_OK even for a
     * failed scan, so callers must read result_type.
     */
    private void finishWith(int type, String text) {
        mDone = true;
        Intent result = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt(RESULT_TYPE, type);
        bundle.putString(RESULT_STRING, text);
        result.putExtras(bundle);
        setResult(RESULT_OK, result);
        finish();
    }
}
