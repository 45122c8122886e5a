// Stand-in for marqueen (com.gongwen.marqueen.SimpleMarqueeView): a ViewFlipper that scrolls up through its factory's views.
package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

public class SimpleMarqueeView<E> extends ViewFlipper {

    private static final int INTERVAL_MS = 3000;
    private static final int ANIM_MS = 500;

    private MarqueeFactory<? extends View, E> factory;

    public SimpleMarqueeView(Context context) {
        this(context, null);
    }

    /**
     * attrs reach only ViewFlipper: marquee attributes set in XML, such as interval or animations,
     * are not read in this stub, unlike the library's view.
     */
    public SimpleMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL_MS);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        anim.setDuration(ANIM_MS);
        return anim;
    }

    public void setMarqueeFactory(MarqueeFactory<? extends View, E> factory) {
        this.factory = factory;
        factory.attach(this);
        refresh();
    }

    /** Shows the factory's current views, from the first. */
    void refresh() {
        removeAllViews();
        if (factory == null) return;
        for (View view : factory.getMarqueeViews()) {
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            addView(view);
        }
    }
}
