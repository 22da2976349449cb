/*
 * Supplies default overloads that pass empty Properties to the property-taking forms. It turns a
 * list send into one send per message, in list order, and keeps the registered listener in a
 * protected field that subclass receive loops call.
 */
package cn.torsalio.dap.dataservice.impl;

import cn.torsalio.dap.dataservice.DapConnectInfo;
import cn.torsalio.dap.dataservice.IDapDataAccessService;
import cn.torsalio.dap.dataservice.MessageData;
import cn.torsalio.dap.dataservice.ResourceListener;

import java.util.List;
import java.util.Properties;

/**
 * The forms that the Kafka and REST implementations share.
 */
abstract class AbstractDapDataAccessServiceImpl implements IDapDataAccessService {

    protected ResourceListener listener;

    @Override
    public void establishConnect(DapConnectInfo dapConnectInfo) throws Exception {
        establishConnect(dapConnectInfo, new Properties());
    }

    @Override
    public void send(List<MessageData> messageDataList) throws Exception {
        // An empty list sends nothing; an exception from one message stops the loop, so later
        // messages in the list are not sent.
        for (MessageData messageData : messageDataList) {
            send(messageData);
        }
    }

    @Override
    public void establishConnectRev(DapConnectInfo dapConnectInfo) throws Exception {
        establishConnectRev(dapConnectInfo, new Properties());
    }

    @Override
    public void registerListener(ResourceListener listener) throws Exception {
        this.listener = listener;
    }
}
