package com.melreto.social.rap;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.melreto.social.R;
import com.melreto.social.testing.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the rap tests: a host activity, the intent it started, the text a view tree shows, a share sheet entry. */
class Screens {

    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Lays the tree out on a phone-sized screen, then tells whether a shown TextView reads text. */
    static boolean shows(View root, String text) {
        root.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return find(root, text);
    }

    private static boolean find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the entry of the share/more sheet (TidalPatActionDialog) shown last that reads name. */
    static void action(String name) {
        RecyclerView actions = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_actions);
        actions.measure(0, 0);
        actions.layout(0, 0, 1080, 1920);
        for (int i = 0; i < actions.getChildCount(); i++) {
            if (name.equals(text(actions.getChildAt(i), R.id.tv_share))) {
                actions.getChildAt(i).performClick();
                TestServer.await();
                return;
            }
        }
        throw new AssertionError("no action " + name);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
