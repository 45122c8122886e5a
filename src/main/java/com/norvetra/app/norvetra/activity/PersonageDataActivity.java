/*
 * Loads and shows one user's profile page. The launching intent supplies the viewed user's id and
 * an encryption-type marker. onCreate binds the views and starts a loader, and onLoadFinished
 * parses the JSON string with Gson into a header plus bank card, agency and address cards. Each
 * card shows its first entry directly; the remaining entries are copied into member lists that
 * back expandable ShowAllListViews, which arrow taps open and close while rotating the arrow.
 * Clicks stay inert until a successful response sets resultObject. isAniming, set by the rotation
 * listener, blocks the address and bank toggles while any arrow is turning.
 */
package com.norvetra.app.norvetra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.loader.content.Loader;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hyphenate.chat.adapter.message.EMAMessage;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.enumVal.auth.AuthTypeEnum;
import com.norvetra.app.module.h5.H5WebActivity;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.shop.ShopInfoActivity;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.norvetra.adapter.PersonAddressAdapter;
import com.norvetra.app.norvetra.adapter.PersonAgencyAddressAdapter;
import com.norvetra.app.norvetra.adapter.PersonBankAdapter;
import com.norvetra.app.norvetra.bean.PersonageDataBean;
import com.norvetra.app.norvetra.loader.PersonageDataLoader;
import com.norvetra.app.norvetra.widget.ShowAllListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人数据
 */
