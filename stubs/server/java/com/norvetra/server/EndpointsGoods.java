// Part of the backend stand-in (see BackendServer): catalog, search words, shop page, deals, rival listings,
// goods functions, reports, public profiles, evaluations/complaints and price history.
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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvetra.app.utils.Constants;

import java.util.ArrayList;
import java.util.List;

final class EndpointsGoods {

    private EndpointsGoods() {
    }

    static void register() {
        catalog();
        words();
        shop();
        goods();
        people();
    }

    // ---- catalog tree and section, suggestions, hot words, category tabs ----

    private static void catalog() {
        route("/market/json/getAllCatalogTwo", r -> {
            List<Object> groups = new ArrayList<>();
            for (JsonObject c : r.store.all("categories")) {
                JsonArray data = new JsonArray();
                for (JsonElement e : c.getAsJsonArray("list")) {
                    JsonObject sub = e.getAsJsonObject();
                    JsonArray names = new JsonArray();
                    for (JsonObject m : r.store.where("market", m -> s(m, "categoryCode").equals(s(sub, "code")))) names.add(s(m, "name"));
                    data.add(map("name", s(sub, "name"), "list", names, "images", "", "tag", s(c, "tag")));
                }
                groups.add(map("name", s(c, "type"), "code", s(c, "tag"), "dataList", data));
            }
            return okList(groups, null);
        });
        route(Constants.GETSECONDCATALOG, r -> {
            List<JsonObject> found = r.store.where("market", m -> (r.p("tag").isEmpty() || r.p("tag").equals(s(m, "tag")))
                    && (r.p("cname").isEmpty() || s(m, "name").contains(r.p("cname")) || s(m, "categoryName").equals(r.p("cname"))
                    || s(m, "otherName").contains(r.p("cname")) || s(m, "code").contains(r.p("cname"))));
            JsonObject o = okList(found, r);
            o.add("resultObject", map("beanStatus", "1", "resultList", Store.page(found, r.page(), r.pageSize())));
            return o;
        });
        route(Constants.GETALLCATEGORY, r -> {
            // The market's tabs screen and the hall's drawer read resultList[0] as the user's hall tabs (getMarket's
            // catlist), followed by one group per category of the tabs he can still add.
            JsonArray tabs = EndpointsTrade.marketTabs(r);
            List<Object> out = new ArrayList<>(List.of(map("list", tabs)));
            List<JsonObject> entries = EndpointsTrade.marketEntries(r.store);
            for (JsonObject c : r.store.all("categories")) {
                JsonArray list = new JsonArray();
                for (JsonObject t : entries) if (s(t, "tag").equals(s(c, "tag")) && !tabs.contains(t)) list.add(t);
                out.add(map("type", s(c, "type"), "list", list));
            }
            return okList(out, null);
        });
    }

    private static void words() {
        route(Constants.SEARCHASSOCIATECOLLECTOR, r -> {
            if (r.p("cname").isEmpty()) return okList(new ArrayList<>(), null);
            List<Object> out = new ArrayList<>();
            for (JsonObject m : r.store.where("market", m -> s(m, "name").contains(r.p("cname")) || s(m, "otherName").contains(r.p("cname"))
                    || s(m, "code").contains(r.p("cname")))) {
                out.add(map("code", s(m, "code"), "oid", s(m, "oid"), "isRaise", s(m, "isRaise"), "price", s(m, "price"),
                        "tag", s(m, "tag"), "name", s(m, "name"), "otherName", s(m, "otherName"), "unitName", s(m, "unitName"),
                        "categoryName", s(m, "categoryName"), "categoryCode", s(m, "categoryCode")));
            }
            // The suggestion list reads resultList, the result page (searchType 3) resultObject.resultList.
            JsonObject o = okList(out, r);
            o.add("resultObject", map("beanStatus", "1", "resultList", Store.page(out, r.page(), r.pageSize())));
            return o;
        });
        route(Constants.SEARCHSBUYSHOPASSOCIATE, r -> {
            List<Object> out = new ArrayList<>();
            if (!r.p("cname").isEmpty()) {
                for (JsonObject g : r.store.where("goods", g -> "1".equals(s(g, "status")) && s(g, "title").contains(r.p("cname")))) {
                    out.add(map("name", s(g, "title")));
                }
            }
            return okList(out, r);
        });
        route("/data/json/hotWordSearch", r -> {
            List<String> words = new ArrayList<>();
            for (JsonElement e : r.store.list("hotWords")) words.add(e.getAsString());
            return okList(words, null);
        });
        route(Constants.NEWSAVEMARKETHOTSEARCH, r -> {
            String word = or(r.p("cname"), r.p("name"));
            if (word.isEmpty()) return fail(FAIL, "请输入搜索内容");
            JsonArray hot = r.store.list("hotWords");
            for (JsonElement e : hot) if (e.getAsString().equals(word)) return ok();
            hot.add(word);
            return ok();
        });
    }

