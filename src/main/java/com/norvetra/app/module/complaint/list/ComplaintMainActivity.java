/*
 * Shows complaint types with their counts and opens the matching complaint list on tap. onResume
 * restarts a loader backed by ComplaintTypeLoader. onLoadFinished parses the returned JSON with
 * Gson into ComplaintTypeBean and, on a success code, sets a new ItemAdapter over resultList;
 * every other outcome ends in a toast. Each row passes its ctype and title on to
 * ComplainDealActivity.
 */
package com.norvetra.app.module.complaint.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.module.complaint.bean.ComplaintTypeBean;
import com.norvetra.app.module.complaint.loader.ComplaintTypeLoader;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.wode.activity.ComplainDealActivity;

import java.util.List;

public class ComplaintMainActivity extends BaseActivity {
    private CustomTitleView mTitleView;
    private RecyclerView mRecyclerView;

    /**
     * Sets no extras or flags, because the screen needs no input: its loader reads the user id on
     * its own.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ComplaintMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_complaint_main);

        initView();
        initData();
        addListener();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the foreground, so coming back from ComplainDealActivity fetches
        // the counts again.
        loadComplaintType();
    }

    @Override
    protected void initView() {
        mTitleView = findViewById(R.id.ctv_detail_title);
        mRecyclerView = findViewById(R.id.rv_complaint);

        //set layout manager for RecyclerView
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void addListener() {
        mTitleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });
    }


    /**
     * Kept in a field, so its hashCode stays the same for this activity instance and can serve as
     * a stable loader id.
     */
    private YBLoaderCallbacks<String> loadComplaintTypeCallback = new YBLoaderCallbacks<String>() {

        @NonNull
        @Override
        public Loader<String> onCreateLoader(int id, @Nullable Bundle args) {
            return new ComplaintTypeLoader(ComplaintMainActivity.this, args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String data) {
            // Preset to the generic error text so that both the empty-data path and the
            // parse-failure path toast it.
            String message = getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(data)) {
                try {
                    Gson gson = new Gson();
                    ComplaintTypeBean result = gson.fromJson(data, ComplaintTypeBean.class);
                    // code and message are inherited from BaseBean, and only code 10000 is taken
                    // as success here.
                    if (result != null && result.code == 10000) {
                        List<ComplaintTypeBean.ResultListBean> resultList = result.resultList;
                        // A missing or empty list leaves any adapter from an earlier load in place
                        // rather than clearing it, and no toast is shown.
                        if (resultList != null && resultList.size() > 0) {
                            mRecyclerView.setAdapter(new ItemAdapter(ComplaintMainActivity.this,
                                    resultList));
                        }
                        return;
                    } else {
                        // Any other code shows the server's own message instead of the generic
                        // one.
                        message = result.message;
                    }
                } catch (Exception e) {

                }
            }
            // Parse failures also reach this line after the empty catch, with message still
            // holding the generic text.
            ToastUtil.showToast(message);
        }
    };


    private void loadComplaintType() {
        // restartLoader discards any loader already under this id and builds a new
        // ComplaintTypeLoader, so each call sends a fresh request instead of redelivering the last
        // result. The args are null, and the loader ignores them.
        getSupportLoaderManager().restartLoader(loadComplaintTypeCallback.hashCode(), null, loadComplaintTypeCallback);
    }

    /**
     * Declared as an inner class so that a row click can call viewComplaintList on the activity.
     * Each successful load creates a new adapter that keeps the list it was given.
     */
    class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {
        private List<ComplaintTypeBean.ResultListBean> _items;
        private Context _context;

        ItemAdapter(Context context, List<ComplaintTypeBean.ResultListBean> items) {
            _context = context;
            _items = items;
        }

        @NonNull
        @Override
        public ItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(_context);
            View view = inflater.inflate(R.layout.adapter_compalint_main_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemAdapter.ViewHolder holder, int position) {
            ComplaintTypeBean.ResultListBean mAdapterItem = _items.get(position);
            holder._nameView.setText(mAdapterItem.title);
            holder._numberView.setText(mAdapterItem.complainCount);
            // The listener is set again on every bind because holders are recycled. The lambda
            // captures the item at this position, so a reused row opens the type it currently
            // shows.
            holder.itemView.setOnClickListener(view -> viewComplaintList(mAdapterItem.ctype, mAdapterItem.title));
        }

        @Override
        public int getItemCount() {
            return _items != null ? _items.size() : 0;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView _nameView;
            TextView _numberView;

            ViewHolder(@NonNull View itemView) {
                super(itemView);

                _nameView = (TextView) itemView.findViewById(R.id.tv_name);
                _numberView = (TextView) itemView.findViewById(R.id.tv_number);
            }
        }
    }

    private void viewComplaintList(String ctype, String title) {
        ComplainDealActivity.start(this, ctype, title);
    }
}
