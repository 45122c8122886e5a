/*
 * Lets the user pick an advertising type, placement and ad form from a three-level picker, then
 * passes those choices to the submission screen. On creation the presenter is asked for the
 * "advert" data. Its callback showAdvtJson parses the JSON array into mTypeList, builds the
 * parallel name lists mPlaceList and mAdvtList, and then enables the type field. Confirming a pick
 * fills the three labels and stores the values and code that the next button checks and sends on
 * as intent extras.
 */
package com.norvetra.app.wode.activity.promotion;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleViewWhite;
import com.norvetra.app.wode.activity.promotion.contract.PromotionContract;
import com.norvetra.app.wode.activity.promotion.presenter.PromotionPresenter;
import com.norvetra.app.wode.member.activity.SingleWebActivity;
import com.norvetra.app.norvetra.bean.PromotionJsonBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * 申请推广信息
 */

public class PromotionApplyActivity extends BaseActivity implements PromotionContract.AView {

    private PromotionPresenter          mPresenter;
    private TextView                    mSkipPlaceView;
    /**
     * Parsed top-level entries. This stays null until showAdvtJson runs, which is why
     * showPickDialog checks it.
     */
    private List<PromotionJsonBean>     mTypeList;
    /**
     * Entry i holds the place names of mTypeList entry i in order, and mAdvtList.get(i).get(j)
     * holds the form names of place j of that type, so both lists mirror mTypeList index by index
     * as the picker's second and third levels require.
     */
    private List<List<String>>          mPlaceList = new ArrayList<>();
    private List<List<List<String>>>    mAdvtList  = new ArrayList<>();
    private TextView                    mPutPlaceView;
    private TextView                    mPutFormView;
    /**
     * Only a picker confirmation sets these four values. The next button requires the first three,
     * while mCode is forwarded without being checked.
     */
    private String                      mSkipPlace;
    private String                      mPlaceValue;
    private String                      mPutFormValue;
    private String                      mCode;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBarBackground(R.color.whiteMain);
        setContentView(R.layout.activity_promotion_apply);

