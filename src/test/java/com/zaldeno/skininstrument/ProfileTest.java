/*
 * Drives PersonalDataActivity under Robolectric against the backend reached through TestSupport,
 * checking that what each row shows or saves matches the record the server keeps. open logs a user
 * in and fills the userId and profile fields, so edit, save and stored only work after it in each
 * test. edit builds the editor from the Intent a row click started, and save confirms it, waits
 * until it finishes, then pauses and resumes the profile to show the change. pick and
 * confirmDialog act on whichever dialog was shown last, so each must follow the click that opens
 * its dialog.
 */
package com.zaldeno.skininstrument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldeno.skininstrument.activity.PersonalDataActivity;
import com.zaldeno.skininstrument.activity.StartActivity;
import com.zaldeno.skininstrument.fragment.MilakaMyFragment;
import com.zaldeno.skininstrument.sqlite.SkininstrumentDbhelp;
import com.zaldeno.skininstrument.view.SelectHeadDialogBuilder;
import com.zaldeno.skininstrument.view.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The profile screen: showing it, the avatar upload and each editor, through the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Id returned by the login in open; stored reads this user's server record with it.
     */
    private int userId;
    /**
     * Controller of the profile screen opened by open; save pauses and resumes it to refresh the
     * shown values.
     */
    private ActivityController<PersonalDataActivity> profile;

    /** Logs a new user in and opens PersonalDataActivity as the My tab does; waits for the profile. */
    private PersonalDataActivity open(final String user) throws Exception {
        userId = TestSupport.logIn(user, "secret1");
        profile = Robolectric.buildActivity(PersonalDataActivity.class).setup();
        // Setup starts the profile load in the background, so this polls until the shared user
        // info names this user; info left by an earlier login would not match the username.
        TestSupport.idleUntil(() -> MainApplication.userInfo != null && user.equals(MainApplication.userInfo.username));
        return profile.get();
    }

    /** Taps a row of PersonalDataActivity and starts the editor it opens. */
    private Activity edit(int row) throws Exception {
        profile.get().findViewById(row).performClick();
        // Robolectric records the started Intent without launching anything, so the editor is
        // built here from the class it names, with the same Intent and extras.
        Intent intent = shadowOf(profile.get()).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }

    /** Taps the editor's confirm button, waits until it saved and closed, and returns to the profile. */
    private PersonalDataActivity save(Activity editor, int confirm) throws Exception {
        editor.findViewById(confirm).performClick();
        // The editor finishes once its save is done, so waiting here keeps the profile refresh
        // from running before the change is stored.
        TestSupport.idleUntil(editor::isFinishing);
        // Pausing and resuming runs the profile's resume path again, which is where the test
        // expects the updated values to appear.
        return profile.pause().resume().get();
    }

    private String stored() throws Exception {
        // Reads the record straight from the server, so assertions check what was saved and not
        // only what the screen shows.
        return TestSupport.post("selectUsersdetailInformation", "userid=" + userId);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Drags a wheel of the latest dialog until the item at index is in the middle. */
    private static void pick(int wheelId, int index) {
        WheelView wheel = (WheelView) ShadowDialog.getLatestDialog().findViewById(wheelId);
        // Turns the index difference into a vertical drag, taking each item as 36 dp scaled by
        // density; from item 0 to index 4 at density 1, dy is -144, an upward drag of four items.
        // The assert below fails if the wheel lands elsewhere.
        float dy = (wheel.getCurrentItem() - index) * 36 * wheel.getResources().getDisplayMetrics().density;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, dy, 0));
        assertEquals(index, wheel.getCurrentItem());
    }

    private static void confirmDialog() {
        // OK applies whatever the wheels hold after the preceding pick calls.
        ShadowDialog.getLatestDialog().findViewById(R.id.wheel_dialog_ok).performClick();
    }

    /**
     * Depth-first search, children in order, for the first TextView whose text equals text
     * exactly; returns null when none matches, so a caller that dereferences the result fails with
     * a NullPointerException if the label is missing.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // The instanceof test in the loop condition makes a plain view end the search without
        // iterating.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void showsTheProfileFromTheServerAndCachesIt() throws Exception {
        int id = TestSupport.logIn("prof_show", "secret1");
        // Seeds the record on the server before the screen opens, so every value asserted below
        // must come from the server's answer.
        TestSupport.post("updateUsersdetailInformation", "userid=" + id + "&nickname=Lily&area=浙江省&signature=hi"
                + "&sex=女&age=30&skinimpressions=出油正常&lastmenstruation=05 -03");
        PersonalDataActivity a = open("prof_show");
        assertEquals("Lily", text(a, R.id.usernickname));
        assertEquals("浙江省", text(a, R.id.userlacation));
        assertEquals("hi", text(a, R.id.usersigin));
        assertEquals("女", text(a, R.id.usersex));
        assertEquals("30", text(a, R.id.userage));
        assertEquals("出油正常", text(a, R.id.userskin));
        // The last period date is not shown itself; the row only shows that one has been set.
        assertEquals("已设定", text(a, R.id.userjingqi));
        // The fetched profile is also written to the local SQLite store, read back here by user
        // id.
        assertEquals("Lily", SkininstrumentDbhelp.getUserInfo(a, String.valueOf(id)).nickname);
    }

    @Test
    public void avatarFromTheCameraIsCroppedUploadedAndShown() throws Exception {
        PersonalDataActivity a = open("prof_avatar");
        a.findViewById(R.id.setheadimage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.takephoto).performClick();
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Storage refuses colons, so the capture's file name holds none, nor a space.
        assertTrue(SelectHeadDialogBuilder.mCurrentPhotoFile.getName().matches("IMG_\\d{8}_\\d{6}\\.png"));
        // A null result Intent matches a camera that saved into the file it was given rather than
        // returning data.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap picture = Bitmap.createBitmap(84, 84, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFFE91E63);
        // The crop result carries the picture in the "data" extra; a solid 84 by 84 bitmap makes
        // it recognisable below.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        // The upload runs asynchronously and the static bitmap on MilakaMyFragment is set once it
        // completes, so the test waits on that field.
        TestSupport.idleUntil(() -> MilakaMyFragment.bitmap == picture);
        assertSame(picture, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.showHead)).getDrawable()).getBitmap());
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // The server record holds a head picture path made of this user's id and an underscore.
        assertTrue(stored().contains("/pictures/head/" + userId + "_"));

        MilakaMyFragment.bitmap = null; // a new process starts without it
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the user tab shows the My fragment, which loads the avatar from the server since
        // the static bitmap was cleared.
        main.findViewById(R.id.main_bottomlayout_buser).performClick();
        TestSupport.idleUntil(() -> MilakaMyFragment.bitmap != null);
        Bitmap loaded = MilakaMyFragment.bitmap;
        // A width of 84 shows the downloaded picture matches the uploaded one, though it is a
        // different object.
        assertEquals(84, loaded.getWidth());
        View my = main.getSupportFragmentManager().findFragmentByTag("MyFragment").getView();
        assertSame(loaded, ((BitmapDrawable) ((ImageView) my.findViewById(R.id.my_head)).getDrawable()).getBitmap());
        // A new profile screen reuses the bitmap already held in the static field instead of
        // loading it again.
        PersonalDataActivity again = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        assertSame(loaded, ((BitmapDrawable) ((ImageView) again.findViewById(R.id.showHead)).getDrawable()).getBitmap());
    }

    @Test
    public void albumPictureWithoutAFilePathIsCroppedAndAFailedUploadIsShown() throws Exception {
        PersonalDataActivity a = open("prof_album");
        a.findViewById(R.id.setheadimage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.seleteFromAlbum).performClick();
        Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
        Uri picture = Uri.parse("content://media.picker/picture/7");
        // With no rows and no path column the activity can't find a file path, so it must hand the
        // content Uri itself to the crop, as asserted below.
        shadowOf(a.getContentResolver()).setCursor(picture, new BaseCursor() { // no rows, no file path column
            @Override
            public boolean moveToFirst() {
                return false;
            }

            @Override
            public int getColumnIndex(String columnName) {
                return -1;
            }

            @Override
            public void close() {
            }
        });
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picture));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picture, crop.getData());

        // Requests now go to a closed port, so the upload fails.
        TestSupport.pointAtClosedPort();
        try {
            shadowOf(a).receiveResult(crop, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(84, 84, Bitmap.Config.ARGB_8888)));
            // The toast is the only visible sign of the failed upload, so the test polls for its
            // text.
            TestSupport.idleUntil(() -> "修改失败,请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restoring the backend in finally keeps later requests, including stored below,
            // reaching the server even if the wait times out.
            TestSupport.backend();
        }
        // No head picture path was stored, since the upload never reached the server.
        assertFalse(stored().contains("/pictures/head/"));
    }

    @Test
    public void nicknameSignatureGenderAndSkinTypeEditorsSaveAndShow() throws Exception {
        open("prof_edit");
        Activity e = edit(R.id.nicheng);
        ((EditText) e.findViewById(R.id.my_sigin)).setText("Rose");
        assertEquals("Rose", text(save(e, R.id.okay), R.id.usernickname));
        e = edit(R.id.qianming);
        ((EditText) e.findViewById(R.id.signature)).setText("每天喝水");
        assertEquals("每天喝水", text(save(e, R.id.btnsure), R.id.usersigin));
        e = edit(R.id.gender);
        e.findViewById(R.id.femalebtn).performClick();
        assertEquals("女", text(save(e, R.id.config), R.id.usersex));
        e = edit(R.id.gender);
        assertEquals("女", text(save(e, R.id.config), R.id.usersex)); // confirming the shown gender keeps it
        e = edit(R.id.fuzhi);
        e.findViewById(R.id.r4).performClick();
        e.findViewById(R.id.ig2).performClick(); // a row's round marker picks that row too
        assertEquals("出油正常", text(save(e, R.id.config), R.id.userskin));
        // The last record holds all four edits, showing each save reached the server and later
        // saves left earlier fields intact.
        String s = stored();
        assertTrue(s, s.contains("\"nickname\":\"Rose\"") && s.contains("\"signature\":\"每天喝水\"")
                && s.contains("\"sex\":\"女\"") && s.contains("\"skinimpressions\":\"出油正常\""));
    }

    @Test
    public void emptyNicknameIsRefusedAndNotSent() throws Exception {
        open("prof_noname");
        Activity e = edit(R.id.nicheng);
        // The delete button clears the nickname field.
        e.findViewById(R.id.delete).performClick();
        e.findViewById(R.id.okay).performClick();
        assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
        // Staying open is the refusal, and the stored nickname is still the login name.
        assertFalse(e.isFinishing());
        assertTrue(stored().contains("\"nickname\":\"prof_noname\""));
    }

    @Test
    public void birthdayGivesAgeAndStarSign() throws Exception {
        open("prof_age");
        Activity e = edit(R.id.age);
        ((View) withText(e.getWindow().getDecorView(), "出生日期").getParent()).performClick(); // the row's onClick
        // Expected age is the current year minus 1990 whatever today's month and day, so the
        // birthday of 3 May does not shift it.
        int age = Calendar.getInstance().get(Calendar.YEAR) - 1990;
        // By the stored date asserted below, year index 90 is 1990, month index 4 is May and day
        // index 2 is the 3rd.
        pick(R.id.dts_year, 90);
        pick(R.id.dts_month, 4);
        pick(R.id.dts_day, 2);
        confirmDialog();
        // The star sign is filled in as soon as the date dialog is confirmed, before anything is
        // saved.
        assertEquals("金牛座", text(e, R.id.star));
        e.findViewById(R.id.config).performClick(); // confirmed twice before the answer comes
        assertEquals(String.valueOf(age), text(save(e, R.id.config), R.id.userage));
        // The birth date is stored year-first with zero-padded month and day.
        assertTrue(stored().contains("\"datebirth\":\"1990-05-03\""));
        assertTrue(stored().contains("\"constellation\":\"金牛座\""));
    }

    /** Answers every Geocoder of the app with the places a test gives. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Set by a test before the screen opens; the same list answers any coordinates.
         */
        static List<Address> places;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Coordinates and maxResults are ignored; the list is returned as set.
            return places;
        }
    }

    @Test
    @Config(shadows = PlaceGeocoder.class)
    public void locationFromTheLocationService() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        // A last known GPS fix gives the location editor coordinates to look up.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("浙江省");
        address.setLocality("杭州市");
        // The editor shows the admin area and locality joined by one space.
        PlaceGeocoder.places = Collections.singletonList(address);
        open("prof_locate");
        Activity e = edit(R.id.location);
        // The lookup finishes asynchronously, so the test polls the city label until it shows the
        // place.
        TestSupport.idleUntil(() -> text(e, R.id.city).equals("浙江省 杭州市"));
        assertEquals("浙江省 杭州市", text(save(e, R.id.okay), R.id.userlacation));
        assertTrue(stored().contains("\"area\":\"浙江省 杭州市\""));
    }

    @Test
    public void locationPickedInTheDialog() throws Exception {
        Robolectric.buildActivity(StartActivity.class).setup(); // first run: copies the location database
        open("prof_pick");
        Activity e = edit(R.id.location);
        e.findViewById(R.id.city).performClick();
        // Index 18 on the province wheel is the one saved below, and the city wheel follows it to
        // its first city.
        pick(R.id.lsd_province, 18);
        assertEquals("广州市", ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.lsd_city)).getCurrentItemValue());
        confirmDialog();
        // Only the province is saved, though the city wheel shows a city.
        assertEquals("广东省", text(save(e, R.id.okay), R.id.userlacation));
        assertTrue(stored().contains("\"area\":\"广东省\""));
    }

    @Test
    public void menstrualPeriodDateDaysAndCycle() throws Exception {
        open("prof_period");
        Activity e = edit(R.id.jingqi);
        e.findViewById(R.id.choosetime).performClick();
        pick(R.id.dts_month, 4);
        pick(R.id.dts_day, 2);
        confirmDialog();
        e.findViewById(R.id.choosedays).performClick();
        // The days and cycle dialogs share one wheel id; index 2 here gives 5 days as asserted
        // below.
        pick(R.id.wv_date_of_day, 2);
        confirmDialog();
        e.findViewById(R.id.periodtimes).performClick();
        // Index 5 on the cycle wheel gives 25 days as asserted below.
        pick(R.id.wv_date_of_day, 5);
        confirmDialog();
        // The period date is shown as month, space, dash and day, and stored in that same form.
        assertEquals("05 -03", text(e, R.id.period));
        assertEquals("5", text(e, R.id.periodDays));
        assertEquals("25", text(e, R.id.perotimes));
        assertEquals("已设定", text(save(e, R.id.config), R.id.userjingqi));
        String s = stored();
        assertTrue(s, s.contains("\"lastmenstruation\":\"05 -03\"") && s.contains("\"menstrualdays\":\"5\"")
                && s.contains("\"cycledays\":\"25\""));
    }
}
