/*
 * Robolectric tests that drive LandingActivity's register, terms and privacy, login and
 * forgot-password screens against the loopback server that AppTestSupport starts. Each test first
 * calls open, which builds a fresh activity and stores it in landing; shown, pickPhotoOption and
 * returnPhoto all read that field, so they only work after open. Forms are filled and submitted
 * through submit. Outcomes are judged by snackbar texts, by progress dialogs that did not appear,
 * by the saved preferences and the activity finishing, and by synchronous calls made straight to
 * the server. Tests that swap RestClient's HTTP client through ContactsChatTest restore the saved
 * API in a finally block, so later tests use the normal client again.
 */
package com.belneza.sikil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belneza.sikil.activities.HomeActivity;
import com.belneza.sikil.activities.LandingActivity;
import com.belneza.sikil.fragments.LoginFragment;
import com.belneza.sikil.fragments.MyCardsFragment;
import com.belneza.sikil.fragments.RegisterFragment;
import com.belneza.sikil.fragments.WebViewFragment;
import com.belneza.sikil.preferences.UserPrefsManager;
import com.belneza.sikil.utils.ApplicationGlobal;
import com.belneza.sikil.utils.GeneralFunctions;
import com.belneza.sikil.webservices.API;
import com.belneza.sikil.webservices.RestClient;
import com.belneza.sikil.webservices.pojos.PojoUserLogin;
import com.belneza.sikil.webservices.pojos.User;
import com.belneza.sikil.webservices.pojos.UserProfile;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.OkHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Semaphore;
import java.util.List;

/** Register, terms and privacy, log in and forgot password, from the launcher. */
public class AccountTest extends AppTestSupport {

    /**
     * The activity under test; open replaces it for each test, and every helper below reads it.
     */
    private LandingActivity landing;

    /**
     * Builds and sets up a new LandingActivity, taps the given button, and waits until the
     * fragment container holds an instance of type; waitUntil fails the test after ten seconds if
     * that never happens.
     */
    private <T extends Fragment> T open(int button, Class<T> type) {
        landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        landing.findViewById(button).performClick();
        waitUntil(() -> type.isInstance(shown()));
        return type.cast(shown());
    }

    /**
     * The fragment now in the container, or null before any fragment has been committed there.
     */
    private Fragment shown() {
        return landing.getFragmentManager().findFragmentById(R.id.flFragmentContainer);
    }

    /** Types the texts into the fields with the given ids and taps the button. */
    private void submit(View form, int button, int[] fields, String... texts) {
        // Fields and texts are paired by index, so texts needs at least as many entries as fields.
        // Setting a field again replaces its old text, which lets one form be resubmitted many
        // times.
        for (int i = 0; i < fields.length; i++) ((EditText) form.findViewById(fields[i])).setText(texts[i]);
        form.findViewById(button).performClick();
    }

    /** No request went out: each one shows a progress dialog first. */
    private static void assertNoRequest() {
        // Scans every dialog shown so far, not only the latest, so one call covers all the submits
        // before it.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog instanceof ProgressDialog);
    }

