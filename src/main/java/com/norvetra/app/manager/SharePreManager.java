/*
 * Persists the app's settings and session values in one private SharedPreferences file, reached
 * through a lazily created singleton that keeps no state of its own. Every accessor calls
 * getPref(), which looks the file up through MyApplication.myApplication, so that application
 * instance must exist before the first call. Setters write one key each, some with commit() and
 * some with apply(); getters return a fixed default when a key is absent, and several key names
 * are shared by more than one method pair. Search words are kept either as a string set or as a
 * ';'-joined string under a key the caller picks, newest first. A few check methods read a stored
 * marker and update it, so calling them changes what the next call returns.
 */
package com.norvetra.app.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.norvetra.app.MyApplication;
import com.norvetra.app.chat.HxEaseuiHelper;
import com.norvetra.app.utils.Utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Single-file wrapper over the "sp_norvetra" preferences. commit() writes synchronously and its
 * boolean result is ignored here; apply() updates memory at once and writes to disk in the
 * background.
 */
public class SharePreManager {

	/**
	 * Name of the one file every accessor reads and writes; changing it would leave all values
	 * saved under the old name unreachable.
	 */
	private static final String sp_norvetra = "sp_norvetra";

	/**
	 * volatile so that the double-checked locking in getInstance never hands another thread a
	 * reference to a half-built instance.
	 */
	public static volatile SharePreManager sharePreManager;
	public static final String SIM_SERIAL_NUMBER = "simSerialNumber";
	public static final String VERSION_NAME = "versionName";
	public static final String WELCOME_START_PIC_URL = "welcomeStartPicUrl";

	private SharePreManager() {

	}

	/**
	 * The outer null check skips the lock once the instance exists; the inner check, made while
	 * holding the lock, stops two racing threads from each building one.
	 */
	public static SharePreManager getInstance() {
		if (null == sharePreManager) {
			synchronized (SharePreManager.class) {
				if (null == sharePreManager) {
					sharePreManager = new SharePreManager();
				}
			}
		}
		return sharePreManager;
	}

	/**
	 * Looked up on every call rather than cached in a field; the platform returns the same
	 * SharedPreferences object for a given name within the process, so repeated lookups share one
	 * in-memory copy.
	 */
	private SharedPreferences getPref() {
		return MyApplication.myApplication.getSharedPreferences(sp_norvetra,
				Context.MODE_PRIVATE);
	}

	public void setSimSerialNum(String simSerialNum) {
		// commit() blocks the calling thread until the value is on disk, unlike the apply()
		// setters further down.
		getPref().edit().putString(SIM_SERIAL_NUMBER, simSerialNum).commit();
	}

	public void setAppVersionName(String versionName) {
		getPref().edit().putString(VERSION_NAME, versionName).commit();
	}

	public void setStartWelcomePicUrl(String welcomePicUrl) {
		getPref().edit().putString(WELCOME_START_PIC_URL, welcomePicUrl).commit();
	}

	public void setUserId(String userId) {
		getPref().edit().putString("userId", userId).commit();
	}

	public void setUserToken(String userToken) {
		// Writes the same "userToken" key as setUsreToken, so either method overwrites the other's
		// value.
		getPref().edit().putString("userToken", userToken).commit();
	}

	public void setUserInvitedCode(String userInvitedCode) {
		getPref().edit().putString("inviteCode", userInvitedCode).commit();
	}

	public void setIsLogin(boolean isLogin) {
		getPref().edit().putBoolean("isLogin", isLogin).commit();
	}

	public void setUserNickName(String nickName) {
		getPref().edit().putString("nickname", nickName).commit();
	}

	public void setPortrait(String portrait) {
		getPref().edit().putString("portrait", portrait).commit();
	}

	public String getportrait() {
		return getPref().getString("portrait", "");
	}

	public void setFirstGuide(boolean isfrist) {
		getPref().edit().putBoolean("isFrist", isfrist).commit();
	}

