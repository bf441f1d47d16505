// Stand-in for the radio-station directory API that org.ixrovel.transistor.retrofit.StationApi reads (GET json/stations/search): a local server whose answer is computed from a folder of stations (<folder>/<countrycode>/<station>.mp3 or .wav, with an optional <station>.txt beside it holding "language=..." and "tags=a,b"), and which serves each station's file as its stream. Point the app at it with the system property StationApi.BASE_URL_PROPERTY = baseUrl().
package devicestub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class RadioApiServer extends LocalServer<RadioApiServer> {
    private final File stationsDir;

    public RadioApiServer(File stationsDir) {
        this.stationsDir = stationsDir;
    }

    @Override
    protected Response respond(IHTTPSession session, String uri) throws IOException {
        if (uri.equals("/json/stations/search")) {
            return json(search(session.getParms()));
        }
        if (uri.startsWith("/stream/")) {
            return folderFile(stationsDir, uri.substring("/stream/".length()));
        }
        return null;
    }

    /** The stations that match every given filter (name, country, language, tag: parts of words; countrycode: whole). */
    private JsonArray search(Map<String, String> params) throws IOException {
        List<JsonObject> found = new ArrayList<>();
        for (File country : sorted(stationsDir.listFiles(File::isDirectory))) {
            for (File audio : sorted(country.listFiles((dir, name) -> name.endsWith(".mp3") || name.endsWith(".wav")))) {
                JsonObject station = station(country.getName().toUpperCase(Locale.ROOT), audio);
                if (matches(station, params)) found.add(station);
            }
        }
        // Only clickcount and votes work as sort keys. Any other order falls back to name,
        // including orders the public directory API supports such as bitrate or random. Its offset
        // and hidebroken parameters are ignored.
        String order = params.getOrDefault("order", "name");
        Comparator<JsonObject> comparator = "clickcount".equals(order) || "votes".equals(order)
                ? Comparator.comparingInt(s -> s.get(order).getAsInt())
                : Comparator.comparing(s -> s.get("name").getAsString().toLowerCase(Locale.ROOT));
        found.sort("true".equals(params.get("reverse")) ? comparator.reversed() : comparator);
        int limit = params.containsKey("limit") ? Integer.parseInt(params.get("limit")) : found.size();
        JsonArray result = new JsonArray();
        found.stream().limit(limit).forEach(result::add);
        return result;
    }

    private static boolean matches(JsonObject station, Map<String, String> params) {
        String code = params.get("countrycode");
        if (code != null && !code.isEmpty() && !code.equalsIgnoreCase(station.get("countrycode").getAsString())) {
            return false;
        }
        return contains(station, "name", params.get("name")) && contains(station, "country", params.get("country"))
                && contains(station, "language", params.get("language")) && contains(station, "tags", params.get("tag"));
    }

    private static boolean contains(JsonObject station, String field, String wanted) {
        return wanted == null || wanted.isEmpty()
                || station.get(field).getAsString().toLowerCase(Locale.ROOT).contains(wanted.toLowerCase(Locale.ROOT));
    }

    private JsonObject station(String countryCode, File audio) throws IOException {
        String base = audio.getName().substring(0, audio.getName().lastIndexOf('.'));
        Properties about = new Properties();
        File info = new File(audio.getParentFile(), base + ".txt");
        if (info.isFile()) {
            try (Reader reader = new FileReader(info)) {
                about.load(reader);
            }
        }
        String stream = baseUrl() + "stream/" + audio.getParentFile().getName() + "/" + audio.getName();
        JsonObject station = new JsonObject();
        // Both uuid fields are strings like "DE-Radio_One", built from the country code and the
        // file name, not the UUIDs the public API returns.
        station.addProperty("stationuuid", countryCode + "-" + base);
        station.addProperty("changeuuid", countryCode + "-" + base);
        station.addProperty("name", base.replace('_', ' '));
        station.addProperty("url", stream);
        station.addProperty("url_resolved", stream);
        station.addProperty("favicon", "");
        station.addProperty("tags", about.getProperty("tags", ""));
        station.addProperty("country", new Locale("", countryCode).getDisplayCountry(Locale.ENGLISH));
        station.addProperty("countrycode", countryCode);
        station.addProperty("language", about.getProperty("language", ""));
        station.addProperty("codec", audio.getName().endsWith(".wav") ? "WAV" : "MP3");
        station.addProperty("votes", Integer.parseInt(about.getProperty("votes", "0")));
        station.addProperty("clickcount", Integer.parseInt(about.getProperty("clickcount", "0")));
        station.addProperty("lastcheckok", 1);
        station.addProperty("hls", 0);
        return station;
    }
}
