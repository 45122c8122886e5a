package com.norvetra.app.norvetra.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Linear layout manager for a list that sits inside a scroll view and shows all its rows: with
 * wrap_content the RecyclerView is measured to the full height of its rows (auto-measure).
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
