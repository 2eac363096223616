/*
 * Stand-in for the servers the app talks to: the offerwall SDK's publisher, MAAP and advertiser
 * services and the game's remote config. A small HTTP/1.1 server on 127.0.0.1 (a plain socket, so
 * header names go out exactly as written, e.g. "Content-Type"), with its state in memory and its
 * data in the files beside this one (offers.json, config.json, the placeholder PNGs). A click on a
 * market offer counts as completed at once (no install can be seen here); a video offer's click
 * completes when its action URL is fetched. A completed click pays the offer's reward; a redeem
 * empties the balance and answers with a message naming what was redeemed.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Paths (all relative to {@link #baseUrl()}): Publisher/Session/Create|End, Publisher/Balance/Get|Redeem,
 * Publisher/Offer/Featured/Get, Publisher/Offer/Click, Publisher/Offer/Action (GET), Publisher/Offers/Get,
 * Publisher/History/Get, Publisher/CTAOffers/Get, Publisher/CTAOffer/Click,
 * PublicServices/MaapApiRestV1.svc/Offer/Featured/Get and .../Device/Offer/Click/Put,
 * MaapApi/GetFeaturedOffer.aspx, Afpp, Maap, images/NAME.png, Advertiser/AppRun|ActionTaken, game/config.
 */
