/*
 * App bar behavior that stops the app bar's own running scroll as soon as a nested pre-scroll
 * arrives. The context constructor builds an OverScroller and writes it by reflection into an
 * ancestor class's field named scroller, so the parent's animation runs on an instance this class
 * holds. onNestedPreScroll then aborts that animation before delegating to the parent.
 */
package com.norvetra.app.home.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

public class CustomBehavior extends AppBarLayout.Behavior {

    // 注入到父类中的 OverScroller，用于中止惯性滑动
    private OverScroller mScroller;

    /**
     * Leaves mScroller null, so nothing is injected and onNestedPreScroll never aborts anything.
     */
    public CustomBehavior() {

    }

    public CustomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        getParentScroller(context);
    }

    /**
     * 通过反射把父类的 scroller 替换为自己的实例
     */
    private void getParentScroller(Context context) {
        if (mScroller != null) {
            return;
        }
        mScroller = new OverScroller(context);
        try {
            // The walk starts from the runtime class, so a subclass of CustomBehavior would shift
            // the lookup up one level. Any failure is swallowed, which leaves mScroller set but
            // not wired into the parent.
            Field declaredField = getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("scroller");
            declaredField.setAccessible(true);
            declaredField.set(CustomBehavior.this, mScroller);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout,
                                  @NonNull AppBarLayout abl,
                                  @NonNull View target,
                                  int dx, int dy,
                                  @NonNull int[] consumed,
                                  int type) {
        // computeScrollOffset is true only while the animation is unfinished, so an idle scroller
        // is left alone.
        if (mScroller != null && mScroller.computeScrollOffset()) {
            mScroller.abortAnimation();
        }
        super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed, type);
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child,
                                @NonNull MotionEvent ev) {

        ev.getActionMasked();

        return super.onTouchEvent(parent, child, ev);
    }
}
