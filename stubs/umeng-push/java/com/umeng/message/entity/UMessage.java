// Stand-in for Umeng push (com.umeng.umsdk:push) entity.UMessage: a push message read from its JSON form
// ({"body":{"title":..., "text":..., "ticker":...}}; the fields are also read at the top level).
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    public String title;
    public String text;
    public String ticker;

    public UMessage(JSONObject json) {
        JSONObject body = json.optJSONObject("body");
        if (body == null) body = json;
        title = body.optString("title", null);
        text = body.optString("text", null);
        ticker = body.optString("ticker", null);
    }
}
