/*
 * Checks end to end that two messages sent through DapDataSender reach a DapDataReceiver in order.
 * One test uses Kafka, with ZooKeeper and a broker embedded on loopback. The other uses the rest
 * type against the DataGateway program, started as a separate JVM. Each test starts its servers,
 * passes receiver properties to a shared helper, and shuts the servers down in a finally block.
 */
package cn.torsalio.dap.dataservice;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;
import java.util.Vector;
import java.util.concurrent.FutureTask;

import kafka.server.KafkaServerStartable;
import org.apache.zookeeper.server.ServerCnxnFactory;
import org.apache.zookeeper.server.ZooKeeperServer;
import org.junit.Test;

public class DapDataServiceTest {

    @Test
    public void sendsAndReceivesThroughKafka() throws Exception {
        File dir = Files.createTempDirectory("kafka").toFile();
        // Port 0 lets ZooKeeper pick a free port, which is read back below; 10 caps client
        // connections.
        ServerCnxnFactory zooKeeper = ServerCnxnFactory.createFactory(new InetSocketAddress("127.0.0.1", 0), 10);
        zooKeeper.startup(new ZooKeeperServer(dir, dir, 2000));
        // The /kafka chroot keeps the broker's nodes under one path; broker and consumer use the
        // same string, so they see the same cluster.
        String zookeeperConnect = "127.0.0.1:" + zooKeeper.getLocalPort() + "/kafka";
        int port = freePort();
        Properties properties = new Properties();
        properties.put("zookeeper.connect", zookeeperConnect);
        properties.put("listeners", "PLAINTEXT://127.0.0.1:" + port);
        properties.put("log.dirs", dir + "/kafka");
        KafkaServerStartable broker = KafkaServerStartable.fromProps(properties);
        broker.startup();
        try {
            // DapConnectInfo.toString must join host:port entries with commas, because the
            // producer uses that string as bootstrap.servers.
            assertEquals("a:1,b:2", new DapConnectInfo(new String[]{"a:1", "b:2"}).toString());
            properties = new Properties();
            properties.put("resourceName", "test1");
            properties.put("zookeeper.connect", zookeeperConnect);
            properties.put("group.id", "group_yzt_ctb_v002");
            properties.put("auto.commit.interval.ms", "1000");
            // With a new group and no committed offsets, smallest makes the consumer read from the
            // start of the topic, so messages sent right after it connects are not skipped.
            properties.put("auto.offset.reset", "smallest");
            assertTransfers(new DapDataSender(new DapConnectInfo(new String[]{"127.0.0.1:" + port})),
                    new DapDataReceiver(null), properties);
        } finally {
            broker.shutdown();
            zooKeeper.shutdown();
        }
    }

    @Test
    public void sendsAndReceivesThroughTheGateway() throws Exception {
        int port = freePort();
        // Runs the single-file source with the launcher of the running JRE; the path is relative
        // to the working directory.
        Process gateway = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/DataGateway.java", "" + port).start();
        try {
            // Blocks until the gateway prints its listening line, so no request is sent before the
            // server is up.
            new Scanner(gateway.getInputStream()).nextLine();
            DapConnectInfo dapConnectInfo = new DapConnectInfo(new String[]{"127.0.0.1:" + port});
            Properties properties = new Properties();
            properties.put("resourceName", "test2");
            properties.put("clientId", "client_test");
            // Polling every second keeps the wait short.
            properties.put("pollInterval", "1");
            assertTransfers(new DapDataSender(dapConnectInfo, "rest"), new DapDataReceiver(dapConnectInfo, "rest"),
                    properties);
        } finally {
            gateway.destroy();
        }
    }

    private static int freePort() throws Exception {
        // Port 0 lets the system pick an unused port, which is released on close for the server to
        // bind.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static void assertTransfers(DapDataSender sender, DapDataReceiver receiver, Properties properties)
            throws Exception {
        // A Vector, because the listener adds from the receive thread while this thread reads the
        // size.
        List<String> received = new Vector<String>();
        // registerListener connects before anything is sent, so the consumer exists when the
        // messages go out.
        receiver.registerListener(properties, messageData -> received.add(messageData.getData()));
        // start blocks in the receive loop, so it runs on a daemon thread that cannot keep the JVM
        // alive. The FutureTask lets the lambda throw checked exceptions, which it keeps instead
        // of reporting them.
        Thread thread = new Thread(new FutureTask<Void>(() -> {
            receiver.start();
            return null;
        }));
        thread.setDaemon(true);
        thread.start();
        String resourceName = properties.getProperty("resourceName");
        sender.send(Arrays.asList(new MessageData(resourceName, "msg0"), new MessageData(resourceName, "msg1")));
        // For Kafka, close also flushes any records the producer still holds.
        sender.close();
        // Waits up to 600 rounds of 100 ms, about a minute, and stops early once both messages are
        // in; the assertion then also checks their order.
        for (int i = 0; i < 600 && received.size() < 2; i++) {
            Thread.sleep(100);
        }
        assertEquals(Arrays.asList("msg0", "msg1"), received);
    }
}
