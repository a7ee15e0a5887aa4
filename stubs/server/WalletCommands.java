// Part of the backend replacement (see BackendServer): the driver balance and its mutations, the
// top-up, the wallet (saldopay) balance and statement, and the withdraw.
package server;

import org.json.JSONArray;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class WalletCommands {
    /** The banks of the app's withdraw picker, by tipe_bank. */
    static final String[] BANKS = {"BCA", "BNI", "BRI", "Mandiri"};
    static final long MIN_AMOUNT = 10000;
    /** Top-ups above this are paid by bank transfer and confirmed by the admin (res_code 8). */
    static final long ONLINE_TOP_UP_LIMIT = 100000;
    /** Withdraws above this are sent by the admin on the driver's message (res_code 8). */
    static final long AUTO_WITHDRAW_LIMIT = 250000;

    private WalletCommands() {
    }

    static void register(BackendServer server) {
        State state = server.state;
        // Driver balance.
        server.registerSignedIn("zdhdr5674jeuytiwe", (request, driver) -> {
            return State.reply("1", "OK").put("sisa_saldo", String.valueOf(driver.balance));
        });
        // Driver balance mutations; the app sorts them by jsort.
        server.registerSignedIn("zfsbgf64udyisd8rx", (request, driver) -> {
            JSONArray list = new JSONArray();
            for (State.Mutation m : mutations(state, driver, false)) {
                // jsort is zero-padded: the app orders the rows by it as text.
                list.put(BackendServer.json("id_mutasi", m.id, "tipe", m.tipe, "tanggal", m.tanggal,
                        "jumlah", String.valueOf(m.amount), "keterangan", m.note, "jsort", String.format(Locale.US, "%010d", m.sort)));
            }
            return State.reply("1", "OK").put("data_mutasi", list);
        });
        // A driver balance top-up: recorded and answered with the URL where it is paid.
        server.registerSignedIn("top_up", (request, driver) -> {
            long amount = amount(request.field("nominal"));
            if (amount < MIN_AMOUNT) {
                return State.reply("0", "The top-up amount must be at least Rp 10.000.");
            }
            if (amount > ONLINE_TOP_UP_LIMIT) {
                return State.reply("8", "Top-ups above Rp 100.000 are made by bank transfer.");
            }
            State.TopUp topUp = new State.TopUp();
            topUp.id = state.newId();
            topUp.driverId = driver.id;
            topUp.amount = amount;
            topUp.url = "http://localhost:" + BackendServer.PORT + BackendServer.PATH + "?cmd=top_up_pay&id=" + topUp.id;
            state.topUps.add(topUp);
            return State.reply("1", topUp.url);
        });
        // The payment page of a top-up: paying it once adds the amount to the driver balance.
        server.register("top_up_pay", request -> {
            for (State.TopUp topUp : state.topUps) {
                if (topUp.id.equals(request.query("id")) && !topUp.paid) {
                    topUp.paid = true;
                    State.Driver driver = driver(state, topUp.driverId);
                    driver.balance += topUp.amount;
                    add(state, driver, false, "2", topUp.amount, "TU" + topUp.id);
                    return State.reply("1", "Top-up paid.");
                }
            }
            return State.reply("0", "No unpaid top-up with this id.");
        });
        // Wallet balance.
        server.registerSignedIn("zadfe446hdjruieo", (request, driver) -> {
            return State.reply("1", "OK").put("saldo_aktif", String.valueOf(driver.wallet));
        });
        // Wallet statement, newest first.
        server.registerSignedIn("zbngf564jfkdorld", (request, driver) -> {
            List<State.Mutation> own = mutations(state, driver, true);
            own.sort((a, b) -> Long.compare(b.sort, a.sort));
            JSONArray list = new JSONArray();
            for (State.Mutation m : own) {
                list.put(BackendServer.json("id_mutasi", m.id, "tipe", m.tipe, "tanggal", m.tanggal,
                        "jumlah", String.valueOf(m.amount), "keterangan", m.note));
            }
            return State.reply("1", "OK").put("data_mutasi", list);
        });
        // Withdraw from the wallet to a bank account: norek is the account number, password the
        // driver's own password.
        server.registerSignedIn("zjkfyr64uueju74uw", (request, driver) -> {
            long amount = amount(request.field("nominal"));
            int bank = (int) amount(request.field("tipe_bank"));
            String account = request.field("norek").trim();
            if (bank < 0 || bank >= BANKS.length || account.isEmpty()) {
                return State.reply("0", "Choose a bank and fill in the account number.");
            }
            if (!driver.password.equals(request.field("password"))) {
                return State.reply("0", "The password is wrong.");
            }
            if (amount < MIN_AMOUNT) {
                return State.reply("0", "The amount must be at least Rp 10.000.");
            }
            if (amount > driver.wallet) {
                return State.reply("0", "The amount is more than your balance.");
            }
            if (amount > AUTO_WITHDRAW_LIMIT) {
                return State.reply("8", "Hello admin, I would like to withdraw Rp " + rupiah(amount) + " for partner ID "
                        + driver.id + " to " + BANKS[bank] + " account " + account + ". Thanks.");
            }
            driver.wallet -= amount;
            add(state, driver, true, "3", amount, "Withdraw to " + BANKS[bank] + " " + account);
            return State.reply("1", "Rp " + rupiah(amount) + " is on its way to your " + BANKS[bank] + " account.");
        });
    }

    /** The driver's mutations of the wallet or of the driver balance, in the order they were kept. */
    static List<State.Mutation> mutations(State state, State.Driver driver, boolean wallet) {
        List<State.Mutation> own = new ArrayList<>();
        for (State.Mutation m : state.mutations) {
            if (m.driverId.equals(driver.id) && m.wallet == wallet) {
                own.add(m);
            }
        }
        return own;
    }

    /** Keeps a new mutation, sorted after the driver's others of the same kind. */
    static void add(State state, State.Driver driver, boolean wallet, String tipe, long amount, String note) {
        long sort = 0;
        for (State.Mutation m : mutations(state, driver, wallet)) {
            sort = Math.max(sort, m.sort);
        }
        State.Mutation m = new State.Mutation();
        m.id = state.newId();
        m.driverId = driver.id;
        m.wallet = wallet;
        m.tipe = tipe;
        m.tanggal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        m.amount = amount;
        m.note = note;
        m.sort = sort + 1;
        state.mutations.add(m);
    }

    static State.Driver driver(State state, String id) {
        for (State.Driver d : state.drivers) {
            if (d.id.equals(id)) {
                return d;
            }
        }
        return null;
    }

    /** A whole number of rupiah, or -1 when the text is not one. */
    static long amount(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String rupiah(long amount) {
        return String.format(Locale.US, "%,d", amount).replace(',', '.');
    }
}
