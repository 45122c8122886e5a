/*
 * Turns requests about deposit, assure and offline orders into Android loader runs and sends each
 * parsed JSON reply to a view. Each request method restarts a loader keyed by its callback's hash
 * code, so repeating a request replaces the run already under way for it. Each callback builds its
 * loader from the stored context and the bundle, parses the string with Gson, and treats code
 * 10000 as success. Other codes pass on the server message, while empty or unparsable replies fall
 * back to a fixed error text.
 */
package com.norvetra.app.module.order.assure;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseBean;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.module.order.bean.LogisticsInOrderBean;
import com.norvetra.app.module.order.loader.DepositDetailsLoader;
import com.norvetra.app.module.order.loader.DepositListLoader;
import com.norvetra.app.module.order.loader.ExtendOrderTimeLoader;
import com.norvetra.app.module.order.loader.LogisticsInOrderLoader;
import com.norvetra.app.order.bean.MyOrderBadgeNumBean;
import com.norvetra.app.order.loader.AssureOrdersListLoader;
import com.norvetra.app.order.loader.MyOrderBadgeNumLoader;
import com.norvetra.app.order.loader.OfflineOrdersListLoader;
import com.norvetra.app.wode.bean.MyBuyAndSellBean;
import com.norvetra.app.norvetra.bean.OrderDetailBean;
import com.norvetra.app.norvetra.loader.OrderDetailLoader;
import com.norvetra.app.norvetra.loader.UpdateDealStateLoader;

import java.util.List;

/**
 * An instance holds exactly one of the four views, chosen by the constructor used. Callers must
 * only call methods whose callback reports to that view, because the other view fields stay null.
 */
public class AssurePresenter implements AssureContract.Presenter {
    /**
     * Kept for building loaders and reading string resources when replies arrive.
     */
    private Context mContext;
    private LoaderManager mLoaderManager;
    /**
     * Receives results of getDepositOrderList.
     */
    private AssureContract.DLView mDLView;
    /**
     * Receives results of getDepositDetails.
     */
    private AssureContract.DDView mDDView;
    /**
     * Receives results of getAssureOrderList, getOfflineOrderList and getAssureOrderBadge.
     */
    private AssureContract.SLView mSLView;
    /**
     * Receives results of getAssureOrderDetails, doOfflineOrderFinish, getLogisticsInOrder and
     * doExtendDeliveryTime.
     */
    private AssureContract.SDView mSDView;

    /**
     * Shared by the public constructors; it leaves every view field null, and each caller then
     * sets one. The callback fields are already initialised by the time this body runs.
     */
    private AssurePresenter(Context context, LoaderManager loaderManager) {
        this.mContext = context;
        this.mLoaderManager = loaderManager;
    }

    AssurePresenter(Context context, LoaderManager loaderManager, AssureContract.DLView view) {
        this(context, loaderManager);
        this.mDLView = view;
    }

    AssurePresenter(Context context, LoaderManager loaderManager, AssureContract.DDView view) {
        this(context, loaderManager);
        this.mDDView = view;
    }

    AssurePresenter(Context context, LoaderManager loaderManager, AssureContract.SLView view) {
        this(context, loaderManager);
        this.mSLView = view;
    }

    AssurePresenter(Context context, LoaderManager loaderManager, AssureContract.SDView view) {
        this(context, loaderManager);
        this.mSDView = view;
    }

    @Override
    public void getDepositOrderList(Bundle bundle) {
        // Using the callback's identity hash as the loader id gives each request kind its own slot
        // in this LoaderManager. restartLoader drops any loader already in that slot and starts a
        // fresh one with the new bundle.
        mLoaderManager.restartLoader(loadDepositOrderListCallback.hashCode(), bundle, loadDepositOrderListCallback);
    }

    @Override
    public void getDepositDetails(Bundle bundle) {
        mLoaderManager.restartLoader(loadDepositOrderDetailsCallback.hashCode(), bundle, loadDepositOrderDetailsCallback);
    }

    @Override
    public void getAssureOrderBadge(Bundle bundle) {
        mLoaderManager.restartLoader(loadAssureBadgeCallback.hashCode(), bundle, loadAssureBadgeCallback);
    }

    @Override
    public void getAssureOrderList(Bundle bundle) {
        mLoaderManager.restartLoader(loadAssureListCallback.hashCode(), bundle, loadAssureListCallback);
    }

    @Override
    public void getOfflineOrderList(Bundle bundle) {
        // Its callback reports through the same success method as the assure list. The view can
        // only tell the two results apart by which request it made last.
        mLoaderManager.restartLoader(loadOfflineListCallback.hashCode(), bundle, loadOfflineListCallback);
    }

