/*
 * Robolectric tests of the launch flow: the first start fills the database file at DBUtil.dbName
 * and shows a four-page guide whose last page opens MainActivity, a later start skips straight to
 * MainActivity, a failed database copy leaves the guide to be shown again on the next start, and
 * MainActivity switches among three tab fragments found by tag. Each test first runs
 * TestSupport.backend(), which starts the shared server once and points the app's server setting
 * at it.
 */
package com.zaldeno.skininstrument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zaldeno.skininstrument.activity.StartActivity;
import com.zaldeno.skininstrument.activity.ZoneActivity;
import com.zaldeno.skininstrument.util.DBUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** The first run's guide pages into the main screen, and the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartAndMainTest {

    @Before
    public void startBackend() throws Exception {
        // backend() resets the server setting on each call, so a test that pointed it at a closed
        // port or another server does not carry that setting into these tests.
        TestSupport.backend();
    }

    @Test
    public void firstRunShowsGuideThenMainAndLaterRunsGoStraightToMain() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // A non-empty file right after setup shows the database copy has already run before the
        // guide is checked.
        assertTrue(new File(DBUtil.dbName).length() > 0);
        ViewPager pager = start.findViewById(R.id.vp_navigation);
        RadioGroup dots = start.findViewById(R.id.rg_navigtion_point);
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(((RadioButton) dots.getChildAt(0)).isChecked());
        pager.setCurrentItem(3);
        // Runs the main looper's queued work so the page change reaches the dots before they are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) dots.getChildAt(3)).isChecked());
        assertFalse(((RadioButton) dots.getChildAt(0)).isChecked());
        // Guide pages are matched by the "position" argument each fragment carries; position 3 is
        // the last of the four and holds the enter button; get() throws if no such fragment was
        // added.
        Fragment last = start.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments().getInt("position") == 3).findFirst().get();
        last.getView().findViewById(R.id.btn_navigation_enter).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());

        // A second start in the same test sees what the first run left behind, so it must go
        // straight to MainActivity and finish without showing the guide.
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void aFailedDatabaseCopyIsRetriedOnTheNextStart() {
        String db = DBUtil.dbName;
        DBUtil.dbName = new File(db).getParent() + "/missing/" + DBUtil.DB_FILE_NAME; // its folder is gone
        // The finally block restores the real path even if setup throws, so the later starts and
        // other tests use the real file.
        try {
            Robolectric.buildActivity(StartActivity.class).setup();
        } finally {
            DBUtil.dbName = db;
        }
        // With the real path back, this start must keep running, show all four guide pages and
        // fill the file, rather than skip to the main screen as after a good first run.
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertFalse(again.isFinishing());
        assertEquals(4, ((ViewPager) again.findViewById(R.id.vp_navigation)).getAdapter().getCount());
        assertTrue(new File(db).length() > 0);
    }

    @Test
    public void mainScreenSwitchesTabsAndMyAsksForLoginFirst() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Fragment test = main.getSupportFragmentManager().findFragmentByTag("TestFragment");
        Fragment find = main.getSupportFragmentManager().findFragmentByTag("FindFragment");
        Fragment my = main.getSupportFragmentManager().findFragmentByTag("MyFragment");
        // On opening only the test tab is visible; the tags must match the ones MainActivity gives
        // its fragments, or the lookups return null.
        assertTrue(!test.isHidden() && find.isHidden() && my.isHidden());

        main.findViewById(R.id.main_bottomlayout_bfind).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!find.isHidden() && test.isHidden());

        // No login is made in this test, so tapping the user tab opens ZoneActivity instead of
        // showing the my tab, and the find tab stays visible.
        main.findViewById(R.id.main_bottomlayout_buser).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ZoneActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!find.isHidden() && my.isHidden());

        // The first back press leaves the main screen open; only the second one finishes it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
