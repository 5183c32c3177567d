package stubserver;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Start-up and configuration: home blocks, start picture, play-source rules, broadcast, upgrade, VOD key and signed requests, backgrounds, HTTPDNS, stat sinks. */
final class StartApi {
    /** Live-tab spaces from this index on are the default favourite channels (as LiveFragment reads them). */
    private static final int FAV_SPACE_START = 3;

    private StartApi() {
    }

    static void register(StubServer s) {
        Data d = s.data;
        s.route("/api/hometv2.0/listBlockByVersionThird.action", r -> home(d));
        s.route("/hometv/start/gainStartPic.action", r -> {
            String today = StubServer.now().toLocalDate().toString();
            for (Data.Row p : d.table("startpics").rows)
                if (p.s("validDate").isEmpty() || p.s("validDate").compareTo(today) >= 0)
                    return Xml.ok().els("picUrl", p.s("picUrl"), "type", p.i("type"), "validDate", p.s("validDate")).reply();
            return Xml.status(1, "no start picture").reply();
        });
        s.route("/hometv/start/listAnalytical.action", r -> {
            Xml x = Xml.ok();
            for (Data.Row a : d.table("analytical").rows)
                x.open("analytical").els("type", a.s("type"), "source", a.s("source"), "otherSource", a.s("otherSource"), "code", a.s("code")).close("analytical");
            return x.reply();
        });
        s.route("/api/video2.0/listBroadCast.action", r -> {
            String today = StubServer.now().toLocalDate().toString();
            List<String> texts = new ArrayList<>();
            for (Data.Row b : d.table("broadcast").where(b -> b.s("from").compareTo(today) <= 0 && (b.s("to").isEmpty() || b.s("to").compareTo(today) >= 0)))
                texts.add(b.s("text"));
            return (texts.isEmpty() ? Xml.status(1, "no broadcast") : Xml.ok().el("broadcast", String.join("\u3000\u3000", texts))).reply();
        });
        s.route("/oms/download/clientVersion.action", r -> {
            int latest = Integer.parseInt(d.cfg("client.versionCode", "0"));
            boolean newer = latest > r.p("verCode", Integer.MAX_VALUE);
            // md5 and size left blank are those of the package file that static/ serves at the url
            String md5 = d.cfg("client.md5", ""), size = d.cfg("client.size", "");
            File apk = new File(new File(d.dir, "static"), d.cfg("client.url", ""));
            if (apk.isFile() && md5.isEmpty()) {
                byte[] bytes = Files.readAllBytes(apk.toPath());
                md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
                size = size.isEmpty() ? String.valueOf(bytes.length) : size;
            }
            return Xml.ok().els("hasNewVersion", newer ? 1 : 0, "versionCode", latest, "versionName", d.cfg("client.versionName", ""),
                    "url", d.cfg("client.url", ""), "md5", md5, "size", size,
                    "desc", d.cfg("client.desc", ""), "enforce", d.cfg("client.enforce", "0")).reply();
        });
        s.route("/videoplus/hometv/vodKey.action", r -> Xml.ok().els("key", d.cfg("vod.key", ""), "time", now(d)).reply());
        s.route("/api/video2.0/listBackground.action", r -> {
            String version = d.cfg("background.version", "1");
            Xml x = Xml.ok().el("version", version).open("list");
            if (!version.equals(r.p("version")))
                for (Data.Row b : d.table("backgrounds").rows)
                    x.open("background").els("smallImgUrl", b.s("smallImgUrl"), "imgUrl", b.s("imgUrl"), "force", b.s("force")).close("background");
            return x.close("list").reply();
        });
        s.route("/videoplus/hometv/list_dynamic_lib.action", r -> Xml.ok().els("url", d.cfg("dynlib.url", ""), "md5", d.cfg("dynlib.md5", "")).reply());
        s.route("/d", r -> {
            Data.Row row = d.table("dns").first("domain", r.p("dn"));
            return Req.Reply.text(200, "text/plain; charset=utf-8", row == null ? "" : row.s("ips"));
        });
        s.route("/hometv/weixin/uploadDeviceInfo.action", r -> {
            int id = s.state.registerDevice(r.p("serviceId", -1), r.p("ip") + ":" + r.p("port") + " " + r.p("name"));
            return Xml.ok().els("serviceId", id, "key", Integer.toHexString(("dev" + id).hashCode())).reply();
        });
        s.route("/apprec/front/listAppRec.action", r -> {
            List<Data.Row> apps = d.table("apps").rows;
            Xml x = Xml.ok().el("total", apps.size()).open("appList");
            for (Data.Row a : apps) {
                // appSize and md5 left blank are those of the package file that static/ serves at appUrl
                String size = a.s("appSize"), md5 = a.s("md5");
                File apk = new File(new File(d.dir, "static"), a.s("appUrl"));
                if (apk.isFile() && md5.isEmpty()) {
                    byte[] bytes = Files.readAllBytes(apk.toPath());
                    md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
                    size = size.isEmpty() ? String.valueOf(bytes.length) : size;
                }
                x.open("item").els("appId", a.s("appId"), "packageName", a.s("packageName"), "appName", a.s("appName"), "versionName", a.s("versionName"),
                        "versionCode", a.i("versionCode"), "appSize", size, "appUrl", a.s("appUrl"), "picUrl", a.s("picUrl"), "md5", md5,
                        "apkType", a.i("apkType"), "qrcode", a.s("qrcode"), "point", a.i("point")).close("item");
            }
            return x.close("appList").reply();
        });
        s.route("/apprec/front/batchUploadAppRecLog.action", r -> {
            // points once per user and app, for an install (flag 2); isGetPoint 0 = points given (as UploadAppDownloadResult reads it)
            State.User u = s.state.userByUid(s.state.user(r));
            boolean got = false;
            String ids = r.raw("appIds");
            for (String id : ids == null ? new String[0] : ids.split(",")) {
                Data.Row a = d.table("apps").first("appId", id);
                if (u != null && a != null && a.i("point") > 0 && "2".equals(r.raw("flag")))
                    synchronized (s.state) {
                        if (u.bought.add("app:" + id)) {
                            s.state.points(u, a.i("point"), "安装应用 " + a.s("appName"));
                            got = true;
                        }
                    }
            }
            return Xml.ok().el("isGetPoint", got ? 0 : 1).reply();
        });
        Req.Handler ack = r -> Xml.ok().reply();
        s.route("/stat/upload_userinfo.action", ack);
        s.route("/log/upload_userBehavior.action", ack);
        s.route("/api/video2.0/statVideoDownload.action", ack);
        s.route("/api/video2.0/video_bad_record.action", ack);
        s.route("/apprec/front/updateDownloadCount.action", ack);
    }

