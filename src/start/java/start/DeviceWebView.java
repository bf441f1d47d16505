package start;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The device's WebView (Chromium) for the one page whose script the app depends on: the YouTube
 * IFrame player page of com.ixrovel.mytube (a page that loads an {@code iframe_api} script and makes
 * a {@code YT.Player}). Robolectric runs no JavaScript, so this stand-in does what the page and its
 * player do: it plays the video file that the player's server serves for the page's video id
 * ({@code <server>/videos/<id>}, as stubs/devicestub/YouTubeServer serves it) through the host's
 * MediaPlayer, and runs the page's onReady handler once the video is loaded and its onStateChange
 * handler when the video plays (1), pauses (2) and ends (0). Those handlers, and the scripts the app
 * sends through evaluateJavascript or loadUrl("javascript:..."), are statements of calls
 * ({@code player.seekTo(30, true); PlayerBridge.onDuration(Math.floor(player.getDuration()));}) run
 * on that player, Math and the app's JavascriptInterface objects. The page takes a script on its
 * next frame, as the page's own thread does. An id the server lacks loads nothing and reports
 * nothing (the page has no onError handler); other pages keep Robolectric's WebView. Registered
 * in robolectric.properties.
 */
@Implements(WebView.class)
public class DeviceWebView extends ShadowWebView {

    private static final long FRAME_MS = 16;
    private static final Pattern API = Pattern.compile("<script src=\"([^\"]*)iframe_api\"");
    private static final Pattern NEW_PLAYER = Pattern.compile("(\\w+)\\s*=\\s*new YT\\.Player\\(");
    private static final Pattern VIDEO_ID = Pattern.compile("videoId:\\s*'([^']*)'");
    private static final Pattern HANDLER = Pattern.compile("'(on\\w+)'\\s*:\\s*function\\s*\\((\\w*)\\)\\s*\\{");
    private static final Pattern TOKEN = Pattern.compile(
            "\\s*('(?:\\\\.|[^'\\\\])*'|\"(?:\\\\.|[^\"\\\\])*\"|-?\\d+(?:\\.\\d+)?|\\w+|\\S)");
    private static final Object MATH = new Object();

    private final Handler main = new Handler(Looper.getMainLooper());
    private Player player;

