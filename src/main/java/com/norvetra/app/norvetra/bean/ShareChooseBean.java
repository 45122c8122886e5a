/*
 * Holds the data for a share prompt, all nested under resultObject: two hint titles, a colour name
 * for each, and a list of message entries.
 */
package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

/**
 * @类  介:是否分享3弹窗bean
 */

public class ShareChooseBean extends BaseBean {

	/**
	 * resultObject : {"commentList":[{"sort":1,"isVaild":0,"content":"不醉不归500元现金红包。","type":"1","id":1},{"sort":2,"isVaild":0,"content":"广发e招西安一采4000元现金红包","type":"1","id":2},{"sort":3,"isVaild":0,"content":"市场波动可能性小500元现多红包","type":"2","id":3},{"sort":4,"isVaild":0,"content":"年底交易旺季拿下一批现金红包","type":"2","id":4}],"hintTitleOne":"买现金红包，8万多元","hintTitleTwo":"卖现金红包，4000元","oneColor":"黄色","twoColorOne":"蓝色","twoColorTwo":"蓝色"}
	 */

	public ResultObjectBean resultObject;

	public static class ResultObjectBean {
		/**
		 * commentList : [{"sort":1,"isVaild":0,"content":"不醉不归500元现金红包。","type":"1","id":1},{"sort":2,"isVaild":0,"content":"广发e招西安一采4000元现金红包","type":"1","id":2},{"sort":3,"isVaild":0,"content":"市场波动可能性小500元现多红包","type":"2","id":3},{"sort":4,"isVaild":0,"content":"年底交易旺季拿下一批现金红包","type":"2","id":4}]
		 * hintTitleOne : 买现金红包，8万多元
		 * hintTitleTwo : 卖现金红包，4000元
		 * oneColor : 黄色
		 * twoColorOne : 蓝色
		 * twoColorTwo : 蓝色
		 */

		public String hintTitleOne;
		public String hintTitleTwo;
		public String oneColor;
		public String twoColorOne;
		public String twoColorTwo;
		/**
		 * In the sample, entries arrive with sort 1 to 4. Nothing here sorts the list, so callers
		 * that need display order must order it by sort.
		 */
		public List<CommentListBean> commentList;

		public static class CommentListBean {
			/**
			 * sort : 1
			 * isVaild : 0
			 * content : 不醉不归500元现金红包。
			 * type : 1
			 * id : 1
			 */

			public int sort;
			/**
			 * The sample sends isVaild and id as numbers, yet these fields are Strings, so compare
			 * them as text such as "0".
			 */
			public String isVaild;
			public String content;
			public String type;
			public String id;
		}
	}
}
