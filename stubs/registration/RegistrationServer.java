// Stand-in for the registration web server (not available): a small HTTP server on 127.0.0.1
// that stores the users and devices the app registers, in memory, and answers with the ids it
// assigns; a purchase is accepted for a registered user. Start: java registration.RegistrationServer [port] (default 8091, the port of the
// string resource registration_server_base_url).
package registration;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class RegistrationServer {

    public static final int DEFAULT_PORT = 8091;

    private final Map<Long, JsonObject> users = new LinkedHashMap<>();
    private final Map<Long, JsonObject> devices = new LinkedHashMap<>();
    private long lastUserId;
    private long lastDeviceId;
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        new RegistrationServer().start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/users", this::handleUsers);
        server.createContext("/devices", this::handleDevices);
        server.createContext("/purchases", this::handlePurchases);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized JsonObject getUser(long userId) {
        return users.get(userId);
    }

    public synchronized JsonObject getDevice(long deviceId) {
        return devices.get(deviceId);
    }

    /** POST registers {"user":{..}}, PUT updates the user with its userId, DELETE removes it. */
    private synchronized void handleUsers(HttpExchange exchange) throws IOException {
        JsonObject user = readBody(exchange).getAsJsonObject("user");
        if (user == null) {
            answer(exchange, 400, "{\"error\":\"no user\"}");
            return;
        }
        switch (exchange.getRequestMethod()) {
            case "POST":
                user.addProperty("userId", ++lastUserId);
                users.put(lastUserId, user);
                answer(exchange, 200, user.toString());
                break;
            case "PUT":
                long userId = user.has("userId") ? user.get("userId").getAsLong() : 0;
                if (!users.containsKey(userId)) {
                    answer(exchange, 404, "{\"error\":\"unknown user\"}");
                } else {
                    users.put(userId, user);
                    answer(exchange, 200, user.toString());
                }
                break;
            case "DELETE":
                boolean deleted = user.has("userId") && users.remove(user.get("userId").getAsLong()) != null;
                answer(exchange, 200, String.valueOf(deleted));
                break;
            default:
                answer(exchange, 405, "{\"error\":\"method\"}");
        }
    }

    /** POST registers {"device":{..}} for a known userId and gives it an id. */
    private synchronized void handleDevices(HttpExchange exchange) throws IOException {
        JsonObject device = readBody(exchange).getAsJsonObject("device");
        if (!"POST".equals(exchange.getRequestMethod()) || device == null) {
            answer(exchange, 400, "{\"error\":\"no device\"}");
        } else if (!device.has("userId") || !users.containsKey(device.get("userId").getAsLong())) {
            answer(exchange, 404, "{\"error\":\"unknown user\"}");
        } else {
            device.addProperty("id", ++lastDeviceId);
            devices.put(lastDeviceId, device);
            answer(exchange, 200, device.toString());
        }
    }

    /** POST takes {"subscriptionPurchased":{..}}; answers whether its userId is a registered user. */
    private synchronized void handlePurchases(HttpExchange exchange) throws IOException {
        JsonObject purchase = readBody(exchange).getAsJsonObject("subscriptionPurchased");
        boolean known = purchase != null && purchase.has("userId") && users.containsKey(purchase.get("userId").getAsLong());
        answer(exchange, 200, String.valueOf(known));
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement body = JsonParser.parseReader(reader);
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
