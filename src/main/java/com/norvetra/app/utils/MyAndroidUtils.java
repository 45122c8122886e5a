/*
 * Compares two times of day written as HH:mm.
 */
package com.norvetra.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyAndroidUtils {

    //比较两时间，是否相同，是否开始时间更, 格式 00:00
    public static boolean isDateOneBigger(String str1, String str2) {

        LogUtil.e("qc 比较的时间", "开始时间、、、、" + str1+".....结束时间。。。" + str2);
        // Both strings are parsed onto the same default date, so only hours and minutes decide:
        // "23:00" counts as later than "01:00".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date dt1 = null;
        Date dt2 = null;
        try {
            dt1 = sdf.parse(str1);
            dt2 = sdf.parse(str2);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        // Returns true when str1 is equal to or later than str2, and false when it is earlier or
        // either string fails to parse: "09:30" vs "09:30" gives true, "08:00" vs "09:00" gives
        // false.
        int i = dt1.compareTo(dt2);

        if (i == 0) {
            return true;
        } else if (i > 0) {
            return true;
        } else {
            return false;

        }

    }


}
