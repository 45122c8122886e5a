/*
 * Submits a new saved address for the current user, with every address field copied from the
 * bundle, and starts the load as soon as it is constructed.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * Description:新增常用地址
 */
public class AddNewAddressLoader extends BaseLoader {
    public AddNewAddressLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+ Constants.ADD_NEWADDRESS;
        content.put("userId", SharePreManager.getInstance().getUserId()); //用户id
        // Each bundle lookup falls back to an empty string, so all eight keys are sent even when
        // the caller leaves fields out.
        content.put("personName", bundle.getString("personName", "")); //联系人
        content.put("phoneNum",bundle.getString("phoneNum", "")); //联系人电话
        content.put("addressProvibce", bundle.getString("addressProvibce", "")); //省
        content.put("addressCity", bundle.getString("addressCity", "")); //市
        content.put("addressTown", bundle.getString("addressTown", "")); //区
        content.put("detailedAddress", bundle.getString("detailedAddress", "")); //详细地址
        // The default-address flag is forwarded as whatever string the caller put in the bundle;
        // nothing here converts or checks it.
        content.put("defaultAddress", bundle.getString("defaultAddress", "")); //默认地址
        // Comes after every put so the request is fully built when loading starts.
        forceLoad();
    }
}
