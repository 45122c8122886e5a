/*
 * Shows the tracking details for one shipment: a status label, the carrier name, the tracking
 * number, a product image and a list of trace entries. The calling screen passes all inputs as
 * Intent extras through start, and onCreate copies them into fields before initView binds the
 * views. initData then either parses tracking JSON that the caller supplied or fetches it through
 * a loader. Both paths end in loadLogisticsData. The empty layout is shown when there is neither
 * data nor enough information to run a query.
 */
package com.norvetra.app.wode.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.wode.adapter.LogisticAdapter;
import com.norvetra.app.wode.bean.LogisticBean;
import com.norvetra.app.wode.loader.LogisterLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetTextI18n")
public class LogiticActivity extends BaseActivity {

    private String mCompany;
    private String mTransportNum;
    private String mCtype;
    private String mLogisticsData;
    private CustomTitleView titleView;
    private String mOrderId;
    private RecyclerView traceRv;
    private String mLogisticsStatus;
    private String mCompanyName;
    private TextView express_status_tv;
    private TextView express_company_tv;
    private TextView express_number_tv;
    private String mImgUrl;
    private ScrollView scrollView;
    private RelativeLayout rl_empty;
    private TextView tv_reason_content;

    /**
     * Each argument is stored under the extra key that onCreate reads back. The boolean becomes
     * the ctype extra, "1" when true and "2" when false, and initData later forwards it to the
     * loader unchanged.
     */
    public static void start(Context context, String company, String transportNum, String companyName, String logisticsData, String logisticsStatus, String imgUrl, String orderId, boolean isEmpty) {
        Intent intent = new Intent(context, LogiticActivity.class);
        intent.putExtra("company", company);
        intent.putExtra("transportNum", transportNum);
        intent.putExtra("companyName", companyName);
        intent.putExtra("logisticsData", logisticsData);
        intent.putExtra("logisticsStatus", logisticsStatus);
        intent.putExtra("imgUrl", imgUrl);
        intent.putExtra("orderId", orderId);
        intent.putExtra("ctype", isEmpty ? "1" : "2");
        context.startActivity(intent);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflate = View.inflate(this, R.layout.activity_logistic, null);
        AutoUtils.auto(inflate);
        setContentView(inflate);
        // The extras must be read before initView runs, because initView loads the header image
        // from mImgUrl. A missing extra leaves its field null, and TextUtils.isEmpty treats null
        // as empty everywhere below.
        mCompany = getIntent().getStringExtra("company");
        mTransportNum = getIntent().getStringExtra("transportNum");
        mOrderId = getIntent().getStringExtra("orderId");
        mCtype = getIntent().getStringExtra("ctype");
        mCompanyName = getIntent().getStringExtra("companyName");
        mLogisticsData = getIntent().getStringExtra("logisticsData");
        mLogisticsStatus = getIntent().getStringExtra("logisticsStatus");
        mImgUrl = getIntent().getStringExtra("imgUrl");
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.titleView);
        traceRv = findViewById(R.id.traceRv);
        // Keeps up to 100 scrolled-off trace rows cached, so scrolling back does not rebind them.
        traceRv.setItemViewCacheSize(100);
        ImageView main_pic_iv = findViewById(R.id.main_pic_iv);
        GlideUtils.loadImage(mImgUrl, main_pic_iv, R.drawable.morentupian);
        express_status_tv = findViewById(R.id.express_status_tv);
        express_company_tv = findViewById(R.id.express_company_tv);
        express_number_tv = findViewById(R.id.express_number_tv);
        scrollView = findViewById(R.id.scrollView);
        rl_empty = findViewById(R.id.rl_empty);
        tv_reason_content = findViewById(R.id.tv_reason_content);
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

