// Part of the backend stand-in (see BackendServer): member services - money statements, gold beans,
// daily sign-in, favourites, footprints, shop coupons, agents, proxy orders, referrals, flash-deal list, promotion,
// complaints, membership and function coupons. Payments are only recorded unpaid; nothing here marks them paid.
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

import com.google.gson.JsonObject;
import com.norvetra.app.utils.Constants;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class EndpointsMember {

    private EndpointsMember() {
    }

    interface UserHandler {
        Object handle(BackendServer.Req r, JsonObject u) throws Exception;
    }

    /** A route that needs a signed-in user (27000 otherwise). */
    static void user(String path, UserHandler h) {
        route(path, r -> {
            JsonObject u = r.user();
            return u == null ? fail(NOT_LOGGED_IN, "请先登录") : h.handle(r, u);
        });
    }

    /** A goods of the user's favourites or footprints, with its publisher. */
    private static JsonObject goodsRow(JsonObject g, JsonObject seller) {
        JsonObject o = g.deepCopy();
        o.addProperty("id", s(g, "oid"));
        o.addProperty("pubUserid", s(g, "userId"));
        o.addProperty("pubUsername", s(seller, "nickName"));
        o.addProperty("portrait", s(seller, "portrait"));
        o.addProperty("level", s(seller, "level"));
        o.addProperty("picUrls", s(g, "picUrl"));
        return o;
    }

    static void register() {
        beans();
        lists();
        shopping();
        complaints();
        membership();
        promotion();
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static int beans(JsonObject u) {
        return BackendServer.num(s(u, "goldBeans"), 0);
    }

    private static List<JsonObject> mine(BackendServer.Req r, String list, JsonObject u) {
        List<JsonObject> out = r.store.where(list, o -> s(o, "userId").equals(s(u, "userId")));
        Collections.reverse(out);
        return out;
    }

    // ---- gold beans, daily sign-in ----

    private static void beans() {
        user(Constants.GOLDEN_INFO, (r, u) -> {
            String today = LocalDate.now().toString();
            boolean signed = !r.store.where("beanRecords", b -> s(b, "userId").equals(s(u, "userId"))
                    && "sign".equals(s(b, "kind")) && s(b, "createTime").startsWith(today)).isEmpty();
            return okObject(map("totalBeanQuantity", beans(u), "beansToday", beansToday(r, u), "isSign", signed ? "1" : "0",
                    "continueDays", BackendServer.num(s(u, "signDays"), 0), "goldBeanRules", r.store.all("signRules")));
        });
        user(Constants.ADD_GOLDENBEAN, (r, u) -> {
            String today = LocalDate.now().toString();
            if (!r.store.where("beanRecords", b -> s(b, "userId").equals(s(u, "userId")) && "sign".equals(s(b, "kind"))
                    && s(b, "createTime").startsWith(today)).isEmpty()) return fail(FAIL, "今日您已经签到");
            String last = s(u, "lastSignDay");
            int days = LocalDate.now().minusDays(1).toString().equals(last) ? BackendServer.num(s(u, "signDays"), 0) + 1 : 1;
            List<JsonObject> rules = r.store.all("signRules");
            int quantity = rules.isEmpty() ? 5 : BackendServer.num(s(rules.get(Math.min(days, rules.size()) - 1), "quantity"), 5);
            u.addProperty("signDays", String.valueOf(days));
            u.addProperty("lastSignDay", today);
            addBeans(r.store, u, quantity, "sign", "每日签到");
            return okObject(map("quantity", quantity));
        });
        user(Constants.TOMYBEAN, (r, u) -> okObject(map("totalBeanQuantity", beans(u), "beansToday", beansToday(r, u),
                "goldBeanBuy", r.store.all("beanPackages"), "list", r.store.all("beanPackages"))));
        user(Constants.LISTGOLDBEANDETAIL, (r, u) -> okList(mine(r, "beanRecords", u), r));
        // Third-party payment: the order is only recorded, unpaid; the pay page is the (absent) provider's.
        route("/payment/json/toYizhifuPay", r -> {
            JsonObject u = r.user();
            if (u == null) return fail(NOT_LOGGED_IN, "请先登录");
            if (!r.p("amount").matches("\\d+(\\.\\d+)?") || new java.math.BigDecimal(r.p("amount")).signum() <= 0)
                return fail(FAIL, "支付金额有误");
            String no = r.store.nextId("P");
            r.store.add("payOrders", map("outTradeNo", no, "userId", s(u, "userId"), "ctype", r.p("ctype"),
                    "amount", r.p("amount"), "jsonStr", r.p("jsonStr"), "payType", r.p("payType"), "status", "UNPAID"));
            return okObject(map("outTradeNo", no, "ctype", r.p("ctype"), "payType", r.p("payType"),
                    "redirectUrl", r.store.host() + "/pay/" + no));
        });
    }

    private static int beansToday(BackendServer.Req r, JsonObject u) {
        String today = LocalDate.now().toString();
        int n = 0;
        for (JsonObject b : r.store.where("beanRecords", b -> s(b, "userId").equals(s(u, "userId"))
                && s(b, "createTime").startsWith(today) && b.get("quantity").getAsInt() > 0)) n += b.get("quantity").getAsInt();
        return n;
    }

    static void addBeans(Store store, JsonObject u, int quantity, String kind, String ruleName) {
        u.addProperty("goldBeans", String.valueOf(beans(u) + quantity));
        store.add("beanRecords", map("id", store.nextId("b"), "userId", s(u, "userId"), "quantity", quantity, "kind", kind,
                "ruleName", ruleName, "productNum", String.valueOf(quantity), "createTime", now()));
    }

    // ---- footprints, proxy orders, referrals ----

    private static void lists() {
        user(Constants.LISTSPOORGOODS, (r, u) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : mine(r, "footprints", u)) {
                JsonObject g = r.store.find("goods", "oid", s(f, "goodsId"));
                if (g == null) continue;
                JsonObject seller = r.store.userById(s(g, "userId"));
                JsonObject o = goodsRow(g, seller);
                o.addProperty("unitCode", s(g, "unitName"));
                o.add("amap", map("isPersonal", s(seller, "isPersonal"), "isBusiness", s(seller, "isBusiness")));
                out.add(o);
            }
            return okList(out, r);
        });
        user(Constants.MYPROXYORDER, (r, u) -> okList(r.store.where("proxyOrders", o -> s(o, "proxyUserId").equals(s(u, "userId"))), r));
        user(Constants.TOMYREFEREE, (r, u) -> {
            List<JsonObject> invited = new ArrayList<>();
            for (JsonObject o : r.store.where("users", o -> s(o, "invitedBy").equals(s(u, "inviteCode")) && !s(u, "inviteCode").isEmpty()))
                invited.add(map("userId", s(o, "userId"), "byRefereeId", s(o, "userId"), "byRefereeName", s(o, "nickName"),
                        "portrait", s(o, "portrait"), "goldBeanCount", "10"));
            JsonObject by = r.store.find("users", "inviteCode", s(u, "invitedBy"));
            return okList(Collections.singletonList(map("inviteCodeBy", by == null ? "" : s(by, "phone"), "myInviteCode",
                    s(u, "inviteCode"), "myRefereeCount", String.valueOf(invited.size()), "brList", invited)), null);
        });
        user(Constants.SAVEREFEREE, (r, u) -> {
            if (!s(u, "invitedBy").isEmpty()) return fail(FAIL, "您已填写过推荐人");
            JsonObject by = r.store.userByLogin(r.p("inviteCodeBy"));
            if (by == null) by = r.store.find("users", "inviteCode", r.p("inviteCodeBy"));
            if (by == null) return fail(FAIL, "推荐人不存在");
            if (s(by, "userId").equals(s(u, "userId"))) return fail(FAIL, "不能填写自己为推荐人");
            u.addProperty("invitedBy", s(by, "inviteCode"));
            addBeans(r.store, by, 10, "referee", "推荐新用户");
            return ok("添加推荐成功");
        });
    }
    // ---- statements, favourites, shop coupons, agents, flash deals ----

    private static void shopping() {
        // an order paid from the balance is the balance's BP record and the payments' OR record
        user(Constants.GETFUNDDETAIL, (r, u) -> okList(statement(r.store.where("fundRecords",
                o -> s(o, "userId").equals(s(u, "userId")) && !"OR".equals(s(o, "tag")))), r));
        user(Constants.GETPAYMENTDETAIL, (r, u) -> okList(statement(r.store.where("fundRecords",
                o -> s(o, "userId").equals(s(u, "userId")) && "N".equals(s(o, "cpm")) && !"BP".equals(s(o, "tag")))), r));
        BackendServer.Handler record = r -> {
            JsonObject u = r.user();
            if (u == null) return fail(NOT_LOGGED_IN, "请先登录");
            List<JsonObject> l = r.store.where("fundRecords", o -> s(o, "userId").equals(s(u, "userId"))
                    && s(o, "oid").equals(r.p("oid")) && s(o, "tag").equals(r.p("tag")));
            return l.isEmpty() ? fail(FAIL, "该记录不存在") : okObject(l.get(0));
        };
        route(Constants.GETSETTLEMENTDETAIL, record);
        route(Constants.GETPAYSETTLEMENTDETAIL, record);
        user(Constants.GETCOLLECTIONLIST, (r, u) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : mine(r, "favorites", u)) {
                JsonObject g = r.store.find("goods", "oid", s(f, "goodsId"));
                if (g == null || (!r.p("type").isEmpty() && !r.p("type").equals(s(g, "type")))) continue;
                out.add(goodsRow(g, r.store.userById(s(g, "userId"))));
            }
            return okList(out, r);
        });
        user(Constants.GETCOLLECTIONLISTSUCCESS, (r, u) -> okList(mine(r, "favoriteDeals", u), r));
        user(Constants.GETDISCOUNTCOUPON, (r, u) -> {
            String ctype = r.p("ctype");
            List<JsonObject> out = new ArrayList<>();
            if ("receive".equals(ctype)) {
                for (JsonObject c : r.store.where("shopCoupons", c -> s(c, "shopId").equals(r.p("shopId")))) {
                    JsonObject o = c.deepCopy();
                    o.addProperty("isReceive", myCoupon(r, u, s(c, "couponId")) != null ? "N" : "Y"); // "Y" while it can still be claimed (the red button)
                    out.add(o);
                }
            } else {
                for (JsonObject m : mine(r, "userCoupons", u)) {
                    JsonObject c = r.store.find("shopCoupons", "couponId", s(m, "couponId"));
                    if (c == null || "Y".equals(s(m, "used")) || !"use".equals(ctype) && !ctype.equals("own")) continue;
                    if ("use".equals(ctype) && (!s(c, "shopId").equals(r.p("shopId"))
                            || new java.math.BigDecimal(or(r.p("dealPrice"), "0")).compareTo(new java.math.BigDecimal(s(c, "lowPrice"))) < 0)) continue;
                    JsonObject o = c.deepCopy();
                    o.addProperty("isReceive", "Y");
                    out.add(o);
                }
            }
            return okObject(map("couponList", Store.page(out, r.page(), r.pageSize())));
        });
        user(Constants.SAVESHOPCOUPON, (r, u) -> {
            JsonObject c = r.store.find("shopCoupons", "couponId", r.p("couponId"));
            if (c == null) return fail(FAIL, "优惠券不存在");
            if (myCoupon(r, u, r.p("couponId")) != null) return fail(FAIL, "您已领取过该优惠券");
            r.store.add("userCoupons", map("userId", s(u, "userId"), "couponId", r.p("couponId"), "createTime", now()));
            return ok("领取成功");
        });
        user(Constants.MYAGENT, (r, u) -> {
            List<JsonObject> plist = new ArrayList<>();
            for (JsonObject a : mine(r, "myAgents", u)) {
                JsonObject p = r.store.find("proxyPersons", "userId", s(a, "withProxyId"));
                if (p != null) plist.add(p);
            }
            JsonObject me = r.store.find("proxyPersons", "userId", s(u, "userId"));
            return okObject(map("proxyStatus", me == null ? "N" : s(me, "proxyStatus"), "plist", plist));
        });
        user(Constants.GETPROXYPERSON, (r, u) -> okList(r.store.where("proxyPersons",
                p -> "Y".equals(s(p, "proxyStatus")) && !s(p, "userId").equals(s(u, "userId"))), null));
        user(Constants.AGENTSEARCH, (r, u) -> okList(r.store.where("proxyPersons", p -> "Y".equals(s(p, "proxyStatus"))
                && (s(p, "personName").contains(r.p("searchMsg")) || s(p, "phoneNum").contains(r.p("searchMsg")))), null));
        user(Constants.SAVEPROXYPERSON, (r, u) -> {
            if (r.p("idArrays").isEmpty()) return fail(FAIL, "请选择代理人");
            for (String id : r.p("idArrays").split(",")) {
                JsonObject p = r.store.find("proxyPersons", "id", id.trim());
                if (p == null || !"Y".equals(s(p, "proxyStatus"))) return fail(FAIL, "代理人不存在");
                String key = s(u, "userId") + "/" + s(p, "userId");
                r.store.remove("myAgents", "key", key);
                r.store.add("myAgents", map("key", key, "userId", s(u, "userId"), "withProxyId", s(p, "userId")));
            }
            return ok("添加成功");
        });
        user(Constants.APPLYPROXYPERSON, (r, u) -> {
            JsonObject p = r.store.find("proxyPersons", "userId", s(u, "userId"));
            return okList(p == null ? Collections.emptyList() : Collections.singletonList(map("proxyName", s(p, "personName"),
                    "phoneNum", s(p, "phoneNum"), "addressProvince", s(p, "addressProvibce"), "addressCity", s(p, "addressCity"),
                    "addressTown", s(p, "addressTown"), "detailAddress", s(p, "detailedAddress"), "nickName", s(p, "nickName"),
                    "applyStatus", s(p, "proxyStatus"), "applyMsg", "")), null);
        });
        // an application (or a changed one) waits for review ("W")
        user(Constants.SAVEAPPLYPROXY, (r, u) -> {
            if (r.p("personName").isEmpty()) return fail(FAIL, "请输入姓名");
            if (!Endpoints.isPhone(r.p("phoneNum"))) return fail(FAIL, "请输入正确的手机号");
            if (r.p("addressProvince").isEmpty()) return fail(FAIL, "请选择地址");
            JsonObject p = r.store.find("proxyPersons", "userId", s(u, "userId"));
            if (p != null && "Y".equals(s(p, "proxyStatus"))) return fail(FAIL, "您已经是代理人！");
            if (p == null) p = r.store.add("proxyPersons", map("id", r.store.nextId("pp"), "userId", s(u, "userId")));
            p.addProperty("personName", r.p("personName"));
            p.addProperty("phoneNum", r.p("phoneNum"));
            p.addProperty("addressProvibce", r.p("addressProvince"));
            p.addProperty("addressCity", r.p("addressCity"));
            p.addProperty("addressTown", r.p("addressTown"));
            p.addProperty("detailedAddress", r.p("detailAddress"));
            p.addProperty("nickName", r.p("nickName"));
            p.addProperty("proxyStatus", "W");
            p.addProperty("addTime", LocalDate.now().toString());
            return ok("提交成功");
        });
        user(Constants.DELAGENT, (r, u) -> r.store.remove("myAgents", "key", s(u, "userId") + "/" + r.p("withProxyId"))
                ? ok("删除成功") : fail(FAIL, "该代理人不存在"));
        route(Constants.GETFLASHBUSINESSLIST, r -> {
            List<JsonObject> all = r.store.where("goods", g -> "1".equals(or(s(g, "status"), "1")));
            return okObject(map("pageIndex", r.page(), "pageSize", 20, "totalCount", all.size(),
                    "pageCount", (all.size() + 19) / 20, "dataList", Store.page(all, r.page(), 20)));
        });
    }

    /** The records newest first, each month under a header row (cpm "F"); money out (cpm "N") shows its minus sign. */
    private static List<JsonObject> statement(List<JsonObject> records) {
        records.sort((a, b) -> s(b, "timeStr").compareTo(s(a, "timeStr")));
        List<JsonObject> out = new ArrayList<>();
        String month = null;
        for (JsonObject f : records) {
            String m = s(f, "timeStr").substring(0, Math.min(7, s(f, "timeStr").length()));
            if (!m.equals(month)) out.add(map("cpm", "F", "timeStr", month = m, "cname", "", "fund", ""));
            JsonObject o = f.deepCopy();
            if ("N".equals(s(f, "cpm"))) o.addProperty("fund", "-" + s(f, "fund"));
            out.add(o);
        }
        return out;
    }

    /** Uses the user's claimed coupon on an order of the shop totalling {@code total}: its discount, or null where it does not apply. */
    static java.math.BigDecimal useCoupon(Store store, JsonObject u, String couponId, String shopId, java.math.BigDecimal total) {
        JsonObject c = store.find("shopCoupons", "couponId", couponId);
        List<JsonObject> mine = store.where("userCoupons", m -> s(m, "userId").equals(s(u, "userId"))
                && s(m, "couponId").equals(couponId) && !"Y".equals(s(m, "used")));
        if (c == null || mine.isEmpty() || !s(c, "shopId").equals(shopId) || total.compareTo(new java.math.BigDecimal(s(c, "lowPrice"))) < 0) return null;
        mine.get(0).addProperty("used", "Y");
        return new java.math.BigDecimal(s(c, "discountPrice"));
    }

    private static JsonObject myCoupon(BackendServer.Req r, JsonObject u, String couponId) {
        List<JsonObject> l = r.store.where("userCoupons", m -> s(m, "userId").equals(s(u, "userId")) && s(m, "couponId").equals(couponId));
        return l.isEmpty() ? null : l.get(0);
    }

    // ---- complaints ----

    private static void complaints() {
        route(Constants.COMPLAINTSINFO, r -> {
            JsonObject o = r.store.find("orders", "ordersId", r.p("orderNum"));
            JsonObject g = r.store.find("goods", "oid", r.p("oid"));
            if (g == null) return fail(FAIL, "订单不存在");
            JsonObject seller = r.store.userById(s(g, "userId"));
            return okList(Collections.singletonList(map("oid", s(g, "oid"), "orderNum", r.p("orderNum"), "title", s(g, "title"),
                    "type", s(g, "type"), "color", s(g, "color"), "dealPrice", s(g, "dealPrice"), "dealCnt", or(s(o, "dealCnt"), "1"),
                    "uintName", s(g, "unitName"), "categoryName", s(g, "categoryName"), "conditionName", s(g, "conditionName"),
                    "totalPrice", new java.math.BigDecimal(s(g, "dealPrice")), "goodsImgUrl", s(g, "picUrl"), "pubUserId", s(g, "userId"),
                    "nickName", s(seller, "nickName"), "portrait", s(seller, "portrait"), "level", s(seller, "level"), "authTag", "个人")), null);
        });
        // tag: the complaint type ("1" order, "2" auction, "3" deposit order, complainTypes); isComplain "N" once cancelled
        user(Constants.REGISTERCOMPLAIN, (r, u) -> {
            if (r.p("reason").isEmpty()) return fail(FAIL, "请选择投诉原因");
            if (r.p("content").isEmpty()) return fail(FAIL, "请输入投诉内容");
            JsonObject g = r.store.find("goods", "oid", r.p("goodsId"));
            if (g == null) return fail(FAIL, "订单不存在");
            if (!r.store.where("complaints", c -> s(c, "userId").equals(s(u, "userId")) && s(c, "orderNum").equals(r.p("orderId"))
                    && s(c, "oid").equals(r.p("goodsId")) && "Y".equals(s(c, "isComplain"))).isEmpty()) return fail(FAIL, "该订单已投诉，请勿重复提交");
            r.store.add("complaints", map("complainId", r.store.nextId("cp"), "userId", s(u, "userId"), "againstUserId", s(g, "userId"),
                    "oid", r.p("goodsId"), "orderNum", r.p("orderId"), "reason", r.p("reason"), "content", r.p("content"),
                    "picUrls", r.p("picUrls"), "chatPicUrls", r.p("chatPicUrls"), "phonePicUrls", r.p("phonePicUrls"),
                    "tag", or(r.p("ctype"), "1"), "isComplain", "Y", "comStatus", "处理中", "type", s(g, "type"), "title", s(g, "title"),
                    "color", s(g, "color"), "categoryName", s(g, "categoryName"), "conditionName", s(g, "conditionName"),
                    "unitName", s(g, "unitName"), "goodsImgUrl", s(g, "picUrl"), "dealPrice", s(g, "dealPrice"), "dealCnt", "1",
                    "createTime", now(), "pleas", new com.google.gson.JsonArray()));
            return ok("投诉成功");
        });
        user("/fbusiness/json/getComplainType", (r, u) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : r.store.all("complainTypes")) {
                int n = r.store.where("complaints", c -> s(c, "tag").equals(s(t, "ctype")) && "Y".equals(s(c, "isComplain"))
                        && (s(c, "userId").equals(s(u, "userId")) || s(c, "againstUserId").equals(s(u, "userId")))).size();
                out.add(map("ctype", s(t, "ctype"), "title", s(t, "title"), "complainCount", String.valueOf(n)));
            }
            return okList(out, null);
        });
        user(Constants.MYCOMPLAIN, (r, u) -> okList(complaintRows(r, "userId", "againstUserId", u), r));
        user(Constants.MEBYCOMPLAIN, (r, u) -> okList(complaintRows(r, "againstUserId", "userId", u), r));
        user(Constants.COMPLAINDETAIL, (r, u) -> {
            JsonObject c = complaintOf(r, u);
            if (c == null) return fail(FAIL, "投诉不存在");
            JsonObject other = r.store.userById(s(c, s(c, "userId").equals(s(u, "userId")) ? "againstUserId" : "userId"));
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            list.add(plea(r.store.userById(s(c, "userId")), c));
            list.addAll(c.getAsJsonArray("pleas"));
            java.math.BigDecimal price = new java.math.BigDecimal(or(s(c, "dealPrice"), "0"));
            return okObject(map("complainId", s(c, "complainId"), "tag", s(c, "tag"), "reason", s(c, "reason"),
                    "comStatus", s(c, "comStatus"), "isComplain", s(c, "isComplain"), "complainList", list,
                    "order", map("orderId", s(c, "orderNum"), "goodsId", s(c, "oid"), "name", s(c, "title"), "picUrl", s(c, "goodsImgUrl"),
                            "color", s(c, "color"), "type", s(c, "type"), "categoryName", s(c, "categoryName"),
                            "condition", s(c, "conditionName"), "dealPrice", s(c, "dealPrice"), "dealCnt", s(c, "dealCnt"),
                            "unit", s(c, "unitName"), "totalPrice", price.multiply(new java.math.BigDecimal(or(s(c, "dealCnt"), "1"))).toPlainString()),
                    "userDto", map("userId", s(other, "userId"), "nickName", s(other, "nickName"), "portrait", s(other, "portrait"),
                            "level", s(other, "level"), "authType", s(other, "authType"), "phoneNum", s(other, "phone"))));
        });
        // either party pleads while the complaint is open
        user(Constants.DEFENDSELF, (r, u) -> {
            JsonObject c = complaintOf(r, u);
            if (c == null) return fail(FAIL, "投诉不存在");
            if (!"Y".equals(s(c, "isComplain"))) return fail(FAIL, "该投诉已撤销");
            if (r.p("content").isEmpty()) return fail(FAIL, "请输入辩护内容");
            JsonObject p = map("content", r.p("content"), "picUrls", r.p("picUrls"), "chatPicUrls", "", "phonePicUrls", "", "createTime", now());
            c.getAsJsonArray("pleas").add(plea(u, p));
            return ok("辩护成功");
        });
        user(Constants.CANCELCOMPLAIN, (r, u) -> {
            JsonObject c = r.store.find("complaints", "complainId", r.p("complainId"));
            if (c == null || !s(c, "userId").equals(s(u, "userId"))) return fail(FAIL, "投诉不存在");
            if (!"Y".equals(s(c, "isComplain"))) return fail(FAIL, "该投诉已处理，不能撤销");
            c.addProperty("isComplain", "N");
            c.addProperty("comStatus", "已撤销");
            return ok("撤销成功");
        });
    }

    /** The complaints where the user stands in {@code side}, newest first, with the other party and the days since filing. */
    private static List<JsonObject> complaintRows(BackendServer.Req r, String side, String otherSide, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : r.store.where("complaints", c -> s(c, side).equals(s(u, "userId"))
                && (r.p("ctype").isEmpty() || r.p("ctype").equals(s(c, "tag"))))) {
            JsonObject other = r.store.userById(s(c, otherSide));
            JsonObject o = c.deepCopy();
            o.remove("pleas");
            o.addProperty("valideTime", String.valueOf(java.time.temporal.ChronoUnit.DAYS.between(
                    LocalDateTime.parse(s(c, "createTime"), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), LocalDateTime.now())));
            o.addProperty("dealWay", "1");
            o.addProperty("dealUserType", "1");
            o.addProperty("nickName", s(other, "nickName"));
            o.addProperty("portrait", s(other, "portrait"));
            o.addProperty("level", s(other, "level"));
            out.add(0, o);
        }
        return out;
    }

    /** The complaint by complainId where the user is one of its parties. */
    private static JsonObject complaintOf(BackendServer.Req r, JsonObject u) {
        JsonObject c = r.store.find("complaints", "complainId", r.p("complainId"));
        return c != null && (s(c, "userId").equals(s(u, "userId")) || s(c, "againstUserId").equals(s(u, "userId"))) ? c : null;
    }

    /** One entry of a complaint's history as the detail lists it. */
    private static JsonObject plea(JsonObject by, JsonObject c) {
        return map("nickname", s(by, "nickName"), "portrait", s(by, "portrait"), "createTime", s(c, "createTime"), "content", s(c, "content"),
                "picUrlList", urls(s(c, "picUrls")), "phonePicUrlsList", urls(s(c, "phonePicUrls")), "chatPicUrlsList", urls(s(c, "chatPicUrls")));
    }

    private static List<String> urls(String joined) {
        List<String> out = new ArrayList<>();
        for (String p : joined.split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }
    // ---- membership and function coupons paid with gold beans ----

    private static void membership() {
        user("/fbusiness/json/getMyFuncCouponInfo", (r, u) -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : r.store.all("funcCouponTypes")) {
                JsonObject o = c.deepCopy();
                o.addProperty("count", String.valueOf(BackendServer.num(s(u, "func_" + s(c, "code")), 0)));
                list.add(o);
            }
            return okObject(map("totalBean", beans(u), "beanPrice", "10", "funcList", list));
        });
        user("/fbusiness/json/getMyFuncCouponUsedDetails", (r, u) -> okList(mine(r, "funcCouponUses", u), r));
        user(Constants.PURFUNCTIONBYBEAN, (r, u) -> {
            int cost = BackendServer.num(r.p("totalBeanCount"), -1), count = BackendServer.num(r.p("packCount"), 0);
            if (cost < 0 || count <= 0 || r.store.find("funcCouponTypes", "code", r.p("packCode")) == null) return fail(FAIL, "参数错误");
            if (cost > beans(u)) return fail(FAIL, "金豆不足，请先购买金豆");
            addBeans(r.store, u, -cost, "spend", "购买功能券");
            String key = "func_" + r.p("packCode");
            u.addProperty(key, String.valueOf(BackendServer.num(s(u, key), 0) + count));
            r.store.add("funcCouponUses", map("userId", s(u, "userId"), "title", "购买" + s(r.store.find("funcCouponTypes", "code",
                    r.p("packCode")), "title"), "count", count, "cpm", "Y", "skip", "", "oid", "", "createdAt", now()));
            return okObject(r.store.nextId("F"));
        });
        user(Constants.PURMEMBERBYBEAN, (r, u) -> {
            int cost = BackendServer.num(r.p("totalBeanCount").replaceAll("\\.0*$", ""), -1);
            int months = BackendServer.num(r.p("payValid"), 0);
            if (cost < 0 || months <= 0) return fail(FAIL, "参数错误");
            if (cost > beans(u)) return fail(FAIL, "金豆不足，请先购买金豆");
            addBeans(r.store, u, -cost, "spend", "购买会员");
            // payType is the kind of payment (3 购买会员), no level: a member (userType 3-6) keeps his, others become 银牌,
            // and the months run on from his last day when that is later than today
            u.addProperty("userType", String.valueOf(Math.max(BackendServer.num(s(u, "userType"), 0), 3)));
            LocalDate from = s(u, "validTime").isEmpty() ? LocalDate.now() : LocalDate.parse(s(u, "validTime"));
            u.addProperty("validTime", (from.isAfter(LocalDate.now()) ? from : LocalDate.now()).plusMonths(months).toString());
            return okObject(r.store.nextId("M"));
        });
    }
    // ---- promotion with paid ad slots ----

    private static void promotion() {
        user("/fbusiness/json/advertList", (r, u) -> {
            List<JsonObject> all = r.store.where("promotions", a -> s(a, "uid").equals(s(u, "userId"))
                    && (r.p("skipPlace").isEmpty() || r.p("skipPlace").equals(s(a, "skipPlace")))
                    && (r.p("verifyStatus").isEmpty() || "ALL".equals(r.p("verifyStatus")) || r.p("verifyStatus").equals(s(a, "verifyStatus"))));
            Collections.reverse(all);
            return okObject(map("pageIndex", r.page(), "pageSize", r.pageSize(), "totalCount", all.size(),
                    "pageCount", (all.size() + r.pageSize() - 1) / Math.max(1, r.pageSize()), "dataList", Store.page(all, r.page(), r.pageSize())));
        });
        user("/fbusiness/json/advertDetail", (r, u) -> {
            JsonObject a = r.store.find("promotions", "advertId", r.p("advertId"));
            if (a == null || !s(a, "uid").equals(s(u, "userId"))) return fail(FAIL, "推广不存在");
            JsonObject o = a.deepCopy();
            // a running slot shows timeStr as its period, any other as its length in days
            if (!"Y".equals(s(a, "verifyStatus"))) o.addProperty("timeStr", s(a, "validDay"));
            o.addProperty("totalBean", String.valueOf(beans(u)));
            return okObject(o);
        });
        user("/fbusiness/json/endAdvert", (r, u) -> {
            JsonObject a = r.store.find("promotions", "advertId", r.p("advertId"));
            if (a == null || !s(a, "uid").equals(s(u, "userId"))) return fail(FAIL, "推广不存在");
            if (!"Y".equals(s(a, "verifyStatus"))) return fail(FAIL, "只有进行中的推广可以结束");
            a.addProperty("verifyStatus", "N");
            return ok("推广已结束");
        });
        user("/market/json/payAdvertByBean", (r, u) -> {
            JsonObject a = r.store.find("promotions", "advertId", r.p("oid"));
            if (a == null || !s(a, "uid").equals(s(u, "userId"))) return fail(FAIL, "推广不存在");
            if (!"PW".equals(s(a, "verifyStatus"))) return fail(FAIL, "该推广无需支付");
            int cost = BackendServer.num(r.p("totalBeanCount").replaceAll("\\.0*$", ""), -1);
            if (cost < BackendServer.num(s(a, "goldBean"), 0)) return fail(FAIL, "支付金豆数量不正确");
            if (cost > beans(u)) return fail(FAIL, "金豆不足，请先购买金豆");
            addBeans(r.store, u, -cost, "spend", "推广支付");
            a.addProperty("verifyStatus", "W");
            return okObject(r.store.nextId("A"));
        });
        user("/fbusiness/json/getPromotionFee", (r, u) -> {
            JsonObject[] f = advertForm(r.store, "", r.p("putPlace"), r.p("code"));
            if (f == null) return fail(FAIL, "暂无数据");
            int day = BackendServer.num(s(f[2], "dayFee"), 0);
            List<JsonObject> fees = new ArrayList<>();
            for (int d : new int[]{7, 30}) fees.add(map("code", String.valueOf(d), "title", d + "天", "count", String.valueOf(d * day), "tag", ""));
            return okObject(map("signleFee", String.valueOf(day), "feeList", fees));
        });
        // a new or reworked application waits unpaid ("PW"); paying is payAdvertByBean's part
        user("/fbusiness/json/applyAdvert", (r, u) -> {
            JsonObject[] f = advertForm(r.store, r.p("skipPlace"), r.p("putPlace"), r.p("code"));
            if (f == null || !r.p("putForm").equals(s(f[2], "value"))) return fail(FAIL, "推广位置不存在");
            if (r.p("advtTitle").isEmpty()) return fail(FAIL, "请填写广告名称");
            JsonObject g = r.store.find("goods", "oid", r.p("oid"));
            if ("5".equals(r.p("skipPlace")) && (g == null || !s(g, "userId").equals(s(u, "userId")))) return fail(FAIL, "请选择您需要推广的商品");
            int days = BackendServer.num(r.p("validDay"), 0);
            if (days <= 0 || BackendServer.num(r.p("goldBean"), -1) != days * BackendServer.num(s(f[2], "dayFee"), 0)) return fail(FAIL, "推广费用不正确");
            JsonObject a = r.p("advertId").isEmpty() ? null : r.store.find("promotions", "advertId", r.p("advertId"));
            if (!r.p("advertId").isEmpty() && (a == null || !s(a, "uid").equals(s(u, "userId")))) return fail(FAIL, "推广不存在");
            if (a == null) a = r.store.add("promotions", map("advertId", r.store.nextId("ad"), "uid", s(u, "userId")));
            for (String k : new String[]{"advtTitle", "advtSubtitle", "oid", "picUrl", "hrefUrl", "putForm", "putPlace", "skipPlace", "goldBean", "validDay", "ctype", "code"}) a.addProperty(k, r.p(k));
            a.addProperty("skipPlaceName", s(f[0].getAsJsonObject("bean"), "name"));
            a.addProperty("putPlaceName", s(f[1].getAsJsonObject("bean"), "name"));
            a.addProperty("putFormName", s(f[2], "name"));
            a.addProperty("beanPrice", s(f[2], "dayFee"));
            a.addProperty("verifyStatus", "PW");
            a.addProperty("remark", "");
            a.addProperty("timeStr", LocalDate.now().toString());
            return ok("提交成功");
        });
    }

    /** The seeded ad slot (dataJsons.advert): type, place and form matching skipPlace (any when empty), putPlace and code. */
    private static JsonObject[] advertForm(Store store, String skipPlace, String putPlace, String code) {
        for (com.google.gson.JsonElement t : store.obj("dataJsons").getAsJsonArray("advert")) {
            if (!skipPlace.isEmpty() && !skipPlace.equals(s(t.getAsJsonObject().getAsJsonObject("bean"), "value"))) continue;
            for (com.google.gson.JsonElement p : t.getAsJsonObject().getAsJsonArray("place")) {
                if (!putPlace.equals(s(p.getAsJsonObject().getAsJsonObject("bean"), "value"))) continue;
                for (com.google.gson.JsonElement f : p.getAsJsonObject().getAsJsonArray("advtform")) {
                    if (code.equals(s(f.getAsJsonObject(), "code"))) return new JsonObject[]{t.getAsJsonObject(), p.getAsJsonObject(), f.getAsJsonObject()};
                }
            }
        }
        return null;
    }
}
