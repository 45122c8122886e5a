/*
 * Search screen that takes a keyword, saves it to a local history kept per source, and opens a
 * result screen chosen by the "from" extra. The static start methods build the intent. onCreate
 * reads the extras, then runs initView, initData and addListener in that order, because each step
 * uses views or fields set by the one before it. Every path that searches (keyboard Enter, the
 * search buttons, voice input, tapping a history chip) ends in search(), which saves the keyword,
 * starts the target screen and finishes this one. mFrom and isFromAssure are read throughout: they
 * choose which search box is used, whether the icon scans a code or records voice, and whether the
 * filter popup exists.
 */
package com.norvetra.app.wode.activity.buysell;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.my.buysell.MyBuySellGoodsActivity;
import com.norvetra.app.module.options.DialogOptions;
import com.norvetra.app.module.options.PermissionPopupOptions;
import com.norvetra.app.module.order.assure.DepositOrderListActivity;
import com.norvetra.app.module.order.assure.NewAssureListActivity;
import com.norvetra.app.module.order.enumVal.OrderSearchTypeEnum;
import com.norvetra.app.module.order.utils.TradeWayEnmu;
import com.norvetra.app.module.widget.pop.OptionsPopupWindow;
import com.norvetra.app.module.widget.pop.PWItemBean;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.SpeechListenDialog;
import com.norvetra.app.norvetra.flowutil.FlowLayoutManager;
import com.norvetra.app.norvetra.flowutil.ShowItem;
import com.norvetra.app.norvetra.flowutil.SpaceItemDecoration;
import com.norvetra.app.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles all of its own clicks in the single onClick switch, keyed by view id.
 */
