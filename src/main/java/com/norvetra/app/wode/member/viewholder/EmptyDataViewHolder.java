/*
 * ViewHolder for an empty-state row that caches the ImageView with id iv_message from the item
 * view.
 */
package com.norvetra.app.wode.member.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;

public class EmptyDataViewHolder extends RecyclerView.ViewHolder {
    public ImageView messageView;

    public EmptyDataViewHolder(View itemView) {
        super(itemView);
        messageView = (ImageView) itemView.findViewById(R.id.iv_message);
    }
}
