package com.norvetra.app.marketsituation.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Title strip of the market categories; the market hall's strip is the plain {@link TitleAdapter}.
 */
public class MarketTitlesAdapter extends TitleAdapter {

    public MarketTitlesAdapter(Context context, ArrayList<String> titles) {
        super(context, titles);
    }
}
