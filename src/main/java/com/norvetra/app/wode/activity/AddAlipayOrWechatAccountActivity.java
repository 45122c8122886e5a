/*
 * Lets the user add or edit one Alipay or WeChat payout account. initData reads the intent extras:
 * the account kind ("zfb" or "wx") sets the label and icon, and the mode ("add" or "update") sets
 * the title and button text. It then starts the getAuthAccount loader, which fills the read-only
 * name field. Text watchers on both fields run updateBtnStatus, which sets isCheckable. A confirm
 * tap sends the name, account, type and id through the addAlipayOrWechatAccount loader only while
 * that flag is true. A response code of 10000 posts an EventAddAccount and closes the screen.
 */
package com.norvetra.app.wode.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.base.BaseBean;
import com.norvetra.app.event.EventAddAccount;
import com.norvetra.app.widgets.CustomTitleViewWhite;
import com.norvetra.app.wode.bean.GetAuthAccountBean;
import com.norvetra.app.wode.loader.MyAddAlipayOrWechatLoader;
import com.norvetra.app.wode.loader.MyGetAuthAccountLoader;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加支付宝-微信账号
 */
public class AddAlipayOrWechatAccountActivity extends BaseActivity implements View.OnClickListener{
    private String accountType;//区分是：支付宝or微信
    /**
     * Only updateBtnStatus changes this. The confirm tap does nothing while it is false.
     */
    private boolean isCheckable=false;

    private CustomTitleViewWhite mTitleView;

