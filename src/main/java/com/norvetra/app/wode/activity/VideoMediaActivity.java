/*
 * Opens the "videoURL" extra in another app that handles ACTION_VIEW, with a MIME type derived
 * from the URL's extension. A toast shows if no app can be started. The activity finishes when the
 * user comes back to it.
 */
package com.norvetra.app.wode.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import androidx.appcompat.app.AppCompatActivity;

import com.norvetra.app.R;
import com.norvetra.app.utils.ToastUtil;

public class VideoMediaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_media);

        Intent intent = getIntent();
        String videoUrl = intent.getStringExtra("videoURL");

        // For example, ".../clip.mp4" gives "mp4" and then "video/mp4". An unknown extension gives
        // a null type.
        String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(videoUrl);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl);
        try {
            Intent viewIntent = new Intent("android.intent.action.VIEW");
            viewIntent.setDataAndType(Uri.parse(videoUrl), mimeType);
            // Throws when no installed app matches the URI and type; the catch shows the toast
            // instead.
            startActivity(viewIntent);
        }catch (Exception ex){
            ToastUtil.showToast(getString(R.string.str_not_found_video_app));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when the user returns after the video app, and finishing here sends them
        // back to the previous screen.
        finish();
    }
}
