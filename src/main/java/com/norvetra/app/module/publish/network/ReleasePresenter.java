/*
 * Runs the publish screen's network requests through an Android LoaderManager and turns each JSON
 * reply into a View callback. Every public method restarts one loader with the caller's Bundle,
 * keyed by its callback's hash code. That callback creates the loader for the request and, when
 * the string reply arrives, parses it with Gson into a bean. Code 10000 sends the bean's result
 * object to a View success method, and the two commits also route code 20006 to the warning hint.
 * Anything else ends in showError.
 */
package com.norvetra.app.module.publish.network;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.fabu.bean.LatestMarketPriceBean;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.fabu.bean.ResidueNextBean;
import com.norvetra.app.fabu.bean.StickyTimeBean;
import com.norvetra.app.fabu.loader.LatestMarketPriceLoader;
import com.norvetra.app.fabu.loader.ReleaseSendLoader;
import com.norvetra.app.fabu.loader.ResidueNextLoader;
import com.norvetra.app.fabu.loader.SendPushLoader;
import com.norvetra.app.fabu.loader.StickyTimeLoader;
import com.norvetra.app.marketsituation.bean.AttentionReturnBean;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.wode.bean.ApplyforWithdrawalBean;
import com.norvetra.app.wode.bean.DealEditBean;
import com.norvetra.app.wode.loader.DealEditAlterLoader;
import com.norvetra.app.wode.loader.DealEditLoader;
import com.norvetra.app.wode.loader.ServiceFundLoader;
import com.norvetra.app.norvetra.bean.IsBindWxBean;
import com.norvetra.app.norvetra.loader.IsBindWxLoader;

public class ReleasePresenter implements ReleaseContract.Presenter {

    /**
     * Used both to construct every loader and to read the generic error text.
     */
    private Context mContext;
    private ReleaseContract.View mView;
    private LoaderManager mLoaderManager;//加载器管理者对象
    /**
     * All three arguments are stored as given and used by every callback, so the view must stay
     * usable for as long as a load can still finish.
     */
    public ReleasePresenter(Context context,LoaderManager loaderManager, ReleaseContract.View view) {
        mContext = context;
        mLoaderManager = loaderManager;
        mView = view;
    }