	public boolean getIsFristGuide() {
		// The getter and setFirstGuide share the misspelled key "isFrist"; renaming it in one
		// place only would break the pair.
		return getPref().getBoolean("isFrist", false);
	}

	public void setIsFirstAd(boolean isFirstAd) {
		getPref().edit().putBoolean("firstAd", isFirstAd).commit();
	}

	public boolean getIsFristAd() {
		return getPref().getBoolean("firstAd", false);
	}

	public void setHxid(String hxId) {
		getPref().edit().putString("hxId", hxId).commit();
	}

	public String getHxid() {
		return getPref().getString("hxId", "");
	}

	public void setHxpwd(String hxPwd) {
		getPref().edit().putString("hxPwd", hxPwd).commit();
	}

	public String getHxpwd() {
		return getPref().getString("hxPwd", "");
	}

	public void setEnterAdTime(long enterAdTime) {
		getPref().edit().putLong("enterAdTime", enterAdTime).commit();
	}

	public long getEnterAdTime() {
		// Returns 0 when no time was ever saved.
		return getPref().getLong("enterAdTime", 0);
	}

	// 存局部搜索词
	public void setLeastSearchHistoryWord(String word) {
		// 复制一份，直接修改返回的Set不会被持久化
		Set<String> search_history_set = new HashSet<String>(getPref().getStringSet(
				"search_history_key", new HashSet<String>()));

		// A HashSet ignores a word that is already present and keeps no insertion order.
		search_history_set.add(word);

		// Same key as setListNewSearchHistoryWord, which saves with apply() where this one uses
		// commit().
		getPref().edit()
				.putStringSet("search_history_key", search_history_set).commit();
	}

	// 清局部搜索词
	public void clearSearchHistory() {
		// Both set-based history methods use this key, so afterwards getSearchHistorySet and
		// getNewSearchHistorySet both return null.
		getPref().edit().remove("search_history_key").commit();
	}

	public String getSimSerialNumber() {
		// Defaults to "0" rather than an empty string, like getAppVersionName.
		return getPref().getString(SIM_SERIAL_NUMBER, "0");
	}

	public String getAppVersionName() {
		return getPref().getString(VERSION_NAME, "0");
	}

	public String getStartWelcomePicUrl() {
		return getPref().getString(WELCOME_START_PIC_URL, "");
	}

	public String getUserId() {
		return getPref().getString("userId", "");
	}

	public String getAuthorizationToken() {
		String headValue = getPref().getString("AuthTokenHead", "");
		String codeValue = getPref().getString("AuthTokenCode", "");
		// Both parts must be present; for example head "h" and code "c" give "h c", while an empty
		// head or code gives "".
		if (Utils.isEmpty(headValue) || Utils.isEmpty(codeValue)) {
			return "";
		} else {
			return headValue + " " + codeValue;
		}
	}

	public String getAuthTokenHeadValue() {
		return getPref().getString("AuthTokenHead", "");
	}

	public String getAuthTokenCodeValue() {
		return getPref().getString("AuthTokenCode", "");
	}

	public void setAuthorizationToken(String headValue, String codeValue) {
		// Two separate edits applied one after the other; each apply() updates the in-memory copy
		// at once, and the values reach disk in the background.
		getPref().edit().putString("AuthTokenHead", headValue).apply();
		getPref().edit().putString("AuthTokenCode", codeValue).apply();
	}

	public String getUserToken() {
		return getPref().getString("userToken", "");
	}

	public String getUserNickName() {
		return getPref().getString("nickname", "");
	}

	public String getUserInvitedCode() {
		return getPref().getString("inviteCode", "");
	}

	public Set<String> getSearchHistorySet() {
		// Returns null, not an empty set, when nothing has been saved, so callers must check for
		// null.
		Set<String> search_history_set = getPref().getStringSet(
				"search_history_key", null);
		return search_history_set;
	}

