/*
 * Authentication review states keyed by short codes, with helpers that sort a raw status string
 * into editable, view-only and reshow groups. The groups overlap: REJECT is both writable and
 * reshown. INIT_YES ("IY") belongs to none of them.
 */
package com.norvetra.app.module.enumVal.auth;

import java.util.Arrays;

public enum AuthStatusEnum {
    NO("N", "未认证") // 未认证: 可以编辑
    , WAIT("W", "待审核") // 待审核: 只显示认证信息
    , REJECT("B", "已驳回") // 不通过: 重新显示已填写数据 可编辑
    , SUCCESS("Y", "已认证") // 已认证: 只显示认证信息
    , INIT_YES("IY", "初审通过待验资") // 初审通过待验资
    ;

    public String value;
    public String title;

    AuthStatusEnum (String value, String title) {
        this.value = value;
        this.title = title;
    }

    /**
     * 编辑状态
     * @param status : AuthStatusEnum.value
     */
    public static boolean isWritable (String status) {
        // Matching is exact; null or an unknown code returns false here and in both checks below.
        return NO.value.equals (status) || REJECT.value.equals (status);
    }

    /**
     * 不可编辑状态
     * @param status : AuthStatusEnum.value
     */
    public static boolean isOnlyView (String status) {
        return WAIT.value.equals (status) || SUCCESS.value.equals (status);
    }

    /**
     * 回显状态
     */
    public static boolean isReshow (String status) {
        // Wait, reject and success statuses all have earlier data to refill into the form.
        return Arrays.asList(WAIT.value, REJECT.value, SUCCESS.value).contains(status);
    }
}