    // ---- shop page ----

    private static void shop() {
        route("/data/json/personalShopDetails", r -> {
            JsonObject u = r.store.userById(r.p("shopUserId"));
            if (u == null) return fail(FAIL, "该店铺不存在");
            JsonObject shop = r.store.find("shops", "userId", s(u, "userId"));
            return okObject(map("portrait", s(u, "portrait"), "nickName", shop != null ? s(shop, "title") : s(u, "nickName"),
                    "isSign", "N", "isShopPostage", or(s(u, "isShopPostage"), "N"), "memberType", Endpoints.memberType(u),
                    "phoneNum", s(u, "phone"), "userLevel", s(u, "level"), "shopAge", s(u, "shopAge"),
                    "totalComplains", r.store.where("complains", c -> s(c, "userId").equals(s(u, "userId"))).size(),
                    "bondBalance", BackendServer.num(s(u, "bondBalance"), 0), "shopPostage", or(s(u, "shopPostage"), "0"),
                    "shopDesc", or(s(u, "shopDesc"), ""), "shopType", shop != null ? s(shop, "shopType") : "",
                    "coverImg", shop != null ? s(shop, "showImg") : "", "isPerson", s(u, "isPersonal"),
                    "isBusiness", s(u, "isBusiness"), "authType", s(u, "authType"), "isHDW", "N", "isYCW", "N"));
        });
        route("/data/json/personalShopContentList", r -> {
            List<Object> out = new ArrayList<>();
            // type: "sell"/"buy" the shop's posts of that kind, "deal" the deals of its posts.
            if ("deal".equals(r.p("type"))) {
                for (JsonObject d : r.store.where("deals", d -> {
                    JsonObject g = r.store.find("goods", "oid", s(d, "goodsId"));
                    return g != null && s(g, "userId").equals(r.p("shopUserId"));
                })) out.add(d.deepCopy());
                return okList(out, r);
            }
            String type = "buy".equals(r.p("type")) ? "1" : "2";
            for (JsonObject g : r.store.where("goods", g -> s(g, "userId").equals(r.p("shopUserId")) && "1".equals(s(g, "status"))
                    && (r.p("type").isEmpty() || type.equals(s(g, "type")))
                    && (!"Y".equals(r.p("isRecommend")) || "Y".equals(s(g, "isRecommend"))))) {
                JsonObject seller = r.store.userById(s(g, "userId"));
                JsonObject o = g.deepCopy();
                o.addProperty("nickname", s(seller, "nickName"));
                o.addProperty("portrait", s(seller, "portrait"));
                o.addProperty("level", s(seller, "level"));
                o.addProperty("isAnon", "N");
                out.add(o);
            }
            return okList(out, r);
        });
    }

    // ---- goods functions, rival listings, deal detail, sharing, report ----