	public void setListNewSearchHistoryWord(String word) {
		// 复制一份，直接修改返回的Set不会被持久化
		Set<String> search_history_set = new HashSet<String>(getPref().getStringSet(
				"search_history_key", new HashSet<String>()));

		search_history_set.add(word);

		getPref().edit()
				.putStringSet("search_history_key", search_history_set).apply();
	}

	public Set<String> getNewSearchHistorySet() {
		return getPref().getStringSet("search_history_key", null);
	}

	// 清局部搜索词
	public void clearNewSearchHistory() {
		getPref().edit().remove("search_history_key").apply();
	}

	/**
	 * Separator for the joined search records; any separator inside a new word is stripped on
	 * save, so a later split yields whole words.
	 */
	private static final String SPLIT_COMMA = ";";
	/**
	 * Applied only when reading in getSearchRecordList; the stored string itself is not trimmed.
	 */
	private static final int SEARCH_RECORD_LEN = 30;// 限制为最新的30条搜索历史

	// 存储新的搜索词
	public void saveSearchRecord(String speKey, String speValue) {
		// replaceAll takes a regex, but ';' has no special meaning there, so the separator is
		// removed literally.
		if (!TextUtils.isEmpty(speValue) && speValue.contains(SPLIT_COMMA)) {
			speValue = speValue.replaceAll(SPLIT_COMMA, "");
		}
		StringBuilder lastSearchRecord = new StringBuilder();
		String finalSearchRecord = getPref().getString(speKey, "");
		if (finalSearchRecord != null && !TextUtils.isEmpty(finalSearchRecord)) {
			// speValue must not be null when a record already exists, because concat is called on
			// it and would throw a NullPointerException.
			String speHistory = speValue.concat(SPLIT_COMMA);
			// Prefixing the separator makes the match cover only whole entries: with stored
			// "ba;a;" and word "a", the text ";ba;a;" contains ";a;" only at the real "a" entry,
			// not inside "ba".
			if ((SPLIT_COMMA + finalSearchRecord).contains(SPLIT_COMMA + speHistory))// 存在重复数据
			{
				// Removes the earlier copy of the word; for example ";b;a;" becomes ";b;", and
				// substring(1) leaves "b;".
				finalSearchRecord = (SPLIT_COMMA + finalSearchRecord).replace(SPLIT_COMMA + speHistory, SPLIT_COMMA).substring(1);
			}
			// The new word goes first, so saving "a" over "b;a;" stores "a;b;", newest first.
			lastSearchRecord.append(speHistory);
			lastSearchRecord.append(finalSearchRecord);
		} else {
			// First record for this key: saving "a" stores "a;".
			lastSearchRecord.append(speValue);
			lastSearchRecord.append(SPLIT_COMMA);
		}

		getPref().edit().putString(speKey, lastSearchRecord.toString())
				.apply();
	}

	// 获取client自主处理的搜索词列表
	public List<String> getSearchRecordList(String speKey) {
		List<String> searchList = null;
		String finalSearchRecord = getPref().getString(speKey, "");
		if (finalSearchRecord != null && finalSearchRecord.length() > 0) {
			// split drops the trailing empty piece, so "a;b;" gives [a, b]; Arrays.asList returns
			// a fixed-size list, and subList below is a view of it, so callers cannot add or
			// remove items. The method returns null when nothing is stored.
			searchList = Arrays.asList(finalSearchRecord.split(SPLIT_COMMA));
			// Since new words are stored first, a list of 35 entries returns its 30 newest.
			if (searchList != null && searchList.size() > SEARCH_RECORD_LEN)// 最多只保留30条搜索记录
			{
				searchList = searchList.subList(0, SEARCH_RECORD_LEN);
			}
		}
		return searchList;
	}

	public void clearSearchRecords(String speKey) {
		getPref().edit().remove(speKey).apply();
	}

