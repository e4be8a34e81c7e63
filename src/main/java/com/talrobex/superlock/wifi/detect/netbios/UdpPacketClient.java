package com.talrobex.superlock.wifi.detect.netbios;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * UDP 协议交互
 */
public abstract class UdpPacketClient {
    /**
     * The timeout applies only to receive(). After 500 ms without a packet it throws
     * SocketTimeoutException, which is an IOException.
     */
    public static final int TIMEOUT_MS = 500;

    /**
     * Value for the instance {@link DatagramSocket}.
     */
    private DatagramSocket socket;

    /**
     * Buffer for sending a packet.
     */
    private byte[] sendBuffer;

    /**
     * Buffer for receiving a packet.
     */
    private byte[] receiveBuffer;


    /**
     * Creates a new instance of {@link UdpPacketClient}.
     *
     * @throws SocketException if socket is invalid.
     */
    UdpPacketClient() throws SocketException {
        // There is one 1024-byte receive buffer per client, so each receive() overwrites the data
        // of the packet returned before it. Longer datagrams are truncated.
        this.receiveBuffer = new byte[1024];
        // The socket binds to an ephemeral local port. The constructor is package-private, so only
        // subclasses in this package can create one.
        socket = new DatagramSocket();
        socket.setSoTimeout(TIMEOUT_MS);
    }

    /**
     * Cleans up the session resources.
     * Sub-class should always close session in a finally block.
     */
    protected void close() {
        DatagramSocket socket = this.socket;
        if (socket != null) {
            socket.close();
        }
    }

    /**
     * Builds the data to send.
     * <p/>
     * Must be implemented by sub-class.
     */
    public abstract byte[] buildRequest();

    /**
     * Gets the host to send the packet to.
     * <p/>
     * Must be implemented by sub-class.
     */
    public abstract String getHost();

    /**
     * Gets the port to send the packet to.
     * <p/>
     * Must be implemented by sub-class.
     */
    public abstract int getPort();

    protected DatagramPacket receive() throws IOException {
        DatagramPacket packet = new DatagramPacket(receiveBuffer, receiveBuffer.length);
        socket.receive(packet);
        return packet;
    }

    protected void send() throws IOException {
        // The request is rebuilt on every send, so host and port changes between sends take
        // effect. For a numeric IP, getByName parses it without a DNS lookup.
        sendBuffer = buildRequest();
        DatagramPacket packet =
                new DatagramPacket(sendBuffer, sendBuffer.length, InetAddress.getByName(getHost()), getPort());
        socket.send(packet);
    }
}
