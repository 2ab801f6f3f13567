/*
 * Robolectric tests that drive the account screens. Each test builds activities, types into text
 * fields and clicks views. It then waits with TestSupport.idleUntil or idle() and checks toasts,
 * the SpUtil preferences, MainApplication fields and backend answers. follow and assertStarted
 * each take the next started intent off an activity, so checks must come in the order the screens
 * start things. unique gives each test its own account names.
 */
package com.zaldeno.skininstrument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.zaldeno.skininstrument.activity.AboutMilakaActivity;
import com.zaldeno.skininstrument.activity.AntilostSetTimeActivity;
import com.zaldeno.skininstrument.activity.BlueToothConnectActivity;
import com.zaldeno.skininstrument.activity.ContactActivity;
import com.zaldeno.skininstrument.activity.FeedBackActivity;
import com.zaldeno.skininstrument.activity.HelpCenterActrivity;
import com.zaldeno.skininstrument.activity.PersonalDataActivity;
import com.zaldeno.skininstrument.activity.QrCodeActivity;
import com.zaldeno.skininstrument.activity.ServicetermActivity;
import com.zaldeno.skininstrument.activity.SleepModeActivity;
import com.zaldeno.skininstrument.activity.SystemActivity;
import com.zaldeno.skininstrument.activity.UpdatePassWordActivity;
import com.zaldeno.skininstrument.activity.ZoneActivity;
import com.zaldeno.skininstrument.api.BusinessAPI;
import com.zaldeno.skininstrument.api.dto.CodeDTO;
import com.zaldeno.skininstrument.util.SpUtil;
import com.zaldeno.skininstrument.view.MyViewPager;
import com.zaldeno.skininstrument.view.UpdateVersion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

