/*
 * Maps each goods state to its string code and display title, both held in public fields.
 */
package com.norvetra.app.utils.enumVal;

/**
 * 商品状态 1:现货 2:预卖/预买 3:现货&预买卖并存
 */
public enum GoodsStateEnum {
	STOCK("1","现货"),
	FUTURE("2","预卖/预买"),
	COEXIST("3","现货&预买卖并存");
	
	GoodsStateEnum(String val,String title){
	this.value=val;
	this.title=title;
	}
	public String value = null;
	public  String title = null;
}
