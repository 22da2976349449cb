/*
 * Declares one connection contract with two halves: a sending side (connect, send single or
 * batched messages, close) and a receiving side (connect, register a listener, start receiving,
 * close). Each connect method has a variant that takes extra Properties.
 */
package cn.torsalio.dap.dataservice;

import java.util.List;
import java.util.Properties;

public interface IDapDataAccessService {

    //发送端交互
    void establishConnect(DapConnectInfo dapConnectInfo) throws Exception;
    void establishConnect(DapConnectInfo dapConnectInfo,Properties sendProperty) throws Exception;

    void send(MessageData messageData) throws Exception;
    void send(List<MessageData> messageDataList) throws Exception;

    void closeConnect();

    //接收端交互
    void establishConnectRev(DapConnectInfo dapConnectInfo) throws Exception;
    void establishConnectRev(DapConnectInfo dapConnectInfo,Properties revProperty) throws Exception;
    void registerListener(ResourceListener listener) throws Exception;
    void startRev() throws Exception;

    void closeConnectRev();
}
