package stubserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Sports: sport_home.tsv (blocks), sport_cates.tsv, sport_tags.tsv, sport_labels.tsv, sport_games.tsv, sport_subjects.tsv; videos by tag in VodApi. */
final class SportApi {
    private SportApi() {
    }

    private static Req.Reply tags(Data d, Req r, String kind) {
        List<Data.Row> tags = d.table("sport_tags").where(t -> t.s("cateId").equals(r.p("cateId")) && t.s("kind").equals(kind));
        if (tags.isEmpty()) return Xml.status(1, "no labels").reply();
        Xml x = Xml.ok().open("Taglist");
        for (Data.Row t : tags) x.open("Tag").els("id", t.s("id"), "name", t.s("name")).close("Tag");
        return x.close("Taglist").reply();
    }

    static void register(StubServer s) {
        Data d = s.data;
        s.route("/api/sport/SportHome.action", r -> {
            Xml x = Xml.ok().el("backgroundPic", d.cfg("sport.background", "")).open("blocks");
            for (Data.Row b : d.table("sport_home").rows) {
                x.open("block").els("id", b.s("id"), "title", b.s("title"), "position", b.i("position"), "img", b.s("img"))
                        .open("intents").open("intent").els("action", b.s("action"), "data", b.s("data"), "subject", b.s("subject"), "type", b.s("type"))
                        .close("intent").close("intents").open("extras");
                b.pairs("extras").forEach((k, v) -> x.open("extra").els("name", k, "value", v).close("extra"));
                x.close("extras").close("block");
            }
            x.close("blocks").open("catelist");
            for (Data.Row c : d.table("sport_cates").rows)
                x.open("cate").els("id", c.s("id"), "type", c.s("type"), "cateName", c.s("cateName"), "catePic", c.s("catePic"),
                        "bigLogo", c.s("bigLogo"), "tagId", c.s("tagId")).close("cate");
            return x.close("catelist").reply();
        });
        s.route("/api/sport/SportGeneralLabel.action", r -> tags(d, r, "general"));
        s.route("/api/sport/SportOtherLabel.action", r -> tags(d, r, "other"));
        s.route("/api/sport/SportLabel.action", r -> {
            Data.Row cate = d.table("sport_cates").first("id", r.p("cateId"));
            List<Data.Row> labels = d.table("sport_labels").where("cateId", r.p("cateId"));
            if (cate == null || labels.isEmpty()) return Xml.status(1, "no labels").reply();
            Xml x = Xml.ok().els("logo", cate.s("catePic"), "biglogo", cate.s("bigLogo"), "type", cate.s("type"), "cateName", cate.s("cateName")).open("labels");
            for (Data.Row l : labels) {
                x.open("label").els("id", l.s("id"), "labelName", l.s("labelName")).open("chooselist");
                l.pairs("chooses").forEach((name, value) -> x.open("choose").els("displayName", name, "value", value,
                        "current", String.valueOf(value.equals(l.s("current")))).close("choose"));
                x.close("chooselist").close("label");
            }
            return x.close("labels").reply();
        });
        s.route("/api/sport/SportData.action", r -> {
            Data.Row label = d.table("sport_labels").first("id", r.p("labelId"));
            Map<String, List<Data.Row>> byDate = new LinkedHashMap<>();
            for (Data.Row g : d.table("sport_games").where(g -> g.s("labelId").equals(r.p("labelId")) && g.s("choose").equals(r.p("choose"))))
                byDate.computeIfAbsent(g.s("date") + "\t" + g.s("week"), k -> new java.util.ArrayList<>()).add(g);
            Xml x = Xml.ok().el("type", label == null ? "" : label.s("type")).open("datelist");
            for (Map.Entry<String, List<Data.Row>> e : byDate.entrySet()) {
                String[] dw = e.getKey().split("\t");
                x.open("group").els("date", dw[0], "week", dw[1]).open("videolist");
                for (Data.Row g : e.getValue()) x.open("video").els("id", g.s("id"), "img", g.s("img"), "title", g.s("title"), "score", g.s("score")).close("video");
                x.close("videolist").close("group");
            }
            return x.close("datelist").reply();
        });
        s.route("/api/sport/SportSubject.action", r -> {
            Data.Row sub = d.table("sport_subjects").first("subjectId", r.p("subjectId"));
            if (sub == null) return Xml.status(1, "no such subject").reply();
            Xml x = Xml.ok().el("bgPic", sub.s("bgPic")).open("videolist");
            for (String id : sub.list("videoInfoIds")) {
                Data.Row src = d.table("sources").first("id", id);
                Data.Row ep = src == null ? null : d.table("episodes").first("id", src.s("episodeId"));
                Data.Row v = ep == null ? null : d.table("videos").first("id", ep.s("videoId"));
                if (v != null) x.open("video").els("id", id, "title", ep.s("name"), "img", v.s("img")).close("video");
            }
            return x.close("videolist").reply();
        });
    }
}
