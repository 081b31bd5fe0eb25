package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for the DanmakuFlameMaster bullet-comment library (a renderer, not rebuilt): it keeps
 * the comments it is given and draws nothing. The display a parser measures for.
 */
public interface IDisplayer {
    int DANMAKU_STYLE_STROKEN = 1;

    float getDensity();
}
