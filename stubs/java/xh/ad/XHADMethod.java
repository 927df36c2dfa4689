package xh.ad;

/**
 * Stand-in for the ad SDK's XHADMethod, which is not served by any registry. It lets the library
 * run without that SDK: no ad game is configured, so the game id is empty.
 */
public class XHADMethod {
    private static final XHADMethod instance = new XHADMethod();

    public static XHADMethod getInstance() {
        return instance;
    }

    public String getGameId() {
        return "";
    }
}
