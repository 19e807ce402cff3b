/*
 * Small working replacement of the app's web API (the app's server can't be had here). It answers
 * the form-encoded POSTs of ApiUrls from a data file of languages and items, and keeps what the app
 * sends (users, likes, suggestions, purchases) in memory while it runs.
 * Start: ApiServer <port> <data file>; tests start it in-process with start(0, file).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class ApiServer {
    /** Items in one page of a list. */
    public static final int PAGE_SIZE = 10;
    private static final String PREFIX = "/socialstuff/app_api/Sample_Team_InstaBio/";

    /** Every request received: its form fields, plus "path" and the "user_id" header when sent. */
    public final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<>());

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final List<Map<String, String>> languages;
    private final List<Item> items = new ArrayList<>();
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private final Set<String> removeAdsUsers = new HashSet<>();

    private static class Item {
        String type, text, gender, language_id, created_date;
        int id, likes, views;
    }

    private static class Data {
        List<Map<String, String>> languages;
        List<Item> items;
    }

    private ApiServer(int port, Path dataFile) throws IOException {
        Data data = gson.fromJson(Files.readString(dataFile), Data.class);
        languages = data.languages;
        for (Item item : data.items) {
            add(item);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PREFIX, this::handle);
    }

    public static ApiServer start(int port, Path dataFile) throws IOException {
        ApiServer apiServer = new ApiServer(port, dataFile);
        apiServer.server.start();
        return apiServer;
    }

    public static void main(String[] args) throws IOException {
        ApiServer apiServer = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("API stub server at " + apiServer.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void add(Item item) {
        item.id = items.size() + 1;
        items.add(item);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String userId = exchange.getRequestHeaders().getFirst("user_id");
        String service = exchange.getRequestURI().getPath().substring(PREFIX.length());
        Map<String, String> request = new HashMap<>(fields);
        request.put("path", service);
        if (userId != null) {
            request.put("user_id", userId);
        }
        received.add(request);

        JsonObject reply;
        synchronized (this) {
            reply = answer(service, fields, userId == null ? "" : userId);
        }
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private JsonObject answer(String service, Map<String, String> fields, String userId) {
        switch (service) {
            case "language_list_service.php":
                return reply(true, "Language list", languages);
            case "login_signup_service.php":
                return login(fields);
            case "instabio_list_service.php":
                return list("INSTABIO", "instabio", "search_bio", fields);
            case "caption_list_service.php":
                return list("CAPTION", "caption", "search_caption", fields);
            case "hashtag_list_service.php":
                return list("HASHTAG", "hashtag", "search_hashtag", fields);
            case "add_liked_service.php":
                Item liked = find(fields.get("liked_type"), fields.get("liked_id"));
                if (liked == null) {
                    return reply(false, "Item not found", null);
                }
                liked.likes++;
                return reply(true, "Liked", null);
            case "add_user_suggesion.php":
                return suggest(fields);
            case "inapp_purchase_status_service.php":
                return removeAdsUsers.contains(userId) ? reply(true, "Ads removed", null)
                        : reply(false, "No remove ads purchase", null);
            case "inapp_purchase_service.php":
                if (userId.isEmpty()) {
                    return reply(false, "user_id is required", null);
                }
                if ("SUCCESS".equals(fields.get("purchase_status"))) {
                    removeAdsUsers.add(userId);
                }
                return reply(true, "Purchase " + fields.get("purchase_status") + " recorded", null);
            default:
                return null;
        }
    }

    private JsonObject login(Map<String, String> fields) {
        String googleId = fields.get("google_id");
        if (googleId == null || googleId.isEmpty()) {
            return reply(false, "google_id is required", null);
        }
        Map<String, String> user = users.get(googleId);
        if (user == null) {
            user = new LinkedHashMap<>();
            user.put("user_id", String.valueOf(users.size() + 1));
            user.put("user_first_name", fields.getOrDefault("user_first_name", ""));
            user.put("user_last_name", fields.getOrDefault("user_last_name", ""));
            user.put("user_name", (user.get("user_first_name") + " " + user.get("user_last_name")).trim());
            user.put("user_email", fields.getOrDefault("user_email", ""));
            user.put("user_gender", "");
            user.put("user_image", fields.getOrDefault("user_image", ""));
            user.put("user_bio", "");
            users.put(googleId, user);
        }
        return reply(true, "Login successfully", user);
    }

    /**
     * One page of a type's items in the asked order, after the item whose pagination_id was sent,
     * filtered by gender (BOTH takes all; an item for BOTH suits either), language and search text.
     */
    private JsonObject list(String type, String key, String searchKey, Map<String, String> fields) {
        String gender = fields.getOrDefault(key + "_gender", "BOTH");
        String language = fields.getOrDefault("language_id", "");
        String search = fields.getOrDefault(searchKey, "").toLowerCase();
        List<Item> found = new ArrayList<>();
        for (Item item : items) {
            if (item.type.equals(type)
                    && (gender.equals("BOTH") || item.gender.equals(gender) || item.gender.equals("BOTH"))
                    && (language.isEmpty() || language.equals(item.language_id))
                    && item.text.toLowerCase().contains(search)) {
                found.add(item);
            }
        }
        Comparator<Item> newest = Comparator.comparing((Item item) -> item.created_date).thenComparingInt(item -> item.id).reversed();
        found.sort("POPULAR".equals(fields.get(key + "_order_by"))
                ? Comparator.comparingInt((Item item) -> -item.likes).thenComparing(newest) : newest);
        int start = 0;
        String after = fields.getOrDefault("pagination_id", "");
        if (!after.isEmpty()) {
            start = found.size();
            for (int i = 0; i < found.size(); i++) {
                if (String.valueOf(found.get(i).id).equals(after)) {
                    start = i + 1;
                }
            }
        }
        List<Map<String, String>> page = new ArrayList<>();
        for (Item item : found.subList(start, Math.min(start + PAGE_SIZE, found.size()))) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put(key + "_id", String.valueOf(item.id));
            row.put(key + "_text", item.text);
            row.put(key + "_gender", item.gender);
            row.put("pagination_id", String.valueOf(item.id));
            row.put("number_of_like", String.valueOf(item.likes));
            row.put("number_of_view", String.valueOf(item.views));
            row.put("created_date", item.created_date);
            page.add(row);
        }
        return page.isEmpty() ? reply(false, "No more data found", page) : reply(true, "List found", page);
    }

    private JsonObject suggest(Map<String, String> fields) {
        String type = fields.getOrDefault("suggesion_type", "");
        String text = fields.getOrDefault("suggesion", "").trim();
        if (!(type.equals("INSTABIO") || type.equals("CAPTION") || type.equals("HASHTAG")) || text.isEmpty()) {
            return reply(false, "A type and a suggestion are required", null);
        }
        Item item = new Item();
        item.type = type;
        item.text = text;
        item.gender = fields.getOrDefault("gender", "BOTH");
        item.language_id = fields.getOrDefault("language_id", "");
        item.created_date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        add(item);
        return reply(true, "Thank you! Your suggestion is added", null);
    }

    private Item find(String type, String id) {
        for (Item item : items) {
            if (item.type.equals(type) && String.valueOf(item.id).equals(id)) {
                return item;
            }
        }
        return null;
    }

    private JsonObject reply(boolean ok, String message, Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Result", ok ? "true" : "false");
        reply.addProperty("ResponseCode", ok ? "1" : "0");
        reply.addProperty("ResponseMsg", message);
        reply.addProperty("ServerTimeZone", TimeZone.getDefault().getID());
        if (data != null) {
            reply.add("data", gson.toJsonTree(data));
        }
        return reply;
    }
}
