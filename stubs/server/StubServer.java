/*
 * Stand-in for the app's backend (the server at Constant.BASE_ONLINE_SERVER), not a copy of it.
 * A small loopback HTTP server: it answers each path by the rules of stubs/server/seed/*.json
 * in the envelope {ret, msg, data, end}, keeps what the app posts in named lists, logs every
 * request, serves plain pages under /h5/ and stands in for the Qiniu upload host.
 * How to start it and the seed format: stubs/server/README.md.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

/**
 * All state is static and exists once per class loader; home() routes the public entry points to
 * the copy the system class loader holds. Every reader or writer of that state holds the class
 * lock, as a static synchronized method or inside synchronized (StubServer.class) in serve,
 * because the cached thread pool handles requests at the same time. Reading bodies and parsing
 * parameters happen outside the lock, and so does most sending.
 */
public class StubServer {

    /**
     * Returned by home() when the call should run in this copy of the class. It is compared by
     * identity, so no value forwarded from the system loader's copy is taken for it, not even null
     * from a void method.
     */
    private static final Object LOCAL = new Object();
    /**
     * Rules by path, with leading slashes removed; reset fills them from the seeds' "paths", and
     * rule() replaces one at a time.
     */
    private static final Map<String, JsonObject> rules = new HashMap<>();
    /**
     * Named JSON arrays that seeds fill and rules read and change; items() creates an empty one
     * the first time a name is used.
     */
    private static final Map<String, JsonArray> lists = new HashMap<>();
    /**
     * One map per request that reaches the rule branch of serve, holding _path, _method and every
     * parameter as text; /h5/, /files/ and upload requests are not logged.
     */
    private static final List<Map<String, String>> log = new ArrayList<>();
    /**
     * File bytes by key, served at /files/KEY: first the files folder's contents under their file
     * names, then uploads.
     */
    private static final Map<String, byte[]> files = new HashMap<>();
    /**
     * Chunked uploads by block context, holding the bytes received so far; mkfile takes out each
     * block it joins.
     */
    private static final Map<String, ByteArrayOutputStream> blocks = new HashMap<>();
    /**
     * One counter for every new id: fresh item ids, order ids, block contexts and upload keys.
     * reset sets it to 100000, so the first id is 100001, and ids of one kind skip numbers when
     * several kinds are made.
     */
    private static int fresh;
    private static HttpServer http;
    /**
     * When true, serve prints each logged request with its reply; only main turns it on.
     */
    private static boolean echo;

    public static void main(String[] args) throws IOException {
        echo = true;
        start();
        System.out.println("stub server on " + address() + " (seeds: " + seedDir().getAbsolutePath() + ")");
    }

    /** The server's address: system property melreto.server, as Constant.BASE_ONLINE_SERVER reads it. */
    public static String address() {
        // Only the port of this URL is used when binding, and the server always listens on
        // loopback. The same text replaces "{server}" in seeds and begins upload links.
        return System.getProperty("melreto.server", "http://127.0.0.1:18090");
    }

    /** Starts the server once per JVM (later calls do nothing) with the seeds loaded. */
    public static synchronized void start() throws IOException {
        // Under a separate class loader, home forwards start and gets null back from the void
        // method, so this copy stops here. The http check makes later calls do nothing.
        if (home("start") != LOCAL || http != null) {
            return;
        }
        // Seeds are read before the port is bound, so a missing seed folder throws while http is
        // still null, and a later start tries again.
        reset();
        // A URL without a port gives -1 here, which InetSocketAddress rejects with
        // IllegalArgumentException; a backlog of 0 leaves the queue length to the system.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(address()).getPort()), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.start();
    }

