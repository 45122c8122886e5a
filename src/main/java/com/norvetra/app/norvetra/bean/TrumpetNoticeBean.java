/*
 * Holds two lists of advert entries from one response: noticeList for notice items and floatList
 * for floating items. Both entry types declare the same fields, but they are distinct classes, so
 * code that handles both must treat each type on its own.
 */
package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

/**
 * @类  介:置顶广告bean
 */
public class TrumpetNoticeBean extends BaseBean {


	/**
	 * resultObject : {"noticeList":[{"advtHrefUrl":"AndroidTest1","cindex":0,"advtName":"测试公告1","advtPicUrl":"","version":0,"startNum":0,"oid":"191645","endIndex":0,"skipPlace":"2"},{"advtHrefUrl":"AndroidTest2","cindex":0,"advtName":"测试公告2","advtPicUrl":"","version":0,"startNum":0,"oid":"191646","endIndex":0,"skipPlace":"2"}],"floatList":[{"advtHrefUrl":"","cindex":0,"advtName":"666666","advtPicUrl":"","version":0,"startNum":0,"oid":"191647","endIndex":0,"skipPlace":"1"}]}
	 * param : null
	 * name : 处理类
	 */

	public ResultObjectBean resultObject;
	public String param;
	public String name;


	public static class ResultObjectBean {
		/**
		 * advtHrefUrl : AndroidTest1
		 * cindex : 0
		 * advtName : 测试公告1
		 * advtPicUrl :
		 * version : 0
		 * startNum : 0
		 * oid : 191645
		 * endIndex : 0
		 * skipPlace : 2
		 */

		public List<NoticeListBean> noticeList;
		/**
		 * advtHrefUrl :
		 * cindex : 0
		 * advtName : 666666
		 * advtPicUrl :
		 * version : 0
		 * startNum : 0
		 * oid : 191647
		 * endIndex : 0
		 * skipPlace : 1
		 */

		public List<FloatListBean> floatList;

		/**
		 * In the sample, notice entries carry skipPlace "2" and a text advtHrefUrl, while the
		 * floating entry has skipPlace "1" and an empty advtHrefUrl.
		 */
		public static class NoticeListBean {
			public String advtHrefUrl;
			public int cindex;
			public String advtName;
			public String advtPicUrl;
			public int version;
			public int startNum;
			public String oid;
			public int endIndex;
			public String skipPlace;
		}

		public static class FloatListBean {
			public String advtHrefUrl;
			public int cindex;
			public String advtName;
			public String advtPicUrl;
			public int version;
			public int startNum;
			public String oid;
			public int endIndex;
			/**
			 * skipPlace is kept as a String, so compare it against "1" or "2" as text, not as
			 * numbers.
			 */
			public String skipPlace;
		}
	}
}
