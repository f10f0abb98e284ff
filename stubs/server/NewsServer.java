/*
 * Stand-in for the news server, which can't be had here: a small working server on the JDK alone that
 * answers the requests of NewsDetailApi and TaskSubmitUtil from the state it keeps. Articles and
 * activities come from news.txt beside it. Run from the project's root:
 *   java stubs/server/NewsServer.java [port] [data file]
 * and point the app's server_url (res/values/strings.xml) at it. The tests start it in-process.
 */
package com.galvovex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static java.nio.charset.StandardCharsets.UTF_8;

public class NewsServer {
    private static final String SUCCESS = "{\"success\":true}";

    /** Bodies by id, as the data file gives them. */
    public final Map<String, String> articles = new HashMap<>();
    public final Map<String, String> activities = new HashMap<>();
    /** Favourite article ids by "user/site". */
    public final Map<String, Set<String>> favourites = new HashMap<>();
    /** "postId:comment" of each check result. */
    public final List<String> checkResults = new ArrayList<>();
    /** Signed-up mobile numbers by activity id. */
    public final Map<String, Set<String>> signUps = new HashMap<>();
    /** Live viewers by post id. */
    public final Map<String, Integer> viewers = new HashMap<>();
    /** "userId:taskType:id" of each finished task. */
    public final List<String> tasks = new ArrayList<>();

    private final HttpServer server;

    public NewsServer(int port, Path data) throws IOException {
        for (String line : Files.readAllLines(data, UTF_8)) {
            String[] parts = line.split(" ", 3);
            if (parts.length == 3 && !line.startsWith("#")) {
                (parts[0].equals("article") ? articles : activities).put(parts[1], parts[2]);
            }
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        NewsServer newsServer = new NewsServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
                Paths.get(args.length > 1 ? args[1] : "stubs/server/news.txt"));
        System.out.println("News server at http://localhost:" + newsServer.getPort() + "/");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), UTF_8)));
        String path = exchange.getRequestURI().getPath();
        System.out.println(exchange.getRequestMethod() + " " + path + " " + params);
        String body = answer(path.substring(path.lastIndexOf('/') + 1), params);
        byte[] bytes = (body == null ? "" : body).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The body for one request, "" for an unknown id, null for an unknown path. */
    private String answer(String name, Map<String, String> p) {
        switch (name) {
            case "getArticle":
                return articles.getOrDefault(p.get("newsId"), "");
            case "getActivity":
                return activities.getOrDefault(p.get("id"), "");
            case "fav":
                Set<String> favs = favourites.computeIfAbsent(p.get("userID") + "/" + p.get("siteID"), k -> new HashSet<>());
                if ("0".equals(p.get("favCancel"))) {
                    favs.add(p.get("id"));
                } else {
                    favs.remove(p.get("id"));
                }
                return SUCCESS;
            case "favCancelAll":
                favourites.remove(p.get("userID") + "/" + p.get("siteID"));
                return SUCCESS;
            case "checkResult":
                checkResults.add(p.get("postId") + ":" + p.get("comment"));
                return "{\"result\":" + articles.containsKey(p.get("postId")) + "}";
            case "signUp":
                if (!activities.containsKey(p.get("id"))) {
                    return status(40400);
                }
                return status(signUps.computeIfAbsent(p.get("id"), k -> new HashSet<>()).add(p.get("mobile")) ? 0 : 20100);
            case "joinLive":
                viewers.merge(p.get("postId"), 1, Integer::sum);
                return status(0);
            case "exitLive":
                viewers.computeIfPresent(p.get("postId"), (k, n) -> Math.max(0, n - 1));
                return status(0);
            case "onlineCount":
                return "{\"status\":0,\"data\":{\"count\":" + viewers.getOrDefault(p.get("postId"), 0) + "}}";
            case "submitTask":
                tasks.add(p.get("userId") + ":" + p.get("taskType") + ":" + p.get("id"));
                return SUCCESS;
            default:
                return null;
        }
    }

    private static String status(int status) {
        return "{\"status\":" + status + "}";
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        return params;
    }
}
