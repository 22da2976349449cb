// Stand-in for the data gateway (Kafka REST Proxy v1), which can't be had here: in-memory topics
// on loopback for the calls of the "rest" access type. Start: java stubs/DataGateway.java [port]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataGateway {

    static Map<String, List<String>> topics = new HashMap<>();
    static Map<String, Integer> positions = new HashMap<>();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8082;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", DataGateway::handle);
        server.start();
        System.out.println("listening on port " + port);
    }

    static synchronized void handle(HttpExchange exchange) throws java.io.IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        Matcher value = Pattern.compile("\"(value|id)\":\"(.*?)\"").matcher(new String(exchange.getRequestBody().readAllBytes()));
        List<String> records = new ArrayList<>();
        String answer = "";
        if (path[1].equals("topics")) {
            while (value.find()) {
                records.add(value.group(2));
            }
            // The REST proxy answers a produce request with 200 and the offsets written; this stub
            // stores the values and answers 204 with no body.
            topics.computeIfAbsent(path[2], topic -> new ArrayList<>()).addAll(records);
        } else if (path.length == 3 && value.find()) {
            answer = "{\"instance_id\":\"" + value.group(2) + "\",\"base_uri\":\"http://" + exchange.getRequestHeaders()
                    .getFirst("Host") + "/consumers/" + path[2] + "/instances/" + value.group(2) + "\"}";
        } else if (path.length == 7) {
            List<String> log = topics.getOrDefault(path[6], new ArrayList<>());
            String position = path[2] + "/" + path[6];
            for (int i = positions.getOrDefault(position, 0); i < log.size(); i++) {
                records.add("{\"value\":\"" + log.get(i) + "\",\"partition\":0,\"offset\":" + i + "}");
            }
            positions.put(position, log.size());
            answer = records.toString();
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + ": " + records.size() + " records");
        // Unmatched paths also get 204 here, where the REST proxy answers 404.
        exchange.sendResponseHeaders(answer.isEmpty() ? 204 : 200, answer.isEmpty() ? -1 : answer.length());
        exchange.getResponseBody().write(answer.getBytes());
        exchange.close();
    }
}
