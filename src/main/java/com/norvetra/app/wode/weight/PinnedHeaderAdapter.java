/*
 * Adapter base for pinned-header lists: subclasses mark which positions are pinned, and the header
 * is created and bound through the normal adapter methods unless these hooks are overridden.
 */
package com.norvetra.app.wode.weight;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class PinnedHeaderAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {


    /**
     * Returns true for each position whose row is drawn as a pinned header.
     */
    public abstract boolean isPinnedPosition(int position);


    /**
     * By default the pinned header uses the same view type and holder creation as ordinary rows.
     */
    public RecyclerView.ViewHolder onCreatePinnedViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent, viewType);
    }

    /**
     * 实现对Pinned Header赋值即可
     */
    public void onBindPinnedViewHolder(VH holder, int position) {
        onBindViewHolder(holder, position);
    }
}
