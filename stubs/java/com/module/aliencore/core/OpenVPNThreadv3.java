package com.module.aliencore.core;

import com.module.aliencore.VpnProfile;
import com.module.aliencore.wrappercore.VPN;
import com.module.aliencore.wrappercore.VpnStateManager;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Arrays;

/**
 * Stand-in for the VPN core module's connection thread (not served here); only the members this project calls.
 * It tries the profile's connections in order, each within its timeout in seconds, by sending a session id and
 * reading it back (TCP stream or UDP datagram). The first server that answers carries the session: every
 * second a keepalive is sent and its echo read, and the bytes exchanged are reported. No tunnel device is made.
 */
public class OpenVPNThreadv3 implements Runnable {
    private static final int DEFAULT_PORT_TIMEOUT = 15;
    private static final long KEEPALIVE_INTERVAL_MS = 1000;
    private static final int SESSION_ID_SIZE = 8;

    /** Timeout in seconds of a connection whose mConnectTimeout is 0. */
    public static int connectPortTimeOut = DEFAULT_PORT_TIMEOUT;
    /** Time in seconds all connections of one attempt may take together; 0 for no limit. */
    public static int connectTimeOut;

    private final OpenVPNService mService;
    private final VpnProfile mProfile;
    private boolean mStopped;
    private Link mLink;
    private long mBytesIn;
    private long mBytesOut;

    OpenVPNThreadv3(OpenVPNService service, VpnProfile profile) {
        mService = service;
        mProfile = profile;
    }

    @Override
    public void run() {
        Link link = connect();
        if (link == null) {
            report("CONNECTION_TIMEOUT", "No server answered", ConnectionStatus.LEVEL_NOTCONNECTED);
            return;
        }
        if (!reportConnected()) {
            return;
        }
        try {
            long sequence = 0;
            long lastIn = 0;
            long lastOut = 0;
            while (!isStopped()) {
                Thread.sleep(KEEPALIVE_INTERVAL_MS);
                exchange(link, ByteBuffer.allocate(8).putLong(++sequence).array());
                reportBytes(mBytesIn, mBytesOut, mBytesIn - lastIn, mBytesOut - lastOut);
                lastIn = mBytesIn;
                lastOut = mBytesOut;
            }
        } catch (InterruptedException e) {
            // stopped
        } catch (IOException e) {
            report("TRANSPORT_ERROR", e.getMessage(), ConnectionStatus.LEVEL_NOTCONNECTED);
        } finally {
            closeQuietly(link);
        }
    }

    /** Ends the attempt or session; nothing is reported by this thread afterwards. */
    synchronized void stop() {
        mStopped = true;
        closeQuietly(mLink);
    }

    private synchronized boolean isStopped() {
        return mStopped;
    }

    private Link connect() {
        long start = System.currentTimeMillis();
        long deadline = connectTimeOut > 0 ? start + connectTimeOut * 1000L : Long.MAX_VALUE;
        for (Connection connection : mProfile.mConnections) {
            long left = deadline - System.currentTimeMillis();
            if (isStopped() || left <= 0) {
                return null;
            }
            int timeoutMs = (int) Math.min(portTimeoutSeconds(connection) * 1000L, left);
            report("WAIT", connection.mServerName + ":" + connection.mServerPort,
                    ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
            long attemptStart = System.currentTimeMillis();
            Link link = null;
            try {
                InetSocketAddress address = new InetSocketAddress(connection.mServerName,
                        Integer.parseInt(connection.mServerPort.trim()));
                if (address.isUnresolved()) {
                    throw new IOException("Unknown host " + connection.mServerName);
                }
                link = connection.mUseUdp ? new UdpLink() : new TcpLink();
                if (!track(link)) {
                    closeQuietly(link);
                    return null;
                }
                link.open(address, timeoutMs);
                byte[] sessionId = new byte[SESSION_ID_SIZE];
                new SecureRandom().nextBytes(sessionId);
                exchange(link, sessionId);
                addServerInfo(connection, System.currentTimeMillis() - attemptStart, true);
                return link;
            } catch (IOException | NumberFormatException e) {
                closeQuietly(link);
                if (!isStopped()) {
                    addServerInfo(connection, System.currentTimeMillis() - attemptStart, false);
                }
            }
        }
        return null;
    }

    private static int portTimeoutSeconds(Connection connection) {
        if (connection.mConnectTimeout > 0) {
            return connection.mConnectTimeout;
        }
        return connectPortTimeOut > 0 ? connectPortTimeOut : DEFAULT_PORT_TIMEOUT;
    }

    private synchronized boolean track(Link link) {
        if (mStopped) {
            return false;
        }
        mLink = link;
        return true;
    }

    private void exchange(Link link, byte[] data) throws IOException {
        byte[] answer = link.exchange(data);
        mBytesOut += data.length;
        mBytesIn += answer.length;
        if (!Arrays.equals(data, answer)) {
            throw new IOException("Server answered with other bytes");
        }
    }

    private static void addServerInfo(Connection connection, long elapsedMs, boolean success) {
        VpnStateManager.INSTANCE.getServerInfoList().add(new VPN.ConnectionInfo(connection.mServerName,
                connection.mServerPort, connection.mUseUdp ? 1 : 0, elapsedMs, success ? 1 : 0));
    }

    private synchronized void report(String state, String message, ConnectionStatus level) {
        if (!mStopped) {
            VpnStatus.updateStateString(state, message, level);
        }
    }

    private synchronized boolean reportConnected() {
        if (mStopped) {
            return false;
        }
        ProfileManager.setConnectedVpnProfile(mService, mProfile);
        VpnStatus.updateStateString("CONNECTED", mProfile.mName, ConnectionStatus.LEVEL_CONNECTED);
        VpnStatus.setConnectedVPN(mProfile.getUUIDString());
        return true;
    }

    private synchronized void reportBytes(long in, long out, long diffIn, long diffOut) {
        if (!mStopped) {
            VpnStatus.updateByteCount(in, out, diffIn, diffOut);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /** One path to a server; exchange sends bytes and returns the server's answer. */
    private interface Link extends Closeable {
        void open(InetSocketAddress address, int timeoutMs) throws IOException;

        byte[] exchange(byte[] data) throws IOException;
    }

    private static final class TcpLink implements Link {
        private final Socket socket = new Socket();

        @Override
        public void open(InetSocketAddress address, int timeoutMs) throws IOException {
            socket.connect(address, timeoutMs);
            socket.setSoTimeout(timeoutMs);
        }

        @Override
        public byte[] exchange(byte[] data) throws IOException {
            socket.getOutputStream().write(data);
            socket.getOutputStream().flush();
            byte[] answer = new byte[data.length];
            new DataInputStream(socket.getInputStream()).readFully(answer);
            return answer;
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }

    private static final class UdpLink implements Link {
        private final DatagramSocket socket;

        UdpLink() throws IOException {
            socket = new DatagramSocket();
        }

        @Override
        public void open(InetSocketAddress address, int timeoutMs) throws IOException {
            socket.connect(address);
            socket.setSoTimeout(timeoutMs);
        }

        @Override
        public byte[] exchange(byte[] data) throws IOException {
            socket.send(new DatagramPacket(data, data.length));
            byte[] buffer = new byte[1500];
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            socket.receive(packet);
            return Arrays.copyOf(buffer, packet.getLength());
        }

        @Override
        public void close() {
            socket.close();
        }
    }
}
