package stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/** Accounts (JSON over HTTPS), favourites/history sync, and points (XML); all state in {@link State}. */
final class UserApi {
    private static final Random RANDOM = new Random();

    private UserApi() {
    }

    private static String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(RANDOM.nextInt(10));
        return b.toString();
    }

    private static Req.Reply login(State st, State.User u, String deviceId) {
        String token = st.signIn(u, deviceId);
        return Json.reply(0, "", "token", token, "uid", u.uid, "userName", u.name, "username", u.name, "avatar", u.avatar, "userPointState", u.pointState, "loginType", u.loginType);
    }

    private static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
    }

    /** A code sent before (verifyPhone + verifySmCode) for this phone and purpose, used up once checked. */
    private static boolean tidOk(State st, Req r, String type) {
        synchronized (st) {
            return (r.p("user") + "/" + type).equals(st.tids.remove(r.p("tid")));
        }
    }

    /** A WeChat API answer: plain JSON, errcode only on failure. */
    private static Req.Reply wx(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k + 1 < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return Req.Reply.text(200, "application/json; charset=utf-8", Json.write(m));
    }

    static void register(StubServer s) {
        State st = s.state;
        Data d = s.data;
        try {
            for (Data.Row row : d.table("users").rows) st.addUser(row.s("phone"), md5(row.s("pwd"))).pointState = row.s("pointState");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (Data.Row row : d.table("points").rows) st.points(st.userByPhone(row.s("phone")), row.i("point"), row.s("item"));
        s.route("/user/client/checkCode", r -> {
            String code = digits(4);
            synchronized (st) {
                st.captchas.put(r.p("nonceStr"), code);
            }
            return Media.digits(code);
        });
        s.route("/user/client/verifyPhone.action", r -> {
            String type = r.p("type");
            synchronized (st) {
                if (!r.p("pcode").equals(st.captchas.remove(r.p("nonceStr")))) return Json.reply(1, "验证码错误");
            }
            if ("1".equals(type) == (st.userByPhone(r.p("user")) != null)) return Json.reply(1, "1".equals(type) ? "该手机号已注册" : "该手机号未注册");
            String sms = digits(6);
            synchronized (st) {
                st.smsCodes.put(r.p("user") + "/" + type, sms);
            }
            System.out.println("stub-server: SMS code for " + r.p("user") + ": " + sms);
            return Json.reply(0, "");
        });
        s.route("/user/client/verifySmCode.action", r -> {
            String key = r.p("user") + "/" + r.p("type"), tid = UUID.randomUUID().toString();
            synchronized (st) {
                if (r.p("smCode").isEmpty() || !r.p("smCode").equals(st.smsCodes.get(key))) return Json.reply(1, "短信验证码错误");
                st.smsCodes.remove(key);
                st.tids.put(tid, key);
            }
            return Json.reply(0, "", "tid", tid);
        });
        s.route("/user/client/register", r -> {
            if (!tidOk(st, r, "1") || st.userByPhone(r.p("user")) != null || r.p("pwd").isEmpty()) return Json.reply(1, "注册失败");
            return login(st, st.addUser(r.p("user"), r.p("pwd")), r.p("deviceId"));
        });
        s.route("/user/client/login.action", r -> {
            State.User u = st.userByPhone(r.p("user"));
            int max = Integer.parseInt(d.cfg("login.maxFailures", "3"));
            synchronized (st) {
                int failures = st.loginFailures.getOrDefault(r.p("user"), 0);
                if (failures >= max && !r.p("pcode").equals(st.captchas.remove(r.p("nonceStr")))) return Json.reply(2, "请输入验证码");
                if (u == null || !u.pwd.equalsIgnoreCase(r.p("pwd"))) {
                    st.loginFailures.put(r.p("user"), failures + 1);
                    return Json.reply(failures + 1 >= max ? 2 : 1, "用户名或密码错误");
                }
                st.loginFailures.remove(r.p("user"));
            }
            return login(st, u, r.p("deviceId"));
        });
        s.route("/user/client/deviceLogin", r -> {
            State.User u = st.userByUid(String.valueOf(st.deviceUser(r.p("deviceId"))));
            return u == null ? Json.reply(1, "未登录") : login(st, u, r.p("deviceId"));
        });
        s.route("/user/client/queryUserState", r -> st.tokenUser(r.p("token")) == null ? Json.reply(1, "登录已过期") : Json.reply(0, ""));
        s.route("/user/client/deviceLogout", r -> {
            st.signOut(r.p("token"), r.p("deviceId"));
            return Json.reply(0, "");
        });
        s.route("/user/client/findPwd.action", r -> {
            State.User u = st.userByPhone(r.p("user"));
            if (u == null || !tidOk(st, r, "2")) return Json.reply(1, "找回密码失败");
            u.pwd = r.p("pwd");
            return Json.reply(0, "");
        });
        s.route("/user/client/modifyPwd.action", r -> {
            State.User u = st.userByPhone(r.p("user"));
            if (u == null || !u.pwd.equalsIgnoreCase(r.p("oldPwd")) || !tidOk(st, r, "3")) return Json.reply(1, "修改密码失败");
            u.pwd = r.p("pwd");
            return Json.reply(0, "");
        });
        s.route("/user/client/syncUserLogoutState", r -> Json.reply(0, ""));
        s.route("/user/client/thirdPartLogin", r -> {
            if (r.p("thirdId").isEmpty()) return Json.reply(1, "第三方登录失败");
            State.User u;
            synchronized (st) {
                u = st.userByPhone("wx:" + r.p("thirdId"));
                if (u == null) {
                    u = st.addUser("wx:" + r.p("thirdId"), "");
                    u.loginType = r.p("type", 1);
                }
                u.name = r.p("nickname");
                u.avatar = r.p("avatar");
            }
            return login(st, u, r.p("deviceId"));
        });
        s.route("/user/client/getWxAppInfo.action", r -> Json.reply(0, "", "appId", d.cfg("wx.appId", ""), "appSecret", d.cfg("wx.appSecret", ""), "encryptLevel", 0));
        // WeChat's own sign-in endpoints (a sign-in service: plain stand-in), answering for the one WeChat account in config
        s.route("/sns/oauth2/access_token", r -> {
            synchronized (st) {
                if (!r.p("appid").equals(d.cfg("wx.appId", "")) || !r.p("secret").equals(d.cfg("wx.appSecret", ""))) return wx("errcode", 40125, "errmsg", "invalid appsecret");
                // Any non-empty code is accepted the first time it is seen and refused after that,
                // whereas WeChat accepts only a code issued by its own authorization page, and
                // only for a short time. The grant_type parameter is not read here, though WeChat
                // requires it to be authorization_code.
                if (r.p("code").isEmpty() || !st.wxCodes.add(r.p("code"))) return wx("errcode", 40029, "errmsg", "invalid code");
                String token = UUID.randomUUID().toString().replace("-", "");
                st.wxTokens.put(token, d.cfg("wx.openid", ""));
                // Every code yields the same openid and unionid from config, so all WeChat
                // sign-ins here land on one account, unlike WeChat, where the openid belongs to
                // the user who approved. The reply says expires_in 7200, but /sns/userinfo below
                // only checks that the token maps to the openid, never its age. The refresh_token
                // is a fresh random value that is not stored.
                return wx("access_token", token, "expires_in", 7200, "refresh_token", UUID.randomUUID().toString(), "openid", d.cfg("wx.openid", ""),
                        "scope", "snsapi_userinfo", "unionid", d.cfg("wx.unionid", ""));
            }
        });
        s.route("/sns/userinfo", r -> {
            synchronized (st) {
                if (!r.p("openid").equals(st.wxTokens.get(r.p("access_token")))) return wx("errcode", 40001, "errmsg", "invalid credential");
            }
            // The profile comes from config whatever the openid, and sex is always 1. WeChat fills
            // these fields from the user's own profile and also returns province, city and
            // country, which this reply leaves out.
            return wx("openid", r.p("openid"), "unionid", d.cfg("wx.unionid", ""), "nickname", d.cfg("wx.nickname", ""), "sex", 1,
                    "headimgurl", d.cfg("wx.headimgurl", ""), "privilege", List.of());
        });

        for (String[] k : new String[][] {{"fav", "/user/fav/addFav", "/user/fav/listFav", "/user/fav/deleteFav", "favorites"},
                {"rec", "/user/rec/addRec", "/user/rec/listRec", "/user/rec/deleteRec", "records"},
                {"sport", "/user/rec/addRecSports", "/user/rec/listRecSports", "/user/rec/deleteRecSports", "records"}}) {
            s.route(k[1], r -> {
                String raw = r.raw(k[4]);
                Object parsed = raw == null ? null : Json.parse(raw);
                if (!(parsed instanceof List<?> l)) return Json.reply(1, "数据格式错误");
                st.put(st.user(r), k[0], new ArrayList<>(l));
                return Json.reply(0, "");
            });
            s.route(k[2], r -> Json.reply(0, "", "result", st.list(st.user(r), k[0])));
            s.route(k[3], r -> {
                String ids = r.raw("videoId");
                st.remove(st.user(r), k[0], ids == null ? List.of() : Arrays.asList(ids.split(",")));
                return Json.reply(0, "");
            });
        }

        s.route("/userpoint/client/queryUserPointInfo.action", r -> {
            State.User u = st.userByUid(st.user(r));
            if (u == null) return Xml.status(1, "未登录").reply();
            String level = "";
            for (Data.Row l : d.table("levels").rows) if (u.totalPoints >= l.i("points")) level = l.s("name");
            return Xml.ok().els("username", u.name, "userLevelName", level, "totalPoint", u.totalPoints, "currentPoint", u.points).reply();
        });
        s.route("/userpoint/client/queryPointRecord.action", r -> {
            State.User u = st.userByUid(st.user(r));
            if (u == null) return Xml.bare().els("total", 0, "totalPoint", 0).reply();
            // no envelope status: AccountRecordResult reads every <status> as a record's
            Xml x = Xml.bare().els("total", u.ledger.size(), "totalPoint", u.totalPoints);
            synchronized (st) {
                for (Map<String, Object> rec : VodApi.pageOf(r, u.ledger)) {
                    x.open("record");
                    rec.forEach(x::el);
                    x.close("record");
                }
            }
            return x.reply();
        });
        s.route("/userpoint/client/mergeUserPoint.action", r -> {
            State.User u = st.userByUid(st.user(r));
            if (u == null) return Json.reply(1, "未登录");
            u.pointState = "1";
            return Json.reply(0, "");
        });
        // The billing stand-in: every purchase is refused. videoId is the source (videoInfoId); msg is the app's format
        // for the points needed and the points held.
        s.route("/userpoint/client/buyVideoByUserPoint.action", r -> {
            State.User u = st.userByUid(st.user(r));
            Data.Row src = d.table("sources").first("id", r.p("videoId"));
            return Xml.status(1, "需要%d积分，您当前有%d积分").els("currentPoint", u == null ? 0 : u.points, "needPoint", src == null ? 0 : src.i("playpoint")).reply();
        });
        s.route("/userpoint/client/getPointByUserClientTime.action", r -> {
            State.User u = st.userByUid(st.user(r));
            if (u == null) return Xml.status(1, "未登录").reply();
            int minutes = 0;
            for (String t : r.p("useTimes").split(";")) if (t.matches("\\d+:.*")) minutes += Integer.parseInt(t.substring(0, t.indexOf(':')));
            if (minutes > 0) st.points(u, minutes * Integer.parseInt(d.cfg("points.perMinute", "1")), "观看时长 " + minutes + " 分钟");
            return Xml.ok().reply();
        });
        s.route("/userpoint/client/recordClientStatus.action", r -> Xml.ok().reply());
    }
}
