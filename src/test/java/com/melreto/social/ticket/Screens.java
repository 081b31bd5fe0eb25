package com.melreto.social.ticket;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melreto.social.testing.TestServer;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Opens the screen that the app's code just started, and reads the texts a view tree shows. */
public final class Screens {

    private static Activity host;
    private static org.robolectric.android.controller.ActivityController<?> pageController;

    /** A plain activity to start screens from, as the calling screen would. */
    public static Activity host() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        return host;
    }

    /** A page holding fragment, as the screen that holds it would (some have no host in the code). */
    public static android.support.v7.app.AppCompatActivity page(android.support.v4.app.Fragment fragment) {
        org.robolectric.android.controller.ActivityController<android.support.v7.app.AppCompatActivity> controller =
                Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class);
        controller.get().setTheme(com.melreto.social.R.style.AppTheme);
        android.support.v7.app.AppCompatActivity page = controller.setup().get();
        pageController = controller;
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestServer.await();
        return page;
    }

    /** Ends the page of page(fragment), as leaving it would: its fragment lets go of its subscriptions. */
    public static void closePage() {
        if (pageController != null) {
            pageController.pause().stop().destroy();
            pageController = null;
        }
    }

    public static Intent started() {
        return shadowOf(host).getNextStartedActivity();
    }

    /** The intent of type that the code started last (others are passed over). */
    public static Intent started(Class<?> type) {
        for (Intent intent = started(); intent != null; intent = started()) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    /** The screen of type that the code started, created and shown, its first answers in. */
    public static <T extends Activity> T open(Class<T> type) {
        Intent intent = started(type);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        TestServer.await();
        return activity;
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The shown view with this text (a list row's text view, say). */
    public static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (RecyclerView or ListView child) that holds the shown view with this text. */
    public static View row(View root, String text) {
        View view = find(root, text);
        while (view != null && !(view.getParent() instanceof android.support.v7.widget.RecyclerView)
                && !(view.getParent() instanceof android.widget.AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the list row that shows this text, as a finger would (item clicks of a ListView or GridView too). */
    public static void click(View root, String text) {
        View row = row(root, text);
        if (row.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            row.performClick();
        }
    }

    public static List<String> texts(Activity activity) {
        // lets the frames that lay out late data run first: pagers and the lists in their pages
        // take a layout pass each
        for (int pass = 0; pass < 3; pass++) {
            activity.getWindow().getDecorView().requestLayout();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        return texts(activity.getWindow().getDecorView());
    }
}
