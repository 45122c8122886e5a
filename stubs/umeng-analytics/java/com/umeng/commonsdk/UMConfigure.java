// Stand-in for Umeng common (com.umeng.umsdk:common) UMConfigure: the served jar does not load under
// Robolectric (VerifyError, missing classes), and there is no analytics service here.
package com.umeng.commonsdk;

public class UMConfigure {
    private static volatile boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
