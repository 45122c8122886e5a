package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

/**
 * @类  介:搜索内容列表返回bean
 */
public class SearchContentResultBean extends BaseBean{

	/**
	 * param : null
	 * name : 处理类
	 */

	public String param;
	public ResultObjectBean resultObject;
	public String name;

	public static class ResultObjectBean {
		/**
		 * pageCount : 1
		 * pageIndex : 1
		 * totalCount : 1
		 * pageSize : 10
		 */

		public int pageCount;
		/**
		 * The paging values are ints, so a missing one reads as 0, not null. The sample's
		 * pageIndex starts at 1.
		 */
		public int pageIndex;
		public int totalCount;
		public int pageSize;
		/**
		 * In the sample, totalCount 1 at pageSize 10 gives pageCount 1.
		 */
		public List<DataListBean> dataList;

		public static class DataListBean {
			/**
			 * categoryCode : 033
			 * categoryName : 蓖麻油
			 * color : 蓝色
			 * colorStr : #50b3f0
			 * conditionCode : 5
			 * conditionName : 优
			 * createTime : 2017-01-05 11:02:45
			 * dateStr : 11:02
			 * dealCnt : 10
			 * dealMin : 0.01
			 * dealPrice : 100000.00
			 * dealStatus : 0
			 * dealWay : 0
			 * dealWayName : 到厂
			 * desc :
			 * doUseridPortrait :
			 * doUsername :
			 * isAnon : 0
			 * isAnonB : 0
			 * isBusiness : 0
			 * isBusinessB : 0
			 * isHDW : 0
			 * isHDWB : 0
			 * isPersonal : 0
			 * isPersonalB : 0
			 * isYCW : 0
			 * isYCWB : 0
			 * level : 0
			 * levelB : 0
			 * name : 55
			 * ordersId : 0
			 * picCnt : 4
			 * picUrlList : []
			 * portraitB :
			 * pubUsernameB :
			 * title : 55
			 * type : 1
			 * typeName : 五
			 * unitCode : 008
			 * unitName : 元/吨
			 * userTag : ["1","web认证","Vip"]
			 * userTagB : []
			 * validDay : 0
			 * validTime : 永久
			 * validTimeStr : 时
			 * viewCnt : 0
			 */

			public String categoryCode;
			public String categoryName;
			public String color;
			/**
			 * colorStr holds a hex value such as #50b3f0, while color holds a color name.
			 */
			public String colorStr;
			public String conditionCode;
			public String conditionName;
			public String createTime;
			public String dateStr;
			public String dealCnt;
			public String dealMin;
			public String dealPrice;
			public String dealStatus;
			public String dealWay;
			public String dealWayName;
			public String desc;
			public String doUserid;
			public String doUseridPortrait;
			public String doUsername;
			public String isAnon;
			public String isAnonB;
			public String isBusiness;
			public String isBusinessB;
			public String isHDW;
			public String isHDWB;
			public String isPersonal;
			public String isPersonalB;
			public String isYCW;
			public String isYCWB;
			public String level;
			public String levelB;
			public String name;
			public String oid;
			public String ordersId;
			/**
			 * picCnt is the only int in an item. The sample has picCnt 4 with an empty picUrlList,
			 * so the count need not match the list.
			 */
			public int picCnt;
			public String picUrls;
			public String portrait;
			public String portraitB;
			public String pubUserid;
			public String pubUsername;
			public String pubUsernameB;
			public String title;
			public String type;
			public String typeName;
			public String unitCode;
			public String unitName;
			public String validDay;
			public String validTime;
			public String validTimeStr;
			public String viewCnt;
			public List<String> goodsTag;
			public List<String> userTag;
			public List<String> userTagB;
			/**
			 * picUrlList is untyped, and it is a different field from the single picUrls string.
			 */
			public List<?> picUrlList;
		}
	}
}
