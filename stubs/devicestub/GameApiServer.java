// Stand-in for the HTML5 game-list API (GET games?id=...) that com.example.game_lib.GameRetrofitInstance reads: a local server whose answer is computed from a folder of games (<folder>/<category>/<game>/index.html), which it also serves, so the game pages load from this machine. Point the app at it with the system property GameRetrofitInstance.BASE_URL_PROPERTY = baseUrl().
package devicestub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;

public class GameApiServer extends LocalServer<GameApiServer> {
    private final File gamesDir;

    public GameApiServer(File gamesDir) {
        this.gamesDir = gamesDir;
    }

    @Override
    protected Response respond(IHTTPSession session, String uri) throws IOException {
        if (uri.equals("/games")) {
            return json(gameList());
        }
        if (uri.startsWith("/files/")) {
            return folderFile(gamesDir, uri.substring("/files/".length()));
        }
        return null;
    }

    /** {"games":[...]}: one entry per game folder, under the category folder that holds it. */
    private JsonObject gameList() {
        JsonArray games = new JsonArray();
        for (File category : sorted(gamesDir.listFiles(File::isDirectory))) {
            for (File game : sorted(category.listFiles(File::isDirectory))) {
                if (!new File(game, "index.html").isFile()) continue;
                String path = baseUrl() + "files/" + category.getName() + "/" + game.getName() + "/";
                JsonObject entry = new JsonObject();
                entry.addProperty("code", game.getName());
                entry.addProperty("url", path + "index.html");
                entry.add("name", english(game.getName().replace('_', ' ')));
                JsonObject assets = new JsonObject();
                assets.addProperty("thumb", new File(game, "thumb.png").isFile() ? path + "thumb.png" : null);
                assets.addProperty("wall", new File(game, "wall.png").isFile() ? path + "wall.png" : null);
                entry.add("assets", assets);
                JsonArray categories = new JsonArray();
                categories.add(category.getName());
                JsonObject categoryNames = new JsonObject();
                categoryNames.add("en", categories);
                entry.add("categories", categoryNames);
                entry.addProperty("isPortrait", !new File(game, "landscape").exists());
                games.add(entry);
            }
        }
        JsonObject root = new JsonObject();
        root.add("games", games);
        return root;
    }

    private static JsonObject english(String text) {
        JsonObject name = new JsonObject();
        name.addProperty("en", text);
        return name;
    }
}
