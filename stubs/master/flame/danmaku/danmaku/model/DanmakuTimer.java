package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for the DanmakuFlameMaster bullet-comment library (a renderer, not rebuilt): it keeps
 * the comments it is given and draws nothing. The comment clock, in milliseconds.
 */
public class DanmakuTimer {
    public long currMillisecond;
}
