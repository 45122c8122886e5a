// Part of the backend stand-in (see BackendServer): orders and payment. Orders live in the store
// list "assureOrders" (seeded from data.json); payment never succeeds here: every pay request answers unpaid,
// and only a test's own call to markPaid(...) makes an order paid.
package com.norvetra.server;

import static com.norvetra.server.BackendServer.FAIL;
import static com.norvetra.server.BackendServer.NOT_LOGGED_IN;
import static com.norvetra.server.BackendServer.fail;
import static com.norvetra.server.BackendServer.num;
import static com.norvetra.server.BackendServer.ok;
import static com.norvetra.server.BackendServer.okList;
import static com.norvetra.server.BackendServer.okObject;
import static com.norvetra.server.BackendServer.route;
import static com.norvetra.server.Endpoints.map;
import static com.norvetra.server.Endpoints.or;
import static com.norvetra.server.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvetra.app.utils.Constants;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Registers the order, payment, logistics, proof and rating handlers, which track each order's
 * state as a dealStatus code that setStatus copies into five fields. Confirming a trade or
 * checking out a cart creates orders through newOrder: "PW", or "1" for offline deals, with the
 * bought count taken off the goods. A cancel sets "SCO" and gives the count back. A seller's
 * tracking number moves "PY" or "SY" orders to "SY", and a buyer's confirmation with the trade
 * password moves "SY" to "WC". Refund and return requests run from "AMW" or "AGW" to "RMS" or
 * "RGS", or to a refusal. Most handlers find the order through own(), which needs the userId
 * parameter to be the order's buyer or publisher, and one cart checkout's orders share ordersCarId
 * as their batch id.
 */
public final class EndpointsOrders {

    private static final String ORDERS = "assureOrders";
    /** One day in milliseconds: surplusTime, the time left before the order's deadline, is read in milliseconds. */
    private static final long DAY_MS = 24L * 3600 * 1000;
    /** lastTimeStr, the seller's latest delivery time, is read in this form. */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private EndpointsOrders() {
    }

    /** Test hook: the payment provider's notice that an order was paid (nothing else ever marks it paid). */
    public static void markPaid(Store store, String orderId) {
        synchronized (store) {
            JsonObject o = store.find(ORDERS, "orderId", orderId);
            if (o != null && "PW".equals(s(o, "dealStatus"))) setStatus(o, "PY");
        }
    }

    static void register() {
        orders();
        actions();
        logistics();
        payment();
        evidenceAndComments();
        extras();
    }

    // ---- confirm a deal, order lists, order detail ----

    private static void orders() {
        route(Constants.CONFIRM_TRADE, r -> {
            JsonObject u = r.user();
            if (u == null) return fail(NOT_LOGGED_IN, "请先登录");
            JsonObject g = r.store.find("goods", "oid", r.p("oid"));
            if (g == null || !"1".equals(s(g, "status"))) return fail(FAIL, "该商品不存在或已下架");
            if (s(g, "userId").equals(s(u, "userId"))) return fail(FAIL, "自己不能交易自己发布的藏品!");
            int cnt = num(r.p("dealCnt"), 0);
            if (cnt <= 0) return fail(FAIL, "请输入交易数量");
            if (cnt > num(s(g, "dealCnt"), 0)) return fail(FAIL, "成交数量不能大于剩余数量");
            BigDecimal off = r.p("couponId").isEmpty() ? BigDecimal.ZERO : EndpointsMember.useCoupon(r.store, u, r.p("couponId"),
                    s(g, "userId"), new BigDecimal(or(s(g, "dealPrice"), "0")).multiply(BigDecimal.valueOf(cnt)));
            if (off == null) return fail(FAIL, "该优惠券不可用");
            JsonObject o = newOrder(r.store, u, g, cnt, or(r.p("dealType"), "assure"), "");
            o.addProperty("totalPrice", new BigDecimal(s(o, "totalPrice")).subtract(off).toPlainString());
            o.addProperty("receiverName", r.p("receiverName"));
            o.addProperty("receivePhone", r.p("receivePhone"));
            o.addProperty("detailedAddress", r.p("addrId"));
            // the deal's place (trade way name) and, dealing through an agent, the agent's user id
            o.addProperty("dealWayName", r.p("dealWayName"));
            o.addProperty("dealUserId", r.p("dealUserId"));
            return okObject(map("orderId", s(o, "orderId"), "ordersId", s(o, "orderId"), "totalPrice", s(o, "totalPrice"),
                    "orderNum", s(o, "orderNum"), "dealType", s(o, "dealType")));
        });
        // The user's function coupons (counts kept as "func_<code>" on the user, as EndpointsMember sells them).
        route(Constants.TOPURCHASEPRIVILEGE, r -> {
            JsonObject u = r.user();
            if (u == null) return fail(NOT_LOGGED_IN, "请先登录");
            JsonArray coupons = new JsonArray();
            int total = 0;
            for (JsonObject c : r.store.all("funcCouponTypes")) {
                int n = num(s(u, "func_" + s(c, "code")), 0);
                total += n;
                coupons.add(map("tag", s(c, "code"), "title", s(c, "title"), "count", String.valueOf(n), "beanCount", s(c, "price")));
            }
            return okObject(map("couponCount", total, "beanPrice", "10", "totalBean", String.valueOf(EndpointsMember.beans(u)),
                    "userType", or(s(u, "userType"), "1"), "shopPostage", or(s(u, "shopPostage"), "0"),
                    "isShopPostage", or(s(u, "isShopPostage"), "N"), "dataList", coupons));
        });
        route("/payment/json/searchAssureOrdersList", r -> list(r, "assure"));
        route(Constants.OFFLINEORDERSLIST, r -> list(r, "offline"));
        route(Constants.ORDERBADGENUM, r -> {
            JsonObject u = r.user();
            if (u == null) return fail(NOT_LOGGED_IN, "请先登录");
            List<JsonObject> mine = mine(r, u, or(r.p("dealType"), "assure"), r.p("orderType"));
            return okObject(map("payCount", count(mine, "PW"), "sendCount", count(mine, "PY"), "receiveCount", count(mine, "SY"),
                    "dealingCount", 0, "disputeBuyCount", 0, "disputeSellCount", 0));
        });
        route(Constants.GETDEALMSGORDER, r -> {
            JsonObject o = r.store.find(ORDERS, "orderId", r.p("orderId"));
            if (o == null) return fail(FAIL, "订单不存在");
            if (!party(o, r.p("userId"))) return fail(FAIL, "无权查看该订单");
            JsonObject d = o.deepCopy();
            JsonObject other = r.store.userById(buyer(o, r.p("userId")) ? s(o, "publishUserId") : s(o, "doUserId"));
            d.addProperty("doUserid", s(o, "doUserId"));
            d.addProperty("pubUserId", s(o, "publishUserId"));
            d.addProperty("dealType", s(o, "tradeWay"));
            // dealStatus of the detail is the deal's phase (DealStatusEnum); status / showStatus keep the order state.
            d.addProperty("dealStatus", phase(s(o, "dealStatus")));
            d.addProperty("nickName", s(other, "nickName"));
            d.addProperty("portrait", s(other, "portrait"));
            // DealUserEnum: "0" the goods' publisher, "2" the one who confirmed the deal.
            d.addProperty("dealUser", buyer(o, r.p("userId")) ? "2" : "0");
            d.addProperty("realPrice", s(o, "totalPrice"));
            d.addProperty("personName", s(o, "receiverName"));
            d.addProperty("dealWay", s(o, "dealWayName"));
            d.add("userDto", map("userId", s(other, "userId"), "nickName", s(other, "nickName"), "portrait", s(other, "portrait"),
                    "phoneNum", s(other, "phone"), "level", s(other, "level")));
            // the extend delivery time dialogs, "title#content" with '#' in the content a line break (Utils.parseTextContent)
            d.add("orderMessage", map("dlgHint", buyer(o, r.p("userId")) ? "延长发货时间#可延长至最晚发货时间后30天内#延长后卖家须在新的时间前发货"
                    : "延长发货时间#卖家不可操作延长发货时间#如有问题，请联系客服", "dlgWarnHint", "延长发货时间#距离最晚发货时间小于两小时的，不可操作",
                    "updateAddressHint", "", "orderHint", ""));
            return okObject(d);
        });
    }

