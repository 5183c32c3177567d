package stubserver;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** What the server learns while it runs (users, tokens, device bindings, favourites, history, points, codes); in memory only. */
final class State {
    static final class User {
        final String uid, phone;
        String pwd, name, avatar = "", pointState = "1";
        int points, totalPoints, loginType;
        final List<Map<String, Object>> ledger = new ArrayList<>();
        final Set<String> bought = new HashSet<>();

        User(String uid, String phone, String pwd) {
            this.uid = uid;
            this.phone = phone;
            this.pwd = pwd;
            this.name = phone;
        }
    }

    private final Map<String, User> usersByPhone = new HashMap<>(), usersByUid = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>(), devices = new HashMap<>();
    /** Per user (or "device:ID" before sign-in) and kind (fav, rec, sport): videoId to the object the app sent. */
    private final Map<String, Map<String, Object>> records = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>(), smsCodes = new HashMap<>(), tids = new HashMap<>();
    final Map<String, Integer> loginFailures = new HashMap<>();
    /** WeChat sign-in: authorisation codes already exchanged, access tokens to their openid. */
    final Set<String> wxCodes = new HashSet<>();
    final Map<String, String> wxTokens = new HashMap<>();
    private final Map<Integer, String> lanDevices = new HashMap<>();

    synchronized int registerDevice(int serviceId, String desc) {
        int id = serviceId > 0 ? serviceId : lanDevices.size() + 1;
        lanDevices.put(id, desc);
        return id;
    }

    synchronized User userByPhone(String phone) { return usersByPhone.get(phone); }

    synchronized User userByUid(String uid) { return usersByUid.get(uid); }

    synchronized User addUser(String phone, String pwd) {
        User u = new User(String.valueOf(10000 + usersByUid.size() + 1), phone, pwd);
        usersByPhone.put(phone, u);
        usersByUid.put(u.uid, u);
        return u;
    }

    /** Binds the device to the user and issues a fresh token. */
    synchronized String signIn(User u, String deviceId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.uid);
        if (!deviceId.isEmpty()) devices.put(deviceId, u.uid);
        return token;
    }

    synchronized String deviceUser(String deviceId) { return devices.get(deviceId); }

    synchronized String tokenUser(String token) { return tokens.get(token); }

    synchronized void signOut(String token, String deviceId) {
        tokens.remove(token);
        devices.remove(deviceId);
    }

    /** Who asks: the token (parameter or header), else the user bound to the deviceId, else the device itself; "" when neither is sent. */
    synchronized String user(Req r) {
        for (String t : new String[] {r.p("token"), String.valueOf(r.headers.getFirst("token")), String.valueOf(r.headers.getFirst("X-Kds-Token"))})
            if (tokens.containsKey(t)) return tokens.get(t);
        String dev = r.p("deviceId");
        if (dev.isEmpty() && r.headers.getFirst("X-Kds-DeviceId") != null) dev = r.headers.getFirst("X-Kds-DeviceId");
        if (devices.containsKey(dev)) return devices.get(dev);
        return dev.isEmpty() ? "" : "device:" + dev;
    }

    private Map<String, Object> bucket(String user, String kind) {
        return records.computeIfAbsent(kind + "/" + user, k -> new LinkedHashMap<>());
    }

    /** Upserts the objects by their videoId. */
    @SuppressWarnings("unchecked")
    synchronized void put(String user, String kind, List<Object> objects) {
        for (Object o : objects)
            if (o instanceof Map<?, ?> m && m.get("videoId") != null) bucket(user, kind).put(String.valueOf(m.get("videoId")), o);
    }

    /** The stored objects, newest "time" first. */
    synchronized List<Object> list(String user, String kind) {
        List<Object> l = new ArrayList<>(bucket(user, kind).values());
        l.sort((a, b) -> Double.compare(time(b), time(a)));
        return l;
    }

    private static double time(Object o) {
        return o instanceof Map<?, ?> m && m.get("time") instanceof Double d ? d : 0;
    }

    synchronized void remove(String user, String kind, List<String> videoIds) {
        bucket(user, kind).keySet().removeAll(videoIds);
    }

    synchronized boolean isFavourite(String user, String videoId) {
        return bucket(user, "fav").containsKey(videoId);
    }

    /** Sources (videoInfoId) paid for; the billing stand-in never adds one, only a test does (StubServer.setPaid). */
    private final Set<String> paid = new HashSet<>();

    synchronized void setPaid(String videoInfoId, boolean isPaid) {
        if (isPaid) paid.add(videoInfoId);
        else paid.remove(videoInfoId);
    }

    synchronized boolean isPaid(String videoInfoId) {
        return paid.contains(videoInfoId);
    }

    /** Adds (or with a negative amount spends) points and records the change. */
    synchronized void points(User u, int amount, String item) {
        u.points += amount;
        if (amount > 0) u.totalPoints += amount;
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("id", String.valueOf(u.ledger.size() + 1));
        rec.put("time", StubServer.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        rec.put("item", item);
        rec.put("status", amount >= 0 ? 0 : 1);
        rec.put("point", Math.abs(amount));
        rec.put("currentPoint", u.points);
        u.ledger.add(0, rec);
    }
}
