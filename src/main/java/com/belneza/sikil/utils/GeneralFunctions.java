/*
 * Collects helpers for the app's screens. These cover fragment transactions (with or without a
 * back-stack entry and slide animations), screen size and dp conversion, creating a timestamped
 * JPEG file in a given directory, hiding the keyboard and email validation. Further helpers build
 * display strings and image-resize URLs from profile fields. The one piece of shared state is a
 * static Location that any caller can set and read.
 */
package com.belneza.sikil.utils;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.belneza.sikil.R;
import com.belneza.sikil.webservices.WebConstants;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GeneralFunctions {

    public static final String JPEG_FILE_PREFIX = "IMG_";
    public static final String JPEG_FILE_SUFFIX = ".jpg";

    /**
     * Replaces without a back-stack entry, so Back does not return to the previous fragment.
     * commit schedules the transaction rather than running it at once.
     */
    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, String fragName, int mainContainer){
        fragmentManager.beginTransaction().replace(mainContainer, fragment, fragName).commit();
    }

    public static int getScreenHeight(Context activity) {
        WindowManager w = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int y;
        // getSize needs API 13 (HONEYCOMB_MR2), so older devices fall back to the deprecated
        // Display.getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            android.graphics.Point size = new android.graphics.Point();
            w.getDefaultDisplay().getSize(size);
            y = size.y;
        } else {
            y = w.getDefaultDisplay().getHeight();
        }
        return y;
    }

    public static int getScreenWidth(Context activity) {
        WindowManager w = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int x;
        // Same API split as getScreenHeight, using the deprecated getWidth below API 13.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            android.graphics.Point size = new android.graphics.Point();
            w.getDefaultDisplay().getSize(size);
            x = size.x;
        } else {
            x = w.getDefaultDisplay().getWidth();
        }
        return x;
    }

    /**
     * Custom animations apply only on entry and pop-exit: the new fragment slides up when shown
     * and down when Back pops it. The outgoing and returning fragments get 0, meaning no
     * animation. The back-stack entry is named fragName.
     */
    public static void replaceFragFromBottom(FragmentManager fragmentManager, Fragment fragment, String fragName, int mainContainer){
        fragmentManager.beginTransaction().setCustomAnimations(R.animator.overshoot_slide_up, 0, 0, R.animator.overshoot_slide_down)
                .replace(mainContainer, fragment, fragName).addToBackStack(fragName).commit();
    }

    public static void replaceFragFromRight(FragmentManager fragmentManager, Fragment fragment, String fragName, int mainContainer){
        fragmentManager.beginTransaction().setCustomAnimations(R.animator.slide_right_in, 0, 0, R.animator.slide_right_out)
                .replace(mainContainer, fragment, fragName).addToBackStack(fragName).commit();
    }

    /**
     * add keeps the current fragment in the container beneath the new one, unlike the replace
     * variants, so both stay attached until Back pops the entry.
     */
    public static void addFragFromRight(FragmentManager fragmentManager, Fragment fragment, String fragName, int mainContainer){
        fragmentManager.beginTransaction().setCustomAnimations(R.animator.slide_right_in, 0, 0, R.animator.slide_right_out)
                .add(mainContainer, fragment, fragName).addToBackStack(fragName).commit();
    }

    public static void addFragFromBottom(FragmentManager fragmentManager, Fragment fragment, String fragName, int mainContainer){
        fragmentManager.beginTransaction().setCustomAnimations(R.animator.overshoot_slide_up, 0, 0, R.animator.overshoot_slide_down)
                .add(mainContainer, fragment, fragName).addToBackStack(fragName).commit();
    }

    /**
     * Returns null when external storage is not mounted or the directory cannot be created.
     * Otherwise createTempFile creates an empty file in storagePath and returns it, or throws
     * IOException.
     */
    public static File setUpImageFile(String storagePath) throws IOException {
        File image = null;
        String fileName = null;
        // Check if external storage is available
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File storageDir = new File(storagePath);
            // Ensure that the directory exists
            if (storageDir != null) {
                // mkdirs also returns false when the directory already exists, so only a false
                // result combined with a missing directory counts as failure.
                if (!storageDir.mkdirs()) {
                    if (!storageDir.exists()) {
                        Log.d("CameraSample", "failed to create directory");
                        return null;
                    }
                }
            }
            // Create an image file name
            fileName = JPEG_FILE_PREFIX + System.currentTimeMillis() + "_";
            // createTempFile inserts random characters between prefix and suffix, giving names
            // like IMG_<millis>_<random>.jpg. Two calls in the same millisecond therefore still
            // get distinct files.
            image = File.createTempFile(fileName, JPEG_FILE_SUFFIX, storageDir);
        }
        return image;
    }

    public static void hideKeyboard(View view, Context context){
        // A null view is a no-op.
        if (view!=null){
            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    //Function checks whether Email is Valid or Invalid
    public static boolean isValidEmail(CharSequence target) {
        return (target != null) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Process-wide location shared through the getter and setter, null until setLocation is
     * called.
     */
    private static Location location;

    public static Location getLocation() {
        return location;
    }

    public static void setLocation(Location location) {
        GeneralFunctions.location = location;
    }

    public void handleRetrofitError(Throwable t) {}

    /**
     * Evaluated once at class load. It is true for API 23 and later, because the check is strictly
     * greater than LOLLIPOP_MR1 (22).
     */
    private static boolean isMarshmallowDevice = Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;

    public static boolean isMarshmallowDevice() {
        return isMarshmallowDevice;
    }

    public static String getFullName(String firstName,String lastName){
        // An empty lastName avoids a trailing space; a null lastName throws NullPointerException.
        return lastName.isEmpty() ? firstName : firstName + " " + lastName;
    }

    //This Function returns Original User Profile Image & If Original Does'nt Exists then returns Initials User Profile Image
    public static String getUserImage(String userImage,String userInitialsImage,int imageWidth,int imageHeight){
        String userdp = "";
        // For example, "", "ab.png", 100, 100 gives ACTION_IMAGE_RESIZE + "ab.png/100/100".
        if (userImage.isEmpty()){
            userdp = WebConstants.ACTION_IMAGE_RESIZE + userInitialsImage + "/" + imageWidth + "/" + imageHeight;
        } else {
            userdp = WebConstants.ACTION_IMAGE_RESIZE + userImage + "/" + imageWidth + "/" + imageHeight;
        }
        return userdp;
    }

    //Function return Original User Profile Image Only
    public static String getResizedUserImage(String userImage,int imageWidth,int imageHeight){
        return WebConstants.ACTION_IMAGE_RESIZE + userImage + "/" + imageWidth + "/" + imageHeight;
    }

    public static int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Scales by the physical horizontal dpi over 160, so with an xdpi of 320 a 10 dp value
        // becomes 20 px. The result follows the reported xdpi, not the density bucket.
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    //Function fetches formatted Age and gender
    public static String getGenderAge(String gender,Integer age){
        String genderage = "";
        // An age of 0 counts as absent, and a null age throws on unboxing. For example, "Male", 25
        // gives "Male,25", with no space after the comma.
        if (gender.isEmpty() && age==0){
            genderage = "";
        } else if (!gender.isEmpty() && age==0) {
            genderage = gender;
        } else if (!gender.isEmpty() && age!=0) {
            genderage = gender + "," + age;
        } else if (gender.isEmpty() && age!=0){
            genderage = String.valueOf(age);
        } else {
            genderage = "";
        }
        return genderage;
    }

    //Function fetches formatted Address and Country
    public static String getAddress(String address,String country){
        String formattedaddress = "";
        // Same pattern as getGenderAge: empty parts are dropped and the rest joined by a bare
        // comma, so "Street 1", "" gives "Street 1".
        if (address.isEmpty() && country.isEmpty()){
            formattedaddress = "";
        } else if (!address.isEmpty() && country.isEmpty()){
            formattedaddress = address;
        } else if (!address.isEmpty() && !country.isEmpty()) {
            formattedaddress = address + "," + country;
        } else if (address.isEmpty() && !country.isEmpty()) {
            formattedaddress = String.valueOf(country);
        } else {
            formattedaddress = "";
        }
        return formattedaddress;
    }

    //Function returns date into string format
    public static String getFormattedDate(String dob){
        String dateStr = "";
        try {
            // Accepts unpadded input such as "1990-3-7" and gives "07 March 1990" in the default
            // locale. Unparsable input, such as the server's "0000-00-00" for no date, returns "".
            SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-M-d");
            // Without this, lenient parsing would roll invalid values such as month 13 into the
            // next year instead of failing. A null dob is caught by the second handler and also
            // yields "".
            curFormater.setLenient(false);
            Date dateObj = curFormater.parse(dob);
            SimpleDateFormat postFormater = new SimpleDateFormat("dd MMMM yyyy");
            dateStr = postFormater.format(dateObj);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;
    }
}