    /***
     * 绑定微信检测使用
     */
    private YBLoaderCallbacks<String> checkBindWxPublicCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new IsBindWxLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String dataStr) {
            // Starts as the generic data error text and is replaced by the server's message only
            // when the reply parses and its code is not 10000.
            String error = mContext.getString(R.string.str_data_error);
            // An empty or null reply skips parsing and shows the generic error.
            if (!TextUtils.isEmpty(dataStr)) {
                try {
                    Gson gson = new Gson();
                    // If the JSON is malformed, or decodes to null so that reading code throws,
                    // the catch below swallows it and the generic error is shown.
                    IsBindWxBean bindWx = gson.fromJson(dataStr, IsBindWxBean.class);
                    // Only code 10000 counts as success, and the return keeps the error call below
                    // from also running. An exception thrown inside the view's success method is
                    // caught by the same catch and followed by the generic error.
                    if (10000 == bindWx.code) {
                        mView.showBindWxPublicSuccess(bindWx.resultObject);
                        return;
                    }
                    // Any other code shows whatever message the server sent with it.
                    error = bindWx.message;
                } catch (Exception e) {
                }
            }
            mView.showError(error);
        }
    };

    /**
     * 加载可用优惠券
     */
    private YBLoaderCallbacks<String> loadResidueCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new ResidueNextLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String dataStr) {
            // Follows the same parse, success and error flow as the bind check above, with the
            // coupon bean in place of the bind bean.
            String error = mContext.getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(dataStr)) {
                try {
                    Gson gson = new Gson();
                    ResidueNextBean bean = gson.fromJson(dataStr, ResidueNextBean.class);
                    if (10000 == bean.code) {
                        mView.showResidueCouponSuccess(bean.resultObject);
                        return;
                    }
                    error = bean.message;
                } catch (Exception e) {
                }
            }
            mView.showError(error);
        }
    };

    /***
     * 加载服务费数据
     */
    private YBLoaderCallbacks<String> loadServiceFundCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new ServiceFundLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String dataStr) {
            // The service fee reply is decoded into a withdrawal bean type, but the flow is
            // unchanged.
            String error = mContext.getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(dataStr)) {
                try {
                    Gson gson = new Gson();
                    ApplyforWithdrawalBean bean = gson.fromJson(dataStr, ApplyforWithdrawalBean.class);
                    if (10000 == bean.code) {
                        mView.showServiceFundSuccess(bean.resultObject);
                        return;
                    }
                    error = bean.message;
                } catch (Exception e) {
                }
            }
            mView.showError(error);
        }
    };

    /***
     * 加载置顶优惠券
     */
    private YBLoaderCallbacks<String> checkTopCouponCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new StickyTimeLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String dataStr) {
            String error = mContext.getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(dataStr)) {
                try {
                    Gson gson = new Gson();
                    StickyTimeBean bean = gson.fromJson(dataStr, StickyTimeBean.class);
                    // This bean is read through getters instead of public fields, but the flow is
                    // otherwise identical.
                    if (10000 == bean.getCode()) {
                        mView.showTopCouponSuccess(bean.getResultObject());
                        return;
                    }
                    error = bean.getMessage();
                } catch (Exception e) {
                }
            }
            mView.showError(error);
        }
    };

    /**
     * 加载需要编辑的商品详情数据
     */
    private YBLoaderCallbacks<String> editGoodsDetailsCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new DealEditLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String dataStr) {
            // Parses the goods data for editing and hands its result object to the view for
            // filling the form.
            String error = mContext.getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(dataStr)) {
                try {
                    Gson gson = new Gson();
                    DealEditBean dealEditBean = gson.fromJson(dataStr, DealEditBean.class);
                    if (10000 == dealEditBean.code) {
                        mView.showEditGoodsDetailsSuccess(dealEditBean.resultObject);
                        return;
                    }
                    error = dealEditBean.message;
                } catch (Exception e) {
                }
            }
            mView.showError(error);
        }
    };

    /***
     * 发布上架商品
     */
    private YBLoaderCallbacks<String> commitNewGoodsCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new ReleaseSendLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String dataStr) {
            String error = mContext.getString(R.string.str_data_error);
            // Here the try also encloses the empty check, which changes nothing: an empty reply
            // still falls through to the generic error.
            try {
                if (!TextUtils.isEmpty(dataStr)) {
                    Gson gson = new Gson();
                    AttentionReturnBean bean = gson.fromJson(dataStr, AttentionReturnBean.class);
                    if (10000 == bean.code) {
                        mView.showCommitNewGoodsSuccess(bean.resultObject);
                        return;
                    } else if (20006 == bean.code) {//上传过程出现warn
                        mView.showCommitWarnHint(bean.code, dataStr);
                        return;
                    }
                    error = bean.message;
                }
            } catch (Exception e) {
            }
            mView.showError(error);
        }
    };

    /***
     * 编辑中商品用户重新提交上传
     */
    private YBLoaderCallbacks<String> commitEditGoodsCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new DealEditAlterLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String dataStr) {
            String error = mContext.getString(R.string.str_data_error);
            try {
                if (!TextUtils.isEmpty(dataStr)) {
                    Gson gson = new Gson();
                    ReleaseReturnBean bean = gson.fromJson(dataStr, ReleaseReturnBean.class);
                    if (10000 == bean.code) {
                        // The reply's result object is not passed on, so the view only learns that
                        // the edit was accepted.
                        mView.showCommitEditGoodsSuccess();
                        return;
                    } else if (20006 == bean.code) {//上传过程出现warn
                        // Takes the same warning route as the new-goods commit, again passing the
                        // unparsed reply.
                        mView.showCommitWarnHint(bean.code, dataStr);
                        return;
                    }
                    error = bean.message;
                }
            } catch (Exception e) {
            }
            mView.showError(error);
        }
    };

    /***
     * 推送刷新商品使用
     */
    private YBLoaderCallbacks<String> pushFlashGoodsCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new SendPushLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String dataStr) {
            String error = mContext.getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(dataStr)) {
                try {
                    Gson gson = new Gson();
                    ReleaseReturnBean releaseReturn = gson.fromJson(dataStr, ReleaseReturnBean.class);
                    if (10000 == releaseReturn.code) {
                        // Passes the response code as the int argument, so the view receives 10000
                        // here.
                        mView.showPushFlashGoodsSuccess(releaseReturn.code);
                        return;
                    }
                    error = releaseReturn.message;
                } catch (Exception e) {
                }
            }
            mView.showError(error);
        }
    };

    /***
     * 获取最新行情价格
     */
    private YBLoaderCallbacks<String> findLatestMarketPriceCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new LatestMarketPriceLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String dataStr) {
            String error = mContext.getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(dataStr)) {
                try {
                    Gson gson = new Gson();
                    LatestMarketPriceBean bean = gson.fromJson(dataStr, LatestMarketPriceBean.class);
                    if (10000 == bean.code) {
                        // On success the view gets the latest market price object; any other code
                        // shows the server message.
                        mView.showLatestMarketPriceSuccess(bean.resultObject);
                        return;
                    }
                    error = bean.message;
                } catch (Exception e) {
                }
            }
            mView.showError(error);
        }
    };

    @Override
    public void checkBindWxPublic(Bundle bundle) {
        // Uses the callback's hashCode as the loader id, so each request kind keeps one id within
        // this presenter. restartLoader abandons any earlier load under that id and starts a fresh
        // one with this bundle, so only the latest call's reply reaches the view.
        mLoaderManager.restartLoader(checkBindWxPublicCallback.hashCode(), bundle, checkBindWxPublicCallback);
    }

    @Override
    public void loadResidueCoupon() {
        Bundle bundle = new Bundle();
        // Unlike the other requests, this one builds its own arguments, and a fixed ctype of "2"
        // is the only parameter sent.
        bundle.putString("ctype", "2");
        mLoaderManager.restartLoader(loadResidueCallback.hashCode(), bundle, loadResidueCallback);
    }

    @Override
    public void loadServiceFund(Bundle bundle) {
        // Passes the caller's bundle straight to the loader, so the caller must supply every
        // parameter the request needs.
        mLoaderManager.restartLoader(loadServiceFundCallback.hashCode(), bundle, loadServiceFundCallback);
    }

    @Override
    public void checkTopCoupon(Bundle bundle) {
        mLoaderManager.restartLoader(checkTopCouponCallback.hashCode(), bundle, checkTopCouponCallback);
    }

    @Override
    public void editGoodsDetails(Bundle bundle) {
        mLoaderManager.restartLoader(editGoodsDetailsCallback.hashCode(), bundle, editGoodsDetailsCallback);
    }

    @Override
    public void commitNewGoods(Bundle bundle) {
        // Repeated taps restart the same loader id, so only the last submission's reply is
        // delivered to the view.
        mLoaderManager.restartLoader(commitNewGoodsCallback.hashCode(), bundle, commitNewGoodsCallback);
    }

    @Override
    public void commitEditGoods(Bundle bundle) {
        // Uses a different loader and callback from the new-goods commit, so both can be in flight
        // at once without replacing each other.
        mLoaderManager.restartLoader(commitEditGoodsCallback.hashCode(), bundle, commitEditGoodsCallback);
    }

    @Override
    public void pushFlashGoods(Bundle bundle) {
        mLoaderManager.restartLoader(pushFlashGoodsCallback.hashCode(), bundle, pushFlashGoodsCallback);
    }

    @Override
    public void getMarketPrice(Bundle args) {
        // Named getMarketPrice in the contract but driven by the latest-price callback, whose
        // loader receives these arguments unchanged.
        mLoaderManager.restartLoader(findLatestMarketPriceCallback.hashCode(), args, findLatestMarketPriceCallback);
    }

}
