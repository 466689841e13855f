/*
 * Stand-in for Instagram's server, which can't be had here: it serves posts made from local folders.
 * Run: java stubs/instagram/InstagramStandIn.java PORT FOLDER
 * GET /p/CODE/?__a=1 answers {"graphql":{"shortcode_media":{...}}} built from FOLDER/CODE: each .mp4
 * a video, caption.txt the caption, every other file an image; one file makes a single post, several
 * a post of several. GET /files/CODE/NAME serves that file. Anything else answers 404.
 */
package instagram;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InstagramStandIn {

    public static HttpServer start(int port, final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            // getPath leaves out the query string, so /p/CODE/ gives the same JSON with or without
            // ?__a=1, unlike Instagram, which answered with JSON only when that parameter was
            // given.
            String[] parts = exchange.getRequestURI().getPath().split("/");
            File post = parts.length > 2 ? new File(folder, parts[2]) : folder;
            byte[] body = null;
            if (post.isDirectory() && parts.length == 3 && parts[1].equals("p")) {
                String files = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/" + parts[2] + "/";
                body = media(post, files).getBytes(StandardCharsets.UTF_8);
            } else if (parts.length == 4 && parts[1].equals("files") && new File(post, parts[3]).isFile()) {
                body = Files.readAllBytes(new File(post, parts[3]).toPath());
            }
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    static String media(File post, String files) throws IOException {
        String[] names = post.list();
        Arrays.sort(names);
        List<String> nodes = new ArrayList<>();
        for (String name : names) {
            if (!name.equals("caption.txt")) {
                boolean video = name.endsWith(".mp4");
                // A video's display_url here is the .mp4 file itself, while Instagram puts a still
                // image in display_url.
                nodes.add("\"display_url\":" + quote(files + name) + ",\"is_video\":" + video
                        + (video ? ",\"video_url\":" + quote(files + name) : ""));
            }
        }
        File captionFile = new File(post, "caption.txt");
        String caption = captionFile.isFile() ? new String(Files.readAllBytes(captionFile.toPath()), StandardCharsets.UTF_8) : "";
        String media = nodes.size() == 1 ? nodes.get(0)
                : "\"edge_sidecar_to_children\":{\"edges\":[{\"node\":{" + String.join("}},{\"node\":{", nodes) + "}}]}";
        return "{\"graphql\":{\"shortcode_media\":{" + media
                + ",\"edge_media_to_caption\":{\"edges\":[{\"node\":{\"text\":" + quote(caption.trim()) + "}}]}}}}";
    }

    static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            b.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return b.append('"').toString();
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Serving posts from " + args[1] + " on port " + args[0]);
    }
}
