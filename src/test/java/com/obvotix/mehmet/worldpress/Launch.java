/*
 * Drives the app as a launcher would. launch builds basla from a MAIN/LAUNCHER intent, follow
 * keeps building whichever activity was started last until none is pending, and findList walks the
 * final view tree for a ListView. start prints the final activity's simple name and each list
 * item; the other tests reuse launch and follow to reach a seeded app.
 */
package com.obvotix.mehmet.worldpress;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part: opens basla as the launcher does, then each activity that the app starts in
 * turn, until it starts no more. Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Activity last = launch();
        System.out.println(last.getClass().getSimpleName());
        ListView list = findList(last.getWindow().getDecorView());
        // The null check runs first, so an activity without a ListView prints only its name.
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            System.out.println(list.getAdapter().getItem(i));
        }
    }

    static Activity launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), basla.class);
        return follow(Robolectric.buildActivity(basla.class, intent).setup().get());
    }

    /** Opens each activity that the app starts, waiting for Database's seeding, and returns the last. */
    @SuppressWarnings("unchecked")
    static Activity follow(Activity activity) throws Exception {
        while (true) {
            // Joining zaman first keeps the lookup below from running before Database's seeding
            // thread has ended.
            if (activity instanceof Database) {
                ((Database) activity).zaman.join();
            }
            // Runs the tasks posted to the main looper, so starts made from posted work are caught
            // as well.
            shadowOf(Looper.getMainLooper()).idle();
            // Taken from the application's shadow, so a start from any context counts. Each call
            // consumes one pending intent.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                return activity;
            }
            // The cast is unchecked: the component is assumed to name an Activity subclass, and
            // Class.forName throws if the class is not found.
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
    }

    /**
     * Searches depth-first in child order and returns the first ListView it meets, or null when
     * the tree holds none.
     */
    static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
