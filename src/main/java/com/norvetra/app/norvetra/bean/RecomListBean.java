package com.norvetra.app.norvetra.bean;

/**
 * All fields are strings, so values such as dealPrice and dealCnt must be parsed by callers before
 * any arithmetic.
 */
public class RecomListBean {
	public String conditionName;	//质量状态名称
	public String picUrl;	//图片url
	public String dealPrice;	//交易价格
	public String dealCnt;	//交易数量
	public String unitName;	//单位名称
	public String chatCount;	//聊天发言数量
	public String color;	//颜色
	public String title;	//标题
	public String name;	//名称
	public String numType	;//数量邮编实物标识 N-数量标识 U-邮编  M-实物标识   N类型时为"~5000吨"
	public String type;	//商品类型 1-收购 2-供应 3-仓单 
	public String bondType;	//债券类型 
	public String oid;	//oid
	public String gradeType;	//等级 
	public String isRecommend;	//是否为推荐商品
	public String vtag;	//vip图标
	public String ytag;
	public String timeStr ;
}
