package com.norvetra.app.norvetra.bean;

import java.util.List;

/**
 * @类  介:搜索求购
 */

public class SearchBuyShopBean {
	
	/**
	 * param : null
	 * resultList : [{"name":"三乙醇胺"},{"name":"三乙醇胺"}]
	 * name : 处理类
	 * code : 0
	 * message : 处理成功
	 */

	public String param;
	public String name;
	public int code;
	public String message;
	/**
	 * Entries may repeat; the sample shows the same name twice.
	 */
	public List<ResultListBean> resultList;

	public static class ResultListBean {
		/**
		 * name : 三乙醇胺
		 */

		public String name;
	}
}
