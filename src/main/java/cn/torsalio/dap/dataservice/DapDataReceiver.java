/*
 * Receives messages through one transport chosen by type name. registerListener must run before
 * start: it connects with the given properties and stores the listener. start then blocks in the
 * transport's receive loop, passing each message to that listener.
 */
package cn.torsalio.dap.dataservice;

import java.util.Properties;

public class DapDataReceiver {

    private DapConnectInfo dapConnectInfo;
    private IDapDataAccessService dapDataAccessService;

    public DapDataReceiver(DapConnectInfo dapConnectInfo) {
        this(dapConnectInfo, "kafka");
    }

    public DapDataReceiver(DapConnectInfo dapConnectInfo, String type) {
        this.dapConnectInfo = dapConnectInfo;
        dapDataAccessService = DapDataSender.accessService(type);
    }

    public void registerListener(Properties properties, ResourceListener listener) throws Exception {
        dapDataAccessService.establishConnectRev(dapConnectInfo, properties);
        dapDataAccessService.registerListener(listener);
    }

    public void start() throws Exception {
        dapDataAccessService.startRev();
    }
}
