// Stand-in for Umeng share (com.umeng.umsdk:share-core) Config: global switches.
package com.umeng.socialize;

public class Config {
    /** Whether to open the app store when the target client is missing (no effect here). */
    public static boolean isJumptoAppStore;
}
