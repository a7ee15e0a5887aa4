// Part of the backend replacement (see BackendServer): the version check and the crash report.
package server;

import java.net.URLDecoder;

final class CommonCommands {
    private CommonCommands() {
    }

    static void register(BackendServer server) {
        State state = server.state;
        // The app compares res_message with its own version number.
        server.register("zfght547wye64iwod", request -> State.reply("1", state.version));
        // The report arrives URL-encoded; it is kept decoded.
        server.register("error_report", request -> {
            if (request.field("error").isEmpty()) {
                return State.reply("0", "Empty report");
            }
            state.errorReports.add(URLDecoder.decode(request.field("error"), "UTF-8"));
            return State.reply("1", "Report received");
        });
    }
}