public class PersonageDataActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows the formatted bond balance, and only when that balance is positive; otherwise it is
     * made INVISIBLE, so it still keeps its space in the layout.
     */
    private TextView tvBond;
    private TextView tvBond2;

    private TextView tv_nickname, tv_quality_rating, tv_user_name, tv_user_address, tv_user_real_name, tv_city, tv_address;
    private TextView tv_deal_number, tv_deal_sum, mShopAgeView, tv_phone_num, tv_postcode, tv_user_tel, tv_user_name_agency, tv_phone_num_agency, tv_address_num, tv_activity_city;
    private TextView tv_zhima_scores, tv_play_phone, tv_user_proxy_num, tv_his_agency;
    private RelativeLayout rl_bankCard;
    private ImageView iv_img_down, iv_img_down_address, iv_img_down_bank, iv_agency_line;
    /**
     * Expandable lists that hold only the entries after the first of each response list, because
     * entry 0 is written straight into the card's text views.
     */
    private ShowAllListView lv_address, lv_agency_address_1, lv_bank_1;
    private LinearLayout ll_loading;
    ImageView iv_loading;

    private TextView tv_ownerName;
    private TextView tv_complainCount;
    private TextView tv_personal_shop;
    private TextView mIdPhotoView;
    private TextView mMemberTypeView;

    private TextView tv_bank_card_number, tv_bank, tv_name_person, tv_bank_open, tv_user_bank_num;
    private TextView tv_phone_name;
    private ImageView iv_portrait;
    private ImageView mAuthTypeView;
    private LinearLayout mCardView;
    private LinearLayout mCardViewBankCard, mCardViewProxy, mCardViewAddress;

    private ScrollView sv_view;

    /**
     * Id of the profile being viewed, read from the intent. getStringExtra can replace the empty
     * default with null, which is why the checks below use TextUtils.isEmpty rather than comparing
     * with "".
     */
    private String userId = "";
    /**
     * Adapter backing lists for the bank, agency and address extras. The shown code only appends
     * to them, starting from index 1 of each response list.
     */
    private List<PersonageDataBean.ResultObjectBean.MbListBean> mMbListBeanList = new ArrayList<>();
    private List<PersonageDataBean.ResultObjectBean.PpListBean> mPpListBeanList = new ArrayList<>();
    private List<PersonageDataBean.ResultObjectBean.AmListBean> mAmListBeanList = new ArrayList<>();

    /**
     * Expanded state of the bank, address and agency lists. Each flag flips together with its
     * list's visibility in onClick.
     */
    private boolean openBank = false;
    private boolean openAddress = false;
    private boolean openAgency = false;

    /**
     * Stays null until a response with code 10000 arrives, and onClick uses that null as its gate.
     */
    private PersonageDataBean.ResultObjectBean resultObject;

    private String mEncryptedType;//加密类型

    /**
     * Builds the intent with the "userId" extra. isNewTask adds FLAG_ACTIVITY_NEW_TASK, which
     * Android requires when starting from a non-Activity context. No "ctype" extra is set here, so
     * mEncryptedType is null for pages opened this way. Any exception from startActivity is
     * swallowed, so a failed launch is silent.
     */
    public static void start(Context context, String userId, boolean isNewTask) {
        try {
            Intent intent = new Intent(context, PersonageDataActivity.class);
            if (isNewTask) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("userId", userId);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated tree goes through AutoUtils.auto before it becomes the content view, so
        // whatever that call changes is in place before the views are bound.
        View view = View.inflate(this, R.layout.acitvity_personage_data2, null);
        AutoUtils.auto(view);
        setContentView(view);
        // Both extras must be read before initView and initData, because initView picks the shop
        // label from userId and initData copies both values into the loader arguments.
        userId = getIntent().getStringExtra("userId");
        mEncryptedType = getIntent().getStringExtra("ctype");//用以标识加密
        initView();
        // initView has to run first: the loader's result is written into the fields that initView
        // binds.
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        tvBond=findViewById(R.id.tv_bond_ic);
        tvBond2=findViewById(R.id.tv_bond2);
        sv_view = findViewById(R.id.sv_view);

        iv_portrait = findViewById(R.id.iv_portrait);
        tv_ownerName = findViewById(R.id.tv_ownerName);
        tv_complainCount = findViewById(R.id.tv_complainCount);
        tv_personal_shop = findViewById(R.id.tv_personal_shop);
        tv_personal_shop.setOnClickListener(this);
        // The label reads as "my shop" only when a user is logged in and the stored id equals the
        // viewed id; e.g. stored "12" viewing "12" gives str_my_shop, while viewing "34" or being
        // logged out gives st_ta_shop.
        boolean userIsLogin = SharePreManager.getInstance().getUserIsLogin();
        if (!TextUtils.isEmpty(userId)) {
            if (userIsLogin) {
                // equals is called on the stored id, with the non-empty intent id as its argument.
                if (SharePreManager.getInstance().getUserId().equals(userId)) {
                    tv_personal_shop.setText(R.string.str_my_shop);
                } else {
                    tv_personal_shop.setText(R.string.st_ta_shop);
                }
            } else {
                tv_personal_shop.setText(R.string.st_ta_shop);
            }
        } else {
            tv_personal_shop.setText(R.string.st_ta_shop);
        }
        findViewById(R.id.iv_back).setOnClickListener(this);
        mIdPhotoView = findViewById(R.id.tv_corporate_id_photo);
        mMemberTypeView = findViewById(R.id.tv_business_card_type);
        tv_play_phone = findViewById(R.id.tv_play_phone);
        tv_play_phone.setOnClickListener(this);
        tv_nickname = findViewById(R.id.tv_nickname);
        tv_quality_rating = findViewById(R.id.tv_quality_rating);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_activity_city = findViewById(R.id.tv_activity_city);
        tv_deal_sum = findViewById(R.id.tv_deal_sum);
        tv_deal_number = findViewById(R.id.tv_deal_number);
        mShopAgeView = findViewById(R.id.tv_shop_age);
        tv_phone_num = findViewById(R.id.tv_phone_num);
        tv_address = findViewById(R.id.tv_address);
        tv_postcode = findViewById(R.id.tv_postcode);
        tv_zhima_scores = findViewById(R.id.tv_zhima_scores);
        tv_user_tel = findViewById(R.id.tv_user_tel);
        mAuthTypeView = findViewById(R.id.iv_auth_icon);
        iv_img_down_address = findViewById(R.id.iv_img_down_address);
        iv_img_down_address.setOnClickListener(this);
        tv_address_num = findViewById(R.id.tv_address_num);
        tv_phone_name = findViewById(R.id.tv_phone_name);
        lv_address = findViewById(R.id.lv_address);
        lv_bank_1 = findViewById(R.id.lv_bank_1);
        lv_agency_address_1 = findViewById(R.id.lv_agency_address_1);

        //银行卡
        tv_user_bank_num = findViewById(R.id.tv_user_bank_num);
        tv_name_person = findViewById(R.id.tv_name_person);
        tv_bank_card_number = findViewById(R.id.tv_bank_card_number);
        tv_bank = findViewById(R.id.tv_bank);
        tv_bank_open = findViewById(R.id.tv_bank_open);
        iv_img_down_bank = findViewById(R.id.iv_img_down_bank);
        iv_img_down_bank.setOnClickListener(this);

        rl_bankCard = findViewById(R.id.rl_bankCard);
        //代理商
        tv_user_proxy_num = findViewById(R.id.tv_user_proxy_num);
        iv_img_down = findViewById(R.id.iv_img_down);
        iv_img_down.setOnClickListener(this);
        iv_agency_line = findViewById(R.id.iv_agency_line);
        tv_his_agency = findViewById(R.id.tv_his_agency);
        tv_user_name_agency = findViewById(R.id.tv_user_name_agency);
        tv_phone_num_agency = findViewById(R.id.tv_phone_num_agency);
        tv_user_address = findViewById(R.id.tv_user_address);
        tv_user_real_name = findViewById(R.id.tv_user_real_name);
        tv_city = findViewById(R.id.tv_city);
        mCardViewAddress = findViewById(R.id.cardView_address);
        mCardViewBankCard = findViewById(R.id.cardView_bankCard);
        mCardViewProxy = findViewById(R.id.cardView_proxy);

        ll_loading = findViewById(R.id.ll_loading);
        iv_loading = findViewById(R.id.iv_loading);
        // Plays the animated loading drawable until onLoadFinished hides ll_loading.
        Glide.with(this)
                .asGif()
                .load(R.drawable.loading)
                .into(iv_loading);
    }

    @Override
    protected void initData() {
        //获取参数
        Bundle args = new Bundle();
        // Loader arguments: "userId" carries the logged-in user's id and "shopUserId" the viewed
        // id. Both are omitted when the intent gave no id, while "ctype" is always put, possibly
        // as null.
        if (!TextUtils.isEmpty(userId)) {
            args.putString("userId", SharePreManager.getInstance().getUserId());
            args.putString("shopUserId", userId);
        }
        //用以标识加密
        args.putString("ctype", mEncryptedType);
        // restartLoader drops any loader already under this id and starts a new one, so each call
        // issues a fresh request. The callback's hashCode is used as the loader id.
        getSupportLoaderManager().restartLoader(getInfoCallback.hashCode(), args, getInfoCallback);
    }

    @Override
    protected void addListener() {
        mIdPhotoView.setOnClickListener(this);
    }

    /**
     * Maps the response's auth tag through AuthTypeEnum.findOne and shows that constant's whiteId
     * drawable as the badge background.
     */
    private void showAuthTag(String authTag) {
        int id = AuthTypeEnum.findOne(authTag).whiteId;
        mAuthTypeView.setBackgroundResource(id);
    }

    @Override
    public void onClick(View v) {
        // Until a response with code 10000 has set resultObject, every click except the back
        // arrow is ignored. The branches below can therefore read resultObject without a null check.
        if (resultObject == null && v.getId() != R.id.iv_back) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_img_down:
                // The agency arrow only works when there are extra agency entries. Opening rotates
                // 0→180 and closing rotates 180→360, so after a full open/close cycle the arrow is
                // back to its starting look.
                if (mPpListBeanList.size() > 0) {
                    if (openAgency == false) {
                        rotateAnim(0f, 180f, iv_img_down);
                        lv_agency_address_1.setVisibility(View.VISIBLE);
                        tv_user_proxy_num.setVisibility(View.VISIBLE);

                        openAgency = true;
                    } else {
                        openAgency = false;
                        lv_agency_address_1.setVisibility(View.GONE);
                        tv_user_proxy_num.setVisibility(View.GONE);
                        rotateAnim(180f, 360f, iv_img_down);
                    }
                } else {
                    // Shown when the list holds no entries beyond the first one already displayed
                    // in the card.
                    ToastUtil.showToast("没有更多");
                }

                break;
            case R.id.iv_img_down_address:
                if (mAmListBeanList.size() > 0) {
                    if (openAddress == false) {
                        // Refuses a new toggle while any rotation is running, so the arrow's
                        // angle, the list's visibility and openAddress change together.
                        if (isAniming) {
                            return;
                        }
                        rotateAnim(0f, 180f, iv_img_down_address);
                        lv_address.setVisibility(View.VISIBLE);
                        tv_address_num.setVisibility(View.VISIBLE);
                        openAddress = true;
                    } else {
                        if (isAniming) {
                            return;
                        }
                        openAddress = false;
                        rotateAnim(180f, 360f, iv_img_down_address);
                        lv_address.setVisibility(View.GONE);
                        tv_address_num.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.showToast("没有更多");
                }
                break;
            case R.id.iv_img_down_bank:
                if (mMbListBeanList.size() > 0) {
                    if (openBank == false) {
                        // Same guard as the address arrow: isAniming is shared, so a rotating
                        // address or agency arrow also blocks this tap.
                        if (isAniming) {
                            return;
                        }
                        rotateAnim(0f, 180f, iv_img_down_bank);
                        lv_bank_1.setVisibility(View.VISIBLE);
                        tv_user_bank_num.setVisibility(View.VISIBLE);
                        openBank = true;
                    } else {
                        if (isAniming) {
                            return;
                        }
                        openBank = false;
                        rotateAnim(180f, 360f, iv_img_down_bank);
                        lv_bank_1.setVisibility(View.GONE);
                        tv_user_bank_num.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.showToast("没有更多");
                }
                break;
            case R.id.tv_corporate_id_photo:
                //跳转H5
                H5WebActivity.start(this, "证照信息", "/enterpriseInformation?userId=" + SharePreManager.getInstance().getUserId() + "&shopUserId=" + userId, true);
                break;
            case R.id.tv_personal_shop:
                // Uses the userId from the response rather than the intent's id. An empty value
                // ends the tap without navigating.
                if (TextUtils.isEmpty(resultObject.userId)) {
                    return;
                }
                startActivity(ShopInfoActivity.start(this, resultObject.userId, false, resultObject.isShop));
                break;
            case R.id.tv_play_phone:
                // The logged-in user cannot start a chat with their own profile. A response
                // without a userId gives the chat nothing to open, so the tap does nothing;
                // otherwise the response's userId is compared with the stored id.
                if (TextUtils.isEmpty(resultObject.userId)) {
                    return;
                }
                if (resultObject.userId.equals(SharePreManager.getInstance().getUserId())) {
                    ToastUtil.showToast("自己不能和自己聊天");
                    return;
                }
                SingleChatActivity.start(this, resultObject.userId, resultObject.portrait, resultObject.nickName, EMAMessage.EMAChatType.SINGLE, null, null, Integer.MIN_VALUE);
                break;
        }
    }

    /**
     * Set true on animation start and false on end by rotateAnim's listener. A single flag covers
     * all three arrows.
     */
    private boolean isAniming = false;

    /**
     * Rotates the given arrow with a nineoldandroids ObjectAnimator on the "rotation" property
     * over 300 ms at constant speed. Start and end are boxed Floats, so callers pass float
     * literals.
     */
    public void rotateAnim(Float start, Float end, ImageView iv) {
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(iv, "rotation", start, end);
        objectAnimator.setDuration(300);// 动画的持续时间，执行多久？
        objectAnimator.setInterpolator(new LinearInterpolator());// 匀速
        objectAnimator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAniming = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAniming = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.start();
    }

    //信息
    private YBLoaderCallbacks<String> getInfoCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // Builds the request loader from the Bundle prepared in initData.
            return new PersonageDataLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String netResult) {
            // The loading indicator is hidden on every delivery, including an empty result, a
            // failing code or a parse error. sv_view is made visible only on code 10000.
            ll_loading.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(netResult)) {
                try {
                    // Any exception thrown while parsing or binding is caught below and stops
                    // binding at that point without a message.
                    PersonageDataBean baseEntity = new Gson().fromJson(netResult, PersonageDataBean.class);
                    if (baseEntity.code == 10000) {
                        sv_view.setVisibility(View.VISIBLE);

                        // Assigning resultObject here is what lets onClick handle taps other than
                        // back.
                        resultObject = baseEntity.resultObject;

                        if (baseEntity.resultObject.bondBalance > 0) {
                            tvBond.setText(Utils.convertShopDeposit(resultObject.bondBalance));
                            tvBond.setVisibility(View.VISIBLE);
                        } else {
                            tvBond.setVisibility(View.INVISIBLE);
                        }
                        List<PersonageDataBean.ResultObjectBean.MbListBean> mb_list = baseEntity.resultObject.mbList;
                        // Bank card: with 3 entries, entry 0 fills the card text, entries 1 and 2
                        // go to mMbListBeanList and the arrow is shown. With exactly 1 entry the
                        // arrow and count are hidden. With none, the card keeps its layout
                        // visibility.
                        if (mb_list.size() > 0) {
                            rl_bankCard.setVisibility(View.VISIBLE);
                            PersonageDataBean.ResultObjectBean.MbListBean mbListBean = mb_list.get(0);
                            mCardViewBankCard.setVisibility(View.VISIBLE);
                            if (mb_list.size() == 1) {
                                iv_img_down_bank.setVisibility(View.GONE);
                                tv_user_bank_num.setVisibility(View.GONE);
                            } else {
                                iv_img_down_bank.setVisibility(View.VISIBLE);
                            }
                            tv_name_person.setText(String.format("%s%s", "持  卡  人：", mbListBean.userName));
                            tv_bank_card_number.setText(String.format("%s%s", "卡        号：", mbListBean.bankCardNum));
                            tv_bank.setText(String.format("%s%s", "银        行：", mbListBean.bankName));
                            tv_bank_open.setText(String.format("%s%s", "开  户  行：", mbListBean.openAccountName));
                            // Skips index 0 because that entry is already shown in the card's own
                            // text views.
                            for (int i = 0; i < mb_list.size(); i++) {
                                if (i != 0) {
                                    mMbListBeanList.add(mb_list.get(i));
                                }
                            }

                            // The adapter receives the member list itself, so the later onClick
                            // checks of mMbListBeanList.size() see exactly what the list displays.
                            PersonBankAdapter personBankAdapter = new PersonBankAdapter(PersonageDataActivity.this, mMbListBeanList);
                            lv_bank_1.setAdapter(personBankAdapter);

                        }
                        List<PersonageDataBean.ResultObjectBean.PpListBean> pp_list = baseEntity.resultObject.ppList;

                        // The agency card follows the same pattern as the bank card: the first
                        // entry goes into text views, and the extras go into mPpListBeanList for
                        // the expandable list.
                        if (pp_list.size() > 0) {

                            mCardViewProxy.setVisibility(View.VISIBLE);
                            PersonageDataBean.ResultObjectBean.PpListBean ppListBean = pp_list.get(0);
                            tv_user_name_agency.setText(String.format("%s%s", "用  户  名：", ppListBean.nickName));
                            tv_phone_num_agency.setText(String.format("%s%s", "电        话：", ppListBean.phoneNum));
                            // The address line joins province, city and town with single spaces,
                            // then two spaces before the detail.
                            tv_user_address.setText(String.format("%s %s %s  %s",
                                    ppListBean.addressProvince, ppListBean.addressCity, ppListBean.addressTown, ppListBean.detailAddress));
                            tv_user_real_name.setText(String.format("%s%s", "真实姓名：", ppListBean.proxyName));
                            tv_city.setText(String.format("%s%s", "活动城市：", ppListBean.addressCity));

                            if (1 == pp_list.size()) {

                                iv_img_down.setVisibility(View.GONE);
                                tv_user_proxy_num.setVisibility(View.GONE);
                            } else {
                                iv_img_down.setVisibility(View.VISIBLE);
                            }

                            for (int i = 0; i < pp_list.size(); i++) {
                                if (i != 0) {
                                    mPpListBeanList.add(pp_list.get(i));
                                }
                            }
                            PersonAgencyAddressAdapter personBankAdapter = new PersonAgencyAddressAdapter(PersonageDataActivity.this, mPpListBeanList);
                            lv_agency_address_1.setAdapter(personBankAdapter);
                        }


                        GlideUtils.loadPortraitCircleTransform(resultObject.portrait, iv_portrait);
                        tv_ownerName.setText(resultObject.nickName);
                        // Fills the str_complained_num format with the complaint total converted
                        // to a String.
                        tv_complainCount.setText(String.format(getString(R.string.str_complained_num), String.valueOf(resultObject.totalComplains)));

                        tv_nickname.setText(resultObject.nickName);
                        tv_quality_rating.setText(resultObject.level);
                        tv_user_name.setText(String.format("%s%s", "真实姓名：", resultObject.realName));
                        // The real-name line is shown only when the response's authList has at
                        // least one entry.
                        tv_user_name.setVisibility(resultObject.authList.size() > 0 ? View.VISIBLE : View.GONE);
                        List<PersonageDataBean.ResultObjectBean.AmListBean> amList = baseEntity.resultObject.amList;
                        if (amList.size() > 0) {
                            PersonageDataBean.ResultObjectBean.AmListBean amListBean = amList.get(0);
                            tv_phone_name.setText(String.format("%s%s", "收  货  人：", amListBean.personName));
                            // The phone number shown on the address card comes from the profile,
                            // not from the address entry.
                            tv_phone_num.setText(String.format("%s%s", "手  机  号：", resultObject.phoneNum));
                            mCardViewAddress.setVisibility(View.VISIBLE);
                            if (amList.size() == 1) {
                                iv_img_down_address.setVisibility(View.GONE);
                                tv_address_num.setVisibility(View.GONE);
                            } else {
                                iv_img_down_address.setVisibility(View.VISIBLE);
                            }

                            PersonageDataBean.ResultObjectBean.AmListBean amListBean1 = amList.get(0);
                            // The address text is set only when the first entry has a city;
                            // otherwise tv_address keeps its layout text.
                            if (!TextUtils.isEmpty(amListBean1.addressCity)) {
                                tv_address.setText(String.format("%s %s %s  %s",
                                        amListBean1.addressProvibce, amListBean1.addressCity, amListBean1.addressTown, amListBean1.detailedAddress));
                            }

                            // Copies the entries after the first into mAmListBeanList, which
                            // onClick checks before expanding.
                            for (int i = 0; i < amList.size(); i++) {
                                if (i != 0) {
                                    mAmListBeanList.add(amList.get(i));
                                }
                            }

                            PersonAddressAdapter personAddressAdapter = new PersonAddressAdapter(PersonageDataActivity.this, mAmListBeanList);
                            lv_address.setAdapter(personAddressAdapter);

                        } else {
                            // With no addresses, only tv_address is hidden; mCardViewAddress is
                            // left untouched in this branch.
                            tv_address.setVisibility(View.GONE);
                        }

                        tv_deal_number.setText(String.format("%s%s", "交易次数：", resultObject.dealCount));
                        // Empty fields get placeholders: "-" for the score and "-/-" for the
                        // active city.
                        tv_zhima_scores.setText(TextUtils.isEmpty(resultObject.zmScore) ? "-" : resultObject.zmScore);
                        tv_deal_sum.setText(resultObject.totalDealPrice);
                        mShopAgeView.setText(String.format("%s%s", "店       龄：", resultObject.shopAge));
                        tv_user_tel.setText(resultObject.phoneNum);
                        tv_activity_city.setText(String.format("%s%s", "活动城市：", TextUtils.isEmpty(resultObject.activeCity) ? "-/-" : resultObject.activeCity));

                        String authType = resultObject.authType;
                        showAuthTag(resultObject.authType);

                        // The ID-photo entry, which opens the web page in onClick, is shown only
                        // when authType equals AuthTypeEnum.ENTERPRISE's value.
                        mIdPhotoView.setVisibility(AuthTypeEnum.ENTERPRISE.value.equals(authType) ? View.VISIBLE : View.GONE);

                        //设置名片类型
                        if (!Utils.isEmpty(resultObject.memberType)) {
                            mMemberTypeView.setVisibility(View.VISIBLE);
                            mMemberTypeView.setText(resultObject.memberType);
                        } else {
                            mMemberTypeView.setVisibility(View.GONE);
                        }

                    } else {
                        // Any other code shows the server message, and resultObject stays null, so
                        // only the back arrow responds.
                        ToastUtil.showToast(baseEntity.message);
                    }

                } catch (Exception e) {
                }
            }
        }
    };

}