    @Override
    public void getAssureOrderDetails(Bundle bundle) {
        mLoaderManager.restartLoader(loadAssureDetailsCallback.hashCode(), bundle, loadAssureDetailsCallback);
    }

    @Override
    public void doOfflineOrderFinish(Bundle bundle) {
        mLoaderManager.restartLoader(loadOfflineFinishCallback.hashCode(), bundle, loadOfflineFinishCallback);
    }

    @Override
    public void getLogisticsInOrder(Bundle bundle) {
        mLoaderManager.restartLoader(loadLogisticsInOrderCallback.hashCode(), bundle, loadLogisticsInOrderCallback);
    }

    @Override
    public void doExtendDeliveryTime(String orderId, String time) {
        // Unlike the other requests, this one builds its own bundle from the two strings, under
        // the keys orderId and deliveryTime.
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("deliveryTime", time);
        mLoaderManager.restartLoader(extendDeliveryTimeCallback.hashCode(), bundle, extendDeliveryTimeCallback);
    }

    /**
     * Plain LoaderCallbacks, not YBLoaderCallbacks, so it has to supply its own empty
     * onLoaderReset.
     */
    private LoaderManager.LoaderCallbacks<String> loadDepositOrderListCallback =
            new LoaderManager.LoaderCallbacks<String>() {
                @NonNull
                @Override
                public Loader<String> onCreateLoader(int i, Bundle bundle) {
                    return new DepositListLoader(mContext, bundle);
                }

                @Override
                public void onLoadFinished(@NonNull Loader<String> loader, String data) {
                    // Empty or null data shows a fixed message. Malformed JSON or a null bean
                    // shows the same message.
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            MyBuyAndSellBean myBuyAndSellList = new Gson().fromJson(data, MyBuyAndSellBean.class);
                            // Only code 10000 counts as success. The result list goes to the view
                            // as parsed and can be null if the reply had no resultList.
                            if (myBuyAndSellList.code == 10000) {
                                List<MyBuyAndSellBean.ResultListBean> resultList = myBuyAndSellList.resultList;
                                mDLView.showDepositOrderListSuccess(resultList);
                            } else {
                                // The server's message is shown as is, even if the reply left it
                                // null.
                                mDLView.showError(myBuyAndSellList.message);
                            }
                        } catch (Exception e) {
                            mDLView.showError("获取订单数据异常，请稍后再试");
                        }
                    } else {
                        mDLView.showError("获取订单数据异常，请稍后再试");
                    }
                }

                // The presenter keeps no reference to loaded data, so there is nothing to clear
                // when the loader resets.
                @Override
                public void onLoaderReset(@NonNull Loader<String> loader) {

                }
            };

    private LoaderManager.LoaderCallbacks<String> loadDepositOrderDetailsCallback =
            new LoaderManager.LoaderCallbacks<String>() {
                @NonNull
                @Override
                public Loader<String> onCreateLoader(int i, Bundle bundle) {
                    return new DepositDetailsLoader(mContext, bundle);
                }

                @Override
                public void onLoadFinished(@NonNull Loader<String> loader, String data) {
                    // Follows the same pattern as the deposit list callback, but both of its
                    // fallback cases show a different fixed text.
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            OrderDetailBean bean = new Gson().fromJson(data, OrderDetailBean.class);
                            if (bean.code == 10000) {
                                // Only resultObject is forwarded; the rest of the parsed bean is
                                // dropped.
                                mDDView.showDepositOrderDetailsSuccess(bean.resultObject);
                            } else {
                                mDDView.showError(bean.message);
                            }
                        } catch (Exception e) {
                            mDDView.showError("网络请求异常，请稍后再试");
                        }
                    } else {
                        mDDView.showError("网络请求异常，请稍后再试");
                    }
                }

                @Override
                public void onLoaderReset(@NonNull Loader<String> loader) {

                }
            };

    /**
     * From here on, each callback starts from a default error text and returns early on success.
     * All failure paths then end in a single showError call.
     */
    private YBLoaderCallbacks<String> loadAssureListCallback = new YBLoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new AssureOrdersListLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String data) {
            // Read from resources each time a reply arrives. It stays as the message when data is
            // empty or parsing throws.
            String errorMsg = mContext.getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(data)) {
                try {
                    MyBuyAndSellBean myOrder = new Gson().fromJson(data, MyBuyAndSellBean.class);
                    // A reply that parses but lacks a code field fails this test, since Gson
                    // leaves the int at 0.
                    if (10000 == myOrder.code) {
                        mSLView.showAssureOrderListSuccess(myOrder.resultList);
                        // This return is what keeps the shared showError below from also running
                        // after a success.
                        return;
                    }
                    // This is reached only for a parsed reply with a code other than 10000. An
                    // exception skips it, so the default text survives.
                    errorMsg = myOrder.message;
                } catch (Exception ignored) {
                }
            }
            mSLView.showError(errorMsg);
        }
    };

    /**
     * Same handling as the assure list callback, except that it builds an OfflineOrdersListLoader.
     */
    private YBLoaderCallbacks<String> loadOfflineListCallback = new YBLoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new OfflineOrdersListLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String data) {
            String errorMsg = mContext.getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(data)) {
                try {
                    MyBuyAndSellBean myOrder = new Gson().fromJson(data, MyBuyAndSellBean.class);
                    if (10000 == myOrder.code) {
                        mSLView.showAssureOrderListSuccess(myOrder.resultList);
                        return;
                    }
                    errorMsg = myOrder.message;
                } catch (Exception ignored) {
                }
            }
            mSLView.showError(errorMsg);
        }
    };

    /**
     * Failures here are silent: an empty reply, a parse error or a non-success code reach the view
     * as nothing at all.
     */
    private YBLoaderCallbacks<String> loadAssureBadgeCallback = new YBLoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new MyOrderBadgeNumLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String data) {
            if (!TextUtils.isEmpty(data)) {
                try {
                    MyOrderBadgeNumBean order = new Gson().fromJson(data, MyOrderBadgeNumBean.class);
                    if (10000 == order.code) {
                        // This reads the result through a getter, whereas the other beans expose
                        // resultObject as a field.
                        mSLView.showOrderBadgeNumSuccess(order.getResultObject());
                    }
                } catch (Exception ignored) {
                }
            }
        }
    };

    /**
     * Parses into the same bean type as the deposit details callback but reports to mSDView and
     * uses the resource default text.
     */
    private YBLoaderCallbacks<String> loadAssureDetailsCallback = new YBLoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new OrderDetailLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String data) {
            String errorMsg = mContext.getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(data)) {
                try {
                    OrderDetailBean orders = new Gson().fromJson(data, OrderDetailBean.class);
                    if (10000 == orders.code) {
                        mSDView.showAssureOrderDetailsSuccess(orders.resultObject);
                        return;
                    }
                    errorMsg = orders.message;
                } catch (Exception ignored) {
                }
            }
            mSDView.showError(errorMsg);
        }
    };

    private YBLoaderCallbacks<String> loadOfflineFinishCallback = new YBLoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // The finish request runs through UpdateDealStateLoader, so its bundle is whatever
            // doOfflineOrderFinish received.
            return new UpdateDealStateLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String data) {
            String errorMsg = mContext.getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(data)) {
                try {
                    ReleaseReturnBean bean = new Gson().fromJson(data, ReleaseReturnBean.class);
                    if (10000 == bean.code) {
                        // Success carries no payload; only the fact that code was 10000 is passed
                        // on.
                        mSDView.showOfflineOrderFinishResult();
                        return;
                    }
                    errorMsg = bean.message;
                } catch (Exception ignored) {
                }
            }
            mSDView.showError(errorMsg);
        }
    };

    /**
     * Success hands the bean's resultObject to showLogisticsInfoSuccess. Other outcomes follow the
     * shared error path.
     */
    private YBLoaderCallbacks<String> loadLogisticsInOrderCallback = new YBLoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new LogisticsInOrderLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String data) {
            String errorMsg = mContext.getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(data)) {
                try {
                    LogisticsInOrderBean bean = new Gson().fromJson(data, LogisticsInOrderBean.class);
                    if (10000 == bean.code) {
                        mSDView.showLogisticsInfoSuccess(bean.resultObject);
                        return;
                    }
                    errorMsg = bean.message;
                } catch (Exception ignored) {
                }
            }
            mSDView.showError(errorMsg);
        }
    };

    private YBLoaderCallbacks<String> extendDeliveryTimeCallback = new YBLoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new ExtendOrderTimeLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String data) {
            String errorMsg = mContext.getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(data)) {
                try {
                    // Only code and message are needed, so the reply is read as BaseBean.
                    BaseBean bean = new Gson().fromJson(data, BaseBean.class);
                    if (bean.code == 10000) {
                        // The fixed tag extend lets the view tell this success apart from other
                        // actions reported through showExecuteSuccess.
                        mSDView.showExecuteSuccess("extend", "延长最晚发货时间成功");
                        return;
                    }
                    errorMsg = bean.message;
                } catch (Exception ignored) {
                }
            }
            mSDView.showError(errorMsg);
        }
    };
}
