/*
 * Stand-in for the loyalty server, which can't be had here: a small HTTP server on 127.0.0.1 that
 * answers every name of APITags.Methods under /api/Home/, as JSON computed from what the app sent
 * and from its own state, kept in memory and seeded from stubs/server/seed.json. It serves the
 * ad's image, stubs/server/ad.png, itself.
 */
package loyaltyserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LoyaltyServer {

    private static final File DIR = new File("stubs/server");

    /** The server's whole state, as seed.json gives it and the calls change it. */
    public final JsonObject state;
    private final HttpServer http;

    private LoyaltyServer(int port) throws IOException {
        state = JsonParser.parseString(new String(Files.readAllBytes(new File(DIR, "seed.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on the port, or on a free one for 0. */
    public static LoyaltyServer start(int port) throws IOException {
        return new LoyaltyServer(port);
    }

    /** The address to give Config.BaseURL. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/Home/";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        String type = "application/json; charset=UTF-8";
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/ad.png")) {
            body = Files.readAllBytes(new File(DIR, "ad.png").toPath());
            type = "image/png";
        } else {
            JsonElement sent = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            JsonObject request = sent.isJsonObject() ? sent.getAsJsonObject() : new JsonObject();
            synchronized (this) {
                body = answer(path.substring(path.lastIndexOf('/') + 1), request).toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String method, JsonObject request) {
        switch (method) {
            case "androidMasterFlag":
                return copyInto(ok(""), state.getAsJsonObject("flags"));
            case "androidMasterdata":
                JsonObject masters = ok("");
                masters.add("Call_us", state.get("Call_us"));
                masters.add("QA_data", state.get("QA_data"));
                return masters;
            case "androidaddata":
                JsonObject ad = state.getAsJsonObject("ad").deepCopy();
                ad.addProperty("adimage", baseUrl().replace("/api/Home/", "/") + ad.get("adimage").getAsString());
                return withArray(ok(""), "ad_data", ad);
            case "redeemloyalty":
                return copyInto(ok(""), state.getAsJsonObject("redeem"));
            case "forgotpswd":
                JsonObject known = member(text(request, "userid"));
                if (known == null)
                    return error("No member found with card number " + text(request, "userid"));
                String phone = text(known.getAsJsonObject("profile"), "phone_cell");
                return ok("Your password has been sent to the mobile number ending in " + phone.substring(phone.length() - 4));
        }
        JsonObject m = member(text(request, "cardnumber"));
        if (m == null)
            return error("Unknown card number");
        JsonObject member = m.getAsJsonObject("member");
        switch (method) {
            case "login":
                if (m.has("lost"))
                    return error("This card has been reported lost");
                if (!text(m, "password").equals(text(request, "password")))
                    return error("Invalid card number or password");
                JsonObject login = ok("Login successful");
                login.add("username", member.get("member_name"));
                return login;
            case "changepswd":
                return change(m, "password", text(request, "oldPassword"), text(request, "newPassword"), "Password");
            case "changepin":
                return change(m, "pin", text(request, "oldPin"), text(request, "newPin"), "PIN");
            case "Dashboard":
                JsonObject dashboard = withArray(ok(""), "member_data", member);
                dashboard.add("offer_data", state.get("offers"));
                return dashboard;
            case "userprofile":
                return withArray(ok(""), "user_data", m.get("profile"));
            case "loyaltyStatement":
            case "ePurseStatement":
                return statement(m.getAsJsonArray(method), text(request, "s_date"), text(request, "e_date"));
            case "pointconversion":
                return convert(member, Integer.parseInt(text(request, "points")));
            case "cardlostrequest":
                m.addProperty("lost", true);
                return ok("Card " + text(member, "card_no") + " has been reported lost and is now blocked");
        }
        return error("Unknown method " + method);
    }

    private JsonObject change(JsonObject m, String key, String oldValue, String newValue, String what) {
        if (!text(m, key).equals(oldValue))
            return error("The old " + what + " is not correct");
        m.addProperty(key, newValue);
        return ok(what + " changed");
    }

    private JsonObject statement(JsonArray rows, String from, String to) {
        JsonArray found = new JsonArray();
        try {
            SimpleDateFormat sent = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
            SimpleDateFormat stored = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            Date start = from.isEmpty() ? null : sent.parse(from);
            Date end = to.isEmpty() ? null : sent.parse(to);
            for (JsonElement row : rows) {
                Date date = stored.parse(text(row.getAsJsonObject(), "transaction_date"));
                if ((start == null || !date.before(start)) && (end == null || !date.after(end)))
                    found.add(row);
            }
        } catch (ParseException e) {
            return error("Dates must be sent as dd-MMM-yyyy");
        }
        JsonObject reply = ok("");
        reply.add("Statement", found);
        return reply;
    }

    private JsonObject convert(JsonObject member, int points) {
        JsonObject redeem = state.getAsJsonObject("redeem");
        int balance = Integer.parseInt(text(member, "loyalty_balance"));
        int minimum = Integer.parseInt(text(redeem, "min_loyalty_points_redeem"));
        if (points > balance)
            return error("You have only " + balance + " points");
        if (points % minimum != 0)
            return error("Points must be a multiple of " + minimum);
        double money = points * Double.parseDouble(text(redeem, "point_redemption_value"));
        member.addProperty("loyalty_balance", String.valueOf(balance - points));
        member.addProperty("balance_epurse_money", String.format(Locale.US, "%.2f", Double.parseDouble(text(member, "balance_epurse_money")) + money));
        return withArray(ok(points + " points converted to " + String.format(Locale.US, "%.2f", money) + " e-purse money"), "member_data", member);
    }

    private JsonObject member(String cardNumber) {
        for (JsonElement m : state.getAsJsonArray("members"))
            if (text(m.getAsJsonObject().getAsJsonObject("member"), "card_no").equals(cardNumber))
                return m.getAsJsonObject();
        return null;
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsString() : "";
    }

    private static JsonObject withArray(JsonObject reply, String key, JsonElement item) {
        JsonArray array = new JsonArray();
        array.add(item);
        reply.add(key, array);
        return reply;
    }

    private static JsonObject copyInto(JsonObject reply, JsonObject fields) {
        for (String key : fields.keySet())
            reply.add(key, fields.get(key));
        return reply;
    }

    private static JsonObject ok(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errorflag", "0");
        reply.addProperty("message", message);
        return reply;
    }

    private static JsonObject error(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errorflag", "1");
        reply.addProperty("errormessage", message);
        return reply;
    }
}
