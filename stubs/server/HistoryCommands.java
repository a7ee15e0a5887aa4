// Part of the backend replacement (see BackendServer): the commands of one area of the app.
package server;

final class HistoryCommands {
    private HistoryCommands() {
    }

    static void register(BackendServer server) {
    }
}
