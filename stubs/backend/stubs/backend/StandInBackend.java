// Stand-in for the app's backend (config, server list, connection and ad-value reports), for
// ip-api.com/json and for the VPN servers' endpoints (not served here); only what this project calls.
package stubs.backend;

import com.example.alienvpn.network.API;
import com.example.alienvpn.network.GZipOperator;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.module.aliencry.AlienCry;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One loopback HTTP server speaking the app's protocol. A POST body is decrypted
 * (AlienCry.alienDecry(body, 1, 0)), unzipped (GZipOperator) and split into
 * [sign length byte][sign][json params]; the answer is JSON, zipped and then encrypted, which is what
 * AlienInterceptor undoes. GET /json answers in ip-api's form for the caller's address.
 * <p>
 * The answers come from the data directory, read once when the backend is built: config.json (a
 * ConfigEntity, served for config_url), vps.json (a VpsEntity, served for vps_url) and ip.json
 * (address to location). Tests may change the parsed copies (getConfig(), getVps(), getIpTable())
 * before or while the backend runs. Every request received is recorded in getRequests().
 * <p>
 * start() also opens the VPN endpoints: for every server of vps.json whose serverAddress is
 * 127.0.0.1, each "tcp:N" of its cryptport is a TCP port that echoes what it reads and each "udp:N"
 * a UDP port that answers a datagram with the same bytes.
 */
public class StandInBackend {

    /** One request as the backend received it; params is empty where the request carried none. */
    public static final class Recorded {
        public final String method;
        public final String path;
        public final String sign;
        public final JsonObject params;

        Recorded(String method, String path, String sign, JsonObject params) {
            this.method = method;
            this.path = path;
            this.sign = sign;
            this.params = params;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();
    private static final String ENDPOINT_ADDRESS = "127.0.0.1";

    private final Gson gson = new Gson();
    private int port;
    private final boolean anyPorts;
    private final JsonObject config;
    private final JsonObject vps;
    private final JsonObject ipTable;
    private final List<Recorded> requests = new CopyOnWriteArrayList<>();
    private final List<Closeable> endpoints = new CopyOnWriteArrayList<>();
    private volatile Integer failWith;
    private volatile PrintStream log;
    private HttpServer server;

    /** port 0 takes any free port; see getPort() once started. */
    public StandInBackend(int port, File dataDir) throws IOException {
        this.port = port;
        this.anyPorts = port == 0;
        config = read(new File(dataDir, "config.json"));
        vps = read(new File(dataDir, "vps.json"));
        ipTable = read(new File(dataDir, "ip.json"));
    }

    /** Reads its data from stubs/backend/data under the working directory (the project's base). */
    public StandInBackend(int port) throws IOException {
        this(port, new File("stubs/backend/data"));
    }

    private static JsonObject read(File file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(LOOPBACK, port), 0);
        server.createContext("/", this::handle);
        server.start();
        // A stopped backend starts again on the same port: the app's clients keep the address.
        port = getPort();
        try {
            openEndpoints();
        } catch (IOException e) {
            stop();
            throw e;
        }
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        for (Closeable endpoint : endpoints) {
            try {
                endpoint.close();
            } catch (IOException ignored) {
            }
        }
        endpoints.clear();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for the JVM property alien.backend. */
    public String getUrl() {
        return "http://" + ENDPOINT_ADDRESS + ":" + getPort();
    }

    public List<Recorded> getRequests() {
        return requests;
    }

    /** The recorded requests to one path, e.g. API.connectInfo_url. */
    public List<Recorded> requestsTo(String path) {
        List<Recorded> list = new ArrayList<>();
        for (Recorded recorded : requests) {
            if (recorded.path.equals(path)) list.add(recorded);
        }
        return list;
    }

    /** While not null, every request is still recorded but answered with this HTTP status. */
    public Integer getFailWith() {
        return failWith;
    }

    public void setFailWith(Integer failWith) {
        this.failWith = failWith;
    }

    /** Where each recorded request is printed; null prints nothing. */
    public void setLog(PrintStream log) {
        this.log = log;
    }

    public JsonObject getConfig() {
        return config;
    }

    public JsonObject getVps() {
        return vps;
    }

    public JsonObject getIpTable() {
        return ipTable;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            String sign = "";
            JsonObject params = new JsonObject();
            boolean decoded = false;
            if (body.length > 0) {
                try {
                    byte[] plain = GZipOperator.INSTANCE.unZipData(AlienCry.INSTANCE.alienDecry(body, 1, 0));
                    int signSize = plain[0] & 0xff;
                    sign = new String(plain, 1, signSize, StandardCharsets.UTF_8);
                    String json = new String(plain, 1 + signSize, plain.length - 1 - signSize, StandardCharsets.UTF_8);
                    params = JsonParser.parseString(json).getAsJsonObject();
                    decoded = true;
                } catch (Exception e) {
                    // Recorded below with empty params and answered 400.
                }
            }
            Recorded recorded = new Recorded(method, path, sign, params);
            requests.add(recorded);
            PrintStream out = log;
            if (out != null) out.println(recorded);

            Integer fail = failWith;
            if (fail != null) {
                reply(exchange, fail, "text/plain", ("error " + fail).getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("GET") && path.equals("/json")) {
                String address = exchange.getRemoteAddress().getAddress().getHostAddress();
                reply(exchange, 200, "application/json; charset=utf-8", ipAnswer(address).toString().getBytes(StandardCharsets.UTF_8));
            } else if (!method.equals("POST") || !decoded) {
                reply(exchange, body.length > 0 ? 400 : 404, "text/plain", new byte[0]);
            } else if (path.equals(API.config_url)) {
                replyEncoded(exchange, config);
            } else if (path.equals(API.vps_url)) {
                replyEncoded(exchange, vps);
            } else if (path.equals(API.connectInfo_url) || path.equals(API.vpsValue_url)) {
                replyEncoded(exchange, ack(params));
            } else {
                reply(exchange, 404, "text/plain", new byte[0]);
            }
        } finally {
            exchange.close();
        }
    }

    /** ip-api's answer: the table's location for the address, or its "fail" form for an unknown one. */
    private JsonObject ipAnswer(String address) {
        JsonObject answer = new JsonObject();
        JsonElement location = ipTable.get(address);
        // Any address missing from ip.json gets the fail answer here, even a public one that
        // ip-api.com itself would locate.
        if (location == null) {
            answer.addProperty("status", "fail");
            answer.addProperty("message", "reserved range");
        } else {
            answer.addProperty("status", "success");
            for (String key : location.getAsJsonObject().keySet()) {
                answer.add(key, location.getAsJsonObject().get(key));
            }
        }
        answer.addProperty("query", address);
        return answer;
    }

    /** A report's answer: which params arrived and where the report stands in the record list. */
    private JsonObject ack(JsonObject params) {
        JsonObject response = new JsonObject();
        JsonArray fields = new JsonArray();
        for (String key : new TreeSet<>(params.keySet())) fields.add(key);
        response.add("fields", fields);
        response.addProperty("seq", requests.size());
        JsonObject ack = new JsonObject();
        ack.add("response", response);
        ack.addProperty("responseCode", 200);
        ack.addProperty("responseMsg", "success");
        return ack;
    }

    private void replyEncoded(HttpExchange exchange, JsonObject answer) throws IOException {
        byte[] json = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        byte[] encoded = AlienCry.INSTANCE.alienCry(GZipOperator.INSTANCE.zipData(json), 1, 0);
        reply(exchange, 200, "application/octet-stream", encoded);
    }

    private static void reply(HttpExchange exchange, int code, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) exchange.getResponseBody().write(bytes);
    }

