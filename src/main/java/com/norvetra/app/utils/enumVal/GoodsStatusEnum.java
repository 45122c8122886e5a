/*
 * Pairs each goods status with a numeric string value, a display title and a short letter code.
 * The constructor sets all three public fields.
 */
package com.norvetra.app.utils.enumVal;

/**
 * 状态 -2:无效 -1:过期 0：售罄 1：有效 2：撤帖 3:锁定 4:删除
 */
// 货源
public enum GoodsStatusEnum {
	INVALID("-2", "无效","INVLD"), EXPIRED("-1", "过期","EPRD"), SELL_OUT("0", "售罄","SLOT"), VALID("1", "有效","VLD"),
	CANCEL("2", "撤帖","CNL"), LOCK("3", "锁定","LK"),DELETE("4", "删除","DLT");
	GoodsStatusEnum(String val, String title,String code) {
		this.value = val;
		this.title = title;
		this.code = code;
	}

	public String value = null;
	public String title = null;
	public String code =null;

}
