/*
 * Maps each bottom navigation tab of the home screen to its title, key string, radio-button id and
 * page Fragment. findIndexById turns a clicked button id back into the tab's ordinal.
 */
package com.norvetra.app.home;

import androidx.fragment.app.Fragment;

import com.norvetra.app.R;
import com.norvetra.app.home.view.HomeFragment;
import com.norvetra.app.module.market.HotCategoryFragment;
import com.norvetra.app.wode.WodeFragment;
import com.norvetra.app.norvetra.NewBuyAndSellFrgament2;

/**
 * 主页底部导航栏
 *
 */
public enum YBNavigationBarEnum {
    /**
     * Each constant builds its Fragment once, when the enum is first loaded, so every lookup of a
     * tab returns the same Fragment instance for the life of the process.
     */
    HOME("首页", "home", R.id.rb_norvetra, new HomeFragment()),
    HOT_CATEGORY("热品", "dynamic", R.id.rb_feilei, new HotCategoryFragment()),
    BUYSELL("买卖帖", "goods", R.id.rb_zixun, new NewBuyAndSellFrgament2()),
    ME("我的", "my", R.id.rb_wode, new WodeFragment());


    public int barId;

    public String title;

    public String value;

    public Fragment fragment;//fragment实例

    YBNavigationBarEnum(String title, String value, int bar_id, Fragment fragment) {
        barId = bar_id;
        this.value = value;
        this.title = title;
        this.fragment = fragment;
    }

    /**
     * find index by bar_id
     */
    public static int findIndexById(int bar_id) {
        // Starts at 0 so an id that matches no tab falls back to HOME. The loop has no break, so
        // if two tabs shared an id, the last one would win.
        int item = 0;
        for (YBNavigationBarEnum j : YBNavigationBarEnum.values()) {
            if (bar_id == j.barId) {
                item = j.ordinal();
            }
        }
        return item;
    }
}