    @Override
    protected void initData() {
        // This covers four cases. If data and status are both empty and company and number are
        // present, the data is queried through the loader. If data and status are both empty and
        // either of those is missing, the empty view is shown. If data is present, it is parsed
        // directly. If only status is present, the empty view is shown. For example, data null and
        // status "x" shows the empty view.
        if (TextUtils.isEmpty(mLogisticsData) && TextUtils.isEmpty(mLogisticsStatus)) {
            if (!TextUtils.isEmpty(mCompany) && !TextUtils.isEmpty(mTransportNum)) {
                Bundle bundle = new Bundle();
                bundle.putString("company", mCompany);
                bundle.putString("transportNum", mTransportNum);
                bundle.putString("orderId", mOrderId);
                bundle.putString("ctype", mCtype);
                // The callback's hashCode serves as the loader id, so running initData again
                // restarts the same loader with the new bundle instead of adding a second one. The
                // result arrives in logistCallback.onLoadFinished.
                getSupportLoaderManager().restartLoader(this.logistCallback.hashCode(), bundle, this.logistCallback);
            } else {
                rl_empty.setVisibility(View.VISIBLE);
            }
        } else {
            if (!TextUtils.isEmpty(mLogisticsData)) {
                loadLogisticsData(mLogisticsData);
            } else {
                rl_empty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The string is parsed twice. First org.json reads the top-level "message", and only "ok"
     * continues. Then Gson maps the whole string to LogisticBean. A status of "200" fills the
     * header and the trace list, and any other status shows the bean's message as a toast.
     * Malformed JSON or a missing "message" throws JSONException, which is only printed and leaves
     * the views unchanged. An empty string does nothing at all, not even showing the empty view.
     */
    private void loadLogisticsData(String mLogisticsData) {
        if (!TextUtils.isEmpty(mLogisticsData)) {
            try {
                JSONObject jsonObject = new JSONObject(mLogisticsData);
                String message = (String) jsonObject.get("message");
                if ("ok".equals(message)) {
                    scrollView.setVisibility(View.VISIBLE);
                    rl_empty.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(mLogisticsData)) {
                        Gson gson = new Gson();
                        LogisticBean logisticBean = gson.fromJson(mLogisticsData, LogisticBean.class);
                        if ("200".equals(logisticBean.status)) {
                            String state = logisticBean.state;
                            // State codes "0" to "3" each set a fixed label. Any other state
                            // leaves express_status_tv with whatever text it already had.
                            if ("0".equals(state)) {
                                express_status_tv.setText("在途");
                            } else if ("1".equals(state)) {
                                express_status_tv.setText("揽件中");
                            } else if ("2".equals(state)) {
                                express_status_tv.setText("在途中");
                            } else if ("3".equals(state)) {
                                express_status_tv.setText("已签收");
                            }
                            // The carrier name and the tracking number come from the Intent
                            // extras, not from the parsed response.
                            express_company_tv.setText(mCompanyName);
                            express_number_tv.setText(mTransportNum);

                            List<LogisticBean.DataBean> dataList = logisticBean.data;
                            LinearLayoutManager logisticsLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                            // A new adapter and a new layout manager are built on every successful
                            // parse, which replaces any list shown earlier.
                            LogisticAdapter mLogisticsAdapter = new LogisticAdapter(this, dataList);
                            traceRv.setLayoutManager(logisticsLayoutManager);
                            traceRv.setAdapter(mLogisticsAdapter);

                        } else {
                            ToastUtil.showToast(logisticBean.message);
                        }
                    }
                } else {
                    // A message other than "ok" shows the empty view but does not hide scrollView.
                    // A previously shown result therefore stays underneath it.
                    rl_empty.setVisibility(View.VISIBLE);
                    tv_reason_content.setText("暂无数据，请耐心等待更新！");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Callbacks for LogisterLoader, which receives the bundle built in initData as args.
     * onLoadFinished sends the loaded string down the same parsing path as data supplied through
     * the Intent, so an empty or null result changes nothing on screen.
     */
    LoaderManager.LoaderCallbacks<String> logistCallback = new LoaderManager.LoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int id, @Nullable Bundle args) {
            return new LogisterLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String data) {
            loadLogisticsData(data);
        }

        @Override
        public void onLoaderReset(@NonNull Loader<String> loader) {

        }
    };

}
