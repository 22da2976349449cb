/*
 * Pairs a resource name, used as the topic by both transports, with a string payload; both are
 * fixed once built.
 */
package cn.torsalio.dap.dataservice;

public class MessageData {

    private String resourceName;
    private String data;

    public MessageData(String resourceName, String data) {
        this.resourceName = resourceName;
        this.data = data;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getData() {
        return data;
    }
}
