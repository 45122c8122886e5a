/*
 * Lists quality options for the market tag passed in by the caller and returns the option the user
 * selects. onCreate reads chooseQualityName and marketTag from the intent. initData then forwards
 * the tag to ReleaseQualityLoader under the bundle key ptype. A response with code 10000 fills the
 * list through ChooseQualityAdapter. Tapping a row returns the name and ccode with result code 123
 * and closes the screen, while the title bar's left button closes it with no result.
 */
package com.norvetra.app.fabu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.fabu.adapter.ChooseQualityAdapter;
import com.norvetra.app.fabu.bean.ReleaseCategoryBean;
import com.norvetra.app.fabu.loader.ReleaseQualityLoader;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.widgets.CustomTitleView;

import java.util.List;

public class ChooseQualityActivity extends BaseActivity {

    private CustomTitleView title_back;

    private RecyclerView recyclerView;

    /**
     * Current choice from the chooseQualityName extra, handed to the adapter as it is.
     */
    private String mChooseQualityName;
    /**
     * Tag from the marketTag extra. When that extra is absent it is null, and it is stored as a
     * null ptype in the loader bundle.
     */
    private String mCategoryTag;


    YBLoaderCallbacks<String> qualityLoaderCallbacks = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // args is the bundle built in initData, carrying the ptype value.
            return new ReleaseQualityLoader(ChooseQualityActivity.this.getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (!TextUtils.isEmpty(data)) {
                // The list is shown before parsing. It stays visible even when parsing throws,
                // because the catch only shows a toast.
                recyclerView.setVisibility(View.VISIBLE);
                try {
                    ReleaseCategoryBean resultBean = new Gson().fromJson(data, ReleaseCategoryBean.class);
                    // The list is filled only when the code is 10000. Other codes are dropped
                    // silently; a parse error shows a message.
                    if (10000 == resultBean.code) {
                        List<ReleaseCategoryBean.ResultListBean> resultList = resultBean.resultList;
                        LinearLayoutManager layoutManager = new LinearLayoutManager(ChooseQualityActivity.this);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.addItemDecoration(new DividerItemDecoration(ChooseQualityActivity.this, DividerItemDecoration.VERTICAL));
                        ChooseQualityAdapter adapter = new ChooseQualityAdapter(resultList,mChooseQualityName);
                        recyclerView.setAdapter(adapter);
                        // The listener receives the tapped row's name and ccode rather than the
                        // row object.
                        adapter.setOnRecyclerViewItemClickListener((name, ccode) -> {
                            Intent intent = new Intent();
                            intent.putExtra("quality", name);
                            intent.putExtra("ccode", ccode);
                            // 123 is the result code the caller must match to read the quality and
                            // ccode extras.
                            setResult(123, intent);
                            finish();

                        });
                    }
                } catch (Exception e) {
                    Toast.makeText(ChooseQualityActivity.this, "数据异常，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_chooosequality, null);
        AutoUtils.auto(view);
        setContentView(view);
        mChooseQualityName=getIntent().getStringExtra("chooseQualityName");
        // Must be read before initData, which copies it into the loader bundle.
        mCategoryTag = getIntent().getStringExtra("marketTag");
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        title_back = findViewById(R.id.title_back);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        Bundle bundle = new Bundle();
        bundle.putString("ptype", mCategoryTag);
        // Restarting under the callbacks' hashCode replaces any earlier load, so the loader is
        // created again with the current ptype.
        getSupportLoaderManager().restartLoader(qualityLoaderCallbacks.hashCode(), bundle, qualityLoaderCallbacks);
    }

    @Override
    protected void addListener() {
        title_back.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {
            }
        });
    }
}
