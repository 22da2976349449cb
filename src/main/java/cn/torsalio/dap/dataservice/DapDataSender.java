/*
 * Sends message lists through one transport chosen by name. It connects inside the constructor, so
 * send works at once, and close releases the transport. The static factory is shared with
 * DapDataReceiver, so both sides map type names the same way.
 */
package cn.torsalio.dap.dataservice;

import java.util.List;

import cn.torsalio.dap.dataservice.impl.KafkaDapDataAccessServiceImpl;
import cn.torsalio.dap.dataservice.impl.RestDapDataAccessServiceImpl;
import cn.torsalio.dap.dataservice.impl.RocketMQDapDataAccessServiceImpl;

public class DapDataSender {

    private IDapDataAccessService dapDataAccessService;

    public DapDataSender(DapConnectInfo dapConnectInfo) throws Exception {
        this(dapConnectInfo, "kafka");
    }

    public DapDataSender(DapConnectInfo dapConnectInfo, String type) throws Exception {
        dapDataAccessService = accessService(type);
        dapDataAccessService.establishConnect(dapConnectInfo);
    }

    public void send(List<MessageData> messageDataList) throws Exception {
        dapDataAccessService.send(messageDataList);
    }

    public void close() {
        dapDataAccessService.closeConnect();
    }

    /**
     * Matches only the exact lowercase names; any other string, null included, throws
     * IllegalArgumentException, because "kafka".equals(null) is false.
     */
    static IDapDataAccessService accessService(String type) {
        if ("kafka".equals(type)) {
            return new KafkaDapDataAccessServiceImpl();
        }
        if ("rest".equals(type)) {
            return new RestDapDataAccessServiceImpl();
        }
        if ("rocketmq".equals(type)) {
            return new RocketMQDapDataAccessServiceImpl();
        }
        throw new IllegalArgumentException("unknown access type: " + type);
    }
}