    private TextView mAccountType;
    private EditText mEtName;
    private EditText mEtTelNum;
    private ImageView mIvWarn;
    private TextView mBtnConfirm;
    private String addOrUpdateType;
    private String accountId;
    private String account;
    private TextView mTvtelNum;
    private String accountName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置状态栏背景色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // setStatusBarColor only takes effect when the window draws the system bar backgrounds
            // itself, so this flag is added first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(getResources().getColor(R.color.divideLine));
        }
        //android6.0以后可以对状态栏文字颜色和图标进行复色
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks for dark status bar icons and text, and it
            // exists only from API 23, hence the version check.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // The layout must be set before initView looks up views, and initView must run before
        // initData writes into them. addListener comes last, so the account text that initData
        // fills in update mode does not fire the watchers.
        setContentView(R.layout.activity_add_alipay_or_wechat_account);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        //title
        mTitleView =  (CustomTitleViewWhite) findViewById(R.id.title_view);
        //收款方式
        mAccountType = (TextView) findViewById(R.id.accountType);
        //姓名
        mEtName = (EditText) findViewById(R.id.et_name);
        // The user cannot edit the name: it has no cursor and cannot take focus. Its text comes
        // only from the getAuthAccount loader result.
        mEtName.setCursorVisible(false);
        mEtName.setFocusable(false);
        mEtName.setFocusableInTouchMode(false);
        //电话号码
        mEtTelNum = (EditText) findViewById(R.id.et_telNum);

        //提示
        mIvWarn = (ImageView) findViewById(R.id.iv_warn);
        //确认添加/修改
        mBtnConfirm = (TextView) findViewById(R.id.btn_confirm);
        //电话号码-修改文字提示（例如：xxx手机号）
        mTvtelNum = (TextView) findViewById(R.id.tv_telNum);

    }

    @Override
    protected void initData() {
        // Any extra may be missing and read as null. An unknown type or mode matches no branch
        // below, so the layout's default label, title and button text stay.
        accountType = getIntent().getStringExtra("accountType");
        accountId = getIntent().getStringExtra("accountId");
        account = getIntent().getStringExtra("account");
        addOrUpdateType = getIntent().getStringExtra("addOrUpdateType");

        if("zfb".equals(accountType)){
            setAccountType("支付宝", R.drawable.alipay_c);
            mTvtelNum.setText("支付宝账号");
        }else if("wx".equals(accountType)){
            mTvtelNum.setText("微信账号");
            setAccountType("微信", R.drawable.wei_xin_c);
        }

        if("update".equals(addOrUpdateType)){
            mTitleView.getmTitleCenter().setText("编辑账户");
            mBtnConfirm.setText("确认编辑");
            mEtTelNum.setText(account);
            // Puts the cursor after the last character; for example, an 11-character account gives
            // selection index 11.
            mEtTelNum.setSelection(account.length());//将光标移至文字末尾
        }else if("add".equals(addOrUpdateType)){
            mTitleView.getmTitleCenter().setText("添加账户");
            mBtnConfirm.setText("确认添加");
        }

        //获取认证信息-姓名
        getSupportLoaderManager().restartLoader(getAuthAccount.hashCode(), null, getAuthAccount);
    }

    @Override
    protected void addListener() {
        mIvWarn.setOnClickListener(this);

        mTitleView.setOnTitleViewListener(new CustomTitleViewWhite.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() { }
        });

        mBtnConfirm.setOnClickListener(this);
        // Both fields get the same kind of watcher, so an edit to either one re-evaluates the
        // confirm button through updateBtnStatus.
        addChangedListener(mEtName);
        addChangedListener(mEtTelNum);
    }

    private void setAccountType(String accountTypeStr,int iconRes) {
        // The two leading spaces keep the text away from the icon drawn on the left.
        // setCompoundDrawablesWithIntrinsicBounds sizes that icon to its own dimensions.
        mAccountType.setText("  "+accountTypeStr);
        Drawable icon = getResources().getDrawable(iconRes);
        mAccountType.setCompoundDrawablesWithIntrinsicBounds(icon,null,null,null);
    }

    //添加文字变换监听器
    private void addChangedListener(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void afterTextChanged(Editable editable) {
                //修改确认按钮背景样式
                updateBtnStatus();
            }
        });
    }

    //是否修改确认按钮背景样式
    private void updateBtnStatus() {
        // Both values are trimmed, so whitespace counts as empty. For example, a filled name with
        // an account of only spaces gives the gray background and sets isCheckable to false.
        String name = mEtName.getText().toString().trim();
        String phoneOrAlipay = mEtTelNum.getText().toString().trim();
        if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phoneOrAlipay)){
            mBtnConfirm.setBackground(getResources().getDrawable(R.drawable.moneymanager_btn_red));
            isCheckable = true;
        }else{
            mBtnConfirm.setBackground(getResources().getDrawable(R.drawable.moneymanager_btn_gray));
            isCheckable = false;
        }

    }

    //提示Dialog
    public void hintWindow(){
        AlertDialog.Builder builder = new AlertDialog.Builder(AddAlipayOrWechatAccountActivity.this);
        LayoutInflater inflater = LayoutInflater.from(AddAlipayOrWechatAccountActivity.this);
        View view = inflater.inflate(R.layout.alert_hint_moneysafe_dialog, null);
        TextView tvIKnow = (TextView) view.findViewById(R.id.tv_IKnow);
        // The builder gets no title or content, so the dialog starts empty; the inflated layout is
        // put in after show() below.
        final Dialog dialog = builder.create();//获取dialog
        dialog.show();//显示dialog
        Window window = dialog.getWindow(); //在show之后写
        // A transparent window background means only the inflated layout's own shape is visible,
        // without the dialog's default frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Setting the window's content replaces the AlertDialog's default content view, so only
        // the hint layout and its dismiss button remain.
        window.setContentView(view);//设置布局
        //设置自己的想要的一些效果或点击事件
        tvIKnow.setOnClickListener(v -> dialog.dismiss());
    }


    /**
     * 添加支付宝-微信账号
     * */
    LoaderManager.LoaderCallbacks<String> addAlipayOrWechatAccount = new LoaderManager.LoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int id, @Nullable Bundle args) {
            // The bundle built in onClick (accountId, accountName, account, accountType) reaches
            // the loader through args here.
            return new MyAddAlipayOrWechatLoader(getContext(),args);
        }
        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String s) {
            try {
                // A null or empty response is ignored: no toast is shown and the screen stays
                // open.
                if (!TextUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson(s, BaseBean.class);
                    // Only code 10000 counts as success. Any other code shows the failure toast
                    // that matches the mode.
                    if (baseBean.code == 10000) {
                        if("update".equals(addOrUpdateType)){
                            Toast.makeText(AddAlipayOrWechatAccountActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                        }else if("add".equals(addOrUpdateType)){
                            Toast.makeText(AddAlipayOrWechatAccountActivity.this,"添加成功",Toast.LENGTH_SHORT).show();
                        }

                        //传回收款方式界面重新获取列表数据
                        EventBus.getDefault().post(new EventAddAccount(30001));

                        //跳回账户设置
                        finish();
                    }else{
                        if("update".equals(addOrUpdateType)){
                            Toast.makeText(AddAlipayOrWechatAccountActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
                        }else if("add".equals(addOrUpdateType)){
                            Toast.makeText(AddAlipayOrWechatAccountActivity.this,"添加失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }catch (Exception e){
                // Here a mode that is neither "update" nor "add" gets "添加失败". In the non-10000
                // branch above, such a mode shows no toast at all.
                Toast.makeText(AddAlipayOrWechatAccountActivity.this,"update".equals(addOrUpdateType) ? "修改失败" : "添加失败",Toast.LENGTH_SHORT).show();
            }

        }
        @Override
        public void onLoaderReset(@NonNull Loader<String> loader) { }
    };

    /**
     * 获取认证信息
     * */
    LoaderManager.LoaderCallbacks<String> getAuthAccount = new LoaderManager.LoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int id, @Nullable Bundle args) {
            // The auth loader takes no arguments, which matches the null bundle passed when it is
            // started in initData.
            return new MyGetAuthAccountLoader(getContext());
        }
        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String s) {
            try {
                if (!TextUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    GetAuthAccountBean getAuthAccountBean = gson.fromJson(s, GetAuthAccountBean.class);
                    if (getAuthAccountBean.code == 10000) {
                         // A missing resultObject throws and lands in the catch, which shows a
                         // message; the name stays empty and confirm stays inactive.
                         accountName = getAuthAccountBean.getResultObject().getAccountName();
                         // Setting the name fires mEtName's watcher, so the confirm button is
                         // re-evaluated once the name arrives.
                         mEtName.setText(accountName);
                    }

                }
            }catch (Exception e){
                Toast.makeText(AddAlipayOrWechatAccountActivity.this,"获取认证信息失败",Toast.LENGTH_SHORT).show();
            }

        }
        @Override
        public void onLoaderReset(@NonNull Loader<String> loader) { }
    };


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_warn:
                hintWindow();
                break;

            case R.id.btn_confirm://确定添加   or    确定修改
                /*
                * 传接口：
                * 参数：accountName：收款方名称
                *      account：账号
                *      accountType：类型
                *      accountId：账户id
                * */
                String name = mEtName.getText().toString().trim();
                String phoneOrAlipay = mEtTelNum.getText().toString().trim();
                //保存收款方式
                if(isCheckable){
                    Bundle bundle = new Bundle();
                    // An empty or null accountId, as in add mode, is sent as "" rather than left
                    // out, so the loader always receives the key.
                    if(TextUtils.isEmpty(accountId)){
                        bundle.putString("accountId", "");
                    }else{
                        bundle.putString("accountId", accountId);
                    }

                    bundle.putString("accountName", name);
                    bundle.putString("account", phoneOrAlipay);
                    bundle.putString("accountType", accountType);
                    // The callback's hashCode serves as the loader id. restartLoader drops any
                    // earlier load under that id, so each tap starts a fresh request with the
                    // current bundle.
                    getSupportLoaderManager().restartLoader(addAlipayOrWechatAccount.hashCode(), bundle, addAlipayOrWechatAccount);
                }
                break;
        }
    }


}
