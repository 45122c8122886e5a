// Stand-in for ColorTrackTabLayout (me.weyye.library.colortrackview.ColorTrackView): a tab title drawn in the origin colour, or the change colour while selected.
package me.weyye.library.colortrackview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class ColorTrackView extends TextView {

    private int textOriginColor;
    private int textChangeColor;

    public ColorTrackView(Context context, int textOriginColor, int textChangeColor) {
        super(context);
        this.textOriginColor = textOriginColor;
        this.textChangeColor = textChangeColor;
        setGravity(Gravity.CENTER);
        setSingleLine();
        applyColor();
    }

    public void setTextOriginColor(int color) {
        this.textOriginColor = color;
        applyColor();
    }

    public void setTextChangeColor(int color) {
        this.textChangeColor = color;
        applyColor();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        applyColor();
    }

    private void applyColor() {
        // The whole title takes one colour here; the library's view fills part of it by a scroll
        // progress.
        setTextColor(isSelected() ? textChangeColor : textOriginColor);
    }
}
