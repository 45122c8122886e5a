/*
 * Builds a loading indicator from a KProgressHUD that shows a transparent custom view and an
 * optional label on a transparent background. The static factories call private constructors,
 * which all lead to init, so each instance builds its HUD once. show and dismiss then act on that
 * one HUD. When no flag is passed, the HUD is not cancellable.
 */
package com.norvetra.app.module.loading;

import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.norvetra.app.R;
import com.norvetra.app.utils.Utils;

@SuppressWarnings("deprecation")
public class YBLoadingHud {

    private KProgressHUD mSubmitHud;

    public static YBLoadingHud create(Context context) {
        return new YBLoadingHud(context);
    }

    public static YBLoadingHud create(Context context, boolean isCancelable) {
        return new YBLoadingHud(context, isCancelable);
    }

    public static YBLoadingHud create(Context context, String tex, boolean isCancelable) {
        return new YBLoadingHud(context, tex, isCancelable);
    }

    public static YBLoadingHud create(Context context, int stringRes, boolean isCancelable) {
        // The resource id is turned into text here, so this factory reuses the string constructor
        // rather than needing its own path.
        return new YBLoadingHud(context, context.getString(stringRes), isCancelable);
    }

    private YBLoadingHud(Context context) {
        init(context, null, false);
    }

    private YBLoadingHud(Context context, boolean isCancelable) {
        init(context, null, isCancelable);
    }

    private YBLoadingHud(Context context, String tex, boolean isCancelable) {
        init(context, tex, isCancelable);
    }

    /**
     * When Utils.isEmpty reports the text as empty, including null, the label is set to an empty
     * string instead.
     */
    private void init(Context context, String tex, boolean isCancelable) {
        mSubmitHud = KProgressHUD.create(context)
                .setCustomView(new TransparentView(context))
                .setLabel(Utils.isEmpty(tex) ? "" : tex)
                .setBackgroundColor(context.getResources().getColor(R.color.transparent))
                .setCancellable(isCancelable);
    }

    public boolean isShowing() {
        return mSubmitHud != null && mSubmitHud.isShowing();
    }

    public void show() {
        if (mSubmitHud != null) {
            mSubmitHud.show();
        }
    }

    /**
     * Going through isShowing skips dismiss when the HUD was never shown or is already hidden.
     */
    public void dismiss() {
        if (isShowing()) {
            mSubmitHud.dismiss();
        }
    }
}
