// Replacement for the school's server: its socket.io server (netty-socketio) emitting the running vehicles' positions.
package schoolserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Every TICK_MS, each running vehicle's position along its route goes to every connected client as
 * the event named by the vehicle's node_key, its data the JSON text {vehicle_id: {lat, lng, ...}}.
 */
final class LivePositions {

    private final SocketIOServer server;
    private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "live-positions");
        t.setDaemon(true);
        return t;
    });
    /** "http://127.0.0.1:PORT/", what the home status gives as socket_url. */
    final String url;

    LivePositions() throws IOException {
        int port;
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = free.getLocalPort();
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        server = new SocketIOServer(config);
        server.start();
        url = "http://127.0.0.1:" + port + "/";
        ticker.scheduleAtFixedRate(this::emit, TransportHandlers.TICK_MS, TransportHandlers.TICK_MS, TimeUnit.MILLISECONDS);
    }

    private void emit() {
        Map<String, String> events = new LinkedHashMap<>();
        synchronized (SchoolServer.class) {
            Store store = SchoolServer.store();
            if (store == null) {
                return;
            }
            for (JsonObject vehicle : store.all("vehicles", "route_sta", "Y")) {
                events.put(Store.str(vehicle, "node_key"), TransportHandlers.socketPayload(vehicle).toString());
            }
        }
        events.forEach((event, data) -> server.getBroadcastOperations().sendEvent(event, data));
    }

    void stop() {
        ticker.shutdownNow();
        server.stop();
    }
}
