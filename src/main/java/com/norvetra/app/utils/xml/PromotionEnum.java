/*
 * Maps promotion status codes to the resources used to show them. Each constant holds a position
 * index, a title string resource, a short code, an icon and a selected-state icon resource, and a
 * text color resource. getPromotionByValue turns a code back into its constant by scanning
 * values(). The constants are shared singletons, so a setter call changes the constant for every
 * caller.
 */
package com.norvetra.app.utils.xml;

import com.norvetra.app.R;

public enum PromotionEnum {

	/**
	 * ALL and FINISHED use the same icon for both the normal and the selected state; the other
	 * constants have a separate selected icon.
	 */
	ALL(0, R.string.str_status_all, "ALL", R.mipmap.icon_state_whole, R.mipmap.icon_state_whole,R.color.garyMain),
	UNPAID(1, R.string.str_status_unpaid, "PW", R.mipmap.icon_state_tobepaid, R.mipmap.icon_state_tobepaid_ed, R.color.color_unpaid_text),
	PENDING(2, R.string.str_status_pending, "W", R.mipmap.icon_state_toexamine, R.mipmap.icon_state_toexamine_ed, R.color.color_pending_text),
	STAY_ONLINE(3, R.string.str_status_stay_online, "GW", R.mipmap.icon_state_stay_online, R.mipmap.icon_state_stay_online_ed, R.color.color_stay_online_text),
	ONGOING(4, R.string.str_status_ongoing, "Y", R.mipmap.icon_state_conduct, R.mipmap.icon_state_conduct_ed, R.color.color_ongoing_text),
	REJECTED(5, R.string.str_status_rejected, "B",  R.mipmap.icon_state_reject, R.mipmap.icon_state_reject_ed, R.color.color_rejected_text),
	FINISHED(6, R.string.str_status_finished, "N", R.mipmap.icon_state_end, R.mipmap.icon_state_end, R.color.color_finished_text);

	private int index;
	private int title;
	private String value;
	private int iconId;
	private int selectedIconId;
	private int textColor;

	/**
	 * Returns ALL for an empty string, the constant whose code is exactly equal (case-sensitive)
	 * for a known code, and null for anything else. A null argument throws NullPointerException at
	 * equals. For example, "GW" skips ALL, UNPAID and PENDING and returns STAY_ONLINE, while "gw"
	 * returns null.
	 */
	public static PromotionEnum getPromotionByValue(String promotion) {
		PromotionEnum promotion_result = null;
		if (promotion.equals("")) {
			promotion_result = ALL;
			return promotion_result;
		} else {
			// The codes ALL, PW, W, GW, Y, B and N are all distinct, so at most one constant can
			// match and the break changes no result.
			for (PromotionEnum promotionEnum : PromotionEnum.values()) {
				if (promotionEnum.getValue().equals(promotion)) {
					promotion_result = promotionEnum;
					break;
				}
			}
			return promotion_result;
		}
	}

	private PromotionEnum(int index, int title, String value, int iconId, int selectedIconId, int textColor) {
		this.index = index;
		this.title = title;
		this.value = value;
		this.iconId = iconId;
		this.selectedIconId = selectedIconId;
		this.textColor = textColor;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getTitle() {
		return title;
	}

	public void setTitle(int title) {
		this.title = title;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Changing a code here also changes which input getPromotionByValue will match for this
	 * constant.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public int getSelectedIconId() {
		return selectedIconId;
	}

	public void setSelectedIconId(int selectedIconId) {
		this.selectedIconId = selectedIconId;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}
}