    /** The server's clock (StubServer's), moved by clock.offset (ms). */
    static long now(Data d) { return StubServer.millis() + Long.parseLong(d.cfg("clock.offset", "0")); }

    /** A signed (kds) request: checkSum = MD5(salt + VOD key + time), its time within ten minutes of the server's clock. */
    static boolean signed(Data d, Req r) throws Exception {
        long time;
        try { time = Long.parseLong(r.p("time")); } catch (NumberFormatException e) { return false; }
        byte[] sum = MessageDigest.getInstance("MD5").digest((r.p("salt") + d.cfg("vod.key", "") + time).getBytes(StandardCharsets.UTF_8));
        return Math.abs(time - now(d)) <= 10 * 60_000 && String.format("%032x", new BigInteger(1, sum)).equals(r.p("checkSum"));
    }

    /** listBlockByVersionThird: tabs of spaces (blocks sharing a position), favourite channels, programmes on air, replay bills (last). */
    static Req.Reply home(Data d) {
        Map<String, Map<String, List<Data.Row>>> tabs = new LinkedHashMap<>();
        for (Data.Row b : d.table("home").rows)
            tabs.computeIfAbsent(b.s("tab"), k -> new LinkedHashMap<>()).computeIfAbsent(b.s("space"), k -> new ArrayList<>()).add(b);
        Xml x = Xml.ok();
        int position = 0; // the parser keeps one counter over the whole answer, so positions rise across tabs
        Set<String> favIds = new LinkedHashSet<>();
        for (Map.Entry<String, Map<String, List<Data.Row>>> tab : tabs.entrySet()) {
            x.open("tab").el("tabname", tab.getKey());
            int index = 0;
            for (List<Data.Row> space : tab.getValue().values()) {
                position++;
                boolean fav = "live".equals(tab.getKey()) && index++ >= FAV_SPACE_START;
                for (Data.Row b : space) {
                    x.open("block").els("position", position, "title", b.s("title"), "type", b.s("type"), "img", b.s("img"),
                            "action", b.s("action"), "category", b.s("category")).open("extras");
                    for (Map.Entry<String, String> e : b.pairs("extras").entrySet()) {
                        x.open("extra").els("name", e.getKey(), "value", e.getValue()).close("extra");
                        if (fav && "channelId".equals(e.getKey())) favIds.add(e.getValue());
                    }
                    x.close("extras").close("block");
                }
            }
            x.close("tab");
        }
        x.open("channels");
        List<Data.Row> channels = new ArrayList<>();
        for (String id : favIds) {
            Data.Row c = d.table("channels").first("channelid", id);
            if (c == null) continue;
            channels.add(c);
            x.open("channel").els("channelId", id, "channeName", c.s("name"), "channelPic", c.s("img")).close("channel");
        }
        x.close("channels").open("schedules");
        for (Data.Row c : channels)
            for (LiveApi.Prog p : LiveApi.programmes(d, c.s("channelid"), StubServer.now().toLocalDate()))
                if (p.onAir())
                    x.open("schedule").els("channelId", p.channelId(), "channeName", c.s("name"), "channelPic", c.s("img"), "scheduleName", p.name(),
                            "schedulePic", p.img(), "timeStart", p.start(), "timeEnd", p.end()).close("schedule");
        x.close("schedules").open("bills");
        for (LiveApi.Bill b : LiveApi.bills(d, StubServer.now().toLocalDate()))
            x.open("bill").els("id", b.programId(), "name", b.title(), "channelId", b.channelId(), "channeName", b.channelName(),
                    "timestart", b.start(), "timeend", b.end()).close("bill");
        return x.close("bills").reply();
    }
}
