/*
 * Stand-in for the program's servers, which can't be had here (README, "The server stand-in"): one HTTPS server on
 * this machine (port 443, and 80 for the http links) for every host that stubs/server/hosts names; the start command's
 * hosts file points those hosts at the address it gives, and its trust store holds the certificate that
 * build/standin-cert.sh made for them. It runs in a process of its own, which the program's JVM starts and which ends
 * with it (the program's JVM puts Robolectric's TLS provider first, under which the JDK's TLS server does not start). Each service of the program stands in a class of its own beside this one; a
 * request that no service answers gets 404. Every request and its status goes to target/standin.log.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandIn {

    /** One of the program's services: answers the calls that are its own and returns whether it did. */
    public interface Service {
        boolean answer(Call call) throws IOException;
    }

    /** The services, in the order they are asked. */
    private static final List<Service> SERVICES = List.of(
            new Login(),
            new Consent(),
            new Config(),
            new Beacon(),
            new VideoApi(),
            new Survey(),
            new StoreGraphQL(),
            new StoreAccount(),
            new StoreWeb(),
            new StorePrism(),
            new SearchUther(),
            new SearchGraphQL(),
            new SearchFeebee(),
            new SearchPrism(),
            new SearchImage(),
            new AuctionLive(),
            new ChatIm(),
            new ChatPapi(),
            new ChatImages(),
            new ChatStores(),
            new ShoppingAccount(),
            new ShoppingPages(),
            new ShoppingMembership(),
            new ShoppingStore(),
            new ShoppingGraphQL(),
            new ShoppingPrism(),
            new ShoppingRushBuy(),
            new ShoppingMapi(),
            new AuctionApi(), new AuctionPrism(), new AuctionGraphQL(), new AuctionGateway(), new AuctionPages(),
            new Feedback(),
            new InAppUpdate(),
            new Mbox(),
            new Wallet(),
            new Members()
    );

    private static final String PASSWORD = "standin";
    private static boolean started;
    private static PrintStream log;

    private StandIn() {
    }

    /** Starts the stand-in's process, once, with this JVM's stand-in settings, and waits until it serves. */
    public static synchronized void start() {
        if (started) return;
        List<String> command = new ArrayList<>(List.of(
                Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path")));
        System.getProperties().stringPropertyNames().stream()
                .filter(name -> name.startsWith("standin.") || name.equals("jdk.net.hosts.file"))
                .forEach(name -> command.add("-D" + name + "=" + System.getProperty(name)));
        command.add(StandIn.class.getName());
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            for (String line; !"serving".equals(line = out.readLine()); ) {
                if (line == null) throw new IllegalStateException("the stand-in did not start");
                System.out.println(line);
            }
            Thread rest = new Thread(() -> out.lines().forEach(System.err::println), "standin-output");
            rest.setDaemon(true);
            rest.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        started = true;
    }

    /** The stand-in's process: serves on the address that the hosts file (-Djdk.net.hosts.file) gives until its input ends. */
    public static void main(String[] args) throws IOException {
        serve();
        System.out.println("serving");
        while (System.in.read() >= 0) {
            // the program's JVM holds the other end: the stand-in ends with it
        }
        System.exit(0);
    }

    private static void serve() {
        try {
            String hosts = System.getProperty("jdk.net.hosts.file");
            if (hosts == null) throw new IllegalStateException("no -Djdk.net.hosts.file: the program's hosts are not pointed here");
            InetAddress address = InetAddress.getByName(firstAddress(Paths.get(hosts)));
            log = new PrintStream(Files.newOutputStream(Paths.get(System.getProperty("standin.log", "target/standin.log"))), true, "UTF-8");
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("standin.keystore"))) {
                keys.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            keyManagers.init(keys, PASSWORD.toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
            tls.init(keyManagers.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 64);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 64);
            for (HttpServer server : new HttpServer[]{https, http}) {
                server.createContext("/", StandIn::handle);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread thread = new Thread(r, "standin");
                    thread.setDaemon(true);
                    return thread;
                }));
                server.start();
            }
        } catch (IOException | java.security.GeneralSecurityException e) {
            throw new IllegalStateException("the stand-in did not start", e);
        }
    }

    private static String firstAddress(Path hosts) throws IOException {
        for (String line : Files.readAllLines(hosts)) {
            String[] fields = line.replaceAll("#.*", "").trim().split("\\s+");
            if (fields.length > 1) return fields[0];
        }
        throw new IllegalStateException(hosts + " names no host");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Call call = new Call(exchange);
        try {
            boolean answered = false;
            for (Service service : SERVICES) {
                if (answered = service.answer(call)) break;
            }
            if (!answered) call.reply(404, "text/plain", "no stand-in for " + call.method + " " + call.host + call.path);
        } catch (RuntimeException e) {
            e.printStackTrace(log);
            call.reply(500, "text/plain", String.valueOf(e));
        } finally {
            log.println(call.method + (exchange instanceof HttpsExchange ? " https://" : " http://") + call.host + exchange.getRequestURI()
                    + " -> " + call.status + (call.body.isEmpty() ? "" : "  " + abbreviate(call.body)));
            exchange.close();
        }
    }

    private static String abbreviate(String text) {
        text = text.replace('\n', ' ');
        return text.length() > 300 ? text.substring(0, 300) + "..." : text;
    }

    /** Reads a data file of stubs/server/data. */
    public static JsonElement data(String name) {
        try {
            return JsonParser.parseString(Files.readString(Paths.get(System.getProperty("standin.dir", "."), "data", name)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** One request and its answer. */
    public static final class Call {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final String body;
        private final HttpExchange exchange;
        private int status;
        private JsonElement json;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            String hostHeader = exchange.getRequestHeaders().getFirst("Host");
            host = hostHeader == null ? "" : hostHeader.replaceAll(":\\d+$", "");
            path = exchange.getRequestURI().getPath();
            parseForm(exchange.getRequestURI().getRawQuery(), query);
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }

        static void parseForm(String form, Map<String, String> into) {
            if (form == null || form.isEmpty()) return;
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        /** Whether this is a call to one of the hosts, with the given method and path. */
        public boolean is(String method, String path, String... hosts) {
            if (!this.method.equals(method) || !this.path.equals(path)) return false;
            for (String h : hosts) if (host.equals(h)) return true;
            return hosts.length == 0;
        }

        /** The body as JSON (an empty object for none). */
        public JsonObject json() {
            if (json == null) json = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body);
            return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }

        /** The fields of a form body (application/x-www-form-urlencoded). */
        public Map<String, String> form() {
            Map<String, String> fields = new LinkedHashMap<>();
            parseForm(body, fields);
            return fields;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The value of a cookie of the request, or null. */
        public String cookie(String name) {
            for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
                for (String pair : header.split(";")) {
                    String[] kv = pair.trim().split("=", 2);
                    if (kv[0].equals(name)) return kv.length > 1 ? kv[1] : "";
                }
            }
            return null;
        }

        public void header(String name, String value) {
            exchange.getResponseHeaders().add(name, value);
        }

        public boolean json(JsonElement answer) throws IOException {
            return reply(200, "application/json;charset=UTF-8", answer.toString());
        }

        public boolean reply(int status, String contentType, String text) throws IOException {
            return reply(status, contentType, text.getBytes(StandardCharsets.UTF_8));
        }

        public boolean reply(int status, String contentType, byte[] bytes) throws IOException {
            this.status = status;
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            return true;
        }

        /** A redirect to the location, as a page's form or link would navigate. */
        public boolean redirect(String location) throws IOException {
            header("Location", location);
            return reply(302, "text/plain", "");
        }
    }
}
