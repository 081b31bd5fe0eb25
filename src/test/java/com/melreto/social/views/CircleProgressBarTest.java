package com.melreto.social.views;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.melreto.social.customview.CircleProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The countdown ring counts down once a second on its own timer and reports zero once, shown or not. */
@RunWith(RobolectricTestRunner.class)
public class CircleProgressBarTest {

    private final AtomicInteger finished = new AtomicInteger();

    /** Lets the bar's timer run for the given time or until it finishes, handing its posts to the main looper. */
    private void runFor(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end && finished.get() == 0; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aHiddenBarStartedTwiceCountsOnceASecondAndFinishes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CircleProgressBar bar = new CircleProgressBar(activity, null);
        bar.setVisibility(View.GONE);
        activity.setContentView(bar);
        bar.setMaxProgress(4);
        bar.reset();
        bar.setOnFinishListener(finished::incrementAndGet);
        bar.startCounting();
        bar.startCounting();
        runFor(1500);  // one timer is at 1 or 2 by now; two timers would have reached 0 after a second
        assertEquals(0, finished.get());
        runFor(4000);
        assertEquals(1, finished.get());
    }
}
