/*
 * View and presenter contract for a see-more goods screen: the presenter takes request parameters
 * in a Bundle, and the view receives parsed beans or an error message.
 */
package com.norvetra.app.norvetra.contract;

import android.os.Bundle;

import com.norvetra.app.norvetra.bean.DealSuccessBean;
import com.norvetra.app.norvetra.bean.SeeMoreGoodsBean;

public interface SeeMoreContract {
	interface View {
		void getMoreGoodsSuccess(SeeMoreGoodsBean seeMoreGoodsBean);
		void getDealMoreGoodsSuccess(DealSuccessBean dealSuccessBean);
		void getErrorData(String msg);
	}

	interface Presenter {
		void getMoreGoods(Bundle bundle);
		void getDealMoreGoods(Bundle bundle);
	}
}
