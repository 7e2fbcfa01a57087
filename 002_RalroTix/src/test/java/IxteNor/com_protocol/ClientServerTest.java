/*
 * Checks the monitor's Client against this module's Server and against hand-made sockets on one
 * fixed port. One test connects real endpoints and expects the client to notice exitServer.
 * Another keeps sending a stray datagram until the server's connect thread returns, then binds the
 * TCP and UDP port to show both were released. Two tests answer the client's UDP discovery by
 * echoing its packet. They then either reset the accepted TCP connection or leave nothing
 * listening, and expect the client to report the server closed.
 */
package IxteNor.com_protocol;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import RalroTix.FxRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

/**
 * The monitor's Client and this module's Server on loopback (DISCOVERY_ADDRESS is set by the build
 * for the tests), and the Client against a server that answers discovery and then fails.
 */
class ClientServerTest {

    /**
     * Serves both as the UDP discovery port and the TCP port.
     */
    private static final int PORT = 55555;

    /**
     * Polls every 100 ms and throws AssertionError after 15 s, so a hang fails the test instead of
     * blocking it.
     */
    private static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 15 s");
            }
            FxRunner.sleep(100);
        }
    }

    @Test
    void exitServerTellsTheConnectedClient() throws Exception {
        Server server = new Server();
        // connectToClient waits for a client, so it gets its own thread; join caps that wait at 15
        // s before exitServer.
        Thread connecting = new Thread(server::connectToClient);
        connecting.start();
        Client client = new Client();
        client.start();
        try {
            connecting.join(15000);
            server.exitServer();
            waitUntil(client::isServerClosed);
        } finally {
            client.closeClient();
            server.closeServer();
        }
    }

    @Test
    void anIgnoredDatagramFreesBothPorts() throws Exception {
        Thread connecting = new Thread(new Server()::connectToClient);
        connecting.start();
        try (DatagramSocket sender = new DatagramSocket()) {
            byte[] text = "HELLO".getBytes();
            // The datagram is resent on each poll because the server may not be listening yet; the
            // loop ends once connectToClient has returned.
            waitUntil(() -> {
                try {
                    sender.send(new DatagramPacket(text, text.length, java.net.InetAddress.getLoopbackAddress(), PORT));
                } catch (java.io.IOException e) {
                    throw new AssertionError(e);
                }
                return !connecting.isAlive();
            });
        }
        // These binds succeed only if the server closed both sockets; otherwise they throw and
        // fail the test.
        new ServerSocket(PORT).close();
        new DatagramSocket(PORT).close();
    }

    /** Answers the client's discovery from PORT, so the client then connects to PORT over TCP. */
    private static void answerDiscovery() throws Exception {
        try (DatagramSocket discovery = new DatagramSocket(PORT)) {
            DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
            // The timeout makes receive throw after 15 s instead of waiting forever; the packet is
            // then echoed back to its sender.
            discovery.setSoTimeout(15000);
            discovery.receive(packet);
            discovery.send(new DatagramPacket(packet.getData(), packet.getLength(), packet.getSocketAddress()));
        }
    }

    @Test
    void aConnectionTheServerResetsEndsTheWait() throws Exception {
        Client client = new Client();
        try (ServerSocket listener = new ServerSocket(PORT)) {
            client.start();
            answerDiscovery();
            Socket accepted = listener.accept();
            // Linger on with 0 s makes close send a TCP reset instead of a normal close.
            accepted.setSoLinger(true, 0);
            accepted.close();
            waitUntil(client::isServerClosed);
            // After the reset waitForData returns null instead of blocking.
            assertNull(client.waitForData());
        } finally {
            client.closeClient();
        }
    }

    @Test
    void aConnectionThatFailsEndsTheWait() throws Exception {
        Client client = new Client();
        try {
            client.start();
            answerDiscovery();
            // With no TCP listener on PORT the connection attempt fails; the client marks the
            // server closed but stays open itself until closeClient.
            waitUntil(client::isServerClosed);
            assertFalse(client.isClientClosed());
        } finally {
            client.closeClient();
        }
    }
}
