package app.player.diagnostic;

/**
 * 判断播放 URL 是否指向本地服务（如本地代理）。
 */
public class LocalhostChecker {

    public static boolean isLocalhostUrl(String playUrl) {
        if(playUrl != null) {
            // A plain substring match anywhere in the URL. A "localhost" host name does not match.
            return playUrl.contains("127.0.0.1");
        } else {
            return false;
        }
    }
}
