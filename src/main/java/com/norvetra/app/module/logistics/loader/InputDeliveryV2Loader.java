/*
 * Starts loading at once from the getInputDeliveryV2 endpoint, sending the stored user id and an
 * order id.
 */
package com.norvetra.app.module.logistics.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;

public class InputDeliveryV2Loader extends BaseLoader {


    public InputDeliveryV2Loader(Context context, Bundle bundle) {
        super(context, "/data/json/getInputDeliveryV2");
        content.put("userId", SharePreManager.getInstance().getUserId());
        // The bundle must be non-null; a missing orderId is sent as an empty string.
        content.put("orderId",bundle.getString("orderId",""));
        forceLoad();
    }

}
