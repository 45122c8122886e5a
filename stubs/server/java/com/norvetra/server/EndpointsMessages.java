// Part of the backend stand-in (see BackendServer): chat and messages, news and help -
// chat partners and chat records, system and deal messages with their read state, report outcomes, articles.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Registers handlers that serve chat partners, chat records, notices, system and deal messages and
 * articles from the store's in-memory lists. The caller's partner list merges two sources:
 * "chatUsers" pairs the caller saved, and the senders of "chatNotices" addressed to the caller,
 * with each sender added at most once. Saving an existing pair updates its createTime rather than
 * adding a second entry. A message counts as read unless its "read" field is exactly "N", and
 * UPDATEMSGREADSTATUS sets it to "Y". A report's detail is the most recently added accusation for
 * that goods and user.
 */
final class EndpointsMessages {

    private EndpointsMessages() {
    }

    static void register() {
        chat();
        messages();
        route("/fbusiness/json/getArticleList", r -> {
            if (r.p("artType").isEmpty()) return fail(FAIL, "缺少文章类型");
            return okList(r.store.where("articles", a -> r.p("artType").equals(s(a, "artType"))), r);
        });
    }

    // ---- chat partners, chat records, chat notices ----

    private static void chat() {
        route(Constants.SAVECHATUSER, r -> saveChatUser(r, ""));
        route(Constants.SAVEINTENTIONCHAT, r -> saveChatUser(r, r.p("goodsId")));
        route(Constants.GETHXUSERINFOR, r -> {
            JsonObject u = r.user();
            if (u == null) return fail(NOT_LOGGED_IN, "请先登录");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : r.store.where("chatUsers", c -> s(c, "userId").equals(s(u, "userId")))) {
                JsonObject other = r.store.userById(s(c, "chatWithId"));
                out.add(map("userId", s(c, "chatWithId"), "nickName", other == null ? "" : s(other, "nickName"),
                        "portrait", other == null ? "" : s(other, "portrait"), "createTime", s(c, "createTime")));
            }
            // who wrote to the caller is a partner too, though only the sender saved the chat: each message left a notice for the caller
            for (JsonObject n : r.store.where("chatNotices", n -> s(n, "pushUserId").equals(s(u, "userId")))) {
                JsonObject from = r.store.userById(s(n, "userId"));
                if (out.stream().noneMatch(o -> s(o, "userId").equals(s(n, "userId"))))
                    out.add(map("userId", s(n, "userId"), "nickName", s(from, "nickName"), "portrait", s(from, "portrait"),
                            "createTime", s(n, "createTime")));
            }
            return okList(out, r);
        });
        route(Constants.DELETECHATPEOPLE, r -> {
            JsonObject u = r.user();
            if (u == null) return fail(NOT_LOGGED_IN, "请先登录");
            boolean removed = r.store.list("chatUsers").remove(chatUser(r, s(u, "userId"), r.p("chatWithId")));
            return removed ? ok("删除成功") : fail(FAIL, "没有该聊天对象");
        });
        route("/fbusiness/json/saveChatContent", r -> {
            JsonObject u = r.user();
            if (u == null) return fail(NOT_LOGGED_IN, "请先登录");
            if (r.p("chatId").isEmpty() || r.p("content").isEmpty()) return fail(FAIL, "聊天内容为空");
            r.store.add("chatContents", map("userId", s(u, "userId"), "chatId", r.p("chatId"), "content", r.p("content"),
                    "msgType", r.p("msgType"), "tag", r.p("tag"), "createTime", now()));
            return ok();
        });
        route("/user/json/sendNotice", r -> {
            if (r.store.userById(r.p("userId")) == null || r.p("pushUserId").isEmpty()) return fail(FAIL, "用户不存在");
            r.store.add("chatNotices", map("userId", r.p("userId"), "pushUserId", r.p("pushUserId"),
                    "nickname", r.p("nickname"), "createTime", now()));
            return ok();
        });
    }

    private static JsonObject saveChatUser(BackendServer.Req r, String goodsId) {
        JsonObject u = r.user();
        if (u == null) return fail(NOT_LOGGED_IN, "请先登录");
        String with = or(r.p("chatWithId"), r.p("chatPeopleId"));
        if (with.isEmpty() || with.equals(s(u, "userId"))) return fail(FAIL, "聊天对象有误");
        JsonObject c = chatUser(r, s(u, "userId"), with);
        if (c == null) c = r.store.add("chatUsers", map("userId", s(u, "userId"), "chatWithId", with));
        c.addProperty("createTime", now());
        if (!goodsId.isEmpty()) c.addProperty("goodsId", goodsId);
        return ok();
    }

    private static JsonObject chatUser(BackendServer.Req r, String userId, String with) {
        List<JsonObject> found = r.store.where("chatUsers", c -> s(c, "userId").equals(userId) && s(c, "chatWithId").equals(with));
        return found.isEmpty() ? null : found.get(0);
    }

    // ---- system / deal messages, read state, report outcome ----

    private static void messages() {
        route(Constants.GETDETAIMESSAGE, r -> {
            JsonObject u = r.user();
            if (u == null) return fail(NOT_LOGGED_IN, "请先登录");
            String kind = or(r.p("msgType"), "sys");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : r.store.where("messages", m -> s(m, "userId").equals(s(u, "userId")) && kind.equals(s(m, "kind")))) {
                JsonObject sys = map("isWatch", "N".equals(s(m, "read")) ? "N" : "Y", "msgTitle", s(m, "title"),
                        "msgContent", s(m, "content"), "imgUrl", s(m, "imgUrl"), "oid", s(m, "ref"), "userId", s(m, "userId"),
                        "msgUrl", s(m, "msgUrl"), "beanCount", or(s(m, "beanCount"), "0"), "ctype", s(m, "ctype"));
                JsonObject o = map("msgId", s(m, "oid"), "msgtype", or(s(m, "msgtype"), "2"),
                        "createTime", or(s(m, "createTime"), now()), "systemMsg", sys);
                if ("deal".equals(kind)) {
                    o = m.deepCopy();
                    o.addProperty("msgId", s(m, "oid"));
                    o.addProperty("isWatch", "N".equals(s(m, "read")) ? "N" : "Y");
                }
                out.add(o);
            }
            return okList(out, r);
        });
        route(Constants.UPDATEMSGREADSTATUS, r -> {
            JsonObject m = r.store.find("messages", "oid", r.p("msgId"));
            JsonObject u = r.user();
            if (m == null || (u != null && !s(m, "userId").equals(s(u, "userId")))) return fail(FAIL, "消息不存在");
            m.addProperty("read", "Y");
            return ok();
        });
        route(Constants.ACCUSATIONDETAIL, r -> {
            List<JsonObject> mine = r.store.where("accusations",
                    a -> s(a, "goodsId").equals(r.p("goodsId")) && s(a, "userId").equals(r.p("userId")));
            if (mine.isEmpty()) return fail(FAIL, "没有该举报记录");
            return okObject(mine.get(mine.size() - 1));
        });
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
