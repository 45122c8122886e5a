// Stand-in for the iFlytek MSC analytics collector (com.iflytek.sunflower.FlowerCollector): events are not sent anywhere.
package com.iflytek.sunflower;

import android.content.Context;

public class FlowerCollector {

    private FlowerCollector() {
    }

    /** Analytics only: the event is dropped. */
    public static void onEvent(Context context, String eventId) {
    }
}
