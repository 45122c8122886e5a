/*
 * Shows the signed-in user's profile. Each time the screen resumes, it shows a loading GIF and
 * restarts a loader that fetches the profile JSON. On a response with code 10000 it fills the
 * name, portrait, contact and binding fields and styles the member card according to userType. The
 * callback also stores the user name, portrait URL, bean hint, user type and credit score, and
 * later taps use these stored values. Taps open the identity, bank card, address or member card
 * pages, or the portrait-and-nickname editor, which gets the same three extras its own start
 * helper sets.
 */
package com.norvetra.app.wode.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.loader.content.Loader;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleViewWhite;
import com.norvetra.app.wode.bean.PersonalInfoBean;
import com.norvetra.app.wode.loader.getPersonalInfoLoader;
import com.norvetra.app.wode.member.activity.MyMemberInfoActivity;
import com.norvetra.app.norvetra.widget.LimitDialog;

/**
 * 个人资料
 */
public class PersonalDataActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_user_portrait;//头像
    private TextView et_userName;//昵称
    private CustomTitleViewWhite titleView;
    private RelativeLayout rl_identityAuth, rl_bankCard;
    private RelativeLayout rl_member_info;//尊享会员卡
    private TextView tv_member_name, tv_valid_date;//会员类型   有效期间
    private RelativeLayout rl_member_info_bg;//尊享会员卡背景
    private TextView tv_zhimascores;//芝麻信用
    private RelativeLayout rl_person;
    private TextView et_nickName;//真实姓名
    private TextView tv_modifyNickName;//修改昵称
    private TextView tv_phoneNum;//手机号码
    private TextView tv_certificationState;//实名认证状态
    private TextView tv_bankCardCount;//银行卡数量
    private TextView tv_weiXin;//微信：是否绑定
    private TextView tv_QQState;//QQ：是否绑定
    private RelativeLayout rl_person_data;
    private ImageView iv_loading;
    private ImageView card_logo;
    private ScrollView scroll_view;

    /**
     * These are set only by a successful load and are null until then, so the click handlers below
     * check the user type and the name before using them.
     */
    private String mUserName, mNickName, mIconUrl, mUserType;
    private String mBeanHint;
    /**
     * A new intent is created on every resume before the loader restarts, so the load callback
     * adds the credit score extra to a fresh intent. A member-card tap opens whatever the last
     * load put into it.
     */
    private Intent memberInfoIntent;
    private String zmScore;

    /**
     * 获取个人资料
     */
    YBLoaderCallbacks<String> getPersonalInfoCallback = new YBLoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // The loader takes no arguments; restartLoader passes a null Bundle for it.
            return new getPersonalInfoLoader(getContext());
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // The rl_person_data overlay is hidden first, whatever arrives, including empty or
            // unparseable data.
            rl_person_data.setVisibility(View.GONE);
            try {
                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    PersonalInfoBean info = gson.fromJson(data, PersonalInfoBean.class);
                    if (info != null) {
                        if (info.code == 10000) {
                            scroll_view.setVisibility(View.VISIBLE);
                            // Only the first entry of resultList is read; if the list is empty or
                            // null, this line throws and the catch at the end drops the response,
                            // with the scroll view already made visible above.
                            PersonalInfoBean.ResultListBean result = info.resultList.get(0);
                            mUserName = result.userName;
                            // Shown as the label followed by the name, e.g. "昵称：abc".
                            et_userName.setText(String.format("%s%s", "昵称：", mUserName));
                            mIconUrl = result.userImg;
                            mBeanHint = result.beanHint;
                            //头像
                            GlideUtils.loadPortraitCircleTransform(mIconUrl, iv_user_portrait);
                            //昵称
                            mNickName = SharePreManager.getInstance().getUserNickName();
                            et_nickName.setText(result.realName);
                            //手机号码
                            tv_phoneNum.setText(result.phoneNum);
                            //实名认证状态
                            tv_certificationState.setText(result.isCertification);
                            //银行卡数量
                            tv_bankCardCount.setText(String.format("%s%s", result.bankCardCount, "张"));
                            //微信： 是否绑定
                            tv_weiXin.setText(result.weChatStatus);
                            //QQ：是否绑定
                            tv_QQState.setText(result.qqStatus);
                            // These are kept in fields because showZmScore and the member-card
                            // click read them after this callback returns.
                            zmScore = result.zmScore;
                            mUserType = result.userType;
                            //会员卡
                            memberInfoIntent.putExtra("zmScore", zmScore);
                            //修改头像昵称
                            tv_modifyNickName.setText(mUserName);
                            //修改真实姓名
                            if ("已经认证".equals(result.isCertification)) {
                                et_nickName.setEnabled(false);
                            } else {
                                et_nickName.setEnabled(true);
                            }

                            // Types 1 and 2 get the plain card with black text, no logo and no
                            // expiry line. Types 3 to 6 get a tier logo, an expiry line built from
                            // validTime, and white text on a tier background. Any other value
                            // matches no branch, so the card keeps whatever the previous load set
                            // and the credit line is not refreshed.
                            String userType = result.userType;
                            if ("1".equals(userType) || "2".equals(userType)) { //普通
                                // The ordinary branch clears tv_valid_date, so no date from an
                                // earlier load remains.
                                tv_member_name.setText("会员等级：普通");
                                tv_valid_date.setText("");
                                card_logo.setImageDrawable(null);
                                showZmScore();
                                rl_member_info_bg.setBackground(getResources().getDrawable(R.drawable.common_c));
                                setTextColor("#000000");
                            } else if ("3".equals(userType)) { //银牌
                                tv_member_name.setText("会员等级：银牌");
                                card_logo.setImageDrawable(getResources().getDrawable(R.drawable.silver_c2));
                                tv_valid_date.setText(String.format("%s%s", "有效期至：", result.validTime));
                                rl_member_info_bg.setBackground(getResources().getDrawable(R.drawable.silver_medal_c));
                                setTextColor("#FFFFFF");
                                showZmScore();
                            } else if ("4".equals(userType)) { //金牌
                                tv_member_name.setText("会员等级：金牌");
                                card_logo.setImageDrawable(getResources().getDrawable(R.drawable.gold_c2));
                                tv_valid_date.setText(String.format("%s%s", "有效期至：", result.validTime));
                                rl_member_info_bg.setBackground(getResources().getDrawable(R.drawable.gold_medal_c));
                                setTextColor("#FFFFFF");
                                showZmScore();
                            } else if ("5".equals(userType)) { //钻石
                                tv_member_name.setText("会员等级：钻石");
                                card_logo.setImageDrawable(getResources().getDrawable(R.drawable.zizuan2));
                                tv_valid_date.setText(String.format("%s%s", "有效期至：", result.validTime));
                                rl_member_info_bg.setBackground(getResources().getDrawable(R.drawable.jewel_c));
                                setTextColor("#FFFFFF");
                                showZmScore();
                            } else if ("6".equals(userType)) {   // 皇冠
                                tv_member_name.setText("会员等级：皇冠");
                                card_logo.setImageDrawable(getResources().getDrawable(R.mipmap.ic_usertype_crown_small_middle));
                                tv_valid_date.setText(String.format("%s%s", "有效期至：", result.validTime));
                                rl_member_info_bg.setBackground(getResources().getDrawable(R.mipmap.ic_usertype_crown_bg));
                                setTextColor("#FFFFFF");
                                showZmScore();
                            }

                            iv_loading.setVisibility(View.GONE);
                            rl_person_data.setVisibility(View.GONE);
                        } else {
                            // A code other than 10000 hides the whole content and shows the
                            // server's message as a toast.
                            iv_loading.setVisibility(View.GONE);
                            rl_person_data.setVisibility(View.GONE);
                            scroll_view.setVisibility(View.GONE);
                            ToastUtil.showToast(info.message);
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBarBackground(R.color.whiteMain);
        View view = View.inflate(this, R.layout.activity_personaldata, null);
        AutoUtils.auto(view);
        setContentView(view);


        // initView must run before addListener, because addListener uses titleView and
        // rl_member_info_bg, which initView looks up.
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        rl_person_data = (RelativeLayout) findViewById(R.id.rl_person_data);
        iv_loading = (ImageView) findViewById(R.id.iv_loading);
        card_logo = (ImageView) findViewById(R.id.card_logo);
        rl_person = (RelativeLayout) findViewById(R.id.rl_person);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        titleView = (CustomTitleViewWhite) findViewById(R.id.customTitle);
        //用户名
        et_userName = (TextView) findViewById(R.id.et_userName);
        //芝麻分数
        tv_zhimascores = (TextView) findViewById(R.id.tv_zhimascores);
        //我的资料
        et_nickName = (TextView) findViewById(R.id.et_nickName);
        //修改昵称
        tv_modifyNickName = (TextView) findViewById(R.id.tv_user_nickname);
        //手机号码
        tv_phoneNum = (TextView) findViewById(R.id.tv_phoneNum);
        tv_certificationState = (TextView) findViewById(R.id.tv_certificationState);
        tv_bankCardCount = (TextView) findViewById(R.id.tv_bankCardCount);
        tv_weiXin = (TextView) findViewById(R.id.tv_weiXin);
        tv_QQState = (TextView) findViewById(R.id.tv_QQState);
        //认证状态
        rl_identityAuth = (RelativeLayout) findViewById(R.id.rl_identityAuth);
        rl_identityAuth.setOnClickListener(this);

        //银行卡管理
        rl_bankCard = findViewById(R.id.rl_bankCard);
        rl_bankCard.setOnClickListener(this);

        //用户头像
        iv_user_portrait = (ImageView) findViewById(R.id.iv_user_portrait);

        //收货地址
        findViewById(R.id.rl_manageAddress).setOnClickListener(this);

        //会员信息
        tv_member_name = (TextView) findViewById(R.id.tv_member_name);
        tv_valid_date = (TextView) findViewById(R.id.tv_valid_date);
        rl_member_info = findViewById(R.id.rl_member_info);
        rl_member_info.setOnClickListener(this);
        rl_member_info_bg = findViewById(R.id.rl_member_info_bg);
        TextView tvPersonName = findViewById(R.id.tv_personal_name);
        // getPersonNameTitle's result is passed through getString, so it is a string resource id.
        String personNameTitle = getString(Utils.getPersonNameTitle());
        tvPersonName.setText(personNameTitle);
        TextView tvBank = findViewById(R.id.tv_bank_title);
        tvBank.setText(Utils.getBankTitle());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, including after the editor or member pages
        // close. So the profile is reloaded each time, and the loading GIF shows until the
        // callback hides the overlay.
        rl_person.setVisibility(View.VISIBLE);
        rl_person_data.setVisibility(View.VISIBLE);
        iv_loading.setVisibility(View.VISIBLE);
        Glide.with(this).asGif().load(R.drawable.loading).into(iv_loading);
        memberInfoIntent = new Intent(this, MyMemberInfoActivity.class);
        // restartLoader discards any earlier result, so onLoadFinished fires with fresh data. The
        // callback's hashCode serves as a loader id that stays the same for this activity
        // instance.
        getSupportLoaderManager().restartLoader(getPersonalInfoCallback.hashCode(), null, getPersonalInfoCallback);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void addListener() {
        titleView.setOnTitleViewListener(new CustomTitleViewWhite.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                //返回
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });
        //头像
        findViewById(R.id.iv_user_portrait).setOnClickListener(this);
        //昵称
        findViewById(R.id.et_userName).setOnClickListener(this);
        //尊享会员卡背景
        rl_member_info_bg.setOnClickListener(this);
        //修改头像和昵称
        findViewById(R.id.rl_modify_user_nickname).setOnClickListener(this);

    }

    /**
     * 显示信用信息
     */
    private void showZmScore() {
        // Only the exact string " --", with its leading space, is shown bare; anything else gets
        // "分" appended, so "700" becomes "芝麻信用：700分".
        if (" --".equals(zmScore)) {
            tv_zhimascores.setText(String.format("%s%s", "芝麻信用：", zmScore));
        } else {
            tv_zhimascores.setText(String.format("%s%s", "芝麻信用：", zmScore + "分"));
        }
    }

    /**
     * 设置文字颜色
     *
     * @param color
     */
    private void setTextColor(String color) {
        // Colors the four text views that sit over the card: black for the plain card and white
        // for the tier backgrounds. parseColor takes the "#RRGGBB" strings passed by the load
        // callback.
        et_userName.setTextColor(Color.parseColor(color));
        tv_member_name.setTextColor(Color.parseColor(color));
        tv_zhimascores.setTextColor(Color.parseColor(color));
        tv_valid_date.setTextColor(Color.parseColor(color));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_identityAuth:// 认证
                Intent intent = new Intent(this, IdentityAuthenticationActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_bankCard:
                intent = new Intent(this, MyBankCardsActivity.class);
                intent.putExtra("type", "me");//个人中心传的参数
                startActivity(intent);
                break;
            case R.id.rl_manageAddress://收货地址
                Intent it = new Intent(PersonalDataActivity.this, AddressManageActivity.class);
                startActivity(it);
                break;

            //尊享会员卡
            case R.id.rl_member_info:
                // mUserType stays null until a load succeeds, so a tap before that only shows a
                // toast.
                if (TextUtils.isEmpty(mUserType)) {
                    ToastUtil.showToast("会员信息异常，请稍后再试");
                    break;
                }
                // Only type "1" gets the limit dialog. Type "2" is styled as ordinary above, but
                // it opens the member info page like the higher tiers.
                if (mUserType.equals("1")) {
                    // 普通会员者
                    showAuthDialog();
                } else {
                    startActivity(memberInfoIntent);
                }
                break;
            // All four views open the same editor with the last loaded name, portrait URL and
            // hint.
            case R.id.et_userName:
            case R.id.iv_user_portrait:
            case R.id.rl_member_info_bg:
            case R.id.rl_modify_user_nickname:
                // 去修改头像昵称
                toModifyPersonalNickHeadPage(mUserName, mIconUrl, mBeanHint);
                break;
        }
    }

    /**
     * 认证
     */
    private void showAuthDialog() {
        new LimitDialog(this).Builder().show();
    }

    private void toModifyPersonalNickHeadPage(String nic, String head, String hint) {
        // An empty name, as before the first successful load, stops the editor from opening and
        // shows a toast.
        if (Utils.isEmpty(nic)) {
            ToastUtil.showToast("昵称异常，请检查");
            return;
        }
        // These extra keys must match the ones PersonalHeaderOrNameActivity reads in onCreate; its
        // start method builds the same intent.
        Intent intent = new Intent(this, PersonalHeaderOrNameActivity.class);
        intent.putExtra("nickname", nic);
        intent.putExtra("headImage", head);
        intent.putExtra("beanHint", hint);
        startActivity(intent);
    }

}
