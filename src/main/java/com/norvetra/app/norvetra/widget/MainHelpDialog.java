/*
 * Shows a help prompt with a text and a video cover picture, filled through the builder's setters
 * and shown by showDialog. The close icon only dismisses it. A tap on the picture starts
 * VideoMediaActivity with the stored url under "videoURL" when one is set, and dismisses the
 * prompt in either case.
 */
package com.norvetra.app.norvetra.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvetra.app.R;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.wode.activity.VideoMediaActivity;

/**
 * Start-up help video prompt: a text, the video's cover picture; tapping the picture plays the video.
 */
public class MainHelpDialog {

    public static class Builder {
        private final Context mContext;
        private final Dialog dialog;
        private final TextView tvContent;
        private final ImageView ivVideo;
        private String videoUrl;

        public Builder(Context context) {
            mContext = context;
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_main_help, null, false);
            dialog = new Dialog(context, R.style.dialog);
            tvContent = view.findViewById(R.id.tv_help_content);
            ivVideo = view.findViewById(R.id.iv_help_video);
            // The close icon only dismisses; it does not open the video.
            view.findViewById(R.id.iv_help_close).setOnClickListener(v -> dialog.dismiss());
            // The url is read at tap time, so it may be set after the dialog is shown.
            ivVideo.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(videoUrl)) {
                    Intent intent = new Intent(mContext, VideoMediaActivity.class);
                    intent.putExtra("videoURL", videoUrl);
                    mContext.startActivity(intent);
                }
                // Dismissing is outside the url check, so a tap on the picture closes the prompt
                // even when no video url was given.
                dialog.dismiss();
            });
            dialog.setContentView(view);
            dialog.setCancelable(true);
        }

        public Builder setContent(String content) {
            tvContent.setText(content);
            return this;
        }

        /**
         * Only loads the cover picture; the url to play is stored separately by
         * setOnClickListener.
         */
        public Builder setVideoImg(String url) {
            GlideUtils.loadImage(url, ivVideo);
            return this;
        }

        /**
         * Despite its name, no listener is attached here: it only stores the url that the
         * picture's click handler from the constructor reads at tap time.
         */
        public Builder setOnClickListener(String url) {
            videoUrl = url;
            return this;
        }

        /**
         * The window size is set after show(): centred, full width and as tall as its content.
         * When getWindow() returns null, the theme's size is kept.
         */
        public void showDialog() {
            dialog.show();
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
            }
        }
    }
}
