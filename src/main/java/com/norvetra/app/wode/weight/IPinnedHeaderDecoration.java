/*
 * Contract for a decoration that exposes which adapter position is pinned as a header and the
 * rectangle it occupies.
 */
package com.norvetra.app.wode.weight;

import android.graphics.Rect;

public interface IPinnedHeaderDecoration {

    /**
     * 获取当前需要作为Pinned Header的position
     *
     * @return 当前的Pinned Header的position
     */
    int getPinnedHeaderPosition();


    Rect getPinnedHeaderRect();

}
