/*
 * Talks to an HTTP gateway that uses the Kafka REST Proxy v1 media types. Each message is Base64
 * encoded and posted as a one-record batch to /topics/{resourceName}. Receiving first creates a
 * named consumer instance, then polls that instance's base_uri for binary records. Only the first
 * host and port of the connect info are used. The receive order is establishConnectRev,
 * registerListener, then startRev; closeConnectRev, called from another thread, ends the poll
 * loop.
 */
package cn.torsalio.dap.dataservice.impl;

import static java.nio.charset.StandardCharsets.UTF_8;

import cn.torsalio.dap.dataservice.DapConnectInfo;
import cn.torsalio.dap.dataservice.MessageData;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestDapDataAccessServiceImpl extends AbstractDapDataAccessServiceImpl {

    /**
     * Sent as Content-Type when posting records and as Accept when polling them.
     */
    private static final String BINARY = "application/vnd.kafka.binary.v1+json";

    private static Logger logger = LoggerFactory.getLogger(RestDapDataAccessServiceImpl.class);

    private String url;
    private String baseUri;
    private String resourceName;
    private int pollInterval;
    /**
     * volatile so that a closeConnectRev call on another thread is seen by the poll loop.
     */
    private volatile boolean running;

    @Override
    public void establishConnect(DapConnectInfo dapConnectInfo, Properties sendProperty) throws Exception {
        url = "http://" + dapConnectInfo.getFisrtIp() + ":" + dapConnectInfo.getFisrtPort();
    }

    @Override
    public void send(MessageData messageData) throws Exception {
        // Base64 keeps any payload valid inside the JSON string: "msg0" becomes "bXNnMA==", giving
        // the body {"records":[{"value":"bXNnMA=="}]}.
        String value = Base64.getEncoder().encodeToString(messageData.getData().getBytes(UTF_8));
        call(url + "/topics/" + messageData.getResourceName(), BINARY,
                new JSONObject().put("records", new JSONArray().put(new JSONObject().put("value", value))));
    }

    @Override
    public void closeConnect() {
    }

    @Override
    public void establishConnectRev(DapConnectInfo dapConnectInfo, Properties revProperty) throws Exception {
        // Sets url from the first host through the empty-properties overload, so this instance can
        // also send.
        establishConnect(dapConnectInfo);
        resourceName = revProperty.getProperty("resourceName");
        // Seconds between polls, 5 when absent; a non-numeric value throws NumberFormatException
        // here.
        pollInterval = Integer.parseInt(revProperty.getProperty("pollInterval", "5"));
        String clientId = revProperty.getProperty("clientId");
        // POSTs to /consumers/{clientId} with the same clientId as the instance id, reading from
        // the earliest offset. The reply's base_uri becomes the prefix for every poll.
        baseUri = new JSONObject(call(url + "/consumers/" + clientId, "application/vnd.kafka.v1+json", new JSONObject()
                .put("id", clientId).put("format", "binary").put("auto.offset.reset", "smallest"))).getString("base_uri");
    }

    @Override
    public void startRev() throws Exception {
        running = true;
        while (running) {
            try {
                // A null body makes call send a GET with Accept set. A failed or unparsable poll
                // is logged, and the loop sleeps and tries again instead of ending.
                JSONArray records = new JSONArray(call(baseUri + "/topics/" + resourceName, BINARY, null));
                for (int i = 0; i < records.length(); i++) {
                    byte[] value = Base64.getDecoder().decode(records.getJSONObject(i).getString("value"));
                    listener.onEvent(new MessageData(resourceName, new String(value, UTF_8)));
                }
            } catch (Exception e) {
                logger.error("poll of " + resourceName + " failed", e);
            }
            // The sleep follows every round, so with pollInterval 1 a new record waits roughly a
            // second at most, and closeConnectRev takes effect only after the current sleep.
            Thread.sleep(pollInterval * 1000L);
        }
    }

    @Override
    public void closeConnectRev() {
        running = false;
    }

    /**
     * With a body, setDoOutput turns the request into a POST with that Content-Type; without one
     * it is a GET with that Accept. The status is checked by its hundreds digit, so 204 passes and
     * 404 throws IOException. The response stream is returned unread for the caller to parse.
     */
    private JSONTokener call(String target, String type, JSONObject body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        if (body != null) {
            connection.setRequestProperty("Content-Type", type);
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.toString().getBytes(UTF_8));
        } else {
            connection.setRequestProperty("Accept", type);
        }
        if (connection.getResponseCode() / 100 != 2) {
            throw new IOException(target + " answered " + connection.getResponseCode());
        }
        return new JSONTokener(connection.getInputStream());
    }
}