    /** Taps "forgot password", types the address into the dialog and taps its OK. */
    private static void askForPassword(View form, String address) {
        form.findViewById(R.id.tvForgotPwd).performClick();
        // Idling lets the tap's dialog appear before getLatestDialog reads it; the cast assumes
        // that dialog is an input MaterialDialog.
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(address);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /**
     * Order matches the texts passed to submit: first name, last name, email, password,
     * confirmation.
     */
    private static final int[] REGISTER_FIELDS = {R.id.etFirstName, R.id.etLastName, R.id.etEmail, R.id.etPassword, R.id.etConfirmPwd};
    private static final int[] LOGIN_FIELDS = {R.id.etEmail, R.id.etPassword};

    /** Taps the photo, then the option at the position in the media_options list. */
    private Intent pickPhotoOption(View form, int position) {
        // The tests use position 0 for the gallery (ACTION_PICK) and position 1 for the camera
        // (ACTION_IMAGE_CAPTURE).
        form.findViewById(R.id.sdvUserImage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Returns null when the option started nothing for a result; the no-storage test relies on
        // this.
        ShadowActivity.IntentForResult started = shadowOf(landing).getNextStartedActivityForResult();
        return started == null ? null : started.intent;
    }

    /** Hands the result to the fragment and lets GetSampledImage post the downsampled photo. */
    private void returnPhoto(Intent request, Intent result) {
        shadowOf(landing).receiveResult(request, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's media store: gives the gallery's path and scans the camera's output file. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Static because the platform creates the provider itself; the test sets it before
         * returning a gallery pick.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The row holds a single value, so this works only when exactly one column is
            // requested.
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return scanned;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * Writes are not supported: insert returns null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void writeJpeg(File file) throws Exception {
        // Creates missing parent directories, since the camera's output path may not exist yet;
        // the 400 by 300 bitmap gives the app a real JPEG to decode.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void registerWithPhotoAndLocationOpensMyCardsAndPlacesUserOnServer() throws Exception {
        // Mounted storage lets the camera option create its output file; the last camera test
        // unmounts it to show the other case.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        // AsyncTasks run inline, so background photo decoding ends inside the call that starts it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Location here = new Location("gps");
        // The neighbour below registers at latitude 48.86, 0.01 degrees north of here, which is
        // about 1.1 km.
        here.setLatitude(48.85);
        here.setLongitude(2.35);
        GeneralFunctions.setLocation(here);
        View form = open(R.id.btRegister, RegisterFragment.class).getView();

        Intent camera = pickPhotoOption(form, 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The file the app asked the camera to write; the test writes it instead.
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        writeJpeg(shot);
        // A null result intent, which is what a camera that writes to EXTRA_OUTPUT returns.
        returnPhoto(camera, null);
        // The app deletes the camera file once it has used it, but keeps the gallery file at 495,
        // which it does not own.
        assertFalse(shot.exists());
        assertNotNull(((SimpleDraweeView) form.findViewById(R.id.sdvUserImage)).getController());

        Intent gallery = pickPhotoOption(form, 0);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File picked = new File(landing.getCacheDir(), "picked.jpg");
        writeJpeg(picked);
        MediaStoreStandIn.path = picked.getAbsolutePath();
        returnPhoto(gallery, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertTrue(picked.exists());

        String email = uniqueEmail("rita");
        submit(form, R.id.btRegister, REGISTER_FIELDS, "Rita", "Ray", email, "password1", "password1");
        // A successful register finishes the landing activity.
        waitUntil(() -> landing.isFinishing());
        UserPrefsManager prefs = new UserPrefsManager(landing);
        assertTrue(prefs.getIsLogined());
        assertEquals(prefs.getAccessToken(), ApplicationGlobal.getAccessToken());
        assertEquals("Rita", prefs.getUserProfile().getFirstname());
        // The four tutorial flags are joined in order: chat, explore, create card, send card;
        // "1111" means each one is 1 after registering.
        assertEquals("1111", "" + prefs.getChatTuts() + prefs.getExploreTuts() + prefs.getCreateCardTuts() + prefs.getSendCardTuts());
        HomeActivity home = next(landing, HomeActivity.class);
        waitUntil(() -> home.getFragmentManager().findFragmentById(R.id.flFragmentContainer) instanceof MyCardsFragment);
        // Reads the profile with the saved token, then checks that the server accepts the password
        // typed into the form.
        UserProfile onServer = call(RestClient.get().getMyProfile(prefs.getAccessToken())).getProfile();
        assertEquals(1, call(RestClient.get().loginUser(email, "password1")).getSuccess());
        assertEquals("Ray", onServer.getLastname());
        // A non-empty profile_pic shows that the chosen photo was uploaded.
        assertFalse(onServer.getProfile_pic().isEmpty());

        PojoUserLogin neighbour = registerOnServer("Near", uniqueEmail("near"), 48.86, 2.35);
        boolean found = false;
        for (User user : call(RestClient.get().getNearByUsers(neighbour.getAccess_token(), 48.86, 2.35)).getProfile()) {
            // User ids are ints and UserProfile ids are strings, so both are compared as text; |=
            // keeps the flag once any user matches.
            found |= String.valueOf(user.getId()).equals(onServer.getId());
        }
        assertTrue("registered user is not placed near its location", found);
    }

    @Test
    public void registerShowsEachCheckAndTheServerMessageForATakenEmail() {
        String taken = uniqueEmail("taken");
        registerOnServer("Taken", taken, 0, 0);
        View form = open(R.id.btRegister, RegisterFragment.class).getView();
        // Each submit breaks one rule after the one before is fixed. A first name of one space
        // counts as empty, and the empty last name passes every step.
        submit(form, R.id.btRegister, REGISTER_FIELDS, " ", "", taken, "password1", "password1");
        awaitSnackbar(landing, landing.getString(R.string.empty_first_name));
        submit(form, R.id.btRegister, REGISTER_FIELDS, "Ann", "", " ", "password1", "password1");
        awaitSnackbar(landing, landing.getString(R.string.empty_email));
        submit(form, R.id.btRegister, REGISTER_FIELDS, "Ann", "", "ann@", "password1", "password1");
        awaitSnackbar(landing, landing.getString(R.string.invalid_email));
        // Seven- and seventeen-character passwords are both refused, while the nine-character
        // "password1" passes.
        submit(form, R.id.btRegister, REGISTER_FIELDS, "Ann", "", taken, "pass123", "pass123");
        awaitSnackbar(landing, landing.getString(R.string.invalid_pwd));
        submit(form, R.id.btRegister, REGISTER_FIELDS, "Ann", "", taken, "password123456789", "password123456789");
        awaitSnackbar(landing, landing.getString(R.string.invalid_pwd));
        submit(form, R.id.btRegister, REGISTER_FIELDS, "Ann", "", taken, "password1", "password2");
        awaitSnackbar(landing, landing.getString(R.string.pwd_not_matched));
        // Checked before the only submit that passes every check, so all the refusals above were
        // decided on the device.
        assertNoRequest();
        submit(form, R.id.btRegister, REGISTER_FIELDS, "Ann", "", taken, "password1", "password1");
        // The server's message is shown as received, and the screen stays open.
        awaitSnackbar(landing, "This email is already registered");
        assertFalse(landing.isFinishing());
    }

    @Test
    public void termsAndPrivacyLinksOpenTheirPagesOverTheFormAndBackReturns() throws IOException {
        open(R.id.btRegister, RegisterFragment.class);
        // The index is the type argument WebViewFragment receives: 0 for terms, 1 for privacy, the
        // same order as assertWebPage's URL array.
        String[] links = {landing.getString(R.string.terms_and_conditions), landing.getString(R.string.privacy_policy)};
        for (int type = 0; type < 2; type++) {
            TextView terms = shown().getView().findViewById(R.id.tvTermsAndPolicy);
            Spanned text = (Spanned) terms.getText();
            for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
                // Clicks only the span whose covered text is this pass's link label.
                if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(links[type])) span.onClick(terms);
            }
            waitUntil(() -> shown() instanceof WebViewFragment);
            assertEquals(type, shown().getArguments().getInt("type"));
            assertEquals(links[type], ((TextView) shown().getView().findViewById(R.id.tvTitle)).getText().toString());
            assertWebPage(shown().getView(), type, links[type]);
            // Back, as the platform's Activity.onBackPressed does it (Robolectric's only finishes).
            landing.getFragmentManager().popBackStackImmediate();
            waitUntil(() -> shown() instanceof RegisterFragment);
        }
    }

    @Test
    public void loginOpensHomeWithSavedProfileAndToken() {
        String email = uniqueEmail("lena");
        // The token from registering is kept so the test can show that logging in saved a newer
        // one.
        PojoUserLogin account = registerOnServer("Lena", email, 0, 0);
        View form = open(R.id.btLogin, LoginFragment.class).getView();
        submit(form, R.id.btLogin, LOGIN_FIELDS, email, "password1");
        waitUntil(() -> landing.isFinishing());
        next(landing, HomeActivity.class);

        UserPrefsManager prefs = new UserPrefsManager(landing);
        assertTrue(prefs.getIsLogined());
        assertEquals("Lena", prefs.getUserProfile().getFirstname());
        assertEquals(account.getProfile().getId(), prefs.getUserId());
        assertEquals(prefs.getAccessToken(), ApplicationGlobal.getAccessToken());
        // Logging in issues a new token, so the saved token must come from the login answer.
        assertNotEquals(account.getAccess_token(), prefs.getAccessToken());
        assertEquals(1, call(RestClient.get().getMyProfile(prefs.getAccessToken())).getSuccess());
    }

    @Test
    public void loginRefusesEmptyFieldsBeforeAnyRequestAndShowsTheServerMessageForAWrongPassword() {
        String email = uniqueEmail("wrong");
        registerOnServer("Wrong", email, 0, 0);
        View form = open(R.id.btLogin, LoginFragment.class).getView();
        // A blank email is refused first, even with a valid password.
        submit(form, R.id.btLogin, LOGIN_FIELDS, " ", "password1");
        awaitSnackbar(landing, landing.getString(R.string.empty_email));
        submit(form, R.id.btLogin, LOGIN_FIELDS, email, " ");
        awaitSnackbar(landing, landing.getString(R.string.empty_pwd));
        assertNoRequest();
        submit(form, R.id.btLogin, LOGIN_FIELDS, email, "password2");
        awaitSnackbar(landing, "Wrong email or password");
        assertFalse(landing.isFinishing());
        // A refused login saves nothing.
        assertFalse(new UserPrefsManager(landing).getIsLogined());
    }

    @Test
    public void forgotPasswordRefusesAnInvalidAddressAndSendsAValidOne() {
        String email = uniqueEmail("forgot");
        registerOnServer("Forgot", email, 0, 0);
        View form = open(R.id.btLogin, LoginFragment.class).getView();
        // An address with nothing after @ is refused before any request.
        askForPassword(form, "forgot@");
        awaitSnackbar(landing, landing.getString(R.string.invalid_email));
        assertNoRequest();
        askForPassword(form, email);
        awaitSnackbar(landing, "Instructions to reset your password were sent to " + email);
    }

    @Test
    public void registerAnsweredWhileTheTermsPageIsOpenFailsQuietlyThenOpensHome() throws Exception {
        open(R.id.btRegister, RegisterFragment.class);
        String email = uniqueEmail("tess");
        // Saved so the finally block can put back the normal API after the held clients.
        API online = RestClient.get();
        Semaphore gate = new Semaphore(0);
        try {
            // The first pass gets a failing answer and the second a successful one, and each
            // arrives after the terms page has covered the form.
            for (boolean failing : new boolean[]{true, false}) {
                OkHttpClient held = ContactsChatTest.held(gate, failing);
                submit(shown().getView(), R.id.btRegister, REGISTER_FIELDS, "Tess", "", email, "password1", "password1");
                TextView terms = shown().getView().findViewById(R.id.tvTermsAndPolicy);
                Spanned text = (Spanned) terms.getText();
                // Opens whichever link comes first; any page over the form serves here.
                text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(terms);
                waitUntil(() -> shown() instanceof WebViewFragment);
                // Releasing the gate lets the held register request go on; the wait below ends
                // once the client has no running call, and idling then delivers the answer.
                gate.release();
                waitUntil(() -> held.getDispatcher().getRunningCallCount() == 0);
                shadowOf(Looper.getMainLooper()).idle();
                if (failing) {
                    // A failed answer leaves no progress dialog showing and the screen open; going
                    // back restores the form for the second pass.
                    assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
                    landing.getFragmentManager().popBackStackImmediate();
                    waitUntil(() -> shown() instanceof RegisterFragment);
                }
            }
        } finally {
            ContactsChatTest.use(online);
        }
        // The successful pass has no back step, so the register answer finishes the activity while
        // the terms page is still on top.
        waitUntil(landing::isFinishing);
        assertEquals("Tess", new UserPrefsManager(landing).getUserProfile().getFirstname());
        next(landing, HomeActivity.class);
    }

    @Test
    public void cameraIsNotStartedWhenNoStorageCanTakeItsPhoto() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // With storage unmounted the camera is never started, and the form stays shown.
        assertNull(pickPhotoOption(open(R.id.btRegister, RegisterFragment.class).getView(), 1));
        assertTrue(shown() instanceof RegisterFragment);
    }

    @Test
    public void loginSendsThePasswordInTheBodyAndNotInTheUrl() throws Exception {
        String email = uniqueEmail("form");
        registerOnServer("Form", email, 0, 0);
        API online = RestClient.get();
        // Records the URL of each request made through RestClient until use restores the saved
        // API.
        List<String> urls = ContactsChatTest.recordUrls();
        try {
            submit(open(R.id.btLogin, LoginFragment.class).getView(), R.id.btLogin, LOGIN_FIELDS, email, "password1");
            waitUntil(() -> landing.isFinishing());
        } finally {
            ContactsChatTest.use(online);
        }
        // The list itself is the failure message; the first request must be the login call, and no
        // recorded URL may carry the password.
        assertTrue(urls.toString(), urls.get(0).endsWith("/login") && !urls.toString().contains("password1"));
    }
}
