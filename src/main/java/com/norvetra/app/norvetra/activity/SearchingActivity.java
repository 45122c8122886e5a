/*
 * Builds the search screen: a text box with clear and voice buttons, a category picker, saved
 * search history shown as removable chips, hot search words fetched from the server, and a list
 * for auto-complete suggestions. Every route to a search (Enter key, voice dialog, hot word,
 * auto-complete pick, history chip) opens NewSearchResultActivity with the word under the "key"
 * extra and restarts the save-hot-vocabulary loader with the word under "cname". Only the
 * history-chip route keeps this screen open; the others call finish(). The nested FlowAdapter
 * shares historyList with the activity and uses the touchRv flag to clear a pending chip
 * selection.
 */
package com.norvetra.app.norvetra.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.options.DialogOptions;
import com.norvetra.app.utils.DoClickListener;
import com.norvetra.app.utils.FileUtils;
import com.norvetra.app.utils.LogUtil;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.FlowLayout;
import com.norvetra.app.widgets.SearchQualityPopWindow;
import com.norvetra.app.widgets.SpeechListenDialog;
import com.norvetra.app.widgets.recyclerview.RecycleViewDivider;
import com.norvetra.app.norvetra.adapter.SearchingAutoCompleteAdapter;
import com.norvetra.app.norvetra.bean.AutoCompleteBean;
import com.norvetra.app.norvetra.bean.QueryHotSearchBean;
import com.norvetra.app.norvetra.flowutil.FlowLayoutManager;
import com.norvetra.app.norvetra.flowutil.ShowItem;
import com.norvetra.app.norvetra.flowutil.SpaceItemDecoration;
import com.norvetra.app.norvetra.loader.QueryHotSearchLoader;
import com.norvetra.app.norvetra.loader.QueryLikeNameLoader;
import com.norvetra.app.norvetra.loader.SaveHotVocabularyLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Views are looked up in initView, which must run before initData and addListener because both use
 * these fields and mHistorys.
 */
