// Stand-in backend for the app's servers (backend, api, foodapp, store): JDK HTTP on 127.0.0.1:80 and HTTPS on :443.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

/*
 * Paths are relative to the project root. The hosts map to 127.0.0.1 through stubs/server/hosts
 * (-Djdk.net.hosts.file). stubs/server/keystore.p12 is both the server key and the JVM trust store; remade with:
 *   keytool -genkeypair -storetype PKCS12 -keystore stubs/server/keystore.p12 -storepass changeit -keypass changeit
 *     -alias server -keyalg RSA -keysize 2048 -validity 36500 -dname "CN=backend.example"
 *     -ext "SAN=dns:backend.example,dns:api.example,dns:foodapp.example,dns:store.example,dns:banners.example,dns:localhost,ip:127.0.0.1"
 * Data files (stubs/server/data/*.json) hold flat objects whose values are plain strings.
 */
public class StubServer {
    private static final String DIR = "stubs/server/";
    private static final Pattern OBJECT = Pattern.compile("\\{[^{}]*\\}");
    private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"([^\"]*)\"");

    public static final List<Map<String, String>> users = new CopyOnWriteArrayList<>();
    public static final List<Map<String, String>> supportMessages = new CopyOnWriteArrayList<>();
    private static boolean started;

    public static synchronized void start() {
        if (started)
            return;
        try {
            users.addAll(readObjects("data/users.json"));
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            for (HttpServer server : new HttpServer[]{http, https}) {
                server.createContext("/", StubServer::handle);
                server.start();
            }
        } catch (Exception e) {
            throw new IllegalStateException("The stand-in backend could not start", e);
        }
        started = true;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(DIR + "keystore.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = readForm(exchange);
        byte[] body = null;
        String type = "text/plain; charset=utf-8";
        if (path.startsWith("/images/")) {
            Path file = Paths.get(DIR, "data/images", path.substring("/images/".length()));
            if (Files.isRegularFile(file))
                body = Files.readAllBytes(file);
            type = "image/png";
        } else {
            String answer = answer(path.substring(path.lastIndexOf('/') + 1), form);
            if (answer != null) {
                body = answer.getBytes(UTF_8);
                if (answer.startsWith("{") || answer.startsWith("["))
                    type = "application/json; charset=utf-8";
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static synchronized String answer(String name, Map<String, String> form) throws IOException {
        switch (name) {
            case "sign_in.php":
                return findUser(form.get("email"), form.get("password")) != null ? "success" : "wrong";
            case "sign_in_data.php":
                Map<String, String> user = findUser(form.get("email"), form.get("password"));
                return user != null ? toJson(user) : "null";
            case "sign_up.php":
                return signUp(form);
            case "update_profile.php":
                return updateProfile(form);
            case "support_inapp.php":
                supportMessages.add(form);
                return "success";
            case "get_prices.php":
                return Files.readString(Paths.get(DIR, "data/prices.json"));
            case "get_barcode.php":
                for (Map<String, String> product : readObjects("data/products.json"))
                    if (product.get("code").equals(form.get("c")))
                        return toJson(product);
                return "404";
            default:
                return null;
        }
    }

    // The sign-in field may hold the email or the phone number.
    private static Map<String, String> findUser(String login, String password) {
        for (Map<String, String> user : users)
            if ((user.get("number").equals(login) || user.get("email").equals(login))
                    && user.get("password").equals(password))
                return user;
        return null;
    }

    private static String signUp(Map<String, String> form) {
        String number = form.get("number"), email = form.getOrDefault("email", "");
        boolean numberTaken = false, emailTaken = false;
        for (Map<String, String> user : users) {
            numberTaken |= user.get("number").equals(number);
            emailTaken |= !email.isEmpty() && user.get("email").equals(email);
        }
        if (numberTaken && emailTaken)
            return "both";
        if (numberTaken)
            return "num";
        if (emailTaken)
            return "email";
        Map<String, String> user = new LinkedHashMap<>(form);
        user.put("type", email.isEmpty() ? "number" : "email");
        user.put("baseWeight", form.get("weight"));
        users.add(user);
        return "success";
    }

    // n is the user id (phone), t the token (password); the profile keys sent replace the stored ones.
    private static String updateProfile(Map<String, String> form) {
        for (Map<String, String> user : users)
            if (user.get("number").equals(form.get("n")) && user.get("password").equals(form.get("t"))) {
                for (Map.Entry<String, String> field : form.entrySet())
                    if (user.containsKey(field.getKey()))
                        user.put(field.getKey(), field.getValue());
                return "success";
            }
        return "fail";
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        for (String text : new String[]{exchange.getRequestURI().getRawQuery(), body}) {
            if (text == null || text.isEmpty())
                continue;
            for (String pair : text.split("&")) {
                int equals = pair.indexOf('=');
                String key = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                form.put(URLDecoder.decode(key, UTF_8), URLDecoder.decode(value, UTF_8));
            }
        }
        return form;
    }

    private static List<Map<String, String>> readObjects(String file) throws IOException {
        List<Map<String, String>> objects = new ArrayList<>();
        Matcher object = OBJECT.matcher(Files.readString(Paths.get(DIR, file)));
        while (object.find()) {
            Map<String, String> fields = new LinkedHashMap<>();
            Matcher field = FIELD.matcher(object.group());
            while (field.find())
                fields.put(field.group(1), field.group(2));
            objects.add(fields);
        }
        return objects;
    }

    private static String toJson(Map<String, String> fields) {
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (json.length() > 1)
                json.append(',');
            json.append(quote(field.getKey())).append(':').append(quote(field.getValue()));
        }
        return json.append('}').toString();
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }
}