	public void removeOneSearchRecord(String speKey, String speValue) {
		String finalSearchRecord = getPref().getString(speKey, "");
		// speValue must not be null, because concat is called on it before any check; nothing is
		// written when the word is absent.
		String tmpSerRecord = speValue.concat(SPLIT_COMMA);
		if (finalSearchRecord != null && !TextUtils.isEmpty(finalSearchRecord) && (SPLIT_COMMA + finalSearchRecord).contains(SPLIT_COMMA + tmpSerRecord)) {
			// Same whole-entry match as in saveSearchRecord: removing "b" from "a;b;c;" turns
			// ";a;b;c;" into ";a;c;", and substring(1) stores "a;c;".
			finalSearchRecord = (SPLIT_COMMA + finalSearchRecord).replace(SPLIT_COMMA + tmpSerRecord, SPLIT_COMMA).substring(1);
			getPref().edit().putString(speKey, finalSearchRecord)
					.apply();
		}
	}

	public boolean getUserIsLogin() {
		return getPref().getBoolean("isLogin", false);
	}

	public void setUid(String uid) {
		getPref().edit().putString("uid", uid).commit();
	}

	public String getUserUId() {
		return getPref().getString("uid", "");
	}

	public void setDeviceToken(String deviceToken) {
		getPref().edit().putString("deviceToken", deviceToken).commit();
	}

	public String getDeviceToken() {
		return getPref().getString("deviceToken", "");
	}

	public void setIsOauth(boolean isoauth) {
		getPref().edit().putBoolean("oauth", isoauth).commit();
	}

	public boolean getIsOauth() {
		return getPref().getBoolean("oauth", false);
	}

	public void setCanSell(boolean canSell) {
		getPref().edit().putBoolean("canSell", canSell).commit();
	}

	public boolean getCanSell() {
		return getPref().getBoolean("canSell", false);
	}

	public void setLoginTye(String loginTye) {
		getPref().edit().putString("loginType", loginTye).commit();
	}

	public String getLoginTye() {
		return getPref().getString("loginType", "");
	}

	public void setFirst(boolean first) {
		getPref().edit().putBoolean("first", first).commit();
	}

	public boolean getFirst(boolean first) {
		return getPref().getBoolean("first", false);
	}

	public void setIsBuy(boolean isBuy) {
		getPref().edit().putBoolean("isBuy", isBuy).commit();
	}

	public boolean isBug() {
		return getPref().getBoolean("isBuy", false);
	}

	public void setUsrephone(String phone) {
		getPref().edit().putString("phoneNum", phone).commit();
	}

	public String getUsrephone() {
		return getPref().getString("phoneNum", "");
	}

	public void setUsreToken(String token) {
		// Same "userToken" key as setUserToken and getUserToken.
		getPref().edit().putString("userToken", token).commit();
	}

	/************* 获取token值 *************************/
	public String getUsreToken() {
		return getPref().getString("userToken", "");
	}

	public void setQiNiuURL(String qiNiuURL) {
		getPref().edit().putString("qiNiuURL", qiNiuURL).commit();
	}

	public String getQiNiuURL() {
		return getPref().getString("qiNiuURL", "");
	}

	public void setQiNiuToken(String qiNiuToken) {
		getPref().edit().putString("qiNiuToken", qiNiuToken).commit();
	}

	public String getQiNiuToken() {
		return getPref().getString("qiNiuToken", "");
	}

	public void setQiNiuTokenValid() {
		// Stores when the token was saved, not when it expires; checkQiNiuTokenValid measures the
		// age from this value.
		getPref().edit().putLong("qiNiuTokenValid", System.currentTimeMillis()).apply();
	}

	public boolean checkQiNiuTokenValid() {
		long saveQiniuTokenTime = getPref().getLong("qiNiuTokenValid", 0);
		// Whole minutes since the save, by integer division: 54 min 59 s gives 54 and counts as
		// valid, 55 min does not; if nothing was ever saved the base is 0, so the age is huge and
		// the result is false.
		long interval = (System.currentTimeMillis() - saveQiniuTokenTime) / (1000 * 60);
		return interval < 55;
	}

	public void setInMainNum(int currentNum) {
		getPref().edit().putInt("inMainNum", currentNum).commit();
	}

