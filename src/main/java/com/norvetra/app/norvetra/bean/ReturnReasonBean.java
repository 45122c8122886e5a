/*
 * Holds a list of refund request records, with the response's param and name. Each ResultListBean
 * carries the amount, reason text, status and image links for one request, keyed by id and
 * ordersId.
 */
package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

/**
 * @类  介:退货原因logbean
 */
public class ReturnReasonBean extends BaseBean {

	/**
	 * param : null
	 * name : 处理类
	 */

	public String param;
	public String name;
	public List<ResultListBean> resultList;

	public static class ResultListBean {
		/**
		 * cdesc :
		 * creason :
		 * createTime : 2016-12-22 20:42:31
		 * refundMoney : 1000.00
		 * type : 2
		 * refundDesc : kk
		 * status : 0
		 */

		public String cdesc;
		public String userId;
		public String creason;
		public String createTime;
		/**
		 * The amount arrives as text such as "1000.00", so parse it before doing arithmetic.
		 */
		public String refundMoney;
		public String ordersId;
		public String type;
		public String refundDesc;
		public String id;
		public String picUrl;
		public String status;
		public List<String> picUrlList;
	}
}