public final class StandInServer {
    static final File DATA_DIR = new File("stubs/standin");
    private static final String JSON = "application/json; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";
    private static final String TEXT = "text/plain; charset=utf-8";

    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "StandInServer");
        t.setDaemon(true);
        return t;
    });
    private final JsonObject data;
    private final byte[] config;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private long nextSession = 1;
    private long nextClick = 1;
    private long nextReceipt = 1;
    /** Session id to device id; ended sessions are removed from open. */
    private final Map<Long, String> sessions = new HashMap<>();
    private final List<Long> open = new ArrayList<>();
    /** Device id to (currency id to amount). */
    private final Map<String, Map<String, Long>> balances = new HashMap<>();
    private final List<Click> clicks = new ArrayList<>();
    private final Map<String, Integer> maapViews = new HashMap<>();
    private final List<String> reports = new ArrayList<>();

    private static final class Click {
        long id, session, offerId, time;
        String device, currencyId;
        boolean completed, maap;
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Reply(int status, String type, String body) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private StandInServer(int port) throws IOException {
        data = JsonParser.parseString(read("offers.json")).getAsJsonObject();
        config = Files.readAllBytes(new File(DATA_DIR, "config.json").toPath());
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(this::accept, "StandInServer");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts the server on the port (0 = a free one). */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort() + "/";
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    /** Adds an amount of a currency to the balance of the session's device, as a completed offer does. */
    public synchronized void credit(long session, String currencyId, long amount) {
        balances.computeIfAbsent(sessions.get(session), d -> new LinkedHashMap<>()).merge(currencyId, amount, Long::sum);
    }

    /** The advertiser reports received, as "AppRun 0" or "ActionTaken 5". */
    public synchronized List<String> advertiserReports() {
        return new ArrayList<>(reports);
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(DATA_DIR, name).toPath()), StandardCharsets.UTF_8);
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                pool.execute(() -> serve(client));
            } catch (Exception e) {
                return;
            }
        }
    }

    /** One exchange per connection: request line, headers, Content-Length body; then close. */
    private void serve(Socket client) {
        try (Socket s = client) {
            InputStream in = s.getInputStream();
            String[] head = readHead(in).split("\r\n");
            String[] line = head[0].split(" ");
            int length = 0;
            for (String h : head) {
                if (h.toLowerCase().startsWith("content-length:")) {
                    // Only Content-Length sizes the body: a chunked body, which HTTP/1.1 servers
                    // must accept, is read here as empty, and a length that is not a number ends
                    // the connection with no reply at all.
                    length = Integer.parseInt(h.substring(15).trim());
                }
            }
            byte[] body = in.readNBytes(length);
            String target = line[1].startsWith("/") ? line[1].substring(1) : line[1];
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            Map<String, String> query = query(q < 0 ? "" : target.substring(q + 1));
            Reply reply;
            try {
                synchronized (this) {
                    reply = handle(line[0], path, query, new String(body, StandardCharsets.UTF_8));
                }
            } catch (Fail f) {
                reply = new Reply(f.status, TEXT, f.getMessage());
            } catch (RuntimeException e) {
                reply = new Reply(400, TEXT, "Bad request: " + e);
            }
            OutputStream out = s.getOutputStream();
            String status = reply.status < 400 ? "OK" : "Error";
            out.write(("HTTP/1.1 " + reply.status + " " + status + "\r\nContent-Type: " + reply.type
                    + "\r\nContent-Length: " + reply.body.length + "\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            out.write(reply.body);
            out.flush();
        } catch (Exception ignored) {
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int c, matched = 0;
        while (matched < 4 && (c = in.read()) != -1) {
            head.write(c);
            matched = (c == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (c == '\r' ? 1 : 0);
        }
        return head.toString(StandardCharsets.ISO_8859_1);
    }

    private static Map<String, String> query(String q) {
        Map<String, String> map = new HashMap<>();
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                // Only values are percent-decoded; names are matched as sent, unlike form
                // decoding, which decodes both, and a pair with no '=' or an empty name is
                // dropped.
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private Reply handle(String method, String path, Map<String, String> query, String body) throws IOException {
        if (method.equals("GET")) {
            switch (path) {
                case "game/config":
                    return new Reply(200, JSON, config);
                case "Publisher/Offer/Action":
                    return json(completeClick(Long.parseLong(query.get("ClickId"))));
                case "MaapApi/GetFeaturedOffer.aspx":
                    return maapPage(openSession(query.get("SessionId")), query.get("AdUnitId"));
                case "Afpp":
                    return wall(openSession(query.get("SessionId")), false);
                case "Maap":
                    return wall(openSession(query.get("SessionId")), true);
                default:
                    if (path.matches("images/[a-z0-9-]+\\.png") && new File(DATA_DIR, path.substring(7)).isFile()) {
                        return new Reply(200, "image/png", Files.readAllBytes(new File(DATA_DIR, path.substring(7)).toPath()));
                    }
                    throw new Fail(404, "Not found: " + path);
            }
        }
        // Every method but GET reaches here, HEAD included, so a HEAD request with its empty body
        // fails to parse and gets a 400 with a body, unlike HTTP, where HEAD answers as GET does
        // but with no body.
        JsonObject in = JsonParser.parseString(body).getAsJsonObject();
        switch (path) {
            case "Publisher/Session/Create":
                return json(createSession(in));
            case "Publisher/Session/End":
                long ended = in.get("SessionID").getAsLong();
                if (!open.remove(Long.valueOf(ended))) {
                    throw new Fail(400, "No open session " + ended);
                }
                return json(lists(new JsonObject()));
            case "Publisher/Balance/Get":
                return json(balance(device(in)));
            case "Publisher/Balance/Redeem":
                return json(redeem(device(in)));
            case "Publisher/Offer/Featured/Get":
                return json(featured(device(in), false));
            case "Publisher/Offer/Click":
                return json(click(in));
            case "Publisher/Offers/Get":
                device(in);
                List<JsonObject> offers = new ArrayList<>();
                for (JsonObject o : offers(false)) {
                    offers.add(wire(o));
                }
                return json(page(offers, in.getAsJsonObject("GetQualifiedOffersInputs"), "Offers", true));
            case "Publisher/History/Get":
                return json(page(history(in), in, "OfferHistories", false));
            case "Publisher/CTAOffers/Get":
                return json(ctaOffers(in));
            case "Publisher/CTAOffer/Click":
            case "PublicServices/MaapApiRestV1.svc/Device/Offer/Click/Put":
                return json(redirectClick(in));
            case "PublicServices/MaapApiRestV1.svc/Offer/Featured/Get":
                return json(featured(device(in), true));
            case "Advertiser/AppRun":
                return json(report(in, "AppRun", "AppId"));
            case "Advertiser/ActionTaken":
                return json(report(in, "ActionTaken", "ActionId"));
            default:
                throw new Fail(404, "Not found: " + path);
        }
    }

    private Reply json(JsonObject o) {
        return new Reply(200, JSON, gson.toJson(o));
    }

    /** Adds the empty Messages, Violations and Log lists the replies carry. */
    private static JsonObject lists(JsonObject o) {
        o.add("Messages", new JsonArray());
        o.add("Violations", new JsonArray());
        o.add("Log", new JsonArray());
        return o;
    }

    private String abs(String url) {
        return url == null || url.contains("://") ? url : baseUrl() + url;
    }

    private static String date(long millis) {
        return "/Date(" + millis + ")/";
    }

    // ---- sessions and devices

    private JsonObject createSession(JsonObject in) {
        String device = udid(in, "W3iDeviceId");
        if (device == null) {
            device = UUID.randomUUID().toString();
        }
        long id = nextSession++;
        sessions.put(id, device);
        open.add(id);
        JsonObject session = new JsonObject();
        session.addProperty("SessionId", id);
        JsonObject out = new JsonObject();
        out.add("Session", session);
        out.addProperty("DeviceId", device);
        out.addProperty("OfferWallAvailable", offers(false).size() > 0);
        return out;
    }

    private static String udid(JsonObject in, String type) {
        if (in.has("Udids")) {
            for (JsonElement u : in.getAsJsonArray("Udids")) {
                if (type.equals(u.getAsJsonObject().get("Type").getAsString())) {
                    return u.getAsJsonObject().get("Value").getAsString();
                }
            }
        }
        return null;
    }

    private long openSession(String id) {
        long session;
        try {
            session = Long.parseLong(id);
        } catch (RuntimeException e) {
            throw new Fail(400, "Bad SessionId " + id);
        }
        if (!open.contains(session)) {
            throw new Fail(400, "No open session " + id);
        }
        return session;
    }

    /** The session of a JSON body {Session:{SessionId}}; it must be open. */
    private long session(JsonObject in) {
        return openSession(in.getAsJsonObject("Session").get("SessionId").getAsString());
    }

    private String device(JsonObject in) {
        return sessions.get(session(in));
    }

    // ---- offers

    private List<JsonObject> offers(boolean maap) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("Offers")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("Maap") == maap) {
                list.add(o);
            }
        }
        return list;
    }

    private JsonObject offer(long id) {
        for (JsonElement e : data.getAsJsonArray("Offers")) {
            if (e.getAsJsonObject().get("Id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(400, "No offer " + id);
    }

    /** The offer as sent: its data with the image URL made absolute; the video URL comes only with a click. */
    private JsonObject wire(JsonObject offer) {
        JsonObject o = offer.deepCopy();
        o.addProperty("ImageUrl", abs(o.get("ImageUrl").getAsString()));
        o.remove("VideoUrl");
        return o;
    }

    private JsonObject featured(String device, boolean maap) {
        JsonObject pick = null;
        for (JsonObject o : offers(maap)) {
            if (pick == null || (!clicked(device, o.get("Id").getAsLong()) && clicked(device, pick.get("Id").getAsLong()))) {
                pick = o;
            }
        }
        if (pick == null) {
            throw new Fail(404, "No offers");
        }
        JsonObject out = lists(new JsonObject());
        out.add("OfferFull", wire(pick));
        out.addProperty("MessageBoxTitle", pick.get("DisplayName").getAsString());
        out.add("MessageBoxDescription", pick.get("FullConversionActionMessage"));
        if (maap) {
            int views = maapViews.merge(device, 1, Integer::sum);
            out.addProperty("RemainingViewCount", Math.max(0, data.get("MaapViewsPerDevice").getAsInt() - views));
        }
        return out;
    }

    private boolean clicked(String device, long offerId) {
        for (Click c : clicks) {
            if (c.device.equals(device) && c.offerId == offerId) {
                return true;
            }
        }
        return false;
    }

    /** OfferIndexStart..OfferIndexStop, counted from 1 and inclusive; SortDirection 1 reverses. */
    private JsonObject page(List<JsonObject> items, JsonObject inputs, String key, boolean countAsString) {
        if (inputs.get("SortDirection").getAsInt() == 1) {
            Collections.reverse(items);
        }
        int start = Math.max(1, inputs.get("OfferIndexStart").getAsInt());
        int stop = Math.min(items.size(), inputs.get("OfferIndexStop").getAsInt());
        JsonArray array = new JsonArray();
        for (int i = start; i <= stop; i++) {
            array.add(items.get(i - 1));
        }
        JsonObject out = lists(new JsonObject());
        out.add(key, array);
        if (countAsString) {
            out.addProperty("TotalOfferCount", String.valueOf(items.size()));
        } else {
            out.addProperty("TotalOfferCount", items.size());
        }
        return out;
    }

    private JsonObject click(JsonObject in) {
        long session = session(in);
        JsonObject offer = offer(in.get("OfferId").getAsLong());
        String currency = in.has("PublisherCurrencyId") ? in.get("PublisherCurrencyId").getAsString() : null;
        if (offer.has("Maap") || reward(offer, currency) == null) {
            throw new Fail(400, "Offer " + offer.get("Id") + " pays no currency " + currency);
        }
        Click c = record(session, offer, currency, false);
        JsonObject out = lists(new JsonObject());
        if (offer.has("VideoUrl")) {
            out.addProperty("VideoUrl", abs(offer.get("VideoUrl").getAsString()));
            out.addProperty("ActionUrl", baseUrl() + "Publisher/Offer/Action?ClickId=" + c.id);
        } else {
            completeClick(c.id);
            out.addProperty("RedirectURL", offer.get("MarketUrl").getAsString());
        }
        return out;
    }

    private Click record(long session, JsonObject offer, String currency, boolean maap) {
        Click c = new Click();
        c.id = nextClick++;
        c.session = session;
        c.device = sessions.get(session);
        c.offerId = offer.get("Id").getAsLong();
        c.currencyId = currency;
        c.maap = maap;
        c.time = System.currentTimeMillis();
        clicks.add(c);
        return c;
    }

    private static Long reward(JsonObject offer, String currency) {
        if (offer.has("PublisherCurrencies")) {
            for (JsonElement e : offer.getAsJsonArray("PublisherCurrencies")) {
                if (e.getAsJsonObject().get("Id").getAsString().equals(currency)) {
                    return e.getAsJsonObject().get("Amount").getAsLong();
                }
            }
        }
        return null;
    }

    /** A completed incented click adds the offer's reward to the device's balance, once. */
    private JsonObject completeClick(long clickId) {
        for (Click c : clicks) {
            if (c.id == clickId && !c.maap) {
                if (!c.completed) {
                    c.completed = true;
                    credit(c.session, c.currencyId, reward(offer(c.offerId), c.currencyId));
                }
                JsonObject out = lists(new JsonObject());
                out.addProperty("ClickId", clickId);
                out.addProperty("Completed", true);
                return out;
            }
        }
        throw new Fail(400, "No click " + clickId);
    }

    private List<JsonObject> history(JsonObject in) {
        long session = session(in);
        String device = sessions.get(session);
        List<JsonObject> list = new ArrayList<>();
        for (Click c : clicks) {
            if (c.device.equals(device) && c.session != session && !c.maap) {
                JsonObject offer = offer(c.offerId);
                JsonObject h = new JsonObject();
                h.addProperty("Id", c.offerId);
                h.addProperty("DisplayName", offer.get("DisplayName").getAsString());
                h.addProperty("ImageUrl", abs(offer.get("ImageUrl").getAsString()));
                h.addProperty("ClickDate", date(c.time));
                list.add(h);
            }
        }
        return list;
    }

    private JsonObject ctaOffers(JsonObject in) {
        session(in);
        long parent = in.get("OfferId").getAsLong();
        JsonArray array = new JsonArray();
        JsonObject parentOffer = offer(parent);
        if (parentOffer.has("CTAOfferIds")) {
            for (JsonElement id : parentOffer.getAsJsonArray("CTAOfferIds")) {
                JsonObject o = wire(offer(id.getAsLong()));
                o.addProperty("OfferId", id.getAsLong());
                o.addProperty("ParentOfferId", parent);
                array.add(o);
            }
        }
        JsonObject out = lists(new JsonObject());
        out.add("Offers", array);
        return out;
    }

    /** A CTA or MAAP click: recorded, paid nothing, answered with the offer's market link. */
    private JsonObject redirectClick(JsonObject in) {
        long session = session(in);
        JsonObject offer = offer(in.get("OfferId").getAsLong());
        record(session, offer, null, true);
        JsonObject out = lists(new JsonObject());
        out.addProperty("RedirectUrl", offer.get("MarketUrl").getAsString());
        return out;
    }

    // ---- balance

    private JsonObject balance(String device) {
        Map<String, Long> held = balances.getOrDefault(device, Collections.emptyMap());
        JsonArray array = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("Currencies")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject b = new JsonObject();
            b.addProperty("ExternalCurrencyId", c.get("ExternalCurrencyId").getAsString());
            b.addProperty("DisplayName", c.get("DisplayName").getAsString());
            b.addProperty("Amount", String.valueOf(held.getOrDefault(c.get("Id").getAsString(), 0L)));
            array.add(b);
        }
        JsonObject out = lists(new JsonObject());
        out.add("Balances", array);
        out.addProperty("BalanceDateTime", date(System.currentTimeMillis()));
        return out;
    }

    private JsonObject redeem(String device) {
        Map<String, Long> held = balances.remove(device);
        long total = 0;
        if (held != null) {
            for (long amount : held.values()) {
                total += amount;
            }
        }
        JsonObject out = lists(new JsonObject());
        // One message per currency redeemed, naming the amount.
        for (JsonElement e : data.getAsJsonArray("Currencies")) {
            JsonObject c = e.getAsJsonObject();
            Long amount = held == null ? null : held.get(c.get("Id").getAsString());
            if (amount != null && amount > 0) {
                JsonObject m = new JsonObject();
                m.addProperty("ReferenceName", "CurrencyRedeemed");
                m.addProperty("DisplayName", c.get("DisplayName").getAsString() + " redeemed");
                m.addProperty("DisplayText", "You redeemed " + amount + " " + c.get("DisplayName").getAsString() + ".");
                out.getAsJsonArray("Messages").add(m);
            }
        }
        out.addProperty("ReceiptId", "R" + (nextReceipt++) + "-" + total);
        return out;
    }

    // ---- pages

    private Reply maapPage(long session, String unit) {
        if (!"Banner".equals(unit) && !"Interstitial".equals(unit)) {
            throw new Fail(400, "Unknown AdUnitId " + unit);
        }
        JsonObject offer = featured(sessions.get(session), true).getAsJsonObject("OfferFull");
        return new Reply(200, HTML, "<html><body class=\"" + unit + "\"><a href=\"" + offer.get("MarketUrl").getAsString()
                + "\"><img src=\"" + offer.get("ImageUrl").getAsString() + "\"/>" + offer.get("DisplayName").getAsString()
                + "</a></body></html>");
    }

    private Reply wall(long session, boolean maap) {
        StringBuilder html = new StringBuilder("<html><body><h1>" + (maap ? "Apps" : "Earn credits") + " (session " + session + ")</h1><ul>");
        for (JsonObject o : offers(maap)) {
            html.append("<li><a href=\"").append(o.get("MarketUrl").getAsString()).append("\"><img src=\"")
                    .append(abs(o.get("ImageUrl").getAsString())).append("\"/>").append(o.get("DisplayName").getAsString());
            if (!maap) {
                JsonObject c = o.getAsJsonArray("PublisherCurrencies").get(0).getAsJsonObject();
                html.append(" - ").append(c.get("Amount").getAsString()).append(' ').append(c.get("DisplayName").getAsString());
            }
            html.append("</a></li>");
        }
        return new Reply(200, HTML, html.append("</ul></body></html>").toString());
    }

    // ---- advertiser

    private JsonObject report(JsonObject in, String kind, String key) {
        String device = udid(in, "W3iDeviceId") != null ? udid(in, "W3iDeviceId") : udid(in, "AndroidId");
        reports.add(kind + " " + in.get(key).getAsInt());
        int count = 0;
        for (String r : reports) {
            count += r.startsWith(kind + " ") ? 1 : 0;
        }
        JsonObject out = new JsonObject();
        out.addProperty("Success", true);
        out.addProperty("PackageName", in.get("PackageName").getAsString());
        out.addProperty("DeviceId", device);
        out.addProperty(kind + "Count", count);
        return out;
    }
}
