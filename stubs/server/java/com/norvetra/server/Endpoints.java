// Part of the backend stand-in (see BackendServer): the handler table. One line per endpoint:
// route(path, r -> answer). Paths come from the app's utils.Constants or the literal paths its loaders use.
// Besides start-up, login and home it holds search, goods detail and favourites, addresses, cart and the Qiniu
// upload token.
package com.norvetra.server;

import static com.norvetra.server.BackendServer.FAIL;
import static com.norvetra.server.BackendServer.NOT_LOGGED_IN;
import static com.norvetra.server.BackendServer.fail;
import static com.norvetra.server.BackendServer.ok;
import static com.norvetra.server.BackendServer.okList;
import static com.norvetra.server.BackendServer.okObject;
import static com.norvetra.server.BackendServer.route;
import static com.norvetra.server.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvetra.app.utils.Constants;
import com.norvetra.app.wode.me.UserTypeEnum;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Fills BackendServer's route table with handlers for start-up, login and registration by
 * password, SMS code or bound third-party account, the home page, search, goods detail,
 * favourites, addresses, the cart and the upload token; register is called from BackendServer's
 * static block. Each handler is a lambda that reads trimmed form parameters through Req.p, finds
 * the signed-in user with Req.user, reads or edits the JSON records held in Store, and returns a
 * JsonObject built with ok, fail, okObject, okList or the map helper. Handlers run one at a time
 * under the store's lock, so they change records in place without locking of their own. Several
 * handlers answer NOT_LOGGED_IN when Req.user finds no user and FAIL on bad input.
 */
final class Endpoints {

    private Endpoints() {
    }

    static void register() {
        startAndSession();
        account();
        home();
        shoppingAndUploadToken();
    }

    // ---- start-up, switches, versions ----

