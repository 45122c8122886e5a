// Part of the backend stand-in (see BackendServer): the handler table. One line per endpoint:
// route(path, r -> answer). Paths come from the app's utils.Constants or the literal paths its loaders use.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Endpoints {

    private Endpoints() {
    }

    static void register() {
        startAndSession();
        account();
        home();
        Endpoints2.register();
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
