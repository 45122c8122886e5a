/*
 * Edits one saved delivery address. onCreate copies the prefilled values from the launching
 * Intent, builds the three-level province/city/area picker lists from the bundled province.json
 * asset, fills the form, and then handles clicks. Save checks the fields and restarts a save
 * loader with a Bundle of the values. Delete restarts a delete loader with only the address id.
 * Both loader callbacks parse the reply with Gson and close the screen on code 10000. mProvince,
 * mCity and mTown start from the Intent and are replaced by any picker selection. defaultAddress
 * and isDefault are kept in step by the default toggle.
 */
package com.norvetra.app.norvetra.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.GetJsonDataUtil;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.norvetra.bean.JsonBean;
import com.norvetra.app.norvetra.loader.DeleteAddressLoader;
import com.norvetra.app.norvetra.loader.saveAddressLoader;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 *  编辑收货地址
 */
public class EditAddressActivity extends BaseActivity implements View.OnClickListener {

    private CustomTitleView titleView;
    private TextView tv_save;
    private ImageView iv_loading;
    private RelativeLayout rl_chooseArea,rl_deleteAddress;
    private EditText et_receiverName,et_phoneNum,et_detailRegion;
    //地址数据加载的消息类型
    private final int MSG_LOAD_DATA = 0x0001;
    /**
     * Message codes for mHandler: success is sent at the end of initJsonData, failure from
     * parseData when the JSON cannot be parsed.
     */
    private final int MSG_LOAD_SUCCESS = 0x0002;
    private final int MSG_LOAD_FAILED = 0x0003;
    private TextView tv_area;
    private ImageView iv_default;
    /**
     * Worker thread that mHandler may start for initJsonData; a non-null value stops a second
     * thread from being created.
     */
    private Thread thread;
    /**
     * Index-aligned picker data: options2Items.get(i) holds the cities of province i, and
     * options3Items.get(i).get(j) holds the areas of city j in province i.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private String mPersonName;
    private String mPhoneNum;
    private String mProvince;
    private String mCity;
    private String mTown;
    private String mDetailaddress;
    private String defaultAddress="Y";//是否默认
    /**
     * Server id of the address being edited, sent under key "id" by both save and delete.
     */
    private String mAddressid;
    private String mIsDefault;
    /**
     * Mirrors defaultAddress as a boolean, so true pairs with "Y" and false with "N"; the toggle
     * click reads it to decide which way to flip.
     */
    private boolean isDefault=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View layoutView = View.inflate(EditAddressActivity.this, R.layout.activity_editaddress, null);
        AutoUtils.auto(layoutView);
        setContentView(layoutView);
        // All extras are read before initView, because initView writes them into the form fields.
        mPersonName = getIntent().getStringExtra("personName");
        mPhoneNum = getIntent().getStringExtra("phoneNum");
        mProvince = getIntent().getStringExtra("province");
        mCity = getIntent().getStringExtra("city");
        mTown = getIntent().getStringExtra("town");
        mDetailaddress = getIntent().getStringExtra("detailaddress");
        mAddressid = getIntent().getStringExtra("addressid");
        mIsDefault = getIntent().getStringExtra("isDefault");
        // Runs synchronously on the main thread before the views are wired, so the picker lists
        // are already filled by the time the area row can be tapped.
        initJsonData();
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        iv_loading = findViewById(R.id.iv_loading);
        titleView = findViewById(R.id.titleview);
        tv_save = findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        rl_chooseArea = findViewById(R.id.rl_chooseArea);
        rl_chooseArea.setOnClickListener(this);
        rl_deleteAddress = findViewById(R.id.rl_deleteAddress);
        rl_deleteAddress.setOnClickListener(this);
        et_receiverName = findViewById(R.id.et_receiverName);
        et_phoneNum = findViewById(R.id.et_phoneNum);
        tv_area = findViewById(R.id.tv_area);
        et_detailRegion = findViewById(R.id.et_detailRegion);
        et_receiverName.setText(mPersonName);
        et_phoneNum.setText(mPhoneNum);
        // Shows the three parts separated by spaces; a picker selection later replaces this text
        // with the parts joined without spaces.
        tv_area.setText(mProvince+" "+mCity+" "+mTown);
        et_detailRegion.setText(mDetailaddress);
        iv_default = findViewById(R.id.iv_default);
        iv_default.setOnClickListener(this);
        // A missing or empty isDefault extra is treated like "Y", and only a non-empty value other
        // than "Y" switches the toggle off and sets defaultAddress to "N".
        if (!TextUtils.isEmpty(mIsDefault)){
            if ("Y".equals(mIsDefault)){
                iv_default.setBackgroundResource(R.drawable.iv_open);
                isDefault=true;
            }else {
                iv_default.setBackgroundResource(R.drawable.iv_close);
                isDefault=false;
                defaultAddress="N";
            }
        }else {
            iv_default.setBackgroundResource(R.drawable.iv_open);
            isDefault=true;
        }
    }

    @Override
    protected void initData() {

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
        // Returns true only for Enter key events, which marks them handled so the default editor
        // action does not run; IME actions with a null event return false.
        et_detailRegion.setOnEditorActionListener((v, actionId, event) -> event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            // Checks run in order (name, non-empty phone, phone format, area, detail), and the
            // first failure shows a toast and breaks out of the switch without sending anything.
            case R.id.tv_save:
                mPersonName = et_receiverName.getText().toString().trim();
                mPhoneNum = et_phoneNum.getText().toString().trim();
                mDetailaddress = et_detailRegion.getText().toString().trim();
                String area = tv_area.getText().toString().trim();
                if (TextUtils.isEmpty(mPersonName)){
                    ToastUtil.showToast("请输入收货人姓名");
                    break;
                }
                if (TextUtils.isEmpty(mPhoneNum)){
                    ToastUtil.showToast("请输入手机号");
                    break;
                }
                if (!Utils.isMobile(mPhoneNum)){
                    ToastUtil.showToast("请输入正确的手机号");
                    break;
                }
                // The area is checked through the displayed text, not through mProvince, mCity and
                // mTown, which are sent as they stand.
                if (TextUtils.isEmpty(area)){
                    ToastUtil.showToast("请选择省市区");
                    break;
                }
                if (TextUtils.isEmpty(mDetailaddress)){
                    ToastUtil.showToast("请输入详情地址");
                    break;
                }else {
                    // The loading GIF stays visible until saveAddressCallback.onLoadFinished hides
                    // it.
                    iv_loading.setVisibility(View.VISIBLE);
                    Glide.with(this).asGif().load(R.drawable.loading).into(iv_loading);
                    //保存
                    Bundle bundle=new Bundle();
                    bundle.putString("personName",mPersonName);
                    bundle.putString("phoneNum",mPhoneNum);
                    bundle.putString("addressProvibce",mProvince);
                    bundle.putString("addressCity",mCity);
                    bundle.putString("addressTown",mTown);
                    bundle.putString("detailedAddress",mDetailaddress);
                    bundle.putString("defaultAddress",defaultAddress);
                    bundle.putString("id",mAddressid);
                    // restartLoader drops any earlier loader with the same id, so each tap sends a
                    // new request with the current Bundle; the id is the callback's hash code.
                    getSupportLoaderManager().restartLoader(saveAddressCallback.hashCode(),bundle,saveAddressCallback);
                }
                break;
            case R.id.rl_chooseArea:
                hideKeyboard(et_receiverName);
                hideKeyboard(et_phoneNum);
                hideKeyboard(et_detailRegion);
                // Hiding the keyboard first keeps it from covering the picker. The picker is
                // rebuilt on each tap and cannot be dismissed by touching outside it.
                OptionsPickerView pvOptions = new OptionsPickerView.Builder(EditAddressActivity.this, (options1, options2, options3, v1) -> {
                    //返回的分别是三个级别的选中位置
                    String tx = options1Items.get(options1).getPickerViewText()
                            + options2Items.get(options1).get(options2)
                            + options3Items.get(options1).get(options2).get(options3);
                    // The selected names are joined without separators, so province "A", city "B"
                    // and area "C" display as "ABC". An empty area placeholder leaves just
                    // province plus city.
                    tv_area.setText(tx);
                    mProvince = options1Items.get(options1).getPickerViewText();
                    mCity = options2Items.get(options1).get(options2);
                    mTown = options3Items.get(options1).get(options2).get(options3);
                })
                        .setTitleText("城市选择")
                        .setDividerColor(Color.BLACK)
                        .setTextColorCenter(Color.BLACK)
                        .setContentTextSize(20)
                        .setOutSideCancelable(false)
                        .build();
                // The three lists must stay index-aligned for the picker's linked wheels;
                // options1Items supplies its labels through getPickerViewText.
                pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
                pvOptions.show();
                break;
            case R.id.iv_default:
                // Flips the toggle and keeps isDefault, defaultAddress and the drawable in step;
                // the new value is only sent to the server on the next save.
                if (isDefault){
                    isDefault=false;
                    iv_default.setBackgroundResource(R.drawable.iv_close);
                    defaultAddress="N";
                }else {
                    isDefault=true;
                    defaultAddress="Y";
                    iv_default.setBackgroundResource(R.drawable.iv_open);
                }
                break;
            case R.id.rl_deleteAddress:
                // Delete sends only the id and shows no loading indicator; the screen closes only
                // when the reply reports success.
                Bundle bundle=new Bundle();
                bundle.putString("id",mAddressid);
                getSupportLoaderManager().restartLoader(deleteAddressCallback.hashCode(),bundle,deleteAddressCallback);
                break;
        }
    }
    /**
     * Hides the soft keyboard for the window that holds the given field.
     */
    public void hideKeyboard(EditText editText) {
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
    /**
     * Reads province.json from assets, parses it into options1Items, and derives the city and area
     * lists from each province's city list.
     */
    private void initJsonData() {
        String JsonData = new GetJsonDataUtil().getJson(EditAddressActivity.this, "province.json");//获取assets目录下的json文件数据
        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体
        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;
        // options1Items is replaced, but options2Items and options3Items are appended to, so the
        // three stay aligned only when this runs once on empty lists.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）
            for (int j = 0; j < jsonBean.get(i).getCityList().size(); j++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(j).getName();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                //如果无地区数据，添加空字符串，保持三级选项长度一致
                if (jsonBean.get(i).getCityList().get(j).getArea() == null
                        || jsonBean.get(i).getCityList().get(j).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {
                    for (int k = 0; k < jsonBean.get(i).getCityList().get(j).getArea().size(); k++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCityList().get(j).getArea().get(k);
                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }
            /**
             * 添加城市数据
             */
            options2Items.add(CityList);
            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
        // Sent after all lists are built; if parsing failed, a failure message has already been
        // sent and the lists hold whatever was parsed.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }
    /**
     * Converts each element of a JSON array into a JsonBean. Any exception stops the loop and
     * returns the entries parsed so far, so a bad third element yields the first two.
     */
    public ArrayList<JsonBean> parseData(String result) {// Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Tells mHandler the load failed; the partial or empty list is still returned to the
            // caller.
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }
    /**
     * Runs on the thread that created the activity. On MSG_LOAD_DATA it starts initJsonData on a
     * worker thread at most once; other codes have no branch here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_LOAD_DATA) {
                if (thread == null) {//如果已创建就不再重新创建子线程了
                    thread = new Thread(() -> initJsonData());
                    thread.start();
                }
            }
        }
    };
    /**
     * Receives the delete reply as a String. An empty reply is taken as a network problem, and
     * code 10000 means success.
     */
    LoaderManager.LoaderCallbacks<String> deleteAddressCallback= new LoaderManager.LoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int i, @Nullable Bundle bundle) {
            return new DeleteAddressLoader(getContext(), bundle);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String str) {
            // Non-empty replies are parsed with Gson; on a code other than 10000 the server's
            // message is shown and the screen stays open.
            if (!TextUtils.isEmpty(str)){
                ReleaseReturnBean info=new Gson().fromJson(str, ReleaseReturnBean.class);
                if (info.code==10000){
                    ToastUtil.showToast("删除成功");
                    finish();
                }else {
                    ToastUtil.showToast(info.message);
                }
            }else {
                ToastUtil.showToast("请检查网络");
            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader<String> loader) {

        }
    };
    /**
     * Receives the save reply. Code 10000 closes the screen, other codes show the server's
     * message, and a reply Gson cannot parse shows a failure toast.
     */
    LoaderManager.LoaderCallbacks<String> saveAddressCallback= new LoaderManager.LoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int i, @Nullable Bundle bundle) {
            return new saveAddressLoader(getContext(), bundle);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String str) {
            // The loading GIF is hidden before any check, so it also disappears when the reply is
            // empty, which shows no toast.
            iv_loading.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(str)){
                try {
                    ReleaseReturnBean info=new Gson().fromJson(str, ReleaseReturnBean.class);
                    if (info.code==10000){
                        ToastUtil.showToast("保存成功");
                        finish();
                    }else {
                        ToastUtil.showToast(info.message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast("保存失败");
                }
            }
        }
        @Override
        public void onLoaderReset(@NonNull Loader<String> loader) {

        }
    };
}
