// Part of the backend stand-in (see BackendServer): the buy/sell board, publishing and
// managing posts, market prices and follows, hot categories, the mall.
package com.norvetra.server;

import static com.norvetra.server.BackendServer.FAIL;
import static com.norvetra.server.BackendServer.NOT_LOGGED_IN;
import static com.norvetra.server.BackendServer.fail;
import static com.norvetra.server.BackendServer.ok;
import static com.norvetra.server.BackendServer.okList;
import static com.norvetra.server.BackendServer.okObject;
import static com.norvetra.server.BackendServer.route;
import static com.norvetra.server.Endpoints.map;
import static com.norvetra.server.Endpoints.or;
import static com.norvetra.server.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvetra.app.utils.Constants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class EndpointsTrade {

    private EndpointsTrade() {
    }

    static void register() {
        board();
        myPosts();
        publish();
        market();
        mall();
    }

    // ---- the buy/sell board ----

    private static void board() {
        route(Constants.GETSELLBUYCATEGORY, r -> {
            // The user's tabs are the codes he saved (saveSellBuyCategory), else 全部, each category and its first
            // sub-category; the board reads them as resultObject.categoryList[0], the tabs screen as resultList[0],
            // followed there by one group per category of the tabs he can still add.
            List<JsonObject> all = new ArrayList<>();
            List<String> codes = new ArrayList<>(List.of("all"));
            all.add(map("name", "全部", "code", "all", "tag", ""));
            for (JsonObject c : r.store.all("categories")) {
                all.add(map("name", s(c, "type"), "code", s(c, "tag"), "tag", s(c, "tag")));
                codes.add(s(c, "tag"));
            }
            for (JsonObject c : r.store.all("categories")) {
                for (com.google.gson.JsonElement e : c.getAsJsonArray("list")) {
                    all.add(map("name", s(e.getAsJsonObject(), "name"), "code", s(e.getAsJsonObject(), "code"), "tag", s(c, "tag")));
                }
                codes.add(s(c.getAsJsonArray("list").get(0).getAsJsonObject(), "code"));
            }
            String saved = s(r.store.obj("sellBuyCategorySort"), r.p("distId").isEmpty() ? "guest" : r.p("distId"));
            if (!saved.isEmpty()) codes = List.of(saved.split(","));
            JsonArray list = new JsonArray();
            for (String code : codes) for (JsonObject t : all) if (s(t, "code").equals(code)) list.add(t);
            JsonArray groups = new JsonArray();
            groups.add(map("list", list));
            for (JsonObject c : r.store.all("categories")) {
                JsonArray rest = new JsonArray();
                for (JsonObject t : all) if (s(t, "tag").equals(s(c, "tag")) && !list.contains(t)) rest.add(t);
                groups.add(map("type", s(c, "type"), "list", rest));
            }
            JsonArray categoryList = new JsonArray();
            categoryList.add(map("list", list));
            JsonObject o = okObject(map("categoryList", categoryList, "screenJson", ""));
            o.add("resultList", groups);
            return o;
        });
        route(Constants.NEWQUERYGOODS, r -> {
            String tag = categoryTag(r.store, r.p("cname"));
            if ("newQueryOrders".equals(r.p("dataType"))) { // 看成交: the finished deals, each with its ordersId
                List<JsonObject> deals = new ArrayList<>();
                for (JsonObject d : r.store.all("deals")) {
                    String dealTag = s(r.store.find("market", "code", s(d, "code")), "tag");
                    if ((tag != null && !tag.equals(dealTag)) || !(r.p("ptype").isEmpty() || r.p("ptype").equals(s(d, "type")))) continue;
                    JsonObject o = d.deepCopy();
                    o.addProperty("oid", s(d, "goodsId"));
                    o.addProperty("timeStr", s(d, "dealTime"));
                    o.addProperty("summary", s(d, "desc"));
                    deals.add(o);
                }
                return okObject(map("dataList", Store.page(deals, r.page(), r.pageSize())));
            }
            List<JsonObject> found = r.store.where("goods", g -> "1".equals(s(g, "status"))
                    && (tag == null || tag.equals(s(g, "cateTag")) || tag.equals(s(g, "categoryName")))
                    && (r.p("ptype").isEmpty() || r.p("ptype").equals(s(g, "type"))));
            // Recommended posts ("Z") first, then the newest.
            found.sort(Comparator.comparing((JsonObject g) -> "Z".equals(s(g, "isRecommend")) ? 0 : 1));
            return okObject(map("dataList", Store.page(found, r.page(), r.pageSize())));
        });
        route(Constants.BUYANDSELLHOMEBANNER, r -> okObject(map("advtList", banners(r.store, "sbuybanner"),
                "newsList", r.store.list("notices"), "cateDownList", new JsonArray())));
        // The board's auction tab: the auctions running now.
        route("/subject/json/getAuctionList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : r.store.all("hotAuctions")) {
                out.add(map("oid", s(a, "pid"), "title", s(a, "pname"), "dealPrice", s(a, "nowprice"), "timeStr", "现价：¥" + s(a, "nowprice")));
            }
            return okObject(map("dataList", Store.page(out, r.page(), r.pageSize())));
        });
    }

    /** The adverts of a place as banner entries (startNum: where a tap leads, as the adverts' skipPlace). */
    private static List<JsonObject> banners(Store store, String place) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : store.where("adverts", a -> place.equals(s(a, "putPlace")))) {
            out.add(map("oid", s(a, "oid"), "advtName", s(a, "advtTitle"), "advtPicUrl", s(a, "picUrl"), "advtHrefUrl", s(a, "hrefUrl"),
                    "startNum", BackendServer.num(s(a, "skipPlace"), 0), "skipPlace", ""));
        }
        return out;
    }

    /** The category tag a board tab stands for; null = every category. */
    private static String categoryTag(Store store, String tabName) {
        if (tabName.isEmpty() || "全部".equals(tabName)) return null;
        for (JsonObject c : store.all("categories")) if (tabName.equals(s(c, "type"))) return s(c, "tag");
        return tabName;
    }

    // ---- my posts ----

    private static void myPosts() {
        route(Constants.LISTGOODS, r -> {
            JsonObject u = r.user();
            if (u == null) return fail(NOT_LOGGED_IN, "请先登录");
            String type = r.p("type"), status = or(r.p("status"), "1"), key = r.p("sname");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : r.store.where("goods", g -> s(g, "userId").equals(s(u, "userId"))
                    && status.equals(s(g, "status"))
                    && ("3".equals(type) ? "Z".equals(s(g, "isRecommend")) : type.isEmpty() || type.equals(s(g, "type")))
                    && (key.isEmpty() || s(g, "title").contains(key) || s(g, "code").contains(key)))) {
                JsonObject o = g.deepCopy();
                o.addProperty("id", s(g, "oid"));
                o.addProperty("pubUserid", s(g, "userId"));
                o.addProperty("source", or(s(g, "source"), "0"));
                o.addProperty("goodsType", or(s(g, "goodsType"), "N"));
                o.addProperty("recommendValue", "Z".equals(s(g, "isRecommend")) ? "Y" : "N");
                o.addProperty("createTime", or(s(g, "timeStr"), "刚刚"));
                out.add(o);
            }
            java.util.Collections.reverse(out); // the newest post first
            return okObject(map("dataList", Store.page(out, r.page(), r.pageSize()), "totalCount", out.size(),
                    "pageIndex", r.page(), "pageSize", r.pageSize()));
        });
        route(Constants.UPDATEMYDISK, r -> {
            JsonObject u = r.user();
            if (u == null) return fail(NOT_LOGGED_IN, "请先登录");
            JsonObject g = r.store.find("goods", "oid", r.p("goodsId"));
            if (g == null || !s(g, "userId").equals(s(u, "userId"))) return fail(FAIL, "该帖子不存在");
            switch (r.p("updateType")) {
                case "1": g.addProperty("status", "2"); return ok("撤帖成功");
                case "2": r.store.remove("goods", "oid", s(g, "oid")); return ok("删除成功");
                case "add": g.addProperty("isRecommend", "Z"); return ok("已加入推荐");
                case "cancel": g.addProperty("isRecommend", "N"); return ok("已移出推荐");
                case "top": g.addProperty("topTime", String.valueOf(System.currentTimeMillis())); return ok("置顶成功");
                default: return fail(FAIL, "不支持的操作");
            }
        });
    }

    // ---- publish, edit, re-post ----

    private static void publish() {
        // The pickers of a new post: the sub-categories (with the tag of their market), units and conditions.
        route(Constants.RELAEASE_CATEGORY, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : r.store.all("categories")) {
                for (com.google.gson.JsonElement e : c.getAsJsonArray("list")) {
                    JsonObject l = e.getAsJsonObject();
                    out.add(map("ccode", s(l, "code"), "cname", s(l, "name"), "cTag", s(c, "tag"), "oid", s(l, "code"), "cdesc", ""));
                }
            }
            return okList(out, null);
        });
        route("/data/json/getDataList/unitSelect", r -> okList(r.store.where("releaseUnits", u -> r.p("ptype").equals(s(u, "cTag"))), null));
        route("/data/json/getDataList/conditionSelect",
                r -> okList(r.store.where("releaseConditions", u -> r.p("ptype").equals(s(u, "cTag"))), null));
        route("/data/json/openGoodsModify", r -> {
            JsonObject g = r.store.find("goods", "oid", r.p("goodsId"));
            if (g == null) return fail(FAIL, "该帖子不存在");
            JsonObject o = g.deepCopy();
            o.addProperty("name", s(g, "title")); // the form's goods name is the post's title
            o.addProperty("sid", s(g, "marketId"));
            o.addProperty("categoryCode", s(g, "cateCode"));
            o.addProperty("categoryType", s(g, "cateTag"));
            o.addProperty("conditionCode", or(s(g, "conditionCode"), or(codeOf(r.store, "releaseConditions", g, "conditionName"), "qp")));
            o.addProperty("unitCode", or(s(g, "unitCode"), or(codeOf(r.store, "releaseUnits", g, "unitName"), "mei")));
            o.addProperty("validDay", or(s(g, "validDay"), "30"));
            o.addProperty("dealMin", or(s(g, "dealMin"), "1"));
            o.addProperty("isDealNotice", or(s(g, "isDealNotice"), "N"));
            o.add("amap", map("gradeType", s(g, "gradeType"), "gradeCompany", s(g, "gradeCompany"),
                    "gradeNum", s(g, "gradeNum"), "gradeScore", s(g, "gradeScore")));
            return okObject(o);
        });
        route("/subject/json/toPublishProductsV2", r -> {
            JsonObject u = r.user();
            if (u == null) return fail(NOT_LOGGED_IN, "请先登录");
            JsonObject g;
            if (!r.p("goodsId").isEmpty()) { // re-post of an own withdrawn post
                g = r.store.find("goods", "oid", r.p("goodsId"));
                if (g == null || !s(g, "userId").equals(s(u, "userId"))) return fail(FAIL, "该帖子不存在");
            } else {
                g = r.store.add("goods", map("oid", r.store.nextId("g"), "userId", s(u, "userId"), "isRecommend", "N",
                        "code", r.p("code"), "tag", r.p("tag"), "cateTag", r.p("tag"), "marketId", r.p("sid")));
            }
            String flash = "3".equals(r.p("type")) ? "flashBuy" : "4".equals(r.p("type")) ? "flashSell" : null;
            JsonObject left = flashLeft(r.store, u);
            if (flash != null && BackendServer.num(s(left, flash), 0) < 1) return fail(FAIL, "当日无闪价次数");
            JsonObject bad = fill(r, g, r.p("category"), r.p("condition"), r.p("unit"));
            if (bad != null) return bad;
            if (flash != null) left.addProperty(flash, String.valueOf(BackendServer.num(s(left, flash), 0) - 1));
            return okObject(map("goodsId", s(g, "oid"), "isFirst", "N"));
        });
        // The publish menu's flash buttons: the user's flash posts left today.
        route(Constants.GETUSERSTATUS, r -> {
            JsonObject u = r.user();
            if (u == null) return fail(NOT_LOGGED_IN, "请先登录");
            JsonObject left = flashLeft(r.store, u);
            return okObject(map("flashBuy", or(s(left, "flashBuy"), "0"), "flashSell", or(s(left, "flashSell"), "0")));
        });
        // A flash post is pushed to the users who want it.
        route(Constants.PUSHINTENTIONGOODS, r -> {
            JsonObject u = r.user();
            if (u == null) return fail(NOT_LOGGED_IN, "请先登录");
            JsonObject g = r.store.find("goods", "oid", r.p("goodsId"));
            if (g == null || !s(g, "userId").equals(s(u, "userId"))) return fail(FAIL, "该帖子不存在");
            r.store.add("flashPushes", map("goodsId", s(g, "oid"), "userId", s(u, "userId")));
            return ok("推送成功");
        });
        // Whether the user follows the service account (a WeChat binding stands for both).
        route(Constants.ISBINDWXPUBLIC, r -> {
            JsonObject u = r.user();
            if (u == null) return fail(NOT_LOGGED_IN, "请先登录");
            String bound = r.store.where("thirdBindings", b -> s(b, "userId").equals(s(u, "userId")) && "wx".equals(s(b, "loginType"))).isEmpty() ? "N" : "Y";
            return okObject(map("isBind", bound, "isAttention", bound, "isForce", "N", "publicAccountName", ""));
        });
        // A post of the category may be put on top once an hour; else the minutes left.
        route(Constants.ISCANTOP, r -> {
            JsonObject u = r.user();
            if (u == null) return fail(NOT_LOGGED_IN, "请先登录");
            long last = 0;
            for (JsonObject g : r.store.where("goods", g -> s(g, "userId").equals(s(u, "userId")) && r.p("categoryCode").equals(s(g, "cateCode")))) {
                last = Math.max(last, Long.parseLong(or(s(g, "topTime"), "0")));
            }
            long wait = last + 3600_000L - System.currentTimeMillis();
            return okObject(map("isTop", wait <= 0 ? "Y" : (wait / 60_000 + 1) + "分钟"));
        });
        // The reference price of the form: the market item's latest price.
        route("/market/json/getMarketLatestPrice", r -> {
            JsonObject m = marketItem(r.store, r.p("oid"));
            if (m == null) return fail(FAIL, "该行情不存在");
            return okObject(map("refPrice", s(m, "price"), "message", ""));
        });
        // Trade terms of a publish form: spot goods ("1"), deposit ratios, the assure address.
        route("/payment/json/getDealPatternV2", r -> {
            JsonObject u = r.user();
            if (u == null) return fail(NOT_LOGGED_IN, "请先登录");
            String bond = "{\"splitLine\":\"1000\",\"defaultRate\":\"0.1\",\"defaultAddRate\":\"0.05\",\"maxRate\":\"0.5\","
                    + "\"splitRate\":\"0.1\",\"splitLineRate\":\"0.1\",\"stockDays\":\"30\",\"deliveryTime\":\"48\"}";
            // The assure address: the asked goods' own (a buy post's receiver), else the one the user last
            // published with, of the same market item first.
            JsonObject a = r.store.find("goods", "oid", r.p("goodsId"));
            if (a == null) {
                List<JsonObject> mine = r.store.where("goods", g -> s(g, "userId").equals(s(u, "userId")) && !s(g, "assureAddr").isEmpty());
                mine.sort(Comparator.comparing(g -> s(g, "marketId").equals(r.p("marketId")))); // stable: the same item's posts last
                a = mine.isEmpty() ? null : mine.get(mine.size() - 1);
            }
            return okObject(map("pubInfo", map("pubType", "1", "startTime", "", "endTime", "", "latestType", ""), "bondJson", bond,
                    "assureInfo", map("dealType", "assure", "receiveAddress", s(a, "assureAddr"), "receivePhone", s(a, "assurePhone"),
                            "receiveName", s(a, "assureName"))));
        });
        route(Constants.MODIFYGOODSTWO, r -> {
            JsonObject u = r.user();
            if (u == null) return fail(NOT_LOGGED_IN, "请先登录");
            JsonObject g = r.store.find("goods", "oid", r.p("goodsId"));
            if (g == null || !s(g, "userId").equals(s(u, "userId"))) return fail(FAIL, "该帖子不存在");
            JsonObject bad = fill(r, g, r.p("categoryCode"), r.p("conditionCode"), r.p("unitCode"));
            return bad != null ? bad : ok("修改成功");
        });
    }

    /** The user's flash posts left today (flashBuy, flashSell). */
    private static JsonObject flashLeft(Store store, JsonObject u) {
        if (!store.obj("flashCoupons").has(s(u, "userId"))) store.obj("flashCoupons").add(s(u, "userId"), new JsonObject());
        return store.obj("flashCoupons").getAsJsonObject(s(u, "userId"));
    }

    /** The form's dealPrice when it is a number above zero, else null. */
    private static BigDecimal price(BackendServer.Req r) {
        try {
            BigDecimal price = new BigDecimal(r.p("dealPrice"));
            return price.signum() > 0 ? price : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Writes a publish/edit form into the post; a refusal for a missing title or a bad price. */
    private static JsonObject fill(BackendServer.Req r, JsonObject g, String category, String condition, String unit) {
        if (r.p("title").isEmpty()) return fail(FAIL, "请输入物品名称");
        BigDecimal price = price(r);
        if (price == null) return fail(FAIL, "请输入价格");
        for (String f : new String[]{"title", "type", "dealCnt", "dealMin", "desc", "validDay", "color", "isAnon", "bond",
                "bondType", "gradeType", "isPostage", "postage", "isDealNotice", "goodsState", "assureName", "assurePhone", "assureAddr"}) {
            if (!r.p(f).isEmpty()) g.addProperty(f, r.p(f));
        }
        g.addProperty("dealPrice", price.stripTrailingZeros().toPlainString());
        if (!category.isEmpty()) g.addProperty("cateCode", category);
        if (!r.p("categoryName").isEmpty()) g.addProperty("categoryName", r.p("categoryName"));
        if (!condition.isEmpty()) g.addProperty("conditionCode", condition);
        if (!unit.isEmpty()) g.addProperty("unitCode", unit);
        if (!category.isEmpty() && r.p("categoryName").isEmpty()) g.addProperty("categoryName", picked(r.store, category));
        if (!unit.isEmpty()) g.addProperty("unitName", or(named(r.store, "releaseUnits", unit), s(g, "unitName")));
        if (!condition.isEmpty()) g.addProperty("conditionName", or(named(r.store, "releaseConditions", condition), s(g, "conditionName")));
        g.addProperty("summary", or(r.p("desc"), s(g, "summary")));
        if (!r.p("picUrls").isEmpty()) {
            JsonArray pics = new JsonArray();
            for (String p : r.p("picUrls").split(",")) pics.add(p);
            g.add("picUrlList", pics);
            g.addProperty("picUrl", pics.get(0).getAsString());
        }
        g.addProperty("status", "1");
        g.addProperty("timeStr", "刚刚");
        return null;
    }

    /** The market hall's tabs: "关注" (the user's follows; sent with empty cname and tag), then the codes the user saved
     *  (saveSortCategory, which leaves 关注 out), else one per category. */
    static JsonArray marketTabs(BackendServer.Req r) {
        List<String> codes = new ArrayList<>();
        for (JsonObject c : r.store.all("categories")) codes.add(s(c, "tag"));
        String saved = s(r.store.obj("categorySort"), r.p("distId").isEmpty() ? "guest" : r.p("distId"));
        if (!saved.isEmpty()) codes = List.of(saved.split(","));
        JsonArray tabs = new JsonArray();
        tabs.add(map("name", "关注", "code", "", "tag", ""));
        List<JsonObject> entries = marketEntries(r.store);
        for (String code : codes) for (JsonObject t : entries) if (s(t, "code").equals(code)) tabs.add(t);
        return tabs;
    }

    /** Every tab the market hall can show: each category and each of its sub-categories. */
    static List<JsonObject> marketEntries(Store store) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : store.all("categories")) {
            all.add(map("name", s(c, "type"), "code", s(c, "tag"), "tag", s(c, "tag")));
            for (com.google.gson.JsonElement e : c.getAsJsonArray("list")) {
                all.add(map("name", s(e.getAsJsonObject(), "name"), "code", s(e.getAsJsonObject(), "code"), "tag", s(c, "tag")));
            }
        }
        return all;
    }

    /** The name of a picker entry by its code. */
    private static String named(Store store, String list, String code) {
        JsonObject o = store.find(list, "ccode", code);
        return o == null ? "" : s(o, "cname");
    }

    /** The code of the picker entry named as the post's field (within the post's market). */
    private static String codeOf(Store store, String list, JsonObject g, String field) {
        List<JsonObject> found = store.where(list, o -> s(o, "cname").equals(s(g, field)) && s(o, "cTag").equals(s(g, "cateTag")));
        return found.isEmpty() ? "" : s(found.get(0), "ccode");
    }

    /** The name of a sub-category by its code; the code itself when it is none. */
    private static String picked(Store store, String code) {
        for (JsonObject c : store.all("categories")) {
            for (com.google.gson.JsonElement e : c.getAsJsonArray("list")) {
                if (code.equals(s(e.getAsJsonObject(), "code"))) return s(e.getAsJsonObject(), "name");
            }
        }
        return code;
    }

    // ---- market prices, an item, follows, hot categories ----

    private static void market() {
        route(Constants.GETMARKET, r -> {
            JsonArray cats = marketTabs(r);
            List<JsonObject> found = new ArrayList<>();
            if (r.p("cname").isEmpty() && r.p("tag").isEmpty()) {
                for (JsonObject m : r.store.all("market")) if (followed(r, s(m, "oid"))) found.add(m);
            } else {
                // a sub-category tab (added in the tabs screen) lists its own items, a category tab all of the category's
                boolean wholeCategory = r.p("cname").isEmpty() || r.store.find("categories", "type", r.p("cname")) != null;
                found = r.store.where("market", m -> (r.p("tag").isEmpty() || r.p("tag").equals(s(m, "tag")))
                        && (wholeCategory || r.p("cname").equals(s(m, "categoryName")))
                        && (r.p("isRaise").isEmpty() || r.p("isRaise").equals(s(m, "isRaise"))));
            }
            boolean follows = r.user() != null && !r.store.where("follows", f -> s(f, "userId").equals(s(r.user(), "userId"))).isEmpty();
            return okObject(map("isAttention", follows ? "Y" : "N", "catlist", cats, "cdlist", Store.page(found, r.page(), 40)));
        });
        route("/trade/json/obtainMarketDetailsV2", r -> {
            JsonObject m = marketItem(r.store, r.p("marketId"));
            if (m == null) return fail(FAIL, "该行情不存在");
            JsonObject o = m.deepCopy();
            o.addProperty("unit", s(m, "unitName"));
            o.addProperty("transName", s(m, "unitName"));
            JsonArray imgs = new JsonArray();
            imgs.add(s(m, "img"));
            o.add("imgList", imgs);
            o.addProperty("isAttention", followed(r, s(m, "oid")) ? "Y" : "N");
            // The catalogue card under the price (the modules read it as "map").
            o.add("map", map("fullname", s(m, "name"), "shortname", s(m, "otherName"), "code", s(m, "code"),
                    "type", s(m, "categoryName"), "stampStory", or(s(m, "story"), "")));
            return okObject(o);
        });
        route("/trade/json/obtainMarketPriceTrend", r -> {
            JsonObject m = marketItem(r.store, r.p("marketId"));
            if (m == null) return fail(FAIL, "该行情不存在");
            double p = Double.parseDouble(or(s(m, "price"), "0"));
            JsonArray trend = new JsonArray();
            for (int i = 0; i < 7; i++) trend.add(map("id", i, "price", p * (0.94 + i * 0.01), "time", "12-0" + (i + 1)));
            return okObject(map("lowPrice", p * 0.94, "highPrice", p, "trendList", trend));
        });
        route(Constants.SAVEATTENTION, r -> {
            JsonObject u = r.user();
            if (u == null) return fail(NOT_LOGGED_IN, "请先登录");
            JsonObject m = marketItem(r.store, r.p("oid"));
            if (m == null) return fail(FAIL, "该行情不存在");
            if (!followed(r, s(m, "oid"))) r.store.add("follows", map("key", s(u, "userId") + "/" + s(m, "oid"),
                    "userId", s(u, "userId"), "oid", s(m, "oid")));
            return okObject(map("isFirst", "N"));
        });
        route(Constants.CANCELATTENTION, r -> {
            JsonObject u = r.user();
            if (u == null) return fail(NOT_LOGGED_IN, "请先登录");
            r.store.remove("follows", "key", s(u, "userId") + "/" + s(marketItem(r.store, r.p("oid")), "oid"));
            return ok("已取消关注");
        });
        route(Constants.GETINTENTIONCOLLECTION, r -> {
            JsonObject u = r.user();
            if (u == null) return fail(NOT_LOGGED_IN, "请先登录");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : r.store.where("follows", f -> s(f, "userId").equals(s(u, "userId")))) {
                JsonObject m = r.store.find("market", "oid", s(f, "oid"));
                if (m != null) out.add(m);
            }
            return okList(out, r);
        });
        route("/trade/json/obtainHotCategoryTag", r -> okList(r.store.all("hotCategories"), null));
        route(Constants.HOME_BANNER, r -> { // the market hall's banner ("advt") and news lines ("news")
            List<JsonObject> out = banners(r.store, "marketbanner");
            for (JsonObject b : out) b.addProperty("skipPlace", "advt");
            for (JsonObject n : r.store.all("notices")) {
                JsonObject o = n.deepCopy();
                o.addProperty("skipPlace", "news");
                out.add(o);
            }
            return okList(out, null);
        });
        // The price list of one collection (cateList entry) of a market item.
        route("/trade/json/obtainMarketSpecTypeList", r -> okList(r.store.where("marketSpecTypes", t -> r.p("oid").equals(s(t, "cateId"))), null));
        // The specs (formats) a post offers, searchable by their text.
        route("/subject/json/getGoodsFormat", r -> {
            List<JsonObject> found = r.store.where("goodsFormats", f -> r.p("goodsId").equals(s(f, "goodsId"))
                    && s(f, "formatDesc").contains(r.p("sname")));
            return okObject(map("dataList", Store.page(found, r.page(), r.pageSize()), "totalCount", found.size(),
                    "pageIndex", r.page(), "pageSize", r.pageSize()));
        });
    }

    /** The market item asked for; a hot-category tab (cateFrom "t") stands for the first item of its category. */
    static JsonObject marketItem(Store store, String marketId) {
        JsonObject m = store.find("market", "oid", marketId);
        JsonObject hot = m == null ? store.find("hotCategories", "marketId", marketId) : null;
        if (hot != null) {
            List<JsonObject> items = store.where("market", x -> s(x, "tag").equals(s(hot, "cateTag")));
            m = items.isEmpty() ? null : items.get(0);
        }
        return m;
    }

    private static boolean followed(BackendServer.Req r, String marketId) {
        JsonObject u = r.user();
        return u != null && r.store.find("follows", "key", s(u, "userId") + "/" + marketId) != null;
    }

    // ---- the mall ----

    private static void mall() {
        route("/mall/json/toShowMallHotCategoryList", r -> okList(r.store.all("mallHotCategories"), null));
        route("/mall/json/toShowMallGoodsList", r -> {
            List<JsonObject> found = r.store.where("mallGoods", m -> (r.p("cateTag").isEmpty() || r.p("cateTag").equals(s(m, "cateTag")))
                    && (r.p("keyword").isEmpty() || s(m, "title").contains(r.p("keyword"))));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : found) out.add(withLowest(r.store, m));
            return okList(out, r);
        });
        route("/mall/json/toShowMallGoodsDetails", r -> {
            JsonObject m = r.store.find("mallGoods", "mallGoodsId", r.p("mallGoodsId"));
            if (m == null) return fail(FAIL, "该商品不存在");
            JsonObject info = withLowest(r.store, m);
            info.addProperty("unitCode", s(m, "unitName")); // the unit as the screens show it
            JsonArray imgs = new JsonArray();
            imgs.add(s(m, "coverUrl"));
            List<JsonObject> offers = offers(r.store, s(m, "mallGoodsId"), "");
            return okObject(map("detailsDescription", s(m, "description"), "goodsInfo", info, "imageUrls", imgs,
                    "tradeInfo", map("lastTradePrice", s(info, "lowestPrice"), "lowPrice", s(info, "lowestPrice"),
                            "highPrice", s(info, "lowestPrice"), "totalAmount", String.valueOf(offers.size()), "todayAmount", "0",
                            "totalTurnover", 0, "todayTurnover", 0, "currentPrice", s(info, "lowestPrice"))));
        });
        route("/mall/json/toShowMallGoodsPriceTrend", r -> {
            JsonObject m = r.store.find("mallGoods", "mallGoodsId", r.p("mallGoodsId"));
            if (m == null) return fail(FAIL, "该商品不存在");
            double p = Double.parseDouble(or(s(withLowest(r.store, m), "lowestPrice"), "0"));
            JsonArray trend = new JsonArray();
            for (int i = 0; i < 5; i++) trend.add(map("id", i, "price", p, "time", "12-1" + i));
            return okObject(map("lowPrice", p, "highPrice", p, "trendList", trend));
        });
        route("/mall/json/toShowMallRivalGoodsList", r -> okList(offers(r.store, r.p("mallGoodsId"), r.p("rivalType")), r));
        route("/mall/json/toShowMallMultiCatalogList", r -> {
            JsonArray tags = new JsonArray();
            for (JsonObject c : r.store.all("mallHotCategories")) {
                JsonArray market = new JsonArray();
                for (JsonObject m : r.store.where("mallGoods", m -> s(m, "cateTag").equals(s(c, "cateTag")))) {
                    market.add(map("unitCode", s(m, "unitName"), "mallGoodsId", s(m, "mallGoodsId"), "title", s(m, "title"),
                            "lowestPrice", s(withLowest(r.store, m), "lowestPrice")));
                }
                JsonArray catalog = new JsonArray();
                catalog.add(map("catalogId", s(c, "cateTag"), "showTitle", s(c, "title"), "market", market));
                tags.add(map("tagName", s(c, "title"), "tagCode", s(c, "cateTag"), "catalog", catalog));
            }
            JsonObject o = ok();
            o.add("resultObject", tags);
            return o;
        });
        route("/mall/json/toPublishMallGoods", r -> {
            JsonObject u = r.user();
            if (u == null) return fail(NOT_LOGGED_IN, "请先登录");
            JsonObject m = r.store.find("mallGoods", "mallGoodsId", r.p("mallGoodsId"));
            if (m == null) return fail(FAIL, "请选择商品");
            BigDecimal price = price(r);
            if (price == null) return fail(FAIL, "请输入价格");
            if (BackendServer.num(r.p("dealCnt"), 0) < 1) return fail(FAIL, "请输入数量");
            r.store.add("goods", map("oid", r.store.nextId("g"), "userId", s(u, "userId"), "source", "1",
                    "marketId", s(m, "mallGoodsId"), "mallGoodsId", s(m, "mallGoodsId"), "title", s(m, "title"),
                    "type", or(r.p("type"), "2"), "dealPrice", price.stripTrailingZeros().toPlainString(),
                    "dealCnt", r.p("dealCnt"), "dealMin", or(r.p("dealMin"), "1"), "unitName", s(m, "unitName"),
                    "validDay", r.p("validDay"), "conditionName", r.p("condition"), "cateTag", s(m, "cateTag"), "status", "1", "isRecommend", "N",
                    "timeStr", "刚刚", "picUrl", s(m, "coverUrl")));
            return ok("发布成功");
        });
    }

    /** The mall goods with its lowest live offer price. */
    private static JsonObject withLowest(Store store, JsonObject m) {
        JsonObject o = m.deepCopy();
        BigDecimal low = null;
        for (JsonObject g : offers(store, s(m, "mallGoodsId"), "")) {
            BigDecimal p = new BigDecimal(or(s(g, "dealPrice"), "0"));
            if (low == null || p.compareTo(low) < 0) low = p;
        }
        o.addProperty("lowestPrice", low == null ? or(s(m, "lowestPrice"), "0") : low.toPlainString());
        o.addProperty("price", s(o, "lowestPrice"));
        return o;
    }

    /** Live posts offering a mall goods, in the shape of the offers list. */
    private static List<JsonObject> offers(Store store, String mallGoodsId, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : store.all("goods")) {
            if (!mallGoodsId.equals(s(g, "mallGoodsId")) || !"1".equals(s(g, "status")) || !(type.isEmpty() || type.equals(s(g, "type")))) continue;
            out.add(map("orderId", s(g, "oid"), "goodsId", s(g, "oid"), "pubUserId", s(g, "userId"), "title", s(g, "title"),
                    "type", s(g, "type"), "conditionName", s(g, "conditionName"), "dealMin", s(g, "dealMin"),
                    "dealCnt", s(g, "dealCnt"), "unitName", s(g, "unitName"), "dealPrice", s(g, "dealPrice"),
                    "singleBond", "0", "bondType", "1", "createdAt", s(g, "timeStr")));
        }
        return out;
    }
}