        // Must exist before initData, which calls it straight after initView.
        mPresenter = new PromotionPresenter(this, getSupportLoaderManager(), this);
        initView();
        initData();
    }

    @Override protected void initView() {
        CustomTitleViewWhite titleViewWhite = findViewById(R.id.id_title);
        titleViewWhite.setOnTitleViewListener(new CustomTitleViewWhite.OnTitleViewListener() {
            @Override public void clickedLeftButton() {
                finish();
            }

            @Override public void clickedRightButton() {
            }
        });

        mSkipPlaceView = findViewById(R.id.id_tv_type_value);
        mSkipPlaceView.setClickable(false);
        mPutPlaceView = findViewById(R.id.id_tv_place_value);
        mPutFormView = findViewById(R.id.id_tv_advt_text_value);

        mSkipPlaceView.setOnClickListener( v -> {
            showPickDialog();
        });
        mPutPlaceView.setOnClickListener( v -> {
            // Before any pick mPlaceValue is null, so the path ends in "code=" with nothing after
            // it.
            startActivity(SingleWebActivity.start(PromotionApplyActivity.this,
                    "/help/promotion?code=" + (TextUtils.isEmpty(mPlaceValue) ? "" : mPlaceValue),
                    getSString(R.string.str_title_promotion_help)
            ));
        });
        findViewById(R.id.id_tv_next).setOnClickListener( v -> {
            // mCode is not part of this check, so a form without a code is forwarded as a null
            // extra.
            if (TextUtils.isEmpty(mSkipPlace) || TextUtils.isEmpty(mPlaceValue) || TextUtils.isEmpty(mPutFormValue)) {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.str_warn_not_select_info)
                        .setPositiveButton(R.string.str_ensure,(dialog, which) -> {
                            dialog.dismiss();
                        })
                        .create().show();
            } else {
                Intent intent = new Intent(this, PromotionSubmitActivity.class);
                intent.putExtra("skipPlace", mSkipPlace);
                intent.putExtra("putPlace", mPlaceValue);
                intent.putExtra("putForm", mPutFormValue);
                intent.putExtra("code", mCode);
                startActivity(intent);
            }
        });
    }

    @Override protected void initData() {
        Bundle bundle = new Bundle();
        // The "advert" ctype selects which data the presenter fetches. The result comes back
        // through showAdvtJson, or through showError on failure.
        bundle.putString("ctype", "advert");
        // 获取广告类型
        mPresenter.getPromoteAdvtInfo(bundle);
    }

    @Override protected void addListener() {
    }

    private void showPickDialog() {
        // setOnClickListener makes the view clickable again, so the data may not be loaded yet
        if (mTypeList == null) {
            return;
        }
        // The callback receives one index per level, so (1, 0, 2) reads type 1, its place 0, and
        // that place's form 2. Names go to the labels, and values and the code go to the fields.
        // The dialog cannot be dismissed by tapping outside it.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, (options1, options2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            String type = mTypeList.get(options1).getPickerViewText();
            String placeName = mTypeList.get(options1).getPlace().get(options2).getBean().getName();
            String formName = mTypeList.get(options1).getPlace().get(options2).getAdvtform().get(options3).getName();
            mSkipPlaceView.setText(type);
            mPutPlaceView.setText(placeName);
            mPutFormView.setText(formName);

            mSkipPlace = mTypeList.get(options1).getBean().getValue();
            mPlaceValue = mTypeList.get(options1).getPlace().get(options2).getBean().getValue();
            mPutFormValue = mTypeList.get(options1).getPlace().get(options2).getAdvtform().get(options3).getValue();
            mCode = mTypeList.get(options1).getPlace().get(options2).getAdvtform().get(options3).getCode();
        }).setTitleText(getString(R.string.str_promote_type_place))
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(17)
                .setOutSideCancelable(false)
                .build();

        // The three lists must line up by index as built in parserPromoteionJsonData, otherwise
        // the picker's lower levels would show another type's places.
        pvOptions.setPicker(mTypeList, mPlaceList, mAdvtList);
        pvOptions.show();
    }

    /**
     * For each type, this collects its place names and, per place, its form names. A type with
     * places A (forms x, y) and B (form z) adds [A, B] to mPlaceList and [[x, y], [z]] to
     * mAdvtList. The lists are appended to without being cleared first.
     */
    private void parserPromoteionJsonData(String result) {
        mTypeList = parseData(result);
        Iterator<PromotionJsonBean> iterator = mTypeList.iterator();
        while (iterator.hasNext()) {
            PromotionJsonBean next = iterator.next();
            List<PromotionJsonBean.PlaceBean> place = next.getPlace();
            List<String> strPlaceList = new ArrayList<>();
            List<List<String>> strPlaceAdvtList = new ArrayList<>();
            for (PromotionJsonBean.PlaceBean placeBean : place) {
                strPlaceList.add(placeBean.getBean().getName());
                List<String> advtList = new ArrayList<>();
                List<PromotionJsonBean.PlaceBean.AdvtformBean> advtform = placeBean.getAdvtform();
                for (PromotionJsonBean.PlaceBean.AdvtformBean advtformBean : advtform) {
                    advtList.add(advtformBean.getName());
                }
                strPlaceAdvtList.add(advtList);
            }
            mPlaceList.add(strPlaceList);
            mAdvtList.add(strPlaceAdvtList);
        }
    }

    public List<PromotionJsonBean> parseData(String result) {
        List<PromotionJsonBean> mGoodBeans = new ArrayList<>();
        try {
            // If the text is not a JSON array, or an element is not an object (optJSONObject then
            // yields null and toString throws), the exception is caught. The entries parsed before
            // that point are returned, which is an empty list if it failed at the start.
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                PromotionJsonBean promotionJsonBean = gson.fromJson(data.optJSONObject(i).toString(), PromotionJsonBean.class);
                mGoodBeans.add(promotionJsonBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mGoodBeans;
    }

    /**
     * Shows the presenter's error text in a long toast.
     */
    @Override public void showError(String errorMessage) {
        ToastUtil.showLongToast(errorMessage);
    }

    @Override public void showAdvtJson(String advtJsonData) {
        parserPromoteionJsonData(advtJsonData);
        // Enabling only after parsing ensures mTypeList and the name lists are filled before the
        // picker can open.
        mSkipPlaceView.setClickable(true);
    }
}
