// Part of the backend replacement (see BackendServer): the commands of one area of the app.
package server;

final class AccessCommands {
    private AccessCommands() {
    }

    static void register(BackendServer server) {
    }
}
