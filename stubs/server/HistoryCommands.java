// Part of the backend replacement (see BackendServer): order history, inbox, order detail, invoice
// and performance report.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class HistoryCommands {
    private HistoryCommands() {
    }

    static void register(BackendServer server) {
        State state = server.state;
        // Finished and cancelled orders of the driver (status 7 and 8), newest first.
        server.registerSignedIn("tfbnc43jei98tj", (request, driver) -> {
            JSONArray list = new JSONArray();
            for (int i = state.orders.size() - 1; i >= 0; i--) {
                State.Order o = state.orders.get(i);
                if ((o.status == 7 || o.status == 8) && o.driverId.equals(driver.id)) {
                    list.put(BackendServer.json("id_transaction", o.id, "tanggal", o.tanggal, "status", String.valueOf(o.status),
                            "detail", o.detail, "to_address", o.toAddress, "price", String.valueOf(o.price),
                            "score", o.score.isEmpty() ? "0" : o.score, "review", o.review));
                }
            }
            return State.reply("1", "OK").put("data_history", list);
        });
        // Orders the driver has taken and not finished yet (status 1 or 2).
        server.registerSignedIn("snvbhf93kjfurw", (request, driver) -> {
            JSONArray list = new JSONArray();
            for (State.Order o : state.orders) {
                if ((o.status == 1 || o.status == 2) && o.driverId.equals(driver.id)) {
                    list.put(BackendServer.json("id_transaction", o.id, "tanggal", o.tanggal, "detail", o.detail,
                            "to_address", o.toAddress, "price", String.valueOf(o.price), "status_langganan", o.subscription));
                }
            }
            return State.reply("1", "OK").put("data_order", list);
        });
        server.registerSignedIn("wnfjg7tuw7ifru", (request, driver) -> {
            JSONArray list = new JSONArray();
            for (State.InboxMessage m : state.inbox) {
                list.put(BackendServer.json("id_inbox", m.id, "subject", m.subject, "short_desc", m.shortDesc));
            }
            return State.reply("1", "OK").put("data_inbox", list);
        });
        // An inbox message's picture: a small PNG whose colour follows the message id. The session
        // comes in the query, not in a multipart body.
        server.register("xmn64wei2ruwef", request -> {
            if (state.auth(request.query("id_driver"), request.query("token")) == null) {
                return State.sessionEnded();
            }
            for (State.InboxMessage m : state.inbox) {
                if (m.id.equals(request.query("id_inbox"))) {
                    return png(16, 16, 0x1E88E5 ^ (m.id.hashCode() * 0x9E3779 & 0xFFFFFF));
                }
            }
            return State.reply("0", "No such message.");
        });
        // The message page the inbox shows in its WebView.
        server.register("inbox_page", request -> {
            if (state.auth(request.query("id_driver"), request.query("token")) == null) {
                return "<html><body><p>Your session has ended. Please sign in again.</p></body></html>";
            }
            for (State.InboxMessage m : state.inbox) {
                if (m.id.equals(request.query("id"))) {
                    return "<html><body><h3>" + m.subject + "</h3><p>" + m.body + "</p></body></html>";
                }
            }
            return "<html><body><p>This message no longer exists.</p></body></html>";
        });
        // One order of the driver: taken, picked up or finished.
        server.registerSignedIn("order_detail", (request, driver) -> {
            State.Order o = ownOrder(state, driver, request);
            if (o == null) {
                return refusal(state, request);
            }
            return State.reply("1", "OK").put("name_user", o.userName).put("to_address", o.toAddress)
                    .put("price", String.valueOf(o.price)).put("fee_tip", String.valueOf(o.feeTip)).put("detail", o.detail)
                    .put("note", o.note).put("nilai_promo", String.valueOf(o.promo)).put("mode_wallet", String.valueOf(o.modeWallet));
        });
        // The invoice of a finished order.
        server.registerSignedIn("invoice", (request, driver) -> {
            State.Order o = ownOrder(state, driver, request);
            if (o == null) {
                return refusal(state, request);
            }
            if (o.status != 7) {
                return State.reply("0", "The order is not finished yet.");
            }
            return State.reply("1", "OK").put("name_user", o.userName).put("price", String.valueOf(o.price))
                    .put("nilai_promo", String.valueOf(o.promo)).put("reff_id", o.reffId).put("mode_wallet", String.valueOf(o.modeWallet));
        });
        // The driver's figures from the orders, then the office's other rows. A driver who has
        // finished no order has no report yet.
        server.registerSignedIn("performance", (request, driver) -> {
            int finished = 0, rated = 0, scoreSum = 0;
            for (State.Order o : state.orders) {
                if (o.status == 7 && o.driverId.equals(driver.id)) {
                    finished++;
                    if (!o.score.isEmpty()) {
                        rated++;
                        scoreSum += Integer.parseInt(o.score);
                    }
                }
            }
            JSONArray list = new JSONArray();
            if (finished > 0) {
                list.put(row("Order selesai", String.valueOf(finished), "Semua order yang selesai"));
                list.put(row("Rating", rated == 0 ? "-" : String.format(java.util.Locale.US, "%.1f", (double) scoreSum / rated),
                        "Rata-rata dari " + rated + " ulasan"));
                for (State.Performance p : state.performance) {
                    list.put(row(p.parameter, p.value, p.note));
                }
            }
            return State.reply("1", "OK").put("data_perfoma", list);
        });
    }

    /** The requested order when it is this driver's and past the offer (taken, picked up, finished, cancelled). */
    private static State.Order ownOrder(State state, State.Driver driver, Request request) {
        State.Order o = state.order(request.field("id_transaction"));
        if (o == null || !o.driverId.equals(driver.id) || (o.status < 1 || o.status > 8)) {
            return null;
        }
        return o;
    }

    /** No id: a plain refusal. An id that is not (or no longer) the driver's: with its status, so the screen closes. */
    private static JSONObject refusal(State state, Request request) throws Exception {
        if (request.field("id_transaction").isEmpty()) {
            return State.reply("0", "No order given.");
        }
        State.Order o = state.order(request.field("id_transaction"));
        return State.reply("0", "This order is not yours.").put("status", o == null ? "-1" : String.valueOf(o.status));
    }

    private static JSONObject row(String parameter, String value, String note) throws Exception {
        return BackendServer.json("parameter", parameter, "nilai", value, "keterangan", note);
    }

    /** A PNG image of one colour (0xRRGGBB), written out: signature, IHDR, IDAT, IEND. */
    static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0); // filter type None
            for (int x = 0; x < width; x++) {
                raw.write(rgb >> 16 & 0xFF);
                raw.write(rgb >> 8 & 0xFF);
                raw.write(rgb & 0xFF);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            packed.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream ihdr = new DataOutputStream(header);
        ihdr.writeInt(width);
        ihdr.writeInt(height);
        ihdr.write(new byte[]{8, 2, 0, 0, 0}); // 8 bits, truecolour, deflate, no filter set, no interlace
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", packed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream stream = new DataOutputStream(out);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        stream.writeInt(data.length);
        stream.write(name);
        stream.write(data);
        stream.writeInt((int) crc.getValue());
    }
}
