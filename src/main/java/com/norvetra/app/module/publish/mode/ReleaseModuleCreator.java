/*
 * Picks the release module for a stamp type. Buy types are checked first, then sell types, and
 * anything else returns null, so callers must handle null.
 */
package com.norvetra.app.module.publish.mode;

import com.norvetra.app.utils.Utils;

public class ReleaseModuleCreator {
    private ReleaseModuleCreator() {
    }

    public static ReleaseModule createModule(String stampType) {
        if (Utils.isBuyType(stampType)) {
            return new ReleaseBuyModule(stampType);
        }

        if (Utils.isSellType(stampType)) {
            return new ReleaseSellModule(stampType);
        }

        return null;
    }
}
