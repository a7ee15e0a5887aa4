// Part of the backend replacement (see BackendServer): the order in progress (load, pick-up, finish,
// chat sent, cancelling with a reason), for the driver who took the order.
package server;

import org.json.JSONObject;

final class ProgressCommands {
    /** The service fee a finished order takes from the driver's balance (the fare less the promo goes to the wallet). */
    static final long FEE = 2000;

    private ProgressCommands() {
    }

    static void register(BackendServer server) {
        State state = server.state;
        server.registerSignedIn("order_load", onActiveOrder(state, true, (driver, order) -> {
            return BackendServer.json("res_code", "1", "res_message", "OK", "status", String.valueOf(order.status),
                    "name_user", order.userName, "phone_user", order.userPhone, "to_address", order.toAddress,
                    "to_latitude", order.toLatitude, "to_longitude", order.toLongitude,
                    "price", String.valueOf(order.price), "detail", order.detail, "note", order.note,
                    "reff_id", order.reffId, "nilai_promo", String.valueOf(order.promo));
        }));
        server.registerSignedIn("order_pickup", onActiveOrder(state, false, (driver, order) -> {
            if (order.status != 1) {
                return State.reply("0", "The customer is already picked up.");
            }
            order.status = 2;
            return State.reply("1", "The customer is picked up.");
        }));
        server.registerSignedIn("order_finish", onActiveOrder(state, false, (driver, order) -> {
            if (order.status != 2) {
                return State.reply("0", "Pick the customer up first.");
            }
            order.status = 7;
            driver.balance -= FEE;
            WalletCommands.add(state, driver, false, "1", FEE, "Potongan order " + order.id);
            long income = order.price - order.promo;
            driver.wallet += income;
            WalletCommands.add(state, driver, true, "1", income, "Pendapatan order " + order.id);
            return State.reply("1", "The order is finished.");
        }));
        server.registerSignedIn("order_chat_sent", onActiveOrder(state, false, (driver, order) -> {
            order.chatSent++;
            return State.reply("1", "The customer is told of the message.");
        }));
        server.registerSignedIn("order_cancel_reason", (request, driver) -> {
            if (request.field("reason").trim().isEmpty()) {
                return State.reply("0", "Choose a reason.");
            }
            State.Order order = state.order(request.field("id_transaction"));
            JSONObject refused = notActive(order, driver, false);
            if (refused != null) {
                return refused;
            }
            order.status = 8;
            order.cancelReason = request.field("reason");
            return State.reply("1", "The order is cancelled: " + order.cancelReason);
        });
    }

    /** What a command does with the driver's order once the session and the order are checked. */
    private interface Step {
        Object apply(State.Driver driver, State.Order order) throws Exception;
    }

    /** A command that first checks that the order is this driver's active one. */
    private static BackendServer.SignedIn onActiveOrder(State state, boolean finishedLoads, Step step) {
        return (request, driver) -> {
            State.Order order = state.order(request.field("id_transaction"));
            JSONObject refused = notActive(order, driver, finishedLoads);
            return refused != null ? refused : step.apply(driver, order);
        };
    }

    /**
     * The refusal for an order that is not this driver's active one (taken or picked up), or null.
     * It carries "status", which sends the app back to Home; a finished order may still be loaded
     * when finishedLoads is set (the app then goes Home itself).
     */
    private static JSONObject notActive(State.Order order, State.Driver driver, boolean finishedLoads) throws Exception {
        if (order == null || !order.driverId.equals(driver.id)) {
            return State.reply("0", "This order is not yours.").put("status", order == null ? "0" : String.valueOf(order.status));
        }
        if (order.status == 8) {
            return State.reply("0", "The order was cancelled.").put("status", "8").put("reff_id", order.reffId);
        }
        if (order.status == 7 && !finishedLoads) {
            return State.reply("0", "The order is already finished.").put("status", "7").put("reff_id", order.reffId);
        }
        return null;
    }
}
