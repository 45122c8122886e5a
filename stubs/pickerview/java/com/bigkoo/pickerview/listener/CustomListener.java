// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview): hands the caller's custom picker layout back to it.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
