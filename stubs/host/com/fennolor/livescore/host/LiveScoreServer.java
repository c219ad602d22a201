// The host's part: a stand-in for the live-score API. A JDK HTTP server on 127.0.0.1 (ephemeral
// port) that answers each GET path with the file of that path under stubs/host/data/ (a ".json"
// ending may be left off the path), 404 otherwise. pointAppAt() sets the app's URL settings
// (SecureStrings' public fields) to this server's plain URLs. See README.
package com.fennolor.livescore.host;

import com.fennolor.livescore.util.SecureStrings;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LiveScoreServer {
    public static final File DATA = new File("stubs/host/data");

    private final HttpServer server;
    /** Bodies that replace a path's file (status 200), or a status code alone (e.g. 500). */
    private final Map<String, String> bodies = new ConcurrentHashMap<>();
    private final Map<String, Integer> statuses = new ConcurrentHashMap<>();
    /** Number of requests each path received. */
    public final Map<String, Integer> hits = new ConcurrentHashMap<>();

    public LiveScoreServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            hits.merge(path, 1, Integer::sum);
            byte[] body = null;
            int status = statuses.getOrDefault(path, 200);
            if (bodies.containsKey(path)) {
                body = bodies.get(path).getBytes(StandardCharsets.UTF_8);
            } else if (status == 200) {
                for (File f : new File[] {new File(DATA, path), new File(DATA, path + ".json")}) {
                    if (f.isFile()) {
                        body = Files.readAllBytes(f.toPath());
                        break;
                    }
                }
                if (body == null) {
                    status = 404;
                }
            }
            if (body == null) {
                body = ("<html>" + status + "</html>").getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Serves this body at the path from now on, in place of its file. */
    public void serve(String path, String body) {
        bodies.put(path, body);
    }

    /** Answers the path with this status and no data from now on. */
    public void fail(String path, int status) {
        statuses.put(path, status);
    }

    /** Points every URL setting the app reads at this server, each endpoint at its own path. */
    public LiveScoreServer pointAppAt() {
        SecureStrings.encryptedMatchesUrl = url("/matches");         // fixtures
        SecureStrings.encryptedLiveUrl = url("/live");               // live scores
        SecureStrings.encryptedNewsListUrl = url("/news/");          // news list + series id
        SecureStrings.encryptedNewsUrl = url("/story/");             // news story + news id
        SecureStrings.encryptedNewsImageUrl = url("/img/news/");     // news image + path
        SecureStrings.encryptedPointsUrl = url("/points/");          // points table + series id
        SecureStrings.encryptedTeamsUrl = url("/series/");           // + series id + /teams[/id/squads]
        SecureStrings.encryptedPlayerUrl = url("/player/");          // player + id
        SecureStrings.encryptedStatsTypesUrl = url("/stats");        // stat types
        SecureStrings.encryptedStatsUrl = url("/stats/");            // + type + / + series id
        SecureStrings.encryptedMatchUrl = url("/match/");            // match + id
        SecureStrings.encryptedScorecardUrl = url("/scorecard/");    // + data path + scorecard.json
        SecureStrings.encryptedCommentaryUrl = url("/commentary/");  // + match id + /commentary-full.json
        SecureStrings.encryptedTeamImageUrl = url("/img/team/");     // team logo + id + .jpg
        SecureStrings.encryptedPlayerImageUrl = url("/img/player/"); // player photo + id + .jpg
        return this;
    }

    public void stop() {
        server.stop(0);
    }
}
