package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for the DanmakuFlameMaster bullet-comment library (a renderer, not rebuilt): it keeps
 * the comments it is given and draws nothing. How long a comment stays, in milliseconds.
 */
public class Duration {
    public long value;

    public Duration(long value) {
        this.value = value;
    }
}
