/*
 * Plays help-center videos. On start it runs one loader with no arguments, turns the JSON reply
 * into a list adapter, and opens the tapped item's link in VideoMediaActivity. The title bar's
 * left button closes the screen. There is no retry and no error message, so a bad or empty reply
 * leaves the list blank.
 */
package com.norvetra.app.wode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.wode.adapter.HelpCenterVideoListAdapter;
import com.norvetra.app.wode.bean.HelpCenterVideoBean;
import com.norvetra.app.wode.loader.NorveTraHelpCenterVideoLoader;

public class HelpCenterVideoActivity extends BaseActivity {
    private CustomTitleView titleView;
    private ListView lv_video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpcenter_video);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.titleView);
        lv_video = findViewById(R.id.lv_video);
    }

    @Override
    protected void initData() {
        // The null arguments are never read, since onCreateLoader builds the video loader from the
        // context alone.
        getSupportLoaderManager().restartLoader(DataCallBack.hashCode(), null, DataCallBack);
    }

    @Override
    protected void addListener() {
        titleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });
    }

    YBLoaderCallbacks<String> DataCallBack = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new NorveTraHelpCenterVideoLoader(getContext());
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            HelpCenterVideoBean videoBean;
            try {
                // Gson returns null for a null or empty reply, and the check below catches that
                // along with a missing resultList; malformed JSON throws and is caught here
                // instead.
                videoBean = new Gson().fromJson(data, HelpCenterVideoBean.class);
            } catch (JsonParseException e) {
                return;
            }
            if (videoBean == null || videoBean.resultList == null) {
                return;
            }
            // A new adapter is built for each reply rather than refreshing an old one.
            HelpCenterVideoListAdapter videoListAdapter = new HelpCenterVideoListAdapter(HelpCenterVideoActivity.this, videoBean.resultList);
            lv_video.setAdapter(videoListAdapter);
            lv_video.setOnItemClickListener((parent, view, position, id) -> {
                Intent intent = new Intent(HelpCenterVideoActivity.this, VideoMediaActivity.class);
                // The lambda captures this reply's bean, so position indexes the same list the
                // adapter shows; the URL is passed under the extra key videoURL.
                intent.putExtra("videoURL",videoBean.resultList.get(position).hrefUrl);
                startActivity(intent);
            });
        }
    };
}
