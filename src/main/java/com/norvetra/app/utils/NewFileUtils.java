/*
 * Records search keywords with the time they were saved and reads them back newest first. Saving,
 * clearing and single removal go to HisUtils; reading takes MyBuySellUtils' map when filename is
 * "search_buysell" and HisUtils' map otherwise, then sorts the keys with ValueComparator.
 */
package com.norvetra.app.utils;

import android.content.Context;

import com.norvetra.app.wode.activity.buysell.MyBuySellUtils;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class NewFileUtils {

	/**
	 * 保存数据
	 * 
	 * @param context
	 * @param keywords
	 */
	public static void saveAllHistory(Context context, String keywords) {
		// The keyword itself is the key, so saving it again only refreshes its time and moves it
		// to the front instead of adding a duplicate.
		HisUtils.putLong(context, keywords, System.currentTimeMillis());
	}

	// 读取数据  将map里边内容按照时间从大到小排序
	public static String[] readAllHistory(Context context, String filename) {
		Map<String, Long> map = null;
		if ("search_buysell".equals(filename)) {
			map = MyBuySellUtils.getAll(context);
		} else {
			map = HisUtils.getAll(context);
		}
		if (map != null) {
			Map<String, Long> tempMap = new TreeMap<String, Long>(
					new ValueComparator(map));
			tempMap.putAll(map);
			String[] str = new String[0];

			// Returns only the keys, newest first: {"a"=5, "b"=9} gives ["b", "a"].
			return tempMap.keySet().toArray(str);
		} else {
			return null;
		}
	}

	// 清空文件
	public static void clearHistory(Context context) {
		// Only the HisUtils store is cleared; history read through MyBuySellUtils is untouched.
		HisUtils.clearHis(context);
	}

	// 删除单条
	public static void clearSingle(Context context, String name) {
		HisUtils.remove(context, name);
	}

	// 根据map的值排序
	static class ValueComparator implements Comparator<String> {
		Map<String, Long> base;

		public ValueComparator(Map<String, Long> base) {
			this.base = base;
		}

		// Note: this comparator orders by value, and by key when values are
		// equal.
		public int compare(String a, String b) {
			// A TreeMap treats a comparison result of 0 as the same key, so without the key
			// tie-break two keywords saved in the same millisecond would collapse into one.
			int c = base.get(b).compareTo(base.get(a));
			return c != 0 ? c : a.compareTo(b);
		}
	}

}