	public int getInMainNum() {
		return getPref().getInt("inMainNum", 0);
	}

	public void setUserType(boolean isUserType) {
		// Uses the key "isUserType", separate from the "userType" string key of the String
		// overload below.
		getPref().edit().putBoolean("isUserType", isUserType).commit();
	}

	public boolean isUserType() {
		return getPref().getBoolean("isUserType", false);
	}


	/*********************** 三级分类服务器返回的数据 *********************/
	public void setFirstClassifySequenceData(String classifyData) {
		getPref().edit().putString("FirstClassifySequenceData", classifyData)
				.commit();
	}

	public String getFirstClassifySequenceData() {
		return getPref().getString("FirstClassifySequenceData", "");
	}

	public void setOtherClassifySequenceData(String classifyData) {
		getPref().edit().putString("OtherClassifySequenceData", classifyData)
				.commit();
	}

	public String getOtherClassifySequenceData() {
		return getPref().getString("OtherClassifySequenceData", "");
	}


	public void setReqToken(String reqToken) {
		getPref().edit().putString("reqToken", reqToken).commit();
	}

	public String getReqToken() {
		return getPref().getString("reqToken", "");
	}

	public void setBuyScreen(String ScreenItem) {
		getPref().edit().putString("BusinessScreen", ScreenItem).commit();
	}

	public String getBuyScreen() {
		return getPref().getString("BusinessScreen", "");
	}

	public void setSellScreen(String ScreenItem) {
		getPref().edit().putString("SellScreen", ScreenItem).commit();
	}

	public String getSellScreen() {
		return getPref().getString("SellScreen", "");
	}

	public void setMyBuyAndSellTime(String time) {
		getPref().edit().putString("MyBuyAndSellcreen", time).commit();
	}

	public String getMyBuyAndSellTime() {
		return getPref().getString("MyBuyAndSellcreen", "");
	}

	public void setAssureScreen(String ScreenItem) {
		getPref().edit().putString("AssureScreen", ScreenItem).commit();
	}

	public String getAssureScreen() {
		// Defaults to null, unlike most string getters here, so callers must check for null;
		// getOfflineScreen does the same.
		return getPref().getString("AssureScreen", null);
	}

	public void setFilterValue(String screenKey, String screenItem) {
		// The key comes from the caller and shares the file with every fixed key here, so a caller
		// passing for example "userId" would overwrite the login user id.
		getPref().edit().putString(screenKey, screenItem).apply();
	}

	public String getFilterValue(String screenKey) {
		return getPref().getString(screenKey, "");
	}

	public void setOfflineScreen(String ScreenItem) {
		getPref().edit().putString("OfflineScreen", ScreenItem).commit();
	}

	public String getOfflineScreen() {
		return getPref().getString("OfflineScreen", null);
	}


	// 存储交易使用身份证号
	public void setIdentityNum(String identityNum) {
		getPref().edit().putString("identityNum", identityNum).commit();
	}

	// 获取身份证号
	public String getIdentityNum() {
		return getPref().getString("identityNum", "");
	}

	public void setRealName(String realName) {
		getPref().edit().putString("realName", realName).commit();
	}

	public String getRealName() {
		return getPref().getString("realName", "");
	}

	// 存储发布商品是否需要审核
	public void setIsPublish(String isPublish) {
		getPref().edit().putString("isPublish", isPublish).commit();
	}

	// 是否发布商品需要审核
	public String getIsPublish() {
		return getPref().getString("isPublish", "");
	}

	// 存储交易商品是否需要审核
	public void setIsDeal(String isDeal) {
		getPref().edit().putString("isDeal", isDeal).commit();
	}

	// 是否交易商品需要审核
	public String getIsDeal() {
		return getPref().getString("isDeal", "");
	}

	// 存储是否是升级用户
	public void setIsUpgrade(String isUpgrade) {
		getPref().edit().putString("isUpgrade", isUpgrade).commit();
	}

	// 是否是升级用户
	public String getIsUpgrade() {
		return getPref().getString("isUpgrade", "");
	}

