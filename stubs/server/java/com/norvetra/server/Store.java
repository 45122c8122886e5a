// Part of the backend stand-in (see BackendServer): the one in-memory store every endpoint reads and writes,
// seeded from the class path file /norvetra-server/data.json ("{host}" in it becomes the server's own address).
package com.norvetra.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public final class Store {

    private final JsonObject data;
    private final String host;
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long seq = 100000;

    private Store(JsonObject data, String host) {
        this.data = data;
        this.host = host;
    }

    static Store seed(String host) {
        try (InputStream in = Store.class.getResourceAsStream("/norvetra-server/data.json")) {
            if (in == null) throw new IllegalStateException("/norvetra-server/data.json is not on the class path");
            String text = new String(BackendServer.readAll(in), StandardCharsets.UTF_8).replace("{host}", host);
            return new Store(JsonParser.parseString(text).getAsJsonObject(), host);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** http://127.0.0.1:PORT */
    public String host() { return host; }

    // ---- collections ----

    /** The named array (created empty when the seed has none). */
    public JsonArray list(String name) {
        if (!data.has(name) || !data.get(name).isJsonArray()) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** The named object (created empty when the seed has none). */
    public JsonObject obj(String name) {
        if (!data.has(name) || !data.get(name).isJsonObject()) data.add(name, new JsonObject());
        return data.getAsJsonObject(name);
    }

    public List<JsonObject> all(String name) {
        return where(name, o -> true);
    }

    public synchronized List<JsonObject> where(String name, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(name)) {
            if (e.isJsonObject() && test.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    public JsonObject find(String name, String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonObject o : all(name)) if (value.equals(s(o, field))) return o;
        return null;
    }

    public JsonObject add(String name, JsonObject o) {
        list(name).add(o);
        return o;
    }

    public boolean remove(String name, String field, String value) {
        JsonArray arr = list(name);
        for (int i = 0; i < arr.size(); i++) {
            if (arr.get(i).isJsonObject() && value.equals(s(arr.get(i).getAsJsonObject(), field))) {
                arr.remove(i);
                return true;
            }
        }
        return false;
    }

    public synchronized String nextId(String prefix) {
        return prefix + (++seq);
    }

    // ---- users ----

    public JsonObject userById(String userId) {
        return find("users", "userId", userId);
    }

    /** By phone or user name, as the login form accepts either. */
    public JsonObject userByLogin(String name) {
        JsonObject u = find("users", "phone", name);
        return u != null ? u : find("users", "username", name);
    }

    /** By the "tokenHead tokenCode" Authorization value handed out at login (or the bare code). */
    public JsonObject userByAuthorization(String auth) {
        if (auth == null || auth.trim().isEmpty()) return null;
        String code = auth.trim();
        int sp = code.lastIndexOf(' ');
        if (sp >= 0) code = code.substring(sp + 1);
        return find("users", "tokenCode", code);
    }

    /** Starts a new session: fresh user token and Authorization token. */
    public void newSession(JsonObject user) {
        user.addProperty("userToken", UUID.randomUUID().toString().replace("-", ""));
        user.addProperty("tokenCode", UUID.randomUUID().toString().replace("-", ""));
    }

    // ---- money: trade passwords ("tradePasswords": userId, pwd) and balances ("balances": userId, balance) ----

    /** The user's trade password, "" when none is set. */
    public String tradePassword(String userId) {
        return s(find("tradePasswords", "userId", userId), "pwd");
    }

    public void setTradePassword(String userId, String pwd) {
        row("tradePasswords", userId).addProperty("pwd", pwd);
    }

    public BigDecimal balance(String userId) {
        String b = s(find("balances", "userId", userId), "balance");
        return new BigDecimal(b.isEmpty() ? "0.00" : b);
    }

    public void setBalance(String userId, BigDecimal balance) {
        row("balances", userId).addProperty("balance", balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
    }

    private JsonObject row(String list, String userId) {
        JsonObject o = find(list, "userId", userId);
        if (o == null) {
            o = add(list, new JsonObject());
            o.addProperty("userId", userId);
        }
        return o;
    }

    // ---- SMS codes ----

    /** "Sends" a 6-digit code to the phone and keeps it; only this code is accepted afterwards. */
    public String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public boolean checkSms(String phone, String code) {
        String kept = smsCodes.get(phone);
        return kept != null && kept.equals(code);
    }

    /** A used code is gone. */
    public void useSms(String phone) {
        smsCodes.remove(phone);
    }

    // ---- uploaded files ----

    String putFile(String key, byte[] bytes) {
        if (key == null || key.isEmpty()) key = "upload/" + sha1(bytes);
        files.put(key, bytes);
        return key;
    }

    public byte[] file(String key) {
        return files.get(key);
    }

    // ---- helpers ----

    /** A field as text ("" when absent or null). */
    public static String s(JsonObject o, String field) {
        if (o == null) return "";
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Page {@code index} (from 1) of {@code size} items. */
    public static <T> List<T> page(List<T> all, int index, int size) {
        if (size <= 0) return all;
        int from = Math.max(0, (Math.max(index, 1) - 1) * size);
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static String sha1(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
