// Part of the backend stand-in (see BackendServer): the Me tab and the account screens (profile,
// verification, settings, passwords, phone, cancel, feedback, funds, withdrawal accounts, bank cards).
// Verification and payment never pass by themselves: a face check passes only when a test set "faceResult".
package com.norvetra.server;

import static com.norvetra.server.BackendServer.FAIL;
import static com.norvetra.server.BackendServer.NOT_LOGGED_IN;
import static com.norvetra.server.BackendServer.fail;
import static com.norvetra.server.BackendServer.ok;
import static com.norvetra.server.BackendServer.okList;
import static com.norvetra.server.BackendServer.okObject;
import static com.norvetra.server.BackendServer.route;
import static com.norvetra.server.Endpoints.isPhone;
import static com.norvetra.server.Endpoints.map;
import static com.norvetra.server.Endpoints.or;
import static com.norvetra.server.EndpointsMember.user;
import static com.norvetra.server.Store.s;

import com.google.gson.JsonObject;
import com.norvetra.app.utils.Constants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

final class EndpointsAccount {

    private EndpointsAccount() {
    }

    static void register() {
        profile();
        verification();
        security();
        funds();
    }

    // ---- Me tab, personal data ----

    private static void profile() {
        user(Constants.PERSON_CENTER, (r, u) -> {
            String id = s(u, "userId");
            JsonObject o = map("id", id, "phoneNum", s(u, "phone"), "nickName", s(u, "nickName"), "headImg", s(u, "portrait"),
                    "level", s(u, "level"), "userType", s(u, "userType"), "authType", s(u, "authType"),
                    "isCertification", "Y".equals(personStatus(u)) ? "已认证" : "未认证", "isShop", s(u, "isShop"),
                    "isExit", "N", "ringUuid", id, "ringPassword", s(u, "hxPwd"),
                    // the agent application's state ("W" under review, "Y" passed); "Y" in isHasProxyer when the user has agents
                    "isProxyer", or(s(r.store.find("proxyPersons", "userId", id), "proxyStatus"), "N"),
                    "isHasProxyer", r.store.where("myAgents", a -> id.equals(s(a, "userId"))).isEmpty() ? "N" : "Y",
                    "bondBalance", new BigDecimal(or(s(u, "bondBalance"), "0")),
                    "collectionCount", String.valueOf(r.store.where("favorites", f -> id.equals(s(f, "userId"))).size()),
                    "footPrintCount", String.valueOf(r.store.where("footprints", f -> id.equals(s(f, "userId"))).size()), "subscribeCount", "0", "attenCount", "0", "complainCount", "0",
                    "sellBuyCount", String.valueOf(r.store.where("goods", g -> id.equals(s(g, "userId"))).size()),
                    "goldBeansCount", or(s(u, "goldBeans"), "0"), "advanceCount", 0, "assureBuyCount", 0,
                    "assureSellCount", 0, "assureDisputeCount", 0, "underBuyCount", 0, "underSellCount", 0, "underDisputeCount", 0);
            return okList(List.of(o), null);
        });
        user(Constants.PERSON_INFORMATION, (r, u) -> {
            String id = s(u, "userId");
            JsonObject o = map("id", id, "userId", id, "userType", s(u, "userType"), "phoneNum", s(u, "phone"),
                    "realName", s(u, "realName"), "userName", s(u, "nickName"), "userImg", s(u, "portrait"),
                    "qqStatus", "未绑定", "weChatStatus", "未绑定", "validTime", s(u, "validTime"),
                    "isCertification", "Y".equals(personStatus(u)) ? "已经认证" : "未认证",
                    "bankCardCount", String.valueOf(cards(r.store, u).size()), "zmScore", "", "beanHint", "");
            return okList(List.of(o), null);
        });
        user(Constants.SAVEPERSONALINFORMATION, (r, u) -> {
            String nick = r.p("nickName");
            if (nick.isEmpty()) return fail(FAIL, "昵称不能为空");
            if (nick.length() > 20) return fail(FAIL, "昵称长度不能超过20个字符");
            u.addProperty("nickName", nick);
            if (!r.p("headImg").isEmpty()) u.addProperty("portrait", r.p("headImg"));
            return ok("提交成功");
        });
    }

    // ---- identity hub, face, ID card, merchant, company ----

    static String personStatus(JsonObject u) {
        return or(s(u, "personStatus"), "Y".equals(s(u, "isPersonal")) ? "Y" : "N");
    }

