// Stand-in for the anime site, which can't be had here: a small working replacement of its JSON
// API and its cover images on the JDK's HTTP server, on 127.0.0.1. It serves the anime of
// stubs/web/anime.tsv, one a line: name, clean, n_episode, trama, the link templates of its
// episodes ({n} stands for the episode) and the episodes that have no link.
package sito;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SitoFinto {
    private static final String CARTELLA = "stubs/web/";

    /** Starts the site on the given port (0: any free one) and returns its address. */
    public static String avvia(int porta) throws IOException {
        final List<String[]> anime = new ArrayList<>();
        for (String riga : Files.readAllLines(Paths.get(CARTELLA + "anime.tsv"), StandardCharsets.UTF_8)) {
            anime.add(riga.split("\t", -1));
        }
        final byte[] copertina = Files.readAllBytes(Paths.get(CARTELLA + "copertina.jpg"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        server.createContext("/", scambio -> {
            String percorso = scambio.getRequestURI().getPath();
            Map<String, String> query = query(scambio.getRequestURI().getRawQuery());
            if (percorso.equals("/api") && "animeList".equals(query.get("get"))) {
                StringBuilder json = new StringBuilder("[");
                for (String[] a : anime) {
                    json.append(json.length() > 1 ? "," : "").append("{\"name\":").append(testo(a[0]))
                            .append(",\"clean\":").append(testo(a[1])).append(",\"n_episode\":").append(testo(a[2])).append("}");
                }
                rispondi(scambio, json.append("]").toString().getBytes(StandardCharsets.UTF_8));
            } else if (percorso.equals("/api") && "animePage".equals(query.get("get"))) {
                String[] a = cerca(anime, query.get("clean"));
                rispondi(scambio, a == null ? null : ("{\"trama\":" + testo(a[3]) + "}").getBytes(StandardCharsets.UTF_8));
            } else if (percorso.equals("/api") && "episodePage".equals(query.get("get"))) {
                String[] a = cerca(anime, query.get("clean"));
                String episodio = query.get("episode");
                StringBuilder json = null;
                for (int n = 1; a != null && n <= Integer.parseInt(a[2]); n++) {
                    if (String.valueOf(n).equals(episodio)) {
                        json = new StringBuilder("{\"links\":[");
                        if (!Arrays.asList(a[5].split(",")).contains(episodio)) {
                            for (String modello : a[4].split(" ")) {
                                json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                                        .append("{\"url\":").append(testo(modello.replace("{n}", episodio))).append("}");
                            }
                        }
                        json.append("]}");
                    }
                }
                rispondi(scambio, json == null ? null : json.toString().getBytes(StandardCharsets.UTF_8));
            } else if (percorso.startsWith("/img/anime/") && percorso.endsWith("300x270.jpg")) {
                String clean = percorso.substring("/img/anime/".length(), percorso.length() - "300x270.jpg".length());
                rispondi(scambio, cerca(anime, clean) == null ? null : copertina);
            } else {
                rispondi(scambio, null);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static String[] cerca(List<String[]> anime, String clean) {
        for (String[] a : anime) {
            if (a[1].equals(clean)) {
                return a;
            }
        }
        return null;
    }

    private static Map<String, String> query(String query) {
        Map<String, String> valori = new HashMap<>();
        for (String coppia : query == null ? new String[0] : query.split("&")) {
            String[] kv = coppia.split("=", 2);
            valori.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return valori;
    }

    private static String testo(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** Sends the body with 200, or 404 when there is none. */
    private static void rispondi(HttpExchange scambio, byte[] corpo) throws IOException {
        scambio.sendResponseHeaders(corpo == null ? 404 : 200, corpo == null ? -1 : corpo.length);
        if (corpo != null) {
            try (OutputStream out = scambio.getResponseBody()) {
                out.write(corpo);
            }
        }
        scambio.close();
    }
}
