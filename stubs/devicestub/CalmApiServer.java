// Stand-in for the calm-sleep catalogue API that dataclass.CallGetSleepDataApi reads (GET calm/get-all-category, /calm/get-category?cat_id=, /calms/calm/calm_master.json): a local server whose answers are computed from a folder of sounds (<folder>/<category>/<sound>.wav, with <sound>.png as its image and cover.png as the category's image), which it also serves under files/. Point the app at it with the system properties ixrovel.base_url and ixrovel.image_base_url = baseUrl() (or the Remote Config value api_base_url).
package devicestub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

public class CalmApiServer extends LocalServer<CalmApiServer> {
    private final File soundsDir;

    public CalmApiServer(File soundsDir) {
        this.soundsDir = soundsDir;
    }

    @Override
    protected Response respond(IHTTPSession session, String uri) throws IOException {
        if (uri.equals("/calm/get-all-category")) {
            return json(categories());
        }
        if (uri.equals("/calm/get-category")) {
            List<String> catId = session.getParameters().get("cat_id");
            File category = catId == null ? null : new File(soundsDir, catId.get(0));
            if (category == null || !category.isDirectory() || !inside(soundsDir, category)) {
                return json(touple("404", new JsonArray()));
            }
            return json(touple("200", sounds(category)));
        }
        if (uri.equals("/calms/calm/calm_master.json")) {
            JsonArray all = new JsonArray();
            for (File category : sorted(soundsDir.listFiles(File::isDirectory))) {
                all.addAll(sounds(category));
            }
            return json(touple("200", all));
        }
        if (uri.startsWith("/files/")) {
            return folderFile(soundsDir, uri.substring("/files/".length()));
        }
        return null;
    }

    /** CalmDataResponse: one entry per category folder; its images are full URLs. */
    private JsonObject categories() {
        JsonArray data = new JsonArray();
        for (File category : sorted(soundsDir.listFiles(File::isDirectory))) {
            String cover = new File(category, "cover.png").isFile()
                    ? baseUrl() + "files/" + category.getName() + "/cover.png" : "";
            JsonObject entry = new JsonObject();
            entry.addProperty("cat_id", category.getName());
            entry.addProperty("cat_name", category.getName().replace('_', ' '));
            entry.addProperty("banner_image", cover);
            entry.addProperty("thumbnail", cover);
            data.add(entry);
        }
        JsonObject root = new JsonObject();
        root.add("status", status("200"));
        root.add("data", data);
        return root;
    }

    /** SleepItemDetails of each sound of a category; stream and image paths are relative to baseUrl(). */
    private JsonArray sounds(File category) throws IOException {
        JsonArray list = new JsonArray();
        for (File sound : sorted(category.listFiles(f -> f.isFile() && isAudio(f.getName())))) {
            String name = sound.getName().substring(0, sound.getName().lastIndexOf('.'));
            String path = "files/" + category.getName() + "/";
            String image = new File(category, name + ".png").isFile() ? path + name + ".png" : "";
            JsonObject item = new JsonObject();
            item.addProperty("id", category.getName() + "/" + name);
            item.addProperty("title", name.replace('_', ' '));
            item.addProperty("st_url", path + sound.getName());
            item.addProperty("thumbnail", image);
            item.addProperty("big_img", image);
            item.addProperty("premium", "N");
            item.addProperty("writer", "");
            item.addProperty("powerdby", "");
            item.addProperty("duration", wavSeconds(sound));
            item.addProperty("category", category.getName().replace('_', ' '));
            item.addProperty("favourite", "N");
            item.addProperty("modifyDate", String.valueOf(sound.lastModified() / 1000));
            list.add(item);
        }
        return list;
    }

    /** SleepToupleResponse: the status and {"Lastupdated", "calm": [...]}. */
    private static JsonObject touple(String code, JsonArray calm) {
        JsonObject data = new JsonObject();
        data.addProperty("Lastupdated", String.valueOf(System.currentTimeMillis() / 1000));
        data.add("calm", calm);
        JsonObject root = new JsonObject();
        root.add("status", status(code));
        root.add("data", data);
        return root;
    }

    private static JsonObject status(String code) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("message", code.equals("200") ? "success" : "not found");
        return status;
    }

    /** Length in seconds of a WAV file from its byte rate, "" for other files. */
    static String wavSeconds(File file) throws IOException {
        if (!file.getName().toLowerCase().endsWith(".wav") || file.length() < 44) return "";
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(28);
            int byteRate = Integer.reverseBytes(in.readInt());
            return byteRate > 0 ? String.valueOf((file.length() - 44) / byteRate) : "";
        }
    }

    static boolean isAudio(String name) {
        String lower = name.toLowerCase();
        return lower.endsWith(".wav") || lower.endsWith(".mp3") || lower.endsWith(".m4a") || lower.endsWith(".ogg");
    }
}
