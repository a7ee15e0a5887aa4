// Part of the backend replacement (see BackendServer): the account menu's profile, balances, status
// and account deletion.
package server;

final class AccountCommands {
    private AccountCommands() {
    }

    static void register(BackendServer server) {
        State state = server.state;
        server.registerSignedIn("account_profile", (request, d) -> {
            String typeName = "";
            for (State.Named type : state.driverTypes) {
                if (type.id.equals(d.tipe)) {
                    typeName = type.name;
                }
            }
            return BackendServer.json("res_code", "1", "res_message", "OK", "tipe", d.tipe,
                    "tipe_detail_name", typeName, "name", d.name, "qr_code", d.qrCode);
        });
        server.registerSignedIn("account_balance", (request, d) -> {
            return BackendServer.json("res_code", "1", "sisa_saldo_driver", String.valueOf(d.balance),
                    "sisa_saldo_wallet", String.valueOf(d.wallet), "poin_driver", String.valueOf(d.points));
        });
        // The duty status as a message in the driver's language ("2" English, else Indonesian).
        server.registerSignedIn("account_status", (request, d) -> {
            boolean english = request.field("lang").equals("2");
            boolean onDuty = d.status.equals("1");
            return State.reply("1", english ? (onDuty ? "You are on duty." : "You are off duty.")
                    : (onDuty ? "Anda sedang aktif." : "Anda sedang tidak aktif."));
        });
        // The account stays on record but is closed: auth and sign-in refuse it from now on.
        server.registerSignedIn("account_delete", (request, d) -> {
            d.deleted = true;
            d.status = "0";
            return State.reply("1", request.field("lang").equals("2") ? "Your account has been deleted."
                    : "Akun Anda sudah dihapus.");
        });
    }
}
