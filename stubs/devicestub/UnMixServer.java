// Stand-in for the unMix vocal-remover API (com.zenlalin.unmix_media.data.remote.api.UnMixMediaApiService) and its storage bucket: a local server that keeps users, credits, songs, uploads and separations in memory. An uploaded song is "separated" at once into stems that are copies of the uploaded file (no real separation). Songs that a user finds on first sign-in come from the files of a folder. Point the app at it with the system property UnMixConstants.BASE_URL_PROPERTY = baseUrl().
package devicestub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class UnMixServer extends LocalServer<UnMixServer> {
    /** Coins a new user gets. */
    private static final int FREE_CREDITS = 3;
    private static final String[] STEMS = {"vocals", "drums", "bass", "piano", "guitar", "other"};

    private final File demoDir;
    private final Map<String, Integer> users = new HashMap<>();
    private final Map<Integer, Integer> credits = new HashMap<>();
    private final Map<Integer, Map<String, Song>> songs = new HashMap<>();
    private int nextId = 1;

    private static final class Song {
        final String id;
        final String name;
        final int stems;
        byte[] audio;

        Song(String id, String name, int stems, byte[] audio) {
            this.id = id;
            this.name = name;
            this.stems = stems;
            this.audio = audio;
        }
    }

    /** demoDir: audio files every new user finds already separated (may be missing). */
    public UnMixServer(File demoDir) {
        this.demoDir = demoDir;
    }

    /** One request at a time, as the users' state is shared; a bad request is 400 with its error. */
    @Override
    public synchronized Response serve(IHTTPSession session) {
        try {
            return respond(session, session.getUri());
        } catch (IOException | ResponseException | RuntimeException e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain", String.valueOf(e));
        }
    }

    @Override
    protected Response respond(IHTTPSession session, String uri) throws IOException, ResponseException {
        Map<String, String> files = new HashMap<>();
        session.parseBody(files);
        Map<String, String> p = session.getParms();
        if (uri.equals("/bucket/")) {
            // A form part sent with a Content-Type of its own (as the app's are) is kept as a file.
            String key = files.containsKey("key")
                    ? new String(Files.readAllBytes(new File(files.get("key")).toPath()), StandardCharsets.UTF_8)
                    : p.get("key");
            return bucketUpload(key, files.get("file"));
        }
        if (uri.startsWith("/api/v1/stems/")) {
            String[] part = uri.substring("/api/v1/stems/".length()).split("/");
            Song song = part.length == 3 ? userSongs(Integer.parseInt(part[0])).get(part[1]) : null;
            if (song != null && song.audio != null) {
                return newFixedLengthResponse(Response.Status.OK, "audio/wav",
                        new ByteArrayInputStream(song.audio), song.audio.length);
            }
            return notFound();
        }
        switch (session.getMethod() + " " + uri) {
            case "POST /api/v1/register":
                return json(register(p.get("email")));
            case "POST /api/v1/upload":
                return json(upload(p));
            case "GET /api/v1/upload/status":
                return json(credits(Integer.parseInt(p.get("user_id")),
                        userSongs(Integer.parseInt(p.get("user_id"))).containsKey(p.get("session_id"))
                                ? "File successfully uploaded" : "No such file"));
            case "DELETE /api/v1/upload":
                userSongs(Integer.parseInt(p.get("user_id"))).remove(p.get("file_id"));
                return json(credits(Integer.parseInt(p.get("user_id")), "File deleted"));
            case "GET /api/v1/songs":
                return json(songList(Integer.parseInt(p.get("user_id"))));
            case "GET /api/v1/separations":
                return json(separations(Integer.parseInt(p.get("user_id")), p.get("song_index")));
            case "GET /api/v1/credits":
                return json(credits(Integer.parseInt(p.get("user_id")), ""));
            case "POST /api/v1/purchase": {
                int user = Integer.parseInt(p.get("user_id"));
                credits.merge(user, Integer.parseInt(p.get("id")), Integer::sum);
                return json(credits(user, "partner user  added successfully"));
            }
            case "GET /api/v1/bucket": {
                JsonObject bucket = new JsonObject();
                bucket.addProperty("Bucket_name", "unmix-" + p.get("user_id"));
                return json(bucket);
            }
            default:
                return notFound();
        }
    }

    private JsonObject register(String email) throws IOException {
        JsonObject answer = new JsonObject();
        Integer user = users.get(email);
        answer.addProperty("message", user == null ? "user added successfully" : "user already exists");
        if (user == null) {
            user = nextId++;
            users.put(email, user);
            credits.put(user, FREE_CREDITS);
            File[] demos = demoDir != null ? demoDir.listFiles(File::isFile) : null;
            if (demos != null) {
                for (File demo : demos) {
                    String id = String.valueOf(nextId++);
                    String name = demo.getName().replaceFirst("\\.[^.]*$", "");
                    userSongs(user).put(id, new Song(id, name, 2, Files.readAllBytes(demo.toPath())));
                }
            }
        }
        answer.addProperty("credits", credits.get(user));
        answer.addProperty("user_id", user);
        return answer;
    }

    /** Takes the coins (2 for 5 or 6 stems, else 1) and hands out the bucket form for the file. */
    private JsonObject upload(Map<String, String> p) {
        int user = Integer.parseInt(p.get("user_id"));
        int stems = Integer.parseInt(p.get("stems"));
        int cost = stems >= 5 ? 2 : 1;
        JsonObject answer = new JsonObject();
        if (credits.getOrDefault(user, 0) < cost) {
            answer.addProperty("message", "not enough credits");
        } else {
            credits.merge(user, -cost, Integer::sum);
            String id = String.valueOf(nextId++);
            userSongs(user).put(id, new Song(id, p.get("filename"), stems, null));
            JsonObject fields = new JsonObject();
            fields.addProperty("Content-Type", "audio/mpeg");
            fields.addProperty("key", user + "/" + id);
            fields.addProperty("policy", "local");
            fields.addProperty("x-amz-algorithm", "none");
            fields.addProperty("x-amz-credential", "unmix-" + user);
            fields.addProperty("x-amz-date", String.valueOf(System.currentTimeMillis()));
            fields.addProperty("x-amz-signature", "none");
            JsonObject data = new JsonObject();
            data.addProperty("url", baseUrl() + "bucket/");
            data.add("fields", fields);
            answer.addProperty("id", id);
            answer.addProperty("message", "file ready to upload.");
            answer.add("upload_data", data);
        }
        answer.addProperty("credits_free", String.valueOf(credits.getOrDefault(user, 0)));
        answer.addProperty("credits_premium", "0");
        return answer;
    }

    /** The bucket's POST form: stores the file under its key ("user/song"); 204 as a bucket answers. */
    private Response bucketUpload(String key, String tempFile) throws IOException {
        // An S3 POST upload checks the form's policy and x-amz-signature and stores the file under
        // any key that the policy allows. This bucket never checks the policy or the signature. It
        // answers 403 unless the key names an existing "user/song" pair, and it overwrites any
        // audio that song already holds.
        String[] part = key == null ? new String[0] : key.trim().split("/");
        Song song = part.length == 2 ? userSongs(Integer.parseInt(part[0])).get(part[1]) : null;
        if (song == null || tempFile == null) {
            return newFixedLengthResponse(Response.Status.FORBIDDEN, "text/plain", "Unknown key");
        }
        song.audio = Files.readAllBytes(new File(tempFile).toPath());
        return newFixedLengthResponse(Response.Status.NO_CONTENT, "text/plain", "");
    }

    private JsonObject songList(int user) {
        JsonArray list = new JsonArray();
        for (Song song : userSongs(user).values()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", song.id);
            entry.addProperty("msg", "");
            entry.addProperty("name", song.name);
            entry.addProperty("status", song.audio != null ? "done" : "pending");
            list.add(entry);
        }
        JsonObject answer = new JsonObject();
        answer.add("files", list);
        return answer;
    }

    /** The stems of a song: paths under "/stems/" that the app puts after "api/v1". */
    private JsonObject separations(int user, String songId) {
        JsonArray list = new JsonArray();
        Song song = userSongs(user).get(songId);
        if (song != null && song.audio != null) {
            for (int i = 0; i < Math.min(song.stems, STEMS.length); i++) {
                String stem = i == song.stems - 1 && song.stems < STEMS.length ? "other" : STEMS[i];
                JsonObject entry = new JsonObject();
                entry.addProperty("name", stem);
                entry.addProperty("url", "/stems/" + user + "/" + song.id + "/" + stem + ".wav");
                list.add(entry);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("files", list);
        return answer;
    }

    private JsonObject credits(int user, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("credits_free", credits.getOrDefault(user, 0));
        answer.addProperty("message", message);
        return answer;
    }

    private Map<String, Song> userSongs(int user) {
        return songs.computeIfAbsent(user, u -> new LinkedHashMap<>());
    }
}
