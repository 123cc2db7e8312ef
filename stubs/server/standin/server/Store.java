/*
 * Stand-in for the backend's database: an in-memory store of JSON rows, seeded from
 * stubs/server/seed.json, with the small helpers the handlers share (find, add, filter, page,
 * clock and the parameter reader of a request).
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Store {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Table name to its rows; each table's id key is named in the seed's "ids" object. */
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, String> ids = new HashMap<>();
    /** Single texts and settings of the seed (about us, protocol, intros, qiniu, ...). */
    final JSONObject config;

    Store(Path seed) throws Exception {
        JSONObject root = JSON.parseObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8),
                Feature.OrderedField);
        JSONObject idKeys = root.getJSONObject("ids");
        for (String table : idKeys.keySet()) {
            ids.put(table, idKeys.getString(table));
            List<JSONObject> rows = new ArrayList<>();
            JSONArray seeded = root.getJSONArray(table);
            if (seeded != null) {
                for (int i = 0; i < seeded.size(); i++) rows.add(seeded.getJSONObject(i));
            }
            tables.put(table, rows);
        }
        config = root.getJSONObject("config");
    }

    List<JSONObject> all(String table) {
        return tables.get(table);
    }

    List<JSONObject> where(String table, Predicate<JSONObject> test) {
        return filter(all(table), test);
    }

    static List<JSONObject> filter(List<JSONObject> rows, Predicate<JSONObject> test) {
        return rows.stream().filter(test).collect(Collectors.toList());
    }

    JSONObject find(String table, Object id) {
        String key = ids.get(table);
        for (JSONObject row : all(table)) {
            if (String.valueOf(row.get(key)).equals(String.valueOf(id))) return row;
        }
        return null;
    }

    /** Finds a row or refuses the request with the given message. */
    JSONObject need(String table, Object id, String missing) {
        JSONObject row = find(table, id);
        if (row == null) throw new Refused(201, missing);
        return row;
    }

    /** Adds a row under the next free id (the largest id + 1) and returns it. */
    JSONObject add(String table, JSONObject row) {
        String key = ids.get(table);
        int next = 1;
        for (JSONObject r : all(table)) next = Math.max(next, r.getIntValue(key) + 1);
        row.put(key, next);
        all(table).add(row);
        return row;
    }

    // ---- shared lookups ----

    /** The logged-in user named by userId, or a refusal. */
    JSONObject user(Req q) {
        JSONObject user = find("users", q.num("userId"));
        if (user == null) throw new Refused(201, "请先登录");
        return user;
    }

    /** A user as the app reads it: every profile field, never the password. */
    static JSONObject userView(JSONObject user) {
        JSONObject o = copy(user);
        o.remove("userPwd");
        return o;
    }

    /** The name and picture of the user who posted a row. */
    JSONObject withPoster(JSONObject row) {
        JSONObject o = copy(row);
        JSONObject user = find("users", row.get("userId"));
        o.put("userNickOrCompanyName", user == null ? "" : user.getString("userNickOrCompanyName"));
        o.put("userPic", user == null ? "" : user.getString("userPic"));
        return o;
    }

    String sortName(Object sortId) {
        JSONObject sort = find("sorts", sortId);
        return sort == null ? "" : sort.getString("sortName");
    }

    /** Leaves a message in the user's inbox (my messages). */
    void notify(Object userId, String text) {
        if (find("users", userId) != null) {
            add("messages", obj("userId", userId, "messageContent", text, "messageDate", now(), "isRead", 0));
        }
    }

    // ---- rows, lists and paging ----

    static JSONObject obj(Object... pairs) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) o.put((String) pairs[i], pairs[i + 1]);
        return o;
    }

    static JSONObject copy(JSONObject row) {
        JSONObject o = new JSONObject(true);
        o.putAll(row);
        return o;
    }

    /** A copy of each row with only the named keys (missing ones as ""). */
    static JSONArray pick(List<JSONObject> rows, String... keys) {
        JSONArray out = new JSONArray();
        for (JSONObject row : rows) {
            JSONObject o = new JSONObject(true);
            for (String k : keys) o.put(k, row.containsKey(k) ? row.get(k) : "");
            out.add(o);
        }
        return out;
    }

    /** Newest first, by a time or id key. */
    static List<JSONObject> newest(List<JSONObject> rows, String key) {
        List<JSONObject> sorted = new ArrayList<>(rows);
        sorted.sort((a, b) -> a.get(key) instanceof Number && b.get(key) instanceof Number
                ? Double.compare(b.getDoubleValue(key), a.getDoubleValue(key))
                : String.valueOf(b.get(key)).compareTo(String.valueOf(a.get(key))));
        return sorted;
    }

    /** One page after pageCurrent/pageSize: {list, pageCurrent, pageSize, totalPage, totalRow}. */
    static JSONObject page(List<JSONObject> rows, Req q, Function<JSONObject, JSONObject> view) {
        int size = q.num("pageSize", 10);
        if (size <= 0) size = 10;
        int current = Math.max(1, q.num("pageCurrent", 1));
        int from = Math.min(rows.size(), (current - 1) * size);
        int to = Math.min(rows.size(), from + size);
        JSONArray list = new JSONArray();
        for (JSONObject row : rows.subList(from, to)) list.add(view.apply(row));
        return obj("list", list, "pageCurrent", current,
                "pageSize", size, "totalPage", (rows.size() + size - 1) / size, "totalRow", rows.size());
    }

    /** True when the filter parameter is absent, empty or 0, or when the row holds the sent value. */
    static boolean match(JSONObject row, Req q, String param, String key) {
        String want = q.str(param);
        return want.isEmpty() || want.equals("0") || want.equals(String.valueOf(row.get(key)));
    }

    static boolean contains(JSONObject row, String keyword, String... keys) {
        if (keyword.isEmpty()) return true;
        for (String k : keys) {
            if (row.getString(k) != null && row.getString(k).contains(keyword)) return true;
        }
        return false;
    }

    static List<String> splitList(String joined) {
        List<String> out = new ArrayList<>();
        for (String s : joined.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    // ---- clock ----

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** A stored time ("yyyy-MM-dd HH:mm:ss" or a date); an empty or unreadable one is the earliest time. */
    static LocalDateTime time(String text) {
        try {
            return text.length() > 10 ? LocalDateTime.parse(text, TIME) : LocalDate.parse(text).atStartOfDay();
        } catch (RuntimeException e) {
            return LocalDateTime.MIN;
        }
    }

    /** How long ago a time was, as the lists show it ("刚刚", "5分钟前", "3天前", or the date). */
    static String ago(String text) {
        if (time(text).equals(LocalDateTime.MIN)) return "";
        Duration d = Duration.between(time(text), LocalDateTime.now());
        if (d.toMinutes() < 1) return "刚刚";
        if (d.toHours() < 1) return d.toMinutes() + "分钟前";
        if (d.toDays() < 1) return d.toHours() + "小时前";
        if (d.toDays() < 30) return d.toDays() + "天前";
        return text.substring(0, 10);
    }

    /** A refused request: the reply carries this state and message instead of 200. */
    static final class Refused extends RuntimeException {
        final int state;

        Refused(int state, String message) {
            super(message);
            this.state = state;
        }
    }

    /** A request's parameters (query and form fields together) and uploaded files. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> params;
        final Map<String, byte[]> files;

        Req(String method, String path, Map<String, String> params, Map<String, byte[]> files) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.files = files;
        }

        String str(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        int num(String name, int otherwise) {
            try {
                return Integer.parseInt(str(name));
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        int num(String name) {
            return num(name, 0);
        }

        /** A required field, or a refusal with the given message. */
        String need(String name, String missing) {
            String v = str(name);
            if (v.isEmpty() || v.equals("null")) throw new Refused(201, missing);
            return v;
        }
    }
}
