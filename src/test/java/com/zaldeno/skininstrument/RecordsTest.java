/*
 * Exercises the test-history screens under Robolectric: post sends readings to the backend and
 * checks its answer, hub builds TestHistoricalRecords with the latest records as the Test tab
 * does, and follow taps a row and builds the activity it started. assertPage waits for a ViewPager
 * page's asynchronous load, then checks its averages and reads each chart's dataset by reflection.
 * Each test logs in a new user named with a counter and the nanosecond clock, so readings from
 * other tests or earlier runs never reach its screens.
 */
package com.zaldeno.skininstrument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaldeno.skininstrument.activity.RecordsOfNoDataActivity;
import com.zaldeno.skininstrument.activity.RecordsScpDetailActivity;
import com.zaldeno.skininstrument.activity.TestHistoricalRecords;
import com.zaldeno.skininstrument.activity.TestRecordsScPListActivity;
import com.zaldeno.skininstrument.activity.TestRecordsSkinActivity;
import com.zaldeno.skininstrument.activity.TestRecordswoDetailActivity;
import com.zaldeno.skininstrument.util.dto.TestOfLatestRecordDTO;
import com.zaldeno.skininstrument.view.WheelView;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.time.LocalDate;

/** The history hub, the water/oil trend pages, the skin and skincare records. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    /**
     * Counter added to user names along with System.nanoTime so each login is a new account.
     */
    private static int users;

    @Test
    public void hubOpensSiteTrendsByDayWeekMonthAndNoDataForUntestedSite() throws Exception {
        int uid = TestSupport.logIn("records_wo_" + (++users) + System.nanoTime(), "pw1234");
        LocalDate today = LocalDate.now();
        // Two readings today at 9:00 and 15:00 make the day average (40+50)/2 = 45 water and
        // (20+30)/2 = 25 oil.
        post("phoneWateroiltest", uid, "testsite=眼周&water=40&oil=20&testtime=" + today + " 09:00:00");
        post("phoneWateroiltest", uid, "testsite=眼周&water=50&oil=30&testtime=" + today + " 15:00:00");
        // Three March 2024 readings, on Monday the 4th, Wednesday the 6th and Wednesday the 20th,
        // used once a past date is picked.
        post("phoneWateroiltest", uid, "testsite=眼周&water=30&oil=24&testtime=2024-03-06 10:00:00");
        post("phoneWateroiltest", uid, "testsite=眼周&water=44&oil=36&testtime=2024-03-04 08:00:00");
        post("phoneWateroiltest", uid, "testsite=眼周&water=64&oil=41&testtime=2024-03-20 08:00:00");

        TestHistoricalRecords hub = hub(uid);
        // The eye summary shows only the newest reading, the one at 15:00.
        assertEquals("水分: 50%    油分: 30%", text(hub, R.id.txtv_test_records_wateroil_eye_latest_result));
        // The cheek site has no readings, so its row shows the untested text and opens the no-data
        // screen.
        assertEquals("你还没有进行测试", text(hub, R.id.txtv_test_records_wateroil_face_latest_result));
        Activity noData = follow(hub, R.id.prl_test_records_wo_face, RecordsOfNoDataActivity.class);
        assertEquals("脸颊", text(noData, R.id.toplayout_centertext));

        TestRecordswoDetailActivity detail = follow(hub, R.id.prl_test_records_wo_eye,
                TestRecordswoDetailActivity.class);
        assertEquals("眼周", text(detail, R.id.toplayout_centertext));
        ViewPager pager = detail.findViewById(R.id.vp_testwo_fragment);
        // Today: hours 9 and 15; this week and month: one point for today.
        assertPage(pager, 0, "本日平均值", 45, 25, new int[] {9, 40, 15, 50}, new int[] {9, 20, 15, 30});
        detail.findViewById(R.id.rbtn_record_wo_week).performClick();
        assertEquals(1, pager.getCurrentItem());
        // ISO day of week, Monday 1 to Sunday 7, is the x value on the week chart.
        int dow = today.getDayOfWeek().getValue();
        assertPage(pager, 1, "本周平均值", 45, 25, new int[] {dow, 45}, new int[] {dow, 25});
        detail.findViewById(R.id.rbtn_record_wo_month).performClick();
        int dom = today.getDayOfMonth();
        assertPage(pager, 2, "本月平均值", 45, 25, new int[] {dom, 45}, new int[] {dom, 25});

        // Picking Wednesday 2024-03-06 in the date dialog reloads the pages for that day.
        detail.findViewById(R.id.txtv_tr_day_date).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        pick(dialog, R.id.dts_year, "2024");
        pick(dialog, R.id.dts_month, "03");
        pick(dialog, R.id.dts_day, "06");
        dialog.findViewById(R.id.wheel_dialog_ok).performClick();
        assertEquals("2024-03-06", text(detail, R.id.txtv_tr_day_date));
        // March 2024 averages truncate: water (44+30+64)/3 = 46, oil (36+24+41)/3 = 33.67 shown as
        // 33; x is the day of month.
        assertPage(pager, 2, "本月平均值", 46, 33, new int[] {4, 44, 6, 30, 20, 64}, new int[] {4, 36, 6, 24, 20, 41});
        pager.setCurrentItem(1);
        // The week of 6 March holds only the 4th and 6th: water (44+30)/2 = 37, oil (36+24)/2 =
        // 30, at x 1 and 3.
        assertPage(pager, 1, "本周平均值", 37, 30, new int[] {1, 44, 3, 30}, new int[] {1, 36, 3, 24});
        pager.setCurrentItem(0);
        // The day view holds only the 10:00 reading of the 6th.
        assertPage(pager, 0, "本日平均值", 30, 24, new int[] {10, 30}, new int[] {10, 24});
    }

    @Test
    public void trendPagesReloadForAPickedDateAfterTheScreenIsRecreated() throws Exception {
        int uid = TestSupport.logIn("records_again_" + (++users) + System.nanoTime(), "pw1234");
        post("phoneWateroiltest", uid, "testsite=眼周&water=30&oil=24&testtime=2024-03-06 10:00:00");
        Intent intent = new Intent(MainApplication.getContext(), TestRecordswoDetailActivity.class)
                .putExtra("myLoginUserid", uid).putExtra("testSiteRecords", "眼周");
        ActivityController<TestRecordswoDetailActivity> screen =
                Robolectric.buildActivity(TestRecordswoDetailActivity.class, intent).setup();
        // After recreation the pages are new fragments, so the picked date must reach them and not
        // the ones from before.
        TestRecordswoDetailActivity detail = screen.recreate().get(); // as on rotation
        detail.findViewById(R.id.txtv_tr_day_date).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        pick(dialog, R.id.dts_year, "2024");
        pick(dialog, R.id.dts_month, "03");
        pick(dialog, R.id.dts_day, "06");
        dialog.findViewById(R.id.wheel_dialog_ok).performClick();
        assertPage(detail.findViewById(R.id.vp_testwo_fragment), 0, "本日平均值", 30, 24,
                new int[] {10, 30}, new int[] {10, 24});
    }

    @Test
    public void skinRecordsListEveryStoredSkinTest() throws Exception {
        int uid = TestSupport.logIn("records_skin_" + (++users) + System.nanoTime(), "pw1234");
        // The server derives the skin type from the readings; the expected text uses the answer it
        // returned.
        JSONObject older = post("phoneskintest", uid, skinForm(40, 20, 45, 22) + "&testtime=2024-05-01 10:00:00");
        JSONObject newer = post("phoneskintest", uid, skinForm(30, 38, 28, 35) + "&testtime=2024-05-02 10:00:00");
        TestHistoricalRecords hub = hub(uid);
        assertEquals("肤质: " + newer.getString("skin"), text(hub, R.id.txtv_test_records_skin_latest_result));

        TestRecordsSkinActivity list = follow(hub, R.id.prl_test_records_skin, TestRecordsSkinActivity.class);
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.lv_trskin_list)).getRefreshableView();
        // Count 3 is the header row plus the two stored tests, so records start at position 1.
        TestSupport.idleUntil(() -> lv.getAdapter().getCount() == 3);
        // Rows are expected newest first.
        JSONObject[] expected = {newer, older};
        for (int i = 0; i < 2; i++) {
            View row = row(lv, i + 1);
            JSONObject e = expected[i];
            assertEquals("肤质: " + e.getString("skin"), text(row, R.id.txtv_tr_skin_result_summary));
            assertEquals(e.getString("testtime"), text(row, R.id.txtv_tr_skin_result_time));
            assertEquals("平均水分:" + e.getString("taveragemoisture") + "%", text(row, R.id.txtv_tr_skin_result_t_water));
            assertEquals("平均油分:" + e.getString("taverageoil") + "%", text(row, R.id.txtv_tr_skin_result_t_oil));
            assertEquals("平均水分:" + e.getString("uaveragemoisture") + "%", text(row, R.id.txtv_tr_skin_result_u_water));
            assertEquals("平均油分:" + e.getString("uaverageoil") + "%", text(row, R.id.txtv_tr_skin_result_u_oil));
        }
    }

    @Test
    public void skincareRecordsListRowsAndARowOpensItsDetail() throws Exception {
        int uid = TestSupport.logIn("records_scp_" + (++users) + System.nanoTime(), "pw1234");
        post("phoneSkincaretest", uid, "skincarename=晨露乳&testsite=手部&testcategory=油分"
                + "&testingagooil=40&afterthetestoil=28&testtime=2024-06-01 10:00:00");
        post("phoneSkincaretest", uid, "skincarename=水润霜&testsite=脸颊&testcategory=水分"
                + "&testingagowater=31&afterthetestwater=55&testtime=2024-06-02 10:00:00");
        TestHistoricalRecords hub = hub(uid);
        // The hub shows the newest skincare test, here a water test shown with its effect.
        assertEquals("部位: 脸颊   名称: 水润霜   功效: 补水", text(hub, R.id.txtv_test_records_scp_latest_result));

        TestRecordsScPListActivity list = follow(hub, R.id.prl_test_records_scp, TestRecordsScPListActivity.class);
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.lv_trscp_list)).getRefreshableView();
        TestSupport.idleUntil(() -> lv.getAdapter().getCount() == 3);
        View first = row(lv, 1), second = row(lv, 2);
        assertEquals("名称: 水润霜", text(first, R.id.txtv_tr_scp_item_name));
        assertEquals("2024-06-02 10:00:00", text(first, R.id.txtv_tr_scp_item_time));
        assertEquals("部位: 脸颊   功效: 补水", text(first, R.id.txtv_tr_scp_item_info));
        // Change is after minus before: 55 - 31 = 24 here and 28 - 40 = -12 in the oil row below.
        assertEquals("护肤前:31%   护肤后:55%   变化:24%", text(first, R.id.txtv_tr_scp_item_result));
        assertEquals("部位: 手部   功效: 控油", text(second, R.id.txtv_tr_scp_item_info));
        assertEquals("护肤前:40%   护肤后:28%   变化:-12%", text(second, R.id.txtv_tr_scp_item_result));

        // Position 2 is the older oil record, since position 0 is the header.
        lv.performItemClick(second, 2, 2);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(RecordsScpDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(RecordsScpDetailActivity.class, next).setup().get();
        assertEquals("部位: 手部", text(detail, R.id.txtv_tr_scp_information_position_after));
        assertEquals("名称: 晨露乳", text(detail, R.id.txtv_tr_scp_information_name_after));
        assertEquals("功效: 控油", text(detail, R.id.txtv_tr_scp_information_effect_after));
        assertEquals("40", text(detail, R.id.txtv_wo_result_bfore_scp_tr));
        assertEquals("28", text(detail, R.id.txtv_wo_result_after_scp_tr));
        // The sentence states the oil change as 12, the size of the -12 drop.
        assertEquals("晨露乳为你的肌肤控制了12%的油分,护肤品很好哦，赞一个。",
                text(detail, R.id.txtv_tr_scp_contrast_result));
        // The header row opens nothing.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    /** The hub as the Test tab starts it, with the latest records the backend gives. */
    private static TestHistoricalRecords hub(int uid) throws Exception {
        // Parses the server's latest-records answer into the DTO the hub reads from its extras.
        TestOfLatestRecordDTO latest = JSON.parseObject(TestSupport.post("testlastRecord", "userid=" + uid),
                TestOfLatestRecordDTO.class);
        Intent intent = new Intent(MainApplication.getContext(), TestHistoricalRecords.class)
                .putExtra("myLoginUserid", uid).putExtra("myLatestRecords", latest);
        return Robolectric.buildActivity(TestHistoricalRecords.class, intent).setup().get();
    }

    /**
     * Fails unless the click started exactly cls, then builds that activity with the same Intent.
     */
    private static <T extends Activity> T follow(Activity from, int row, Class<T> cls) {
        from.findViewById(row).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /**
     * Prefixes userid and URL-encodes each value as UTF-8, since values hold Chinese text and
     * spaces; keys are not encoded. split with limit 2 keeps any '=' inside a value, but a pair
     * without '=' throws. The answer must be a JSON array whose first object has msg "success",
     * and that object is returned for server-computed fields.
     */
    private static JSONObject post(String path, int uid, String form) throws Exception {
        StringBuilder body = new StringBuilder("userid=" + uid);
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            body.append('&').append(kv[0]).append('=').append(URLEncoder.encode(kv[1], "UTF-8"));
        }
        JSONObject answer = JSON.parseArray(TestSupport.post(path, body.toString())).getJSONObject(0);
        assertEquals("success", answer.getString("msg"));
        return answer;
    }

    /**
     * The t values fill forehead, nose and mandible, the u values both cheeks, matching the t and
     * u averages checked on each row.
     */
    private static String skinForm(int tWater, int tOil, int uWater, int uOil) {
        return "foreheadwater=" + tWater + "&nosewater=" + tWater + "&mandiblewater=" + tWater
                + "&foreheadoil=" + tOil + "&noseoil=" + tOil + "&mandibleoil=" + tOil
                + "&othercheekwater=" + uWater + "&rightcheekwater=" + uWater
                + "&othercheekoil=" + uOil + "&rightcheekoil=" + uOil;
    }

    /** Waits for the page's answer, then checks its averages and both charts' series (x, y pairs). */
    private static void assertPage(ViewPager pager, int index, String label, int water, int oil,
            int[] waterPoints, int[] oilPoints) throws Exception {
        // The page fragment may not exist yet and its numbers arrive asynchronously, so the wait
        // covers both; the other checks then run on a loaded page.
        TestSupport.idleUntil(() -> page(pager, index) != null
                && ("水分平均值:" + water + "%").equals(text(page(pager, index), R.id.txtv_tr_day_wo_average_w)));
        View page = page(pager, index);
        assertEquals(label, text(page, R.id.txtv_tr_day_wo_average));
        assertEquals("油分平均值:" + oil + "%", text(page, R.id.txtv_tr_day_wo_average_o));
        assertChart(page, R.id.pll_daily_water_char, "水分", waterPoints, water);
        assertChart(page, R.id.pll_daily_oil_char, "油分", oilPoints, oil);
    }

    private static void assertChart(View page, int holder, String what, int[] points, int avg) {
        // The chart is the first child of its holder layout.
        GraphicalView chart = (GraphicalView) ((ViewGroup) page.findViewById(holder)).getChildAt(0);
        // Reads the chart's dataset from its mDataset field by reflection.
        XYMultipleSeriesDataset data = ReflectionHelpers.getField(chart, "mDataset");
        assertEquals(2, data.getSeriesCount());
        XYSeries readings = data.getSeriesAt(0), average = data.getSeriesAt(1);
        assertEquals(what + "增长", readings.getTitle());
        assertEquals(what + "平均", average.getTitle());
        // points holds flat x, y pairs, so {9, 40, 15, 50} means two readings, (9, 40) and (15,
        // 50).
        assertEquals(points.length / 2, readings.getItemCount());
        for (int i = 0; i < points.length / 2; i++) {
            assertEquals(points[2 * i], readings.getX(i), 0);
            assertEquals(points[2 * i + 1], readings.getY(i), 0);
            // The average series must hold avg at every index the readings have.
            assertEquals(avg, average.getY(i), 0);
        }
    }

    private static View page(ViewPager pager, int index) {
        // FragmentPagerAdapter tags its pages "android:switcher:" plus the pager id and position;
        // a page not yet created gives null.
        Fragment f = ((FragmentActivity) pager.getContext()).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_testwo_fragment + ":" + index);
        return f == null ? null : f.getView();
    }

    private static void pick(Dialog dialog, int wheelId, String value) {
        WheelView wheel = dialog.findViewById(wheelId);
        // The loop never stops early, so the wheel ends on the last item starting with value; none
        // leaves it unchanged.
        for (int i = 0; i < wheel.getAdapter().getItemsCount(); i++)
            if (wheel.getAdapter().getItem(i).startsWith(value)) wheel.setCurrentItem(i);
    }

    private static View row(ListView lv, int position) {
        // Builds a fresh row view from the adapter, so rows can be checked whether or not they are
        // laid out on screen.
        return lv.getAdapter().getView(position, null, lv);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
