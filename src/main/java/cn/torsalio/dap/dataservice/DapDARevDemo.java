/*
 * Shows how to use the receiver. Each demo creates a receiver and registers a listener that prints
 * every message's data, together with a Properties set that names the resource. It then calls
 * start. main runs only the variant built from a host:port array and the "rest" argument.
 */
package cn.torsalio.dap.dataservice;

import java.util.Properties;

public class DapDARevDemo {

    public static void main(String[] args) throws Exception {


            externalRev();

    }

    public static void externalRev() throws Exception {
        String[] ipAndPorts = new String[]{"data-gateway.example:8082"};
        DapConnectInfo dapConnectInfo = new DapConnectInfo(ipAndPorts);
        DapDataReceiver receiver = new DapDataReceiver(dapConnectInfo,"rest");
        final Properties property = new Properties();
        property.put("resourceName","RESOURCE_UCENTER_UCENTER_HTTPREQ_PRO");
        property.put("clientId","client_yzt_ctb_v0056");
        // The poll interval goes in as a string, like every other value in this Properties set.
        property.put("pollInterval","5");
        receiver.registerListener(property,new ResourceListener(){
            @Override
            public void onEvent(MessageData messageData) {
                System.out.println("data:" + messageData.getData());
            }
        });

        receiver.start();
    }

    public static void internalRev() throws Exception {
        // This variant supplies no connection info, and the properties carry ZooKeeper and
        // consumer-group settings in place of a host:port list.
        DapDataReceiver receiver = new DapDataReceiver(null);
        final Properties props = new Properties();
        props.put("resourceName", "RESOURCE_UCENTER_UCENTER_HTTPREQ");
        props.put("zookeeper.connect", "10.254.212.167:2181/kafka");
        props.put("group.id", "group_yzt_ctb_v002");
        props.put("auto.commit.interval.ms", "1000");
        props.put("auto.offset.reset", "smallest");

        receiver.registerListener(props,new ResourceListener(){
            @Override
            public void onEvent(MessageData messageData) {
                System.out.println("data:" + messageData.getData());
            }

        });

        receiver.start();
    }
}