public class SearchBuySellActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Default "N" is forwarded unchanged as the "isShop" extra of the result screen.
     */
    private String mIsShop = "N"; // 是否搜索铺子
    /**
     * Key for both the saved history and the target lookup. Only search_buysell, search_deposit,
     * search_assure and search_offline map to a screen; any other value makes search() show a
     * toast.
     */
    private String mFrom = "search_buysell";//来自哪里搜索 买卖盘和保证金或者烟包
    /**
     * True only for "search_assure". It switches to the filter search box, the camera scan, the
     * filter popup and the extra "searchType" string.
     */
    private boolean isFromAssure = false;
    /**
     * Read only as the default selected index of the filter popup.
     */
    private int mSearchType = OrderSearchTypeEnum.GOODS_TITLE.searchType; // 搜索类型
    private RecyclerView mHistoryRecyclerView;
    private View mHistoryContainer, mFilterViewContainer, mScanView;
    private ImageView mArrowView;
    private EditText mSearchEditText;
    private TextView mSearchTypeTitleView;
    private EditText mSearchFilterEditView;
    private FlowAdapter mFlowAdapter;
    /**
     * Set on ACTION_DOWN on the history list. It is cleared on ACTION_UP after refreshSelect, and
     * also by the chip click and long-click handlers.
     */
    private boolean touchRv;
    private static final int REQUEST_SCAN_QRCODE = 1;
    private OptionsPopupWindow mOptionsPopupWindow;
    /**
     * Value of the chosen filter item, sent as the "searchType" extra in assure mode. It is read
     * from the popup when the popup is built and updated on each pick.
     */
    private String mFilterValue;

    /**
     * Last permission explanation popup. It stays null when the permission was already held, which
     * is why both callbacks null-check it before dismissing.
     */
    private PermissionPopupOptions permissionPopupOptions;

    /**
     * isShop is added only when non-empty, so the receiver falls back to "N". A null from is still
     * put, and the receiver's getString default turns it into "search_buysell".
     */
    private static Intent newIntent(Context context, String isShop, String from, boolean isInNewStack) {
        Intent intent = new Intent(context, SearchBuySellActivity.class);
        if (!TextUtils.isEmpty(isShop)) {
            intent.putExtra("isShop", isShop);
        }
        intent.putExtra("from", from);
        if (isInNewStack) {
            // Needed when the caller's context is not an Activity, for example an application
            // context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void start(Context context, String isShop, String from, boolean isInNewStack) {
        Intent intent = newIntent(context, isShop, from, isInNewStack);
        context.startActivity(intent);
    }

    /**
     * Extra int here becomes mSearchType, which the filter popup uses as its default index.
     */
    public static void start(Context context, String isShop, String from, boolean isInNewStack, int type) {
        Intent intent = newIntent(context, isShop, from, isInNewStack);
        intent.putExtra("searchType", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBarBackground(R.color.alipayOrWeixin);
        setContentView(R.layout.activity_search_buy_sell);
        // With no extras at all, every field keeps the default it was declared with.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mIsShop = bundle.getString("isShop", "N");
            mFrom = bundle.getString("from", "search_buysell");//来自哪里搜索 买卖盘和保证金或者烟包
            mSearchType = bundle.getInt("searchType", OrderSearchTypeEnum.GOODS_TITLE.searchType);
        }
        // Must be set before initView, which picks the visible search bar from it.
        isFromAssure = "search_assure".equals(mFrom); // 是否来自于保证金搜索
        // initData needs the history views and the filter views found here, so this order cannot
        // be swapped.
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        View normalSearchView = findViewById(R.id.ll_search_normal);
        View filterSearchView = findViewById(R.id.rl_search_filter);
        // Exactly one of the two search bars is visible at a time.
        normalSearchView.setVisibility(isFromAssure ? View.GONE : View.VISIBLE);
        filterSearchView.setVisibility(isFromAssure ? View.VISIBLE : View.GONE);
        mSearchFilterEditView = findViewById(R.id.tv_search_keyword); // 保证金筛选搜索框
        mSearchEditText = findViewById(R.id.tv_norvetra_search); // 普通搜索框
        // The Enter-key search is attached only to the box that is actually shown.
        initInputTextKeyListener(isFromAssure ? mSearchFilterEditView : mSearchEditText);
        mFilterViewContainer = findViewById(R.id.rl_filter);
        mSearchTypeTitleView = findViewById(R.id.tv_search_type);
        mArrowView = findViewById(R.id.iv_arrow);
        mScanView = findViewById(R.id.iv_scan);

        mHistoryContainer = findViewById(R.id.rl_search_history);
        mHistoryRecyclerView = findViewById(R.id.rc_history);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        //设置item之间的间隔
        mHistoryRecyclerView.addItemDecoration(new SpaceItemDecoration(dp2px(6), dp2px(6)));
        mHistoryRecyclerView.setLayoutManager(flowLayoutManager);
    }

    @Override
    protected void initData() {
        loadLocalSearchRecord();
        // The popup exists only in assure mode. In the other modes the rl_filter click finds it
        // null and does nothing.
        if (isFromAssure) {
            initFilterWindow();
        }
    }

    @Override
    protected void addListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_clear).setOnClickListener(this);
        findViewById(R.id.iv_norvetra_search).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.tv_search_btn).setOnClickListener(this);
        mFilterViewContainer.setOnClickListener(this);
        mScanView.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scan request is handled. A result without data or extras is ignored.
        if (requestCode == REQUEST_SCAN_QRCODE && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // result_type 1 puts the decoded text into the filter box. 2 shows a parse failure
            // toast. Any other value is ignored.
            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");
                mSearchFilterEditView.setText(result);
                // Cursor goes to the trimmed length. For "AB12 " (5 chars) it lands at 4, before
                // the trailing space, so it is never past the end.
                mSearchFilterEditView.setSelection(mSearchFilterEditView.getText().toString().trim().length());
            } else if (bundle.getInt("result_type") == 2) {
                ToastUtil.showToast("扫描解析失败");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_clear: // 删除所有搜索
                new DialogOptions.Builder(this, (action, tag) -> {
                    if (DialogOptions.ActionEnum.ENSURE.value.equals(action)) {
                        // Clears only the records stored under this screen's mFrom, and then hides
                        // the empty history area.
                        SharePreManager.getInstance().clearSearchRecords(mFrom);
                        mHistoryContainer.setVisibility(View.GONE);
                        mHistoryRecyclerView.setVisibility(View.GONE);
                    }
                })
                        .setTitle(getString(R.string.str_really_clear_search_history))
                        .setButtonText(getString(R.string.str_del), getString(R.string.str_cancel))
                        .setDisplayMode(DialogOptions.DisplayModeEnum.ONLY_MESSAGE.value)
                        .build()
                        .show();
                break;
            // Both icons lead to startQRCode, which scans in assure mode and opens voice input
            // otherwise.
            case R.id.iv_norvetra_search:
            case R.id.iv_scan:
                startQRCode();
                break;
            case R.id.tv_search:
            case R.id.tv_search_btn:
                // The focused view's window token is needed to hide the soft keyboard.
                View view = getCurrentFocus();
                if (view != null) { // 输入完成,隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Reads whichever box matches the mode. Whitespace-only input trims to empty, so
                // the screen stays open and shows a toast.
                String searchValue = ((isFromAssure ? mSearchFilterEditView : mSearchEditText).getText().toString()).trim();
                if (TextUtils.isEmpty(searchValue)) {
                    ToastUtil.showToast("请输入搜索内容");
                    return;
                }
                search(searchValue); // 搜索
                break;
            case R.id.rl_filter:
                if (mOptionsPopupWindow != null) {
                    mOptionsPopupWindow.show(mFilterViewContainer);
                }
                break;
        }
    }

    /**
     * 设置输入法
     *
     * @param editText 编辑框
     */
    private void initInputTextKeyListener(EditText editText) {
        if (isFromAssure) { // 如果是保证金,类型就是标题
            editText.setHint(OrderSearchTypeEnum.GOODS_TITLE.hint);
        }
        // Reacts only on ACTION_DOWN, so one Enter press searches once. Every branch returns
        // false, so the key event is not consumed.
        editText.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                View view = getCurrentFocus();
                if (view != null) { // 输入完成,隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                String value = editText.getText().toString().trim();
                if (TextUtils.isEmpty(value)) {
                    ToastUtil.showToast("请输入搜索内容");
                    return false;
                }
                search(value);
                return false;
            }
            return false;
        });
    }

    /**
     * 初始化搜索类型弹出框
     */
    private void initFilterWindow() {
        // Built once. The guard keeps a second call from replacing the popup or its current value.
        if (mOptionsPopupWindow == null) {
            mOptionsPopupWindow = new OptionsPopupWindow.Builder(this, new OptionsPopupWindow.OnPopupWindowClickListener() {
                @Override
                public void onPopupWindowClick(PWItemBean object) {
                    // A pick resets the arrow and stores the value. It updates the hint from the
                    // enum and shows the scan icon only for the logistic-number type.
                    setFilterArrow(false);
                    mFilterValue = object.value;
                    mSearchFilterEditView.setHint(OrderSearchTypeEnum.findOne(mFilterValue).hint);
                    boolean isScan = OrderSearchTypeEnum.LOGISTIC_NUM.value.equals(mFilterValue);
                    mScanView.setVisibility(isScan ? View.VISIBLE : View.GONE);
                    // The first-use hint dialog appears only when the scan type is picked and the
                    // stored preference reports the hint as not yet checked.
                    if (isScan && !SharePreManager.getInstance().isCheckedOrderScanQRCodeHint()) {
                        new DialogOptions.Builder(SearchBuySellActivity.this, null)
                                .setTitle(getString(R.string.str_warm_prompt))
                                .setMessage(getString(R.string.str_order_qrcode_hint))
                                .setButtonText("我知道了", null)
                                .build()
                                .show();
                    }
                }

                @Override
                public void onShowPopupWindow(boolean show) {
                    setFilterArrow(show);
                }
            }).setTextView(mSearchTypeTitleView)
                    .setUpdateView(mSearchFilterEditView, mScanView)
                    .setItemList(OrderSearchTypeEnum.convertToList())
                    .setFilterModule(1, "orderAssureSearch")
                    .setPWWidth((int) (ScreenUtil.getScreenWidth(this) * 0.4))
                    .setDefaultSelectedIndex(mSearchType)
                    .setGravity("L")
                    .setCacheTitle(false, true)
                    .build();
            // Seeds the filter value, so a search made without opening the popup still sends a
            // searchType.
            mFilterValue = mOptionsPopupWindow.getFilterValue();
        }
    }

    private void setFilterArrow(boolean isUp) {
        mArrowView.setImageResource(isUp ? R.mipmap.icon_arrow_top : R.mipmap.icon_arrow_bottom);
    }

    /**
     * The explanation popup appears only when the permission is missing, but the request is
     * started either way. mPermissionListener dismisses the popup when the request resolves.
     */
    private void startQRCode() {
        if (isFromAssure) {
            showPermissionPopupIfMissing(getString(R.string.str_permission_camera_title),
                    getString(R.string.str_permission_image_hint),
                    Manifest.permission.CAMERA);
            AndPermission.with(this)
                    .permission(Manifest.permission.CAMERA)
                    .callback(mPermissionListener)
                    .start();
        } else {
            showPermissionPopupIfMissing("录音权限说明", "用于在搜索行情、买卖盘和店铺内容等场景中，使用语音输入快速识别成文字进行内容搜索", Manifest.permission.RECORD_AUDIO);
            AndPermission.with(this)
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .callback(mPermissionListener)
                    .start();
        }
    }

    /**
     * Shared by both modes. The branch inside each callback repeats the isFromAssure choice made
     * in startQRCode.
     */
    private PermissionListener mPermissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
            if (permissionPopupOptions != null) {
                permissionPopupOptions.dismiss();
            }
            if (isFromAssure) {
                // The scan result comes back through onActivityResult under REQUEST_SCAN_QRCODE.
                Intent intent = new Intent(SearchBuySellActivity.this, CaptureActivity.class);
                startActivityForResult(intent, REQUEST_SCAN_QRCODE);
            } else { // 语音搜索
                // Recognised speech is written into the plain box and searched at once. search()
                // shows a toast for empty text instead of navigating.
                SpeechListenDialog dialog = new SpeechListenDialog(getContext(), R.style.FullScreenWhiteDialog, (result) -> {
                    mSearchEditText.setText(result);
                    search(result);
                });
                dialog.show();
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            if (permissionPopupOptions != null) {
                permissionPopupOptions.dismiss();
            }
            // Toast wording follows the mode: camera in assure mode, audio otherwise.
            ToastUtil.showToast(isFromAssure ? "摄像头的权限没有打开，请前往系统设置中进行设置" : "录音的权限没有打开，请前往系统设置中进行设置");
        }
    };

    /**
     * Replaces any earlier popup reference each time it shows a new one, so only the latest popup
     * is dismissed later.
     */
    private void showPermissionPopupIfMissing(String title, String message, String... permissions) {
        if (!AndPermission.hasPermission(this, permissions)) {
            permissionPopupOptions = new PermissionPopupOptions.Builder(this)
                    .setTitle(title)
                    .setMessage(message)
                    .build();
            permissionPopupOptions.showPopupWindow();
        }
    }

    /**
     * @param searchValue 搜索内容
     *                    根据不同传入参数区分搜索
     */
    private void search(String searchValue) {
        // Saves the record before starting the target. finish() runs even when no target matches,
        // so an unknown mFrom closes the screen after the toast.
        if (!TextUtils.isEmpty(searchValue)) {
            SharePreManager.getInstance().saveSearchRecord(mFrom, searchValue);
            Class needToStart = targetClass(mFrom);
            if (needToStart != null) {
                Intent intent = new Intent(SearchBuySellActivity.this, needToStart);
                intent.putExtra("isShop", mIsShop);
                // Empty string for search_buysell and search_deposit. Only the assure and offline
                // sources get a trade way.
                intent.putExtra("tradeWay", getTradeWay(mFrom));
                intent.putExtra("searchKey", searchValue);
                // search_offline also opens NewAssureListActivity, but isFromAssure is false for
                // it, so no searchType is sent.
                if (isFromAssure) {
                    intent.putExtra("searchType", mFilterValue);
                }
                startActivity(intent);
            } else {
                ToastUtil.showToast("数据异常，请重新再试");
            }
            finish();
        } else {
            ToastUtil.showToast("请输入搜索内容");
        }
    }

    /**
     * Maps the source key to the result screen. search_assure and search_offline share the same
     * target, and any other key returns null.
     */
    private Class targetClass(String mFrom) {
        switch (mFrom) {
            case "search_buysell":
                return MyBuySellGoodsActivity.class;
            case "search_deposit":
                return DepositOrderListActivity.class;
            case "search_assure":
            case "search_offline":
                return NewAssureListActivity.class;
            default:
                return null;
        }
    }

    private String getTradeWay(String mFrom) {
        if ("search_assure".equals(mFrom)) {
            return TradeWayEnmu.ASSURE.value;
        } else if ("search_offline".equals(mFrom)) {
            return TradeWayEnmu.OFFLINE.value;
        } else {
            return "";
        }
    }


    /**
     * 加载本地历史记录
     */
    private void loadLocalSearchRecord() {
        // Null and empty lists are treated alike: both history views are hidden and no adapter is
        // set.
        List<String> searchRecordList = SharePreManager.getInstance().getSearchRecordList(mFrom);
        if (searchRecordList == null || searchRecordList.isEmpty()) {
            mHistoryContainer.setVisibility(View.GONE);
            mHistoryRecyclerView.setVisibility(View.GONE);
            return;
        }
        List<ShowItem> showItems = new ArrayList<>();
        // Chips keep the order in which the stored list returns them.
        for (String des : searchRecordList) {
            showItems.add(new ShowItem(des));
        }
        mHistoryRecyclerView.setVisibility(View.VISIBLE);
        mHistoryContainer.setVisibility(View.VISIBLE);
        mFlowAdapter = new FlowAdapter(showItems);
        mHistoryRecyclerView.setAdapter(mFlowAdapter);
        // A down followed by an up that reaches this listener clears any selected chip through
        // refreshSelect. Returning true marks those events as handled.
        mHistoryRecyclerView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchRv = true;
            } else if (event.getAction() == MotionEvent.ACTION_UP && touchRv) {
                mFlowAdapter.refreshSelect();
                touchRv = false;
            }
            return true;
        });
    }

    /**
     * Chip adapter. selectPosition -1 means no chip is selected, and the isSelect flag on a
     * ShowItem mirrors that selection.
     */
    class FlowAdapter extends RecyclerView.Adapter<FlowAdapter.MyHolder> {
        private List<ShowItem> _showItemList;
        private int selectPosition = -1;

        FlowAdapter(List<ShowItem> showItemList) {
            this._showItemList = showItemList;
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(SearchBuySellActivity.this).inflate(R.layout.flow_item, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyHolder holder, final int pos) {
            final TextView textView = holder.text;
            textView.setText(_showItemList.get(pos).des);
            // Listeners are attached inside a one-shot global layout callback so the measured size
            // of the chip text is known. The callback removes itself first, so it runs once per
            // bind.
            textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    final ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                    final int measuredWidth = textView.getMeasuredWidth();
                    final int measuredHeight = textView.getMeasuredHeight();
                    holder.itemView.setOnLongClickListener(view -> {
                        // The delete dialog opens only when no chip is selected and this item is
                        // not already flagged.
                        if (pos != selectPosition) {
                            if (selectPosition == -1) {
                                if (!_showItemList.get(pos).isSelect) {
                                    new DialogOptions.Builder(SearchBuySellActivity.this, (action, tag) -> {
                                        if (DialogOptions.ActionEnum.ENSURE.value.equals(action)) {
                                            // Pins the chip to its measured size, then sets it
                                            // back to wrap content before the row is removed.
                                            layoutParams.width = measuredWidth;
                                            layoutParams.height = measuredHeight;
                                            textView.setLayoutParams(layoutParams);
                                            _showItemList.get(pos).isSelect = true;
                                            selectPosition = pos;
                                            String des = _showItemList.get(pos).des;
                                            // Deletes the stored record by its text, so duplicates
                                            // with the same text are handled by SharePreManager.
                                            SharePreManager.getInstance().removeOneSearchRecord(mFrom, des);
                                            MyHolder selectedHolder = (MyHolder) mHistoryRecyclerView.findViewHolderForAdapterPosition(selectPosition);
                                            ViewGroup.LayoutParams selectedParams = selectedHolder.text.getLayoutParams();
                                            selectedParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                            selectedParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                            textView.setLayoutParams(selectedParams);
                                            // notifyItemRangeChanged rebinds the rows that follow,
                                            // so their lambdas capture the new positions. With 5
                                            // chips and pos 1 removed, the size becomes 4 and rows
                                            // 1 to 3 are rebound.
                                            _showItemList.remove(pos);
                                            notifyItemRemoved(pos);
                                            notifyItemRangeChanged(pos, _showItemList.size() - pos);
                                            selectPosition = -1;
                                            // Hides the history header once the last chip is gone.
                                            if (_showItemList.size() > 0) {
                                                mHistoryContainer.setVisibility(View.VISIBLE);
                                            } else {
                                                mHistoryContainer.setVisibility(View.GONE);
                                            }
                                        }
                                    })
                                            .setTitle(getString(R.string.str_confirm_delete))
                                            .setButtonText(getString(R.string.str_del), getString(R.string.str_cancel))
                                            .setDisplayMode(DialogOptions.DisplayModeEnum.ONLY_MESSAGE.value)
                                            .build()
                                            .show();
                                }
                            }
                        }
                        // Clearing the flag stops the ACTION_UP that ends the long press from
                        // calling refreshSelect.
                        touchRv = false;
                        return true;
                    });
                    holder.itemView.setOnClickListener(view -> {
                        // Three cases: tapping the selected chip removes it, tapping another chip
                        // while one is selected only clears the selection, and a tap with nothing
                        // selected searches that chip's text.
                        if (pos == selectPosition) {
                            MyHolder selectedHolder = (MyHolder) mHistoryRecyclerView.findViewHolderForAdapterPosition(selectPosition);
                            ViewGroup.LayoutParams selectedParams = selectedHolder.text.getLayoutParams();
                            selectedParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            selectedParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            textView.setLayoutParams(selectedParams);
                            _showItemList.remove(pos);
                            notifyItemRemoved(pos);
                            notifyItemRangeChanged(pos, _showItemList.size() - pos);
                            selectPosition = -1;
                        } else if (selectPosition != -1) {
                            MyHolder selectedHolder = (MyHolder) mHistoryRecyclerView.findViewHolderForAdapterPosition(selectPosition);
                            selectedHolder.text.setText(_showItemList.get(selectPosition).des);
                            _showItemList.get(selectPosition).isSelect = false;
                            selectPosition = -1;
                        } else {
                            // Re-saves the chip text as a record and closes this screen through
                            // search().
                            search(_showItemList.get(pos).des);
                        }
                        touchRv = false;
                    });
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return (_showItemList == null) ? 0 : _showItemList.size();
        }

        /**
         * Restores the selected chip's text, clears its flag and resets selectPosition to -1. It
         * does nothing when no chip is selected.
         */
        void refreshSelect() {
            if (selectPosition != -1) {
                MyHolder selectedHolder = (MyHolder) mHistoryRecyclerView.findViewHolderForAdapterPosition(selectPosition);
                selectedHolder.text.setText(_showItemList.get(selectPosition).des);
                _showItemList.get(selectPosition).isSelect = false;
                selectPosition = -1;
            }
        }

        /**
         * Caches the flow_text view so binds do not look it up again.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            public TextView text;

            MyHolder(View itemView) {
                super(itemView);
                text = itemView.findViewById(R.id.flow_text);
            }
        }
    }

}
