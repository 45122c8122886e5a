/*
 * Actions offered on one listed goods item. title is the shown label, and value is the code sent
 * as updateType or passed to the release screen; DETAILS and UNDONE carry an empty value.
 */
package com.norvetra.app.module.my.buysell;

public enum GoodsAction {

    DETAILS("查看详情", "details", ""), //查看详情
    EDIT("编辑", "edit", "E"),
    RENEW("重新发帖", "renew", "R"),
    ADD_RECOMMEND("加入推荐", "addRecommend", "add"),    //加入推荐
    REMOVE_RECOMMEND("移出推荐", "removeRecommend", "cancel"),    //移出推荐
    UNDO("撤帖", "undo", "1"),    //撤帖
    DELETE("删除", "delete", "2"),    //删除
    TOP("置顶", "top", "top"),    //置顶
    UNDONE("已撤帖", "undone", "");

    public String title;
    public String action;
    public String value;

    GoodsAction(String t, String a, String v) {
        title = t;
        action = a;
        value = v;
    }
}