    private static void goods() {
        route("/data/json/getGoodsCouponDetails", r -> {
            JsonObject u = r.user();
            if (u == null) return fail(NOT_LOGGED_IN, "请先登录");
            JsonArray tops = new JsonArray();
            tops.add(map("duration", 24, "funcPrice", "10", "funcTitle", "置顶1天"));
            tops.add(map("duration", 72, "funcPrice", "25", "funcTitle", "置顶3天"));
            return okObject(map("beanPrice", "1", "totalBean", BackendServer.num(s(u, "beanCount"), 0),
                    "anonFunc", map("funcCount", 0, "funcPrice", "5", "funcTitle", "匿名发布"),
                    "colorFunc", map("funcCount", 0, "funcPrice", "5", "funcTitle", "标题变色"),
                    "topFunc", map("funcCount", 0, "funcTitle", "置顶", "topList", tops)));
        });
        route("/market/json/toPayGoodsFuncByBean", r -> {
            JsonObject u = r.user();
            if (u == null) return fail(NOT_LOGGED_IN, "请先登录");
            int cost = BackendServer.num(r.p("beanAmount"), 0);
            int have = BackendServer.num(s(u, "beanCount"), 0);
            if (cost <= 0) return fail(FAIL, "请选择要购买的功能");
            if (cost > have) return fail(FAIL, "金豆不足");
            JsonObject g = r.store.find("goods", "oid", r.p("goodsId"));
            if (g == null) return fail(FAIL, "该商品不存在");
            u.addProperty("beanCount", String.valueOf(have - cost));
            if ("Y".equals(r.p("isTop"))) g.addProperty("isTop", "Y");
            if ("Y".equals(r.p("isAnon"))) g.addProperty("isAnon", "Y");
            if ("Y".equals(r.p("isColor"))) g.addProperty("color", r.p("colorType")); // the title colour (ColorTypeEnum)
            return ok("支付成功");
        });
        // A goods detail's buy/sell list: the posts on sale of the asked type ("1" buy, "2" sell).
        route(Constants.GOODS_DETAIL_BUYANDSELL, r -> okList(r.store.where("goods", g -> "1".equals(s(g, "status"))
                && (r.p("type").isEmpty() || r.p("type").equals(s(g, "type")))), r));
        route("/data/json/listRivalGoods", r -> {
            JsonObject market = EndpointsTrade.marketItem(r.store, r.p("sid"));
            String code = market != null ? s(market, "code") : r.p("cname");
            // rivalType (RivalTabEnum): "1" buy / "2" sell posts of the same item, "0" its finished deals.
            List<JsonObject> rows = new ArrayList<>();
            if ("0".equals(r.p("rivalType"))) {
                for (JsonObject d : r.store.where("deals", d -> s(d, "code").equals(code))) rows.add(d.deepCopy());
            } else {
                for (JsonObject g : r.store.where("goods", g -> "1".equals(s(g, "status")) && s(g, "code").equals(code)
                        && (r.p("rivalType").isEmpty() || r.p("rivalType").equals(s(g, "type"))))) rows.add(g.deepCopy());
            }
            if ("PA".equals(r.p("sortType"))) rows.sort((a, b) -> Double.compare(num(a), num(b)));
            if ("PD".equals(r.p("sortType"))) rows.sort((a, b) -> Double.compare(num(b), num(a)));
            return okList(rows, r);
        });
        route("/trade/json/getGoodsInPublisherShop", r -> {
            JsonObject g = r.store.find("goods", "oid", r.p("goodsId"));
            if (g == null) return fail(FAIL, "该商品不存在");
            // pubList: the publisher's other goods on sale; recomList: other sellers' goods of the same category.
            return okObject(map("pubList", r.store.where("goods", o -> "1".equals(s(o, "status"))
                            && s(o, "userId").equals(s(g, "userId")) && !s(o, "oid").equals(s(g, "oid"))),
                    "recomList", r.store.where("goods", o -> "1".equals(s(o, "status"))
                            && !s(o, "userId").equals(s(g, "userId")) && s(o, "cateTag").equals(s(g, "cateTag")))));
        });
        route(Constants.GETDEALDETAILS, r -> {
            JsonObject d = r.store.find("deals", "ordersId", r.p("ordersId"));
            if (d == null) return fail(FAIL, "该成交记录不存在");
            JsonObject o = d.deepCopy();
            JsonObject m = r.store.find("market", "code", s(d, "code"));
            if (m != null) {
                o.add("gmm", map("sid", s(m, "oid"), "code", s(m, "code"), "tag", s(m, "tag"), "otherName", s(m, "otherName"),
                        "categoryCode", s(m, "categoryCode"), "categoryName", s(m, "categoryName"), "unitCode", s(m, "unitCode"),
                        "unitName", s(m, "unitName")));
            }
            o.add("userDto", person(r.store.userById(s(d, "sellerId"))));
            o.add("userDtob", person(r.store.userById(s(d, "buyerId"))));
            o.add("recomList", new JsonArray());
            return okObject(o);
        });
        route("/fbusiness/json/saveShareInfor", r -> {
            r.store.add("shares", map("userId", r.p("userId"), "title", r.p("title"), "shareUrl", r.p("shareUrl"), "ctype", r.p("ctype")));
            return ok("分享成功");
        });
        route(Constants.ACLICKACCUSATION, r -> {
            JsonObject g = r.store.find("goods", "oid", r.p("oid"));
            if (g == null) return fail(FAIL, "该商品不存在");
            JsonObject seller = r.store.userById(s(g, "userId"));
            return okList(List.of(map("oid", s(g, "oid"), "title", s(g, "title"), "name", s(g, "name"), "type", s(g, "type"),
                    "dealPrice", s(g, "dealPrice"), "dealCnt", s(g, "dealCnt"), "unit", s(g, "unitName"), "color", s(g, "color"),
                    "goodsImgUrl", s(g, "picUrl"), "categoryName", s(g, "categoryName"), "pubUserId", s(g, "userId"),
                    "nickName", s(seller, "nickName"), "portrait", s(seller, "portrait"), "level", s(seller, "level"),
                    "isAnon", "N", "status", s(g, "status"))), null);
        });
        route(Constants.REGISTERACCUSATION, r -> {
            JsonObject u = r.user();
            if (u == null) return fail(NOT_LOGGED_IN, "请先登录");
            JsonObject g = r.store.find("goods", "oid", r.p("goodsId"));
            if (g == null) return fail(FAIL, "该商品不存在");
            if (r.p("content").isEmpty()) return fail(FAIL, "请填写举报内容");
            List<String> pics = new ArrayList<>(), ways = new ArrayList<>();
            for (String pic : r.p("picUrls").split(",")) if (!pic.trim().isEmpty()) pics.add(pic.trim());
            for (JsonElement w : Endpoints.patternList(g)) ways.add(w.getAsString()); // the trade ways as the detail reads them
            // what the report's outcome screen shows: the goods as reported, the text and the proof photos
            r.store.add("accusations", map("id", r.store.nextId("acc"), "userId", s(u, "userId"), "goodsId", r.p("goodsId"),
                    "content", r.p("content"), "contactWay", r.p("contactWay"), "picUrls", r.p("picUrls"), "plist", pics,
                    "status", "0", "accusationResult", "待处理", "goldenQuantity", "0", "name", s(g, "name"),
                    "color", s(g, "color"), "type", s(g, "type"), "number", s(g, "dealCnt"), "unit", s(g, "unitName"),
                    "dealWayName", String.join(",", ways), "dealPrice", s(g, "dealPrice"), "goodsImgUrl", s(g, "picUrl")));
            return ok("举报成功");
        });
        route("/trade/json/obtainMarketHistoryPriceListV2", r -> okList(
                r.store.where("priceHistory", p -> s(p, "marketId").equals(r.p("marketId"))), r));
    }

