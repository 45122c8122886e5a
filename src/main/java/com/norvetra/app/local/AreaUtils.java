/*
 * Loads a province, city and area hierarchy from province.json in assets and keeps it in one
 * AreaBean for the process. The first getInstance call builds the single instance under
 * double-checked locking. Its constructor parses the JSON with Gson and flattens the tree into
 * three parallel lists. getAreaBean then hands every caller the same AreaBean, so the parse runs
 * once.
 */
package com.norvetra.app.local;

import com.google.gson.Gson;
import com.norvetra.app.MyApplication;
import com.norvetra.app.utils.GetJsonDataUtil;
import com.norvetra.app.norvetra.bean.JsonBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AreaUtils {
    private static volatile AreaUtils instance;

    private AreaBean mAreaBean;

    public static AreaUtils getInstance() {
        if (instance == null) {
            synchronized (AreaUtils.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building an instance and parsing the file.
                if (instance == null) {
                    instance = new AreaUtils();
                }
            }
        }
        return instance;
    }

    private AreaUtils() {
        mAreaBean = new AreaBean();
        initJsonData();
    }

    private void initJsonData() {//解析数据

        String JsonData = new GetJsonDataUtil().getJson(MyApplication.getInstance(),"province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         */
        mAreaBean.options1Items = jsonBean;
        // Each province appends one list of city names and one list of area lists, in the same
        // order as options1Items.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            List<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            List<List<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市
                List<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                //无地区数据时添加空字符串
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    // A city with a null or empty area list gets [""] instead of [], so every city
                    // keeps one entry in the third level.
                    City_AreaList.add("");
                }else {
                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCityList().get(c).getArea().get(d);

                        City_AreaList.add(AreaName);//添加该城市所有地区数据 
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            mAreaBean.options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            mAreaBean.options3Items.add(Province_AreaList);
        }
    }


    /**
     * Any exception is caught and printed, such as the one raised when optJSONObject returns null
     * for a non-object element. The beans parsed before it are returned, so the list can be empty
     * but is never null.
     */
    private ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return detail;
    }

    public AreaBean getAreaBean(){
        return mAreaBean;
    }

}
