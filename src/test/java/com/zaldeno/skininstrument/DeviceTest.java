/*
 * Drives the Bluetooth device flows under Robolectric against the backend started by TestSupport
 * and the instrument that FakeInstrument.install puts on the application. connectThroughScreen is
 * the shared path: it builds BlueToothConnectActivity, idles the main looper so the scan can list
 * the instrument, and taps its row. The connect and disconnect tests both start from there. Each
 * outcome is checked in places that must agree: the row's status text, the address in the "device"
 * preferences, and the static state held by MainApplication and MainActivity.
 */
package com.zaldeno.skininstrument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaldeno.skininstrument.activity.BlueToothConnectActivity;
import com.zaldeno.skininstrument.activity.StartActivity;
import com.zaldeno.skininstrument.util.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.instrument.FakeInstrument;

/** Find and connect the instrument, reconnect on the next start, disconnect. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    private Application app;
    private FakeInstrument instrument;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        app = RuntimeEnvironment.getApplication();
        instrument = FakeInstrument.install(app);
        // isConnect is static, so a value left by an earlier test would otherwise carry into this
        // one.
        MainActivity.isConnect = false;
    }

    private static void idle() {
        // Runs every main-looper task due within one second of simulated time, so posted and
        // delayed scan or connect callbacks finish before the asserts read the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String row(ListView list, int id) {
        // The tests expect the instrument at list position 1, so only that child is read.
        return ((TextView) list.getChildAt(1).findViewById(id)).getText().toString();
    }

    private String saved() {
        // Returns null when the key was never written; the disconnect test expects the empty
        // string instead, which tells a blanked address apart from a missing one.
        return app.getSharedPreferences("device", Context.MODE_PRIVATE).getString("deviceAddress", null);
    }

    /** Opens the connect screen, waits for the scan to list the instrument and taps it. */
    private ListView connectThroughScreen() {
        BlueToothConnectActivity screen = Robolectric.buildActivity(BlueToothConnectActivity.class).setup().get();
        idle();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.bluetoothdevice)).getRefreshableView();
        // Exactly two rows with the instrument at position 1; a duplicate scan result would raise
        // the count and fail here.
        assertEquals(2, list.getCount());
        assertEquals("Milaka", row(list, R.id.device));
        assertEquals("未连接", row(list, R.id.connect));
        // Position and id are both 1 to match the child that row() reads; the second idle lets the
        // connect callbacks update the row and save the address.
        list.performItemClick(list.getChildAt(1), 1, 1);
        idle();
        return list;
    }

    @Test
    public void connectScreenFindsTheInstrumentConnectsAndSavesIt() {
        ListView list = connectThroughScreen();
        assertEquals("已连接", row(list, R.id.connect));
        assertEquals(instrument.address(), saved());
        assertEquals(instrument.address(), MainApplication.deviceAddress);
        // The service's state for this address must be 2 after the connect, the same value the
        // reconnect test expects.
        assertEquals(2, MainApplication.mBluetoothLeService.getConnectState(instrument.address()));
    }

    @Test
    public void withoutBluetoothTheConnectScreenClosesAndIsDestroyed() {
        // Set before create() so onCreate already sees no Bluetooth support and finishes the
        // screen.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        ActivityController<BlueToothConnectActivity> screen = Robolectric.buildActivity(BlueToothConnectActivity.class).create();
        assertTrue(screen.get().isFinishing());
        screen.destroy(); // as Android does after finish() in onCreate
        assertEquals("bluetooth_not_found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nextStartReconnectsToTheSavedInstrument() {
        // With isFirst set and an address saved, StartActivity is expected to start MainActivity
        // directly, which the next lines check.
        SpUtil.setValueSharedPerference(SpUtil.getSharePerference(app), "isFirst", true);
        // commit() writes synchronously, so the address is in place before StartActivity reads it.
        app.getSharedPreferences("device", Context.MODE_PRIVATE).edit()
                .putString("deviceAddress", instrument.address()).commit();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the exact intent StartActivity sent, so any extras it carries
        // reach onCreate.
        Robolectric.buildActivity(MainActivity.class, next).setup();
        idle();
        assertTrue(MainActivity.isConnect);
        assertEquals(2, MainApplication.mBluetoothLeService.getmConnectionState());
    }

    @Test
    public void disconnectEndsTheLinkAndForgetsTheInstrument() {
        ListView list = connectThroughScreen();
        // Tapping the row that is already connected opens a dialog, whose disconnect button is
        // clicked next.
        list.performItemClick(list.getChildAt(1), 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.disconnect).performClick();
        idle();
        assertEquals("未连接", row(list, R.id.connect));
        // The saved address is blanked to "" rather than removed; the service state then reads 0.
        assertEquals("", saved());
        assertEquals(0, MainApplication.mBluetoothLeService.getmConnectionState());
    }
}
