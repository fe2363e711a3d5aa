// Small working replacement for the app's server (the real one can't be had here), for runs and
// tests on this machine only: an HTTP server on 127.0.0.1 that answers the app's requests from the
// data set in stubs/server/data.json and serves the files in stubs/server/files.
package statusserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StatusServer {

    static final File DIR = new File("stubs/server");
    static final String PATH = "w24";
    static final String APP_KEY = "ssc";
    static final String GET_ACTION = "get";
    static final String STATUS_ACTION = "lits";
    static final String AES_KEY = "AES_KEY_16_BYTES";
    static final String AES_IV = "sdfghjkl34567890";

    private final ServerSocket server;
    private final Thread accept;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public StatusServer() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> handle(socket)).start();
                } catch (IOException e) {
                    // Closed by stop().
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    /** Returns once the port no longer takes connections. */
    public void stop() {
        try {
            server.close();
            accept.join(2000);
        } catch (IOException | InterruptedException e) {
            // Already closed.
        }
    }

    /** One request a connection: reads the request line and headers, answers, closes. */
    private void handle(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String[] line = in.readLine().split(" ");
            while (!in.readLine().isEmpty()) {
                // Headers are not needed.
            }
            String target = line[1];
            int q = target.indexOf('?');
            String path = (q < 0 ? target : target.substring(0, q)).replaceAll("^/+", "");
            OutputStream out = s.getOutputStream();
            if (path.startsWith("files/")) {
                File file = new File(DIR, path);
                if (!file.isFile() || path.contains("..")) {
                    send(out, 404, new byte[0]);
                } else {
                    send(out, 200, Files.readAllBytes(file.toPath()));
                }
                return;
            }
            Map<String, String> query = query(q < 0 ? null : target.substring(q + 1));
            Object payload = path.equals(PATH) && APP_KEY.equals(query.get("key")) ? payload(query) : null;
            if (payload == null) {
                send(out, 404, new byte[0]);
                return;
            }
            Map<String, String> answer = new HashMap<>();
            answer.put("data", encrypt(gson.toJson(payload).replace("{base}", url())));
            send(out, 200, gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // The client went away; nothing to answer.
        }
    }

    /** The categories and fonts for "get"; one category's texts and images for "lits". */
    @SuppressWarnings("unchecked")
    private Object payload(Map<String, String> query) throws IOException {
        Map<String, Object> data = gson.fromJson(new String(Files.readAllBytes(new File(DIR, "data.json").toPath()),
                StandardCharsets.UTF_8), Map.class);
        if (GET_ACTION.equals(query.get("action"))) {
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("list_cat", data.get("list_cat"));
            list.put("font", data.get("font"));
            return list;
        }
        if (STATUS_ACTION.equals(query.get("action"))) {
            return ((Map<String, Object>) data.get("categories")).get(query.get("cat_id"));
        }
        return null;
    }

    /** AES/CBC over the text padded with spaces to whole blocks, in URL-safe base64. */
    static String encrypt(String text) throws Exception {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        byte[] padded = Arrays.copyOf(bytes, (bytes.length + 15) / 16 * 16);
        Arrays.fill(padded, bytes.length, padded.length, (byte) ' ');
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(), "AES"), new IvParameterSpec(AES_IV.getBytes()));
        return Base64.getUrlEncoder().encodeToString(cipher.doFinal(padded));
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return query;
    }

    private static void send(OutputStream out, int status, byte[] body) throws IOException {
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }
}
