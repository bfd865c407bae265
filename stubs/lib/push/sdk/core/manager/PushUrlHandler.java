// Stand-in for the push SDK core's URL handler interface (lib.push.sdk.core.manager).
package lib.push.sdk.core.manager;

public interface PushUrlHandler {
    void handleUrl(String url);
}
