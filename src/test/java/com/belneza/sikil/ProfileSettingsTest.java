/*
 * Drives the profile and settings screens through Robolectric against the live server and checks
 * both the screens and what the server and preferences hold afterwards. Most tests log in, open
 * the home screen from the landing screen, pick an entry from the drawer or the settings list,
 * type into fields, tap, and then poll until a fragment or a server value changes. The static
 * helpers share one rule: after any tap or menu action the main looper is idled, so pending
 * fragment transactions and posted work finish before the next lookup. Two tests swap the API
 * client for a held or recording one and always put the saved client back in a finally block.
 */
package com.belneza.sikil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belneza.sikil.activities.HomeActivity;
import com.belneza.sikil.activities.LandingActivity;
import com.belneza.sikil.activities.ProfileActivity;
import com.belneza.sikil.fragments.ChangePwdFragment;
import com.belneza.sikil.fragments.ContactUsFragment;
import com.belneza.sikil.fragments.EditProfileFragment;
import com.belneza.sikil.fragments.MyProfileFragment;
import com.belneza.sikil.fragments.SettingsFragment;
import com.belneza.sikil.fragments.WebViewFragment;
import com.belneza.sikil.preferences.CardsPrefsManager;
import com.belneza.sikil.preferences.ContactsPrefsManager;
import com.belneza.sikil.preferences.UserPrefsManager;
import com.belneza.sikil.webservices.API;
import com.belneza.sikil.webservices.RestClient;
import com.belneza.sikil.webservices.RetrofitUtils;
import com.belneza.sikil.webservices.pojos.Card;
import com.belneza.sikil.webservices.pojos.Contact;
import com.belneza.sikil.webservices.pojos.PojoUserLogin;
import com.belneza.sikil.webservices.pojos.UserProfile;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.Semaphore;
import java.util.Calendar;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** My profile and its edit screen; the settings screens; log out. */
public class ProfileSettingsTest extends AppTestSupport {

    /**
     * Runs every task queued on the paused main looper, such as fragment commits and posted
     * callbacks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so that a transaction committed by the last tap is applied before the container
     * is read; otherwise the previous fragment would still be found.
     */
    private static Fragment shown(Activity activity) {
        idle();
        return activity.getFragmentManager().findFragmentById(R.id.flFragmentContainer);
    }

    /**
     * The cast also covers EditText fields, since EditText extends TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, without key events, so any text watchers see one change.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps a view and lets the main looper run, so that the next tap is taken too. */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Starts the landing screen and follows the activity it starts, which is the home screen when
     * a session is already stored.
     */
    private static HomeActivity home() {
        return next(Robolectric.buildActivity(LandingActivity.class).setup().get(), HomeActivity.class);
    }

