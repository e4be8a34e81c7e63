/*
 * Sends a NetBIOS name query to other addresses that share everything before the last dot of the
 * device's IP. scan rebuilds the host list from the local IP and the gateway, then sends one
 * packet to each host over a single socket. No reply is read in this class.
 */
package com.talrobex.superlock.wifi.detect.netbios;

import android.content.Context;
import android.text.TextUtils;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.framework.utils.NetworkUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NetBiosScanner {
    private static final int MAX_HOST_OCTET = 255;

    private static volatile NetBiosScanner instance;

    private List<String> hostList = new ArrayList<>();

    public static NetBiosScanner getInstance() {
        if (instance == null) {
            synchronized (NetBiosScanner.class) {
                if (instance == null) {
                    instance = new NetBiosScanner();
                }
            }
        }

        return instance;
    }

    /**
     * If either address is missing, the previous list is kept, so scan resends to the old hosts,
     * or to none on first use.
     */
    private void loadHostList(Context context) {
        String localIp = NetworkUtils.getLocalIpAddress();
        String gateway = NetworkUtils.getGatewayIpAddress(context);
        if (TextUtils.isEmpty(localIp) || TextUtils.isEmpty(gateway)) {
            return;
        }

        hostList.clear();
        int lastOctetIndex = localIp.lastIndexOf(".") + 1;
        String prefix = localIp.substring(0, lastOctetIndex);
        for (int lastOctet = 1; lastOctet < MAX_HOST_OCTET; lastOctet++) {
            hostList.add(prefix + lastOctet);
        }

        hostList.remove(localIp);
        hostList.remove(gateway);
    }


    public void scan(Context context){
        loadHostList(context);
        sendQueries();
    }

    private void sendQueries() {
        // One query object, and so one socket, is reused for every host. An IOException is logged
        // and stops the remaining sends, and the finally block closes the socket either way.
        NetBiosNameQuery netBiosQuery = null;
        try {
            netBiosQuery = new NetBiosNameQuery();
            for (int i = 0; i < hostList.size(); i++) {
                netBiosQuery.setHost(hostList.get(i));
                netBiosQuery.setPort(NetBiosNameQuery.NETBIOS_PORT);
                netBiosQuery.send();
            }
        } catch (IOException e) {
            Logger.log(e.getMessage());
        } finally {
            if (netBiosQuery != null) {
                netBiosQuery.close();
            }
        }
    }
}
