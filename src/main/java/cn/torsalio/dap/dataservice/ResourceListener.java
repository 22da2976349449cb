package cn.torsalio.dap.dataservice;

/**
 * 资源监听器接口
 * 获取消息
 *
 */
public interface ResourceListener {

    /**
     * 监听资源消息
     * @param messageData 资源消息
     */
    public void onEvent(MessageData messageData);
}
