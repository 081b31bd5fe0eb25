package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Stand-in for the DanmakuFlameMaster bullet-comment library (a renderer, not rebuilt): it keeps
 * the comments it is given and draws nothing. The view keeps the parsed and added comments and a
 * play clock (started, paused, resumed), and tells its callback when it is prepared.
 */
public class DanmakuView extends View {
    private DrawHandler.Callback callback;
    private Danmakus danmakus = new Danmakus();
    private boolean prepared;
    private boolean paused = true;
    private long clockBase;
    private long runningSince;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        final float density = getResources().getDisplayMetrics().density;
        parser.setDisplayer(new IDisplayer() {
            @Override
            public float getDensity() {
                return density;
            }
        });
        danmakus = parser.getDanmakus();
        prepared = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (prepared && callback != null) callback.prepared();
            }
        });
    }

    /** Nothing is drawn, so there is no drawing cache to switch. */
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        danmakus.addItem(danmaku);
    }

    /** Starts the clock from zero. */
    public void start() {
        clockBase = 0;
        runningSince = SystemClock.uptimeMillis();
        paused = false;
    }

    public void pause() {
        if (!paused) {
            clockBase = getCurrentTime();
            paused = true;
        }
    }

    public void resume() {
        if (paused) {
            runningSince = SystemClock.uptimeMillis();
            paused = false;
        }
    }

    public long getCurrentTime() {
        return paused ? clockBase : clockBase + SystemClock.uptimeMillis() - runningSince;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return paused;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    public void release() {
        prepared = false;
        paused = true;
        danmakus.clear();
    }
}
