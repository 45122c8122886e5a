/*
 * A dialog action listener that ignores every action click and its message.
 */
package com.norvetra.app.norvetra.activity

import com.norvetra.app.module.options.DialogOptions

object GoodsDetailActionClickListener : DialogOptions.OnActionClickListener {

    override fun onActionClick(action: String?, msg: String?) {}
}