	public void clear() {
		// Removes every key in the file, not only the login values.
		getPref().edit().clear().apply();
	}

	public void clearLoginInfo() {
		// Wipes the whole file first, including guide flags, text size, search history and filter
		// values, then calls the helper's logoutHxSync.
		clear();

		//同步退出环信登录
		HxEaseuiHelper.getInstance().logoutHxSync();
	}

	/**
	 * 是否是开通店铺的用户
	 * **/
	public void setIsShop(String isOpenShop) {
		getPref().edit().putString("isShop", isOpenShop).commit();
	}

	public String getIsShop() {
		// Defaults to "N" when unset, not to an empty string.
		return getPref().getString("isShop", "N");
	}

	public void setUserType(String userType) {
		getPref().edit().putString("userType", userType).commit();
	}

	public String getUserType() {
		return getPref().getString("userType", "");
	}

	public interface KeyConst {
		String PREFS_KEY_POSTAGE = "pref_key_postage";

	}

	public void setConfigTextSize(float textSize) {
		getPref().edit().putFloat("config_text_size", textSize).commit();
	}

	public float getConfigTextSize() {
		// Returns 1.0f when no size has been saved.
		return getPref().getFloat("config_text_size", 1.0f);
	}

	public void setSearchLimit(String isLimit) {
		getPref().edit().putString("searchlimit", isLimit).commit();
	}

	public String getSearchLimit() {
		return getPref().getString("searchlimit", "");
	}

	public void setCatalogLimit(String isLimit) {
		getPref().edit().putString("cataloglimit", isLimit).commit();
	}

	public String getCatalogLimit() {
		return getPref().getString("cataloglimit", "");
	}

	public void setMarketLimit(String isLimit) {
		getPref().edit().putString("Marketlimit", isLimit).commit();
	}

	public String getMarketLimit() {
		return getPref().getString("Marketlimit", "");
	}

	public void setMarketDetailsLimit(String isLimit) {
		getPref().edit().putString("MarketDetails", isLimit).commit();
	}

	public String getMarketDetailsLimit() {
		return getPref().getString("MarketDetails", "");
	}

	public void setMarketPriceLimit(String isLimit) {
		getPref().edit().putString("MarketPrice", isLimit).commit();
	}

	public String getMarketPriceLimit() {
		return getPref().getString("MarketPrice", "");
	}

	public void setsBuyMoreLimit(String isLimit) {
		getPref().edit().putString("sBuyMore", isLimit).commit();
	}

	public String getsBuyMoreLimit() {
		return getPref().getString("sBuyMore", "");
	}

	public void setsBuyLimit(String isLimit) {
		getPref().edit().putString("sBuy", isLimit).commit();
	}

	public String getsBuyLimit() {
		return getPref().getString("sBuy", "");
	}

	public void setGoodsDetailLimit(String isLimit) {
		getPref().edit().putString("goodsDetail", isLimit).commit();
	}

	public String getGoodsDetailLimit() {
		return getPref().getString("goodsDetail", "");
	}

	public void setShopLimit(String isLimit) {
		getPref().edit().putString("Shop", isLimit).commit();
	}

	public String getShopLimit() {
		return getPref().getString("Shop", "");
	}

	public void setOrdersDetailLimit(String isLimit) {
		getPref().edit().putString("OrdersDetail", isLimit).commit();
	}

	public String getOrdersDetailLimit() {
		return getPref().getString("OrdersDetail", "");
	}

	public void setLimitBannerData(String bannerData) {
		getPref().edit().putString("LimitBannerData", bannerData).commit();
	}

	public String getLimitBannerData() {
		return getPref().getString("LimitBannerData", "");
	}

	public void setSbuyLoad(String isLoad) {
		getPref().edit().putString("isSbuyLoad", isLoad).commit();
	}

	public String getSbuyLoad() {
		return getPref().getString("isSbuyLoad", "");
	}

	public void setMarketLoad(String isLoad) {
		getPref().edit().putString("isMarketLoad", isLoad).commit();
	}

