package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stand-in for the game's BI and mail server, on 127.0.0.1. A request's path ends in its command
 * ("/test/" before it on the test server) and its query holds the parameters; each request is
 * printed and kept. delGmLogMailSDK gets the JSON file the server was started with (its mails and
 * recalls); delGmLogVerifySDK gets code 4000 when every mailId asked for is one of those mails and
 * 4001 otherwise; every other command gets code 4000.
 *
 * Run: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=server.MbsServer
 * -Dexec.args="8765 stubs/host/server/mails.json"
 */
public class MbsServer {

    public static class Request {
        public final String path;
        public final String command;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.command = path.substring(path.lastIndexOf('/') + 1);
            this.params = params;
        }
    }

    private final HttpServer server;
    private final String mails;
    private final Set<String> mailIds = new HashSet<>();
    private final List<Request> received = new ArrayList<>();

    public MbsServer(int port, String mailFile) throws IOException, JSONException {
        mails = mailFile == null ? "{\"code\":\"4000\"}"
                : new String(Files.readAllBytes(Paths.get(mailFile)), StandardCharsets.UTF_8);
        JSONArray mailList = new JSONObject(mails).optJSONArray("mailList");
        for (int i = 0; mailList != null && i < mailList.length(); i++) {
            mailIds.add(mailList.getJSONObject(i).getString("mailId"));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> params = new TreeMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null || query.isEmpty() ? new String[0] : query.split("&")) {
            String[] keyValue = pair.split("=", 2);
            params.put(URLDecoder.decode(keyValue[0], "UTF-8"),
                    keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
        }
        Request request = new Request(exchange.getRequestURI().getPath(), params);
        System.out.println("stand-in got " + request.path + " " + params);
        String body = "{\"code\":\"4000\"}";
        if ("delGmLogMailSDK".equals(request.command)) {
            body = mails;
        } else if ("delGmLogVerifySDK".equals(request.command)) {
            String mailId = params.get("mailId");
            boolean held = mailId != null && mailIds.containsAll(Arrays.asList(mailId.split(",")));
            body = held ? body : "{\"code\":\"4001\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        synchronized (this) {
            received.add(request);
            notifyAll();
        }
    }

    /**
     * Takes the first request kept with this command (any command for null), waiting up to
     * millis for one to arrive; null when none came.
     */
    public synchronized Request take(String command, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            for (Iterator<Request> it = received.iterator(); it.hasNext(); ) {
                Request request = it.next();
                if (command == null || command.equals(request.command)) {
                    it.remove();
                    return request;
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            wait(left);
        }
    }

    public static void main(String[] args) throws IOException, JSONException {
        MbsServer server = new MbsServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null);
        System.out.println("stand-in listening on " + server.getUrl());
    }
}
