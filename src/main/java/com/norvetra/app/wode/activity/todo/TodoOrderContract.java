/*
 * Pairs the pending-order screen, which shows a parsed list, with a presenter that loads pages
 * from a Bundle.
 */
package com.norvetra.app.wode.activity.todo;

import android.os.Bundle;

import com.norvetra.app.base.BaseView;

public interface TodoOrderContract {

    interface View extends BaseView {
        void showTodoOrderList(TodoOrderListBean bean);
    }

    interface Presenter {
        void getTodoOrderList(Bundle bundle);
    }

}
