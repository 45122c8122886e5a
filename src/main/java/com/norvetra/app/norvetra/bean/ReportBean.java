package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

/**
 * @类  介:我的--我要举报数据bean
 */
public class ReportBean extends BaseBean {


	/**
	 * param : null
	 * name : 处理类
	 */

	public String param;
	public String name;
	public List<ResultListBean> resultList;

	/**
	 * Fields such as nickName, pubUserId, portrait, oid and content are not in the sample, so they
	 * stay null when the response omits them.
	 */
	public static class ResultListBean {
		/**
		 * color : 黄色
		 * isAnon : 0
		 * status : 1
		 * level : 0
		 * categoryName :
		 * goodsImgUrl :
		 * accusationResult : []
		 * unit : 元/吨
		 * type : 1
		 * dealCnt : 0.01
		 * plist : []
		 * name : 商品名称
		 * dealPrice : 0.00
		 * title : 标题
		 * dealWayName :
		 */

		public String color;
		public String isAnon;
		public String nickName;
		public String status;
		public String level;
		public String categoryName;
		public String pubUserId;
		public String goodsImgUrl;
		public String portrait;
		public String oid;
		public String unit;
		public String type;
		public String dealCnt;
		public String name;
		public String dealPrice;
		public String title;
		public List<?> accusationResult;
		public String content;
		public String dealWayName;
		/**
		 * plist is List<?>, so its elements have no declared type and callers must inspect or cast
		 * them.
		 */
		public List<?> plist;
	}
}
