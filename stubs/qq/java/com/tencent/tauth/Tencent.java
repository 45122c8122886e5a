// Stand-in for the Tencent QQ open SDK (com.tencent.tauth.Tencent): only the privacy-consent switch the app sets.
package com.tencent.tauth;

public class Tencent {

    private static volatile boolean permissionGranted;

    private Tencent() {
    }

    /** Records that the user agreed to the privacy terms (the SDK may collect device data only after this). */
    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public static boolean isPermissionGranted() {
        return permissionGranted;
    }
}
