/*
 * Inflates the dialog_bond layout into a centered, cancelable dialog that shows a text message and
 * forwards submit-button taps to one registered listener. Builder must run first, because it
 * assigns the lateinit views and dialog that setContent and disimiss use. The listener must be
 * registered before a tap reaches the button.
 */
package com.norvetra.app.norvetra.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.norvetra.app.R
import com.norvetra.app.utils.AutoUtils

class BondDialog(var mContext: Context) {
    private lateinit var tvContent: TextView
    private lateinit var btnSubmit: Button
   private lateinit var mListener: OnDetailsClickListener
    private lateinit var dialog: Dialog

    fun Builder(): BondDialog {
        var builder = LayoutInflater.from(mContext)
        var view = builder.inflate(R.layout.dialog_bond, null)
        AutoUtils.auto(view)
        //初始化视图
        tvContent = view.findViewById(R.id.tv_content)
        btnSubmit = view.findViewById(R.id.btn_submit)
        dialog = Dialog(mContext)
        dialog.setContentView(view)
        dialog.setCancelable(true)
        val window = dialog.window
        window?.setGravity(Gravity.CENTER)
        window?.setBackgroundDrawableResource(R.drawable.btn_shape)
        val lp = window?.attributes
        lp?.x = 0
        lp?.y = 0
        // Writing the attributes back to the window applies the zero x and y offsets.
        if (lp != null) window?.attributes = lp
        // The dialog is shown inside Builder, so setContent called afterward changes text that is
        // already visible.
        dialog.show()
        btnSubmit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                 mListener.onDetailsClickListener()
            }

        })

        return this
    }


    fun setContent(content: String): BondDialog {
        tvContent.text = content
        return this
    }

    fun disimiss(): BondDialog {
        // Dismissal happens only while the dialog is showing.
        if (dialog.isShowing) {
            dialog.dismiss()
        }
        return this
    }

    fun setOnDetailsClickListener(listener: BondDialog.OnDetailsClickListener) {
        // Only one listener is kept, and each call replaces the previous one.
        mListener = listener
    }
    interface OnDetailsClickListener {
        fun onDetailsClickListener()
    }
}
