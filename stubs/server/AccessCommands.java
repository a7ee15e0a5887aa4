// Part of the backend replacement (see BackendServer): the commands of one area of the app.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

/** Sign-in (e-mail/password and Google), the sign-up lists and the sign-up itself. */
final class AccessCommands {
    private AccessCommands() {
    }

    static void register(BackendServer server) {
        State state = server.state;
        // E-mail and password sign-in.
        server.register("ajdu7tyiufuwof", request -> {
            String email = request.field("username").trim();
            if (email.isEmpty() || request.field("password").isEmpty()) {
                return State.reply("0", "Enter your e-mail and password.");
            }
            State.Driver driver = byEmail(state, email);
            if (driver == null) {
                return State.reply("0", "No driver account uses " + email + ".");
            }
            if (driver.password == null || driver.password.isEmpty()) {
                return State.reply("7", "This account was made with Google. Sign in with Google.");
            }
            if (!driver.password.equals(request.field("password"))) {
                return State.reply("0", "Wrong password.");
            }
            return signedIn(driver, request);
        });
        // Google sign-in: fid_token is the Firebase ID token, whose e-mail names the account.
        server.register("envj6tiefuw8sf", request -> {
            String email = tokenEmail(request.field("fid_token"));
            if (email == null) {
                return State.reply("0", "The Google sign-in could not be checked. Try again.");
            }
            State.Driver driver = byEmail(state, email);
            if (driver == null) {
                return State.reply("0", "No driver account uses " + email + ". Register first.");
            }
            driver.googleToken = request.field("fid_token");
            return signedIn(driver, request);
        });
        server.register("cbndg54uihefur", request -> list("data_cabang", "id_cabang", state.branches));
        server.register("bmf674ryifoegg", request -> list("data_tipe_detail", "id_tipe_detail", state.driverTypes));
        // Sign-up: the e-mail comes from the Google account's token; the admin approves it later.
        server.register("bmf674ryifoeff", request -> {
            String email = tokenEmail(request.field("fid_token"));
            if (email == null) {
                return State.reply("0", "The Google sign-in could not be checked. Sign in with Google again.");
            }
            byte[] photo = request.file("foto_driver");
            if (photo == null || photo.length == 0) {
                return State.reply("0", "The profile photo is missing.");
            }
            for (String field : new String[]{"name", "password", "phone", "address", "latitude", "longitude"}) {
                if (request.field(field).trim().isEmpty()) {
                    return State.reply("0", "The field " + field + " is missing.");
                }
            }
            if (!request.field("jk").equals("L") && !request.field("jk").equals("P")) {
                return State.reply("0", "Unknown gender.");
            }
            if (named(state.driverTypes, request.field("tipe")) == null) {
                return State.reply("0", "Unknown driver type.");
            }
            if (named(state.branches, request.field("id_cabang")) == null) {
                return State.reply("0", "Unknown branch.");
            }
            if (!request.field("latitude").matches("-?\\d+") || !request.field("longitude").matches("-?\\d+")) {
                return State.reply("0", "The location is not valid.");
            }
            State.Driver existing = byEmail(state, email);
            if (existing != null) {
                return State.reply("8", "Hello admin, " + email + " is already registered as a driver ("
                        + existing.name + "). Please help me with my account.");
            }
            State.Driver driver = new State.Driver();
            driver.id = state.newId();
            driver.email = email;
            driver.password = request.field("password");
            driver.name = request.field("name").trim();
            driver.tipe = request.field("tipe");
            driver.qrCode = "QR" + driver.id;
            driver.token = "";
            driver.phone = request.field("phone");
            driver.address = request.field("address").trim();
            driver.gender = request.field("jk");
            driver.branch = request.field("id_cabang");
            driver.latitude = request.field("latitude");
            driver.longitude = request.field("longitude");
            driver.googleToken = request.field("fid_token");
            driver.lang = request.field("lang");
            driver.photo = photo;
            driver.pending = true;
            state.drivers.add(driver);
            return State.reply("1", "Thank you for registering, " + driver.name
                    + ". The admin will check your data; you can sign in once it is approved.");
        });
    }

    /** The reply of a successful sign-in: a new session token, or 8 while the account awaits approval. */
    private static Object signedIn(State.Driver driver, Request request) throws Exception {
        if (driver.pending) {
            return State.reply("8", "Hello admin, my driver registration (" + driver.email
                    + ") is still waiting for approval. Please check it.");
        }
        driver.token = UUID.randomUUID().toString();
        driver.gcm = request.field("gcm");
        driver.lang = request.field("lang");
        return BackendServer.json("res_code", "1", "res_message", "Welcome, " + driver.name,
                "id_driver", driver.id, "tipe", driver.tipe, "token", driver.token,
                "name", driver.name, "qr_code", driver.qrCode);
    }

    private static State.Driver byEmail(State state, String email) {
        for (State.Driver d : state.drivers) {
            if (!d.deleted && d.email.equalsIgnoreCase(email)) {
                return d;
            }
        }
        return null;
    }

    private static State.Named named(List<State.Named> list, String id) {
        for (State.Named n : list) {
            if (n.id.equals(id)) {
                return n;
            }
        }
        return null;
    }

    private static JSONObject list(String key, String idKey, List<State.Named> items) throws Exception {
        JSONArray array = new JSONArray();
        for (State.Named n : items) {
            array.put(BackendServer.json(idKey, n.id, "name", n.name));
        }
        return BackendServer.json("res_code", "1", key, array);
    }

    /** The e-mail claim of an ID token (a JWT; here unsigned, as the sign-in stand-ins issue them). */
    static String tokenEmail(String token) {
        try {
            String[] parts = token.split("\\.");
            JSONObject claims = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
            String email = claims.optString("email", "");
            return email.isEmpty() ? null : email;
        } catch (Exception e) {
            return null;
        }
    }
}
