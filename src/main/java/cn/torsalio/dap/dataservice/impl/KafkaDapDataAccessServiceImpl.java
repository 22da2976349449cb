/*
 * Bridges the access-service calls to Kafka. A producer built from the connect info's server list
 * sends each message as a string record to the topic named by its resource name. A kafka.consumer
 * connector reads one topic and passes each message, decoded as UTF-8, to the registered listener.
 * Sending needs establishConnect first; receiving needs establishConnectRev, then
 * registerListener, then startRev.
 */
package cn.torsalio.dap.dataservice.impl;

import cn.torsalio.dap.dataservice.DapConnectInfo;
import cn.torsalio.dap.dataservice.MessageData;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Properties;

import kafka.consumer.Consumer;
import kafka.consumer.ConsumerConfig;
import kafka.consumer.KafkaStream;
import kafka.javaapi.consumer.ConsumerConnector;
import kafka.message.MessageAndMetadata;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;

public class KafkaDapDataAccessServiceImpl extends AbstractDapDataAccessServiceImpl {

    private KafkaProducer<String, String> producer;
    private ConsumerConnector consumerConnector;
    private String resourceName;

    @Override
    public void establishConnect(DapConnectInfo dapConnectInfo, Properties sendProperty) throws Exception {
        Properties properties = new Properties();
        // The server list is put first so that a bootstrap.servers entry in sendProperty replaces
        // it when putAll copies the entries.
        properties.put("bootstrap.servers", dapConnectInfo.toString());
        properties.putAll(sendProperty);
        producer = new KafkaProducer<String, String>(properties, new StringSerializer(), new StringSerializer());
    }

    @Override
    public void send(MessageData messageData) throws Exception {
        // The record has no key, and producer.send is asynchronous and not awaited here, so
        // records may stay buffered until close flushes them.
        producer.send(new ProducerRecord<String, String>(messageData.getResourceName(), messageData.getData()));
    }

    @Override
    public void closeConnect() {
        producer.close();
    }

    @Override
    public void establishConnectRev(DapConnectInfo dapConnectInfo, Properties revProperty) throws Exception {
        // The connect info is not read. The whole consumer config, such as zookeeper.connect and
        // group.id, comes from revProperty, and resourceName names the one topic to read.
        resourceName = revProperty.getProperty("resourceName");
        consumerConnector = Consumer.createJavaConsumerConnector(new ConsumerConfig(revProperty));
    }

    @Override
    public void startRev() throws Exception {
        // Asks for a single stream for the topic. Iterating it waits for new messages, so startRev
        // keeps running while the connector is open.
        KafkaStream<byte[], byte[]> stream = consumerConnector.createMessageStreams(
                Collections.singletonMap(resourceName, 1)).get(resourceName).get(0);
        for (MessageAndMetadata<byte[], byte[]> message : stream) {
            listener.onEvent(new MessageData(resourceName, new String(message.message(), StandardCharsets.UTF_8)));
        }
    }

    @Override
    public void closeConnectRev() {
        consumerConnector.shutdown();
    }
}