/** Register, log in, third-party login, log out, password, feedback, settings, about, BusinessAPI. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * This is the suffix counter for unique; being static, it keeps growing across all tests of
     * one run.
     */
    private static int count;

    @Before
    public void startBackend() throws Exception {
        // Called before every test, so each test's requests have a backend to answer them.
        TestSupport.backend();
    }

    @Test
    public void newUserRegistersThenLogsInAndAWrongPasswordIsRefused() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_bottomlayout_buser).performClick();
        ZoneActivity zone = follow(main, ZoneActivity.class);
        MyViewPager pager = zone.findViewById(R.id.vp_zone_view);
        zone.findViewById(R.id.registerbar).performClick();
        // The register bar moves the pager to page 1; a successful registration moves it back to
        // page 0.
        assertEquals(1, pager.getCurrentItem());
        String name = unique("newuser");
        type(zone, R.id.register_username, name);
        type(zone, R.id.register_password, "secret1");
        zone.findViewById(R.id.register_submit).performClick();
        // The register answer arrives later, so the test waits until the latest toast shows the
        // success text.
        TestSupport.idleUntil(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, pager.getCurrentItem());

        type(zone, R.id.login_username, name);
        type(zone, R.id.login_password, "wrong11");
        zone.findViewById(R.id.login_submit).performClick();
        TestSupport.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login leaves isLogined false and the zone screen open.
        assertFalse(prefs().getBoolean("isLogined", false));
        assertFalse(zone.isFinishing());

        type(zone, R.id.login_password, "secret1");
        zone.findViewById(R.id.login_submit).performClick();
        // A successful login finishes the zone screen, and only then are the stored flag, id,
        // password and MainApplication fields checked.
        TestSupport.idleUntil(zone::isFinishing);
        assertTrue(prefs().getBoolean("isLogined", false));
        int id = prefs().getInt("userId", -1);
        assertTrue(id > 0);
        assertEquals("secret1", prefs().getString("password", null));
        assertEquals(String.valueOf(id), MainApplication.userId);
        assertFalse(MainApplication.isThridLogin);

        // Once logged in, the user tab shows MyFragment instead of starting the zone screen, and
        // its nickname fills with the new name.
        main.findViewById(R.id.main_bottomlayout_buser).performClick();
        Fragment my = main.getSupportFragmentManager().findFragmentByTag("MyFragment");
        TestSupport.idleUntil(() -> !my.isHidden()
                && name.equals(((TextView) my.getView().findViewById(R.id.my_nickname)).getText().toString()));
    }

    @Test
    public void qqLoginRegistersThePlatformAccountAndLogsInWithoutThePreviousPassword() throws Exception {
        // A prior normal login leaves apass123 stored as the password, which the platform login
        // must replace.
        int previous = TestSupport.logIn(unique("previous"), "apass123");
        ZoneActivity zone = Robolectric.buildActivity(ZoneActivity.class).setup().get();
        idle();
        // The login_qq view logs in through the platform, with no name or password typed.
        zone.findViewById(R.id.login_qq).performClick();
        TestSupport.idleUntil(zone::isFinishing);
        int id = prefs().getInt("userId", -1);
        // The platform login gives a new account id, different from the previous user's.
        assertTrue(id > 0 && id != previous);
        // The stored username is the platform's user id, read from the ShareSDK platform database.
        assertEquals(ShareSDK.getPlatform(QQ.NAME).getDb().getUserId(), MainApplication.userInfo.username);
        assertTrue(prefs().getBoolean("isLogined", false));
        assertEquals(String.valueOf(id), MainApplication.userId);
        assertTrue(MainApplication.isThridLogin);
        assertEquals(QQ.NAME, prefs().getString("PlatformName", null));

        UpdatePassWordActivity page = Robolectric.buildActivity(UpdatePassWordActivity.class).setup().get();
        type(page, R.id.oldpassword, "apass123");
        type(page, R.id.newpassword, "newpass1");
        type(page, R.id.configpassword, "newpass1");
        page.findViewById(R.id.submit).performClick();
        // The old-password check rejects apass123, so the previous password is no longer the
        // stored one.
        assertEquals("旧密码输入错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggingInFromTheMyTabShowsTheUsersLatestResultsOnTheTestTab() throws Exception {
        String name = unique("hands");
        int id = TestSupport.register(name, "secret1");
        // A hand result of water 35 and oil 22 is posted for the user before the app starts, while
        // nobody is logged in.
        TestSupport.post("phoneWateroiltest", "userid=" + id + "&water=35&oil=22&testsite=手部");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView hand = main.findViewById(R.id.txtv_test_latest_hand);
        // While logged out, the hand line shows the placeholder text, not the posted result.
        TestSupport.idleUntil(() -> "手部: 你还没有进行测试".equals(hand.getText().toString()));
        main.findViewById(R.id.main_bottomlayout_buser).performClick();
        // Logged out, the user tab starts ZoneActivity for a result. That same intent builds the
        // zone screen, so its result can be routed back.
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        ZoneActivity zone = Robolectric.buildActivity(ZoneActivity.class, login).setup().get();
        type(zone, R.id.login_username, name);
        type(zone, R.id.login_password, "secret1");
        zone.findViewById(R.id.login_submit).performClick();
        TestSupport.idleUntil(zone::isFinishing);
        // receiveResult hands the zone screen's result code and intent to MainActivity, which then
        // shows the user's latest hand result, 35% water and 22% oil.
        shadowOf(main).receiveResult(login, shadowOf(zone).getResultCode(), shadowOf(zone).getResultIntent());
        TestSupport.idleUntil(() -> "手部: 水分: 35%    油分: 22%".equals(hand.getText().toString()));
    }

    @Test
    public void myTabOpensItsScreensAndLogOutReturnsToTheTestTab() throws Exception {
        TestSupport.logIn(unique("leaver"), "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_bottomlayout_buser).performClick();
        // Idling lets the fragment change from the tab click finish before the hidden states are
        // read.
        idle();
        Fragment my = main.getSupportFragmentManager().findFragmentByTag("MyFragment");
        Fragment test = main.getSupportFragmentManager().findFragmentByTag("TestFragment");
        assertFalse(my.isHidden());
        my.getView().findViewById(R.id.my_personaldata).performClick();
        // Each click starts one screen, and assertStarted takes that start off the queue so the
        // next check sees the next start.
        assertStarted(main, PersonalDataActivity.class);
        my.getView().findViewById(R.id.my_system).performClick();
        assertStarted(main, SystemActivity.class);
        my.getView().findViewById(R.id.my_device).performClick();
        assertStarted(main, BlueToothConnectActivity.class);

        my.getView().findViewById(R.id.my_exit).performClick();
        // The exit view opens a confirmation dialog, and surebtn confirms it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.surebtn).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // The flag reads false even with true as the default, so logging out stored false rather
        // than just removing the key.
        assertFalse(prefs().getBoolean("isLogined", true));
        assertTrue(my.isHidden());
        assertFalse(test.isHidden());
        // Logged out, the user tab opens the login screen again rather than showing MyFragment.
        main.findViewById(R.id.main_bottomlayout_buser).performClick();
        assertStarted(main, ZoneActivity.class);
    }

    @Test
    public void passwordChangeIsCheckedAgainstTheStoredOneAndKeptForTheNextChange() throws Exception {
        String name = unique("changer");
        TestSupport.logIn(name, "oldpass1");
        SystemActivity system = Robolectric.buildActivity(SystemActivity.class).setup().get();
        system.findViewById(R.id.system_password).performClick();
        // follow checks the started class and builds the screen from the same intent.
        UpdatePassWordActivity page = follow(system, UpdatePassWordActivity.class);
        type(page, R.id.oldpassword, "oldpass1");
        type(page, R.id.newpassword, "newpass1");
        type(page, R.id.configpassword, "newpass1");
        page.findViewById(R.id.submit).performClick();
        TestSupport.idleUntil(page::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The new password replaces the stored one, so the next change is checked against
        // newpass1.
        assertEquals("newpass1", prefs().getString("password", null));
        // A direct phoneLogin with the new password gets an answer containing success.
        assertTrue(TestSupport.post("phoneLogin", "username=" + name + "&userpassword=newpass1").contains("success"));
    }

    @Test
    public void passwordChangeRefusesMistakesWithoutSending() throws Exception {
        String name = unique("mistaken");
        TestSupport.logIn(name, "oldpass1");
        UpdatePassWordActivity page = Robolectric.buildActivity(UpdatePassWordActivity.class).setup().get();
        // Each row holds the old, new and confirm passwords and the expected toast: a wrong old
        // password, an empty new one, a 3-character one, and a mismatched confirmation.
        String[][] cases = {
                { "oldpass2", "newpass1", "newpass1", "旧密码输入错误" },
                { "oldpass1", "", "", "密码不能为空" },
                { "oldpass1", "abc", "abc", "密码长度不正确" },
                { "oldpass1", "newpass1", "newpass2", "密码不一致" } };
        // All rows run on the same screen, and none of them may finish it.
        for (String[] c : cases) {
            type(page, R.id.oldpassword, c[0]);
            type(page, R.id.newpassword, c[1]);
            type(page, R.id.configpassword, c[2]);
            page.findViewById(R.id.submit).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(page.isFinishing());
        // The backend still accepts oldpass1, so none of the refused changes reached it.
        assertTrue(TestSupport.post("phoneLogin", "username=" + name + "&userpassword=oldpass1").contains("success"));
    }

    @Test
    public void feedbackFromSettingsReachesTheBackend() throws Exception {
        int id = TestSupport.logIn(unique("critic"), "secret1");
        SystemActivity system = Robolectric.buildActivity(SystemActivity.class).setup().get();
        system.findViewById(R.id.system_feedback).performClick();
        FeedBackActivity page = follow(system, FeedBackActivity.class);
        type(page, R.id.feedback, "希望增加夜间模式");
        type(page, R.id.contactinfo, "critic@example.com");
        page.findViewById(R.id.submit).performClick();
        TestSupport.idleUntil(page::isFinishing);
        assertEquals("感谢您的建议我们将不断的改进", ShadowToast.getTextOfLatestToast());
        // One submit stores exactly one feedback entry for this user id.
        assertEquals(1, TestSupport.backend().feedbackCount(id));
    }

    @Test
    public void settingsOpenSleepModeAntiLostAndTheUpdateDialog() throws Exception {
        SystemActivity system = Robolectric.buildActivity(SystemActivity.class).setup().get();
        system.findViewById(R.id.system_sleepmode).performClick();
        // The sleep mode screen must still be open once setup has finished.
        assertFalse(follow(system, SleepModeActivity.class).isFinishing());
        system.findViewById(R.id.system_antilost).performClick();
        AntilostSetTimeActivity antilost = follow(system, AntilostSetTimeActivity.class);
        assertTrue(antilost.findViewById(R.id.cuetone).isShown());
        system.findViewById(R.id.system_about).performClick();
        assertStarted(system, AboutMilakaActivity.class);

        system.findViewById(R.id.system_update).performClick();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof UpdateVersion && update.isShowing());
        // The dialog's update button closes the dialog; the app then starts an install intent for
        // a package file.
        update.findViewById(R.id.update).performClick();
        assertFalse(update.isShowing());
        // Waits until some start is queued; peeking leaves it in place for getNextStartedActivity.
        TestSupport.idleUntil(() -> shadowOf(system).peekNextStartedActivity() != null);
        Intent install = shadowOf(system).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's data path names a non-empty file on disk.
        assertTrue(new File(install.getData().getPath()).length() > 0);
        system.findViewById(R.id.back).performClick();
        assertTrue(system.isFinishing());
    }

    @Test
    public void aboutOpensSiteWeiboContactHelpQrCodeAndTerms() {
        AboutMilakaActivity about = Robolectric.buildActivity(AboutMilakaActivity.class).setup().get();
        about.findViewById(R.id.website).performClick();
        // The website and webo entries start view intents with fixed addresses rather than app
        // screens.
        Intent site = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.vendor.example", site.getDataString());
        about.findViewById(R.id.webo).performClick();
        assertEquals("http://weibo.com/u/1000000000", shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.helpcenter).performClick();
        assertStarted(about, HelpCenterActrivity.class);
        about.findViewById(R.id.contact).performClick();
        ContactActivity contact = follow(about, ContactActivity.class);
        // The contact and QR code screens each finish from their back view.
        contact.findViewById(R.id.back).performClick();
        assertTrue(contact.isFinishing());
        about.findViewById(R.id.qrcode).performClick();
        QrCodeActivity qr = follow(about, QrCodeActivity.class);
        qr.findViewById(R.id.back).performClick();
        assertTrue(qr.isFinishing());
        about.findViewById(R.id.server).performClick();
        assertFalse(follow(about, ServicetermActivity.class).isFinishing());
    }

    @Test
    public void businessApiRegisterParsesTheAnswerIntoCodeDto() throws Exception {
        // BusinessAPI is called directly, with an AQuery on the application, outside any screen.
        AQuery aq = new AQuery(RuntimeEnvironment.getApplication());
        String name = unique("apiuser");
        Answer first = new Answer();
        BusinessAPI.register(aq, name, "apipass1", first);
        // Waits until either result callback has stored a CodeDTO; onError throws instead.
        TestSupport.idleUntil(() -> first.code != null);
        assertTrue(first.success);
        assertEquals(0, first.code.getCode());
        // The account is the one given, so its name and password log in.
        assertTrue(TestSupport.post("phoneLogin", "username=" + name + "&userpassword=apipass1").contains(name));
        // A second registration of the same name reaches onCodeFailure, so success stays false,
        // with code 1 and message alreadyRegistration.
        Answer second = new Answer();
        BusinessAPI.register(aq, name, "apipass1", second);
        TestSupport.idleUntil(() -> second.code != null);
        assertFalse(second.success);
        assertEquals(1, second.code.getCode());
        assertEquals("alreadyRegistration", second.code.getMsg());
    }

    /**
     * Records which callback the register answer reached: success sets both fields, failure sets
     * only code, and an error fails the test.
     */
    private static class Answer extends BusinessAPI.RegisterCallback {
        CodeDTO code;
        boolean success;

        @Override
        public void onCodeSuccess(String url, CodeDTO object, AjaxStatus status) {
            success = true;
            code = object;
        }

        @Override
        public void onCodeFailure(String url, CodeDTO codeDto, AjaxStatus status) {
            code = codeDto;
        }

        @Override
        public void onError(String url, AjaxStatus status) {
            throw new AssertionError("no answer: " + status.getCode() + " " + status.getMessage());
        }
    }

    /**
     * Joins the prefix, the current milliseconds mod 100000000 and the counter, for example
     * newuser12345678x0.
     */
    private static String unique(String prefix) {
        return prefix + System.currentTimeMillis() % 100000000 + "x" + (count++);
    }

    /**
     * These are the app's own preferences, read through SpUtil so the tests see what the screens
     * stored.
     */
    private static SharedPreferences prefs() {
        return SpUtil.getSharePerference(MainApplication.getContext());
    }

    /**
     * Runs the tasks queued on the main looper up to now.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Takes the next started intent off the queue and checks only its target class; if nothing was
     * started, the null intent fails the test.
     */
    private static void assertStarted(Activity from, Class<?> cls) {
        assertEquals(cls.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /** Builds the activity the given one started, after checking its class. */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, next).setup().get();
        // Idling after setup runs the work posted during creation before the test touches the
        // screen.
        idle();
        return activity;
    }
}
