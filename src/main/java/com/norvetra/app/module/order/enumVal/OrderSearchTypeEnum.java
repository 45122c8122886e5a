package com.norvetra.app.module.order.enumVal;

import android.text.TextUtils;

import com.norvetra.app.module.widget.pop.PWItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Order search types
 */
public enum OrderSearchTypeEnum {
    /**
     * search form type
     */
    GOODS_TITLE("GT", "\u5546\u54c1\u540d", 1, "\u8bf7\u8f93\u5165\u5546\u54c1\u540d\u79f0"),
    REG_PHONE("RP", "\u624b\u673a\u53f7", 2, "\u8bf7\u8f93\u5165\u4ea4\u6613\u4eba\u6ce8\u518c\u624b\u673a\u53f7"),
    LOGISTIC_NUM("LN", "\u5feb\u9012\u5355\u53f7", 3, "\u8bf7\u8f93\u5165\u6216\u626b\u63cf\u5feb\u9012\u5355\u53f7");

    public String value;
    public String title;
    public int searchType;
    public String hint;

    OrderSearchTypeEnum(String value, String title, int searchType, String hint) {
        this.value = value;
        this.title = title;
        this.searchType = searchType;
        this.hint = hint;
    }

    /**
     * convert enum to list
     *
     * @return popup items, one per search type
     */
    public static List<PWItemBean> convertToList() {
        // Items follow declaration order, so reordering the constants reorders the popup.
        OrderSearchTypeEnum[] otes = OrderSearchTypeEnum.values();
        List<PWItemBean> list = new ArrayList<PWItemBean>(otes.length);
        for (OrderSearchTypeEnum ote : otes) {
            list.add(new PWItemBean(0, 0, ote.title, ote.value));
        }
        return list;
    }

    /**
     * find the search type by its value
     *
     * @param searchValue type value
     * @return GOODS_TITLE for an empty value, the matching type, or null if none matches
     */
    public static OrderSearchTypeEnum findOne(String searchValue) {
        // A null or empty value falls back to GOODS_TITLE, but a non-empty value that matches no
        // type returns null, so callers must handle both outcomes.
        if (!TextUtils.isEmpty(searchValue)) {
            OrderSearchTypeEnum[] otes = OrderSearchTypeEnum.values();
            OrderSearchTypeEnum retainOne = null;
            for (OrderSearchTypeEnum ote : otes) {
                // The match is exact and case-sensitive on the short code, never on searchType.
                if (ote.value.equals(searchValue)) {
                    retainOne = ote;
                    break;
                }
            }
            return retainOne;
        }
        return GOODS_TITLE;
    }
}