    private static void verification() {
        user("/data/json/toViewIdentityAuthResultV2", (r, u) -> okObject(map("realName", s(u, "realName"),
                "identityNum", s(u, "identityNum"), "personCertificationStatus", personStatus(u),
                "merchantCertificationStatus", or(s(u, "merchantStatus"), "Y".equals(s(u, "isBusiness")) ? "Y" : "N"),
                "enterpriseStatus", or(s(u, "enterpriseStatus"), "N"), "enterpriseError", s(u, "enterpriseError"),
                "identityAuthHint", "认证说明#认证后可发布商品#信息仅用于实名核验", "corporateAuthVerifyHint", "请填写对公账户收到的打款金额",
                "faceHint", "请本人刷脸认证", "faceStatus", or(s(u, "faceStatus"), "N"), "isUseFace", or(s(u, "isUseFace"), "N"),
                "studentVo", map("result", "N", "message", "学生认证送会员，点击参加活动"))));
        route("/data/json/updateToPersonalIdentityAuth", r -> ok());
        // type "2": the personal verification's data, "3": the merchant verification's
        user(Constants.GETAUTHENTICATIONINFO, (r, u) -> okList(List.of(map("id", s(u, "userId"), "userId", s(u, "userId"),
                "realName", s(u, "realName"), "identityNum", s(u, "identityNum"), "frontIdentityUrl", s(u, "frontIdentityUrl"),
                "behindIdentityUrl", s(u, "behindIdentityUrl"), "handIdentityUrl", s(u, "handIdentityUrl"),
                "companyName", s(u, "companyName"), "companyNum", s(u, "companyNum"), "hostName", s(u, "realName"),
                "hostIdentityNum", s(u, "identityNum"), "businessLicenceUrl", s(u, "businessLicenceUrl"))), null));
        user(Constants.IDENTITYAUTHENTICATION, (r, u) -> {
            String err = checkIdentity(r.p("realName"), r.p("identityNum"));
            if (err != null) return fail(FAIL, err);
            if (r.p("frontIdentityUrl").isEmpty() || r.p("behindIdentityUrl").isEmpty()) return fail(FAIL, "请上传身份证照片");
            for (String k : new String[]{"realName", "identityNum", "frontIdentityUrl", "behindIdentityUrl", "handIdentityUrl"}) {
                u.addProperty(k, r.p(k));
            }
            u.addProperty("personStatus", "W");
            return ok("提交成功，等待审核");
        });
        user(Constants.MERCHANTSAUTH, (r, u) -> {
            if (r.p("companyName").isEmpty() || r.p("companyNum").isEmpty()) return fail(FAIL, "请填写公司信息");
            String err = checkIdentity(r.p("hostName"), r.p("hostIdentityNum"));
            if (err != null) return fail(FAIL, err);
            for (String k : new String[]{"companyName", "companyNum", "businessLicenceUrl"}) u.addProperty(k, r.p(k));
            u.addProperty("merchantStatus", "W");
            return ok("提交成功，等待审核");
        });
        user("/data/json/getIdentityAuthDetailsV2", (r, u) -> {
            JsonObject a = r.store.find("enterpriseAuths", "userId", s(u, "userId"));
            return okObject(map("statusValue", or(s(u, "enterpriseStatus"), "N"), "realName", s(a, "hostName"),
                    "identityNum", s(a, "hostIdentityNum"), "bankInfo", map("bankName", s(a, "bankName"), "bankBranchName", "",
                            "bankCardNum", s(a, "bankCardNum")), "corporateInfo", map("companyName", s(a, "companyName"),
                            "companyNum", s(a, "creditCode"), "businessLicenseUrl", s(a, "businessLicenseUrl"),
                            "hostIdentityUrl", s(a, "hostIdentityUrl"), "handBusinessLicenseUrl", s(a, "handBusinessLicenseUrl"))));
        });
        // one application per user: a resubmission replaces it
        user("/data/json/toEnterpriseCertification", (r, u) -> {
            if (r.p("companyName").isEmpty()) return fail(FAIL, "请输入企业名称");
            if (!r.p("creditCode").matches("[0-9A-Z]{18}")) return fail(FAIL, "统一社会信用代码有误");
            String err = checkIdentity(r.p("hostName"), r.p("hostIdentityNum"));
            if (err != null) return fail(FAIL, err);
            if (r.p("bankCardNum").length() < 8) return fail(FAIL, "请输入对公账号");
            r.store.remove("enterpriseAuths", "userId", s(u, "userId"));
            JsonObject a = r.store.add("enterpriseAuths", map("userId", s(u, "userId")));
            for (String k : new String[]{"companyName", "creditCode", "hostName", "hostIdentityNum", "businessLicenseUrl",
                    "hostIdentityUrl", "handBusinessLicenseUrl", "bankName", "bankCardNum"}) a.addProperty(k, r.p(k));
            // the platform transfers a small amount (0.01-0.99) to the company account; the user types it back
            a.addProperty("voucherAmount", BigDecimal.valueOf(ThreadLocalRandom.current().nextInt(1, 100), 2).toPlainString());
            u.addProperty("enterpriseStatus", "IY");
            return ok("提交成功");
        });
        user("/data/json/toVerifyEnterpriseAuth", (r, u) -> {
            if (!"IY".equals(s(u, "enterpriseStatus"))) return fail(FAIL, "当前状态无需验资");
            BigDecimal want = new BigDecimal(s(r.store.find("enterpriseAuths", "userId", s(u, "userId")), "voucherAmount"));
            BigDecimal got;
            try {
                got = new BigDecimal(r.p("voucherAmount"));
            } catch (NumberFormatException e) {
                return fail(FAIL, "请输入打款金额");
            }
            if (want.compareTo(got) != 0) return fail(FAIL, "打款金额不正确");
            u.addProperty("enterpriseStatus", "Y");
            u.addProperty("authType", "ETP");
            return ok("企业认证成功");
        });
        user(Constants.TO_FACE_DETECT, (r, u) -> {
            String err = checkIdentity(r.p("realName"), r.p("identityNum"));
            if (err != null) return fail(FAIL, err);
            String orderNo = r.store.nextId("face");
            r.store.add("faceOrders", map("orderNo", orderNo, "userId", s(u, "userId"), "realName", r.p("realName"),
                    "identityNum", r.p("identityNum")));
            return okObject(map("orderNo", orderNo, "faceId", UUID.randomUUID().toString(), "appId", "standin",
                    "nonce", UUID.randomUUID().toString().replace("-", ""), "sign", "standin", "userId", s(u, "userId"),
                    "licence", "standin", "keyLicence", "standin"));
        });
        user(Constants.TO_QUERY_FACE, (r, u) -> {
            JsonObject order = r.store.find("faceOrders", "orderNo", r.p("orderNo"));
            if (order == null || !s(order, "userId").equals(s(u, "userId"))) return fail(FAIL, "认证订单不存在");
            // the face SDK stand-in's verdict comes back in "result"; only "Y"/"0" (success) passes
            if (!"Y".equals(r.p("result")) && !"0".equals(r.p("result"))) return fail(FAIL, "人脸核身未通过");
            u.addProperty("realName", s(order, "realName"));
            u.addProperty("identityNum", s(order, "identityNum"));
            u.addProperty("personStatus", "Y");
            u.addProperty("isPersonal", "Y");
            u.addProperty("authType", "PER");
            if (BackendServer.num(s(u, "userType"), 1) < 2) u.addProperty("userType", "2");
            return ok("认证成功");
        });
    }

