// Part of the backend replacement (see BackendServer): the order offer, taking an order and
// cancelling a priority order (pop-up and order offer screen).
package server;

final class OfferCommands {
    private OfferCommands() {
    }

    static void register(BackendServer server) {
        State state = server.state;
        // The offer: open orders, and the driver's own taken or picked-up one (History's ongoing rows);
        // any other answers 0 with status, which closes the screen.
        server.registerSignedIn("kdfe43ujefrofd", (request, driver) -> {
            State.Order order = state.order(request.field("id_transaction"));
            if (order == null) {
                return State.reply("0", "Order not found.").put("status", "");
            }
            if (order.status != 0 && !((order.status == 1 || order.status == 2) && order.driverId.equals(driver.id))) {
                return State.reply("0", "This order is no longer available.").put("status", String.valueOf(order.status));
            }
            return State.reply("1", "OK")
                    .put("name_user", order.userName)
                    .put("to_address", order.toAddress)
                    .put("price", String.valueOf(order.price))
                    .put("detail", order.detail)
                    .put("note", order.note)
                    .put("status_langganan", order.subscription)
                    .put("nilai_promo", String.valueOf(order.promo))
                    .put("id_transaction", order.id);
        });
        // Taking an open order: one active order per driver, and one driver per order.
        server.registerSignedIn("lnvbg43jdy7rfi", (request, driver) -> {
            State.Order order = state.order(request.field("id_transaction"));
            if (order == null) {
                return State.reply("0", "Order not found.").put("status", "");
            }
            State.Order active = activeOrder(state, driver);
            if (active != null) {
                return State.reply("0", "Finish your active order first.").put("active_transaction", active.id);
            }
            if (order.status != 0) {
                return State.reply("0", "This order has already been taken.").put("status", String.valueOf(order.status));
            }
            order.status = 1;
            order.driverId = driver.id;
            return State.reply("1", "Order taken.");
        });
        // Cancelling: an open priority order, or the one this driver has taken and not picked up.
        server.registerSignedIn("mnvbhft74uefyu", (request, driver) -> {
            State.Order order = state.order(request.field("id_transaction"));
            if (order == null) {
                return State.reply("0", "Order not found.");
            }
            boolean openPriority = order.status == 0 && "1".equals(order.subscription);
            boolean ownTaken = order.status == 1 && order.driverId.equals(driver.id);
            if (!openPriority && !ownTaken) {
                return State.reply("0", "This order can't be cancelled.");
            }
            order.status = 8;
            order.driverId = driver.id;
            return State.reply("1", "Order cancelled.");
        });
    }

    /** The order the driver has taken and not finished (taken or picked up), or null. */
    static State.Order activeOrder(State state, State.Driver driver) {
        for (State.Order o : state.orders) {
            if ((o.status == 1 || o.status == 2) && o.driverId.equals(driver.id)) {
                return o;
            }
        }
        return null;
    }
}
