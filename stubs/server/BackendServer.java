// Replacement for the app's backend, a PHP service that can't be had here: one small HTTP server on
// localhost that takes the app's multipart POSTs <base url>?cmd=<command>, keeps its state in memory
// (seeded from seed.json beside this file) and answers every command with real logic.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** The port in the app's base_url setting. */
    public static final int PORT = 8765;
    public static final String PATH = "/driver/api.php";

    /** One command: the reply is a JSONObject (sent as JSON), a byte[] (an image) or a String (an HTML page). */
    public interface Command {
        Object handle(Request request) throws Exception;
    }

    /** A command for a signed-in driver: the session (id_driver and token) is already checked. */
    public interface SignedIn {
        Object handle(Request request, State.Driver driver) throws Exception;
    }

    public final State state;
    private final HttpServer http;
    private final Map<String, Command> commands = new HashMap<>();

    private BackendServer(State state) throws IOException {
        this.state = state;
        CommonCommands.register(this);
        AccessCommands.register(this);
        HomeCommands.register(this);
        OfferCommands.register(this);
        ProgressCommands.register(this);
        HistoryCommands.register(this);
        AccountCommands.register(this);
        WalletCommands.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        http.createContext(PATH, this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** Starts the server on localhost with the state seeded from seed.json. */
    public static BackendServer start() throws IOException {
        return new BackendServer(State.seeded());
    }

    public void stop() {
        http.stop(0);
    }

    public void register(String name, Command command) {
        commands.put(name, command);
    }

    /** Registers a command that answers res_code 9 when id_driver and token name no signed-in driver. */
    public void registerSignedIn(String name, SignedIn command) {
        register(name, request -> {
            State.Driver driver = state.auth(request);
            return driver == null ? State.sessionEnded() : command.handle(request, driver);
        });
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] body;
        String type = "application/json";
        try {
            Request request = Request.parse(exchange);
            Command command = commands.get(request.query("cmd"));
            Object reply;
            synchronized (state) {
                reply = command == null ? State.reply("0", "Unknown command") : command.handle(request);
            }
            if (reply instanceof byte[]) {
                body = (byte[]) reply;
                type = "image/png";
            } else if (reply instanceof String) {
                body = ((String) reply).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                body = reply.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            body = State.reply("0", "Server error: " + e).toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(body);
        }
    }

    /** Builds a reply object from name/value pairs. */
    public static JSONObject json(Object... pairs) throws Exception {
        JSONObject object = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            object.put((String) pairs[i], pairs[i + 1]);
        }
        return object;
    }
}