    // ---- public profile, evaluations, complaints ----

    private static void people() {
        route(Constants.SHOWPERSONALINFOR, r -> {
            JsonObject u = r.store.userById(r.p("shopUserId"));
            if (u == null) return fail(FAIL, "该用户不存在");
            JsonObject o = person(u);
            o.addProperty("dealCount", s(u, "dealCount"));
            o.addProperty("totalDealPrice", or(s(u, "totalDealPrice"), "0"));
            o.addProperty("totalComplains", String.valueOf(r.store.where("complains", c -> s(c, "userId").equals(s(u, "userId"))).size()));
            o.addProperty("createTime", or(s(u, "createTime"), ""));
            o.addProperty("activeCity", or(s(u, "address"), ""));
            o.add("authList", new JsonArray());
            o.add("ppList", new JsonArray());
            o.add("amList", new JsonArray());
            o.add("mbList", new JsonArray());
            return okObject(o);
        });
        route(Constants.ALL_APPRAISE, r -> okObject(map("dataList", Store.page(rows(r.store, "appraises", r.p("oid")), r.page(), r.pageSize()))));
        route(Constants.ALL_COMPLAIN, r -> okObject(map("dataList", Store.page(rows(r.store, "complains", r.p("oid")), r.page(), r.pageSize()))));
    }

    /** Evaluations or complaints about a user, each with its author's name, portrait and level. */
    private static List<JsonObject> rows(Store store, String name, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : store.where(name, a -> s(a, "userId").equals(userId))) {
            JsonObject author = store.userById(s(a, "fromUserId"));
            JsonObject o = a.deepCopy();
            o.addProperty("nickname", s(author, "nickName"));
            o.addProperty("portrait", s(author, "portrait"));
            o.addProperty("level", s(author, "level"));
            out.add(o);
        }
        return out;
    }

    private static JsonObject person(JsonObject u) {
        if (u == null) return new JsonObject();
        JsonObject m = new JsonObject();
        for (String k : new String[]{"userId", "nickName", "portrait", "userStatus", "isShop", "level", "shopAge",
                "authType", "realName"}) m.addProperty(k, s(u, k));
        m.addProperty("memberType", Endpoints.memberType(u));
        m.addProperty("phoneNum", s(u, "phone"));
        m.addProperty("isAnon", "N");
        m.addProperty("bondBalance", BackendServer.num(s(u, "bondBalance"), 0));
        return m;
    }

    private static double num(JsonObject o) {
        try {
            return Double.parseDouble(s(o, "dealPrice"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
