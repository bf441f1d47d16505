// Stand-in for the OpenSubtitles REST search (GET <base>/search/.../query-<name>/sublanguageid-<lang>) that com.quararia.opensubtitlesandroid reads: a local server that answers a search from a folder of .srt files (those whose name holds the searched words) and serves each found file gzip-compressed, as the real download link is. Point the app at it with the system property OpenSubtitlesUrlBuilder.BASE_URL_PROPERTY = baseUrl().
package devicestub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

public class OpenSubtitlesServer extends LocalServer<OpenSubtitlesServer> {
    private final File subtitlesDir;

    public OpenSubtitlesServer(File subtitlesDir) {
        this.subtitlesDir = subtitlesDir;
    }

    /** Base URL of the API, without a trailing "/". */
    @Override
    public String baseUrl() {
        return "http://127.0.0.1:" + getListeningPort();
    }

    @Override
    protected Response respond(IHTTPSession session, String uri) throws IOException {
        if (uri.startsWith("/search/")) {
            return json(search(uri));
        }
        if (uri.startsWith("/download/") && uri.endsWith(".gz")) {
            File file = new File(subtitlesDir, uri.substring("/download/".length(), uri.length() - 3));
            if (file.isFile() && file.getParentFile().getCanonicalFile().equals(subtitlesDir.getCanonicalFile())) {
                ByteArrayOutputStream gz = new ByteArrayOutputStream();
                try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
                    out.write(Files.readAllBytes(file.toPath()));
                }
                return newFixedLengthResponse(Response.Status.OK, "application/gzip",
                        new java.io.ByteArrayInputStream(gz.toByteArray()), gz.size());
            }
        }
        return null;
    }

    /** The .srt files whose name holds every word of the query segment, as search results. */
    private JsonArray search(String uri) throws IOException {
        String query = "";
        String language = "eng";
        for (String segment : uri.split("/")) {
            if (segment.startsWith("query-")) {
                query = URLDecoder.decode(segment.substring("query-".length()), "UTF-8").toLowerCase(Locale.ROOT);
            } else if (segment.startsWith("sublanguageid-")) {
                language = segment.substring("sublanguageid-".length());
            }
        }
        JsonArray results = new JsonArray();
        File[] files = subtitlesDir.listFiles((dir, name) -> name.toLowerCase(Locale.ROOT).endsWith(".srt"));
        if (files == null || query.trim().isEmpty()) {
            return results;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : query.trim().split("\\s+")) {
                all &= name.contains(word);
            }
            if (all) {
                JsonObject item = new JsonObject();
                item.addProperty("SubFileName", file.getName());
                item.addProperty("SubDownloadLink", baseUrl() + "/download/"
                        + URLEncoder.encode(file.getName(), "UTF-8").replace("+", "%20") + ".gz");
                item.addProperty("SubLanguageID", language);
                item.addProperty("SubFormat", "srt");
                results.add(item);
            }
        }
        return results;
    }
}
