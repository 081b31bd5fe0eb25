package master.flame.danmaku.danmaku.loader;

/**
 * Stand-in for the DanmakuFlameMaster bullet-comment library (a renderer, not rebuilt): it keeps
 * the comments it is given and draws nothing. Thrown when comment data cannot be read.
 */
public class IllegalDataException extends Exception {
    public IllegalDataException(Throwable cause) {
        super(cause);
    }
}
