/*
 * Lists the sections of the personal page, each with a module key matching GridEnum.module, a
 * section title and a visibility flag. showModules joins the two enums into Item rows for
 * MeModuleAdapter.
 */
package com.norvetra.app.wode.me;

import com.norvetra.app.manager.SharePreManager;

import java.util.ArrayList;
import java.util.List;

public enum MeModuleEnum {

    ASSURE("assure", "我的订单", true),
    /**
     * Like SHARE_EVENT, this visibility is read from preferences only once, at class
     * initialization.
     */
    OFFLINE("offline", "当面交易", SharePreManager.getInstance().isShowOfflineDealWay()),

    MARKET("market", "我的帖子", true),

    AUCTION("auction", "拍卖", true),
    WALLET("wallet", "我的账户",true),
    ACCOUNT("account", "账户中心", false),

    MORE("more", "更多服务",true),

    ;

    public String module;
    public String title;
    public boolean isShow;


    MeModuleEnum(String module, String title, boolean isShow) {
        this.module = module;
        this.title = title;
        this.isShow = isShow;
    }

    public static List<MeModuleEnum> showModuleEnums() {
        MeModuleEnum[] mmes = values();
        List<MeModuleEnum> list = new ArrayList<>();
        for (MeModuleEnum mme : mmes) {
            if (mme.isShow) {
                list.add(mme);
            }
        }
        return list;
    }

    /**
     * Keeps a section only if it is visible and has at least one visible tile. ACCOUNT is hidden
     * outright, and a visible section whose tiles are all hidden is dropped as well.
     */
    public static List<Item> showModules()  {
        MeModuleEnum[] mmes = values();
        List<Item> list = new ArrayList<>();
        for (MeModuleEnum mme : mmes) {
            if (mme.isShow) {
                GridEnum[] ges = GridEnum.showGridEnums(mme.module);
                if (ges.length > 0) {
                    list.add(new Item(mme.title, ges));
                }
            }
        }
        return list;
    }

    public static class Item {
        public String title;
        public GridEnum[] gridEnums;

        public Item(String title, GridEnum[] gridEnums) {
            this.title = title;
            this.gridEnums = gridEnums;
        }
    }

}
