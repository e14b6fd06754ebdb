// Stand-in for OpenWeather's current-weather server, answering from the table it is started with. Run alone:
// java stubs/openweather/OpenWeatherStub.java PORT "City,conditionId,description,tempC" ...
package openweather;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class OpenWeatherStub {

    public static HttpServer start(int port, String... table) throws IOException {
        Map<String, String[]> cities = new HashMap<>();
        for (String row : table) {
            String[] fields = row.split(",");
            cities.put(fields[0], fields);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/data/2.5/weather", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
            }
            String[] city = cities.get(query.get("q"));
            // Any appid value is accepted here, while OpenWeather answers 401 to an unknown key.
            int status = !query.containsKey("appid") ? 401 : city == null ? 404 : 200;
            // The temperature is sent as given whatever units asks for, while OpenWeather gives
            // Kelvin unless units is metric or imperial; the real body also carries more fields.
            String body = status == 401 ? "{\"cod\":401,\"message\":\"Invalid API key\"}"
                    : status == 404 ? "{\"cod\":\"404\",\"message\":\"city not found\"}"
                    : String.format("{\"weather\":[{\"id\":%s,\"description\":\"%s\"}],\"main\":{\"temp\":%s},\"name\":\"%s\",\"cod\":200}",
                            city[1], city[2], city[3], city[0]);
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
    }
}
