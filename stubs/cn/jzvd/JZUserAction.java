// Stand-in for cn.jzvd.JZUserAction (JiaoZi video player fork): listener of user and playback events.
package cn.jzvd;

public interface JZUserAction {
    int ON_CLICK_PAUSE = 3;
    int ON_CLICK_RESUME = 4;
    int ON_AUTO_COMPLETE = 6;

    void onEvent(int type, Object url, int screen, Object... objects);
}
