/*
 * Shows how to use the sender. Each demo builds connection info from a host:port array and creates
 * a sender. It then queues 1000 messages, "msg0" to "msg999", for one resource name, sends them in
 * a single list call and closes the sender. main runs only the variant that passes "rest" to the
 * sender.
 */
package cn.torsalio.dap.dataservice;

import java.util.ArrayList;
import java.util.List;

public class DapDADemo {

    public static void main(String[] args) throws Exception {

        externalUse();

    }

    public static void externalUse() throws Exception{
        String[] ipAndPorts = new String[]{"data-gateway.example:8082"};
        DapConnectInfo dapConnectInfo = new DapConnectInfo(ipAndPorts);
        DapDataSender sender = new DapDataSender(dapConnectInfo,"rest");
        String resourceName = "test2";

        List<MessageData> messageDataList = new ArrayList<MessageData>();
        for (int i = 0;i < 1000;i++) {
            MessageData messageData = new MessageData(resourceName,"msg" + i);
            messageDataList.add(messageData);
        }

        sender.send(messageDataList);
        sender.close();
    }

    public static void  internalUse() throws Exception {
        String[] ipAndPorts = new String[]{"10.254.158.38:9092","10.254.159.38:9092"};
        DapConnectInfo dapConnectInfo = new DapConnectInfo(ipAndPorts);
        // Same flow as externalUse, but with two addresses and the single-argument sender
        // constructor.
        DapDataSender sender = new DapDataSender(dapConnectInfo);
        String resourceName = "test1";

        List<MessageData> messageDataList = new ArrayList<MessageData>();
        for (int i = 0;i < 1000;i++) {
            MessageData messageData = new MessageData(resourceName,"msg" + i);
            messageDataList.add(messageData);
        }

        sender.send(messageDataList);
        sender.close();
    }
}
