package com.zeus.stub;

import android.content.Context;
import android.net.Uri;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.utils.ZipUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the platform server: in-process, on 127.0.0.1, gzip JSON both ways, state in memory.
 */
public class PlatformServer {

    private static PlatformServer sRunning;

    private final Map<String, List<JSONObject>> received = new HashMap<>();
    private final Map<String, String> devices = new HashMap<>();
    private final Map<String, String> accounts = new HashMap<>();
    private final Map<String, String> idNumbers = new HashMap<>();
    private final Map<String, JSONArray> cashOuts = new HashMap<>();
    private final Map<String, String> giftBags = new HashMap<>();
    private final Set<String> giftsReceived = new HashSet<>();
    private final Map<String, Integer> gold = new HashMap<>();
    private final Set<String> orders = new HashSet<>();
    private boolean paid;
    private int nextId = 1000;

    /** Starts the server once for this process, on the port of the app's "server" setting. */
    public static synchronized PlatformServer start(Context context) throws Exception {
        if (sRunning == null) {
            String server = ZeusPlatform.readConfig(context).getString("server");
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", Uri.parse(server).getPort()), 0);
            sRunning = new PlatformServer();
            http.createContext("/", sRunning::handle);
            http.start();
        }
        return sRunning;
    }

    public synchronized void certify(String userId, String idNumber) {
        idNumbers.put(userId, idNumber);
    }

    public synchronized void addCashOut(String userId, int amount) throws Exception {
        cashOuts.computeIfAbsent(userId, k -> new JSONArray()).put(new JSONObject()
                .put("orderId", "cash_" + nextId++).put("amount", amount).put("time", System.currentTimeMillis()));
    }

    public synchronized void addGiftBag(String name) {
        giftBags.put("gift_" + nextId++, name);
    }

    public synchronized void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** The bodies received on a path, oldest first. */
    public synchronized List<JSONObject> received(String path) {
        return new ArrayList<>(received.getOrDefault(path, List.of()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                body = ZipUtils.unGzip(body);
            }
            String path = exchange.getRequestURI().getPath().substring(1);
            JSONObject in = new JSONObject(new String(body, StandardCharsets.UTF_8));
            synchronized (this) {
                received.computeIfAbsent(path, k -> new ArrayList<>()).add(in);
                answer = answer(path, in).toString();
            }
        } catch (Refusal e) {
            status = e.status;
            answer = e.getMessage();
        } catch (Exception e) {
            status = 400;
            answer = String.valueOf(e.getMessage());
        }
        // Answers go out gzip-compressed; a refusal is a short plain message.
        byte[] data = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (status == 200) {
            data = ZipUtils.gzip(data);
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private JSONObject answer(String path, JSONObject in) throws Exception {
        JSONObject out = new JSONObject();
        String userId = in.optString("userId");
        switch (path) {
            case "user/login":
                return out.put("userId", devices.computeIfAbsent(in.getString("device"), k -> "u" + nextId++));
            case "user/bind":
                if (!accounts.containsKey(in.getString("account"))) {
                    throw new Refusal(404, "unknown account");
                }
                return out.put("userId", userId).put("account", in.getString("account"));
            case "user/realname":
                if (!idNumbers.containsKey(userId)) {
                    throw new Refusal(404, "not certified");
                }
                return out.put("idNumber", idNumbers.get(userId));
            case "account/register":
                String account = "acc" + nextId++;
                accounts.put(account, UUID.randomUUID().toString().substring(0, 8));
                return out.put("account", account).put("password", accounts.get(account));
            case "account/login":
                if (!in.getString("password").equals(accounts.get(in.getString("account")))) {
                    throw new Refusal(403, "wrong account or password");
                }
                return out.put("account", in.getString("account"));
            case "pay/order":
                String orderId = "order_" + nextId++;
                orders.add(orderId);
                return out.put("orderId", orderId).put("paid", paid);
            case "pay/complete":
                if (!orders.contains(in.getString("orderId"))) {
                    throw new Refusal(404, "unknown order");
                }
                return out;
            case "pay/cashout":
                return out.put("records", cashOuts.getOrDefault(userId, new JSONArray()));
            case "gift/list":
                JSONArray bags = new JSONArray();
                for (Map.Entry<String, String> bag : giftBags.entrySet()) {
                    if (!giftsReceived.contains(in.getString("roleId") + "/" + bag.getKey())) {
                        bags.put(new JSONObject().put("giftId", bag.getKey()).put("name", bag.getValue()));
                    }
                }
                return out.put("bags", bags);
            case "gift/receive":
                JSONArray ids = in.getJSONArray("giftIds");
                for (int i = 0; i < ids.length(); i++) {
                    giftsReceived.add(in.getString("roleId") + "/" + ids.getString(i));
                }
                return out;
            case "gold/give":
                if (in.getInt("gold") <= 0) {
                    throw new Refusal(400, "gold must be positive");
                }
                return out.put("gold", gold.merge(userId, in.getInt("gold"), Integer::sum));
            case "user/role":
            case "game/info":
            case "event":
                return out;
            default:
                throw new Refusal(404, "no such path");
        }
    }

    private static class Refusal extends Exception {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
