/*
 * Stand-in for the app's web service, which can't be had here: a small SOAP 1.1 service that
 * answers as an .asmx service does (namespace http://tempuri.org/, the method's result element
 * inside its response element), from a data file that it reads again on every request. It also
 * serves version.txt, the images that the data names and the updates page, over http on port 80
 * and https on port 443 of 127.0.0.1 (stubs/hosts points the app's host names here).
 *
 * Run from the project's root: java stubs/server/WebService.java DATA_FILE STATE_DIR
 * STATE_DIR gets the https key and the truststore that the tests trust, and clients.txt, the
 * registered clients with their device tokens.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WebService {
    static final String PASSWORD = "changeit";
    static final String HTTPS_HOST = "rates-service.example";
    /** Where the app loads the updates page over https. */
    static final String UPDATES_HOST = "rates.example";

    static Path dataFile;
    static Path stateDir;
    /** Client id to its fields: name, mobile, company, city, mac, device token. */
    static final Map<String, String[]> clients = new LinkedHashMap<>();
    /** Per product: the rate last served, and the highest and lowest served. */
    static final Map<String, double[]> served = new HashMap<>();

    public static void main(String[] args) throws Exception {
        dataFile = Paths.get(args[0]);
        stateDir = Paths.get(args[1]);
        Files.createDirectories(stateDir);
        Path keystore = stateDir.resolve("keystore.p12");
        if (!Files.exists(keystore)) {
            makeCertificate(keystore);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore)));
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", WebService::handle);
            server.setExecutor(Executors.newFixedThreadPool(4));
            server.start();
        }
        System.out.println("web service stand-in on 127.0.0.1:80 and :443, data " + dataFile);
    }

    static void makeCertificate(Path keystore) throws Exception {
        Path cert = stateDir.resolve("service.crt");
        keytool("-genkeypair", "-alias", "service", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=" + HTTPS_HOST, "-ext", "SAN=dns:" + HTTPS_HOST + ",dns:" + UPDATES_HOST,
                "-keystore", keystore.toString(), "-storetype", "PKCS12", "-storepass", PASSWORD);
        keytool("-exportcert", "-alias", "service", "-rfc", "-file", cert.toString(),
                "-keystore", keystore.toString(), "-storepass", PASSWORD);
        keytool("-importcert", "-noprompt", "-alias", "service", "-file", cert.toString(),
                "-keystore", stateDir.resolve("truststore.p12").toString(), "-storetype", "PKCS12",
                "-storepass", PASSWORD);
    }

    static void keytool(String... args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString());
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed: " + command);
        }
    }

    static SSLContext sslContext(Path keystore) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore.toFile())) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            Map<String, List<String>> data = readData();
            if (exchange.getRequestMethod().equals("POST")) {
                soap(exchange, data);
            } else if (path.endsWith("/version.txt")) {
                send(exchange, 200, "text/plain", first(data, "version").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/images/") && !path.contains("..")) {
                Path image = Paths.get("stubs", "images", path.substring("/images/".length()));
                if (Files.isRegularFile(image)) {
                    send(exchange, 200, "image/png", Files.readAllBytes(image));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals("/AndroidUpdates.aspx")) {
                send(exchange, 200, "text/html", first(data, "updates").getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static Map<String, List<String>> readData() throws IOException {
        Map<String, List<String>> data = new HashMap<>();
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            int equals = line.indexOf('=');
            if (line.startsWith("#") || equals < 0) {
                continue;
            }
            data.computeIfAbsent(line.substring(0, equals).trim(), k -> new ArrayList<>())
                    .add(line.substring(equals + 1).trim());
        }
        return data;
    }

    static String first(Map<String, List<String>> data, String key) {
        List<String> values = data.get(key);
        return values == null ? "" : values.get(0);
    }

    static List<String[]> rows(Map<String, List<String>> data, String key) {
        List<String[]> rows = new ArrayList<>();
        for (String line : data.getOrDefault(key, List.of())) {
            rows.add(line.split("\\|", -1));
        }
        return rows;
    }

    /**
     * Picks the method by the local name of the body's first element and never reads the
     * SOAPAction header, unlike an ASMX service, which by default routes SOAP 1.1 requests by that
     * header.
     */
    static void soap(HttpExchange exchange, Map<String, List<String>> data) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        byte[] body = exchange.getRequestBody().readAllBytes();
        Element envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
        Element method = firstChild(firstChild(envelope));
        String name = method.getLocalName();
        Map<String, String> params = new HashMap<>();
        for (Node n = method.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                params.put(n.getLocalName(), n.getTextContent());
            }
        }
        System.out.println(name + " " + params);
        String result = answer(name, params, data);
        if (result == null) {
            send(exchange, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Client</faultcode>"
                    + "<faultstring>Unknown method " + escape(name) + "</faultstring></soap:Fault>"));
            return;
        }
        send(exchange, 200, "text/xml; charset=utf-8", envelope("<" + name + "Response xmlns=\"http://tempuri.org/\"><"
                + name + "Result>" + result + "</" + name + "Result></" + name + "Response>"));
    }

    static Element firstChild(Element element) {
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        throw new IllegalArgumentException("no element in " + element.getLocalName());
    }

    static byte[] envelope(String body) {
        return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\""
                + "http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + body
                + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
    }

    /** The result element's content for a method, or null for a method the service lacks. */
    static String answer(String method, Map<String, String> params, Map<String, List<String>> data)
            throws IOException {
        switch (method) {
            case "GetBooking_Contactdetail":
                String[] keys = {"booking1", "booking2", "booking3", "booking4", "booking.head", "marquee",
                        "mobile1", "mobile2", "landline1", "landline2", "email", "address"};
                List<String> fields = new ArrayList<>();
                for (String key : keys) {
                    // the service ends the marquee and the address with a ";" that the app drops
                    fields.add(first(data, key) + (key.equals("marquee") || key.equals("address") ? ";" : ""));
                }
                return escape(first(data, "booking.head") + "^" + String.join("~~", fields));
            case "GetImageDetails":
                return escape(first(data, "image"));
            case "ClientRegistrationDetails":
                String reply = first(data, "registration");
                return escape(reply.isEmpty() ? "ok~" + register(params) : reply);
            case "AutoRegistrationDetails":
                return setToken(params) ? "ok" : "unknown client";
            case "GetLiveRatesTelveNix":
                StringBuilder rates = new StringBuilder("<NewDataSet>")
                        .append(row("Display", first(data, "rate.display")))
                        .append(row("DisplayMessage", first(data, "rate.message")))
                        .append(row("ProductHeader", first(data, "rate.header")));
                for (String[] p : rows(data, "product")) {
                    double[] high = track("product " + p[0], p[2], p[3]);
                    rates.append(row("SymbolId", p[0], "Symbol", p[1], "Bid", p[2], "Ask", p[3],
                            "High", format(high[1]), "Low", format(high[2]), "Source", p[4], "Stock", p[5],
                            "ProductType", p[6], "Status", status(high), "IsDisplay", p[7]));
                }
                return rates.append("</NewDataSet>").toString();
            case "GetCoinRatesTelveNix":
                StringBuilder coins = new StringBuilder("<NewDataSet>")
                        .append(row("Display", first(data, "coin.display")))
                        .append(row("DisplayMessage", first(data, "coin.message")))
                        .append(row("Header", "PRODUCT")).append(row("Header", "BUY")).append(row("Header", "SELL"));
                for (String[] c : rows(data, "coin")) {
                    double[] rate = track("coin " + c[0], c[3]);
                    coins.append(row("ProductId", c[0], "ProductName", c[1], "buy", c[2], "sell", c[3],
                            "instock", c[4], "type", c[5], "status", status(rate), "isdisplay", c[6]));
                }
                return coins.append("</NewDataSet>").toString();
            case "BankDetail":
                StringBuilder banks = new StringBuilder("<NewDataSet>");
                for (String[] b : rows(data, "bank")) {
                    banks.append(row("AccountName", b[0], "BankName", b[1], "AccountNo", b[2], "Ifsc", b[3],
                            "BranceName", b[4], "BankLogo", "https://" + HTTPS_HOST + "/images/" + b[5]));
                }
                return banks.append("</NewDataSet>").toString();
            default:
                return null;
        }
    }

    /** One DataSet row: a Table element with the given name/value pairs. */
    static String row(String... pairs) {
        StringBuilder row = new StringBuilder("<Table>");
        for (int i = 0; i < pairs.length; i += 2) {
            row.append('<').append(pairs[i]).append('>').append(escape(pairs[i + 1]))
                    .append("</").append(pairs[i]).append('>');
        }
        return row.append("</Table>").toString();
    }

    /**
     * Notes the rates served now for a product and returns {change against the rate served last
     * time, highest served, lowest served}; a rate that is not a number ("--") is left out.
     */
    static synchronized double[] track(String product, String... rates) {
        double[] state = served.get(product);
        double change = 0;
        boolean first = true;
        for (String text : rates) {
            double rate;
            try {
                rate = Double.parseDouble(text);
            } catch (NumberFormatException notANumber) {
                continue;
            }
            if (state == null) {
                state = new double[] {rate, rate, rate};
                served.put(product, state);
            } else if (first) {
                change = rate - state[0];
                state[0] = rate;
            }
            first = false;
            state[1] = Math.max(state[1], rate);
            state[2] = Math.min(state[2], rate);
        }
        return state == null ? new double[] {0, Double.NaN, Double.NaN} : new double[] {change, state[1], state[2]};
    }

    static String status(double[] tracked) {
        return tracked[0] > 0 ? "up" : tracked[0] < 0 ? "down" : "eq";
    }

    static String format(double value) {
        if (Double.isNaN(value)) {
            return "--";
        }
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    static synchronized String register(Map<String, String> p) throws IOException {
        String id = String.valueOf(clients.size() + 1);
        clients.put(id, new String[] {p.get("Name"), p.get("MobileNo"), p.get("Company"), p.get("City"),
                p.get("Mac"), ""});
        saveClients();
        return id;
    }

    static synchronized boolean setToken(Map<String, String> p) throws IOException {
        String[] client = clients.get(p.get("ClientId"));
        if (client == null) {
            return false;
        }
        client[5] = p.get("DeviceToken");
        saveClients();
        return true;
    }

    static void saveClients() throws IOException {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String[]> client : clients.entrySet()) {
            text.append(client.getKey()).append('|').append(String.join("|", client.getValue())).append('\n');
        }
        Files.write(stateDir.resolve("clients.txt"), text.toString().getBytes(StandardCharsets.UTF_8));
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