    /** Drops what was posted, uploaded and logged, and reads the seed files (and the audio of stubs/server/files) again. */
    public static synchronized void reset() throws IOException {
        // Forwarded like start, so a test resets the one shared state under whichever loader it
        // runs.
        if (home("reset") != LOCAL) {
            return;
        }
        rules.clear();
        lists.clear();
        log.clear();
        files.clear();
        blocks.clear();
        fresh = 100000;
        // listFiles gives null when the folder is absent or is not a directory, which is reported
        // as an IOException before anything is loaded.
        File[] seeds = seedDir().listFiles();
        if (seeds == null) {
            throw new IOException("no seed folder " + seedDir().getAbsolutePath());
        }
        // The sibling folder "files" is optional; when it is absent, listFiles gives null and the
        // loop doesn't run.
        File[] media = new File(seedDir().getParentFile(), "files").listFiles();
        for (int i = 0; media != null && i < media.length; i++) {
            files.put(media[i].getName(), Files.readAllBytes(media[i].toPath()));
        }
        // Seeds apply in file-name order: lists of the same name are appended in that order, and a
        // later file's rule for a path replaces an earlier one.
        Arrays.sort(seeds);
        for (File seed : seeds) {
            if (!seed.getName().endsWith(".json")) {
                continue;
            }
            // "{server}" is replaced in the raw text before parsing, so seeded links point at this
            // server. A file whose top level is not a JSON object makes getAsJsonObject throw.
            JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8).replace("{server}", address())).getAsJsonObject();
            if (root.has("lists")) {
                for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("lists").entrySet()) {
                    items(e.getKey()).addAll(e.getValue().getAsJsonArray());
                }
            }
            if (root.has("paths")) {
                for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("paths").entrySet()) {
                    // Paths are trimmed before they are stored, so "/a" and "a" in two files are
                    // the same path; the warning names the file whose rule won.
                    if (rules.put(trim(e.getKey()), e.getValue().getAsJsonObject()) != null) {
                        System.err.println("stub server: " + seed.getName() + " redefines " + e.getKey());
                    }
                }
            }
        }
    }

    /** The parameters of each request to path (leading "/" optional), oldest first; "_method" holds GET or POST. */
    @SuppressWarnings("unchecked")
    public static synchronized List<Map<String, String>> requests(String path) {
        Object home = home("requests", path);
        if (home != LOCAL) {
            // The forwarded list comes from the other loader's copy, but List and Map are system
            // classes, so the cast holds.
            return (List<Map<String, String>>) home;
        }
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> request : log) {
            // Both sides are trimmed, so "users/list" and "/users/list" select the same requests;
            // each map is copied, so a caller who changes it leaves the log as it was.
            if (request.get("_path").equals(trim(path))) {
                found.add(new LinkedHashMap<>(request));
            }
        }
        return found;
    }

    /** A named list as JSON text. */
    public static synchronized String list(String name) {
        Object home = home("list", name);
        // An unknown name gives "[]" and leaves an empty list under that name.
        return home != LOCAL ? (String) home : items(name).toString();
    }

    /** Appends one item (a JSON object) to a named list. */
    public static synchronized void add(String name, String json) {
        if (home("add", name, json) == LOCAL) {
            // Any JSON value is appended, but find() skips items that are not objects, so rules
            // only ever see objects.
            items(name).add(JsonParser.parseString(json));
        }
    }

    /** Sets the rule of one path (JSON, as in the seed files) until the next reset. */
    public static synchronized void rule(String path, String json) {
        if (home("rule", path, json) == LOCAL) {
            // Overrides the seed's rule for that path until the next reset reads the seeds again.
            rules.put(trim(path), JsonParser.parseString(json).getAsJsonObject());
        }
    }

    /**
     * Under a test runner that loads classes apart (Robolectric), calls the copy of this class
     * that the system class loader holds, so one server and one state serve the whole JVM.
     */
    private static Object home(String method, Object... args) {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (StubServer.class.getClassLoader() == system) {
            return LOCAL;
        }
        try {
            // Loads the class of the same name through the system loader, initialising it if
            // needed; its static fields are the one shared state.
            Class<?> home = Class.forName(StubServer.class.getName(), true, system);
            for (Method m : home.getMethods()) {
                // Calls the first public method with this name and number of arguments, so private
                // helpers are never reached and overloads of the same arity can't be told apart.
                // Arguments cross loaders as they are, which works for the Strings passed here.
                if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                    return m.invoke(null, args);
                }
            }
            throw new IllegalStateException(method);
        } catch (ClassNotFoundException e) {
            return LOCAL;
        } catch (InvocationTargetException e) {
            // An exception thrown inside the called method comes back wrapped once, with its cause
            // kept.
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static File seedDir() {
        return new File(System.getProperty("melreto.seed", "stubs/server/seed"));
    }

    /**
     * Removes every leading slash ("//a" gives "a") but keeps trailing ones, so "a/" and "a" stay
     * different keys.
     */
    private static String trim(String path) {
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path;
    }

    private static JsonArray items(String name) {
        JsonArray list = lists.get(name);
        if (list == null) {
            lists.put(name, list = new JsonArray());
        }
        return list;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        try {
            // The path stays as sent, still percent-encoded; the query is parsed separately from
            // getRawQuery.
            String path = exchange.getRequestURI().toString().split("\\?")[0];
            byte[] body = read(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (path.startsWith("/h5/")) {
                String page = path.substring(4);
                // Pages under /h5/ need no rule: they show the page name as title and heading and
                // the raw query as a paragraph, and they are not logged.
                send(exchange, 200, "text/html; charset=utf-8", ("<html><head><title>" + page + "</title></head><body><h1>"
                        + page + "</h1><p>" + exchange.getRequestURI().getRawQuery() + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/")) {
                byte[] file;
                synchronized (StubServer.class) {
                    file = files.get(path.substring(7));
                }
                send(exchange, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
            } else if (path.equals("/") || path.startsWith("/mkblk/") || path.startsWith("/bput/") || path.startsWith("/mkfile/")) {
                JsonObject reply;
                synchronized (StubServer.class) {
                    reply = upload(path, type, body);
                }
                exchange.getResponseHeaders().add("X-Reqid", "stub" + fresh);
                send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                JsonObject params = new JsonObject();
                // Query parameters go in first, so a body field of the same name replaces them:
                // "?uid=1" with the body "uid=2" gives uid "2".
                addAll(params, exchange.getRequestURI().getRawQuery());
                String text = new String(body, StandardCharsets.UTF_8);
                if (type != null && type.startsWith("application/json")) {
                    // An empty JSON body counts as {}. Text that isn't JSON throws a
                    // JsonParseException, which is a RuntimeException, so the catch below answers
                    // 500.
                    JsonElement json = JsonParser.parseString(text.isEmpty() ? "{}" : text);
                    if (json.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                            params.add(e.getKey(), e.getValue());
                        }
                    } else {
                        // A JSON array or a single value has no names to spread, so it is kept
                        // whole under "body"; any other content type is read as URL-encoded form
                        // text.
                        params.add("body", json);
                    }
                } else {
                    addAll(params, text);
                }
                JsonObject reply;
                synchronized (StubServer.class) {
                    // The request is logged before its rule is looked up, so requests() also shows
                    // calls that got a 404.
                    Map<String, String> entry = new LinkedHashMap<>();
                    entry.put("_path", trim(path));
                    entry.put("_method", exchange.getRequestMethod());
                    for (Map.Entry<String, JsonElement> e : params.entrySet()) {
                        entry.put(e.getKey(), string(e.getValue()));
                    }
                    log.add(entry);
                    JsonObject rule = rules.get(trim(path));
                    if (rule == null) {
                        System.err.println("stub server: no rule for " + path);
                        send(exchange, 404, "text/plain", ("no rule for " + path).getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    // answer changes params (renames, fixed values, parsed JSON) after logging, so
                    // the log keeps the request as it was sent.
                    reply = answer(rule, params);
                    if (echo) {
                        System.out.println(entry + " -> " + reply);
                    }
                }
                send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            // A runtime failure becomes a 500 carrying the exception's text, for example a seed
            // rule missing a field that a step reads. IOExceptions pass on to the HTTP server.
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Applies one path's rule (see README) to the request's parameters. */
    private static JsonObject answer(JsonObject rule, JsonObject params) {
        // Renames run first, so every later step sees the new names: {"pid": "id"} turns a
        // request's pid=7 into id=7, and a name that wasn't sent is left alone.
        if (rule.has("rename")) {
            for (Map.Entry<String, JsonElement> e : rule.getAsJsonObject("rename").entrySet()) {
                if (params.has(e.getKey())) {
                    params.add(e.getValue().getAsString(), params.remove(e.getKey()));
                }
            }
        }
        if (rule.has("with")) {
            for (Map.Entry<String, JsonElement> e : rule.getAsJsonObject("with").entrySet()) {
                // Fixed values replace anything of the same name that the request sent. They are
                // copied, so items stored later don't share the rule's JSON.
                params.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        for (String name : names(rule.get("json"))) {
            try {
                if (params.has(name) && params.get(name).isJsonPrimitive()) {
                    // A listed parameter that came as text is parsed, so a posted "[1,2]" is
                    // stored as an array and "5" as the number 5.
                    params.add(name, JsonParser.parseString(params.get(name).getAsString()));
                }
            } catch (JsonParseException e) {
                // text that isn't JSON (a plain URL) stays text
            }
        }
        // Every "require" check runs before any "forbid". A check with "if" applies only when each
        // of its fields equals the parameter of that name. A require fails when no item of its
        // list matches the request on "match", and a forbid fails when one does. The first failure
        // answers with the check's ret and msg and empty data, and nothing is stored.
        for (String test : new String[]{"require", "forbid"}) {
            for (JsonElement t : rule.has(test) ? rule.getAsJsonArray(test) : new JsonArray()) {
                JsonObject check = t.getAsJsonObject();
                if (check.has("if") && !matches(check.getAsJsonObject("if"), params, keys(check.getAsJsonObject("if")), true)) {
                    continue;
                }
                boolean found = !find(items(check.get("list").getAsString()), params, names(check.get("match")), true).isEmpty();
                if (found != test.equals("require")) {
                    return envelope(check.get("ret").getAsInt(), string(check.get("msg")), new JsonObject(), 0);
                }
            }
        }
        // A rule with "ret" always answers with that fixed envelope, even when ret is 0; every
        // step after this, "fields" and "wrap" included, is skipped.
        if (rule.has("ret")) {
            return envelope(rule.get("ret").getAsInt(), string(rule.get("msg")), rule.has("data") ? rule.get("data") : new JsonObject(), 0);
        }
        List<String> match = names(rule.get("match"));
        JsonElement data = rule.has("data") ? rule.get("data") : new JsonObject();
        int end = 0;
        int count = 0;
        if (rule.has("list")) {
            // Non-strict: a match name the request didn't send doesn't narrow the list, so a
            // request with no filters gets every item.
            List<JsonElement> items = find(items(rule.get("list").getAsString()), params, match, false);
            // For each "contains" name that was sent, items whose field doesn't hold the parameter
            // as a substring, ignoring case, are dropped. Walking from the end keeps the indices
            // of the items not yet visited valid.
            for (String name : names(rule.get("contains"))) {
                String part = string(params.get(name)).toLowerCase();
                for (int i = items.size() - 1; i >= 0 && params.has(name); i--) {
                    if (!string(items.get(i).getAsJsonObject().get(name)).toLowerCase().contains(part)) {
                        items.remove(i);
                    }
                }
            }
            // "except" maps an item field path to a parameter name. When that parameter is sent
            // and non-empty, items whose field equals it are dropped; {"userInfo.uid": "uid"}
            // hides the asker's own items.
            for (Map.Entry<String, JsonElement> e : rule.has("except") ? rule.getAsJsonObject("except").entrySet() : new JsonObject().entrySet()) {
                String value = string(params.get(e.getValue().getAsString()));
                for (int i = items.size() - 1; i >= 0 && !value.isEmpty(); i--) {
                    if (string(field(items.get(i).getAsJsonObject(), e.getKey())).equals(value)) {
                        items.remove(i);
                    }
                }
            }
            // Paging is by offset: start defaults to 0, and the page size is limit, else pageSize,
            // else the whole list. Text that isn't an integer falls back to the default.
            int start = number(params, "start", 0);
            int limit = number(params, "limit", number(params, "pageSize", items.size()));
            JsonArray page = new JsonArray();
            for (int i = start; i < items.size() && i < start + limit; i++) {
                // The page holds copies, so fields that derive adds are not stored in the list.
                JsonObject item = items.get(i).deepCopy().getAsJsonObject();
                derive(item, rule.get("derive"), params);
                page.add(item);
            }
            // With 25 items left, start=10 and limit=10 give items 10 to 19 and end 1 (20 < 25),
            // while start=20 gives items 20 to 24 and end 0. count is the total after filtering,
            // not the length of the page.
            end = start + limit < items.size() ? 1 : 0;
            count = items.size();
            data = page;
        } else if (rule.has("contacts")) {
            data = contacts(params, rule.getAsJsonObject("contacts"));
        } else if (rule.has("order")) {
            // order builds its own envelope, so the rule's "fields", "wrap" and "msg" don't apply
            // to it.
            return order(params, rule.getAsJsonObject("order"));
        } else if (rule.has("find")) {
            // Strict: a match name the request lacks counts as "", so it matches only items where
            // that field is empty or missing. Only the first match is answered.
            List<JsonElement> items = find(items(rule.get("find").getAsString()), params, match, true);
            if (items.isEmpty()) {
                // When nothing is found, the answer is the rule's "missing" error, or ret 4000
                // with "no data".
                return missing(rule);
            }
            data = items.get(0).deepCopy();
            derive(data.getAsJsonObject(), rule.get("derive"), params);
        } else if (rule.has("add")) {
            JsonArray list = items(rule.get("add").getAsString());
            // With match names, an item that matches strictly is updated in place; without them,
            // each request adds a new item.
            List<JsonElement> old = match.isEmpty() ? new ArrayList<JsonElement>() : find(list, params, match, true);
            JsonObject item = old.isEmpty() ? new JsonObject() : old.get(0).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : params.entrySet()) {
                // Every parameter except token is stored, uid included, so stored items record
                // their owner.
                if (!e.getKey().equals("token")) {
                    item.add(e.getKey(), e.getValue());
                }
            }
            // The counter moves on every add, even an update or a rule without "fresh", so ids
            // skip numbers.
            String id = String.valueOf(++fresh);
            for (String name : names(rule.get("fresh"))) {
                if (old.isEmpty()) {
                    item.addProperty(name, id);
                }
            }
            if (old.isEmpty()) {
                list.add(item);
            }
            // derive runs on the stored item itself, so its derived fields are saved with it,
            // unlike in list and find answers.
            derive(item, rule.get("derive"), params);
            single(list, item, rule);
            // The rule's own "data" wins over a copy of the stored item.
            data = rule.has("data") ? data : item.deepCopy();
        } else if (rule.has("set")) {
            List<JsonElement> items = find(items(rule.get("set").getAsString()), params, match, true);
            if (items.isEmpty()) {
                return missing(rule);
            }
            for (JsonElement item : items) {
                for (Map.Entry<String, JsonElement> e : params.entrySet()) {
                    // uid is also held back, so an update can't move an item to another owner;
                    // every item that matches strictly gets the same changes.
                    if (!e.getKey().equals("token") && !e.getKey().equals("uid")) {
                        item.getAsJsonObject().add(e.getKey(), e.getValue());
                    }
                }
                derive(item.getAsJsonObject(), rule.get("derive"), params);
                single(items(rule.get("set").getAsString()), item.getAsJsonObject(), rule);
            }
            data = rule.has("data") ? data : items.get(0).deepCopy();
        } else if (rule.has("remove")) {
            JsonArray list = items(rule.get("remove").getAsString());
            // Removes every strict match; finding none is not an error and still answers ok.
            for (JsonElement item : find(list, params, match, true)) {
                list.remove(item);
            }
        }
        if (rule.has("fields")) {
            // Keeps only the named top-level fields, of each element when data is an array; names
            // that data lacks are left out.
            data = fields(data, names(rule.get("fields")));
        }
        if (rule.has("wrap")) {
            JsonObject wrapped = new JsonObject();
            wrapped.add(rule.get("wrap").getAsString(), data);
            // countAs names get the filtered total for a list rule and 0 for any other rule:
            // {"wrap": "list", "countAs": "total"} gives data {"list": [...], "total": 25}.
            for (String name : names(rule.get("countAs"))) {
                wrapped.addProperty(name, count);
            }
            data = wrapped;
        }
        JsonObject reply = envelope(0, rule.has("msg") ? string(rule.get("msg")) : "ok", data, end);
        if (rule.has("list")) {
            reply.addProperty("count", count);
        }
        return reply;
    }

    private static JsonObject missing(JsonObject rule) {
        JsonObject m = rule.has("missing") ? rule.getAsJsonObject("missing") : null;
        return envelope(m != null ? m.get("ret").getAsInt() : 4000, m != null ? string(m.get("msg")) : "no data", new JsonObject(), 0);
    }

    private static JsonObject envelope(int ret, String msg, JsonElement data, int end) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ret", ret);
        reply.addProperty("msg", msg);
        // JSON null data, as from a rule's "data": null, leaves the data key out.
        if (!data.isJsonNull()) {
            reply.add("data", data);
        }
        reply.addProperty("end", end);
        return reply;
    }

    /**
     * Items whose named fields equal the request's parameters of the same name. An absent
     * parameter counts as "" when strict, and doesn't filter otherwise (lists).
     */
    private static List<JsonElement> find(JsonArray list, JsonObject params, List<String> match, boolean strict) {
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement item : list) {
            if (item.isJsonObject() && matches(item.getAsJsonObject(), params, match, strict)) {
                found.add(item);
            }
        }
        return found;
    }

    /** Whether the item's named fields equal the parameters; a field that holds an array matches any of its values. */
    private static boolean matches(JsonObject item, JsonObject params, List<String> names, boolean strict) {
        for (String name : names) {
            // Non-strict matching skips names the request didn't send; strict matching compares
            // them as "".
            if (!strict && !params.has(name)) {
                continue;
            }
            JsonElement field = item.get(name);
            // Both sides go through string(), so the number 5 matches the text "5", and a missing
            // field matches an absent or empty parameter.
            boolean found = string(params.get(name)).equals(string(field));
            // An array field also matches when any one element equals the parameter: tags
            // ["a","b"] match tags=b.
            for (JsonElement value : field != null && field.isJsonArray() ? field.getAsJsonArray() : Arrays.asList(field)) {
                found |= string(params.get(name)).equals(string(value));
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets on one item the fields that follow from other lists (the rule's "derive", see README):
     * for each entry, the items of its lists whose fields equal the item's ("on") and the request's
     * ("params") give a "count", a "flag", the "items" themselves, or, from the first of them, the fields of
     * "copy" and "with". An entry whose field path starts in an array ("rank.isFollow") is applied to each of its items;
     * one whose "on" fields the item lacks sets nothing.
     */
    private static void derive(JsonObject item, JsonElement entries, JsonObject params) {
        for (JsonElement e : entries != null ? entries.getAsJsonArray() : new JsonArray()) {
            JsonObject entry = e.getAsJsonObject();
            // "if" gates the entry on the request: each of its fields must equal the parameter of
            // the same name.
            if (entry.has("if") && !matches(entry.getAsJsonObject("if"), params, keys(entry.getAsJsonObject("if")), true)) {
                continue;
            }
            // The field to write is taken from flag, else count, else items, else the first key of
            // copy, or of with when there is no copy. Only its first path segment is used, to see
            // whether it lies inside an array.
            String target = entry.has("flag") ? entry.get("flag").getAsString() : entry.has("count") ? entry.get("count").getAsString()
                    : entry.has("items") ? entry.get("items").getAsString() : keys(entry.getAsJsonObject(entry.has("copy") ? "copy" : "with")).get(0);
            String at = target.split("\\.")[0];
            // For the target "rank.isFollow" with item.rank an array, the entry is rewritten by
            // within and applied to each element of rank, and those elements must be objects. When
            // rank is not an array, the dotted path is set as usual.
            if (target.contains(".") && item.get(at) != null && item.get(at).isJsonArray()) {
                JsonArray each = new JsonArray();
                each.add(within(entry, at + "."));
                for (JsonElement inner : item.getAsJsonArray(at)) {
                    derive(inner.getAsJsonObject(), each, params);
                }
                continue;
            }
            JsonObject key = new JsonObject();
            boolean lacks = false;
            for (String from : new String[]{"on", "params"}) {
                for (Map.Entry<String, JsonElement> on : entry.has(from) ? entry.getAsJsonObject(from).entrySet() : new JsonObject().entrySet()) {
                    // "on" maps list fields to paths in the item, and "params" maps list fields to
                    // request parameters. A missing parameter becomes JSON null, which then
                    // matches only items whose field is empty or missing.
                    JsonElement value = from.equals("on") ? field(item, on.getValue().getAsString()) : params.get(on.getValue().getAsString());
                    lacks |= value == null && from.equals("on");
                    key.add(on.getKey(), value != null ? value : JsonNull.INSTANCE);
                }
            }
            // An item that lacks one of the "on" fields gets nothing from this entry, not even a
            // count of 0.
            if (lacks) {
                continue;
            }
            List<JsonElement> found = new ArrayList<>();
            for (String list : names(entry.get("list"))) {
                // Each named list is searched strictly on every key field, and the results are
                // joined. For {"list": "follows", "on": {"userId": "uid"}, "params": {"owner":
                // "uid"}, "flag": "isFollow"}, an item with uid 7 requested by uid 3 gets isFollow
                // true when follows holds an item with userId 7 and owner 3.
                found.addAll(find(items(list), key, keys(key), true));
            }
            if (entry.has("count")) {
                put(item, entry.get("count").getAsString(), new JsonPrimitive(found.size()));
            }
            if (entry.has("flag")) {
                put(item, entry.get("flag").getAsString(), new JsonPrimitive(!found.isEmpty()));
            }
            if (entry.has("items")) {
                JsonArray all = new JsonArray();
                for (JsonElement f : found) {
                    all.add(f.deepCopy());
                }
                put(item, entry.get("items").getAsString(), all);
            }
            // copy and with apply only when something was found: copy takes each path from the
            // first found item, skipping paths it lacks, and with writes its fixed values.
            for (String part : found.isEmpty() ? new String[0] : new String[]{"copy", "with"}) {
                for (Map.Entry<String, JsonElement> f : entry.has(part) ? entry.getAsJsonObject(part).entrySet() : new JsonObject().entrySet()) {
                    JsonElement value = part.equals("with") ? f.getValue() : field(found.get(0).getAsJsonObject(), f.getValue().getAsString());
                    if (value != null) {
                        put(item, f.getKey(), value.deepCopy());
                    }
                }
            }
        }
    }

    /** The entry as each item of an array sees it: the array's name ("rank.") taken off the item's paths. */
    private static JsonObject within(JsonObject entry, String at) {
        // The prefix is quoted and anchored, so only a leading "rank." is removed, and the dots in
        // it are not regex wildcards.
        String prefix = "^" + Pattern.quote(at);
        JsonObject inner = entry.deepCopy();
        for (String part : new String[]{"flag", "count", "items", "on", "copy", "with"}) {
            JsonElement value = inner.get(part);
            if (value != null && value.isJsonPrimitive()) {
                inner.addProperty(part, value.getAsString().replaceFirst(prefix, ""));
            } else if (value != null) {
                JsonObject paths = new JsonObject();
                for (Map.Entry<String, JsonElement> f : value.getAsJsonObject().entrySet()) {
                    boolean on = part.equals("on");
                    // For "on", the values are item paths and lose the prefix, while the keys name
                    // list fields. For copy and with, the keys are the item paths that lose it.
                    // "params", "list" and "if" are kept as they are.
                    paths.add(on ? f.getKey() : f.getKey().replaceFirst(prefix, ""),
                            on ? new JsonPrimitive(f.getValue().getAsString().replaceFirst(prefix, "")) : f.getValue());
                }
                inner.add(part, paths);
            }
        }
        return inner;
    }

    /** A field by its dotted path ("userInfo.id"), or null. */
    private static JsonElement field(JsonObject item, String path) {
        JsonElement at = item;
        for (String name : path.split("\\.")) {
            // Anything but an object along the way, an array included, ends in null: "userInfo.id"
            // gives 5 on {"userInfo": {"id": 5}} and null on {"userInfo": 5}.
            at = at != null && at.isJsonObject() ? at.getAsJsonObject().get(name) : null;
        }
        return at;
    }

    /** Sets a field by its dotted path, making the objects on the way. */
    private static void put(JsonObject item, String path, JsonElement value) {
        String[] names = path.split("\\.");
        JsonObject at = item;
        for (int i = 0; i < names.length - 1; i++) {
            // A missing step, or one holding a value that isn't an object, is replaced by an empty
            // object, so that value is lost.
            if (!at.has(names[i]) || !at.get(names[i]).isJsonObject()) {
                at.add(names[i], new JsonObject());
            }
            at = at.getAsJsonObject(names[i]);
        }
        at.add(names[names.length - 1], value);
    }

    /**
     * The rule's "single": {field: [names]}: when the stored item's field is 1 (or true), the list's other
     * items with the same named fields get 0 (one default address per user).
     */
    private static void single(JsonArray list, JsonObject item, JsonObject rule) {
        for (Map.Entry<String, JsonElement> e : rule.has("single") ? rule.getAsJsonObject("single").entrySet() : new JsonObject().entrySet()) {
            // The whole text must be "1" or "true"; "01" or "yes" don't count.
            if (!string(item.get(e.getKey())).matches("1|true")) {
                continue;
            }
            // With {"isDefault": ["uid"]}, storing an address with isDefault 1 sets isDefault to 0
            // on every other item with the same uid. The item itself is skipped by identity, not
            // by equal content.
            for (JsonElement other : find(list, item, names(e.getValue()), true)) {
                if (other != item) {
                    other.getAsJsonObject().addProperty(e.getKey(), 0);
                }
            }
        }
    }

    private static JsonElement fields(JsonElement data, List<String> names) {
        if (data.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement item : data.getAsJsonArray()) {
                out.add(fields(item, names));
            }
            return out;
        }
        JsonObject out = new JsonObject();
        for (String name : names) {
            if (data.getAsJsonObject().has(name)) {
                out.add(name, data.getAsJsonObject().get(name));
            }
        }
        return out;
    }

    private static List<String> names(JsonElement e) {
        List<String> names = new ArrayList<>();
        if (e != null) {
            if (e.isJsonArray()) {
                for (JsonElement n : e.getAsJsonArray()) {
                    names.add(n.getAsString());
                }
            } else {
                names.add(e.getAsString());
            }
        }
        return names;
    }

    private static List<String> keys(JsonObject o) {
        return new ArrayList<>(o.keySet());
    }

    private static int number(JsonObject params, String name, int otherwise) {
        try {
            // Only whole integers count: "10.0" or "ten" give the default.
            return params.has(name) ? Integer.parseInt(string(params.get(name))) : otherwise;
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String string(JsonElement e) {
        // Strings give their text without quotes, objects and arrays their compact JSON text, and
        // null or missing values ""; all comparisons here go through this method.
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static void addAll(JsonObject params, String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        // A pair without "=" becomes a key with an empty value. "+" decodes to a space, and a
        // later pair replaces an earlier one of the same name.
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            try {
                params.addProperty(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The Qiniu upload API as the SDK calls it: a multipart form to "/" (token, key, file), or
     * for big files mkblk/bput (the blocks) and mkfile (the list of block contexts). The file
     * is kept and served at /files/KEY; the reply carries data.fileInfo as the app reads it.
     */
    private static JsonObject upload(String path, String type, byte[] body) {
        if (path.startsWith("/mkblk/") || path.startsWith("/bput/")) {
            // mkblk opens a new context, "ctx" followed by the next counter value. bput's path is
            // /bput/CTX/..., so the split gives "", "bput", CTX, and the context is element 2. A
            // bput with an unknown context starts a new block.
            String ctx = path.startsWith("/mkblk/") ? "ctx" + (++fresh) : path.split("/")[2];
            ByteArrayOutputStream block = blocks.get(ctx);
            if (block == null) {
                blocks.put(ctx, block = new ByteArrayOutputStream());
            }
            block.write(body, 0, body.length);
            CRC32 crc = new CRC32();
            crc.update(body);
            JsonObject reply = new JsonObject();
            reply.addProperty("ctx", ctx);
            reply.addProperty("checksum", ctx);
            // crc32 covers only this request's bytes, while offset is the size of the block so
            // far: a 4 MB mkblk and then a 1 MB bput answer offsets 4194304 and 5242880.
            reply.addProperty("crc32", crc.getValue());
            reply.addProperty("offset", block.size());
            reply.addProperty("host", address());
            return reply;
        }
        String key = null;
        byte[] file;
        if (path.startsWith("/mkfile/")) {
            List<String> parts = Arrays.asList(path.split("/"));
            // The segment after "key" holds the key in URL-safe Base64; without it, a key is made
            // below.
            int k = parts.indexOf("key");
            if (k > 0) {
                key = new String(Base64.getUrlDecoder().decode(parts.get(k + 1)), StandardCharsets.UTF_8);
            }
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            // The body lists block contexts separated by commas, and the blocks are joined in that
            // order. Each block used is removed, and an unknown context adds nothing.
            for (String ctx : new String(body, StandardCharsets.UTF_8).split(",")) {
                ByteArrayOutputStream block = blocks.remove(ctx);
                if (block != null) {
                    all.write(block.toByteArray(), 0, block.size());
                }
            }
            file = all.toByteArray();
        } else {
            Map<String, byte[]> form = multipart(type, body);
            key = form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8) : null;
            file = form.get("file");
        }
        // A file with no key, or an empty one, gets "upload" followed by the next counter value.
        if (key == null || key.isEmpty()) {
            key = "upload" + (++fresh);
        }
        // A form without a file part stores an empty file; a repeated key replaces the earlier
        // bytes.
        files.put(key, file == null ? new byte[0] : file);
        JsonObject info = new JsonObject();
        info.addProperty("key", key);
        info.addProperty("url", address() + "/files/" + key);
        info.addProperty("size", files.get(key).length);
        media(files.get(key), info);
        // A copy of each upload's facts is kept in the "uploads" list for rules and tests to read.
        items("uploads").add(info.deepCopy());
        JsonObject data = new JsonObject();
        data.add("fileInfo", info);
        return envelope(0, "ok", data, 0);
    }

    /**
     * The address-book check: each posted contact ({"name","mobile"} in the JSON array "mobiles") is
     * looked up by mobile in the users list; one that isn't there is unregistered, one that the
     * asker follows (an item of the follows list with owner = uid and userId = the user's uid) is
     * followed, and the rest are not followed yet.
     */
    private static JsonObject contacts(JsonObject params, JsonObject rule) {
        JsonObject data = new JsonObject();
        // Indices into groups: 0 is unregistered, 1 registered but not followed, 2 followed.
        String[] groups = {"unRegisters", "unFollowUsers", "followUsers"};
        for (String g : groups) {
            data.add(g, new JsonArray());
        }
        // mobiles is read through string(), so it works whether it arrived as text or was parsed
        // by the rule's "json"; without mobiles, all three groups are empty.
        JsonArray posted = params.has("mobiles") ? JsonParser.parseString(string(params.get("mobiles"))).getAsJsonArray() : new JsonArray();
        for (JsonElement e : posted) {
            JsonObject contact = e.getAsJsonObject().deepCopy();
            int group = 0;
            for (JsonElement u : items(rule.get("users").getAsString())) {
                JsonObject user = u.getAsJsonObject();
                // Every user is checked, so when two users share a mobile, the last one's details
                // and group win; isAuth is true only when auth is 2.
                if (string(user.get("mobile")).equals(string(contact.get("mobile")))) {
                    contact.addProperty("uid", user.get("uid").getAsInt());
                    contact.addProperty("nickname", string(user.get("nickname")));
                    contact.addProperty("avatar", string(user.get("avatar")));
                    contact.addProperty("isAuth", user.has("auth") && user.get("auth").getAsInt() == 2);
                    JsonObject follow = new JsonObject();
                    follow.add("owner", params.get("uid"));
                    follow.add("userId", user.get("uid"));
                    // The follow check matches strictly on owner equal to the asker's uid and
                    // userId equal to the user's uid.
                    group = find(items(rule.get("follows").getAsString()), follow, Arrays.asList("owner", "userId"), true).isEmpty() ? 1 : 2;
                }
            }
            data.getAsJsonArray(groups[group]).add(contact);
        }
        return data;
    }

    /**
     * A ticket order (the rule's "order", see README), worked out as the confirm screen does: each posted
     * ticket (orderTicketsJson: ticketId, num) at its price in the show's ticket info, less the coupon
     * (couponsCodeId), floored at 0, plus the postage for paper tickets (show type 1) sent by express
     * (takeMethod 1) where the show's shippingMethod has "1". The order is kept unpaid under a new id, first
     * (newest first), with the fields that my orders and the order detail read; the answer is its id and amount.
     */
    private static JsonObject order(JsonObject params, JsonObject rule) {
        JsonObject key = new JsonObject();
        key.add("id", params.get("performId"));
        // Both the show and its ticket info are looked up by id = performId.
        List<JsonElement> shows = find(items(rule.get("performs").getAsString()), key, Arrays.asList("id"), true);
        List<JsonElement> infos = find(items(rule.get("tickets").getAsString()), key, Arrays.asList("id"), true);
        if (shows.isEmpty() || infos.isEmpty()) {
            return envelope(3002, "No such show", new JsonObject(), 0);
        }
        JsonObject show = shows.get(0).getAsJsonObject();
        int id = ++fresh;
        int total = 0;
        String group = "";
        List<String> lines = new ArrayList<>();
        JsonArray detail = new JsonArray();
        for (JsonElement posted : JsonParser.parseString(string(params.get("orderTicketsJson"))).getAsJsonArray()) {
            JsonObject ticket = null;
            // Each posted ticketId is searched for in every group of ticketData and the last match
            // wins; group keeps the ticketGroup of the last ticket matched in the whole order.
            for (JsonElement g : infos.get(0).getAsJsonObject().getAsJsonArray("ticketData")) {
                for (JsonElement t : g.getAsJsonObject().getAsJsonArray("ticket")) {
                    if (string(t.getAsJsonObject().get("ticketId")).equals(string(posted.getAsJsonObject().get("ticketId")))) {
                        ticket = t.getAsJsonObject();
                        group = string(g.getAsJsonObject().get("ticketGroup"));
                    }
                }
            }
            if (ticket == null) {
                // One unknown ticket fails the whole order and nothing is stored, although the
                // counter has already moved.
                return envelope(3003, "No such ticket", new JsonObject(), 0);
            }
            int num = posted.getAsJsonObject().get("num").getAsInt();
            // Example: 2 x 180 and 1 x 280 make a total of 640. A coupon with discount 100 brings
            // it to 540, and paper tickets sent by express add the rule's postage, say 10, for
            // 550. A discount of 700 floors the tickets at 0, leaving only the postage.
            total += num * ticket.get("price").getAsInt();
            lines.add(string(ticket.get("ticketDesc")) + " x" + num);
            JsonObject line = new JsonObject();
            line.add("ticketId", ticket.get("ticketId"));
            line.add("orderTicketId", ticket.get("ticketId"));
            line.add("performName", show.get("name"));
            line.addProperty("groupTag", group);
            line.add("coverPicture", show.get("coverPicture"));
            line.add("price", ticket.get("price"));
            line.addProperty("num", num);
            detail.add(line);
        }
        key = new JsonObject();
        key.add("id", params.get("couponsCodeId"));
        key.add("uid", params.get("uid"));
        // The coupon must belong to the asker: it matches on both id and uid.
        List<JsonElement> coupons = params.has("couponsCodeId") ? find(items(rule.get("coupons").getAsString()), key, Arrays.asList("id", "uid"), true) : new ArrayList<JsonElement>();
        int discount = coupons.isEmpty() ? 0 : coupons.get(0).getAsJsonObject().get("discount").getAsInt();
        // shippingMethod is tested as text containing "1", so "1,2" allows express.
        boolean posts = string(show.get("type")).equals("1") && string(params.get("takeMethod")).equals("1") && string(show.get("shippingMethod")).contains("1");
        int postage = posts ? rule.get("postage").getAsInt() : 0;
        int money = Math.max(total - discount, 0) + postage;

        JsonObject info = new JsonObject();
        info.addProperty("orderId", id);
        info.addProperty("orderSn", "SN" + id);
        info.addProperty("nowStatus", 10);
        info.add("ticketType", show.get("type"));
        info.add("entityName", show.get("name"));
        info.add("coverPicture", show.get("coverPicture"));
        info.addProperty("groupTag", group);
        info.add("place", show.get("place"));
        info.add("placeAddress", show.get("address"));
        info.add("shippingMethod", params.get("takeMethod"));
        for (String f : new String[]{"takeTime", "takeAddress", "takeDesc"}) {
            info.add(f, show.get(f));
        }
        key = new JsonObject();
        key.add("addressId", params.get("addressId"));
        key.add("uid", params.get("uid"));
        // A saved address of the asker fills receiver, mobile and one address line joined from
        // province, city, area and address. An addressId that matches nothing leaves these fields
        // out.
        for (JsonElement a : params.has("addressId") ? find(items(rule.get("addresses").getAsString()), key, Arrays.asList("addressId", "uid"), true) : new ArrayList<JsonElement>()) {
            JsonObject address = a.getAsJsonObject();
            info.add("receiver", address.get("receiver"));
            info.add("mobile", address.get("mobile"));
            info.addProperty("address", String.join(" ", string(address.get("province")), string(address.get("city")), string(address.get("area")), string(address.get("address"))));
        }
        if (!params.has("addressId")) {
            info.add("receiver", params.get("name"));
            info.add("mobile", params.get("mobile"));
        }
        info.addProperty("orderMoney", String.valueOf(money));
        info.addProperty("postage", String.valueOf(postage));
        // couponsMoney is the discount actually used, so it is never more than the ticket total.
        info.addProperty("couponsMoney", String.valueOf(Math.min(discount, total)));
        info.addProperty("_totalPrice", total);
        // createTime is in seconds; remainingTime is set to 900 and nothing here counts it down.
        info.addProperty("createTime", System.currentTimeMillis() / 1000);
        info.addProperty("payTime", 0);
        info.addProperty("remainingTime", 900);

        JsonObject order = new JsonObject();
        order.add("uid", params.get("uid"));
        for (String f : new String[]{"orderId", "orderSn", "nowStatus", "entityName", "groupTag", "place", "orderMoney"}) {
            order.add(f, info.get(f));
        }
        JsonArray nodes = new JsonArray();
        nodes.add("0");
        nodes.add("1");
        order.add("orderNode", nodes);
        order.add("cover", show.get("coverPicture"));
        order.addProperty("_orderLists", String.join(", ", lines));
        order.add("serviceTel", show.get("serviceTel"));
        order.add("orderInfo", info);
        order.add("orderDetail", detail);
        JsonArray orders = new JsonArray();
        orders.add(order);
        // The new order goes first, followed by the older ones. The list is replaced by a new
        // array, so a JsonArray obtained earlier under that name no longer changes.
        orders.addAll(items(rule.get("into").getAsString()));
        lists.put(rule.get("into").getAsString(), orders);
        JsonObject data = new JsonObject();
        data.addProperty("ordersId", id);
        data.addProperty("orderMoney", money);
        return envelope(0, "ok", data, 0);
    }

    /**
     * The media facts of an uploaded file, as the upload host adds them to its answer: fsize, and for an
     * mp4 (its mvhd and tkhd boxes) or a wav (its header) the duration in seconds as formatDuration and
     * audioDuration, and a video's videoWidth and videoHeight.
     */
    private static void media(byte[] file, JsonObject info) {
        info.addProperty("fsize", file.length);
        long seconds = 0;
        int[] size = {0, 0};
        ByteBuffer b = ByteBuffer.wrap(file);
        // A WAV is recognised by "RIFF" at offset 0, and a 44-byte header is assumed, so seconds =
        // (length - 44) / byteRate, rounded down: 1,764,044 bytes at 176,400 bytes a second give
        // 10.
        if (file.length > 44 && new String(file, 0, 4, StandardCharsets.ISO_8859_1).equals("RIFF")) {
            b.order(ByteOrder.LITTLE_ENDIAN);
            int byteRate = b.getInt(28);
            seconds = byteRate > 0 ? (file.length - 44L) / byteRate : 0;
        } else {
            // Anything else is walked as mp4 boxes in big-endian order; a file that is neither
            // gives 0 seconds and a size of 0 x 0.
            seconds = boxes(b, 0, file.length, size);
        }
        info.addProperty("formatDuration", seconds);
        info.addProperty("audioDuration", seconds);
        info.addProperty("videoWidth", size[0]);
        info.addProperty("videoHeight", size[1]);
    }

    /** Walks mp4 boxes from..to: the movie's duration in seconds; a track's width and height into size. */
    private static long boxes(ByteBuffer b, int from, int to, int[] size) {
        long seconds = 0;
        for (int at = from; at + 8 <= to; ) {
            long len = b.getInt(at) & 0xffffffffL;
            String type = new String(b.array(), at + 4, 4, StandardCharsets.ISO_8859_1);
            // A size below 8, including the special sizes 0 and 1, or a box that runs past its
            // parent ends the walk at that level.
            if (len < 8 || at + len > to) {
                break;
            }
            if (type.equals("moov") || type.equals("trak")) {
                seconds = Math.max(seconds, boxes(b, at + 8, (int) (at + len), size));
            } else if (type.equals("mvhd")) {
                boolean v1 = b.get(at + 8) == 1;
                // After the 8-byte header and 4 bytes of version and flags, version 0 has two
                // 4-byte times, then timescale at +20 and a 4-byte duration at +24. Version 1 has
                // 8-byte times, timescale at +28 and an 8-byte duration at +32. Timescale 1000 and
                // duration 65432 give 65 seconds.
                int timescale = b.getInt(at + (v1 ? 28 : 20));
                long duration = v1 ? b.getLong(at + 32) : b.getInt(at + 24) & 0xffffffffL;
                seconds = timescale > 0 ? duration / timescale : 0;
            } else if (type.equals("tkhd") && (b.getInt((int) (at + len - 8)) >>> 16) > 0) {
                size[0] = b.getInt((int) (at + len - 8)) >>> 16;
                size[1] = b.getInt((int) (at + len - 4)) >>> 16;
            }
            at += len;
        }
        return seconds;
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(String type, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        if (type == null || !type.contains("boundary=")) {
            return parts;
        }
        // The boundary is whatever follows "boundary=" in the content type, with quotes removed.
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, mark, 0);
        while (at >= 0) {
            int head = at + mark.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head);
            int next = indexOf(body, mark, head);
            // The closing "--boundary--" has no later mark, so the loop ends there; a part with no
            // blank line after its headers also ends it.
            if (headEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, head, headEnd - head, StandardCharsets.UTF_8);
            int n = headers.indexOf("name=\"");
            if (n >= 0) {
                String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                // The content runs to just before the CRLF that precedes the next boundary; when a
                // name repeats, the last part is kept.
                parts.put(name, Arrays.copyOfRange(body, headEnd + 4, next - 2));
            }
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpExchange there is no body, so empty replies, such as the 404
        // for a missing file, send headers only.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
