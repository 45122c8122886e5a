/*
 * Shows the chat list as a paged, pull-to-refresh RecyclerView. Rows of user info come from the
 * server through a loader, are merged with the local Hyphenate conversations, sorted newest first
 * and handed to HxUserInfoAdapter. mResultList is the shared backing list: showListSuccess
 * rebuilds it on a first load or refresh and merges into it on load-more, and delChatWithCallback
 * removes rows from it. A long press asks for confirmation, clears the chat locally and then asks
 * the server to delete it, with delChatId carrying the chat id to the response. An
 * EventMssageListChat posted on EventBus reloads page 1; initView registers for it and onDestroy
 * unregisters.
 */
package com.norvetra.app.norvetra.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseFragment;
import com.norvetra.app.event.EventMssageListChat;
import com.norvetra.app.event.EventMyMessageTypeCount;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.message.MessagePagerBean;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.module.options.DialogOptions;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.norvetra.adapter.HxUserInfoAdapter;
import com.norvetra.app.norvetra.bean.HxUserInfoBean;
import com.norvetra.app.norvetra.loader.DelChatWithLoader;
import com.norvetra.app.norvetra.loader.getHxUserInfoLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MFriendsMessageFragment extends BaseFragment {

    /**
     * Backing list of the rows the adapter shows. Besides server rows it can hold placeholder rows
     * that reorganizeList builds for local conversations.
     */
    private List<HxUserInfoBean.ResultListBean> mResultList = new ArrayList<>();

    private SmartRefreshLayout mSmartRefreshLayout;

    private RecyclerView mRecyclerView;

    private View mEmptyView;

    private HxUserInfoAdapter mHxUserAdapter;

    /**
     * 1-based page number. It is raised before a load-more request and lowered again when that
     * request fails, so a retry asks for the same page. PAGE_SIZE asks for 100 rows per request,
     * and a shorter page ends load-more.
     */
    private int mPageIndex = 1;
    private static final int PAGE_SIZE = 100;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent and returned as the fragment's root view after being passed to
        // AutoUtils.auto.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_mfriendsmessage, null);
        AutoUtils.auto(view);
        return view;
    }


    @Override
    protected void initView() {
        // The isRegistered guard stops a second initView call from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mHxUserAdapter = new HxUserInfoAdapter(getActivity());
        mRecyclerView.setAdapter(mHxUserAdapter);

        mEmptyView = findViewById(R.id.tv_empty);

        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // Content is blocked while a refresh or load-more runs, and load-more starts on its own
        // when the list is scrolled to its end.
        mSmartRefreshLayout.setDisableContentWhenLoading(true);
        mSmartRefreshLayout.setDisableContentWhenRefresh(true);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        mSmartRefreshLayout.setReboundDuration(100);

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 1 and clears the no-more-data flag left by an earlier
                // short page, so load-more works again afterwards.
                mPageIndex = 1;
                mSmartRefreshLayout.resetNoMoreData();
                loadData(mPageIndex);
            }
        });

        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request; onLoadFinished steps it back if the
                // request fails.
                mPageIndex++;
                loadData(mPageIndex);
            }
        });

        // i is the adapter position of the long-pressed row and is read against mResultList, the
        // list the adapter was given in setData.
        mHxUserAdapter.setOnItemLongClickListener((i) -> {
            DialogOptions.Builder builder = new DialogOptions.Builder(getActivity(), (action, content) -> {
                // Only the confirm action deletes; any other action leaves the chat untouched.
                if (DialogOptions.ActionEnum.ENSURE.value.equals(action)) {
                    String chatId = "";
                    int unreadMsgCount = 0;
                    // The chat id is recorded for delChatWithCallback, which removes this chat's
                    // row once the server confirms, wherever the row is by then. An index past the
                    // list end returns before anything is deleted.
                    if (i >= mResultList.size()) return;
                    chatId = mResultList.get(i).userId;
                    delChatId = chatId;
                    // Unread messages are counted before they are marked read, so the count posted
                    // below is the number just cleared. A missing local conversation leaves the
                    // count at 0, and then no event is posted.
                    EMConversation conversation = EMClient.getInstance().chatManager().getConversation(chatId);
                    if (conversation != null){
                        unreadMsgCount = conversation.getUnreadMsgCount();
                        conversation.markAllMessagesAsRead();
                    }

                    if (unreadMsgCount > 0){
                        EventBus.getDefault().post(new EventMyMessageTypeCount(MessagePagerBean.MessageEnum.HX_CHAT.type,unreadMsgCount));
                    }

                    // Local deletion comes first. A HyphenateException from deleteContact is only
                    // printed, so the server request below is still sent.
                    EMClient.getInstance().chatManager().deleteConversation(chatId, false);
                    try {
                        EMClient.getInstance().contactManager().deleteContact(chatId);
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("chatWithId", chatId);
                    // The callback's hash code is the loader id, so restartLoader replaces any
                    // delete request still pending with this one.
                    getSupportLoaderManager().restartLoader(delChatWithCallback.hashCode(), bundle, delChatWithCallback);
                }

            });
            DialogOptions options = builder.setTitle(getString(R.string.str_confirm_delete))
                    .setButtonText(getString(R.string.str_del), getString(R.string.str_cancel))
                    .setDisplayMode(DialogOptions.DisplayModeEnum.ONLY_MESSAGE.value)
                    .build();
            options.show();
        });
    }

    @Override
    protected void initData() {
        // Without a logged-in user nothing is requested; the empty view is shown and a toast asks
        // the user to log in.
        if (SharePreManager.getInstance().getUserIsLogin()) {
            loadData(mPageIndex);
        }else {
            mEmptyView.setVisibility(View.VISIBLE);
            ToastUtil.showToast("登录后可查看聊天消息");
        }
    }

    private void loadData(int pageIndex) {
        Bundle bundle = new Bundle();
        bundle.putString("pageSize", String.valueOf(PAGE_SIZE));
        bundle.putString("pageIndex", String.valueOf(pageIndex));
        // Each callback object uses its own hash code as loader id, so list loads and delete
        // requests never share a loader. A new list request replaces one still in flight.
        getSupportLoaderManager().restartLoader(getHxUserInfoCallback.hashCode(), bundle, getHxUserInfoCallback);
    }

    private YBLoaderCallbacks<String> getHxUserInfoCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new getHxUserInfoLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // The generic error text stays for an empty or unparsable body; a code other than
            // 10000 replaces it with the server's message.
            String message = getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(data)) {
                try {
                    Gson gson = new Gson();
                    HxUserInfoBean hxUserInfoBean = gson.fromJson(data, HxUserInfoBean.class);
                    // Only code 10000 counts as success. A null resultList is passed on as an
                    // empty list, which on any page is shorter than PAGE_SIZE and so ends
                    // load-more.
                    if (hxUserInfoBean.code == 10000) {
                        List<HxUserInfoBean.ResultListBean> resultList = hxUserInfoBean.resultList;
                        showListSuccess(resultList != null ? resultList : new ArrayList<>());
                        return;
                    } else {
                        message = hxUserInfoBean.message;
                    }
                } catch (Exception e) {

                }
            }

            // JSON exceptions also reach this point. A failed load-more steps the page back so the
            // next attempt repeats it, and finishing with false marks the refresh or load-more as
            // failed.
            if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
                mPageIndex--;
                mSmartRefreshLayout.finishLoadMore(false);
            } else if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
                mSmartRefreshLayout.finishRefresh(false);
            }
            ToastUtil.showToast(message);
        }
    };

    /**
     * 显示成功后的数据
     */
    private void showListSuccess(List<HxUserInfoBean.ResultListBean> list) {
        // The refresh layout's state tells which request this page answers. Loading means
        // load-more; any other state means a first load, a refresh or an event-driven reload, and
        // the whole list is replaced.
        if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
            mSmartRefreshLayout.finishLoadMore();
            // Shown rows whose userId appears in the new page are removed first, so each such user
            // is kept once, with the new row's data. Example: shown A, B plus page B, C gives A,
            // B, C before sorting.
            for (HxUserInfoBean.ResultListBean bean : list) {
                Iterator<HxUserInfoBean.ResultListBean> it = mResultList.iterator();
                while (it.hasNext()) {
                    if (TextUtils.equals(it.next().userId, bean.userId)) {
                        it.remove();
                    }
                }
            }
            mResultList.addAll(list);
            // reorganizeList runs over the whole merged list. Placeholder rows added earlier match
            // their conversations, so they are not added again, and the list is re-sorted by time.
            reorganizeList(mResultList);
            mHxUserAdapter.setData(mResultList);
            // Example: a load-more returning 37 rows, fewer than 100, ends paging, while exactly
            // 100 rows leaves load-more enabled.
            if (list.size() < PAGE_SIZE) {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            return;
        } else if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
            mSmartRefreshLayout.finishRefresh();
        }
        mResultList.clear();
        mResultList.addAll(list);
        reorganizeList(mResultList);
        mHxUserAdapter.setData(mResultList);

        if (list.size() < PAGE_SIZE) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }

        // The empty view follows the merged list, so local placeholder rows can keep the list
        // visible even when the server returned no rows.
        if (mResultList != null && mResultList.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chat id of the latest confirmed deletion. Each confirm overwrites it, so the success
     * response removes only the row for that id.
     */
    private String delChatId;
    private YBLoaderCallbacks<String> delChatWithCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new DelChatWithLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            try {
                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    ReleaseReturnBean releaseReturnBean = gson.fromJson(data, ReleaseReturnBean.class);
                    // On success the first row with the matching userId is removed and the adapter
                    // refreshed. Any other code shows the server message, and a parse error shows
                    // the generic error text.
                    if (releaseReturnBean.code == 10000) {
                        for (int j = 0; j < mResultList.size(); j++) {
                            if (TextUtils.equals(mResultList.get(j).userId, delChatId)) {
                                mResultList.remove(j);
                                break;
                            }
                        }
                        mHxUserAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(releaseReturnBean.message);
                    }
                }
            } catch (Exception e) {
                ToastUtil.showToast(getString(R.string.str_data_error));
            }
        }
    };



    /**
     * Merges the local Hyphenate conversations into userInfoList and then sorts it newest first,
     * changing the list in place.
     */
    private void reorganizeList(List<HxUserInfoBean.ResultListBean> userInfoList){
        Map<String, EMConversation> conversationMap = EMClient.getInstance().chatManager().getAllConversations();
        if (conversationMap != null && !conversationMap.isEmpty()){
            List<HxUserInfoBean.ResultListBean> newResultList = new ArrayList<>();
            Set<String> keys = conversationMap.keySet();
            Iterator<String> keysIt = keys.iterator();
            // For each conversation key the rows are scanned, and a row with that userId gets its
            // createTime from the conversation's last message. A non-matching row ends the scan
            // when the conversation has no unread messages. A placeholder is therefore built only
            // for a conversation with unread messages that no row matches, or for any conversation
            // when the list is empty.
            while (keysIt.hasNext()) {
                boolean isEqual = false;
                String key = keysIt.next();
                for (HxUserInfoBean.ResultListBean userInfoBean : userInfoList) {
                    if (key.equals(userInfoBean.userId)){
                        EMConversation emConversation = conversationMap.get(key);
                        if (emConversation != null){
                            EMMessage lastMsg = emConversation.getLastMessage();
                            userInfoBean.createTime = Utils.formatByMillisecond(lastMsg.getMsgTime());
                        }
                        isEqual = true;
                        break;
                    }else{
                        EMConversation emConversation = conversationMap.get(key);
                        if (emConversation != null && emConversation.getUnreadMsgCount() < 1){
                            isEqual = true;
                            break;
                        }
                    }
                }

                if (!isEqual){
                    // Placeholder row: the conversation key as userId, a fixed placeholder
                    // nickname, and the last message time, or the current time when the
                    // conversation lookup returns null.
                    HxUserInfoBean.ResultListBean userInfoBean = new HxUserInfoBean.ResultListBean();
                    userInfoBean.userId = key;
                    userInfoBean.nickName = "未知昵称";
                    long msgTime = System.currentTimeMillis();
                    EMConversation emConversation = conversationMap.get(key);
                    if (emConversation != null){
                        EMMessage lastMsg = emConversation.getLastMessage();
                        msgTime = lastMsg.getMsgTime();
                    }
                    userInfoBean.createTime = Utils.formatByMillisecond(msgTime);
                    newResultList.add(userInfoBean);
                }
            }

            if (!newResultList.isEmpty()){
                // Placeholders are inserted at the front, but the sort below decides the final
                // order.
                userInfoList.addAll(0, newResultList);
            }
        }

        // Each comparison parses both createTime strings with Utils.convertStringToDate and
        // compares date2 to date1, so later times come first. Example: a row at 10:05 precedes one
        // at 09:30.
        Collections.sort(userInfoList, new Comparator<HxUserInfoBean.ResultListBean>() {
            @Override
            public int compare(HxUserInfoBean.ResultListBean resultListBean, HxUserInfoBean.ResultListBean resultListBean2) {
                Date date1 = Utils.convertStringToDate(resultListBean.createTime);
                Date date2 = Utils.convertStringToDate(resultListBean2.createTime);
                return date2.compareTo(date1);
            }
        });
    }

    @Subscribe
    public void onEvent(Object event){
        // Every EventMssageListChat reloads from page 1. When no refresh or load-more is in
        // progress, showListSuccess then replaces the list instead of appending to it.
        if (event instanceof EventMssageListChat){
            mPageIndex = 1;
            loadData(mPageIndex);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in initView, so EventBus keeps no reference to
        // the destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
