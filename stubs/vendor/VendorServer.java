/*
 * Stand-in for the app vendor's web server (http://www.app-vendor.example/), which can't be had here.
 * A plain JDK HTTP server on 127.0.0.2:80 (stubs/hosts names www.app-vendor.example there) doing that
 * server's work for the three addresses the app calls (MainPageListview):
 *   GET  androidappfiles/MCMVersionFile.txt       the current version: the text of a file, or a version given
 *   POST androidappfiles/retreiveEntriesForMCM.php  for the form field imeiNumber, [{"id":"<registered id>"}],
 *                                                   or [{"id":"false"}] when the device is unknown
 *   POST androidappfiles/registerMCMAndUser.php     stores the posted device fields under a new id
 * Registrations are kept in memory. Start it by hand (as root, for port 80):
 *   mvn -o test-compile && java -cp target/test-classes vendor.VendorServer <version or version file>
 */
package vendor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VendorServer {

    private final HttpServer server;
    private final Path versionFile;
    private final String version;
    private final List<Map<String, String>> registrations = new ArrayList<>();

    /** Serves the given version, or the text of versionFile when that is not null. */
    private VendorServer(String version, Path versionFile) throws IOException {
        this.version = version;
        this.versionFile = versionFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.2"), 80), 0);
        server.createContext("/androidappfiles/MCMVersionFile.txt", this::version);
        server.createContext("/androidappfiles/retreiveEntriesForMCM.php", this::lookup);
        server.createContext("/androidappfiles/registerMCMAndUser.php", this::register);
        server.start();
    }

    public static VendorServer start(String version) throws IOException {
        return new VendorServer(version, null);
    }

    public static VendorServer start(Path versionFile) throws IOException {
        return new VendorServer(null, versionFile);
    }

    public void stop() {
        server.stop(0);
    }

    /** The stored registrations, each the posted fields plus its "id". */
    public synchronized List<Map<String, String>> registrations() {
        return new ArrayList<>(registrations);
    }

    private void version(HttpExchange exchange) throws IOException {
        byte[] text = versionFile != null ? Files.readAllBytes(versionFile) : version.getBytes(StandardCharsets.UTF_8);
        answer(exchange, text);
    }

    private void lookup(HttpExchange exchange) throws IOException {
        String imei = form(exchange).get("imeiNumber");
        String id = "false";
        synchronized (this) {
            for (Map<String, String> device : registrations) {
                if (imei != null && imei.equals(device.get("imeiNumber"))) {
                    id = device.get("id");
                }
            }
        }
        answer(exchange, ("[{\"id\":\"" + id + "\"}]").getBytes(StandardCharsets.UTF_8));
    }

    private void register(HttpExchange exchange) throws IOException {
        Map<String, String> device = form(exchange);
        synchronized (this) {
            device.put("id", String.valueOf(registrations.size() + 1));
            registrations.add(device);
        }
        answer(exchange, device.get("id").getBytes(StandardCharsets.UTF_8));
    }

    /** The fields of a posted form (application/x-www-form-urlencoded, ISO-8859-1 as the app sends it). */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : new String(body.toByteArray(), StandardCharsets.ISO_8859_1).split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "ISO-8859-1");
                fields.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "ISO-8859-1"));
            }
        }
        return fields;
    }

    private static void answer(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        String given = args.length > 0 ? args[0] : "1.0";
        Path file = Paths.get(given);
        VendorServer server = Files.isRegularFile(file) ? start(file) : start(given);
        System.out.println("Vendor stand-in on http://127.0.0.2:80/androidappfiles/ serving version "
                + (server.versionFile != null ? "from " + file : given) + "; Ctrl-C stops it");
    }
}
