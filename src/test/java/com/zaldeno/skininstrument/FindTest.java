/*
 * Exercises the Find tab's entries for events, the mall and the skincare card against the backend
 * started by TestSupport; its seed data fixes the names, counts and prices asserted. fromFindTab
 * opens MainActivity, switches to the Find tab, waits until the entries are visible and taps one.
 * follow then builds whichever activity was started last from its exact intent, so each step runs
 * the screen the app itself opened. One test points the app at a server from TestSupport.answering
 * with sparse JSON and restores the normal backend in a finally block. base is the backend URL the
 * buy page is expected to load.
 */
package com.zaldeno.skininstrument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;
import com.zaldeno.skininstrument.activity.ActivatingActivity;
import com.zaldeno.skininstrument.activity.ActivatingDetailActivity;
import com.zaldeno.skininstrument.activity.BuyActivity;
import com.zaldeno.skininstrument.activity.MilakaMallActivity;
import com.zaldeno.skininstrument.activity.ProductDetailActivity;
import com.zaldeno.skininstrument.activity.SkincareDetailActivity;
import com.zaldeno.skininstrument.fragment.ActivatingFragment;
import com.zaldeno.skininstrument.fragment.PublishFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Events, mall and skincare card from the Find tab, on the backend's seed data. */
@RunWith(RobolectricTestRunner.class)
public class FindTest {

