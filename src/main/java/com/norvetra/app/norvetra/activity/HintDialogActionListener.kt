/*
 * A stateless dialog action listener that discards every action and message.
 */
package com.norvetra.app.norvetra.activity

import com.norvetra.app.module.options.DialogOptions

object HintDialogActionListener : DialogOptions.OnActionClickListener {
    override fun onActionClick(action: String, msg: String?) {}
}
