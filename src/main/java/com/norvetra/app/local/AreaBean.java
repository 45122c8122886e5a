package com.norvetra.app.local;

import com.norvetra.app.norvetra.bean.JsonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Province / city / area lists for a three-level picker, index-aligned: options2Items.get(i) and
 * options3Items.get(i) belong to province options1Items.get(i).
 */
public class AreaBean {

    public ArrayList<JsonBean> options1Items = new ArrayList<>();
    public ArrayList<List<String>> options2Items = new ArrayList<>();
    public ArrayList<List<List<String>>> options3Items = new ArrayList<>();
}
