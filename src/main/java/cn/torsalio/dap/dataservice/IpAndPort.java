/*
 * Holds one host and port pair, fixed at construction, with no validation.
 */
package cn.torsalio.dap.dataservice;

public class IpAndPort {

    private String ip;
    private int port;

    public IpAndPort(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}