    private void openEndpoints() throws IOException {
        // "tcp:18443,udp:18500" is read the way MainViewModel.updateServer reads cryptport. A backend on
        // any free port (port 0, as in tests that run side by side) also takes free endpoint ports and
        // serves those in the list.
        Map<String, String> opened = new HashMap<>();
        JsonObject response = vps.getAsJsonObject("response");
        List<JsonElement> servers = new ArrayList<>();
        for (String list : new String[]{"frees", "serverPro"}) {
            if (response.has(list)) response.getAsJsonArray(list).forEach(servers::add);
        }
        for (JsonElement element : servers) {
            JsonObject server = element.getAsJsonObject();
            if (!ENDPOINT_ADDRESS.equals(server.get("serverAddress").getAsString())) continue;
            List<String> served = new ArrayList<>();
            for (String part : server.get("cryptport").getAsString().split(",")) {
                String key = part.trim();
                if (!opened.containsKey(key)) {
                    int wanted = anyPorts ? 0 : Integer.parseInt(key.substring(4).trim());
                    if (key.startsWith("tcp:")) {
                        opened.put(key, "tcp:" + openTcp(wanted));
                    } else if (key.startsWith("udp:")) {
                        opened.put(key, "udp:" + openUdp(wanted));
                    } else {
                        opened.put(key, key);
                    }
                }
                served.add(opened.get(key));
            }
            server.addProperty("cryptport", String.join(",", served));
        }
    }

    private int openTcp(int wanted) throws IOException {
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(LOOPBACK, wanted));
        int tcpPort = socket.getLocalPort();
        endpoints.add(socket);
        daemon("tcp-" + tcpPort, () -> {
            try {
                while (true) {
                    Socket client = socket.accept();
                    endpoints.add(client);
                    daemon("tcp-" + tcpPort + "-echo", () -> {
                        try (client) {
                            client.getInputStream().transferTo(client.getOutputStream());
                        } catch (IOException ignored) {
                        }
                        endpoints.remove(client);
                    });
                }
            } catch (IOException closed) {
                // stop() closed the socket.
            }
        });
        return tcpPort;
    }

    private int openUdp(int wanted) throws IOException {
        DatagramSocket socket = new DatagramSocket(new InetSocketAddress(LOOPBACK, wanted));
        int udpPort = socket.getLocalPort();
        endpoints.add(socket);
        daemon("udp-" + udpPort, () -> {
            byte[] buffer = new byte[65535];
            try {
                while (true) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);
                    socket.send(new DatagramPacket(packet.getData(), packet.getOffset(), packet.getLength(), packet.getSocketAddress()));
                }
            } catch (IOException closed) {
                // stop() closed the socket.
            }
        });
        return udpPort;
    }

    private static void daemon(String name, Runnable body) {
        Thread thread = new Thread(body, "backend-" + name);
        thread.setDaemon(true);
        thread.start();
    }

    /** args: [port, default 18080] [data dir, default stubs/backend/data]; prints each request it records. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/backend/data");
        StandInBackend backend = new StandInBackend(port, dataDir);
        backend.setLog(System.out);
        backend.start();
        System.out.println("backend on " + backend.getUrl() + " (run the app with -Dalien.backend=" + backend.getUrl() + ")");
    }
}