	public String getMarketLoad() {
		return getPref().getString("isMarketLoad", "");
	}

	public void setGoodsEditStatus(boolean isEdit) {
		getPref().edit().putBoolean("isEditGoods", isEdit).apply();
	}

	public boolean getGoodsEditStatus() {
		return getPref().getBoolean("isEditGoods", false);
	}

	/**
	 * 匹配数接口URL
	 */
	public void setMatchNumBaseUrl(String url) {
		getPref().edit().putString("matchNumUrl", url).apply();
	}

	public String getMatchNumBaseUrl() {
		return getPref().getString("matchNumUrl", "");
	}

	/**
	 * 记录进入后台的时间点
	 */
	public void saveInBackgroundTime() {
		getPref().edit().putLong("inBackgroundTime", System.currentTimeMillis()).commit();
	}

	public long getInBackgroundTime() {
		// Defaults to the current time, so an elapsed time worked out from an unset value comes
		// out near zero.
		return getPref().getLong("inBackgroundTime", System.currentTimeMillis());
	}

	public String getAuctionUserId() {
		return getPref().getString("auctionUserId", "");
	}

	public void setAuctionUserId(String auctionUserId) {
		getPref().edit().putString("auctionUserId", auctionUserId).commit();
	}

	/**
	 * 竞价URL
	 */
	public void setAuctionBaseUrl(String url) {
		getPref().edit().putString("auctionUrl", url).apply();
	}

	public String getAuctionBaseUrl() {
		return getPref().getString("auctionUrl", "");
	}

	public void putString(String key, String value) {
		getPref().edit().putString(key, value).apply();
	}

	public String getString(String key) {
		return getPref().getString(key, "");
	}

	public void setMemberValidDay(String day) {
		getPref().edit().putString("memberValidDay", day).apply();
	}

	public String getMemberValidDay() {
		return getPref().getString("memberValidDay", "0");
	}

	public void setMemberExpireHintInfo(String msg){
		getPref().edit().putString("memberExpireHintInfo", msg).apply();
	}

	public String getMemberExpireHintInfo() {
		return getPref().getString("memberExpireHintInfo", "");
	}

	public void setMemberHintLastRemindDay(int day){
		getPref().edit().putInt("memberExpireLastDay", day).apply();
	}

	public int getMemberHintLastRemindDay() {
		// Unset reads as Integer.MIN_VALUE rather than 0.
		return getPref().getInt("memberExpireLastDay", Integer.MIN_VALUE);
	}

	public void setUserStatus(String status) {
		getPref().edit().putString("userStatus", status).apply();
	}

	public String getUserStatus() {
		return getPref().getString("userStatus", "1");
	}

	public void setWechatPayChannel(String wecahtPayChannel) {
		getPref().edit().putString("wxPay", wecahtPayChannel).apply();
	}

	public String getWechatPayChannel() {
		return getPref().getString("wxPay", "2");
	}

	public void setAlipayChannel(String alipayChannel) {
		getPref().edit().putString("zfbPay", alipayChannel).apply();
	}

	public String getAlipayChannel() {
		return getPref().getString("zfbPay", "2");
	}

	public void setSearchMarketSellBuyCostBean(String bean) {
		getPref().edit().putString("searchMarketSellBuyBean", bean).apply();
	}

	public String getSearchMarketSellBuyCostBean() {
		return getPref().getString("searchMarketSellBuyBean", "");
	}

	public boolean isCheckedOrderScanQRCodeHint() {
		String key = "isCheckOrderScanQRCode";
		// The first call returns false and stores true; every later call returns true, so the
		// result reflects the state before the call.
		boolean isChecked = getPref().getBoolean(key, false);
		if (!isChecked) {
			getPref().edit().putBoolean(key, true).apply();
		}
		return isChecked;
	}

	public boolean isShowOfflineDealWay() {
		// No named setter in this class writes this key; set, putString and setFilterValue are the
		// only ways here to store it.
		return "Y".equals(getPref().getString("keyOfflineDeal", ""));
	}

