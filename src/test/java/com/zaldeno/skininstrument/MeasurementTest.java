/*
 * Runs the three measurements as a new user would: log in through TestSupport, pass
 * StartActivity's guide pages into MainActivity, connect through BlueToothConnectActivity, then
 * open a test screen for result from the Test tab. Each reading is set on the FakeInstrument
 * before the start button is clicked. Expected values come from WaterOilConvUtil.WaterOilConvert
 * at 3300 mV, so the asserts follow the same conversion as the app. back() hands a screen's result
 * to the one below, after which the Test tab's latest-result text is awaited. Other tests cover a
 * refused command write, a failed reading, a frame whose length byte is negative, an unreachable
 * server and a latest record kept across a restart.
 */
package com.zaldeno.skininstrument;

import static com.zaldeno.skininstrument.TestSupport.backend;
import static com.zaldeno.skininstrument.TestSupport.idleUntil;
import static com.zaldeno.skininstrument.TestSupport.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothStatusCodes;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaldeno.skininstrument.activity.BlueToothConnectActivity;
import com.zaldeno.skininstrument.activity.HelpCenterActrivity;
import com.zaldeno.skininstrument.activity.StartActivity;
import com.zaldeno.skininstrument.activity.StartTestSkincareproductsActivity;
import com.zaldeno.skininstrument.activity.TestHistoricalRecords;
import com.zaldeno.skininstrument.activity.TestSkinActivity;
import com.zaldeno.skininstrument.activity.TestSkincareproductsActivity;
import com.zaldeno.skininstrument.activity.TestWaterOilActivity;
import com.zaldeno.skininstrument.util.SpUtil;
import com.zaldeno.skininstrument.util.WaterOilConvUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import stubs.instrument.FakeInstrument;

