// A part of the local stand-in servers of stubs/devicestub, not a stand-in of its own: the skeleton they share. A NanoHTTPD server on a free port of this machine (127.0.0.1) that answers each request with its server's respond(), serves files of a folder with a mime type, answers "Not found" (404) where there is no answer and an IOException's message (500).
package devicestub;

import com.google.gson.JsonElement;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

import fi.iki.elonen.NanoHTTPD;

public abstract class LocalServer<S extends LocalServer<S>> extends NanoHTTPD {
    protected LocalServer() {
        super("127.0.0.1", 0);
    }

    @SuppressWarnings("unchecked")
    public S startServer() throws IOException {
        start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        return (S) this;
    }

    /** Base URL of the server, ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + getListeningPort() + "/";
    }

    @Override
    public Response serve(IHTTPSession session) {
        try {
            Response answer = respond(session, session.getUri());
            return answer != null ? answer : notFound();
        } catch (IOException | ResponseException e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", e.getMessage());
        }
    }

    /** The answer to a request for uri, or null when there is none. */
    protected abstract Response respond(IHTTPSession session, String uri) throws IOException, ResponseException;

    /** The file at path below dir, with the mime type of its name; null when there is none there. */
    protected static Response folderFile(File dir, String path) throws IOException {
        File file = new File(dir, path);
        if (!file.isFile() || !inside(dir, file)) return null;
        return newFixedLengthResponse(Response.Status.OK, mimeType(file.getName()),
                new FileInputStream(file), file.length());
    }

    /** The mime type of a served file (sounds, videos, images, web pages), by its name's extension. */
    static String mimeType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".wav")) return "audio/wav";
        if (lower.endsWith(".mp3")) return "audio/mpeg";
        if (lower.endsWith(".m4a")) return "audio/mp4";
        if (lower.endsWith(".ogg")) return "audio/ogg";
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".mp4")) return "video/mp4";
        if (lower.endsWith(".webm")) return "video/webm";
        if (lower.endsWith(".html")) return "text/html";
        if (lower.endsWith(".js")) return "application/javascript";
        if (lower.endsWith(".css")) return "text/css";
        if (lower.endsWith(".json")) return "application/json";
        return "application/octet-stream";
    }

    protected static boolean inside(File dir, File file) throws IOException {
        return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
    }

    /** The files sorted by path; none for null (a folder that can't be listed). */
    protected static File[] sorted(File[] files) {
        if (files == null) return new File[0];
        Arrays.sort(files);
        return files;
    }

    protected static Response json(JsonElement body) {
        return newFixedLengthResponse(Response.Status.OK, "application/json", body.toString());
    }

    protected static Response notFound() {
        return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "Not found");
    }
}