	public boolean isPostAuthWay() {
		return "AP".equals(getPref().getString("keyAuthWay", ""));
	}

	public boolean isUpdateChatSensitiveWord() {
		String key = "keyChatSensitiveWord";
		long lastTime = getLong(key);
		long currentTime = System.currentTimeMillis();
		// 24 * 60 * 60 * 1000 is 86,400,000 ms, which fits in an int. With no stored time,
		// lastTime is 0, so the first call returns true and stores the current time; after that it
		// returns true again only once a full day has passed.
		boolean isUpdate = currentTime - lastTime >= 24 * 60 * 60 * 1000;
		if (isUpdate) {
			setLong(key, currentTime);
		}
		return isUpdate;
	}

	public boolean isAuthedToChat() {
		return "Y".equals(get("keyChatUserAuth"));
	}

	public String getChatContentUploadWay() {
		return get("keyChatMsgWay");
	}

	public String getUserChatFunc() {
		return get("keyChatUserFunc");
	}

	public boolean isShowOrderVideoHint(boolean isDeliver) {
		// Deliver and receive hints each get their own key, so each can show once on the same day.
		String key = "orderVideo_" + (isDeliver ? "Deliver" : "Receive");
		String date = get(key);
		String currentDate = Utils.formatByMillisecond(System.currentTimeMillis(), "yyyyMMdd");
		// Dates are compared as yyyyMMdd strings, so the hint shows on the first call of each
		// calendar day and that day is stored at once.
		boolean isShow = TextUtils.isEmpty(date) || !currentDate.equals(date);
		if (isShow) {
			set(key, currentDate);
		}
		return isShow;
	}

	public void updateAuthType(String type) {
		set("keyAuthType", type);
	}

	public String getAuthType() {
		return get("keyAuthType");
	}

	public boolean isExecShareScreenshotEvent() {
		return "Y".equals(get("keyShareScreenshotEvent"));
	}

	public void setMainHotTabIconUrl(String iconUrl) {
		set("keyMainHotTabIconUrl", iconUrl);
	}

	public String getMainHotTabIconUrl() {
		return get("keyMainHotTabIconUrl");
	}

	public boolean isUpdateMainHotTabIconUrl(String iconUrl) {
		// An empty url returns false and stores nothing.
		if (Utils.isEmpty(iconUrl)) {
			return false;
		}
		// The last accepted url is checked against this separate key, not against
		// keyMainHotTabIconUrl, which setMainHotTabIconUrl can change on its own.
		String lastIconUrlKey = "keyMainHotTabIconUrlTmp";
		String lastIconUrl = get(lastIconUrlKey);
		if (Utils.isEmpty(lastIconUrl)) {
			setMainHotTabIconUrl(iconUrl);
			set(lastIconUrlKey, iconUrl);
			return true;
		}
		// An unchanged url returns false and writes nothing.
		if (lastIconUrl.equals(iconUrl)) {
			return false;
		}
		setMainHotTabIconUrl(iconUrl);
		set(lastIconUrlKey, iconUrl);
		return true;
	}

	// 刷新首页是否展示商城标志
	public void updateToShowMallFlag(boolean isShowMallFlag) {
		getPref().edit().putBoolean("keyShowMallFlag", isShowMallFlag).apply();
	}

	public boolean isShowMallFlag() {
		return getPref().getBoolean("keyShowMallFlag", false);
	}

	public void set(String key, String value) {
		// Same behaviour as putString and setFilterValue; get, getString and getFilterValue
		// likewise all read a string with an empty default.
		getPref().edit().putString(key, value).apply();
	}

	public String get(String key) {
		return getPref().getString(key, "");
	}

	public long getLong(String key) {
		// Returns 0 when unset, which isUpdateChatSensitiveWord treats as never updated.
		return getPref().getLong(key, 0);
	}

	public void setLong(String key, long value) {
		getPref().edit().putLong(key, value).apply();
	}

}
