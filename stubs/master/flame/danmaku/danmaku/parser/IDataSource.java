package master.flame.danmaku.danmaku.parser;

/**
 * Stand-in for the DanmakuFlameMaster bullet-comment library (a renderer, not rebuilt): it keeps
 * the comments it is given and draws nothing. Loaded comment data.
 */
public interface IDataSource<T> {
    T data();
}