    /** Null when name and 18-character ID number look right, else the refusal. */
    static String checkIdentity(String name, String id) {
        if (name.isEmpty()) return "请输入真实姓名";
        if (!id.matches("\\d{17}[\\dXx]")) return "身份证号码输入有误";
        return null;
    }

    // ---- settings, passwords, phone, cancel account, feedback ----

    private static String lsToken(Store store, JsonObject u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        store.obj("lsTokens").addProperty(s(u, "userId"), t);
        return t;
    }

    private static boolean lsTokenOk(Store store, JsonObject u, String token) {
        return !token.isEmpty() && token.equals(s(store.obj("lsTokens"), s(u, "userId")));
    }

    private static void security() {
        user(Constants.UPDATEPUSHSTATUS, (r, u) -> {
            if (!r.p("onOff").isEmpty()) u.addProperty("pushOnOff", r.p("onOff"));
            return okObject(map("onOff", or(s(u, "pushOnOff"), "Y")));
        });
        user(Constants.GETANYAINGLEPARAM, (r, u) ->
                okObject(map("paramValue", r.store.tradePassword(s(u, "userId")).isEmpty() ? "NOPWD" : "HASPWD")));
        user(Constants.UPDATEPASSWORD, (r, u) -> {
            if (!r.p("oldPass").equals(s(u, "password"))) return fail(FAIL, "原密码错误");
            String pwd = r.p("newPass");
            if (pwd.length() < 6 || pwd.length() > 16) return fail(FAIL, "密码要6—16位");
            u.addProperty("password", pwd);
            return ok("密码修改成功");
        });
        user(Constants.ADDPAYPWD, (r, u) -> {
            String pwd = r.p("accountPwd");
            if (!pwd.matches("\\d{6}")) return fail(FAIL, "交易密码为6位数字");
            // a first password needs nothing more; changing one needs the token of a passed check
            if (!r.store.tradePassword(s(u, "userId")).isEmpty() && !lsTokenOk(r.store, u, r.p("lsToken"))) return fail(FAIL, "验证已失效，请重新验证");
            r.store.setTradePassword(s(u, "userId"), pwd);
            r.store.obj("lsTokens").remove(s(u, "userId"));
            return ok("交易密码设置成功");
        });
        // SMS to the bound phone (ptype other than "nphone") or to the new phone after the identity check
        user(Constants.CHANGE_PHONE_NUMBER, (r, u) -> {
            String phone = s(u, "phone");
            if ("nphone".equals(r.p("ptype"))) {
                if (!lsTokenOk(r.store, u, r.p("lsToken"))) return fail(FAIL, "Token失效");
                phone = r.p("phoneNum");
                if (!isPhone(phone)) return fail(FAIL, "请输入正确的手机号");
                if (r.store.userByLogin(phone) != null) return fail(FAIL, "该手机号已被注册");
                r.store.sendSms(phone);
                return okObject(map("lsToken", s(r.store.obj("lsTokens"), s(u, "userId"))));
            }
            r.store.sendSms(phone);
            return okObject(map("lsToken", lsToken(r.store, u)));
        });
        user(Constants.NEW_PHONE_NUMBER, (r, u) -> {
            boolean newPhone = "nphone".equals(r.p("ptype"));
            String phone = newPhone ? r.p("phoneNum") : s(u, "phone");
            if (!lsTokenOk(r.store, u, r.p("lsToken"))) return fail(FAIL, "Token失效");
            if (!r.store.checkSms(phone, r.p("captcha"))) return fail(FAIL, "验证码错误");
            r.store.useSms(phone);
            if (newPhone) {
                if (r.store.userByLogin(phone) != null) return fail(FAIL, "该手机号已被注册");
                u.addProperty("phone", phone);
                u.addProperty("username", phone);
                r.store.obj("lsTokens").remove(s(u, "userId"));
                return okObject(map("lsToken", "done"));
            }
            return okObject(map("lsToken", lsToken(r.store, u)));
        });
        BackendServer.Handler checkName = r -> {
            JsonObject u = r.user();
            if (u == null) return fail(NOT_LOGGED_IN, "请先登录");
            if (!"Y".equals(personStatus(u))) return fail(FAIL, "请先完成实名认证");
            if (!r.p("realName").equals(s(u, "realName")) || !r.p("identityNum").equalsIgnoreCase(s(u, "identityNum"))) {
                return fail(FAIL, "姓名或身份证号码与认证信息不符");
            }
            return okObject(map("lsToken", lsToken(r.store, u)));
        };
        route(Constants.AUTHENTICATION, checkName);
        route("/user/json/toCheckAuthForModifyPhone", checkName);
        user("/user/json/checkAccountForCancel", (r, u) -> {
            String id = s(u, "userId");
            BigDecimal balance = r.store.balance(id);
            int cart = r.store.where("cart", c -> id.equals(s(c, "userId"))).size();
            boolean clear = balance.signum() == 0 && cart == 0;
            return okObject(map("check", clear ? "Y" : "N", "fullText", "",
                    "hasBalance", balance.signum() == 0 ? "" : "存在" + balance.toPlainString() + "个平台币",
                    "hasShopCarOrder", cart == 0 ? "" : "存在" + cart + "件购物车商品", "hasBond", "", "hasComplain", "",
                    "hasAdvanceOrder", "", "hasAssureOrder", "", "hasOfflineOrder", ""));
        });
        user("/user/json/cancelAccount", (r, u) -> {
            if (!lsTokenOk(r.store, u, r.p("lsToken"))) return fail(FAIL, "请先获取验证码");
            if (!r.store.checkSms(s(u, "phone"), r.p("captcha"))) return fail(FAIL, "验证码错误");
            r.store.useSms(s(u, "phone"));
            r.store.remove("users", "userId", s(u, "userId"));
            return ok("注销成功");
        });
        route(Constants.GETDATADICTIONARY, r -> okList(r.store.where("dictionary",
                d -> r.p("ctype").equals(s(d, "ctype"))), null));
        route(Constants.SENDADVICE, r -> {
            if (r.p("typeId").isEmpty()) return fail(FAIL, "请选择反馈类型");
            if (r.p("adviceContent").isEmpty()) return fail(FAIL, "请输入反馈内容");
            JsonObject u = r.user();
            r.store.add("advices", map("id", r.store.nextId("adv"), "userId", u == null ? "" : s(u, "userId"),
                    "typeId", r.p("typeId"), "adviceContent", r.p("adviceContent"), "imgUrl", r.p("imgUrl"),
                    "contcatWay", r.p("contcatWay")));
            return ok("提交成功");
        });
    }