public class SearchingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_searching_remove;
    private CheckBox cb_searching_category;
    private EditText et_searching_text;
    private RelativeLayout rl_searching_category_container;
    private RecyclerView rv_searching_auto_complete;
    private SearchingAutoCompleteAdapter autoCompleteAdapter;
    private FlowLayout sfl_search_hot;
    private LinearLayout ll_searching_history_hot_container;
    private TextView tv_search_clear;
    /**
     * Backing list for the history chips; FlowAdapter keeps this same object, so its removals also
     * change this list.
     */
    private List<ShowItem> historyList = new ArrayList<>();
    private FlowAdapter flowAdapter;
    /**
     * Set on ACTION_DOWN over the history list and cleared on ACTION_UP or by a chip click or
     * long-click, so refreshSelect runs only for a gesture that began on the list.
     */
    private boolean touchRv;
    private LinearLayout ll_search_history_container;
    private AlertDialog mDialog;
    private RelativeLayout rl_search_history;
    private RecyclerView rc_history;
    /**
     * History words read from file in initView; getLocalHistoryWord builds the chips from this
     * array.
     */
    private String[] mHistorys;

    private boolean deleteShowText = false;

    /**
     * Launches this screen from any Context by explicit intent, with no extras.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, SearchingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colours the status bar with divideLine on Lollipop and later; the flag is needed before
        // setStatusBarColor has any effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.divideLine));
        }

        // On Marshmallow and later asks for dark status bar icons, so they stay readable on the
        // light bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // The layout must be set before initView, because every findViewById there reads from it.
        setContentView(R.layout.activity_searching);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        iv_searching_remove = (ImageView) findViewById(R.id.iv_searching_remove);
        iv_searching_remove.setOnClickListener(this);


        rl_search_history = (RelativeLayout) findViewById(R.id.rl_search_history);
        rc_history = (RecyclerView) findViewById(R.id.rc_history);
        // The history list uses FlowLayoutManager with spacing from dp2px(5) on both axes, so
        // chips wrap across rows instead of forming one column.
        FlowLayoutManager mFlowLayoutManager = new FlowLayoutManager();
        rc_history.addItemDecoration(new SpaceItemDecoration(dp2px(5), dp2px(5)));
        rc_history.setLayoutManager(mFlowLayoutManager);


        sfl_search_hot = (FlowLayout) findViewById(R.id.sfl_search_hot);
        ll_search_history_container = (LinearLayout) findViewById(R.id.ll_search_history_container);
        ll_searching_history_hot_container = (LinearLayout) findViewById(R.id.ll_searching_history_hot_container);
        tv_search_clear = (TextView) findViewById(R.id.tv_search_clear);
        rl_searching_category_container = (RelativeLayout) findViewById(R.id.rl_searching_category_container);
        cb_searching_category = (CheckBox) findViewById(R.id.cb_searching_category);
        et_searching_text = (EditText) findViewById(R.id.et_searching_text);
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard's visibility while the screen is being built.
        inputMethodManager.toggleSoftInput(0, 2);
        rv_searching_auto_complete = (RecyclerView) findViewById(R.id.rv_searching_auto_complete);
        rv_searching_auto_complete.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_searching_auto_complete.addItemDecoration(new RecycleViewDivider(1));
        autoCompleteAdapter = new SearchingAutoCompleteAdapter();
        rv_searching_auto_complete.setAdapter(autoCompleteAdapter);

        // Read last in initView because getLocalHistoryWord, called from initData, walks this
        // array.
        mHistorys = FileUtils.readAllHistory(this);
    }

    @Override
    protected void initData() {
        // Local history is drawn first from the file; the hot words arrive later through the
        // loader.
        getLocalHistoryWord();
        getRemoteHotWord();
    }

    private void getRemoteHotWord() {
        // The callback's hashCode is the loader id, so another call restarts that same loader
        // rather than adding a second one.
        getSupportLoaderManager().restartLoader(queryHotSearchCallback.hashCode(), null, queryHotSearchCallback);
    }

    /**
     * Whether history is shown at all depends on the preference set, while the chip text comes
     * from mHistorys; an empty or null set hides the whole history block and returns before the
     * adapter is made.
     */
    private void getLocalHistoryWord() {
        Set<String> searchHistorySet = SharePreManager.getInstance().getSearchHistorySet();
        if (searchHistorySet == null || searchHistorySet.size() == 0) {
            ll_search_history_container.setVisibility(View.GONE);
            return;
        } else {
            tv_search_clear.setVisibility(View.VISIBLE);
            rl_search_history.setVisibility(View.VISIBLE);
        }

        // Cleared before refilling so that a repeat call does not append duplicates to the shared
        // list.
        if (historyList.size() > 0) {
            historyList.clear();
        }

        // Empty entries are skipped and at most 20 chips are kept; with 25 non-empty words only
        // the first 20 in array order appear.
        for (int i = 0; i < mHistorys.length; i++) {
            if (!TextUtils.isEmpty(mHistorys[i])) {
                if (historyList.size() < 20) {
                    historyList.add(new ShowItem(mHistorys[i]));
                    LogUtil.e("qc mHistorys[i]", mHistorys[i] + "//////////////////////////");
                }
            }
        }

        LogUtil.e("qc historyList", historyList.size() + "//////////////////////////");
        // If every entry was empty the header and list are hidden even though the preference set
        // was not empty.
        if (historyList.size() > 0) {
            rc_history.setVisibility(View.VISIBLE);
            rl_search_history.setVisibility(View.VISIBLE);
        } else {
            rc_history.setVisibility(View.GONE);
            rl_search_history.setVisibility(View.GONE);
        }

        // A new adapter is built on each call, and it wraps historyList itself, not a copy.
        flowAdapter = new FlowAdapter(historyList);
        rc_history.setAdapter(flowAdapter);
        // A tap on the history list clears any pending selection
        rc_history.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a gesture that starts with ACTION_DOWN here can trigger refreshSelect on
                // its ACTION_UP.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchRv = true;

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (touchRv) {
                        flowAdapter.refreshSelect();
                        touchRv = false;
                    }
                }
                // Returning true consumes every event that reaches this listener, so the list's
                // own touch handling does not run for them.
                return true;
            }
        });
    }

    @Override
    protected void addListener() {
        findViewById(R.id.iv_searching_back).setOnClickListener(this);
        findViewById(R.id.iv_searching_microphone).setOnClickListener(this);
        tv_search_clear.setOnClickListener(this);

        et_searching_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text brings back the microphone and the history/hot block and hides
                // suggestions; any other text swaps them the other way.
                String text = s.toString();
                if (text.length() == 0) {
                    iv_searching_remove.setVisibility(View.GONE);
                    findViewById(R.id.iv_searching_microphone).setVisibility(View.VISIBLE);
                    ll_searching_history_hot_container.setVisibility(View.VISIBLE);
                    rv_searching_auto_complete.setVisibility(View.INVISIBLE);
                } else if (text.length() >= 1) {
                    iv_searching_remove.setVisibility(View.VISIBLE);
                    findViewById(R.id.iv_searching_microphone).setVisibility(View.GONE);
                    ll_searching_history_hot_container.setVisibility(View.INVISIBLE);
                    rv_searching_auto_complete.setVisibility(View.VISIBLE);
                }
            }
        });


        et_searching_text.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of Enter runs search, so one key press gives one search
                // rather than two.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    search();
                }
                // Returning false lets the key event carry on to the EditText's normal handling.
                return false;
            }
        });

        cb_searching_category.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking does nothing here; the popup's dismiss listener is what unchecks the
                // box.
                if (isChecked) {
                    SearchQualityPopWindow pw = new SearchQualityPopWindow(getContext(), new SearchQualityPopWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(String text) {
                            cb_searching_category.setText(text);
                        }
                    });
                    // The popup opens under the category container, shifted right by
                    // Utils.dp2px(getContext(), 5).
                    pw.showAsDropDown(rl_searching_category_container, Utils.dp2px(getContext(), 5), 0);
                    // Dismissing the popup, whether by picking an item or tapping outside,
                    // unchecks the box so the next tap opens it again.
                    pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            cb_searching_category.setChecked(false);
                        }
                    });
                }
            }
        });


        autoCompleteAdapter.setDoClickListener(new DoClickListener() {
            @Override
            public void onClick(String word) {
                goToSearchResultAty(word);
                // Called after goToSearchResultAty has already started the result screen and
                // called finish().
                SharePreManager.getInstance().setLeastSearchHistoryWord(word);
            }
        });


    }


    /**
     * Takes the trimmed text and opens the result screen, then finishes this one.
     */
    private void search() {
        LogUtil.e("qc SearchingActivity", "SearchingActivity 搜索");
        String cname = et_searching_text.getText().toString().trim();

        // The latest-word preference is updated only for non-empty text, but the file history, the
        // loader and the result screen get the text either way.
        if (!TextUtils.isEmpty(cname)) {
            SharePreManager.getInstance().setLeastSearchHistoryWord(cname);
        }
        FileUtils.saveAllHistory(this, cname);
        Bundle bundle = new Bundle();
        bundle.putString("cname", cname);
        // Sends the word to the server through SaveHotVocabularyLoader; the reply is handled in
        // saveHotVocabularyCallback.
        getSupportLoaderManager().restartLoader(saveHotVocabularyCallback.hashCode(), bundle, saveHotVocabularyCallback);

        Intent mIntent = new Intent(this, NewSearchResultActivity.class);
        mIntent.putExtra("key", cname);
        startActivity(mIntent);
        // Closing this screen means back from the result screen returns past it.
        finish();
    }

    /**
     * Same steps as search but for a given word, and without updating the latest-word preference.
     */
    private void goToSearchResultAty(String text) {
        FileUtils.saveAllHistory(this, text);

        Bundle bundle = new Bundle();
        bundle.putString("cname", text);
        getSupportLoaderManager().restartLoader(saveHotVocabularyCallback.hashCode(), bundle, saveHotVocabularyCallback);

        Intent mIntent = new Intent(this, NewSearchResultActivity.class);
        mIntent.putExtra("key", text);
        startActivity(mIntent);
        finish();
    }

    private void getRemoteAutoCompletedWord(String text) {
        Bundle mBundle = new Bundle();
        mBundle.putString("key", text);
    }

    /**
     * Shared click handler for the back, microphone, clear-text and clear-history views registered
     * in initView and addListener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_searching_back:
                finish();
                break;
            // The voice dialog hands the recognised word back through DoClickListener, which goes
            // straight to the result screen.
            case R.id.iv_searching_microphone:
                new SpeechListenDialog(getContext(), R.style.FullScreenWhiteDialog, new DoClickListener() {
                    @Override
                    public void onClick(String word) {
                        goToSearchResultAty(word);
                    }
                }).show();
                break;
            case R.id.iv_searching_remove:
                // Clearing the text also fires afterTextChanged with empty text, which shows the
                // history/hot block again.
                et_searching_text.getText().clear();
                iv_searching_remove.setVisibility(View.GONE);
                findViewById(R.id.iv_searching_microphone).setVisibility(View.VISIBLE);
                break;
            case R.id.tv_search_clear:
                new DialogOptions.Builder(this, (action, text) -> {
                    // Only the confirm action clears; cancel or any other action leaves history
                    // untouched.
                    if (DialogOptions.ActionEnum.ENSURE.value.equals(action)) {
                        FileUtils.clearHistory(this);
                        // Only the file history is cleared here; the preference set read by
                        // getLocalHistoryWord is left as is.
                        ll_search_history_container.setVisibility(View.GONE);
                    }
                }).setTitle(getString(R.string.str_really_clear_search_history))
                        .setButtonText(getString(R.string.str_del), getString(R.string.str_cancel))
                        .setDisplayMode(DialogOptions.DisplayModeEnum.ONLY_MESSAGE.value)
                        .build()
                        .show();
                break;
            default:
                break;
        }
    }

    /**
     * Handles the hot-word reply: on code 10000 each word becomes a clickable chip in
     * sfl_search_hot, and an empty list hides that layout.
     */
    LoaderManager.LoaderCallbacks<String> queryHotSearchCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new QueryHotSearchLoader(getContext());
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            LogUtil.e("qc 热搜词", data + ".........");
            // An empty reply, a code other than 10000, a null list or a parse exception all leave
            // the hot-word layout untouched.
            if (!TextUtils.isEmpty(data)) {
                try {
                    QueryHotSearchBean queryHotSearchBean = new Gson().fromJson(data, QueryHotSearchBean.class);
                    if (queryHotSearchBean.code == 10000) {
                        List<String> resultList = queryHotSearchBean.resultList;
                        if (resultList != null) {
                            if (resultList.size() <= 0) {
                                sfl_search_hot.setVisibility(View.GONE);

                            } else {
                                sfl_search_hot.setVisibility(View.VISIBLE);
                                for (int i = 0; i < resultList.size(); i++) {

                                    View item = LayoutInflater.from(SearchingActivity.this).inflate(R.layout.hot_or_history_item, sfl_search_hot, false);
                                    final TextView textView = (TextView) item.findViewById(R.id.tv_classify_name);
                                    textView.setText(resultList.get(i));
                                    sfl_search_hot.addView(item);
                                    // A copy of i is taken because the click listener can only
                                    // capture an effectively final variable.
                                    int finalI = i;
                                    item.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String text = resultList.get(finalI);
                                            textView.setText(text);
                                            goToSearchResultAty(text);
                                        }
                                    });
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };


    /**
     * Handles the reply to saving a searched word; success is only logged and nothing is shown to
     * the user.
     */
    LoaderManager.LoaderCallbacks<String> saveHotVocabularyCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new SaveHotVocabularyLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // An empty reply is treated as a network failure and shows a toast; a parse error is
            // silently dropped.
            if (!TextUtils.isEmpty(data)) {
                try {
                    ReleaseReturnBean releaseReturnBean = new Gson().fromJson(data, ReleaseReturnBean.class);
                    if (releaseReturnBean.code == 10000) {
                        LogUtil.e("qc 保存热搜词", "保存成功");
                    }
                } catch (Exception e) {
                }
            } else {
                ToastUtil.showToast("网络错误，请检查网络");
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };


    /**
     * Parses QueryLikeNameLoader output; code 10000 puts resultObject.dataList into the suggestion
     * adapter, any other code shows the server message as a short toast.
     */
    LoaderManager.LoaderCallbacks<String> autoCompleteWordCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new QueryLikeNameLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (!TextUtils.isEmpty(data)) {
                AutoCompleteBean completeBean = new Gson().fromJson(data, AutoCompleteBean.class);
                if (completeBean.code == 10000) {
                    autoCompleteAdapter.setDatas(completeBean.resultObject.dataList);
                } else {
                    ToastUtil.ToastShortShow(completeBean.message);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    /**
     * Shows history words as chips; long-click deletes one after confirmation, click opens a
     * search, and selectPosition tracks a chip marked as selected.
     */
    class FlowAdapter extends RecyclerView.Adapter<FlowAdapter.MyHolder> {

        private List<ShowItem> list;
        /**
         * -1 means no chip is selected; the long-click only acts while it is -1.
         */
        private int selectPosition = -1;

        /**
         * Keeps the caller's list reference, so edits here are seen by the activity's historyList.
         */
        public FlowAdapter(List<ShowItem> data) {

            this.list = data;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View inflate = LayoutInflater.from(SearchingActivity.this).inflate(R.layout.flow_item, viewGroup, false);

            return new MyHolder(inflate);
        }

        @Override
        public void onBindViewHolder(final MyHolder holder, final int position) {
            final TextView text = holder.text;
            // Each bind logs and sets the word, then waits for layout before attaching listeners.
            LogUtil.e("qc itemString", list.get(position).des);
            text.setText(list.get(position).des);

            // Listeners are attached once the item has been measured
            text.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on first call so the click listeners are
                    // attached only once per bind.
                    text.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    final ViewGroup.LayoutParams layoutParams = text.getLayoutParams();
                    // Measured size is read after layout, since before it the text view would
                    // report zero.
                    final int width = text.getMeasuredWidth();
                    final int height = text.getMeasuredHeight();
                    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Deletion is offered only when no chip is selected and this chip is
                            // not marked; position is the value captured at bind time.
                            if (position != selectPosition && selectPosition == -1 && !list.get(position).isSelect) {
                                mDialog = new AlertDialog.Builder(SearchingActivity.this)
                                        .setTitle("您确定删除吗").setPositiveButton("删除", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                mDialog.dismiss();
                                                // Pins the chip to its measured size while it is
                                                // marked as selected.
                                                layoutParams.width = width;
                                                layoutParams.height = height;
                                                text.setLayoutParams(layoutParams);
                                                list.get(position).isSelect = true;
                                                selectPosition = position;
                                                String des = list.get(position).des;
                                                // Removes the word from the history file before it
                                                // leaves the list, so it does not return on the next
                                                // read.
                                                FileUtils.clearSingle(SearchingActivity.this, des);
                                                // The holder is found by position after
                                                // selectPosition is set, and its size goes back to
                                                // wrap content.
                                                ViewGroup.LayoutParams layoutParams2 = ((MyHolder) (rc_history.findViewHolderForAdapterPosition(selectPosition))).text.getLayoutParams();
                                                layoutParams2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                                layoutParams2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                                text.setLayoutParams(layoutParams2);
                                                list.remove(position);
                                                notifyItemRemoved(position);
                                                // After removal the later items shift down; with 5
                                                // items and position 1 removed, items 1 to 3 of the
                                                // new list of 4 are rebound so their captured
                                                // positions are updated.
                                                notifyItemRangeChanged(position, (list.size() - position));
                                                selectPosition = -1;

                                                // The history header hides once the last chip is
                                                // deleted.
                                                if (list.size() > 0) {
                                                    rl_search_history.setVisibility(View.VISIBLE);
                                                } else {
                                                    rl_search_history.setVisibility(View.GONE);
                                                }


                                            }
                                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                mDialog.dismiss();
                                            }
                                        }).create();
                                mDialog.show();
                            }
                            // Clears the touch flag so the ACTION_UP of this gesture does not also
                            // run refreshSelect.
                            touchRv = false;
                            return true;
                        }
                    });

                    holder.itemView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Clicking the selected chip removes it from the list only; the file
                            // is not touched in this branch.
                            if (position == selectPosition) {
                                ViewGroup.LayoutParams layoutParams2 = ((MyHolder) (rc_history.findViewHolderForAdapterPosition(selectPosition))).text.getLayoutParams();
                                layoutParams2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                layoutParams2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                text.setLayoutParams(layoutParams2);

                                list.remove(position);
                                notifyItemRemoved(position);
                                notifyItemRangeChanged(position, (list.size() - position));
                                selectPosition = -1;
                            } else if (selectPosition != -1) {
                                ((MyHolder) (rc_history.findViewHolderForAdapterPosition(selectPosition))).text.setText(list.get(selectPosition).des);
                                // If another chip is selected, the click just restores that chip's
                                // text and clears the selection instead of searching.
                                list.get(selectPosition).isSelect = false;
                                selectPosition = -1;
                            } else {

                                // With nothing selected the click saves the word, sends it to the
                                // server and opens the result screen.
                                FileUtils.saveAllHistory(SearchingActivity.this, list.get(position).des);

                                Bundle bundle = new Bundle();
                                bundle.putString("cname", list.get(position).des);
                                getSupportLoaderManager().restartLoader(saveHotVocabularyCallback.hashCode(), bundle, saveHotVocabularyCallback);

                                Intent mIntent = new Intent(SearchingActivity.this, NewSearchResultActivity.class);
                                mIntent.putExtra("key", list.get(position).des);
                                // Unlike the other search paths this one does not call finish(),
                                // so back returns to this screen.
                                startActivity(mIntent);
                            }
                            // Cleared so the touch listener does not also call refreshSelect for
                            // this tap.
                            touchRv = false;
                        }
                    });
                }

            });

        }


        @Override
        public int getItemCount() {
            // Logs every word on each call, and the adapter may call this often.
            for(int i = 0;i<list.size();i++){
                LogUtil.e("qc historyString", list.get(i).des);
            }
            // Both arms of the conditional give list.size(), so an empty list returns 0 like any
            // other size.
            return list.size() == 0 ? 0 : list.size();
        }

        /**
         * Called from the list's touch listener; resets the selected chip's text and flag and
         * returns to the no-selection state, and does nothing when none is selected.
         */
        public void refreshSelect() {
            if (selectPosition != -1) {
                ((MyHolder) (rc_history.findViewHolderForAdapterPosition(selectPosition))).text.setText(list.get(selectPosition).des);
                list.get(selectPosition).isSelect = false;
                selectPosition = -1;
            }
        }

        /**
         * Holds the chip's text view, found once per inflated flow_item.
         */
        class MyHolder extends RecyclerView.ViewHolder {

            public TextView text;

            public MyHolder(View itemView) {
                super(itemView);

                this.text = (TextView) itemView.findViewById(R.id.flow_text);
            }

        }
    }


}
