package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

/**
 * @类  介:用户状态bean
 */
public class UserStatusBean extends BaseBean {


	/**
	 * resultObject : {"flashSell":"正常发布商品","totalSell":"商品仓","totalBuy":"我的求购","flashBuy":"正常发出求购","hintMsg":"商品仓最多可发布0种商品","isHide":"0","userType":"1","upgradeFlag":"1","totalAtt":"我的关注","raCount":"0","rbCount":"0","rattCount":"0"}
	 */

	public ResultObjectBean resultObject;


	public static class ResultObjectBean {
		/**
		 * flashSell : 正常发布商品
		 * totalSell : 商品仓
		 * totalBuy : 我的求购
		 * flashBuy : 正常发出求购
		 * hintMsg : 商品仓最多可发布0种商品
		 * isHide : 0
		 * userType : 1
		 * upgradeFlag : 1
		 * totalAtt : 我的关注
		 * raCount : 0
		 * rbCount : 0
		 * rattCount : 0
		 */

		public String flashSell;
		public String totalSell;
		public String totalBuy;
		public String flashBuy;
		public String hintMsg;
		/**
		 * isHide and upgradeFlag are "0"/"1" strings, so compare them with equals, not as
		 * booleans.
		 */
		public String isHide;
		public String userType;
		public String upgradeFlag;
		public String totalAtt;
		/**
		 * The counts are strings such as "0" and must be parsed before comparing them with
		 * numbers.
		 */
		public String raCount;
		public String rbCount;
		public String rattCount;
	}

}