/**
 * The three measurements, run as a new user runs them (guide pages, Test tab, connect
 * screen, test screen) with the stand-in instrument and backend, and the latest results on the
 * Test tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasurementTest {
    private FakeInstrument instrument;

    @Before
    public void setUp() throws Exception {
        // A fresh instrument per test, so readings and the fail flag set by one test do not carry
        // into the next.
        instrument = FakeInstrument.install(RuntimeEnvironment.getApplication());
        backend();
    }

    private static void idle() {
        // Runs every main-looper task due within one second of simulated time, so callbacks from
        // the instrument land before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Water and oil (whole %) that WaterOilConvUtil gives for a reading at 3300 mV. */
    private static int[] wo(int reading) {
        float[] out = new float[2];
        // 3300 is the same voltage that measure() hands the instrument, so the conversion matches
        // what the screen computed.
        WaterOilConvUtil.WaterOilConvert(3300, reading, out);
        // out[0] is water and out[1] oil; the int casts truncate, so 29.9 would show as 29,
        // matching the whole percentages on screen.
        return new int[] {(int) out[0], (int) out[1]};
    }

    /** First run: the guide pages into the main screen, whose Test tab loads the latest record. */
    private MainActivity mainFromStart() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ((ViewPager) start.findViewById(R.id.vp_navigation)).setCurrentItem(3);
        // Idling lets the pager create the page at position 3 before its fragment is searched for.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : start.getSupportFragmentManager().getFragments()) {
            // Only the fragment whose position argument is 3 is clicked; every fragment the
            // manager holds must have arguments, or this line throws.
            if (f.getArguments().getInt("position") == 3) {
                f.getView().findViewById(R.id.btn_navigation_enter).performClick();
            }
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        // latestTestRecord is only written once the Test tab's request for the latest record is
        // answered; waiting on it keeps later asserts off a half-loaded tab.
        idleUntil(() -> SpUtil.getSharePerference(main).getString("latestTestRecord", null) != null);
        return main;
    }

    /** Test tab → connect screen → tap the instrument → back. */
    private void connect(MainActivity main) {
        main.findViewById(R.id.btn_test_connect).performClick();
        BlueToothConnectActivity screen = Robolectric.buildActivity(BlueToothConnectActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.bluetoothdevice)).getRefreshableView();
        // Position and id 1 are the instrument's row, as in the scan list used by DeviceTest.
        list.performItemClick(list.getChildAt(1), 1, 1);
        idle();
        assertTrue(MainActivity.isConnect);
        // Going back leaves MainActivity as the screen from which open() starts the test screens.
        screen.onBackPressed();
    }

    /** Taps a button and opens the screen it starts for result 1. */
    private static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
        from.findViewById(button).performClick();
        // Reads the started-for-result intent, so a plain startActivity call here would fail the
        // asserts below.
        IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.requestCode);
        T activity = Robolectric.buildActivity(screen, started.intent).setup().get();
        idle();
        return activity;
    }

    /** The instrument reads this value when the button starts a measurement. */
    private void measure(Activity screen, int button, int reading) {
        // Set before the click because the reading is taken once the button starts a measurement.
        instrument.setReading(reading, 3300);
        screen.findViewById(button).performClick();
        idle();
    }

    /** Back from a screen opened for result: it answers result 1 to the screen below. */
    private static void back(Activity main, Activity screen) {
        screen.onBackPressed();
        // Result code 1 is checked on the screen, then passed to the screen below with the
        // screen's own intent and result intent, as onActivityResult would receive them.
        assertEquals(1, shadowOf(screen).getResultCode());
        shadowOf(main).receiveResult(screen.getIntent(), 1, shadowOf(screen).getResultIntent());
    }

    @Test
    public void waterOilTestShowsTheConvertedReadingAndTheServersAnalysis() throws Exception {
        logIn("wateroil1", "pw123456");
        MainActivity main = mainFromStart();
        connect(main);
        TestWaterOilActivity screen = open(main, R.id.btn_test_wateroil, TestWaterOilActivity.class);
        assertEquals("测试仪已经连接，请选择要测试的部位", text(screen, R.id.at_centerlayout_text));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.toplayout_righttext).getVisibility());
        screen.findViewById(R.id.toplayout_righttext).performClick();
        Intent help = shadowOf(screen).getNextStartedActivity();
        assertEquals(HelpCenterActrivity.class.getName(), help.getComponent().getClassName());
        Robolectric.buildActivity(HelpCenterActrivity.class, help).setup();

        measure(screen, R.id.at_centerbelowlayout_eye, 150);
        // A reading of 150 converts to 29% water and 43% oil; the screen must print those same
        // numbers.
        int[] wo = wo(150);
        assertEquals(29, wo[0]);
        assertEquals(43, wo[1]);
        assertEquals("水分: 29%", text(screen, R.id.txtv_wo_water_result));
        assertEquals("油分: 43%", text(screen, R.id.txtv_wo_oil_result));
        // The analysis text needs the server's answer, so this waits rather than idling a fixed
        // time.
        idleUntil(() -> screen.findViewById(R.id.llayout_test_afterwo_all).getVisibility() == View.VISIBLE);
        assertEquals("缺水", text(screen, R.id.txtv_wo_water));
        assertEquals("油性", text(screen, R.id.txtv_wo_oil));
        assertEquals("眼周水分", text(screen, R.id.at_bottomlayout_waterlayout_whpart));
        assertEquals("43%", text(screen, R.id.at_bottomlayout_oillayout_whcurrent));
        assertTrue(text(screen, R.id.at_bottomlayout_agelayout_text).startsWith("你眼周肌肤的年龄为"));

        back(main, screen);
        // The Test tab shows the new result only after the screen's result has been handed back.
        idleUntil(() -> text(main, R.id.txtv_test_latest_eye).equals("眼周: 水分: 29%    油分: 43%"));
    }

    @Test
    public void skinTestMeasuresFiveZonesThenShowsTheSkinType() throws Exception {
        logIn("skin1", "pw123456");
        MainActivity main = mainFromStart();
        connect(main);
        TestSkinActivity screen = open(main, R.id.btn_test_skin, TestSkinActivity.class);
        // Zone button, its water text, the reading: forehead, nose, chin (T zone), right and left cheek.
        int[][] zones = {
                {R.id.rb_test_skin_brow, R.id.txtv_test_skin_result_brow_water, 150},
                {R.id.rb_test_skin_eye, R.id.txtv_test_skin_result_eyes_water, 160},
                {R.id.rb_test_skin_face, R.id.txtv_test_skin_result_face_water, 170},
                {R.id.rb_test_skin_nose, R.id.txtv_test_skin_result_nose_water, 200},
                {R.id.rb_test_skin_chin, R.id.txtv_test_skin_result_chin_water, 220}};
        // Each zone is measured in turn, and its water text must match the converted reading
        // before the next one starts.
        for (int[] zone : zones) {
            measure(screen, zone[0], zone[2]);
            assertEquals("水分: " + wo(zone[2])[0] + "%", text(screen, zone[1]));
        }
        idleUntil(() -> screen.findViewById(R.id.llayout_test_afterskin_all).getVisibility() == View.VISIBLE);
        // Float division then Math.round rounds to the nearest whole number with .5 going up, so a
        // mean of 29.5 prints as 30 rather than truncating to 29.
        int tWater = Math.round((wo(150)[0] + wo(160)[0] + wo(170)[0]) / 3f);
        // The oil mean uses the last two rows of zones, the readings 200 and 220.
        int uOil = Math.round((wo(200)[1] + wo(220)[1]) / 2f);
        assertEquals("平均水分:" + tWater + "%", text(screen, R.id.txtv_test_skin_result_t_water));
        assertEquals("平均油分:" + uOil + "%", text(screen, R.id.txtv_test_skin_result_u_oil));
        // T zone oil 30 or more, the cheeks' average below 30: mixed skin.
        assertEquals("肤质: 混合性皮肤", text(screen, R.id.txtv_test_skin_result_summary));

        back(main, screen);
        idleUntil(() -> text(main, R.id.txtv_test_latest_skin).equals("肤质: 混合性皮肤"));
    }

    @Test
    public void skincareTestComparesBeforeAndAfterReadings() throws Exception {
        logIn("skincare1", "pw123456");
        MainActivity main = mainFromStart();
        connect(main);
        TestSkincareproductsActivity form = open(main, R.id.btn_test_scp, TestSkincareproductsActivity.class);
        ((EditText) form.findViewById(R.id.etxt_scpname)).setText("Aqua");
        form.findViewById(R.id.rbtn_testposition_face).performClick();
        StartTestSkincareproductsActivity screen = open(form, R.id.btn_scp_starttest,
                StartTestSkincareproductsActivity.class);
        assertEquals("测试仪已连接，护肤前开始测试", text(screen, R.id.txtv_starttest_tips));

        measure(screen, R.id.btn_test_scp_start, 120);
        assertEquals("水分: " + wo(120)[0] + "%", text(screen, R.id.txtv_wo_result));
        measure(screen, R.id.btn_test_scp_start, 150);
        idleUntil(() -> screen.findViewById(R.id.llayout_test_afterscp_all).getVisibility() == View.VISIBLE);
        // The rise is the after-care water minus the before-care water, both in whole percent.
        int rise = wo(150)[0] - wo(120)[0];
        assertEquals(String.valueOf(wo(120)[0]), text(screen, R.id.txtv_wo_result_bfore_scp));
        assertEquals(String.valueOf(wo(150)[0]), text(screen, R.id.txtv_wo_result_after_scp));
        // Only the start of the verdict is fixed: the product name entered on the form followed by
        // the rise.
        assertTrue(text(screen, R.id.txtv_test_scp_contrast_result).startsWith("Aqua为你的肌肤增加了" + rise + "%的水分"));

        // Back from the measuring screen answers result 1 to the form, which must then finish
        // itself.
        back(form, screen);
        assertTrue(form.isFinishing());
        back(main, form);
        idleUntil(() -> text(main, R.id.txtv_test_latest_scp).equals("护肤品: Aqua   部位: 脸颊   功效: 补水"));
    }

    /** The instrument's link refuses the next command write (a busy or dropped link). */
    private void refuseNextWrite() {
        BluetoothManager manager = (BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE);
        // The last gatt in the list is taken as the most recently opened link, the one the current
        // connection writes to.
        List<BluetoothGatt> links = shadowOf(manager.getAdapter().getRemoteDevice(instrument.address())).getBluetoothGatts();
        shadowOf(links.get(links.size() - 1)).setWriteCharacteristicResult(BluetoothStatusCodes.ERROR_UNKNOWN);
    }

    @Test
    public void aFrameWhoseLengthByteReadsNegativeFailsItsCheck() {
        byte[] frame = new byte[10];
        // Builds a valid frame with four payload bytes; the first parse must succeed to show that
        // only the change below causes the failure.
        WaterOilConvUtil.PackageCommand((byte) WaterOilConvUtil.COMMAND_OVER, (byte) 4, new byte[] {1, 2, 3, 4}, frame);
        int[] res = new int[3];
        assertEquals(WaterOilConvUtil.SUCCESS, WaterOilConvUtil.ParseCommand(frame, res));
        // 0x84 stored in a Java byte is -124, so ParseCommand must reject the frame instead of
        // using it as a length.
        frame[2] = (byte) 0x84;
        assertEquals(WaterOilConvUtil.FAILURE, WaterOilConvUtil.ParseCommand(frame, res));
    }

    @Test
    public void aRefusedStartOrAFailedReadingLeavesThePartAndTheStageToMeasureAgain() throws Exception {
        logIn("retry1", "pw123456");
        MainActivity main = mainFromStart();
        connect(main);
        TestSkinActivity skin = open(main, R.id.btn_test_skin, TestSkinActivity.class);
        // The refused write happens on the first brow measurement; the brow button must stay
        // enabled so it can be measured again.
        refuseNextWrite();
        measure(skin, R.id.rb_test_skin_brow, 150);
        assertTrue(skin.findViewById(R.id.rb_test_skin_brow).isEnabled());
        instrument.setFail(true);
        // With the write accepted but the reading failed, the tips text shows the failure and the
        // zone stays open for another attempt.
        measure(skin, R.id.rb_test_skin_brow, 150);
        assertEquals("测试失败", text(skin, R.id.txtv_test_skin_testtips));
        instrument.setFail(false);
        // The third attempt succeeds: 150 gives the same 29% water as in the water and oil test.
        measure(skin, R.id.rb_test_skin_brow, 150);
        assertEquals("水分: 29%", text(skin, R.id.txtv_test_skin_result_brow_water));
        back(main, skin);

        TestSkincareproductsActivity form = open(main, R.id.btn_test_scp, TestSkincareproductsActivity.class);
        ((EditText) form.findViewById(R.id.etxt_scpname)).setText("Aqua");
        StartTestSkincareproductsActivity screen = open(form, R.id.btn_scp_starttest,
                StartTestSkincareproductsActivity.class);
        // The first start command, for reading 100, is refused, so 120 becomes the before-care
        // value, as the asserts at the end confirm.
        refuseNextWrite();
        measure(screen, R.id.btn_test_scp_start, 100);
        measure(screen, R.id.btn_test_scp_start, 120);
        assertEquals("请开始护肤后测试", text(screen, R.id.txtv_starttest_tips));
        instrument.setFail(true);
        // A failed after-care reading must keep the stage; the next good reading of 150 then
        // completes the comparison.
        measure(screen, R.id.btn_test_scp_start, 150);
        assertEquals("测试失败", text(screen, R.id.txtv_starttest_tips));
        instrument.setFail(false);
        measure(screen, R.id.btn_test_scp_start, 150);
        idleUntil(() -> screen.findViewById(R.id.llayout_test_afterscp_all).getVisibility() == View.VISIBLE);
        assertEquals(String.valueOf(wo(120)[0]), text(screen, R.id.txtv_wo_result_bfore_scp));
        assertEquals(String.valueOf(wo(150)[0]), text(screen, R.id.txtv_wo_result_after_scp));
    }

    @Test
    public void testScreensOpenAndSaveWhenNoLatestRecordWasEverKept() throws Exception {
        logIn("nolatest1", "pw123456");
        // The property sends the app's requests to port 9 on loopback, where the test expects no
        // server to answer, so MainActivity's fetch fails with the network toast.
        System.setProperty("skininstrument.server", "http://127.0.0.1:9");
        MainActivity main;
        try {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            idleUntil(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // backend() runs even if the wait times out, so the rest of this test and later tests
            // reach the normal server.
            backend();
        }
        // Nothing was ever saved, so every test screen below must open and save without a latest
        // record.
        assertNull(SpUtil.getSharePerference(main).getString("latestTestRecord", null));
        connect(main);
        open(main, R.id.btn_test_wateroil, TestWaterOilActivity.class);
        open(main, R.id.btn_test_skin, TestSkinActivity.class);
        TestSkincareproductsActivity form = open(main, R.id.btn_test_scp, TestSkincareproductsActivity.class);
        ((EditText) form.findViewById(R.id.etxt_scpname)).setText("Aqua");
        StartTestSkincareproductsActivity screen = open(form, R.id.btn_scp_starttest,
                StartTestSkincareproductsActivity.class);
        measure(screen, R.id.btn_test_scp_start, 120);
        measure(screen, R.id.btn_test_scp_start, 150);
        idleUntil(() -> screen.findViewById(R.id.llayout_test_afterscp_all).getVisibility() == View.VISIBLE);
    }

    @Test
    public void testTabKeepsTheLatestResultsAcrossARestartAndHandsThemToTheRecords() throws Exception {
        int uid = logIn("latest1", "pw123456");
        // The record is posted straight to the backend with the site name URL-encoded as UTF-8, so
        // the Test tab finds one latest result when it loads.
        TestSupport.post("phoneWateroiltest", "userid=" + uid + "&water=29&oil=43&testsite="
                + URLEncoder.encode("脸颊", StandardCharsets.UTF_8));
        MainActivity main = mainFromStart();
        assertEquals("脸颊: 水分: 29%    油分: 43%", text(main, R.id.txtv_test_latest_cheek));
        // Sites with no record show a fixed placeholder instead of numbers.
        assertEquals("眼周: 你还没有进行测试", text(main, R.id.txtv_test_latest_eye));

        main.findViewById(R.id.llayout_test_latest).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The logged-in user id travels to the records screen as the "myLoginUserid" extra.
        assertEquals(uid, next.getIntExtra("myLoginUserid", 0));
        TestHistoricalRecords records = Robolectric.buildActivity(TestHistoricalRecords.class, next).setup().get();
        assertEquals("水分: 29%    油分: 43%", text(records, R.id.txtv_test_records_wateroil_face_latest_result));

        // Restarted without the server: the kept record still shows.
        System.setProperty("skininstrument.server", "http://127.0.0.1:9");
        try {
            MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Read right after setup with no idling, so the text comes from the record kept
            // locally, not from a server answer.
            assertEquals("脸颊: 水分: 29%    油分: 43%", text(again, R.id.txtv_test_latest_cheek));
        } finally {
            backend();
        }
    }
}
