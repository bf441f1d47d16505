// Stand-in for the YouTube endpoints the mytube player calls (com.ixrovel.mytube.YoutubeUrls): oEmbed titles (oembed?url=...v=ID), thumbnails (vi/ID/mqdefault.jpg), and the IFrame player API (iframe_api) whose player plays the video file over HTTP. All computed from a folder of videos named by id: <folder>/<id>/<title>.<ext>, with an optional image file as the thumbnail. Point the app at it with the system properties YoutubeUrls.BASE_URL_PROPERTY and YoutubeUrls.IMAGE_BASE_URL_PROPERTY = baseUrl().
package devicestub;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YouTubeServer extends LocalServer<YouTubeServer> {
    private static final Pattern VIDEO_ID = Pattern.compile("[?&/=]v[=/]([A-Za-z0-9_-]{11})");

    /** The IFrame API: YT.Player plays videos/ID in a video element and reports the player's state codes. */
    private static final String IFRAME_API = "var YT={PlayerState:{ENDED:0,PLAYING:1,PAUSED:2},"
            + "Player:function(id,o){var self=this,ev=o.events||{},v=document.createElement('video');"
            + "v.style.width='100%';v.style.height='100%';v.setAttribute('playsinline','');"
            + "document.getElementById(id).appendChild(v);"
            + "function state(s){if(ev.onStateChange)ev.onStateChange({target:self,data:s});}"
            + "v.onplaying=function(){state(1);};v.onpause=function(){state(2);};v.onended=function(){state(0);};"
            + "self.loadVideoById=function(vid,at){v.src=BASE+'videos/'+vid;v.currentTime=at||0;v.play();};"
            + "self.cueVideoById=function(vid){v.src=BASE+'videos/'+vid;};"
            + "self.playVideo=function(){v.play();};self.pauseVideo=function(){v.pause();};"
            + "self.stopVideo=function(){v.pause();v.currentTime=0;};"
            + "self.seekTo=function(t){v.currentTime=t;};self.getCurrentTime=function(){return v.currentTime||0;};"
            + "self.getDuration=function(){return v.duration||0;};self.setPlaybackQuality=function(){};"
            + "self.mute=function(){v.muted=true;};self.unMute=function(){v.muted=false;};"
            + "if(o.videoId)v.src=BASE+'videos/'+o.videoId;"
            + "v.onloadedmetadata=function(){if(ev.onReady){ev.onReady({target:self});ev.onReady=null;}};}};"
            + "if(window.onYouTubeIframeAPIReady)window.onYouTubeIframeAPIReady();";

    private final File videosDir;

    public YouTubeServer(File videosDir) {
        this.videosDir = videosDir;
    }

    @Override
    protected Response respond(IHTTPSession session, String uri) throws IOException {
        if (uri.equals("/iframe_api")) {
            return newFixedLengthResponse(Response.Status.OK, "application/javascript",
                    "var BASE='" + baseUrl() + "';" + IFRAME_API);
        }
        if (uri.equals("/oembed")) {
            Matcher id = VIDEO_ID.matcher(String.valueOf(session.getParms().get("url")));
            File video = id.find() ? file(id.group(1), false) : null;
            if (video != null) {
                JsonObject answer = new JsonObject();
                answer.addProperty("title", video.getName().replaceFirst("\\.[^.]*$", ""));
                answer.addProperty("author_name", "Local videos");
                answer.addProperty("type", "video");
                answer.addProperty("thumbnail_url", baseUrl() + "vi/" + id.group(1) + "/mqdefault.jpg");
                return json(answer);
            }
        }
        String[] part = uri.split("/");
        if (part.length == 4 && part[1].equals("vi")) {
            return send(file(part[2], true));
        }
        if (part.length == 3 && part[1].equals("videos")) {
            return send(file(part[2], false));
        }
        return null;
    }

    /** The video's file (or, for image, its thumbnail) in the folder named by its id, or null. */
    private File file(String id, boolean image) {
        File[] files = new File(videosDir, id).listFiles(File::isFile);
        if (files == null || id.contains("..")) {
            return null;
        }
        Arrays.sort(files);
        for (File f : files) {
            if (f.getName().matches("(?i).*\\.(jpe?g|png)$") == image) {
                return f;
            }
        }
        return null;
    }

    private Response send(File file) throws IOException {
        if (file == null) {
            return notFound();
        }
        return newFixedLengthResponse(Response.Status.OK, mimeType(file.getName()), new FileInputStream(file), file.length());
    }
}
