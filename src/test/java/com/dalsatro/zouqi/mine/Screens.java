/*
 * Reads and taps Android views by what they show. title reads the header subtitle TextView, while
 * tap and shows search an activity's decor view for a TextView whose whole text equals the given
 * string.
 */
package com.dalsatro.zouqi.mine;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsatro.zouqi.R;

/** What a user does on the "mine" screens: read a title, tap a view or a text. */
final class Screens {

    private Screens() {
    }

    static String title(View root) {
        return ((TextView) root.findViewById(R.id.header_htv_subtitle)).getText().toString();
    }

    static String title(Activity a) {
        return title(a.getWindow().getDecorView());
    }

    static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    static boolean shows(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text) != null;
    }

    /** Taps the view showing exactly this text. */
    static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        view.performClick();
    }

    /**
     * Searches depth first, a parent before its children and children in index order, so the first
     * match in the tree wins when two views show the same text. Returns null when nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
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

}
