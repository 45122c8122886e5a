/*
 * Callback that hands the bean of a tapped index grid item to its listener.
 */
package com.norvetra.app.home.listener;

import com.norvetra.app.home.bean.IndexListBean;

public interface OnIndexGridItemClickListener {
   void onIndexItemClick(IndexListBean indexListBean);
}