    private static void startAndSession() {
        route(Constants.START_UP, r -> okList(r.store.all("startUpAds"), null));
        route(Constants.saveAdvtOpenCount, r -> {
            JsonObject counts = r.store.obj("advtOpenCount");
            String name = r.p("advtName");
            counts.addProperty(name, BackendServer.num(s(counts, name), 0) + 1);
            return okObject(map("reqToken", newReqToken(r)));
        });
        route(Constants.LIMITFUNCTION, r -> okObject(r.store.obj("limitFunction")));
        route(Constants.GETOVERALLINFOR, r -> {
            JsonObject u = r.user();
            if (u == null) return fail(NOT_LOGGED_IN, "请先登录");
            JsonObject o = r.store.obj("overallDefaults").deepCopy();
            for (Map.Entry<String, JsonElement> e : profile(u).entrySet()) o.add(e.getKey(), e.getValue());
            // the user keeps the membership's last day; the app reads the days left
            if (!s(u, "validTime").isEmpty()) o.addProperty("validTime",
                    String.valueOf(java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(), java.time.LocalDate.parse(s(u, "validTime")))));
            return okObject(o);
        });
        route(Constants.GET_VERSION_INFO, r -> okObject(r.store.obj("versionInfo")));
        route(Constants.EXITUSERACCOUNT, r -> {
            JsonObject u = r.user();
            // "H" only reports the app going to the background; anything else ends the session.
            if (u != null && !"H".equals(r.p("status"))) r.store.newSession(u);
            return ok("退出成功");
        });
        route(Constants.GETAPPVERSIONINFOR, r -> okList(r.store.all("appVersions"), null));
    }

    // ---- log in, SMS, third-party bind, register, categories, password ----

    private static void account() {
        route(Constants.LOGIN, r -> {
            String name = r.p("username"), pwd = r.p("uspwd");
            if (name.isEmpty()) return fail(FAIL, "用户名不能为空!");
            if (pwd.isEmpty()) return fail(FAIL, "密码不能为空!");
            JsonObject u = r.store.userByLogin(name);
            if (u == null) return fail(FAIL, "该账号不存在，请先注册");
            if (!pwd.equals(s(u, "password"))) return fail(FAIL, "账号或密码错误");
            return loginAnswer(r.store, u, "登录成功");
        });
        route(Constants.DEVICETOKEN, r -> {
            JsonObject u = r.user();
            if (u != null) u.addProperty("deviceToken", r.p("deviceToken"));
            return ok();
        });
        route(Constants.GETBONDSTATUS, r -> {
            JsonObject u = r.user();
            if (u == null) return fail(NOT_LOGGED_IN, "请先登录");
            return okObject(map("bondStatus", or(s(u, "bondStatus"), "Y"), "functionStatus", or(s(u, "functionStatus"), "N"),
                    "punishReason", s(u, "punishReason")));
        });
        route(Constants.GETLOGINVERIFICATIONCODE, r -> {
            String phone = r.p("phoneNum");
            if (!isPhone(phone)) return fail(FAIL, "请输入正确的手机号");
            if (r.store.userByLogin(phone) == null) return fail(FAIL, "该手机号未注册");
            r.store.sendSms(phone);
            JsonObject o = okObject(map("reqToken", newReqToken(r)));
            o.addProperty("message", "验证码已发送");
            return o;
        });
        route(Constants.SAVEDEVIDREQTOKEN, r -> okObject(map("reqToken", newReqToken(r))));
        route(Constants.CAPTCHALOGIN, r -> {
            String phone = r.p("phoneNum");
            if (r.p("captcha").isEmpty()) return fail(FAIL, "请输入验证码");
            if (!r.store.checkSms(phone, r.p("captcha"))) return fail(FAIL, "验证码错误");
            JsonObject u = r.store.userByLogin(phone);
            if (u == null) return fail(FAIL, "该手机号未注册");
            r.store.useSms(phone);
            return loginAnswer(r.store, u, "登录成功");
        });
        route(Constants.THIRDIFBIND, r -> {
            JsonObject b = binding(r.store, r.p("uid"), r.p("authCode"));
            if (b == null) return fail(FAIL, "该账号尚未绑定手机号");
            return okObject(map("uid", s(b, "uid"), "userId", s(b, "userId")));
        });
        route(Constants.THIRDLOGIN, r -> {
            JsonObject b = binding(r.store, r.p("uid"), "");
            JsonObject u = b == null ? null : r.store.userById(s(b, "userId"));
            if (u == null) return fail(FAIL, "该账号尚未绑定手机号");
            return loginAnswer(r.store, u, "登录成功");
        });
        route(Constants.THIRDSMSCODE, r -> sms(r, false));
        route(Constants.GET_SMS_CODE, r -> {
            if (r.store.userByLogin(r.p("phoneNum")) != null) return fail(FAIL, "该手机号已注册，请直接登录");
            return sms(r, false);
        });
        route(Constants.GET_MODIFY_SMS_CODE, r -> sms(r, true));
        route(Constants.CHECKCAPTCHMSG, r -> {
            String phone = r.p("phoneNum");
            if (r.p("captcha").isEmpty()) return fail(FAIL, "请输入验证码");
            if (!r.store.checkSms(phone, r.p("captcha"))) return fail(FAIL, "验证码错误");
            JsonObject o = okObject(map("isExit", r.store.userByLogin(phone) != null ? "Y" : "N"));
            o.addProperty("message", "验证成功");
            return o;
        });
        route(Constants.BINGPHONE, r -> {
            String phone = r.p("username");
            // The app sends the SMS code in inviteCode here.
            if (!r.store.checkSms(phone, r.p("inviteCode"))) return fail(FAIL, "验证码错误");
            String key = r.p("uid").isEmpty() ? r.p("authCode") : r.p("uid");
            if (key.isEmpty()) return fail(FAIL, "第三方账号信息缺失");
            JsonObject u = r.store.userByLogin(phone);
            if (u == null) {
                if (r.p("uspwd").length() < 6) return fail(FAIL, "密码要6—16位");
                u = newUser(r.store, phone, r.p("uspwd"), r.p("nickname"), r.p("headImg"), "");
            }
            r.store.useSms(phone);
            r.store.remove("thirdBindings", "uid", key);
            r.store.add("thirdBindings", map("uid", key, "loginType", r.p("loginType"), "userId", s(u, "userId")));
            return loginAnswer(r.store, u, "绑定成功");
        });
        route(Constants.REGISTER, r -> {
            String phone = or(r.p("phoneno"), r.p("username"));
            if (!isPhone(phone)) return fail(FAIL, "请输入正确的手机号");
            if (r.p("captcha").isEmpty()) return fail(FAIL, "请输入验证码");
            if (!r.store.checkSms(phone, r.p("captcha"))) return fail(FAIL, "验证码错误");
            String pwd = r.p("uspwd");
            if (pwd.length() < 6 || pwd.length() > 16) return fail(FAIL, "密码要6—16位");
            if (r.store.userByLogin(phone) != null) return fail(FAIL, "该手机号已注册，请直接登录");
            JsonObject u = newUser(r.store, phone, pwd, "", "", r.p("inviteCode"));
            r.store.useSms(phone);
            JsonObject o = okObject(map("userId", s(u, "userId")));
            o.addProperty("message", "注册成功");
            return o;
        });
        route(Constants.MODIFY_USER_PWD, r -> {
            String phone = r.p("username"), pwd = r.p("uspwd");
            JsonObject u = r.store.userByLogin(phone);
            if (u == null) return fail(FAIL, "该手机号未注册");
            if (r.p("captcha").isEmpty()) return fail(FAIL, "请输入验证码");
            if (!r.store.checkSms(phone, r.p("captcha"))) return fail(FAIL, "验证码错误");
            if (pwd.length() < 6 || pwd.length() > 16) return fail(FAIL, "密码要6—16位");
            u.addProperty("password", pwd);
            r.store.useSms(phone);
            r.store.newSession(u);
            return ok("密码修改成功");
        });
        route(Constants.GETSTAMPCATEGORY, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : r.store.all("categories")) {
                JsonArray list = new JsonArray();
                for (JsonElement e : c.getAsJsonArray("list")) {
                    JsonObject item = e.getAsJsonObject().deepCopy();
                    item.addProperty("unSelect", false);
                    list.add(item);
                }
                out.add(map("type", s(c, "type"), "tag", s(c, "tag"), "list", list));
            }
            return okList(out, null);
        });
        BackendServer.Handler saveSort = r -> {
            String key = r.p("distId").isEmpty() ? "guest" : r.p("distId");
            r.store.obj(r.path.equals(Constants.SAVESORTCATEGORY) ? "categorySort" : "sellBuyCategorySort")
                    .addProperty(key, r.p("categorySort"));
            return ok("保存成功");
        };
        route(Constants.SAVESORTCATEGORY, saveSort);
        route(Constants.SAVESELLBUYCATEGORY, saveSort);
    }

    // ---- home page, notices, ads, prompts ----

    private static void home() {
        route(Constants.GETINDEXPAGEINFOR, r -> {
            JsonObject o = r.store.obj("index").deepCopy();
            JsonArray flag = new JsonArray(), normal = new JsonArray();
            for (JsonObject shop : r.store.all("shops")) {
                JsonObject item = map("oid", s(shop, "userId"), "title", s(shop, "title"), "showImg", s(shop, "showImg"),
                        "ctype", "2".equals(s(shop, "shopType")) ? "gfshop" : "pshop", "firstTag", s(shop, "nickName"),
                        "secondTag", s(shop, "level"), "thirdTag", s(shop, "dealCount"), "hrefUrl", "", "actAuth", "N");
                ("2".equals(s(shop, "shopType")) ? flag : normal).add(item);
            }
            o.add("flagShop", flag);
            o.add("normalShop", normal);
            o.add("hotCateList", r.store.list("hotCategories"));
            return okObject(o);
        });
        route(Constants.GET_HOT_AUCTION_LIST, r -> okObject(r.store.list("hotAuctions")));
        route(Constants.GETTRUMPETNOTICE, r ->
                okObject(map("noticeList", r.store.list("notices"), "floatList", r.store.list("floatAds"))));
        route("/fbusiness/json/getUnReadMsgCount", r -> {
            JsonObject u = r.user();
            int deal = 0, sys = 0;
            if (u != null) {
                for (JsonObject m : r.store.where("messages", m -> s(m, "userId").equals(s(u, "userId")) && "N".equals(s(m, "read")))) {
                    if ("sys".equals(s(m, "kind"))) sys++;
                    else deal++;
                }
            }
            return okObject(map("unDeal", deal, "unSys", sys));
        });
        route("/trade/json/getIndexHotGoods", r -> okList(r.store.where("goods", g -> "1".equals(s(g, "status"))
                && (r.p("cateTag").isEmpty() || r.p("cateTag").equals(s(g, "cateTag")))
                && (r.p("cateCode").isEmpty() || r.p("cateCode").equals(s(g, "cateCode")))), r));
        route(Constants.GETADVERTINFOR, r ->
                okObject(map("advertList", r.store.where("adverts", a -> r.p("putPlace").equals(s(a, "putPlace"))))));
        route(Constants.PENDINGNOTICE, r -> {
            JsonObject u = r.user();
            if (u == null) return fail(NOT_LOGGED_IN, "请先登录");
            String id = s(u, "userId");
            // the user's guaranteed-trade orders waiting on him, counted per step as the to-do list shows them
            Map<String, Integer> steps = new java.util.LinkedHashMap<>();
            for (JsonObject o : r.store.where("assureOrders", o -> id.equals(s(o, "doUserId")) || id.equals(s(o, "publishUserId")))) {
                String st = s(o, "dealStatus"), step = id.equals(s(o, "doUserId")) ? ("PW".equals(st) ? "待付款" : "SY".equals(st) ? "待收货" : null)
                        : "PY".equals(st) ? "待发货" : "AMW".equals(st) || "AGW".equals(st) ? "待处理退款" : null;
                if (step != null) steps.merge(step, 1, Integer::sum);
            }
            JsonArray named = new JsonArray();
            steps.forEach((k, v) -> named.add(map("name", k, "count", String.valueOf(v))));
            int orders = steps.values().stream().mapToInt(Integer::intValue).sum();
            return okObject(map("ordersCount", orders, "complainCount", 0, "auctionCount", 0, "aucComplainCount", 0,
                    "advanceCount", 0, "msg", orders > 0 ? "您有" + orders + "笔订单待处理" : "", "promptMsg", "您有待处理的事项",
                    "auctionMsg", "", "advanceMsg", "", "dataList", named, "auctionList", new JsonArray(),
                    "advList", new JsonArray()));
        });
        route(Constants.HELPCENTERVIDEO, r -> okList(r.store.where("helpVideos",
                v -> r.p("tag").isEmpty() || r.p("tag").equals(s(v, "tag"))), null));
        route(Constants.GETREFREENCEPARAM, r -> {
            JsonObject u = r.user();
            if (u == null) return fail(NOT_LOGGED_IN, "请先登录");
            boolean published = !r.store.where("goods", g -> s(g, "userId").equals(s(u, "userId"))).isEmpty();
            return okObject(map("userType", s(u, "userType"), "isDeal", or(s(u, "isDeal"), "N"), "isPub", published ? "Y" : "N"));
        });
    }

    private static void shoppingAndUploadToken() {
        search();
        goods();
        addresses();
        cart();
        route(Constants.QINIU_TOKEN, r -> {
            // Qiniu's upload token format: accessKey:sign:base64url(policy with scope and deadline).
            String policy = "{\"scope\":\"norvetra\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
            // Qiniu signs the encoded policy with the account's secret key to make the middle
            // part, but here the access key and the signature are fixed text; only the last part
            // is a real base64url policy, naming a scope and a deadline one hour from now in epoch
            // seconds.
            String token = "standin-ak:standin-sign:" + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
            return okObject(map("token", token, "imgDomain", r.store.host() + "/"));
        });
    }

    // ---- search market items, buy/sell posts, shops ----

    private static void search() {
        route(Constants.SEARCHMARKET, r -> {
            List<JsonObject> found = r.store.where("market", m -> matches(r.p("cname"), m, "name", "otherName", "code"));
            return okObject(map("beanStatus", "1", "shopList", new JsonArray(), "dataList",
                    Store.page(found, r.page(), r.pageSize())));
        });
        route(Constants.SEARCHSBUYGOODS, r -> {
            List<String> types = tradeTypes(r.p("dataType"));
            List<JsonObject> found = r.store.where("goods", g -> "1".equals(s(g, "status"))
                    && matches(r.p("cname"), g, "title", "name", "code")
                    && (types.isEmpty() || types.contains(s(g, "type")))
                    && (r.p("ptype").isEmpty() || Arrays.asList(r.p("ptype").split(",")).contains(s(g, "cateTag"))
                        || r.p("ptype").equals(s(g, "cateCode")))
                    && (r.p("isRaise").isEmpty() || !"Y".equals(r.p("isRaise")) || "Y".equals(s(g, "isRaise"))));
            return okObject(map("beanStatus", "1", "shopList", new JsonArray(), "dataList",
                    Store.page(found, r.page(), r.pageSize())));
        });
        // the filter definitions (BuySellFilterBean) by ctype, sent as JSON text
        route("/fbusiness/json/getDataJson", r -> r.store.obj("dataJsons").has(r.p("ctype"))
                ? okObject(map("dataJson", r.store.obj("dataJsons").get(r.p("ctype")).toString())) : fail(FAIL, "暂无数据"));
        route("/fbusiness/json/searchShop", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject shop : r.store.where("shops", sh -> (r.p("shopType").isEmpty() || r.p("shopType").equals(s(sh, "shopType")))
                    && matches(r.p("cname"), sh, "nickName", "title"))) {
                JsonObject o = shop.deepCopy();
                JsonArray atd = new JsonArray();
                for (JsonObject g : r.store.where("goods", g -> s(g, "userId").equals(s(shop, "userId")) && "1".equals(s(g, "status")))) {
                    atd.add(map("oid", s(g, "oid"), "name", s(g, "title"), "img", s(g, "picUrl"), "price", s(g, "dealPrice")));
                }
                o.add("atdList", atd);
                out.add(o);
            }
            return okObject(map("shopList", Store.page(out, r.page(), r.pageSize())));
        });
    }

    // ---- goods detail, favourites ----

    private static void goods() {
        route(Constants.GET_GOOODS_DETAIL, r -> {
            JsonObject g = r.store.find("goods", "oid", r.p("oid"));
            if (g == null) return fail(FAIL, "该商品不存在或已下架");
            g.addProperty("viewCnt", String.valueOf(BackendServer.num(s(g, "viewCnt"), 0) + 1));
            JsonObject d = g.deepCopy();
            JsonObject seller = r.store.userById(s(g, "userId"));
            String viewer = or(r.p("uid"), r.p("token"));
            if (r.store.userById(viewer) != null) { // a signed-in viewer's footprint, moved to the newest
                r.store.where("footprints", f -> s(f, "userId").equals(viewer) && s(f, "goodsId").equals(s(g, "oid"))).forEach(r.store.list("footprints")::remove);
                r.store.add("footprints", map("userId", viewer, "goodsId", s(g, "oid")));
            }
            d.addProperty("pubUserid", s(g, "userId"));
            d.addProperty("name", or(s(g, "name"), s(g, "title"))); // a mall offer is named by its title
            d.addProperty("goodsState", or(s(g, "goodsState"), "1"));
            d.addProperty("dealMin", or(s(g, "dealMin"), "1"));
            d.addProperty("bond", or(s(g, "bond"), "0"));
            d.addProperty("isAnon", or(s(g, "isAnon"), "N"));
            d.addProperty("isProxy", or(s(g, "isProxy"), "N"));
            d.addProperty("isFavorite", r.store.where("favorites", f -> s(f, "userId").equals(viewer)
                    && s(f, "goodsId").equals(s(g, "oid"))).isEmpty() ? "N" : "Y");
            d.add("user", map("userId", s(seller, "userId"), "nickName", s(seller, "nickName"), "portrait", s(seller, "portrait"),
                    "dealCount", s(seller, "dealCount"), "isShop", s(seller, "isShop"), "memberType", Endpoints.memberType(seller),
                    "phoneNum", s(seller, "phone"), "shopAge", s(seller, "shopAge"), "level", s(seller, "level"),
                    "authType", s(seller, "authType"), "totalPrice", or(s(seller, "totalDealPrice"), "0"),
                    "totalComplains", String.valueOf(r.store.where("complains", c -> s(c, "userId").equals(s(seller, "userId"))).size())));
            d.add("amap", map("gradeCompany", s(g, "gradeCompany"), "gradeNum", s(g, "gradeNum"), "gradeScore", s(g, "gradeScore"),
                    "gradeType", s(g, "gradeType")));
            d.add("coupon", map("topExpired", "", "colorType", s(g, "color"), "isAnon", or(s(g, "isAnon"), "N"), "isTop", "N"));
            if (!d.has("dealPatternList")) {
                JsonArray patterns = new JsonArray();
                patterns.add(map("code", "assure", "name", "担保交易"));
                d.add("dealPatternList", patterns);
            }
            d.add("patternList", patternList(g));
            if (!d.has("gfList")) d.add("gfList", new JsonArray());
            if (!d.has("picUrlList")) { // a mall offer has its cover only
                JsonArray pics = new JsonArray();
                pics.add(s(g, "picUrl"));
                d.add("picUrlList", pics);
            }
            // sid: the market item this goods is listed under; validTime: the post runs 30 days from now.
            JsonObject market = r.store.find("market", "code", s(g, "code"));
            d.addProperty("sid", market != null ? s(market, "oid") : "");
            d.addProperty("validTime", or(s(g, "validTime"), new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new java.util.Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000))));
            if (g.has("validDay")) d.addProperty("validTimeStr", s(g, "validDay") + "天"); // a post's own days, as the seed reads them
            for (String k : new String[]{"code", "tag", "name", "color", "dealUserId", "goodsType", "formatCount", "postageStr",
                    "address", "desc", "categoryName", "lastTimeStr", "validTimeStr", "agreementJson", "dealNoticeMessage", "functionStatus",
                    "punishReason", "isPostage", "postage", "numType"}) {
                if (!d.has(k) || d.get(k).isJsonNull()) d.addProperty(k, "");
            }
            return okObject(d);
        });
        route(Constants.ADDFAVRIOUTGOODS, r -> {
            JsonObject u = r.user();
            if (u == null) return fail(NOT_LOGGED_IN, "请先登录");
            if (r.store.find("goods", "oid", r.p("goodsId")) == null) return fail(FAIL, "该商品不存在");
            r.store.remove("favorites", "key", s(u, "userId") + "/" + r.p("goodsId"));
            r.store.add("favorites", map("key", s(u, "userId") + "/" + r.p("goodsId"), "userId", s(u, "userId"), "goodsId", r.p("goodsId")));
            return ok("收藏成功");
        });
        route(Constants.CANCELFAVGOODS, r -> {
            JsonObject u = r.user();
            if (u == null) return fail(NOT_LOGGED_IN, "请先登录");
            r.store.remove("favorites", "key", s(u, "userId") + "/" + r.p("goodsId"));
            return ok("已取消收藏");
        });
    }

    /** The names of the trade ways a goods offers (the detail's patternList): its own, else the guaranteed trade. */
    static JsonArray patternList(JsonObject g) {
        if (g.has("patternList")) return g.getAsJsonArray("patternList");
        JsonArray names = new JsonArray();
        names.add("担保交易");
        return names;
    }

    // ---- shipping addresses ----

    private static void addresses() {
        route(Constants.CHOOSE_ADDRESS, r -> {
            JsonObject u = r.user();
            if (u == null) return fail(NOT_LOGGED_IN, "请先登录");
            return okList(r.store.where("addresses", a -> s(a, "userId").equals(s(u, "userId"))), null);
        });
        BackendServer.Handler save = r -> {
            JsonObject u = r.user();
            if (u == null) return fail(NOT_LOGGED_IN, "请先登录");
            if (r.p("personName").isEmpty()) return fail(FAIL, "请填写收货人");
            if (!Endpoints.isPhone(r.p("phoneNum"))) return fail(FAIL, "请填写正确的手机号");
            if (r.p("detailedAddress").isEmpty()) return fail(FAIL, "请填写详细地址");
            JsonObject a;
            if (r.path.equals(Constants.EDITADDRESS)) {
                a = r.store.find("addresses", "id", r.p("id"));
                if (a == null || !s(a, "userId").equals(s(u, "userId"))) return fail(FAIL, "该地址不存在");
            } else {
                a = r.store.add("addresses", map("id", r.store.nextId("addr"), "userId", s(u, "userId"), "addressStatus", "1"));
            }
            for (String k : new String[]{"personName", "phoneNum", "addressProvibce", "addressCity", "addressTown", "detailedAddress"}) {
                a.addProperty(k, r.p(k));
            }
            boolean first = r.store.where("addresses", x -> s(x, "userId").equals(s(u, "userId"))).size() == 1;
            setDefault(r.store, a, "Y".equals(r.p("defaultAddress")) || first);
            JsonObject o = ok("保存成功");
            o.addProperty("resultObject", s(a, "id"));
            return o;
        };
        route(Constants.ADD_NEWADDRESS, save);
        route(Constants.EDITADDRESS, save);
        route(Constants.DELETEADDRESS, r -> {
            JsonObject a = r.store.find("addresses", "id", r.p("id"));
            if (a == null) return fail(FAIL, "该地址不存在");
            r.store.remove("addresses", "id", r.p("id"));
            if ("Y".equals(s(a, "defaultAddress"))) {
                List<JsonObject> rest = r.store.where("addresses", x -> s(x, "userId").equals(s(a, "userId")));
                if (!rest.isEmpty()) setDefault(r.store, rest.get(0), true);
            }
            return ok("删除成功");
        });
        route(Constants.UPDATEADDRESSSTATUS, r -> {
            JsonObject a = r.store.find("addresses", "id", r.p("id"));
            if (a == null) return fail(FAIL, "该地址不存在");
            setDefault(r.store, a, true);
            return ok("设置成功");
        });
    }

    private static void setDefault(Store store, JsonObject a, boolean isDefault) {
        if (isDefault) {
            for (JsonObject x : store.where("addresses", x -> s(x, "userId").equals(s(a, "userId")))) {
                x.addProperty("defaultAddress", "N");
            }
        }
        a.addProperty("defaultAddress", isDefault ? "Y" : "N");
    }

    // ---- shopping cart ----

    private static void cart() {
        route("/subject/json/addShopCar", r -> {
            JsonObject u = r.user();
            if (u == null) return fail(NOT_LOGGED_IN, "请先登录");
            JsonObject g = r.store.find("goods", "oid", r.p("goodsId"));
            if (g == null || !"1".equals(s(g, "status"))) return fail(FAIL, "该商品不存在或已下架");
            if (s(g, "userId").equals(s(u, "userId"))) return fail(FAIL, "不能购买自己发布的商品");
            int cnt = BackendServer.num(r.p("carCnt"), 0);
            if (cnt <= 0) return fail(FAIL, "请输入购买数量");
            String key = s(u, "userId") + "/" + s(g, "oid");
            JsonObject item = r.store.find("cart", "key", key);
            // ctype "1" adds to what is in the cart, "2" sets the count.
            int total = item != null && !"2".equals(r.p("ctype")) ? BackendServer.num(s(item, "carCnt"), 0) + cnt : cnt;
            if (total > BackendServer.num(s(g, "dealCnt"), Integer.MAX_VALUE)) return fail(FAIL, "购买数量超过库存");
            if (item == null) {
                item = r.store.add("cart", map("key", key, "shopCarId", r.store.nextId("car"), "userId", s(u, "userId"),
                        "goodsId", s(g, "oid")));
            }
            item.addProperty("carCnt", String.valueOf(total));
            item.addProperty("carPrice", or(r.p("carPrice"), s(g, "dealPrice")));
            return ok("已加入购物车");
        });
        route("/subject/json/getShopCarList", r -> {
            JsonObject u = r.user();
            if (u == null) return fail(NOT_LOGGED_IN, "请先登录");
            Map<String, JsonObject> bySeller = new LinkedHashMap<>();
            int count = 0;
            for (JsonObject item : r.store.where("cart", c -> s(c, "userId").equals(s(u, "userId")))) {
                JsonObject g = r.store.find("goods", "oid", s(item, "goodsId"));
                if (g == null) continue;
                JsonObject seller = r.store.userById(s(g, "userId"));
                JsonObject group = bySeller.computeIfAbsent(s(g, "userId"), k -> map("userId", k, "nickName", s(seller, "nickName"),
                        "portrait", s(seller, "portrait"), "level", s(seller, "level"), "isPersonal", s(seller, "isPersonal"),
                        "isBusiness", s(seller, "isBusiness"), "userStatus", s(seller, "userStatus"), "phoneNum", s(seller, "phone"),
                        "isAnon", "N", "remarks", "", "postage", "0", "totalBond", "0", "ordersCarId", "", "tag", s(g, "tag"),
                        "shopPostage", "0", "isShopPostage", "N", "totalGoodsPrice", "0", "carList", new JsonArray()));
                JsonObject line = map("shopCarId", s(item, "shopCarId"), "goodsId", s(g, "oid"), "ordersId", "", "userId", s(u, "userId"),
                        "title", s(g, "title"), "carCnt", s(item, "carCnt"), "carPrice", s(item, "carPrice"), "type", s(g, "type"),
                        "postage", s(g, "postage"), "dealCnt", s(g, "dealCnt"), "numType", s(g, "numType"), "unitName", s(g, "unitName"),
                        "dealPrice", s(g, "dealPrice"), "dealMin", or(s(g, "dealMin"), "1"), "picUrl", s(g, "picUrl"), "bond", "0",
                        "pubUserid", s(g, "userId"), "goodsState", or(s(g, "goodsState"), "1"), "categoryName", s(g, "categoryName"),
                        "categoryCode", s(g, "cateCode"), "conditionName", s(g, "conditionName"), "status", s(g, "status"),
                        "nickName", s(seller, "nickName"), "portrait", s(seller, "portrait"), "level", s(seller, "level"),
                        "tag", s(g, "tag"), "gradeType", s(g, "gradeType"), "isPersonal", s(seller, "isPersonal"),
                        "isBusiness", s(seller, "isBusiness"), "userStatus", s(seller, "userStatus"), "phoneNum", s(seller, "phone"),
                        "isPostage", s(g, "isPostage"), "shopPostage", "0", "isShopPostage", "N");
                group.getAsJsonArray("carList").add(line);
                BigDecimal sum = new BigDecimal(or(s(group, "totalGoodsPrice"), "0"))
                        .add(new BigDecimal(or(s(item, "carPrice"), "0")).multiply(new BigDecimal(or(s(item, "carCnt"), "0"))));
                group.addProperty("totalGoodsPrice", sum.toPlainString());
                group.addProperty("totalPrice", sum.toPlainString());
                group.addProperty("goodsNumExt", String.valueOf(group.getAsJsonArray("carList").size()));
                count++;
            }
            // the user's cart checkouts still unpaid: code the batch (ordersCarId), count its orders
            Map<String, Integer> unpaid = new LinkedHashMap<>();
            for (JsonObject o : r.store.where("assureOrders", o -> s(o, "doUserId").equals(s(u, "userId"))
                    && !s(o, "ordersCarId").isEmpty() && "PW".equals(s(o, "dealStatus")))) unpaid.merge(s(o, "ordersCarId"), 1, Integer::sum);
            JsonArray unpayList = new JsonArray();
            unpaid.forEach((code, n) -> unpayList.add(map("code", code, "count", String.valueOf(n), "name", "")));
            return okObject(map("place", "", "carCount", String.valueOf(count), "pwCount", String.valueOf(unpaid.size()),
                    "dataList", new ArrayList<>(bySeller.values()), "unpayList", unpayList));
        });
        route("/subject/json/updateShopCar", r -> {
            JsonObject u = r.user();
            if (u == null) return fail(NOT_LOGGED_IN, "请先登录");
            // ctype "2" empties the cart, "1" removes the listed shopCarIds.
            List<String> ids = Arrays.asList(r.p("ids").split(","));
            for (JsonObject c : r.store.where("cart", c -> s(c, "userId").equals(s(u, "userId"))
                    && ("2".equals(r.p("ctype")) || ids.contains(s(c, "shopCarId"))))) {
                r.store.remove("cart", "key", s(c, "key"));
            }
            return ok("删除成功");
        });
    }

    // ---- helpers ----

    /** True when the keyword is empty or found in one of the fields. */
    private static boolean matches(String keyword, JsonObject o, String... fields) {
        if (keyword == null || keyword.isEmpty()) return true;
        for (String f : fields) if (s(o, f).contains(keyword)) return true;
        return false;
    }

    /** The buy/sell filter: "buy,sell" or type codes "1,2"; "newQueryGoods" or nothing means all. */
    private static List<String> tradeTypes(String dataType) {
        List<String> out = new ArrayList<>();
        for (String t : dataType.split(",")) {
            switch (t.trim()) {
                case "1": case "buy": out.add("1"); break;
                case "2": case "sell": out.add("2"); break;
                case "3": case "flashBuy": out.add("3"); break;
                case "4": case "flashSell": out.add("4"); break;
                default: break;
            }
        }
        return out;
    }

    // ---- shared pieces ----

    /** The user without the password. */
    static JsonObject profile(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        return o;
    }

    /** memberType as the screens show it: a paying member's level (userType 3-6) by its name, others empty (非付费会员). */
    static String memberType(JsonObject u) {
        for (UserTypeEnum t : UserTypeEnum.values())
            if (t.compareTo(UserTypeEnum.MEM_SLIVER) >= 0 && t.type.equals(s(u, "userType"))) return t.title + "会员";
        return "";
    }

    static JsonObject loginAnswer(Store store, JsonObject u, String message) {
        store.newSession(u);
        JsonObject res = map("userId", s(u, "userId"), "userToken", s(u, "userToken"), "nickName", s(u, "nickName"),
                "portrait", s(u, "portrait"), "inviteCode", s(u, "inviteCode"), "isPersonal", s(u, "isPersonal"),
                "isBusiness", s(u, "isBusiness"), "userStatus", or(s(u, "userStatus"), "1"), "isHDW", "N", "isYCW", "N",
                "msg", "", "hxId", s(u, "userId"), "hxPwd", s(u, "hxPwd"), "uid", s(u, "uid"), "ringUuid", "",
                "ringPassword", "", "tokenInfo", map("tokenHead", "Bearer", "tokenCode", s(u, "tokenCode")));
        // A user who still owes the bond is logged in but told so with 25001.
        boolean owesBond = "N".equals(s(u, "bondStatus")) && "Y".equals(s(u, "bondRequired"));
        JsonObject o = owesBond ? fail(25001, "请先缴纳保证金") : ok(message);
        o.add("resultObject", res);
        return o;
    }

    static JsonObject newUser(Store store, String phone, String pwd, String nickName, String portrait, String invitedBy) {
        String id = store.nextId("u");
        JsonObject u = map("userId", id, "phone", phone, "username", phone, "password", pwd,
                "nickName", nickName.isEmpty() ? "用户" + phone.substring(Math.max(0, phone.length() - 4)) : nickName,
                "portrait", portrait.isEmpty() ? store.host() + "/img/" + id + ".png" : portrait,
                "inviteCode", UUID.randomUUID().toString().substring(0, 6).toUpperCase(), "invitedBy", invitedBy,
                "userType", "1", "userStatus", "1", "level", "1", "isPersonal", "N", "isBusiness", "N", "isShop", "N",
                "realName", "", "identityNum", "", "authType", "", "isPublish", "N", "isDeal", "N", "isUpgrade", "N",
                "validTime", "", "hxPwd", "hx" + id, "uid", "", "bondStatus", "N", "functionStatus", "N", "punishReason", "",
                "shopAge", "", "dealCount", "0");
        return store.add("users", u);
    }

    private static JsonObject binding(Store store, String uid, String authCode) {
        JsonObject b = store.find("thirdBindings", "uid", uid);
        return b != null ? b : store.find("thirdBindings", "uid", authCode);
    }

    /** Sends a code to phoneNum; {@code registered} = the phone must belong to a user. */
    private static JsonObject sms(BackendServer.Req r, boolean registered) {
        String phone = r.p("phoneNum");
        if (!isPhone(phone)) return fail(FAIL, "请输入正确的手机号");
        if (registered && r.store.userByLogin(phone) == null) return fail(FAIL, "该手机号未注册");
        r.store.sendSms(phone);
        return ok("验证码已发送,请注意查收");
    }

    private static String newReqToken(BackendServer.Req r) {
        String token = UUID.randomUUID().toString().replace("-", "");
        r.store.obj("reqTokens").addProperty(or(r.p("devid"), "device"), token);
        return token;
    }

    static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    static String or(String value, String dflt) {
        return value == null || value.isEmpty() ? dflt : value;
    }

    /** A JSON object from key, value pairs (values: JsonElement, String, Number, Boolean, or lists of them). */
    static JsonObject map(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else if (v instanceof List) {
                JsonArray a = new JsonArray();
                for (Object e : (List<?>) v) a.add(e instanceof JsonElement ? (JsonElement) e : new com.google.gson.JsonPrimitive(String.valueOf(e)));
                o.add(k, a);
            } else o.addProperty(k, v == null ? "" : String.valueOf(v));
        }
        return o;
    }
}
