/*
 * Stand-in for the payee service at dmt.example, which can't be reached here. It keeps each
 * customer's payees, sends a random OTP for every new payee (printed as its SMS, and kept in
 * sentOtp for tests) and activates the payee when that OTP comes back. Replies have the
 * {"server":[{...}]} form that addben reads. A run points the app at it with the JVM settings
 * http.proxyHost/http.proxyPort; requests are routed by path.
 */
package dmt;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PayeeServer {
    static final String PATH = "/web-services/mobile-srv-new/dmr/";

    static class Payee {
        String name, acno, ifsc, otp;
        boolean active;
    }

    /** Payees by customer mobile, then by payee id. */
    final Map<String, Map<String, Payee>> payees = new HashMap<>();
    /** The last OTP sent to each mobile. */
    public final Map<String, String> sentOtp = new ConcurrentHashMap<>();
    final SecureRandom random = new SecureRandom();
    int lastId;
    final HttpServer http;

    public PayeeServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext(PATH + "ben-add", ex -> reply(ex, add(form(ex))));
        http.createContext(PATH + "ben-verify", ex -> reply(ex, verify(form(ex))));
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    synchronized String add(Map<String, String> p) {
        if (p.getOrDefault("username", "").isEmpty()) {
            return "Invalid-Login";
        }
        String mobile = p.getOrDefault("customer_mob", "");
        String name = p.getOrDefault("ben_name", "");
        String acno = p.getOrDefault("bank_acno", "");
        String ifsc = p.getOrDefault("ifsc", "");
        Map<String, Payee> mine = payees.computeIfAbsent(mobile, k -> new HashMap<>());
        String reason = null;
        if (name.isEmpty() || acno.isEmpty()) {
            reason = "Name and account number are required";
        } else if (!ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}")) {
            reason = "Invalid IFSC code";
        } else if (mine.values().stream().anyMatch(b -> b.active && b.acno.equals(acno) && b.ifsc.equals(ifsc))) {
            reason = "Beneficiary already exists";
        }
        if (reason != null) {
            return server("RESPONSESTATUS", "0", "MESSAGE", reason, "OTPSENT", "0", "BENEFICIARYID", "");
        }
        Payee b = new Payee();
        b.name = name;
        b.acno = acno;
        b.ifsc = ifsc;
        b.otp = String.format("%06d", random.nextInt(1_000_000));
        String id = String.valueOf(++lastId);
        mine.put(id, b);
        sentOtp.put(mobile, b.otp);
        System.out.println("SMS to " + mobile + ": your OTP is " + b.otp);
        return server("RESPONSESTATUS", "1", "MESSAGE", "OTP sent", "OTPSENT", "1", "BENEFICIARYID", id);
    }

    synchronized String verify(Map<String, String> p) {
        Payee b = payees.getOrDefault(p.getOrDefault("customer_mob", ""), Map.of()).get(p.get("ben_id"));
        if (b == null || b.active) {
            return server("RESPONSESTATUS", "0", "MESSAGE", "Unknown beneficiary");
        }
        if (!b.otp.equals(p.get("otp"))) {
            return server("RESPONSESTATUS", "2", "MESSAGE", "Invalid OTP");
        }
        b.active = true;
        return server("RESPONSESTATUS", "1", "MESSAGE", "Beneficiary added successfully");
    }

    /** {"server":[{k1:v1,...}]}, values being plain strings with no quotes or backslashes. */
    static String server(String... kv) {
        StringBuilder s = new StringBuilder("{\"server\":[{");
        for (int i = 0; i < kv.length; i += 2) {
            s.append(i == 0 ? "" : ",").append('"').append(kv[i]).append("\":\"").append(kv[i + 1]).append('"');
        }
        return s.append("}]}").toString();
    }

    static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    static void reply(HttpExchange ex, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}
