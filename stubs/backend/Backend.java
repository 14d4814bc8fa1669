// Stand-in for the app's REST backend, which can't be had here: an in-memory server on loopback for the endpoints of data/api/*.kt.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Every path answers with or without slashes at its ends. Data other than logins is shared by all users. */
public final class Backend {
    private static final int PAGE_SIZE = 50;
    private static final Pattern TASK = Pattern.compile("api/tasks/(\\d+)");
    private static final Pattern GOALS = Pattern.compile("api/goals/settings/(\\d+)");
    private static final List<String> TASK_KEYS = Arrays.asList("task_id", "title", "body", "due_date", "start_date", "end_date",
            "content", "short_context", "icon", "category_id", "is_goal", "has_animation", "redirect_to", "action_text",
            "swipe_action_text", "has_buttons", "phone_number", "sms_details", "email_details", "rescheduled_counter",
            "can_be_rescheduled", "notifications_ids");
    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());

    private final MockWebServer server = new MockWebServer();
    private final Gson gson = new Gson();
    private final Map<String, Integer> counts = new HashMap<>();
    private final Map<String, String> access = new HashMap<>();
    private final Map<String, String> refresh = new HashMap<>();
    private final Set<String> devices = new LinkedHashSet<>();
    private final Map<Integer, Integer> closed = new LinkedHashMap<>();
    private JsonObject db;

    public Backend() {
        reset();
    }

    /** Starts on 127.0.0.1 and a free port; returns the base URL, e.g. "http://127.0.0.1:PORT/". */
    public String start() {
        LOG.setLevel(Level.WARNING);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
        try {
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            return "http://127.0.0.1:" + server.getPort() + "/";
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void shutdown() {
        try {
            server.shutdown();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Back to the seed: drops issued tokens, device tokens, closed tasks and request counts too. */
    public synchronized void reset() {
        db = Seed.data();
        counts.clear();
        access.clear();
        refresh.clear();
        devices.clear();
        closed.clear();
    }

    /** Makes every issued access token answer 401, so the app has to refresh. */
    public synchronized void expireAccessTokens() {
        access.clear();
    }

    /** What validate answers for this user; an invalid user's login gets 403. */
    public synchronized void setUserValid(String username, boolean valid) {
        user(username).addProperty("valid", valid);
    }

    /** Open tasks, future-dated ones included, in list order. */
    public synchronized List<JsonObject> tasks() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray("tasks")) l.add(e.getAsJsonObject().deepCopy());
        return l;
    }

    /** Task id to the status (1 done, 2 deleted) that closed it. */
    public synchronized Map<Integer, Integer> closedTasks() {
        return new LinkedHashMap<>(closed);
    }

    /** Adds a task as POST api/tasks/ does and returns it with its new task_id. */
    public synchronized JsonObject addTask(JsonObject task) {
        JsonObject t = Seed.withDefaults(task.deepCopy(), db.getAsJsonObject("defaults").getAsJsonObject("tasks"));
        t.entrySet().removeIf(e -> !TASK_KEYS.contains(e.getKey()));
        int id = 0;
        for (JsonElement e : db.getAsJsonArray("tasks")) id = Math.max(id, e.getAsJsonObject().get("task_id").getAsInt());
        for (int c : closed.keySet()) id = Math.max(id, c);
        t.addProperty("task_id", id + 1);
        JsonArray l = new JsonArray();
        l.add(t);
        l.addAll(db.getAsJsonArray("tasks"));
        db.add("tasks", l);
        return t.deepCopy();
    }

    public synchronized JsonObject settings() {
        return db.getAsJsonObject("settings").deepCopy();
    }

    public synchronized JsonObject contactDetails() {
        return db.getAsJsonObject("contact_details").deepCopy();
    }

    public synchronized JsonObject deliveryAddress() {
        return db.getAsJsonObject("delivery_address").deepCopy();
    }

    public synchronized JsonArray goalsSettings() {
        return db.getAsJsonObject("goals").getAsJsonArray("settings").deepCopy();
    }

    /** Adds an order as a sale in the shop would: it is listed by api/orders and counted by api/orders/total. */
    public synchronized void addOrder(JsonObject order) {
        db.getAsJsonArray("orders").add(order.deepCopy());
    }

    public synchronized Set<String> deviceTokens() {
        return new LinkedHashSet<>(devices);
    }

    /** Requests so far to a path, query and end slashes ignored, e.g. requestCount("api/tasks/"). */
    public synchronized int requestCount(String path) {
        Integer n = counts.get(trim(path));
        return n == null ? 0 : n;
    }

    private synchronized MockResponse handle(RecordedRequest r) {
        HttpUrl u = r.getRequestUrl();
        String path = trim(u.encodedPath());
        counts.merge(path, 1, Integer::sum);
        String text = r.getBody().readUtf8();
        JsonObject body = text.trim().startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
        String route = r.getMethod() + " " + path;
        if (route.equals("POST api/customers/authenticate")) return login(body);
        if (route.equals("POST api/customers/refresh")) {
            String name = refresh.get(str(body, "refresh"));
            if (name == null) return error(401, "Token is invalid or expired");
            JsonObject o = new JsonObject();
            o.addProperty("access", issue(access, name));
            return ok(o);
        }
        String auth = r.getHeader("Authorization");
        String name = auth != null && auth.startsWith("Bearer ") ? access.get(auth.substring(7)) : null;
        if (name == null) return error(401, "Authentication credentials were not provided or are expired");
        JsonObject goals = db.getAsJsonObject("goals");
        switch (route) {
            case "GET api/customers/validate": {
                JsonObject o = new JsonObject();
                o.add("is_valid", user(name).get("valid"));
                return ok(o);
            }
            case "POST api/customers/devices":
                devices.add(str(body, "device_token"));
                return ok(new JsonObject());
            case "DELETE api/customers/devices":
                devices.remove(str(body, "device_token"));
                return ok(new JsonObject());
            case "GET api/customers/contact-details":
                return ok(db.get("contact_details"));
            case "POST api/customers/contact-details":
                return merge("contact_details", body);
            case "GET api/customers/delivery-address":
                return ok(db.get("delivery_address"));
            case "POST api/customers/delivery-address":
                return merge("delivery_address", body);
            case "GET api/customers/settings/languages": {
                JsonArray l = db.getAsJsonArray("languages").deepCopy();
                String code = str(db.getAsJsonObject("settings"), "language_code");
                for (JsonElement e : l) e.getAsJsonObject().addProperty("isSelected", str(e.getAsJsonObject(), "code").equals(code));
                return ok(l);
            }
            case "GET api/customers/settings":
                return ok(db.get("settings"));
            case "POST api/customers/settings":
                return updateSettings(body);
            case "GET api/tasks": {
                JsonArray l = new JsonArray();
                String today = LocalDate.now().toString();
                for (JsonElement e : db.getAsJsonArray("tasks")) {
                    String start = str(e.getAsJsonObject(), "start_date");
                    if (start.substring(0, Math.min(10, start.length())).compareTo(today) <= 0) l.add(e);
                }
                if (!"true".equals(u.queryParameter("current_daily_breath"))) return ok(page(l, u));
                JsonArray breath = new JsonArray();
                for (JsonElement e : l) if (e.getAsJsonObject().get("category_id").getAsInt() == 6) breath.add(e);
                return ok(breath);
            }
            case "POST api/tasks":
                return ok(addTask(body));
            case "GET api/commissions": {
                String month = String.valueOf(u.queryParameter("start_date"));
                JsonObject c = db.getAsJsonObject("commissions");
                return ok(c.get(month.length() >= 7 && c.has(month.substring(0, 7)) ? month.substring(0, 7) : "default"));
            }
            case "GET api/goals/months":
                return ok(goals.get("months"));
            case "GET api/goals/dashboard": {
                JsonElement d = goalsOf("dashboard", u);
                return ok(d != null ? d : new JsonArray());
            }
            case "GET api/goals/homepage": {
                JsonElement h = goalsOf("homepage", u);
                return ok(h != null ? h : JsonParser.parseString("{is_defined:0}"));
            }
            case "GET api/goals/settings":
                return ok(goals.get("settings"));
            case "GET api/customers/members":
                return ok(page(listing(db.getAsJsonArray("members"), u), u));
            case "GET api/customers/lifer/list":
                return ok(page(listing(db.getAsJsonArray("customers"), u), u));
            case "GET api/customers/lifer/orders": {
                JsonElement l = db.getAsJsonObject("customer_orders").get(String.valueOf(u.queryParameter("customer_id")));
                return ok(l != null ? l : new JsonArray());
            }
            case "GET api/rankings": {
                String customer = u.queryParameter("customer_id");
                JsonElement rk = db.getAsJsonObject("rankings").get(customer == null ? "0" : customer);
                return rk != null ? ok(rk) : error(404, "No ranking for this customer");
            }
            case "GET api/orders": {
                String who = u.queryParameter("customer_name");
                String status = u.queryParameter("order_status");
                JsonElement label = status == null || status.isEmpty() ? null : db.getAsJsonObject("order_statuses").get(status);
                JsonArray l = new JsonArray();
                for (JsonElement e : db.getAsJsonArray("orders")) {
                    JsonObject o = e.getAsJsonObject();
                    if ((who == null || contains(str(o, "customer_name"), who))
                            && (status == null || status.isEmpty() || label != null && label.equals(o.get("order_status")))) l.add(o);
                }
                return ok(page(l, u));
            }
            case "GET api/orders/available-statuses": {
                JsonObject o = new JsonObject();
                o.add("available_statuses", db.get("order_statuses"));
                return ok(o);
            }
            case "GET api/orders/total": {
                String now = LocalDate.now().toString().substring(0, 7);
                String prev = LocalDate.now().minusMonths(1).toString().substring(0, 7);
                int current = 0, previous = 0;
                for (JsonElement e : db.getAsJsonArray("orders")) {
                    String date = str(e.getAsJsonObject(), "order_date");
                    if (date.startsWith(now)) current++;
                    if (date.startsWith(prev)) previous++;
                }
                JsonObject o = new JsonObject();
                o.addProperty("total_previous_month", previous);
                o.addProperty("total_current_month", current);
                return ok(o);
            }
            default:
        }
        Matcher t = TASK.matcher(path);
        if (t.matches()) {
            JsonObject task = null;
            for (JsonElement e : db.getAsJsonArray("tasks")) if (e.getAsJsonObject().get("task_id").getAsInt() == Integer.parseInt(t.group(1))) task = e.getAsJsonObject();
            if (r.getMethod().equals("GET")) {
                JsonArray l = new JsonArray();
                if (task != null) l.add(task);
                return ok(l);
            }
            if (r.getMethod().equals("PUT")) return task == null ? error(404, "Task not found") : updateTask(task, body);
        }
        Matcher g = GOALS.matcher(path);
        if (g.matches() && r.getMethod().equals("PUT")) return setGoals(Integer.parseInt(g.group(1)), body);
        return error(404, "Not found");
    }

    private MockResponse login(JsonObject body) {
        JsonObject u = user(str(body, "username"));
        if (u == null || !str(u, "password").equals(str(body, "password"))) return error(401, "Invalid username or password");
        if (!u.get("valid").getAsBoolean()) return error(403, "This account can no longer use the app");
        JsonObject s = db.getAsJsonObject("settings");
        JsonObject o = new JsonObject();
        o.add("timezone", s.get("timezone"));
        o.add("language", s.get("language"));
        o.add("language_code", s.get("language_code"));
        o.addProperty("refresh", issue(refresh, str(u, "username")));
        o.addProperty("access", issue(access, str(u, "username")));
        o.addProperty("refresh_expires", 2592000);
        o.addProperty("access_expires", 3600);
        return ok(o);
    }

    private MockResponse updateSettings(JsonObject body) {
        JsonObject s = db.getAsJsonObject("settings");
        if (body.has("timezone")) s.add("timezone", body.get("timezone"));
        if (body.has("notification_categories")) {
            Set<Integer> on = new HashSet<>();
            for (JsonElement e : body.getAsJsonArray("notification_categories")) on.add(e.getAsInt());
            for (JsonElement e : s.getAsJsonArray("notification_categories")) {
                JsonObject c = e.getAsJsonObject();
                c.addProperty("activated", on.contains(c.get("id").getAsInt()));
            }
        }
        for (JsonElement e : db.getAsJsonArray("languages")) {
            if (str(e.getAsJsonObject(), "code").equals(str(body, "language"))) {
                s.add("language_code", e.getAsJsonObject().get("code"));
                s.add("language", e.getAsJsonObject().get("name"));
            }
        }
        return ok(new JsonObject());
    }

    private MockResponse updateTask(JsonObject task, JsonObject body) {
        if (body.has("start_date")) {
            task.add("start_date", body.get("start_date"));
            task.addProperty("rescheduled_counter", task.get("rescheduled_counter").getAsInt() + 1);
        }
        int status = body.has("status") ? body.get("status").getAsInt() : 0;
        if (status == 1 || status == 2) {
            db.getAsJsonArray("tasks").remove(task);
            closed.put(task.get("task_id").getAsInt(), status);
            return ok(new JsonObject()); // no follow-up task: the app puts a returned task with a non-zero id on top
        }
        return ok(task);
    }

    /** Stores the targets on the goals of this monthly goal and marks the user's goals as defined. */
    public synchronized MockResponse setGoals(int monthlyGoalId, JsonObject body) {
        JsonObject goals = db.getAsJsonObject("goals");
        JsonObject home = goals.getAsJsonObject("homepage").getAsJsonObject("0").getAsJsonObject(currentPeriod());
        float prv = 0;
        int recruits = 0;
        boolean found = false;
        for (JsonElement e : goals.getAsJsonArray("settings")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("monthly_goal_id").getAsInt() != monthlyGoalId) continue;
            found = true;
            for (JsonElement n : body.has("goals") ? body.getAsJsonArray("goals") : new JsonArray()) {
                JsonObject ng = n.getAsJsonObject();
                if (!ng.has("id") || ng.get("id").getAsInt() != g.get("goal_id").getAsInt()) continue;
                if (ng.has("prv_target")) g.addProperty("prv", ng.get("prv_target").getAsString());
                if (ng.has("recruitment_target")) g.add("recruitment", ng.get("recruitment_target"));
                if (ng.has("events_target")) g.add("events", ng.get("events_target"));
            }
            prv += Float.parseFloat(str(g, "prv")) * Math.max(1, g.get("events").getAsInt());
            recruits += g.get("recruitment").getAsInt();
        }
        if (!found) return error(404, "Monthly goal not found");
        home.addProperty("prv_goal", prv);
        home.addProperty("recruitment_goal", recruits);
        home.addProperty("is_defined", 1);
        return ok(new JsonObject());
    }

    /** goals.[key] of customer_id (the user when absent, "0") in period_id (the current period when absent); null when there is none. */
    private JsonElement goalsOf(String key, HttpUrl u) {
        String customer = u.queryParameter("customer_id");
        String period = u.queryParameter("period_id");
        JsonElement c = db.getAsJsonObject("goals").getAsJsonObject(key).get(customer == null ? "0" : customer);
        return c == null ? null : c.getAsJsonObject().get(period == null ? currentPeriod() : period);
    }

    /** The newest of goals.months. */
    private String currentPeriod() {
        return str(db.getAsJsonObject("goals").getAsJsonArray("months").get(0).getAsJsonObject(), "period_id");
    }

    private MockResponse merge(String key, JsonObject body) {
        for (Map.Entry<String, JsonElement> e : body.entrySet()) db.getAsJsonObject(key).add(e.getKey(), e.getValue());
        return ok(new JsonObject());
    }

    /** search_key on full_name, then order_by (e.g. "FullName" sorts full_name) and order_type ASC|DESC. */
    private static JsonArray listing(JsonArray all, HttpUrl u) {
        String search = u.queryParameter("search_key");
        String orderBy = u.queryParameter("order_by");
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : all) if (search == null || contains(str(e.getAsJsonObject(), "full_name"), search)) l.add(e.getAsJsonObject());
        if (orderBy != null && !orderBy.isEmpty()) {
            String field = orderBy.replaceAll("([a-z])([A-Z])", "$1_$2").toLowerCase();
            Comparator<JsonObject> c = (a, b) -> compare(str(a, field), str(b, field));
            l.sort("DESC".equalsIgnoreCase(u.queryParameter("order_type")) ? c.reversed() : c);
        }
        JsonArray out = new JsonArray();
        for (JsonObject o : l) out.add(o);
        return out;
    }

    private static int compare(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareToIgnoreCase(b);
        }
    }

    /** page_number from 1 (1 when absent), PAGE_SIZE a page; past the last page it is empty. */
    private static JsonArray page(JsonArray l, HttpUrl u) {
        String p = u.queryParameter("page_number");
        int from = ((p == null ? 1 : Integer.parseInt(p)) - 1) * PAGE_SIZE;
        JsonArray out = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + PAGE_SIZE, l.size()); i++) out.add(l.get(i));
        return out;
    }

    private JsonObject user(String name) {
        for (JsonElement e : db.getAsJsonArray("users")) if (str(e.getAsJsonObject(), "username").equals(name)) return e.getAsJsonObject();
        return null;
    }

    private static String issue(Map<String, String> tokens, String name) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, name);
        return token;
    }

    private static boolean contains(String value, String part) {
        return value.toLowerCase().contains(part.toLowerCase());
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String trim(String path) {
        return path.replaceAll("^/+|/+$", "");
    }

    private MockResponse ok(JsonElement e) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(e));
    }

    private MockResponse error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return ok(o).setResponseCode(code);
    }
}
