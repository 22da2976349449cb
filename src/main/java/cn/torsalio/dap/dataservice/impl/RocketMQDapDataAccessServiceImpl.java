/*
 * Implements the access-service contract with no working operations. Seven of its ten methods
 * throw RuntimeException "not supported!", while the two Properties-taking connect methods and
 * startRev return without doing anything. Callers therefore get no connection or delivery from
 * this class by either path.
 */
package cn.torsalio.dap.dataservice.impl;

import cn.torsalio.dap.dataservice.DapConnectInfo;
import cn.torsalio.dap.dataservice.IDapDataAccessService;
import cn.torsalio.dap.dataservice.MessageData;
import cn.torsalio.dap.dataservice.ResourceListener;

import java.util.List;
import java.util.Properties;

public class RocketMQDapDataAccessServiceImpl implements IDapDataAccessService {

    public RocketMQDapDataAccessServiceImpl() {}

    @Override
    public void establishConnect(DapConnectInfo dapConnectInfo)
            throws Exception {
        throw new RuntimeException("not supported!");
    }

    /**
     * Returns normally with no effect, unlike the one-argument overload, which throws.
     */
    @Override
    public void establishConnect(DapConnectInfo dapConnectInfo, Properties sendProperty) throws Exception {

    }


    @Override
    public void send(MessageData messageData) throws Exception {
        throw new RuntimeException("not supported!");
    }

    @Override
    public void send(List<MessageData> messageDataList) throws Exception {
        throw new RuntimeException("not supported!");
    }


    @Override
    public void closeConnect() {
        // Closing throws too, so code that calls closeConnect on shutdown must expect a
        // RuntimeException here.
        throw new RuntimeException("not supported!");
    }

    @Override
    public void establishConnectRev(DapConnectInfo dapConnectInfo) throws Exception {
        throw new RuntimeException("not supported!");

    }

    @Override
    public void establishConnectRev(DapConnectInfo dapConnectInfo, Properties revProperty) throws Exception {

    }

    @Override
    public void registerListener(ResourceListener listener) throws Exception {
        throw new RuntimeException("not supported!");
    }

    /**
     * Returns at once; registerListener always throws, so there is nothing to start.
     */
    @Override
    public void startRev() throws Exception {

    }


    @Override
    public void closeConnectRev() {
        throw new RuntimeException("not supported!");
    }
}
