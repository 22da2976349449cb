/*
 * Parses "host:port" strings into an ordered address list that only the constructor fills, exposes
 * the first entry's host and port, and renders the list back as text.
 */
package cn.torsalio.dap.dataservice;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DapConnectInfo {

    private List<IpAndPort> ipAndPorts = new ArrayList<IpAndPort>();

    private static Logger logger = LoggerFactory.getLogger(DapConnectInfo.class);

    public DapConnectInfo(String[] ipAndPortStr) {
        // A null or empty array ends the JVM rather than throwing, so the first-entry getters
        // always find an element.
        if (ipAndPortStr == null || ipAndPortStr.length == 0) {
            logger.error("service ip or port is null,please check.");
            System.exit(-1);
        }
        for (String ipAndPort : ipAndPortStr) {
            String ip = ipAndPort.split(":")[0];
            // Text after a second colon is ignored, and an entry with no colon throws
            // ArrayIndexOutOfBoundsException.
            int port = Integer.parseInt(ipAndPort.split(":")[1]);
            ipAndPorts.add(new IpAndPort(ip,port));
        }
    }


    public String getFisrtIp() {
        return ipAndPorts.get(0).getIp();
    }
    public int getFisrtPort() {
        return ipAndPorts.get(0).getPort();
    }

    @Override
    public String toString() {
        StringBuffer ipAndPortBuffer = new StringBuffer();

        for (int i = 0;i < ipAndPorts.size();i++) {
            IpAndPort ipAndPort = ipAndPorts.get(i);
            ipAndPortBuffer.append(ipAndPort.getIp() + ":" + ipAndPort.getPort());
            if (i < ipAndPorts.size() - 1) {
                ipAndPortBuffer.append(",");
            }
        }
        return ipAndPortBuffer.toString();
    }
}
