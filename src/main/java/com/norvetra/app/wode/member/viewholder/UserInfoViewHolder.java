/*
 * ViewHolder that only wraps its item view and caches no child views.
 */
package com.norvetra.app.wode.member.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class UserInfoViewHolder extends RecyclerView.ViewHolder {
    public UserInfoViewHolder(View itemView) {
        super(itemView);
    }
}
