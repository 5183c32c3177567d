package stubserver;

/** Compact XML in the server's envelope: {@code <response><status>0</status><msg/>...</response>}, no whitespace between tags. */
final class Xml {
    private final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>");

    static Xml status(int status, String msg) { return new Xml().el("status", status).el("msg", msg); }

    static Xml ok() { return status(0, ""); }

    /** Only the root, for parsers that want no status (or read it elsewhere). */
    static Xml bare() { return new Xml(); }

    Xml open(String tag) { sb.append('<').append(tag).append('>'); return this; }

    Xml close(String tag) { sb.append("</").append(tag).append('>'); return this; }

    Xml el(String tag, Object value) {
        String v = value == null ? "" : value.toString();
        if (v.isEmpty()) sb.append('<').append(tag).append("/>");
        else open(tag).append(v).close(tag);
        return this;
    }

    /** Elements from alternating tag/value arguments. */
    Xml els(Object... tv) {
        for (int i = 0; i + 1 < tv.length; i += 2) el((String) tv[i], tv[i + 1]);
        return this;
    }

    private Xml append(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<' -> sb.append("&lt;");
                case '>' -> sb.append("&gt;");
                case '&' -> sb.append("&amp;");
                default -> sb.append(c);
            }
        }
        return this;
    }

    Req.Reply reply() { return Req.Reply.text(200, "text/xml; charset=utf-8", sb + "</response>"); }
}
