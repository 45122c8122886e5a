/*
 * RecyclerView adapter with one row per string in the given list, each inflated from
 * item_promotion_managment. Binding writes nothing into the row, so every row shows the layout's
 * default content.
 */
package com.norvetra.app.wode.adapter.promotion

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.norvetra.app.R

class Adapter_PromotionManager(mContext: Context, mDataList: List<String>) : RecyclerView.Adapter<Adapter_PromotionManager.ViewHolder>() {

    private var context: Context = mContext
    private var dataList: List<String> = mDataList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // With a null parent, the item root's layout_ attributes are not applied.
        val view = View.inflate(parent.getContext(), R.layout.item_promotion_managment, null)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

    }

    override fun getItemCount(): Int {
        return dataList.size
    }

     inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item)
}
