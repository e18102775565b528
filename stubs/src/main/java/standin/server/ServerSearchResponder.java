// Part of the stand-in server (see StandInServer): answers the login dialog's server search.
package standin.server;

import com.peldatec.client.common.UDPServerFinder;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;

/**
 * Listens for the client's server-search datagram (UDPServerFinder) on 127.0.0.1 at the server's
 * port, and answers each with the server's name.
 */
final class ServerSearchResponder implements Closeable {

    private static final Logger log = Logger.getLogger(ServerSearchResponder.class.getName());

    private final String serverName;
    private DatagramSocket socket;

    ServerSearchResponder(String serverName) {
        this.serverName = serverName;
    }

    void start(int port) throws IOException {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread t = new Thread(this::answer, "StandInServer-search");
        t.setDaemon(true);
        t.start();
    }

    private void answer() {
        byte[] buffer = new byte[256];
        byte[] name = serverName.getBytes(StandardCharsets.UTF_8);
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                String request = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).trim();
                if (UDPServerFinder.SEARCH_REQUEST.equals(request)) {
                    socket.send(new DatagramPacket(name, name.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    log.warning("Server search answer failed: " + e.getMessage());
                }
            }
        }
    }

    public void close() {
        if (socket != null) {
            socket.close();
        }
    }
}
