// Stand-in for the Podcast Index API (api/1.0/...) that com.ixrovel.music.fragment.podcast.PodcastIndexApi calls through PodcastRepository: a local server whose answers are computed from a folder of feeds (<folder>/<feed>/<episode>.wav, with <feed>/feed.properties holding description, author, language and categories, and an optional <feed>/image.png), whose files it also serves. Point the app at it with the system property PodcastRepository.BASE_URL_PROPERTY = baseUrl().
package devicestub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.zip.CRC32;

/**
 * Unlike the public Podcast Index API, which rejects requests that lack its X-Auth-Key,
 * X-Auth-Date and Authorization headers, this server never reads request headers, so every caller
 * gets an answer.
 */
public class PodcastIndexServer extends LocalServer<PodcastIndexServer> {
    private final File feedsDir;

    public PodcastIndexServer(File feedsDir) {
        this.feedsDir = feedsDir;
    }

    @Override
    protected Response respond(IHTTPSession session, String uri) throws IOException {
        Map<String, List<String>> query = session.getParameters();
        if (uri.startsWith("/files/")) {
            return folderFile(feedsDir, uri.substring("/files/".length()));
        }
        if (!uri.startsWith("/api/1.0/")) return notFound();
        String call = uri.substring("/api/1.0/".length());
        int max = intParam(query, "max", 10);
        List<JsonObject> feeds = feeds();
        switch (call) {
            case "podcasts/trending":
            case "recent/feeds": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject feed : feeds) {
                    // Both cat and lang are taken as a single value and compared whole, ignoring
                    // case, whereas the public API accepts comma-separated lists, and category ids
                    // for cat; other filters such as notcat and since are ignored here.
                    if (inCategory(feed, param(query, "cat")) && hasLanguage(feed, param(query, "lang"))) list.add(feed);
                }
                // Trending is answered exactly like recent feeds, newest episode first, while the
                // public API ranks trending feeds by its own trend score.
                list.sort(Comparator.comparingLong((JsonObject f) -> f.get("newestItemPubdate").getAsLong()).reversed());
                return feedList(list, max, "");
            }
            case "search/byterm":
            case "search/music/byterm": {
                String term = param(query, "q");
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject feed : feeds) {
                    if (matches(feed, term) && (call.equals("search/byterm") || inCategory(feed, "Music"))) list.add(feed);
                }
                return feedList(list, max, term);
            }
            case "categories/list": {
                Set<String> names = new LinkedHashSet<>();
                for (JsonObject feed : feeds) names.addAll(categoryNames(feed));
                JsonArray list = new JsonArray();
                int id = 1;
                for (String name : names) {
                    JsonObject category = new JsonObject();
                    category.addProperty("id", id++);
                    category.addProperty("name", name);
                    list.add(category);
                }
                JsonObject root = answer(list.size());
                root.add("feeds", list);
                return json(root);
            }
            case "podcasts/byfeedid": {
                JsonObject feed = feedById(feeds, param(query, "id"));
                if (feed == null) return notFound();
                JsonObject root = answer(1);
                root.add("feed", feed);
                return json(root);
            }
            case "episodes/byfeedid": {
                JsonObject feed = feedById(feeds, param(query, "id"));
                if (feed == null) return notFound();
                List<JsonObject> episodes = episodes(feed);
                episodes.sort(Comparator.comparingLong((JsonObject e) -> e.get("datePublished").getAsLong()).reversed());
                return episodeList(episodes, max);
            }
            case "recent/episodes": {
                List<JsonObject> episodes = new ArrayList<>();
                for (JsonObject feed : feeds) episodes.addAll(episodes(feed));
                episodes.sort(Comparator.comparingLong((JsonObject e) -> e.get("datePublished").getAsLong()).reversed());
                return episodeList(episodes, max);
            }
            default:
                return notFound();
        }
    }

    /** One PodcastFeed per feed folder that holds at least one episode. */
    private List<JsonObject> feeds() throws IOException {
        List<JsonObject> feeds = new ArrayList<>();
        for (File dir : CalmApiServer.sorted(feedsDir.listFiles(File::isDirectory))) {
            File[] audio = audioFiles(dir);
            if (audio.length == 0) continue;
            Properties about = new Properties();
            File properties = new File(dir, "feed.properties");
            if (properties.isFile()) {
                try (Reader in = new FileReader(properties)) {
                    about.load(in);
                }
            }
            long newest = 0;
            for (File file : audio) newest = Math.max(newest, file.lastModified() / 1000);
            JsonObject feed = new JsonObject();
            // Each id is the CRC32 of the folder name's bytes, so it stays stable across restarts
            // but never matches the ids the public index assigns.
            feed.addProperty("id", id(dir.getName()));
            feed.addProperty("title", dir.getName().replace('_', ' '));
            feed.addProperty("url", baseUrl() + "files/" + dir.getName() + "/");
            feed.addProperty("description", about.getProperty("description", ""));
            feed.addProperty("author", about.getProperty("author", ""));
            feed.addProperty("ownerName", about.getProperty("author", ""));
            String image = new File(dir, "image.png").isFile() ? baseUrl() + "files/" + dir.getName() + "/image.png" : "";
            feed.addProperty("image", image);
            feed.addProperty("artwork", image);
            feed.addProperty("newestItemPubdate", newest);
            feed.addProperty("language", about.getProperty("language", "en"));
            feed.addProperty("episodeCount", audio.length);
            JsonObject categories = new JsonObject();
            int n = 1;
            for (String name : about.getProperty("categories", "").split(",")) {
                if (!name.trim().isEmpty()) categories.addProperty(String.valueOf(n++), name.trim());
            }
            feed.add("categories", categories);
            feeds.add(feed);
        }
        return feeds;
    }

    /** The PodcastEpisodes of a feed: one per audio file, published at its modification time. */
    private List<JsonObject> episodes(JsonObject feed) throws IOException {
        String folder = feed.get("url").getAsString().substring((baseUrl() + "files/").length()).replace("/", "");
        List<JsonObject> episodes = new ArrayList<>();
        for (File file : audioFiles(new File(feedsDir, folder))) {
            String name = file.getName().substring(0, file.getName().lastIndexOf('.'));
            String seconds = CalmApiServer.wavSeconds(file);
            JsonObject episode = new JsonObject();
            episode.addProperty("id", id(folder + "/" + file.getName()));
            episode.addProperty("title", name.replace('_', ' '));
            episode.addProperty("description", feed.get("title").getAsString() + ": " + name.replace('_', ' '));
            episode.addProperty("guid", folder + "/" + file.getName());
            episode.addProperty("datePublished", file.lastModified() / 1000);
            episode.addProperty("enclosureType", mimeType(file.getName()));
            episode.addProperty("enclosureLength", file.length());
            episode.addProperty("enclosureUrl", baseUrl() + "files/" + folder + "/" + file.getName());
            if (!seconds.isEmpty()) episode.addProperty("duration", Integer.parseInt(seconds));
            episode.addProperty("image", feed.get("image").getAsString());
            episode.addProperty("feedImage", feed.get("image").getAsString());
            episode.addProperty("feedId", feed.get("id").getAsLong());
            episode.addProperty("feedTitle", feed.get("title").getAsString());
            episode.addProperty("feedLanguage", feed.get("language").getAsString());
            episodes.add(episode);
        }
        return episodes;
    }

    private Response feedList(List<JsonObject> feeds, int max, String term) {
        JsonArray list = new JsonArray();
        for (JsonObject feed : feeds.subList(0, Math.min(max, feeds.size()))) list.add(feed);
        JsonObject root = answer(list.size());
        root.add("feeds", list);
        root.addProperty("query", term);
        return json(root);
    }

    private Response episodeList(List<JsonObject> episodes, int max) {
        JsonArray list = new JsonArray();
        for (JsonObject episode : episodes.subList(0, Math.min(max, episodes.size()))) list.add(episode);
        JsonObject root = answer(list.size());
        root.add("items", list);
        root.addProperty("query", "");
        return json(root);
    }

    private static JsonObject answer(int count) {
        JsonObject root = new JsonObject();
        root.addProperty("status", "true");
        root.addProperty("count", count);
        root.addProperty("description", "Found matching items");
        return root;
    }

    private static JsonObject feedById(List<JsonObject> feeds, String id) {
        for (JsonObject feed : feeds) {
            if (feed.get("id").getAsString().equals(id)) return feed;
        }
        return null;
    }

    private static Set<String> categoryNames(JsonObject feed) {
        Set<String> names = new LinkedHashSet<>();
        for (Map.Entry<String, com.google.gson.JsonElement> e : feed.getAsJsonObject("categories").entrySet()) {
            names.add(e.getValue().getAsString());
        }
        return names;
    }

    private static boolean inCategory(JsonObject feed, String category) {
        if (category == null || category.isEmpty()) return true;
        for (String name : categoryNames(feed)) {
            if (name.equalsIgnoreCase(category)) return true;
        }
        return false;
    }

    private static boolean hasLanguage(JsonObject feed, String language) {
        return language == null || language.isEmpty() || feed.get("language").getAsString().equalsIgnoreCase(language);
    }

    /** Term search over title, author and description, ignoring case; an empty term matches all. */
    private static boolean matches(JsonObject feed, String term) {
        if (term == null || term.isEmpty()) return true;
        String lower = term.toLowerCase(Locale.ROOT);
        for (String field : new String[]{"title", "author", "description"}) {
            if (feed.get(field).getAsString().toLowerCase(Locale.ROOT).contains(lower)) return true;
        }
        for (String name : categoryNames(feed)) {
            if (name.toLowerCase(Locale.ROOT).contains(lower)) return true;
        }
        return false;
    }

    private static File[] audioFiles(File dir) {
        return CalmApiServer.sorted(dir.listFiles(f -> f.isFile() && CalmApiServer.isAudio(f.getName())));
    }

    private static long id(String text) {
        CRC32 crc = new CRC32();
        crc.update(text.getBytes());
        return crc.getValue();
    }

    private static String param(Map<String, List<String>> query, String name) {
        List<String> values = query.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static int intParam(Map<String, List<String>> query, String name, int fallback) {
        try {
            return Integer.parseInt(param(query, name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
