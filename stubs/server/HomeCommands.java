// Part of the backend replacement (see BackendServer): the home screen's profile and duty status, the
// device's push token and the orders the driver has taken and not finished.
package server;

import org.json.JSONArray;

final class HomeCommands {
    private HomeCommands() {
    }

    static void register(BackendServer server) {
        State state = server.state;
        // Profile and duty status.
        server.registerSignedIn("fbnxh764hdierf", (request, driver) -> {
            return State.reply("1", "OK").put("status", driver.status).put("tipe", driver.tipe)
                    .put("name", driver.name).put("qr_code", driver.qrCode);
        });
        // Sets the duty status: "1" on duty, "0" off duty.
        server.registerSignedIn("jkdlnf44rjheuf", (request, driver) -> {
            String status = request.field("status_driver");
            if (!status.equals("0") && !status.equals("1")) {
                return State.reply("0", "Unknown duty status");
            }
            driver.status = status;
            return State.reply("1", status.equals("1") ? "You are on duty" : "You are off duty");
        });
        // Registers the device's push token.
        server.registerSignedIn("abhdf674iefut9gi", (request, driver) -> {
            if (request.field("gcm").isEmpty()) {
                return State.reply("0", "No push token");
            }
            driver.gcm = request.field("gcm");
            driver.lang = request.field("lang");
            return State.reply("1", "Push token saved");
        });
        // The orders this driver has taken and not finished (taken or picked up).
        server.registerSignedIn("snvbhf93kjfert", (request, driver) -> {
            JSONArray list = new JSONArray();
            for (State.Order order : state.orders) {
                if ((order.status == 1 || order.status == 2) && order.driverId.equals(driver.id)) {
                    list.put(BackendServer.json("id_transaction", order.id, "tanggal", order.tanggal,
                            "to_address", order.toAddress, "price", String.valueOf(order.price),
                            "detail", order.detail, "status_langganan", order.subscription));
                }
            }
            return State.reply("1", "OK").put("data_order_on_process", list);
        });
    }
}
