// Stand-in for ColorTrackTabLayout (me.weyye.library.colortrackview.ColorTrackTabLayout): a material TabLayout whose tabs are ColorTrackViews.
package me.weyye.library.colortrackview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.google.android.material.tabs.TabLayout;

public class ColorTrackTabLayout extends TabLayout {

    private int paddingLeft = -1;
    private int paddingRight = -1;

    public ColorTrackTabLayout(Context context) {
        super(context);
    }

    public ColorTrackTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorTrackTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        ColorStateList colors = getTabTextColors();
        int origin = colors != null ? colors.getDefaultColor() : Color.DKGRAY;
        int change = colors != null ? colors.getColorForState(SELECTED_STATE_SET, origin) : Color.BLACK;
        ColorTrackView title = new ColorTrackView(getContext(), origin, change);
        title.setText(tab.getText());
        tab.setCustomView(title);
        super.addTab(tab, position, setSelected);
        applyPadding(tab);
    }

    /** Horizontal padding of every tab, in pixels. */
    public void setTabPaddingLeftAndRight(int left, int right) {
        this.paddingLeft = left;
        this.paddingRight = right;
        for (int i = 0; i < getTabCount(); i++) applyPadding(getTabAt(i));
    }

    private void applyPadding(Tab tab) {
        if (tab == null || tab.view == null || paddingLeft < 0) return;
        ViewCompat.setPaddingRelative(tab.view, paddingLeft, tab.view.getPaddingTop(), paddingRight, tab.view.getPaddingBottom());
    }

    public ColorTrackView getColorTrackView(int position) {
        Tab tab = getTabAt(position);
        return tab == null ? null : (ColorTrackView) tab.getCustomView();
    }
}
