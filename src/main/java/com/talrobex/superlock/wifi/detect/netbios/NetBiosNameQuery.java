package com.talrobex.superlock.wifi.detect.netbios;

import java.io.IOException;

public class NetBiosNameQuery extends UdpPacketClient {

    public static final int NETBIOS_PORT = 137;

    private String host;
    private int port;

    public NetBiosNameQuery() throws IOException {
    }

    public NetBiosNameQuery(String host) throws IOException {
        this();
        this.host = host;
        this.port = NETBIOS_PORT;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    @Override
    public String getHost() {
        return this.host;
    }

    @Override
    public int getPort() {
        return this.port;
    }


    /**
     * NETBIOS_NS_GET_CHASTAT:
     * 0000: 0x00 0x00 transaction id
     * 0002: 0x00 0x10 NetBios flags: no recursion
     * 0004: 0x00 0x01 question count
     * 0006: 0x00 0x00 ans count
     * 0008: 0x00 0x00 NS count
     * 0010: 0x00 0x00 AR count
     * 0012: 0x20: name length
     * 0013: 0x43 0x4b 0x41 ....... 0x43 0x4b, then 30 times 0x41, ASCII 'CKAAAA...'
     * 0045: 0x00  0x00
     * 0047: 0x21  0x00
     * 0049: 0x01
     */
    @Override
    public byte[] buildRequest() {

        byte[] buf = new byte[50];
        // The offset starts at -1 because every write pre-increments, so the first byte lands at
        // index 0.
        int offset = -1;
        buf[++offset] = 0x00;   // transaction id: 0
        buf[++offset] = 0x00;
        buf[++offset] = 0x00;   // NetBios flags: no recursion
        buf[++offset] = 0x10;
        buf[++offset] = 0x00;   // question count
        buf[++offset] = 0x01;
        buf[++offset] = 0x00;   // ans count
        buf[++offset] = 0x00;
        buf[++offset] = 0x00;   // NS count
        buf[++offset] = 0x00;
        buf[++offset] = 0x00;   // AR count
        buf[++offset] = 0x00;
        // Indices 0 to 12 hold 13 bytes. 2 + 30 name bytes fill 13 to 44, and the five writes
        // after the loop fill 45 to 49, exactly the 50-byte buffer.
        buf[++offset] = 0x20;   // name length

        buf[++offset] = 0x43;
        buf[++offset] = 0x4b;

        // Change this count together with the length byte above and the buffer size, or the writes
        // overrun or leave trailing zeros.
        for (int i = 0; i < 30; i++) {
            buf[++offset] = 0x41;
        }

        buf[++offset] = 0x00;
        buf[++offset] = 0x00;
        buf[++offset] = 0x21; // QUESTION TYPE, 33 NB: NetBIOS general Name Service
        buf[++offset] = 0x00; // QUESTION CLASS IN
        buf[++offset] = 0x01;

        return buf;

    }
}
