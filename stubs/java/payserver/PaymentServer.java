/*
 * Stands in for the gift-card payment server that com.ixvanex.android.payment.Payment talks to
 * (its address is the setting cultureland.baseUrl). Plain HTTP on 127.0.0.1, an ephemeral port.
 * It serves the product lookup only: POST /fulleText/productLookup.do with the form field
 * exSubCpCode answers the products that payserver/products.json lists for that company code, and
 * an error reply for a company code the file lacks.
 */
package payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentServer {
    private static final int UNKNOWN_COMPANY = 1001;

    private static HttpServer server;
    private static int port;

    private PaymentServer() {
    }

    /** Starts the server if it is down (on its old port, once it had one); returns its base URL. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/fulleText/productLookup.do", PaymentServer::productLookup);
            server.start();
            port = server.getAddress().getPort();
        }
        return "http://127.0.0.1:" + port;
    }

    /** Takes the server down: requests then fail to connect. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void productLookup(HttpExchange exchange) throws IOException {
        String company = formField(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8),
                "exSubCpCode");
        JSONObject reply = new JSONObject();
        try {
            JSONArray products = company == null ? null : catalog().optJSONArray(company);
            if (products == null) {
                reply.put("code", UNKNOWN_COMPANY);
                reply.put("message", "unknown company code: " + company);
            } else {
                reply.put("code", 0);
                reply.put("message", "success");
                reply.put("data", products);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject catalog() throws IOException, JSONException {
        try (InputStream in = PaymentServer.class.getResourceAsStream("/payserver/products.json")) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static String formField(String form, String name) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
