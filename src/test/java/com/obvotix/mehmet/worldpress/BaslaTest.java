/*
 * Checks basla's start-up routing. A fresh install hands off to Database, which seeds the paper
 * list and ends on manset, and later starts go straight to manset. An older vers stored in
 * saklaXML leads to seeding again, and Veritabani's onUpgrade leaves Gazetecisin empty.
 */
package com.obvotix.mehmet.worldpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaslaTest {

    /**
     * Returns the class name of the activity started next. An activity that started nothing makes
     * this throw a NullPointerException, which fails the test.
     */
    private static String startedBy(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** First run and upgrade seed the 32 papers through Database; later runs open manset. */
    @Test
    public void firstRunAndUpgradeSeedThroughDatabaseLaterRunsOpenManset() throws Exception {
        basla first = Robolectric.buildActivity(basla.class).setup().get();
        Intent toDatabase = shadowOf(first).getNextStartedActivity();
        assertEquals(Database.class.getName(), toDatabase.getComponent().getClassName());
        // follow joins Database's zaman thread and opens each activity started after it, so it
        // ends on manset.
        Activity home = Launch.follow(Robolectric.buildActivity(Database.class, toDatabase).setup().get());
        assertTrue(home instanceof manset);
        ListView list = home.findViewById(R.id.iller);
        assertEquals(32, list.getCount());
        // Row 0's title and row 31's image check both ends of the seeded order.
        assertEquals("THE TIMES", list.getItemAtPosition(0));
        ImageView image = list.getAdapter().getView(31, null, list).findViewById(R.id.img);
        assertEquals(R.drawable.nes, shadowOf(image.getDrawable()).getCreatedFromResId());

        // The preferences written by the first run persist within the test, so this run skips
        // Database.
        assertEquals(manset.class.getName(), startedBy(Robolectric.buildActivity(basla.class).setup().get()));

        // An older version's stored vers: seeded again, the table emptied first.
        RuntimeEnvironment.getApplication().getSharedPreferences("saklaXML", Context.MODE_PRIVATE)
                .edit().putInt("vers", 1).commit();
        Activity upgraded = Launch.follow(Robolectric.buildActivity(basla.class).setup().get());
        // The count is still 32 after seeding again, so the new rows were not added on top of the
        // old ones.
        assertEquals(32, ((ListView) upgraded.findViewById(R.id.iller)).getCount());

        // A raised database version makes the table anew, empty.
        Veritabani helper = new Veritabani(RuntimeEnvironment.getApplication());
        // onUpgrade is called directly on the database that the earlier runs filled, and the count
        // is read back through the same helper.
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        assertEquals(0, DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "Gazetecisin"));
    }
}