    private static Object list(BackendServer.Req r, String tradeWay) {
        JsonObject u = r.user();
        if (u == null) return fail(NOT_LOGGED_IN, "请先登录");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : mine(r, u, tradeWay, r.p("orderType"))) {
            String st = r.p("dealStatus");
            // "TKTH" asks for the refund / return disputes
            if ("TKTH".equals(st) ? !REFUNDS.contains(s(o, "dealStatus"))
                    : !st.isEmpty() && !"all".equals(st) && !st.equals(s(o, "dealStatus"))) continue;
            if (!r.p("sname").isEmpty() && !s(o, "title").contains(r.p("sname")) && !s(o, "deliveryId").equals(r.p("sname"))) continue;
            JsonObject row = o.deepCopy();
            boolean isPublisher = s(o, "publishUserId").equals(s(u, "userId"));
            JsonObject other = r.store.userById(isPublisher ? s(o, "doUserId") : s(o, "publishUserId"));
            // DealUserEnum: "0" the goods' publisher, "2" the one who confirmed the deal; dealStatus the deal's phase.
            row.addProperty("dealUserType", isPublisher ? "0" : "2");
            row.addProperty("dealStatus", phase(s(o, "dealStatus")));
            row.addProperty("level", s(other, "level"));
            row.addProperty("nickName", s(other, "nickName"));
            row.addProperty("nickNameB", s(other, "nickName"));
            row.addProperty("portrait", s(other, "portrait"));
            row.addProperty("dealType", s(o, "tradeWay"));
            row.add("authlist", new JsonArray());
            rows.add(0, row); // newest first
        }
        return okList(rows, r);
    }

    /** The user's orders of one trade way; orderType "1" bought, "2" sold, else both. */
    private static List<JsonObject> mine(BackendServer.Req r, JsonObject u, String tradeWay, String orderType) {
        String id = s(u, "userId");
        return r.store.where(ORDERS, o -> tradeWay.equals(s(o, "tradeWay"))
                && ("1".equals(orderType) ? id.equals(s(o, "doUserId"))
                : "2".equals(orderType) ? id.equals(s(o, "publishUserId")) : party(o, id)));
    }

    private static final List<String> REFUNDS = Arrays.asList("AMW", "RMY", "RMN", "AGW", "RGY", "RGW", "RGN", "RMS", "RGS");

    /** The deal's phase (DealStatusEnum) of an order state: "2" done, "3" failed, "1" under way. */
    private static String phase(String status) {
        return "WC".equals(status) ? "2" : Arrays.asList("SCO", "ZCO", "RMS", "RGS").contains(status) ? "3" : "1";
    }

    private static int count(List<JsonObject> orders, String status) {
        int n = 0;
        for (JsonObject o : orders) if (status.equals(s(o, "dealStatus"))) n++;
        return n;
    }

    static JsonObject newOrder(Store store, JsonObject buyer, JsonObject g, int cnt, String tradeWay, String carId) {
        BigDecimal total = new BigDecimal(or(s(g, "dealPrice"), "0")).multiply(BigDecimal.valueOf(cnt));
        String id = store.nextId("ord");
        g.addProperty("dealCnt", String.valueOf(num(s(g, "dealCnt"), 0) - cnt));
        JsonObject o = store.add(ORDERS, map("orderId", id, "orderNum", "NO" + id, "ordersCarId", carId, "goodsId", s(g, "oid"),
                "title", s(g, "title"), "picUrl", s(g, "picUrl"), "dealPrice", s(g, "dealPrice"), "dealCnt", String.valueOf(cnt),
                "unit", s(g, "unitName"), "unitName", s(g, "unitName"), "totalPrice", total.toPlainString(), "type", s(g, "type"),
                "doUserId", s(buyer, "userId"), "publishUserId", s(g, "userId"), "tradeWay", tradeWay,
                "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "commentStatus", "0",
                "isRemind", "Y", "postage", or(s(g, "postage"), "0"), "totalBond", "0", "numType", s(g, "numType"),
                "categoryName", s(g, "categoryName"), "conditionName", s(g, "conditionName"), "gradeType", s(g, "gradeType"),
                "deliveryCompany", "", "companyCode", "", "deliveryId", "", "surplusTime", String.valueOf(2 * DAY_MS), "timeStatus", "1",
                "lastTimeStr", LocalDateTime.now().plusDays(3).format(TIME)));
        setStatus(o, "offline".equals(tradeWay) ? "1" : "PW");
        return o;
    }

    static void setStatus(JsonObject o, String status) {
        o.addProperty("dealStatus", status);
        o.addProperty("dealStatusA", status);
        o.addProperty("dealStatusB", status);
        o.addProperty("showStatus", status);
        o.addProperty("status", status);
    }

    private static boolean party(JsonObject o, String userId) {
        return !userId.isEmpty() && (userId.equals(s(o, "doUserId")) || userId.equals(s(o, "publishUserId")));
    }

    private static boolean buyer(JsonObject o, String userId) {
        return userId.equals(s(o, "doUserId"));
    }

    /** The order named by ordersId/orderId when the caller is a party of it, else null. */
    private static JsonObject own(BackendServer.Req r) {
        JsonObject o = r.store.find(ORDERS, "orderId", or(r.p("ordersId"), r.p("orderId")));
        return o != null && party(o, r.p("userId")) ? o : null;
    }

    // ---- cancel, remind, confirm receipt, extend, refunds, batch ----

    /** The caller's orders of the cart checkout that ordersCarId names. */
    private static List<JsonObject> checkout(BackendServer.Req r) {
        return r.store.where(ORDERS, o -> !r.p("ordersCarId").isEmpty()
                && s(o, "ordersCarId").equals(r.p("ordersCarId")) && party(o, r.p("userId")));
    }

    private static void actions() {
        route(Constants.GETCANCELORDERREASON, r -> okList(Arrays.asList("不想买了", "信息填写错误", "卖家缺货", "其他原因"), null));
        // The orders of one cart checkout (ordersCarId), each acted on as a single order is.
        BackendServer.Handler updateBatch = r -> {
            List<JsonObject> batch = checkout(r);
            if (batch.isEmpty()) return fail(FAIL, "订单不存在");
            for (JsonObject o : batch) {
                JsonObject answer = act(r, o, r.p("buttonType"));
                if (answer.get("code").getAsInt() != BackendServer.OK) return answer;
            }
            return ok("操作成功");
        };
        route(Constants.UPDATEASSUREDEALSTATUS, r -> {
            // a checkout's batch cancel names its ordersCarId and no ordersId
            if (r.p("ordersId").isEmpty() && !r.p("ordersCarId").isEmpty()) return updateBatch.handle(r);
            JsonObject o = own(r);
            if (o == null) return fail(FAIL, "订单不存在");
            return act(r, o, r.p("buttonType"));
        });
        route("/subject/json/updateBatchOrders", updateBatch);
        route("/subject/json/getBatchOrdersList", r -> {
            List<JsonObject> batch = checkout(r);
            return batch.isEmpty() ? fail(FAIL, "订单不存在") : okObject(group(r.store, batch, r.p("ordersCarId")));
        });
        route("/subject/json/checkCarStatus", r -> {
            // jsonStr: [{shopCarId, carCnt, goodsId}]; every goods must still be on sale with enough left
            JsonArray items;
            try {
                items = JsonParser.parseString(r.p("jsonStr")).getAsJsonArray();
            } catch (RuntimeException e) {
                return fail(FAIL, "请选择要结算的商品");
            }
            if (items.size() == 0) return fail(FAIL, "请选择要结算的商品");
            for (JsonElement e : items) {
                JsonObject g = r.store.find("goods", "oid", s(e.getAsJsonObject(), "goodsId"));
                if (g == null || !"1".equals(s(g, "status"))) return fail(FAIL, "有商品已下架，请重新选择");
                if (num(s(e.getAsJsonObject(), "carCnt"), 0) > num(s(g, "dealCnt"), 0)) return fail(FAIL, "购买数量超过库存");
            }
            return ok();
        });
        // jsonStr: the cart's groups [{userId, carList: [{shopCarId, goodsId, carCnt}]}]; each line becomes an unpaid
        // order of one checkout (batchId = ordersCarId) and leaves the cart.
        BackendServer.Handler checkout = r -> {
            JsonObject u = r.user();
            if (u == null) return fail(NOT_LOGGED_IN, "请先登录");
            if (r.p("addrId").isEmpty() || r.p("receiverName").isEmpty() || r.p("receivePhone").isEmpty()) return fail(FAIL, "收货信息有缺失，请检查");
            List<JsonObject> lines = new ArrayList<>();
            try {
                for (JsonElement group : JsonParser.parseString(r.p("jsonStr")).getAsJsonArray()) {
                    for (JsonElement line : group.getAsJsonObject().getAsJsonArray("carList")) lines.add(line.getAsJsonObject());
                }
            } catch (RuntimeException e) {
                return fail(FAIL, "确认订单信息有误，请检查");
            }
            if (lines.isEmpty()) return fail(FAIL, "请选择要结算的商品");
            for (JsonObject line : lines) {
                JsonObject g = r.store.find("goods", "oid", s(line, "goodsId"));
                if (g == null || !"1".equals(s(g, "status"))) return fail(FAIL, "有商品已下架，请重新选择");
                if (s(g, "userId").equals(s(u, "userId"))) return fail(FAIL, "不能购买自己发布的商品");
                JsonObject c = r.store.find("cart", "shopCarId", s(line, "shopCarId"));
                if (c == null || !s(c, "userId").equals(s(u, "userId"))) return fail(FAIL, "购物车商品已提交订单，请勿重复提交");
                int cnt = num(s(line, "carCnt"), 0);
                if (cnt <= 0 || cnt > num(s(g, "dealCnt"), 0)) return fail(FAIL, "购买数量超过库存");
            }
            String batchId = r.store.nextId("oc");
            for (JsonObject line : lines) {
                JsonObject o = newOrder(r.store, u, r.store.find("goods", "oid", s(line, "goodsId")), num(s(line, "carCnt"), 0), "assure", batchId);
                o.addProperty("receiverName", r.p("receiverName"));
                o.addProperty("receivePhone", r.p("receivePhone"));
                o.addProperty("detailedAddress", r.p("addrId"));
                r.store.remove("cart", "shopCarId", s(line, "shopCarId"));
            }
            // timeExpire: seconds the stock stays locked for payment
            return okObject(map("batchId", batchId, "timeExpire", "900"));
        };
        route("/subject/json/saveShopCarInfor", checkout);
        route("/subject/json/confirmCarOrders", checkout);
        route("/subject/json/checkBatchOrdersStatus", r -> unpaid(r, r.p("batchId")).isEmpty() ? fail(FAIL, "没有待支付的订单") : ok());
        route("/subject/json/toCancelOrders", r -> {
            List<JsonObject> batch = unpaid(r, r.p("batchId"));
            if (batch.isEmpty()) return fail(FAIL, "没有待支付的订单");
            for (JsonObject o : batch) cancel(r.store, o, "");
            return ok("取消成功");
        });
        route("/subject/json/getUnpayList", r -> {
            // the unpaid orders of one cart checkout (batchId = ordersCarId)
            List<JsonObject> batch = unpaid(r, r.p("batchId"));
            if (batch.isEmpty()) return fail(FAIL, "没有待支付的订单");
            JsonObject g = group(r.store, batch, r.p("batchId"));
            JsonArray groups = new JsonArray();
            groups.add(g);
            return okObject(map("totalGoodsPrice", s(g, "totalGoodsPrice"), "totalBond", "0", "postage", "0",
                    "totalPrice", s(g, "totalPrice"), "batchId", r.p("batchId"), "dataList", groups));
        });
        route(Constants.PUSHREMINDSENDGOODS, r -> {
            JsonObject o = own(r);
            if (o == null) return fail(FAIL, "订单不存在");
            if (!"PY".equals(s(o, "dealStatus"))) return fail(FAIL, "当前订单状态不能提醒发货");
            // isRemind "Y": a reminder may still be sent.
            if (!"Y".equals(s(o, "isRemind"))) return fail(FAIL, "已提醒发货");
            o.addProperty("isRemind", "N");
            return ok("已提醒卖家发货");
        });
        route("/subject/json/toExtendDeliveryTime", r -> {
            JsonObject o = own(r);
            if (o == null) return fail(FAIL, "订单不存在");
            if (!"PY".equals(s(o, "dealStatus")) || !buyer(o, r.p("userId"))) return fail(FAIL, "只有买家可以延长待发货订单的发货时间");
            LocalDateTime last = LocalDateTime.parse(s(o, "lastTimeStr"), TIME);
            if (last.isBefore(LocalDateTime.now().plusHours(2))) return fail(FAIL, "距离最晚发货时间小于两小时的，不可操作");
            // the app offers the 30 days after the latest delivery time's day, each to 23:59:59
            boolean offered = false;
            for (int k = 1; k <= 30; k++) offered |= last.toLocalDate().plusDays(k).atTime(23, 59, 59).format(TIME).equals(r.p("deliveryTime"));
            if (!offered) return fail(FAIL, "请选择可延长的发货时间");
            o.addProperty("lastTimeStr", r.p("deliveryTime"));
            return ok("延长最晚发货时间成功");
        });
        route(Constants.UPDATEDEALSTATUS, r -> {
            JsonObject o = own(r);
            if (o == null) return fail(FAIL, "订单不存在");
            setStatus(o, or(r.p("dealStatus"), "2"));
            o.addProperty("dealExplain", r.p("dealExplain"));
            return ok("操作成功");
        });
        route(Constants.GETEXPLAIN, r -> {
            JsonObject o = own(r);
            return okObject(map("dealExplain", o == null ? "" : s(o, "dealExplain"), "explain", o == null ? "" : s(o, "dealExplain")));
        });
        route(Constants.SAVEREFUNDINFOR, r -> {
            // cstatus: AMW the buyer asks for a refund, AGW for a return; RMN / RGN the seller refuses them.
            JsonObject o = own(r);
            if (o == null) return fail(FAIL, "订单不存在");
            if (r.p("creason").isEmpty()) return fail(FAIL, "请选择退款原因");
            String st = s(o, "dealStatus"), to = r.p("cstatus");
            boolean isBuyer = buyer(o, r.p("userId"));
            boolean allowed = "AMW".equals(to) ? isBuyer && ("PY".equals(st) || "SY".equals(st))
                    : "AGW".equals(to) ? isBuyer && "SY".equals(st)
                    : "RMN".equals(to) ? !isBuyer && "AMW".equals(st)
                    : "RGN".equals(to) && !isBuyer && "AGW".equals(st);
            if (!allowed) return fail(FAIL, "当前订单状态不能进行该操作");
            r.store.add("refundRecords", map("ordersId", s(o, "orderId"), "userId", r.p("userId"), "type", r.p("ctype"),
                    "creason", r.p("creason"), "cdesc", r.p("cdesc"), "refundMoney", isBuyer ? or(r.p("refundMoney"), s(o, "totalPrice")) : "",
                    "picUrlList", Arrays.asList(r.p("picUrl").isEmpty() ? new String[0] : r.p("picUrl").split(",")),
                    "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
            if (isBuyer) {
                o.addProperty("paidStatus", st);
                o.addProperty("refundReason", r.p("creason"));
                o.addProperty("refundDesc", r.p("cdesc"));
                o.addProperty("refundMoney", or(r.p("refundMoney"), s(o, "totalPrice")));
            } else {
                o.addProperty("refuseReason", r.p("creason"));
            }
            setStatus(o, to);
            return ok("提交成功");
        });
        // The refund / return requests and refusals of an order, as saveRefundInfor kept them.
        route(Constants.GETREFUNDREASON, r -> own(r) == null ? fail(FAIL, "订单不存在")
                : okList(r.store.where("refundRecords", x -> s(x, "ordersId").equals(r.p("ordersId"))), null));
        route(Constants.UPDATEENDSTATUS, r -> {
            JsonObject o = own(r);
            if (o == null) return fail(FAIL, "订单不存在");
            if (buyer(o, r.p("userId"))) return fail(FAIL, "只有卖家可以处理退款");
            // type RMY agrees to an asked refund (AMW), RGR to a return the buyer has shipped (RGW)
            String st = s(o, "dealStatus");
            if (!("AMW".equals(st) && "RMY".equals(r.p("type")) || "RGW".equals(st) && "RGR".equals(r.p("type")))) {
                return fail(FAIL, "当前订单状态不能同意退款");
            }
            if (!r.p("upwd").equals(tradePassword(r.store, r.p("userId")))) return fail(FAIL, "交易密码错误");
            setStatus(o, "RGW".equals(st) ? "RGS" : "RMS");
            return ok("操作成功");
        });
        route(Constants.CANCELOPERATE, r -> {
            JsonObject o = own(r);
            if (o == null) return fail(FAIL, "订单不存在");
            setStatus(o, or(s(o, "paidStatus"), "PY"));
            return ok("已取消");
        });
    }

    /** The caller's unpaid orders of one cart checkout. */
    private static List<JsonObject> unpaid(BackendServer.Req r, String batchId) {
        return r.store.where(ORDERS, o -> !batchId.isEmpty() && s(o, "ordersCarId").equals(batchId)
                && buyer(o, r.p("userId")) && "PW".equals(s(o, "dealStatus")));
    }

    /** The orders of one cart checkout in the shape of a cart group (seller and its lines). */
    private static JsonObject group(Store store, List<JsonObject> batch, String carId) {
        JsonObject seller = store.userById(s(batch.get(0), "publishUserId"));
        JsonArray lines = new JsonArray();
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject o : batch) {
            lines.add(map("shopCarId", s(o, "orderId"), "ordersId", s(o, "orderId"), "goodsId", s(o, "goodsId"), "title", s(o, "title"),
                    "carCnt", s(o, "dealCnt"), "carPrice", s(o, "dealPrice"), "dealPrice", s(o, "dealPrice"), "dealCnt", s(o, "dealCnt"),
                    "picUrl", s(o, "picUrl"), "unitName", s(o, "unit"), "type", s(o, "type"), "status", "1", "bond", "0",
                    "postage", s(o, "postage"), "categoryName", s(o, "categoryName"), "conditionName", s(o, "conditionName"),
                    "pubUserid", s(o, "publishUserId"), "showStatus", s(o, "dealStatus")));
            sum = sum.add(new BigDecimal(or(s(o, "totalPrice"), "0")));
        }
        return map("userId", s(seller, "userId"), "ordersCarId", carId, "nickName", s(seller, "nickName"),
                "portrait", s(seller, "portrait"), "level", s(seller, "level"), "isAnon", "N", "totalBond", "0", "remarks", "",
                "totalPrice", sum.toPlainString(), "totalGoodsPrice", sum.toPlainString(), "postage", "0", "carList", lines);
    }

    private static JsonObject act(BackendServer.Req r, JsonObject o, String button) {
        String st = s(o, "dealStatus");
        boolean isBuyer = buyer(o, r.p("userId"));
        switch (button) {
            case "cancel":
                if (!"PW".equals(st)) return fail(FAIL, "当前订单状态不能取消");
                if (r.p("dealExplain").isEmpty()) return fail(FAIL, "请选择取消原因");
                cancel(r.store, o, r.p("dealExplain"));
                return ok("订单已取消");
            case "confirm":
                if (!isBuyer) return fail(FAIL, "只有买家可以确认收货");
                if (!"SY".equals(st)) return fail(FAIL, "当前订单状态不能确认收货");
                if (!r.p("upwd").equals(tradePassword(r.store, r.p("userId")))) return fail(FAIL, "交易密码错误");
                setStatus(o, "WC");
                return ok("确认收货成功");
            default:
                return fail(FAIL, "未知操作");
        }
    }

    /** Cancels an order and gives its count back to the goods. */
    private static void cancel(Store store, JsonObject o, String explain) {
        setStatus(o, "SCO");
        o.addProperty("dealExplain", explain);
        JsonObject g = store.find("goods", "oid", s(o, "goodsId"));
        if (g != null) g.addProperty("dealCnt", String.valueOf(num(s(g, "dealCnt"), 0) + num(s(o, "dealCnt"), 0)));
    }

    static String tradePassword(Store store, String userId) {
        String pwd = store.tradePassword(userId);
        return pwd.isEmpty() ? null : pwd;
    }

    // ---- ship with a tracking number, track ----

    private static void logistics() {
        route("/data/json/getInputDeliveryV2", r -> {
            JsonObject o = r.store.find(ORDERS, "orderId", r.p("orderId"));
            JsonArray companies = new JsonArray();
            companies.add(map("companyCode", "zhongtong", "companyName", "中通快递", "regexStr", "^[A-Z0-9]{6,20}$"));
            companies.add(map("companyCode", "shunfeng", "companyName", "顺丰速运", "regexStr", "^SF[0-9]{6,18}$"));
            JsonElement info = o == null || s(o, "deliveryId").isEmpty() ? JsonNull.INSTANCE
                    : map("deliveryCompany", s(o, "deliveryCompany"), "deliveryId", s(o, "deliveryId"), "companyCode", s(o, "companyCode"));
            return okObject(map("isRequiredCertified", "N", "logisticsInfo", info, "companyList", companies));
        });
        route(Constants.AUTO_IDENTIFY_DELIVERY_COMPANY, r -> {
            String no = r.p("delivelyNum");
            if (no.length() < 6) return fail(FAIL, "请输入正确的快递单号");
            // resp is a JSON text holding the array of guesses, as the carrier lookup answers it.
            String resp = no.startsWith("SF") ? "[{\"comCode\":\"shunfeng\",\"name\":\"顺丰速运\"}]"
                    : "[{\"comCode\":\"zhongtong\",\"name\":\"中通快递\"}]";
            return okObject(map("resp", resp));
        });
        route(Constants.SAVEREFUNDADDRESS, r -> {
            JsonObject o = own(r);
            if (o == null) return fail(FAIL, "订单不存在");
            String st = s(o, "dealStatus");
            if (!r.p("delivelyNum").isEmpty()) {
                // the buyer's return shipment
                if (!buyer(o, r.p("userId")) || !("RGY".equals(st) || "RGW".equals(st))) return fail(FAIL, "当前订单状态不能录入退货物流");
                o.addProperty("returnCompany", r.p("companyName"));
                o.addProperty("returnCompanyCode", r.p("companyCode"));
                o.addProperty("returnDeliveryId", r.p("delivelyNum"));
                setStatus(o, "RGW");
                return ok("录入成功");
            }
            // the seller agrees to a return and gives the return address
            if (buyer(o, r.p("userId")) || !"AGW".equals(st)) return fail(FAIL, "当前订单状态不能同意退货");
            if (r.p("receiveAddr").isEmpty()) return fail(FAIL, "请填写退货地址");
            o.addProperty("returnAddress", r.p("receiverName") + " " + r.p("receivePhone") + " " + r.p("receiveAddr"));
            setStatus(o, "RGY");
            return ok("操作成功");
        });
        route(Constants.INPUTDELIVERYCOMPANY, r -> {
            if (r.p("delivelyNum").isEmpty()) return fail(FAIL, "请输入快递单号");
            if (r.p("companyCode").isEmpty() && r.p("companyName").isEmpty()) return fail(FAIL, "请选择快递公司");
            List<JsonObject> targets = new ArrayList<>();
            if (!r.p("ordersCarId").isEmpty()) {
                targets.addAll(r.store.where(ORDERS, o -> s(o, "ordersCarId").equals(r.p("ordersCarId"))));
            } else {
                JsonObject o = r.store.find(ORDERS, "orderId", r.p("orderNum"));
                if (o != null) targets.add(o);
            }
            if (targets.isEmpty()) return fail(FAIL, "订单不存在");
            for (JsonObject o : targets) {
                boolean seller = r.p("userId").equals(s(o, "publishUserId"));
                String st = s(o, "dealStatus");
                if (seller && !"PY".equals(st) && !"SY".equals(st)) return fail(FAIL, "当前订单状态不能录入物流");
                if (!seller) return fail(FAIL, "只有卖家可以录入物流");
                o.addProperty("deliveryCompany", or(r.p("companyName"), r.p("companyCode")));
                o.addProperty("companyCode", r.p("companyCode"));
                o.addProperty("deliveryId", r.p("delivelyNum"));
                o.addProperty("inputLogisticsTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                setStatus(o, "SY");
            }
            // logisticsStatus "0": the carrier knows the number; data is the carrier's trace as text.
            return okObject(map("logisticsStatus", "0", "controlType", "0", "data", trace(targets.get(0), r.p("delivelyNum"), r.p("companyCode")).toString()));
        });
        route("/fbusiness/json/getLogistics", r -> {
            JsonObject o = r.store.find(ORDERS, "orderId", r.p("orderId"));
            if (o == null) return fail(FAIL, "订单不存在");
            // ctype "2" the buyer's return shipment (the one shown first when there is one), else "1" the seller's
            boolean back = "2".equals(r.p("ctype")) || r.p("ctype").isEmpty() && !s(o, "returnDeliveryId").isEmpty();
            String no = s(o, back ? "returnDeliveryId" : "deliveryId"), code = s(o, back ? "returnCompanyCode" : "companyCode");
            // the carrier's latest trace line, shown in the detail and opening the whole trace
            JsonObject last = no.isEmpty() ? new JsonObject() : trace(o, no, code).getAsJsonArray("data").get(0).getAsJsonObject();
            return okObject(map("ctype", back ? "2" : "1", "companyCode", code, "deliveryCompany", s(o, back ? "returnCompany" : "deliveryCompany"),
                    "deliveryId", no, "logisticsStatus", no.isEmpty() ? "" : "2", "logisticsContent", s(last, "context"),
                    "logisticsTime", s(last, "time"), "personName", s(o, "receiverName"), "receivePhone", s(o, "receivePhone"),
                    "detailedAddress", s(o, "detailedAddress")));
        });
        route(Constants.LOGISTICINFO, r -> {
            JsonObject o = r.store.where(ORDERS, x -> s(x, "deliveryId").equals(r.p("transportNum"))
                    || s(x, "returnDeliveryId").equals(r.p("transportNum"))).stream().findFirst().orElse(null);
            if (o == null || r.p("transportNum").isEmpty()) {
                JsonObject none = ok();
                none.addProperty("message", "查无结果");
                return none;
            }
            return trace(o, r.p("transportNum"), r.p("company"));
        });
    }

    /** The carrier's answer for a tracking number: message "ok", status "200", state and the trace lines. */
    private static JsonObject trace(JsonObject o, String number, String company) {
        JsonObject a = ok("ok");
        JsonArray data = new JsonArray();
        String time = or(s(o, "inputLogisticsTime"), s(o, "createTime"));
        data.add(map("time", time, "ftime", time, "context", "快件已揽收，单号 " + number));
        a.addProperty("status", "200");
        a.addProperty("state", "WC".equals(s(o, "dealStatus")) ? "3" : "0");
        a.addProperty("nu", number);
        a.addProperty("com", company);
        a.add("data", data);
        return a;
    }

    // ---- payment, answering unpaid ----

    private static void payment() {
        // Each pay request is recorded as an unpaid pay order ("payOrders") and answered with the provider's request or
        // order string, which the app hands to the provider's stand-in; no money moves.
        for (String path : new String[]{Constants.WEINXINPAY, Constants.WXPAYMENTNOTICE, "/payment/json/toWxPayAuction"}) {
            route(path, r -> {
                String no = payOrder(r, "wx");
                return okObject(map("appid", "standin", "partnerid", "standin", "prepayid", no, "packageS", "Sign=WXPay",
                        "noncestr", "standin", "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "standin",
                        "ctype", r.p("ctype"), "outTradeNo", no));
            });
        }
        // An order payment gets {repson, ctype, outTradeNo}; the other Alipay payments the order string itself.
        route(Constants.ANYPAYMENTNOTICE, r -> {
            String no = payOrder(r, "zfb");
            return okObject(map("repson", "standin-order-" + no, "ctype", r.p("ctype"), "outTradeNo", no));
        });
        for (String path : new String[]{Constants.ALIPAY, "/payment/json/toAntPayAuction"}) {
            route(path, r -> okObject("standin-order-" + payOrder(r, "zfb")));
        }
        route(Constants.TOBALANCEPAY, r -> {
            JsonObject u = r.user();
            if (u == null) return fail(NOT_LOGGED_IN, "请先登录");
            String pwd = tradePassword(r.store, s(u, "userId"));
            if (pwd == null) return fail(FAIL, "请先设置交易密码");
            if (!pwd.equals(r.p("upwd"))) return fail(FAIL, "交易密码错误");
            if (!r.p("amount").matches("\\d+(\\.\\d+)?")) return fail(FAIL, "支付金额有误");
            if (r.store.balance(s(u, "userId")).compareTo(new BigDecimal(r.p("amount"))) < 0) return fail(FAIL, "余额不足");
            // the deduction waits for the platform's confirmation (a test's markPaid): the order stays unpaid
            payOrder(r, "balance");
            return fail(FAIL, "支付处理中，请稍后查看订单状态");
        });
        route("/payment/json/getPayStatus", r -> {
            // outTradeNo is a pay order's number (or the order itself); only orders marked paid answer SUCCESS.
            JsonObject pay = r.store.find("payOrders", "outTradeNo", r.p("outTradeNo"));
            String oid = pay != null ? s(pay, "oid") : or(r.p("outTradeNo"), r.p("orderId"));
            List<JsonObject> orders = r.store.where(ORDERS, o -> !oid.isEmpty() && (oid.equals(s(o, "orderId")) || oid.equals(s(o, "ordersCarId"))));
            boolean paid = !orders.isEmpty() && orders.stream().noneMatch(o -> Arrays.asList("PW", "SCO", "ZCO").contains(s(o, "dealStatus")));
            return okObject(map("result", paid ? "SUCCESS" : "NOTPAY", "ctype", r.p("ctype"), "oid", oid));
        });
    }

    /** Records an unpaid pay order of the request (the order paid for, amount, kind) and returns its number. */
    private static String payOrder(BackendServer.Req r, String payType) {
        String no = r.store.nextId("P");
        r.store.add("payOrders", map("outTradeNo", no, "userId", r.p("userId"), "ctype", r.p("ctype"), "amount", r.p("amount"),
                "oid", or(r.p("oid"), or(r.p("ordersId"), r.p("orderId"))), "payType", payType, "status", "UNPAID"));
        return no;
    }

    // ---- delivery / receipt proof, ratings ----

    private static void evidenceAndComments() {
        route(Constants.ADDORDERSEVIDENCE, r -> {
            JsonObject o = own(r);
            if (o == null) return fail(FAIL, "订单不存在");
            if (r.p("picUrl").isEmpty() && r.p("videoUrl").isEmpty()) return fail(FAIL, "请上传凭证视频或者图片");
            String key = s(o, "orderId") + "/" + r.p("userId");
            r.store.remove("orderEvidence", "key", key);
            r.store.add("orderEvidence", map("key", key, "picUrl", r.p("picUrl"), "videoUrl", r.p("videoUrl"),
                    "coverUrl", r.p("coverUrl"), "remarks", r.p("remarks")));
            o.addProperty(r.p("userId").equals(s(o, "publishUserId")) ? "isEvidenceA" : "isEvidenceB", "Y");
            return ok("凭证上传成功");
        });
        route(Constants.GETORDERSEVIDENCE, r -> {
            JsonObject o = own(r);
            if (o == null) return fail(FAIL, "订单不存在");
            // the caller's own proof when there is one (to edit it), else the other party's (to view it)
            String other = buyer(o, r.p("userId")) ? s(o, "publishUserId") : s(o, "doUserId");
            JsonObject e = r.store.find("orderEvidence", "key", s(o, "orderId") + "/" + r.p("userId"));
            if (e == null) e = r.store.find("orderEvidence", "key", s(o, "orderId") + "/" + other);
            if (e == null) return fail(FAIL, "暂无凭证");
            List<String> pics = new ArrayList<>();
            for (String u : s(e, "picUrl").split(",")) if (!u.isEmpty()) pics.add(u);
            return okObject(map("picUrlList", pics, "videoUrl", s(e, "videoUrl"), "coverUrl", s(e, "coverUrl"), "remarks", s(e, "remarks")));
        });
        route(Constants.GOCOMMENT, r -> {
            JsonObject o = own(r);
            if (o == null) return fail(FAIL, "订单不存在");
            return okObject(commentHead(r.store, o, r.p("userId")));
        });
        route(Constants.ADDCOMMENT, r -> {
            JsonObject o = own(r);
            if (o == null) return fail(FAIL, "订单不存在");
            if (!finished(o)) return fail(FAIL, "交易完成后才能评价");
            int score = num(r.p("score"), 0);
            if (score < 1 || score > 5) return fail(FAIL, "请评级");
            String key = s(o, "orderId") + "/" + r.p("userId");
            if (r.store.find("orderComments", "key", key) != null) return fail(FAIL, "您已评价过该订单");
            r.store.add("orderComments", map("key", key, "score", String.valueOf(score), "content", r.p("content"), "picUrls", r.p("picUrls")));
            o.addProperty("commentStatus", "1");
            return ok("评价成功");
        });
        route(Constants.COMMENTSUCCESS, r -> {
            JsonArray next = new JsonArray();
            for (JsonObject o : r.store.where(ORDERS, o -> party(o, r.p("userId")) && finished(o)
                    && !"1".equals(s(o, "commentStatus")))) {
                next.add(map("orderId", s(o, "orderId"), "goodsId", s(o, "goodsId"), "title", s(o, "title"), "color", "0", "type", s(o, "type"),
                        "dealCnt", s(o, "dealCnt"), "dealPrice", s(o, "dealPrice"), "unit", s(o, "unit"), "picUrl", s(o, "picUrl")));
            }
            return okObject(map("beanCount", 0, "msg", "评价成功", "ordersList", next));
        });
        route(Constants.GETDETAILCOMMENT, r -> {
            JsonObject o = own(r);
            if (o == null) return fail(FAIL, "订单不存在");
            JsonObject c = r.store.find("orderComments", "key", s(o, "orderId") + "/" + r.p("userId"));
            if (c == null) return fail(FAIL, "暂无评价");
            JsonObject d = commentHead(r.store, o, r.p("userId"));
            List<String> pics = new ArrayList<>();
            for (String u : s(c, "picUrls").split(",")) if (!u.isEmpty()) pics.add(u);
            d.add("comd", map("score", s(c, "score"), "content", s(c, "content"), "picList", pics));
            return okObject(d);
        });
    }

    /** A received order, or a face-to-face deal both sides finished. */
    private static boolean finished(JsonObject o) {
        return "WC".equals(s(o, "dealStatus")) || "offline".equals(s(o, "tradeWay")) && "2".equals(s(o, "dealStatusA")) && "2".equals(s(o, "dealStatusB"));
    }

    private static JsonObject commentHead(Store store, JsonObject o, String userId) {
        JsonObject other = store.userById(buyer(o, userId) ? s(o, "publishUserId") : s(o, "doUserId"));
        return map("title", s(o, "title"), "color", "0", "type", s(o, "type"), "dealcnt", s(o, "dealCnt"), "unitname", s(o, "unit"),
                "dealprice", s(o, "dealPrice"), "category", s(o, "categoryName"), "nickName", s(other, "nickName"),
                "level", s(other, "level"), "portrait", s(other, "portrait"), "userId", s(other, "userId"));
    }

    /** The other party of a deposit order, seen by its owner. */
    private static JsonObject otherParty(Store store, JsonObject a) {
        return store.userById(s(a, "userId").equals(s(a, "doUserId")) ? s(a, "publishUserId") : s(a, "doUserId"));
    }

    // ---- deposit orders, contract, to-do list, the other party's bank cards (EndpointsAccount), and the rest ----

    private static void extras() {
        route("/subject/json/getAdvanceOrdersList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : r.store.where("advanceOrders", a -> s(a, "userId").equals(r.p("userId"))
                    // dealStatus "1" the orders still open, "2" the cancelled ones
                    && (!"1".equals(r.p("dealStatus")) || !"SCO".equals(s(a, "showStatus")))
                    && (!"2".equals(r.p("dealStatus")) || "SCO".equals(s(a, "showStatus"))))) {
                JsonObject row = a.deepCopy();
                JsonObject other = otherParty(r.store, a);
                row.addProperty("nickName", s(other, "nickName"));
                row.addProperty("portrait", s(other, "portrait"));
                row.addProperty("level", s(other, "level"));
                rows.add(row);
            }
            return okList(rows, r);
        });
        route("/subject/json/getAdvanceOrdersDetail", r -> {
            JsonObject a = r.store.find("advanceOrders", "orderId", r.p("orderId"));
            if (a == null || !s(a, "userId").equals(r.p("userId"))) return fail(FAIL, "订单不存在");
            JsonObject d = a.deepCopy(), other = otherParty(r.store, a);
            d.addProperty("pubUserId", s(a, "publishUserId"));
            d.addProperty("doUserid", s(a, "doUserId"));
            d.addProperty("unitName", s(a, "unit"));
            d.addProperty("realPrice", s(a, "totalPrice"));
            d.addProperty("personName", s(a, "receiverName"));
            d.add("userDto", map("userId", s(other, "userId"), "nickName", s(other, "nickName"), "portrait", s(other, "portrait"),
                    "level", s(other, "level"), "authType", s(other, "authType")));
            return okObject(d);
        });
        route("/subject/json/toCancelOrder", r -> {
            JsonObject a = r.store.find("advanceOrders", "ordersId", r.p("ordersId"));
            if (a == null || !s(a, "userId").equals(r.p("userId"))) return fail(FAIL, "订单不存在");
            if (!"PW".equals(s(a, "showStatus"))) return fail(FAIL, "当前订单状态不能取消");
            a.addProperty("dealStatus", "3");
            a.addProperty("showStatus", "SCO");
            return ok("订单已取消");
        });
        route("/subject/json/getOrdersContract", r -> {
            JsonArray parties = new JsonArray();
            JsonObject buyer = r.store.userById(r.p("doUserid")), seller = r.store.userById(r.p("pubUserId"));
            parties.add(map("ctype", "3", "realName", s(buyer, "realName"), "identityNum", s(buyer, "identityNum")));
            parties.add(map("ctype", "4", "realName", s(seller, "realName"), "identityNum", s(seller, "identityNum")));
            return okObject(map("dataList", parties, "totalPrice", 0));
        });
        route(Constants.RELEASE_TRADE_WAY, r -> okList(r.store.all("tradeWays"), null));
        // The agents the user keeps, to deal through when buying.
        route(Constants.CHOOSE_AGENT, r -> {
            List<JsonObject> plist = new ArrayList<>();
            for (JsonObject a : r.store.where("myAgents", a -> s(a, "userId").equals(r.p("userId")))) {
                JsonObject p = r.store.find("proxyPersons", "userId", s(a, "withProxyId"));
                if (p != null) plist.add(p);
            }
            return okObject(map("plist", plist));
        });
        // The trade-safety tips shown before a delivery / receipt proof is uploaded.
        route(Constants.GETEVIDENCEDESC, r -> okObject(r.store.obj("evidenceDesc")));
        route(Constants.PENDINGORDERSLIST, r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : r.store.where(ORDERS, o -> party(o, r.p("userId")))) {
                boolean isBuyer = buyer(o, r.p("userId"));
                String st = s(o, "dealStatus");
                String hint = isBuyer && "PW".equals(st) ? "待付款" : !isBuyer && "PY".equals(st) ? "待发货"
                        : isBuyer && "SY".equals(st) ? "待收货" : !isBuyer && ("AMW".equals(st) || "AGW".equals(st)) ? "待处理退款" : null;
                if (hint == null) continue;
                rows.add(map("ordersId", s(o, "orderId"), "goodId", s(o, "goodsId"), "name", s(o, "title"), "type", s(o, "type"),
                        "bondType", "", "gradeType", s(o, "gradeType"), "numType", s(o, "numType"), "promptMsg", hint,
                        "unitName", s(o, "unit"), "dealPrice", s(o, "dealPrice"), "dealCnt", s(o, "dealCnt"), "dealType", or(s(o, "dealWayName"), "担保交易"),
                        "totalPrice", s(o, "totalPrice"), "totalBond", "0", "picUrl", s(o, "picUrl")));
            }
            return okList(rows, r);
        });
    }
}
