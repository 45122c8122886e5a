/*
 * Holds a home-page list of title and URL pairs, one ResultListBean per entry, plus the response's
 * param and name.
 */
package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

/**
 * @类  介:首页的易辰活动数据bean
 */
public class YiChenHuDongDataBean extends BaseBean {

	/**
	 * param : null
	 * name : 处理类
	 */

	public String param;
	public String name;
	public List<ResultListBean> resultList;

	public static class ResultListBean {
		public String title;
		public String url;
	}
}
