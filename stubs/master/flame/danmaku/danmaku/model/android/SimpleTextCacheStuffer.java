package master.flame.danmaku.danmaku.model.android;

/**
 * Stand-in for the DanmakuFlameMaster bullet-comment library (a renderer, not rebuilt): it keeps
 * the comments it is given and draws nothing. The plain-text cache filler.
 */
public class SimpleTextCacheStuffer extends BaseCacheStuffer {
}