    /**
     * Selecting the drawer's settings item must leave SettingsFragment in the container; the
     * callers rely on starting from that screen.
     */
    private static HomeActivity settings() {
        HomeActivity home = home();
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.navSettings, 0);
        assertTrue(shown(home) instanceof SettingsFragment);
        return home;
    }

    /**
     * Opens the profile from the header of the drawer, waits for the server's copy (its job), then
     * opens the edit screen from its menu.
     */
    private static ActivityController<ProfileActivity> editProfile(HomeActivity home, String job) {
        ((NavigationView) home.findViewById(R.id.navigationView)).getHeaderView(0).performClick();
        // Robolectric does not launch started activities by itself, so the intent that the drawer
        // header started is built into a ProfileActivity here.
        ActivityController<ProfileActivity> profile = Robolectric.buildActivity(ProfileActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        assertTrue(shown(profile.get()) instanceof MyProfileFragment);
        // The job title is the marker that the server's copy has arrived; an empty job waits for
        // an empty title.
        waitUntil(() -> text(profile.get(), R.id.tvJobTitle).equals(job));
        ((Toolbar) profile.get().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.actionEditProfile, 0);
        assertTrue(shown(profile.get()) instanceof EditProfileFragment);
        return profile;
    }

    /**
     * Reads the profile straight from the server, bypassing the app, so assertions compare against
     * stored server state rather than the screen.
     */
    private static UserProfile onServer(String token) {
        return call(RestClient.get().getMyProfile(token)).getProfile();
    }

    @Test
    public void editedProfileIsSavedOnServerAndInPreferencesAndShown() throws IOException {
        // The designation is changed on the server directly, before any screen is open, so seeing
        // Pilot later proves the profile screen fetched it rather than reading cached preferences.
        String token = loggedIn("Pat").getAccess_token();
        Map<String, RequestBody> fromElsewhere = new HashMap<>();
        fromElsewhere.put("access_token", RetrofitUtils.stringToRequestBody(token));
        fromElsewhere.put("designation", RetrofitUtils.stringToRequestBody("Pilot"));
        call(RestClient.get().updateUserProfile(fromElsewhere));
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        // Kept as a controller so the home screen can be paused and resumed after the profile
        // screen closes.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, shadowOf(landing).getNextStartedActivity()).setup();
        ActivityController<ProfileActivity> profile = editProfile(home.get(), "Pilot");
        ProfileActivity activity = profile.get();

        type(activity, R.id.etFirstName, "Patricia");
        type(activity, R.id.etLastName, "Jones");
        type(activity, R.id.etAddress, "Main Road 5");
        type(activity, R.id.etCountry, "India");
        type(activity, R.id.etJobTitle, "Captain");
        tap(activity, R.id.tvGender);
        // Item 0 of the gender popup is the one asserted later as Male, both on screen and on the
        // server.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
        tap(activity, R.id.tvDob);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 6 is July: the screen shows 15 July 1990 and
        // the server returns 1990-07-15.
        picker.updateDate(1990, 6, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("15 July 1990", text(activity, R.id.tvDob));

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        // A real 400 by 300 JPEG is written so that the app has an image file to read and upload.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        AccountTest.MediaStoreStandIn.path = photo.getPath();
        Robolectric.setupContentProvider(AccountTest.MediaStoreStandIn.class, MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Makes AsyncTask work run inline on the calling thread, so image handling finishes before
        // the next idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        tap(activity, R.id.sdvUserImage);
        ListView options = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 0 of the photo dialog is the gallery choice; the next assertion shows that it
        // starts an ACTION_PICK intent.
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Hands back a content URI under the MediaStore authority, which the provider registered
        // above answers with the path of the file written earlier.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        idle();
        tap(activity, R.id.tvSaveProfile);
        // Saving returns to MyProfileFragment; waiting for the new full name as well makes sure
        // the refreshed data has been bound.
        waitUntil(() -> shown(activity) instanceof MyProfileFragment && text(activity, R.id.tvUserName).equals("Patricia Jones"));
        UserProfile server = onServer(token);
        // The age comes from the server's own copy, so the test does not compute it from the birth
        // date.
        assertTrue(texts(activity.findViewById(R.id.rootLayout)).containsAll(Arrays.asList("Male," + server.getAge(), "Captain", "Main Road 5,India")));
        assertEquals("1990-07-15", server.getDob());
        assertEquals("Male", server.getGender());
        assertFalse(server.getProfile_pic().isEmpty());
        UserProfile saved = new UserPrefsManager(activity).getUserProfile();
        assertEquals(server.getProfile_pic(), saved.getProfile_pic());
        assertEquals("Captain", saved.getDesignation());
        profile.pause().stop().destroy();
        // The home screen is paused and resumed, and only then is its drawer header read for the
        // new name.
        home.pause().resume();
        View header = ((NavigationView) home.get().findViewById(R.id.navigationView)).getHeaderView(0);
        assertEquals("Patricia Jones", ((TextView) header.findViewById(R.id.tvUserName)).getText().toString());
    }

    @Test
    public void editKeepsAnUnsetBirthDateAndRefusesAnEmptyFirstName() {
        String token = loggedIn("Una").getAccess_token();
        // An empty job means the test waits for an empty job title, as this user has never set
        // one.
        ActivityController<ProfileActivity> profile = editProfile(home(), "");
        ProfileActivity activity = profile.get();
        assertEquals("", text(activity, R.id.tvDob));
        tap(activity, R.id.tvDob);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // With no birth date stored, the picker opens on the current year.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), picker.getDatePicker().getYear());
        // Cancelling must leave the field empty; the later save keeps the server's unset value.
        picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        // Two spaces still count as an empty first name, so the save is refused.
        type(activity, R.id.etFirstName, "  ");
        type(activity, R.id.etLastName, "Known");
        tap(activity, R.id.tvSaveProfile);
        assertEquals(activity.getString(R.string.empty_first_name), snackbar(activity));
        assertTrue(shown(activity) instanceof EditProfileFragment);
        // Tester is the server's last name before any successful save, so the refused save sent
        // nothing.
        assertEquals("Tester", onServer(token).getLastname());
        type(activity, R.id.etFirstName, "Una");
        tap(activity, R.id.tvSaveProfile);
        waitUntil(() -> shown(activity) instanceof MyProfileFragment);
        assertEquals("Known", onServer(token).getLastname());
        // An unset birth date goes back to the server as 0000-00-00 rather than as a picked date.
        assertEquals("0000-00-00", onServer(token).getDob());
        profile.pause().stop().destroy();
    }

    @Test
    public void changePasswordChecksEachFieldThenChangesItOnTheServer() {
        String email = uniqueEmail("chad");
        PojoUserLogin login = registerOnServer("Chad", email, 18.52, 73.85);
        new UserPrefsManager(RuntimeEnvironment.getApplication()).saveUserProfile(login.getProfile(), login.getAccess_token(), false);
        HomeActivity home = settings();
        tap(home, R.id.tvChangePwd);
        assertTrue(shown(home) instanceof ChangePwdFragment);
        // Each row holds old, new and confirm values and the expected message, in the order the
        // screen checks them: e.g. the second row sends a blank new password and gets
        // empty_new_pwd before length or match are checked; only the last row reaches the server.
        String[][] tries = {
                {"", "password22", "password22", home.getString(R.string.empty_old_pwd)},
                {"password1", " ", "", home.getString(R.string.empty_new_pwd)},
                {"password1", "short", "short", home.getString(R.string.invalid_new_pwd)},
                {"password1", "password22", "password23", home.getString(R.string.new_pwd_not_matched)},
                {"wrongpass1", "password22", "password22", "The old password is wrong"},
        };
        for (String[] attempt : tries) {
            type(home, R.id.etOldPwd, attempt[0]);
            type(home, R.id.etNewPwd, attempt[1]);
            type(home, R.id.etConfirmPwd, attempt[2]);
            tap(home, R.id.tvChangePwd);
            awaitSnackbar(home, attempt[3]);
        }
        // After every refused attempt the original password still logs in.
        assertEquals(1, call(RestClient.get().loginUser(email, "password1")).getSuccess());
        // The last attempt left both new fields at password22, so only the old password needs
        // retyping.
        type(home, R.id.etOldPwd, "password1");
        tap(home, R.id.tvChangePwd);
        waitUntil(() -> shown(home) instanceof SettingsFragment);
        assertEquals(1, call(RestClient.get().loginUser(email, "password22")).getSuccess());
        // A success value of 0 shows the old password no longer logs in.
        assertEquals(0, call(RestClient.get().loginUser(email, "password1")).getSuccess());
    }

    @Test
    public void contactUsSendsOnlyAWrittenMessageAndWebPagesShowTheirTitles() throws IOException {
        loggedIn("Cora");
        HomeActivity home = settings();
        tap(home, R.id.tvContactUs);
        assertTrue(shown(home) instanceof ContactUsFragment);
        // With an empty query the tap shows no snackbar; the next lines show the message is sent
        // only once text is typed.
        tap(home, R.id.tvContact);
        assertNull(snackbar(home));
        type(home, R.id.etQuery, "Please add a dark theme");
        tap(home, R.id.tvContact);
        waitUntil(() -> shown(home) instanceof SettingsFragment);
        assertEquals("Thank you, your message was sent", snackbar(home));

        int[] items = {R.id.tvTerms, R.id.tvPrivacy, R.id.tvAboutUs};
        int[] titles = {R.string.terms_and_conditions, R.string.privacy_policy, R.string.about_us};
        // Index type pairs each settings entry with its title, and the same index is expected as
        // the WebViewFragment's type argument: e.g. 1 is tvPrivacy with privacy_policy.
        for (int type = 0; type < 3; type++) {
            tap(home, items[type]);
            Fragment page = shown(home);
            assertTrue(page instanceof WebViewFragment);
            assertEquals(type, page.getArguments().getInt("type"));
            assertEquals(home.getString(titles[type]), text(home, R.id.tvTitle));
            assertWebPage(page.getView(), type, home.getString(titles[type]));
            // Back must return to SettingsFragment before the next entry is tapped.
            home.onBackPressed();
            assertTrue(shown(home) instanceof SettingsFragment);
        }
    }

    @Test
    public void reportedUsersAreListedAndUnblockBringsThemBack() {
        PojoUserLogin other = registerOnServer("Rex", uniqueEmail("rex"), 18.52, 73.85);
        String token = loggedIn("Rita").getAccess_token();
        // The value 1 reports the other user, so the reported list starts with exactly one row.
        call(RestClient.get().reportUnReportContact(Integer.parseInt(other.getProfile().getId()), token, "1"));
        HomeActivity home = settings();
        tap(home, R.id.tvReportedUsers);
        RecyclerView list = home.findViewById(R.id.rvReportedUsers);
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals("Rex Tester", text(home, R.id.tvUserName));
        list.getChildAt(0).findViewById(R.id.ivUnBlock).performClick();
        // The empty-list view appearing marks the unblock as done on screen; the server list is
        // checked after.
        waitUntil(() -> home.findViewById(R.id.tvNoRepUser).isShown());
        assertEquals("User unblocked", snackbar(home));
        assertTrue(call(RestClient.get().getReportedUsers(token)).getList().isEmpty());
    }

    @Test
    public void logOutEndsTheSessionClearsStoredDataAndTheLauncherOpensLoggedOut() {
        String token = loggedIn("Leo").getAccess_token();
        // A card and a contact are cached first, so that their absence after logout shows it
        // cleared them.
        new CardsPrefsManager(RuntimeEnvironment.getApplication()).saveMyPresetCards(Collections.singletonList(new Card()));
        new ContactsPrefsManager(RuntimeEnvironment.getApplication()).saveAllContacts(Collections.singletonList(new Contact()));
        HomeActivity home = settings();
        tap(home, R.id.tvLogout);
        waitUntil(home::isFinishing);
        // A success of 0 shows the old token no longer works on the server.
        assertEquals(0, call(RestClient.get().getMyProfile(token)).getSuccess());
        UserPrefsManager user = new UserPrefsManager(home);
        assertFalse(user.getIsLogined());
        assertNull(user.getUserProfile());
        assertNull(new CardsPrefsManager(home).getMyPresetCards());
        assertNull(new ContactsPrefsManager(home).getAllContacts());
        // Follows the activity the finishing home screen started, which must show the login
        // button.
        LandingActivity landing = next(home, LandingActivity.class);
        assertFalse(landing.isFinishing());
        assertTrue(landing.findViewById(R.id.btLogin).isShown());
    }

    @Test
    public void settingsScreensLeftWhileTheirRequestIsUnderWayTakeItsFailure() throws Exception {
        loggedIn("Fay");
        HomeActivity home = settings();
        API online = RestClient.get();
        // The semaphore starts with no permits; each loop releases one so that the held request
        // can finish only after its screen has been left.
        Semaphore gate = new Semaphore(0);
        OkHttpClient held = ContactsChatTest.held(gate, true);
        // Each row opens a screen with its first id, fills the middle ids with password1 and taps
        // the last id: e.g. the contact row types into etQuery and taps tvContact, while the
        // one-id reported-users row only opens the screen, which starts its own request.
        int[][] screens = {{R.id.tvContactUs, R.id.etQuery, R.id.tvContact},
                {R.id.tvChangePwd, R.id.etOldPwd, R.id.etNewPwd, R.id.etConfirmPwd, R.id.tvChangePwd}, {R.id.tvReportedUsers}};
        try {
            for (int[] screen : screens) {
                touch(home.findViewById(screen[0]));
                for (int i = 1; i < screen.length - 1; i++) type(home, screen[i], "password1");
                if (screen.length > 1) touch(home.findViewById(screen[screen.length - 1]));
                ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.navSettings, 0);
                assertTrue(shown(home) instanceof SettingsFragment);
                gate.release();
                // Waits for the held client's dispatcher to show no running call, meaning the late
                // response or failure has been handled.
                waitUntil(() -> held.getDispatcher().getRunningCallCount() == 0);
                idle();
                // The progress dialog from the left screen must be closed, not left showing over
                // settings.
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
            }
        } finally {
            // Puts back the API read before the held client was made, so later tests see the
            // normal client even after a failed assertion.
            ContactsChatTest.use(online);
        }
    }

    @Test
    public void changePasswordSendsNeitherPasswordInTheUrl() throws Exception {
        String email = uniqueEmail("paul");
        PojoUserLogin login = registerOnServer("Paul", email, 18.52, 73.85);
        new UserPrefsManager(RuntimeEnvironment.getApplication()).saveUserProfile(login.getProfile(), login.getAccess_token(), false);
        HomeActivity home = settings();
        tap(home, R.id.tvChangePwd);
        API online = RestClient.get();
        // Every request URL sent after this point is collected until the saved client is put back.
        List<String> urls = ContactsChatTest.recordUrls();
        try {
            type(home, R.id.etOldPwd, "password1");
            type(home, R.id.etNewPwd, "password22");
            type(home, R.id.etConfirmPwd, "password22");
            tap(home, R.id.tvChangePwd);
            waitUntil(() -> shown(home) instanceof SettingsFragment);
        } finally {
            ContactsChatTest.use(online);
        }
        // The URL list is the failure message, so a failing run shows which request carried a
        // password.
        assertFalse(urls.toString(), urls.toString().contains("password1") || urls.toString().contains("password22"));
        assertEquals(1, call(RestClient.get().loginUser(email, "password22")).getSuccess());
    }
}
