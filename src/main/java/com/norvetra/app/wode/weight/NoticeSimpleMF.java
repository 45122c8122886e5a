/*
 * MarqueeFactory that turns each CharSequence item into a TextView limited to one bold line and
 * ellipsized at the end, with AutoUtils applied to it.
 */
package com.norvetra.app.wode.weight;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.gongwen.marqueen.MarqueeFactory;
import com.norvetra.app.utils.AutoUtils;

import java.util.List;

public class NoticeSimpleMF<E extends CharSequence> extends MarqueeFactory<TextView, E> {
    public NoticeSimpleMF(Context mContext) {
        super(mContext);
    }

    @Override
    protected TextView generateMarqueeItemView(E data) {
        TextView mView = new TextView(mContext);
        AutoUtils.auto(mView);
        mView.setEllipsize(TextUtils.TruncateAt.END);
        mView.setMaxLines(1);
        mView.setText(data);
        // Fake bold draws heavier strokes through the paint, without needing a bold typeface.
        mView.getPaint().setFakeBoldText(true); //设置字体加粗
        return mView;
    }

    /**
     * Only delegates to the base class and adds no behaviour.
     */
    @Override
    public List<TextView> getMarqueeViews() {
        return super.getMarqueeViews();
    }
}
