/*
 * Maps four trade kinds to a display title, a string code, an icon, a kind key and a future string
 * resource. Lookups by code fall back to BUY when nothing matches. isSell and isBuy group each
 * flash kind with its plain counterpart.
 */
package com.norvetra.app.utils;

import com.norvetra.app.R;

public enum BuySellTypeEnum {
    /**
     * The codes "1" to "4" are what every lookup below compares against; each flash kind shares
     * its future string with the plain kind.
     */
    BUY("求购", "1", R.drawable.ic_buy, "buy", R.string.str_goods_future_buy),
    SELL("出售", "2", R.drawable.ic_sell, "sell",R.string.str_goods_future_sell),
    FLASH_BUY("闪买", "3", R.drawable.ic_flash_buy, "flashBuy",R.string.str_goods_future_buy),
    FLASH_SELL("闪卖", "4", R.drawable.ic_flash_sell, "flashSell",R.string.str_goods_future_sell);

    private String title;
    private String value;
    private int iconId;
    private String kind;
    public int futureId;

    BuySellTypeEnum(String title, String value, int iconId, String kind,int futureId) {
        this.title = title;
        this.value = value;
        this.iconId = iconId;
        this.kind = kind;
        this.futureId = futureId;
    }

    public String getTitle() {
        return title;
    }


    public String getValue() {
        return value;
    }

   public int getIconId(){
       return iconId;
   }


    public String getKind(){
        return kind;
    }


    /**
     * 根据enum的value获取对应的图标，找不到时返回求购的图标
     */
    public static int getIconId(String type) {
        int iconId = BUY.iconId;

        for (BuySellTypeEnum tmpEnum : BuySellTypeEnum.values()) {
            // Calls equals on type, so type must not be null; an unknown code yields BUY's icon.
            if (type.equals(tmpEnum.getValue())) {
                iconId = tmpEnum.iconId;
                break;
            }
        }
        return iconId;
    }


    public static BuySellTypeEnum findOneByType(String type) {
        BuySellTypeEnum retEnum = BUY;

        for (BuySellTypeEnum tmpEnum : BuySellTypeEnum.values()) {
            // As with getIconId, an unmatched code returns BUY rather than null.
            if (type.equals(tmpEnum.getValue())) {
                retEnum = tmpEnum;
                break;
            }
        }
        return retEnum;
    }

    public static boolean isSell(String type){
        // Compares from the constant side, so a null type just gives false.
        return SELL.getValue().equals(type) || FLASH_SELL.getValue().equals(type);
    }

    public static boolean isBuy(String type){
        return BUY.getValue().equals(type) || FLASH_BUY.getValue().equals(type);
    }
}
