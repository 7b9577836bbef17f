/*
 * PriceServer: a small local stand-in for the price and country services the app calls.
 *
 * It holds each coin's price in US dollars and each fiat currency's rate against the dollar, and
 * computes every answer from them:
 *   GET  /price?from=BTC&to=EUR   -> {"price":[<current price of 1 BTC in EUR>]}
 *   GET  /chart?from=BTC&to=EUR   -> {"prices":[...the last 24 hours every 15 minutes, oldest
 *                                     first, last = now...], "todayValues":96}
 *   POST /proxy/v1/api/country.detect -> {"country":"DE","city":"Berlin"}: the country of the
 *        caller's address, as a geo-IP server locates it, else "Other". The addresses' countries
 *        are the setting country.by.address, read at start: ADDRESS=CC[,ADDRESS=CC...].
 * Any symbol may be a coin or a fiat currency on either side of the pair. Prices move slowly with
 * the clock (a smooth wave per symbol), so two calls a few minutes apart differ a little.
 * Extra query parameters (key, model, extra) are accepted and ignored. Unknown symbols get 404.
 *
 * Start: java [-Dcountry.by.address=127.0.0.1=DE] stubs/PriceServer.java [PORT]
 *        (JDK 11+ source launcher; PORT 0 = any free port).
 * It prints "PriceServer listening on <port>" once it accepts connections.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PriceServer {

    /** Price of one coin in US dollars. */
    static final Map<String, Double> COIN_USD = new HashMap<>();
    /** Units of the currency that one US dollar buys. */
    static final Map<String, Double> FIAT_PER_USD = new HashMap<>();
    /** A capital for the countries the stub knows. */
    static final Map<String, String> CITIES = new HashMap<>();
    /** The country of each caller address (the setting country.by.address). */
    static final Map<InetAddress, String> COUNTRY_BY_ADDRESS = new HashMap<>();

    static {
        COIN_USD.put("BTC", 43250.0);
        COIN_USD.put("ETH", 2310.0);
        COIN_USD.put("BNB", 312.4);
        COIN_USD.put("SOL", 98.7);
        COIN_USD.put("XRP", 0.62);
        COIN_USD.put("ADA", 0.58);
        COIN_USD.put("DOGE", 0.089);
        COIN_USD.put("DOT", 7.35);
        COIN_USD.put("LTC", 71.2);
        COIN_USD.put("TRX", 0.106);
        COIN_USD.put("AVAX", 36.9);
        COIN_USD.put("LINK", 14.8);
        COIN_USD.put("MATIC", 0.84);
        COIN_USD.put("USDT", 1.0);
        COIN_USD.put("USDC", 1.0);
        COIN_USD.put("XLM", 0.12);
        COIN_USD.put("ATOM", 9.6);
        COIN_USD.put("XMR", 165.0);
        COIN_USD.put("ETC", 20.4);
        COIN_USD.put("BCH", 240.0);
        COIN_USD.put("SHIB", 0.0000095);

        FIAT_PER_USD.put("USD", 1.0);
        FIAT_PER_USD.put("EUR", 0.92);
        FIAT_PER_USD.put("GBP", 0.79);
        FIAT_PER_USD.put("JPY", 148.3);
        FIAT_PER_USD.put("CHF", 0.88);
        FIAT_PER_USD.put("CAD", 1.35);
        FIAT_PER_USD.put("AUD", 1.52);
        FIAT_PER_USD.put("CNY", 7.18);
        FIAT_PER_USD.put("INR", 83.1);
        FIAT_PER_USD.put("RUB", 91.5);
        FIAT_PER_USD.put("BRL", 4.95);
        FIAT_PER_USD.put("PLN", 3.98);
        FIAT_PER_USD.put("TRY", 30.2);
        FIAT_PER_USD.put("KRW", 1320.0);
        FIAT_PER_USD.put("UAH", 37.6);

        CITIES.put("US", "Washington");
        CITIES.put("DE", "Berlin");
        CITIES.put("FR", "Paris");
        CITIES.put("GB", "London");
        CITIES.put("JP", "Tokyo");
        CITIES.put("IN", "New Delhi");
        CITIES.put("BR", "Brasilia");
    }

    static final long HOUR_MS = 3_600_000L;
    /** One chart point every 15 minutes over the last 24 hours: the point of 24 hours ago, then 96 more. */
    static final long STEP_MS = 15 * 60_000L;
    static final int TODAY_POINTS = 96;
    static final int HISTORY_POINTS = TODAY_POINTS + 1;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpServer server = start(port);
        System.out.println("PriceServer listening on " + server.getAddress().getPort());
        System.out.flush();
    }

    /** Starts the server on the loopback address; port 0 picks a free port. */
    public static HttpServer start(int port) throws IOException {
        for (String entry : System.getProperty("country.by.address", "").split(",")) {
            int eq = entry.indexOf('=');
            if (eq > 0) COUNTRY_BY_ADDRESS.put(InetAddress.getByName(entry.substring(0, eq).trim()),
                    entry.substring(eq + 1).trim().toUpperCase(Locale.ROOT));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/price", PriceServer::handlePrice);
        server.createContext("/chart", PriceServer::handleChart);
        server.createContext("/proxy/v1/api/country.detect", PriceServer::handleCountry);
        server.start();
        return server;
    }

    /** Dollar value of one unit of [symbol] at [timeMs], or null when the symbol is unknown. */
    static Double usdValue(String symbol, long timeMs) {
        Double coin = COIN_USD.get(symbol);
        if (coin != null) return coin * drift(symbol, timeMs);
        Double perUsd = FIAT_PER_USD.get(symbol);
        if (perUsd != null) return 1.0 / perUsd;
        return null;
    }

    /** A smooth movement of a few per cent that differs per symbol. Stable coins and fiat do not move. */
    static double drift(String symbol, long timeMs) {
        if (symbol.startsWith("USD")) return 1.0;
        int h = symbol.hashCode();
        double phase = (h & 0xffff) / 65536.0 * 2 * Math.PI;
        double hours = timeMs / (double) HOUR_MS;
        return 1.0 + 0.03 * Math.sin(hours / 9.0 + phase) + 0.01 * Math.sin(hours / 1.7 + 2 * phase);
    }

    /** Price of one [from] in [to] at [timeMs], or null when either symbol is unknown. */
    static Double pairPrice(String from, String to, long timeMs) {
        Double a = usdValue(from, timeMs);
        Double b = usdValue(to, timeMs);
        if (a == null || b == null) return null;
        return a / b;
    }

    static void handlePrice(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange);
        String from = upper(q.get("from"));
        String to = upper(q.get("to"));
        Double price = from == null || to == null ? null : pairPrice(from, to, System.currentTimeMillis());
        if (price == null) {
            send(exchange, 404, "{\"error\":\"unknown pair " + from + "/" + to + "\"}");
            return;
        }
        send(exchange, 200, "{\"price\":[" + price + "]}");
    }

    static void handleChart(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange);
        String from = upper(q.get("from"));
        String to = upper(q.get("to"));
        long now = System.currentTimeMillis();
        if (from == null || to == null || pairPrice(from, to, now) == null) {
            send(exchange, 404, "{\"error\":\"unknown pair " + from + "/" + to + "\"}");
            return;
        }
        StringBuilder body = new StringBuilder("{\"from\":\"").append(from).append("\",\"to\":\"").append(to)
                .append("\",\"todayValues\":").append(TODAY_POINTS).append(",\"prices\":[");
        for (int i = HISTORY_POINTS - 1; i >= 0; i--) {
            body.append(pairPrice(from, to, now - i * STEP_MS));
            if (i > 0) body.append(',');
        }
        body.append("]}");
        send(exchange, 200, body.toString());
    }

    static void handleCountry(HttpExchange exchange) throws IOException {
        String country = COUNTRY_BY_ADDRESS.getOrDefault(exchange.getRemoteAddress().getAddress(), "Other");
        String city = CITIES.getOrDefault(country, "");
        send(exchange, 200, "{\"country\":\"" + country + "\",\"city\":\"" + city + "\"}");
    }

    static String upper(String s) {
        return s == null || s.isEmpty() ? null : s.toUpperCase(Locale.ROOT);
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> map = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return map;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            if (eq <= 0) continue;
            map.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getRequestBody().readAllBytes();
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