    // ---- funds, withdrawal, accounts, bank cards ----

    static List<JsonObject> cards(Store store, JsonObject u) {
        return store.where("bankCards", c -> s(c, "userId").equals(s(u, "userId")));
    }

    private static void funds() {
        user(Constants.GETUSERBALANCE, (r, u) -> okObject(map("userBalance", r.store.balance(s(u, "userId")).toPlainString(),
                "isPwd", r.store.tradePassword(s(u, "userId")).isEmpty() ? "N" : "Y", "lsToken", lsToken(r.store, u))));
        user(Constants.GETDEPOSITPAGE, (r, u) -> {
            JsonObject o = r.store.obj("withdrawRules").deepCopy();
            o.addProperty("validFund", r.store.balance(s(u, "userId")).toPlainString());
            o.addProperty("isPwd", r.store.tradePassword(s(u, "userId")).isEmpty() ? "N" : "Y");
            List<JsonObject> cards = cards(r.store, u);
            JsonObject card = cards.isEmpty() ? null : cards.get(0);
            o.add("bankMap", map("type", "bank", "accountId", s(card, "id"), "userAccount", s(card, "bankCardNum")));
            List<JsonObject> zfb = r.store.where("payAccounts", a -> s(a, "userId").equals(s(u, "userId")) && "zfb".equals(s(a, "accountType")));
            o.add("zfbMap", map("type", "zfb", "userAccount", zfb.isEmpty() ? "" : s(zfb.get(0), "userAccount")));
            o.add("wxMap", map("type", "wx", "userAccount", ""));
            return okObject(o);
        });
        route(Constants.TESTMETHOD, r -> okObject(map("lsToken", UUID.randomUUID().toString().replace("-", ""))));
        user(Constants.SAVEAPPLYFUND, (r, u) -> {
            String pwd = r.store.tradePassword(s(u, "userId"));
            if (pwd.isEmpty()) return fail(FAIL, "请先设置交易密码");
            if (!r.p("upwd").equals(pwd)) return fail(FAIL, "交易密码错误");
            BigDecimal amount, balance = r.store.balance(s(u, "userId"));
            try {
                amount = new BigDecimal(r.p("accontBalance"));
            } catch (NumberFormatException e) {
                return fail(FAIL, "请输入提现金额");
            }
            JsonObject rules = r.store.obj("withdrawRules");
            if (amount.compareTo(new BigDecimal(or(s(rules, "lowFund"), "0"))) < 0) return fail(FAIL, "提现金额低于最低限额");
            if (amount.compareTo(balance) > 0) return fail(FAIL, "余额不足");
            r.store.setBalance(s(u, "userId"), balance.subtract(amount));
            String id = r.store.nextId("wd");
            r.store.add("withdrawals", map("id", id, "userId", s(u, "userId"), "amount", amount.toPlainString(),
                    "accountType", r.p("accountType"), "toAccount", r.p("toAccount"), "accountId", r.p("accountId"), "status", "W"));
            r.store.add("fundRecords", map("userId", s(u, "userId"), "oid", id, "cname", "余额提现", "cpm", "N",
                    "fund", amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString(), "tag", "TX", "applyStatus", "apply",
                    "serviceFund", "0.00", "timeStr", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))));
            return ok("提现申请已提交");
        });
        user(Constants.GETACCOUNTLIST, (r, u) -> {
            List<JsonObject> zfb = new ArrayList<>(), wx = new ArrayList<>();
            for (JsonObject a : r.store.where("payAccounts", a -> s(a, "userId").equals(s(u, "userId")))) {
                ("wx".equals(s(a, "accountType")) ? wx : zfb).add(a);
            }
            return okObject(map("zfbList", zfb, "wxList", wx));
        });
        user(Constants.GETAUTHACCOUNT, (r, u) -> okObject(map("accountName", s(u, "realName"))));
        user(Constants.SAVEORUPDATEPAYACCOUNT, (r, u) -> {
            if (r.p("account").isEmpty()) return fail(FAIL, "请输入账号");
            if (r.p("accountName").isEmpty()) return fail(FAIL, "请输入姓名");
            JsonObject a = r.store.find("payAccounts", "id", r.p("accountId"));
            if (a == null) a = r.store.add("payAccounts", map("id", r.store.nextId("acc"), "userId", s(u, "userId")));
            a.addProperty("accountName", r.p("accountName"));
            a.addProperty("userAccount", r.p("account"));
            a.addProperty("accountType", or(r.p("accountType"), "zfb"));
            return ok("保存成功");
        });
        user(Constants.DELETEPAYACCOUNT, (r, u) -> {
            JsonObject a = r.store.find("payAccounts", "id", r.p("accountId"));
            if (a == null || !s(a, "userId").equals(s(u, "userId"))) return fail(FAIL, "该账号不存在");
            r.store.remove("payAccounts", "id", r.p("accountId"));
            return ok("删除成功");
        });
        user(Constants.MY_BANKCARDS, (r, u) -> okList(cards(r.store, u), null));
        route(Constants.CHOOSE_BANK, r -> okList(r.store.all("banks"), null));
        user(Constants.ADD_BANKCARD, (r, u) -> {
            if (r.p("userName").isEmpty()) return fail(FAIL, "请输入持卡人姓名");
            if (!r.p("bankCardNum").matches("\\d{12,19}")) return fail(FAIL, "请输入正确的银行卡号");
            if (r.p("bankName").isEmpty()) return fail(FAIL, "请选择开户银行");
            if (r.store.find("bankCards", "bankCardNum", r.p("bankCardNum")) != null) return fail(FAIL, "该银行卡已绑定");
            r.store.add("bankCards", map("id", r.store.nextId("card"), "userId", s(u, "userId"), "userName", r.p("userName"),
                    "bankName", r.p("bankName"), "bankCardNum", r.p("bankCardNum"), "openAccountName", r.p("openAccountName"),
                    "cardStatus", "N", "isSelf", r.p("userName").equals(s(u, "realName")) ? "Y" : "N", "type", "uncheck"));
            return ok("添加成功");
        });
        user(Constants.DEL_MYBANKCARD, (r, u) -> {
            JsonObject c = r.store.find("bankCards", "id", r.p("id"));
            if (c == null || !s(c, "userId").equals(s(u, "userId"))) return fail(FAIL, "该银行卡不存在");
            r.store.remove("bankCards", "id", r.p("id"));
            return ok("删除成功");
        });
        route(Constants.BANKCARDVERCODE, r -> {
            if (!isPhone(r.p("phoneNum"))) return fail(FAIL, "请输入正确的手机号");
            r.store.sendSms(r.p("phoneNum"));
            return ok("验证码已发送");
        });
        user(Constants.UPDATEBANKCARD, (r, u) -> {
            JsonObject c = r.store.find("bankCards", "id", r.p("bankId"));
            if (c == null || !s(c, "userId").equals(s(u, "userId"))) return fail(FAIL, "该银行卡不存在");
            // the check screen sends the phone the code went to, and the code itself only where it has one
            if (r.store.smsCode(r.p("phoneNum")) == null) return fail(FAIL, "请先获取验证码");
            if (!r.p("captcha").isEmpty() && !r.store.checkSms(r.p("phoneNum"), r.p("captcha"))) return fail(FAIL, "验证码错误");
            r.store.useSms(r.p("phoneNum"));
            c.addProperty("cardStatus", "Y");
            c.addProperty("type", "check");
            c.addProperty("phoneNum", r.p("phoneNum"));
            return ok("验证成功");
        });
    }
}