    /**
     * Root URL of the backend for this run; its port comes from TestSupport.backend(), so it is
     * rebuilt in setUp rather than fixed.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        // The expected buy URLs are built from this, so they track whatever port backend()
        // reports.
        base = "http://127.0.0.1:" + TestSupport.backend().port() + "/MilakaSystem/";
    }

    /** Opens the main screen's Find tab and taps the entry with the given id; returns the screen it starts. */
    private Activity fromFindTab(int entry) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches to the Find tab; its fragment is then looked up by the tag "FindFragment", so
        // it must be attached before the next line.
        main.findViewById(R.id.main_bottomlayout_bfind).performClick();
        View find = main.getSupportFragmentManager().findFragmentByTag("FindFragment").getView();
        // The skincare entry turning visible is taken as the sign that the tab has loaded and that
        // any entry can be tapped.
        TestSupport.idleUntil(() -> find.findViewById(R.id.find_skincare).getVisibility() == View.VISIBLE);
        find.findViewById(entry).performClick();
        return follow(main);
    }

    /** Builds the screen the given one started last, up to its window having focus as on a device. */
    @SuppressWarnings("unchecked")
    private static Activity follow(Activity from) throws Exception {
        // If the tap started nothing, next is null and the next line fails with a
        // NullPointerException, surfacing a missed tap.
        Intent next = shadowOf(from).getNextStartedActivity();
        // The cast is unchecked; the class named by the started intent is assumed to be an
        // Activity.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // windowFocusChanged(true) follows setup as on a device, where a screen gains focus after
        // resuming; code that runs on focus would otherwise never run here.
        return Robolectric.buildActivity(screen, next).setup().windowFocusChanged(true).get();
    }

    /** The list shown by the events tab of the given fragment class. */
    private static ListView tab(ActivatingActivity events, Class<?> fragment) {
        // Takes the first attached fragment of that class; get() throws if none is attached, and
        // the fragment's root view must itself be the ListView.
        return (ListView) events.getSupportFragmentManager().getFragments().stream()
                .filter(fragment::isInstance).findFirst().get().getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void eventsShowThreeTabsAndTheTappedEventsDetail() throws Exception {
        ActivatingActivity events = (ActivatingActivity) fromFindTab(R.id.find_activating);
        // Waits on the publish list only; by then the activating and activated adapters are
        // expected to hold 2 and 1 items from the seed data.
        TestSupport.idleUntil(() -> events.mPublishItemAdapter.getCount() > 0);
        assertEquals(2, events.mActivatingItemAdapter.getCount());
        assertEquals(1, events.mActivatedItemAdapter.getCount());
        assertEquals("晒出你的水油测试结果", events.mActivatingItemList.get(0).getActivityname());
        assertEquals("春季护肤体验会", events.mPublishItemList.get(0).getActivityname());

        ViewPager pager = events.findViewById(R.id.aa_viewpager);
        // Row 0 of the first tab is read for its participation text and the fixed prefix of its
        // finish text.
        View row = tab(events, ActivatingFragment.class).getChildAt(0);
        assertEquals("已有312人参与，已分享56次", text(row, R.id.find_activating_item_person));
        assertTrue(text(row, R.id.find_activating_item_finish).startsWith("距活动结束还有"));

        // Clicking the right-hand header text moves the pager to page 2; idling lets the page
        // change and its list layout run before rows are read.
        events.findViewById(R.id.aa_centerlayout_textright).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        ListView winners = tab(events, PublishFragment.class);
        assertEquals("活动已结束", text(winners.getChildAt(0), R.id.find_activating_item_finish));
        // This list has no header row, so position and id 0 are the first event.
        winners.performItemClick(winners.getChildAt(0), 0, 0);

        ActivatingDetailActivity detail = (ActivatingDetailActivity) follow(events);
        ListView content = detail.findViewById(R.id.ab_centerlayout_content);
        // Waits for three adapter entries and at least one laid-out child; child 0 is the head
        // item holding the title and time.
        TestSupport.idleUntil(() -> content.getAdapter().getCount() == 3 && content.getChildCount() > 0);
        View head = content.getChildAt(0);
        assertEquals("春季护肤体验会", text(head, R.id.find_activatingdetail_item1_title));
        assertEquals("活动时间：2024-03-01 至 2024-03-31", text(head, R.id.find_activatingdetail_item1_time));
    }

    @Test
    public void productsAndEventsWithoutPicturesOrSizesStillShow() throws Exception {
        // Each key is a request name that this server answers with the given JSON. The entries
        // leave out pictures and sizes: empty URLs and a single picture entry with an empty URL.
        HttpServer server = TestSupport.answering(Map.of(
                "inquiryProduct", "[{\"productid\":9,\"productname\":\"无图精华\",\"briefintroduction\":\"新品\","
                        + "\"productpictureurl\":\"\",\"buyurl\":\"\",\"productprice\":99}]",
                "inquiryProductpictureDetails", "[{\"msg\":\"success\",\"productid\":9,\"productname\":\"无图精华\","
                        + "\"briefintroduction\":\"新品\",\"productprice\":\"99\",\"totalpicture\":1,\"productpictureurl\":"
                        + "[{\"productpictureurl\":\"\",\"picturetype\":1}]}]",
                "inquiryGetOnActivityDetails", "[{\"msg\":\"success\",\"activityid\":5,\"activityname\":\"新活动\","
                        + "\"starttime\":\"2024-03-01\",\"endtime\":\"2024-03-31\"}]"));
        try {
            MilakaMallActivity mall = Robolectric.buildActivity(MilakaMallActivity.class).setup().get();
            ListView list = ((PullToRefreshListView) mall.findViewById(R.id.lv_milakamall)).getRefreshableView();
            int h = list.getHeaderViewsCount();
            // Header rows from the pull-to-refresh list come first, so the one product sits at
            // position h and the wait is for a count of h + 1.
            TestSupport.idleUntil(() -> list.getAdapter().getCount() == h + 1);
            // getView with a null convertView builds the row on demand, so it is read even if the
            // list has not laid it out.
            assertEquals("无图精华", text(list.getAdapter().getView(h, null, list), R.id.txtv_product_name));

            // The detail screen is built directly with product id 9, the only product this server
            // knows.
            Intent product = new Intent(mall, ProductDetailActivity.class).putExtra(ProductDetailActivity.PRODUCT_ID, 9);
            ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, product).setup().get();
            // The price text changing is taken as the sign that the detail response has been
            // applied.
            TestSupport.idleUntil(() -> "价格: 99".equals(text(detail.getWindow().getDecorView(), R.id.txtv_detail_price)));
            // The empty picture URL leaves the header pager with no pages, while the picture list
            // still gets one child for its one entry.
            assertEquals(0, ((ViewPager) detail.findViewById(R.id.vp_header)).getAdapter().getCount());
            assertEquals(1, ((ViewGroup) detail.findViewById(R.id.pll_pictures)).getChildCount());

            Intent event = new Intent(mall, ActivatingDetailActivity.class).putExtra("id", 5);
            ActivatingDetailActivity eventDetail = Robolectric.buildActivity(ActivatingDetailActivity.class, event).setup().get();
            // The loading view leaving VISIBLE marks the response as handled; the content list is
            // then empty but the screen must stay open.
            TestSupport.idleUntil(() -> eventDetail.findViewById(R.id.ad_loading).getVisibility() != View.VISIBLE);
            assertEquals(0, ((ListView) eventDetail.findViewById(R.id.ab_centerlayout_content)).getAdapter().getCount());
            assertFalse(eventDetail.isFinishing());
        } finally {
            // Stopping with delay 0 and calling backend() again puts later tests back on the seed
            // server even when an assert above fails.
            server.stop(0);
            TestSupport.backend();
        }
    }

    @Test
    public void mallListsProductsAndOpensDetailAndBuyPage() throws Exception {
        MilakaMallActivity mall = (MilakaMallActivity) fromFindTab(R.id.find_mall);
        PullToRefreshListView pull = mall.findViewById(R.id.lv_milakamall);
        ListView list = pull.getRefreshableView();
        int h = list.getHeaderViewsCount();
        // Three seed products follow the h header rows.
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == h + 3);
        String[] names = {"水润保湿精华", "清爽控油爽肤水", "柔润修护面霜"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], text(list.getAdapter().getView(h + i, null, list), R.id.txtv_product_name));
        }
        // A one-element array lets the anonymous observer set a flag that the lambda below reads,
        // since captured locals must be effectively final.
        boolean[] reloaded = {false};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                reloaded[0] = true;
            }
        });
        // setRefreshing starts a reload; the observer fires when the adapter reports a change, and
        // the count must still be h + 3, so the reload replaces the rows rather than appending
        // duplicates.
        pull.setRefreshing();
        TestSupport.idleUntil(() -> reloaded[0]);
        assertEquals(h + 3, list.getAdapter().getCount());

        // A child index is the adapter position minus the first visible position, so the first
        // product is found even if the list has scrolled.
        View first = list.getChildAt(h - list.getFirstVisiblePosition());
        assertEquals(names[0], text(first, R.id.txtv_product_name));
        first.findViewById(R.id.txtv_product_todetail).performClick();
        ProductDetailActivity detail = (ProductDetailActivity) follow(mall);
        ViewPager header = detail.findViewById(R.id.vp_header);
        TestSupport.idleUntil(() -> header.getAdapter() != null);
        // The pager holds four pages and opens on page 1 rather than 0, while the indicator group
        // has two buttons; these counts come from the first seed product.
        assertEquals(4, header.getAdapter().getCount());
        assertEquals(1, header.getCurrentItem());
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.rg_header)).getChildCount());
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.pll_pictures)).getChildCount());
        assertEquals("价格: 168", ((TextView) detail.findViewById(R.id.txtv_detail_price)).getText().toString());

        detail.findViewById(R.id.txtv_product_tobuy).performClick();
        BuyActivity buy = (BuyActivity) follow(detail);
        // The buy page loads base plus "buy?productid=1", carrying the first seed product's id.
        assertEquals(base + "buy?productid=1",
                shadowOf((WebView) buy.findViewById(R.id.ab_layout_web)).getLastLoadedUrl());
    }

    @Test
    public void skincareCardShowsTheFirstProductAndBuysIt() throws Exception {
        SkincareDetailActivity card = (SkincareDetailActivity) fromFindTab(R.id.find_skincare);
        View root = card.getWindow().getDecorView();
        // The card shows the same first product and price as the mall's first row.
        assertEquals("水润保湿精华", text(root, R.id.as_centerlayout_title));
        assertEquals("价格: 168", text(root, R.id.as_centerlayout_price));
        // getCreatedFromResId checks which drawable resource the image was built from, not just
        // that an image is set.
        assertEquals(R.drawable.find_skincare_card,
                shadowOf(((ImageView) card.findViewById(R.id.as_centerlayout_image))
                        .getDrawable()).getCreatedFromResId());

        card.findViewById(R.id.as_belowlayout_btn).performClick();
        BuyActivity buy = (BuyActivity) follow(card);
        assertEquals(base + "buy?productid=1",
                shadowOf((WebView) buy.findViewById(R.id.ab_layout_web)).getLastLoadedUrl());
    }
}
