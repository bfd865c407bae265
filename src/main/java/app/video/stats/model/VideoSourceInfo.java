/*
 * Plain holder of an int type and a url string, with getters; the fields are public too.
 */
package app.video.stats.model;

public class VideoSourceInfo {
    public int type;
    public String url;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
