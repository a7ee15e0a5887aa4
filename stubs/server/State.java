// Part of the backend replacement (see BackendServer): the in-memory state every command reads and
// changes, seeded from seed.json.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class State {

    public String version;
    public final List<Driver> drivers = new ArrayList<>();
    public final List<Named> branches = new ArrayList<>();
    public final List<Named> driverTypes = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<InboxMessage> inbox = new ArrayList<>();
    public final List<Performance> performance = new ArrayList<>();
    public final List<Mutation> mutations = new ArrayList<>();
    public final List<String> errorReports = new ArrayList<>();
    public final List<TopUp> topUps = new ArrayList<>();
    private int nextId = 1000;

    public static final class Driver {
        public String id, email, password, name, tipe, qrCode, token, phone, address, gender;
        public String branch, latitude, longitude, googleToken, gcm = "", lang = "";
        public String status = "0";
        public long balance, wallet, points;
        public boolean deleted;
        /** A registration the admin has not approved yet: it can't sign in. */
        public boolean pending;
        public byte[] photo;
    }

    public static final class Named {
        public String id, name;
    }

    public static final class Order {
        public String id, userName, userPhone, toAddress, toLatitude, toLongitude, detail, note;
        public String tanggal, subscription, reffId, driverId = "", score = "", review = "";
        public long price, promo, feeTip, modeWallet;
        /** 0 open, 1 taken, 2 picked up, 7 finished, 8 cancelled. */
        public int status;
        /** Chat messages the driver has sent, and the driver's reason for cancelling. */
        public int chatSent;
        public String cancelReason = "";
    }

    public static final class InboxMessage {
        public String id, subject, shortDesc, body;
    }

    public static final class Performance {
        public String parameter, value, note;
    }

    public static final class Mutation {
        public String id, driverId, tipe, tanggal, note;
        /** true for the wallet, false for the driver balance. */
        public boolean wallet;
        public long amount, sort;
    }

    /** A driver's request to top up the driver balance, paid through the payment URL it was given. */
    public static final class TopUp {
        public String id, driverId, url;
        public long amount;
        public boolean paid;
    }

    /** A fresh state from seed.json. */
    public static State seeded() throws IOException {
        try (InputStream input = State.class.getResourceAsStream("seed.json")) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = input.read(chunk)) > 0) {
                buffer.write(chunk, 0, n);
            }
            return new State(new JSONObject(new String(buffer.toByteArray(), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IOException("seed.json can't be read", e);
        }
    }

    private State(JSONObject seed) throws Exception {
        version = seed.getString("version");
        JSONArray list = seed.getJSONArray("drivers");
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            Driver d = new Driver();
            d.id = o.getString("id");
            d.email = o.getString("email");
            d.password = o.getString("password");
            d.name = o.getString("name");
            d.tipe = o.getString("tipe");
            d.qrCode = o.getString("qr_code");
            d.token = o.getString("token");
            d.phone = o.getString("phone");
            d.address = o.getString("address");
            d.gender = o.getString("gender");
            d.branch = o.getString("branch");
            d.googleToken = o.optString("google_token", "");
            d.balance = o.getLong("balance");
            d.wallet = o.getLong("wallet");
            d.points = o.getLong("points");
            d.pending = o.optBoolean("pending", false);
            drivers.add(d);
        }
        readNamed(seed.getJSONArray("branches"), branches);
        readNamed(seed.getJSONArray("driver_types"), driverTypes);
        list = seed.getJSONArray("orders");
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            Order order = new Order();
            order.id = o.getString("id");
            order.userName = o.getString("user_name");
            order.userPhone = o.getString("user_phone");
            order.toAddress = o.getString("to_address");
            order.toLatitude = o.getString("to_latitude");
            order.toLongitude = o.getString("to_longitude");
            order.detail = o.getString("detail");
            order.note = o.getString("note");
            order.tanggal = o.getString("tanggal");
            order.subscription = o.getString("status_langganan");
            order.reffId = o.getString("reff_id");
            order.price = o.getLong("price");
            order.promo = o.getLong("promo");
            order.feeTip = o.getLong("fee_tip");
            order.modeWallet = o.getLong("mode_wallet");
            order.status = o.getInt("status");
            order.driverId = o.optString("driver", "");
            order.score = o.optString("score", "");
            order.review = o.optString("review", "");
            orders.add(order);
        }
        list = seed.getJSONArray("inbox");
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            InboxMessage m = new InboxMessage();
            m.id = o.getString("id");
            m.subject = o.getString("subject");
            m.shortDesc = o.getString("short_desc");
            m.body = o.getString("body");
            inbox.add(m);
        }
        list = seed.getJSONArray("performance");
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            Performance p = new Performance();
            p.parameter = o.getString("parameter");
            p.value = o.getString("value");
            p.note = o.getString("note");
            performance.add(p);
        }
        list = seed.getJSONArray("mutations");
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            Mutation m = new Mutation();
            m.id = newId();
            m.driverId = o.getString("driver");
            m.wallet = o.getBoolean("wallet");
            m.tipe = o.getString("tipe");
            m.tanggal = o.getString("tanggal");
            m.amount = o.getLong("amount");
            m.note = o.getString("note");
            m.sort = o.getLong("sort");
            mutations.add(m);
        }
    }

    private static void readNamed(JSONArray list, List<Named> into) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            Named n = new Named();
            n.id = list.getJSONObject(i).getString("id");
            n.name = list.getJSONObject(i).getString("name");
            into.add(n);
        }
    }

    /** A new unique id. */
    public String newId() {
        return String.valueOf(nextId++);
    }

    /** The signed-in driver whose id_driver and token match the request, or null. */
    public Driver auth(Request request) {
        return auth(request.field("id_driver"), request.field("token"));
    }

    /** The signed-in driver with this id and session token, or null. */
    public Driver auth(String id, String token) {
        for (Driver d : drivers) {
            if (!d.deleted && !d.token.isEmpty() && d.id.equals(id) && d.token.equals(token)) {
                return d;
            }
        }
        return null;
    }

    public Order order(String id) {
        for (Order o : orders) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** A reply with res_code and res_message (res_code is sent as a string). */
    public static JSONObject reply(String code, String message) {
        try {
            return new JSONObject().put("res_code", code).put("res_message", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The reply for a session that no longer matches. */
    public static JSONObject sessionEnded() {
        return reply("9", "Your session has ended. Please sign in again.");
    }
}