    @Implementation
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        release();
        String page = data == null ? "" : data;
        Matcher api = API.matcher(page);
        Matcher variable = NEW_PLAYER.matcher(page);
        if (api.find() && variable.find()) {
            player = new Player(api.group(1), variable.group(1), page);
            Matcher id = VIDEO_ID.matcher(page);
            if (id.find() && !id.group(1).isEmpty()) {
                player.load(id.group(1));
            }
        }
    }

    @Implementation
    protected void loadUrl(String url) {
        if (url != null && url.startsWith("javascript:")) {
            send(url.substring("javascript:".length()));
            return;
        }
        super.loadUrl(url);
        release();
    }

    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        send(script);
    }

    @Implementation
    protected void destroy() {
        super.destroy();
        release();
    }

    private void release() {
        if (player != null && player.media != null) {
            player.media.release();
        }
        player = null;
    }

    /** The page runs the script on its next frame; an error stops the script, as in a page. */
    private void send(String script) {
        final Player page = player;
        if (page != null) {
            main.postDelayed(() -> {
                if (page == player) {
                    run(script, new HashMap<>());
                }
            }, FRAME_MS);
        }
    }

    private void run(String script, Map<String, Object> scope) {
        List<String> tokens = new ArrayList<>();
        Matcher token = TOKEN.matcher(script);
        while (token.lookingAt()) {
            tokens.add(token.group(1));
            token.region(token.end(), script.length());
        }
        try {
            for (int[] at = {0}; at[0] < tokens.size(); ) {
                if (tokens.get(at[0]).equals(";")) {
                    at[0]++;
                } else {
                    expression(tokens, at, scope);
                }
            }
        } catch (RuntimeException | ReflectiveOperationException e) {
            Log.w("DeviceWebView", "Uncaught error in " + script, e);
        }
    }

    /** A literal or a name, then its members and calls: {@code a.b(c).d}. */
    private Object expression(List<String> tokens, int[] at, Map<String, Object> scope) throws ReflectiveOperationException {
        String token = tokens.get(at[0]++);
        Object value;
        if (token.startsWith("'") || token.startsWith("\"")) {
            value = token.substring(1, token.length() - 1).replaceAll("\\\\(.)", "$1");
        } else if (token.matches("-?\\d.*")) {
            value = Double.valueOf(token);
        } else if (token.equals("true") || token.equals("false")) {
            value = Boolean.valueOf(token);
        } else if (scope.containsKey(token)) {
            value = scope.get(token);
        } else if (token.equals(player.variable)) {
            value = player;
        } else if (token.equals("Math")) {
            value = MATH;
        } else if ((value = getJavascriptInterface(token)) == null) {
            throw new IllegalStateException("ReferenceError: " + token + " is not defined");
        }
        while (at[0] < tokens.size() && tokens.get(at[0]).equals(".")) {
            String member = tokens.get(at[0] + 1);
            at[0] += 2;
            if (at[0] < tokens.size() && tokens.get(at[0]).equals("(")) {
                at[0]++;
                List<Object> args = new ArrayList<>();
                while (!tokens.get(at[0]).equals(")")) {
                    args.add(expression(tokens, at, scope));
                    if (tokens.get(at[0]).equals(",")) at[0]++;
                }
                at[0]++;
                value = call(value, member, args);
            } else if (value instanceof Map) {
                value = ((Map<?, ?>) value).get(member);
            } else {
                throw new IllegalStateException("TypeError: no " + member + " in " + token);
            }
        }
        return value;
    }

    private Object call(Object target, String name, List<Object> args) throws ReflectiveOperationException {
        if (target instanceof Player) {
            return ((Player) target).call(name, args);
        }
        if (target == MATH && name.equals("floor")) {
            return Math.floor(((Number) args.get(0)).doubleValue());
        }
        // The app's object: only its @JavascriptInterface methods are reachable, as in a WebView.
        for (Method method : target == null ? new Method[0] : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(JavascriptInterface.class)
                    && method.getParameterCount() == args.size()) {
                Object[] values = args.toArray();
                for (int i = 0; i < values.length; i++) {
                    Class<?> type = method.getParameterTypes()[i];
                    if (values[i] instanceof Number && (type == int.class || type == Integer.class)) {
                        values[i] = ((Number) values[i]).intValue();
                    } else if (values[i] instanceof Number && (type == long.class || type == Long.class)) {
                        values[i] = ((Number) values[i]).longValue();
                    } else if (type == String.class && values[i] != null) {
                        values[i] = String.valueOf(values[i]);
                    }
                }
                method.setAccessible(true);
                return method.invoke(target, values);
            }
        }
        throw new IllegalStateException("TypeError: " + name + " is not a function");
    }

    /** The page's YT.Player: the host's MediaPlayer over the served video file. */
    private final class Player {
        final String server;
        final String variable;
        final Map<String, String[]> handlers = new HashMap<>();
        MediaPlayer media;
        String videoId = "";
        boolean prepared;
        boolean ready;
        boolean playWhenPrepared;

        Player(String server, String variable, String page) {
            this.server = server;
            this.variable = variable;
            Matcher handler = HANDLER.matcher(page);
            while (handler.find()) {
                int depth = 1;
                int end = handler.end();
                for (; end < page.length() && depth > 0; end++) {
                    depth += page.charAt(end) == '{' ? 1 : page.charAt(end) == '}' ? -1 : 0;
                }
                handlers.put(handler.group(1), new String[] {handler.group(2), page.substring(handler.end(), end - 1)});
            }
        }

        void load(String id) {
            if (media != null) {
                media.release();
            }
            videoId = id;
            prepared = false;
            media = new MediaPlayer();
            try {
                media.setDataSource(server + "videos/" + id);
            } catch (Exception unserved) {
                Log.w("DeviceWebView", "No video " + id + ": " + unserved);
                return;
            }
            media.setOnPreparedListener(loaded -> {
                prepared = true;
                if (!ready) {
                    ready = true;
                    fire("onReady", null);
                }
                if (playWhenPrepared) {
                    call("playVideo", new ArrayList<>());
                }
            });
            media.setOnCompletionListener(ended -> fire("onStateChange", 0));
            media.prepareAsync();
        }

        /** Runs the page's handler of this event with its event object ({target, data}). */
        void fire(String event, Object data) {
            String[] handler = handlers.get(event);
            if (handler != null) {
                Map<String, Object> object = new HashMap<>();
                object.put("target", this);
                object.put("data", data == null ? null : ((Integer) data).doubleValue());
                Map<String, Object> scope = new HashMap<>();
                scope.put(handler[0], object);
                run(handler[1], scope);
            }
        }

        Object call(String name, List<Object> args) {
            switch (name) {
                case "playVideo":
                    playWhenPrepared = !prepared;
                    if (prepared && !media.isPlaying()) {
                        media.start();
                        fire("onStateChange", 1);
                    }
                    return null;
                case "pauseVideo":
                    playWhenPrepared = false;
                    if (prepared && media.isPlaying()) {
                        media.pause();
                        fire("onStateChange", 2);
                    }
                    return null;
                case "seekTo":
                    if (prepared) {
                        media.seekTo((int) (((Number) args.get(0)).doubleValue() * 1000));
                    }
                    return null;
                case "cueVideoById":
                    load(String.valueOf(args.get(0)));
                    return null;
                case "getCurrentTime":
                    return prepared ? media.getCurrentPosition() / 1000.0 : 0.0;
                case "getDuration":
                    return prepared ? media.getDuration() / 1000.0 : 0.0;
                case "getVideoData":
                    Map<String, Object> data = new HashMap<>();
                    data.put("video_id", videoId);
                    return data;
                case "setPlaybackQuality": // the server has one file a video
                case "nextVideo": // a player of one video has no list to move in
                case "previousVideo":
                    return null;
                default:
                    throw new IllegalStateException("TypeError: " + variable + "." + name + " is not a function");
            }
        }
    }
}
