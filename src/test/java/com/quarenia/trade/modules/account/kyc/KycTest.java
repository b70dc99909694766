/*
 * Robolectric tests drive the KYC screens through the AccountScreens helpers and StandInSupport:
 * each signs a fresh user in, opens the account centre or the introduction, moves into the steps
 * activity and checks which screens are started and which texts they show. The current step is
 * read as the fragment in R.id.contentContainer, and the title_text view acts as the steps' next
 * control, whose enabled state marks a finished step. Most waits poll with StandInSupport.waitFor
 * under a time limit and assert the result. takePhoto plays the camera app by writing a JPEG into
 * the newest KYC_ file and answering RESULT_OK, and reviewKyc on the account routes sets the
 * reviewers' answer.
 */
package com.quarenia.trade.modules.account.kyc;

import static com.quarenia.trade.modules.account.AccountScreens.nextStarted;
import static com.quarenia.trade.modules.account.AccountScreens.tap;
import static com.quarenia.trade.modules.account.AccountScreens.text;
import static com.quarenia.trade.modules.account.AccountScreens.toastEndsWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.modules.account.AccountCenterActivity;
import com.quarenia.trade.modules.account.AccountScreens;
import com.quarenia.trade.modules.account.kyc.activity.KycFailedActivity;
import com.quarenia.trade.modules.account.kyc.activity.KycIntroductionActivity;
import com.quarenia.trade.modules.account.kyc.activity.KycPassActivity;
import com.quarenia.trade.modules.account.kyc.activity.KycProcessingActivity;
import com.quarenia.trade.modules.account.kyc.activity.KycStepsActivity;
import com.quarenia.trade.utils.UserSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.Accounts;

/**
 * Identity verification from the account centre's KYC badge: the introduction (which needs a 2FA
 * and the box ticked), the steps (basic info, the ID photo, the photo holding the ID) submitted for
 * review, then the reviewers' answer: failed with its reason (and verify again), then passed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KycTest extends AccountScreens {

    @Test
    public void theStepsSubmitTheDocumentsAndTheReviewersAnswerShowsFromTheBadge() throws IOException {
        // The nanoTime suffix gives each run its own email, so repeated runs never sign in to an
        // account already carrying a KYC state.
        Accounts.User user = StandInSupport.signIn("uma" + System.nanoTime() + "@example.com", "Uma123456");
        // A six-digit suffix, for example nanoTime ending in 123456 gives 1888123456; setting a
        // mobile is what lets UserSession.hasMobile pass the introduction's 2FA check.
        user.mobile = "1888" + (System.nanoTime() % 1000000);
        AccountCenterActivity centre = StandInSupport.open(AccountCenterActivity.class, null);
        String notVerified = centre.getString(R.string.account_center_activity_kyc_status_2);
        // Both conditions are awaited because the badge and the session mobile load separately,
        // and tapping the badge earlier could open the introduction without the 2FA known.
        assertTrue(StandInSupport.waitFor(() -> UserSession.hasMobile()
                && notVerified.equals(text(centre, R.id.tv_kyc_status)), 10000));

        tap(centre.findViewById(R.id.tv_kyc_status));
        KycIntroductionActivity intro = StandInSupport.open(KycIntroductionActivity.class, nextStarted(centre));
        // Tapping next before the box is ticked must only show the toast, so the next two taps
        // tick the box and try again.
        tap(intro.findViewById(R.id.text_nine));
        assertTrue(toastEndsWith(intro.getString(R.string.kyc_has_checked_item)));
        tap(intro.findViewById(R.id.check_box));
        tap(intro.findViewById(R.id.text_nine));
        // Built through an ActivityController and tracked, unlike the other screens, so step 2 can
        // call recreate on it later.
        ActivityController<KycStepsActivity> screen = StandInSupport.track(
                Robolectric.buildActivity(KycStepsActivity.class, nextStarted(intro)).setup());
        KycStepsActivity steps = screen.get();
        // title_text is the steps' next control; its enabled state tells when the current step is
        // complete.
        View next = steps.findViewById(R.id.title_text);

        // Step 1: the basic information.
        Fragment basic = fillBasicInfo(steps);
        // Both permissions are granted up front so step 2 does not stop on a permission request,
        // which the storage test below exercises instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "com.example.camera";
        cameraApp.activityInfo.name = "com.example.camera.CameraActivity";
        // Without a registered resolver no app would answer ACTION_IMAGE_CAPTURE in Robolectric's
        // package manager.
        shadowOf(steps.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        tap(next);

        // Step 2: the passport's photo, taken with the camera and uploaded.
        assertTrue(StandInSupport.waitFor(() -> step(steps) != basic && step(steps).getView() != null, 10000));
        tap(step(steps).getView().findViewById(R.id.front_image));
        File front = takePhoto(steps);
        // Next turns enabled only once the photo is uploaded, so this wait covers the upload.
        assertTrue(StandInSupport.waitFor(next::isEnabled, 10000));
        // The phone turns: the screen comes back on step 2 with the photo kept.
        screen.recreate();
        // The photo file must not be emptied by the recreation; the check waits up to a second and
        // fails if the length drops to zero.
        assertFalse(StandInSupport.waitFor(() -> front.length() == 0, 1000));
        KycStepsActivity turned = screen.get();
        // The view looked up before recreate belongs to the destroyed activity, so next is found
        // again on the new one.
        View turnedNext = turned.findViewById(R.id.title_text);
        assertTrue(StandInSupport.waitFor(turnedNext::isEnabled, 10000));
        tap(turnedNext);

        // Step 3: a passport here has no face detection, so a photo holding it.
        Fragment handHeld = waitForStep(turned, R.id.capture_image);
        tap(handHeld.getView().findViewById(R.id.capture_image));
        takePhoto(turned);
        assertTrue(StandInSupport.waitFor(turnedNext::isEnabled, 10000));
        tap(turnedNext);
        // Submitting the last step starts the processing screen and finishes the steps activity.
        assertEquals(KycProcessingActivity.class.getName(), nextStarted(turned).getComponent().getClassName());
        assertTrue(turned.isFinishing());

        // The submit reloads the badge (Under review); the reviewers answer after that load.
        String underReview = centre.getString(R.string.account_center_activity_kyc_status_4);
        // The reviewers' answer is set only after the badge shows Under review, so the submit's
        // own reload cannot overwrite it.
        assertTrue(StandInSupport.waitFor(() -> underReview.equals(text(centre, R.id.tv_kyc_status)), 10000));
        // The reviewers refuse it: the badge leads to the reason and to a new try.
        standIn.accountRoutes().reviewKyc(user.userId, false, "The photo is blurred");
        tap(centre.findViewById(R.id.tv_kyc_status));
        KycFailedActivity failed = StandInSupport.open(KycFailedActivity.class, nextStarted(centre));
        assertEquals("The photo is blurred", text(failed, R.id.reason_text));
        // After the refusal the badge shows the plain status text, not the Under review one.
        assertEquals(centre.getString(R.string.account_center_activity_kyc_status), text(centre, R.id.tv_kyc_status));
        tap(failed.findViewById(R.id.tv_kyc_verify_again));
        assertEquals(KycIntroductionActivity.class.getName(), nextStarted(failed).getComponent().getClassName());

        // Approving after the refusal checks that the badge follows the latest answer, leading to
        // the pass screen.
        standIn.accountRoutes().reviewKyc(user.userId, true, null);
        tap(centre.findViewById(R.id.tv_kyc_status));
        KycPassActivity passed = StandInSupport.open(KycPassActivity.class, nextStarted(centre));
        // The pass screen joins the first and last names typed in fillBasicInfo.
        assertEquals("Uma Moss", text(passed, R.id.name_text));
        assertEquals("United Kingdom", text(passed, R.id.country_name_text));
        assertEquals("P1234567", text(passed, R.id.id_number_text));
        assertEquals(centre.getString(R.string.account_center_activity_kyc_status_3), text(centre, R.id.tv_kyc_status));
    }

    @Test
    public void aLetterNoCountryStartsWithAfterASearchPicksTheCountryTheRowShows() {
        KycStepsActivity steps = openStepsWithAMobile();
        Fragment basic = step(steps);
        tap(basic.getView().findViewById(R.id.tv_nationality));
        View picker = dialogFragment(basic, "NationalitySelectDialogFragment").getView();
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        // The country list starts with two rows, the second being United Kingdom as fillBasicInfo
        // relies on.
        assertTrue(StandInSupport.waitFor(() -> list.getChildCount() == 2, 10000));

        // Searched down to United Kingdom, then Z on the index bar: the whole list is back.
        ((TextView) picker.findViewById(R.id.search_edit_text)).setText("King");
        assertTrue(StandInSupport.waitFor(() -> list.getChildCount() == 1, 10000));
        View bar = picker.findViewById(R.id.letter_index_bar);
        long now = SystemClock.uptimeMillis();
        // Touching the last pixel row of the bar lands on its bottom letter whatever height the
        // bar was laid out with; down and up share one timestamp as a tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, bar.getHeight() - 1f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5f, bar.getHeight() - 1f, 0));
        // Runs the work the touch posted so the list is refreshed before its first row is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Whatever row comes first after the letter jump is read, then the test checks that
        // tapping it sets that same text.
        String shown = ((TextView) list.getChildAt(0)).getText().toString();
        tap(list.getChildAt(0));
        assertEquals(shown, ((TextView) basic.getView().findViewById(R.id.tv_nationality)).getText().toString());
    }

    @Test
    public void stepTwoWaitsForTheStoragePermissionAsWellAsTheCamera() {
        KycStepsActivity steps = openStepsWithAMobile();
        Fragment basic = fillBasicInfo(steps);

        // The camera is allowed and storage refused: the steps stay on the basic information.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(steps.findViewById(R.id.title_text));
        ShadowActivity.PermissionsRequest[] asked = new ShadowActivity.PermissionsRequest[1];
        // A one-slot array holds the request because the lambda can only capture an effectively
        // final variable; the wait ends when the step has asked for a permission.
        assertTrue(StandInSupport.waitFor(() -> (asked[0] = shadowOf(steps).getLastRequestedPermission()) != null, 10000));
        // The denial is fed back with the request's own code, with one denied result, as if the
        // user refused the storage dialog.
        steps.onRequestPermissionsResult(asked[0].requestCode, asked[0].requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // Same instance means the steps never moved past the basic information.
        assertSame(basic, step(steps));
    }

    /** A new user with a mobile (the introduction's 2FA), on the steps from the introduction with its box ticked. */
    private KycStepsActivity openStepsWithAMobile() {
        // The signed-in user gets a mobile so the introduction's 2FA check passes, unlike the test
        // without one.
        StandInSupport.signIn("wes" + System.nanoTime() + "@example.com", "Wes123456").mobile = "1888" + (System.nanoTime() % 1000000);
        StandInSupport.open(AccountCenterActivity.class, null);
        assertTrue(StandInSupport.waitFor(UserSession::hasMobile, 10000));
        // The introduction is opened directly rather than through the badge, which this helper
        // does not need.
        KycIntroductionActivity intro = StandInSupport.open(KycIntroductionActivity.class, null);
        tap(intro.findViewById(R.id.check_box));
        tap(intro.findViewById(R.id.text_nine));
        KycStepsActivity steps = StandInSupport.open(KycStepsActivity.class, nextStarted(intro));
        return steps;
    }

    /**
     * With no mobile set the introduction must show its setup dialog and start nothing.
     */
    @Test
    public void withoutAMobileOrAuthenticatorTheIntroductionAsksToSetOneUp() {
        StandInSupport.signIn("vera" + System.nanoTime() + "@example.com", "Vera12345");
        KycIntroductionActivity intro = StandInSupport.open(KycIntroductionActivity.class, null);
        tap(intro.findViewById(R.id.check_box));
        tap(intro.findViewById(R.id.text_nine));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(intro).getNextStartedActivity());
    }

    /** Step 1 filled in (a British passport holder) until its next is enabled. */
    private static Fragment fillBasicInfo(KycStepsActivity steps) {
        Fragment basic = step(steps);
        tap(basic.getView().findViewById(R.id.tv_nationality));
        DialogFragment countries = dialogFragment(basic, "NationalitySelectDialogFragment");
        RecyclerView list = countries.getView().findViewById(R.id.recycler_view);
        assertTrue(StandInSupport.waitFor(() -> list.getChildCount() == 2, 10000));
        // Row 1 is United Kingdom, checked on the next line before the rest of the form is filled.
        tap(list.getChildAt(1));
        assertEquals("United Kingdom", ((TextView) basic.getView().findViewById(R.id.tv_nationality)).getText().toString());
        tap(basic.getView().findViewById(R.id.tv_cert_type));
        ViewGroup types = ShadowDialog.getLatestDialog().findViewById(R.id.ll_bottom_list_items);
        // The first certificate type is taken, which the test's step 3 treats as a passport.
        tap(types.getChildAt(0));
        ((TextView) basic.getView().findViewById(R.id.et_first_name)).setText("Uma");
        ((TextView) basic.getView().findViewById(R.id.et_last_name)).setText("Moss");
        ((TextView) basic.getView().findViewById(R.id.et_id_number)).setText("P1234567");
        tap(basic.getView().findViewById(R.id.rb_female));
        tap(basic.getView().findViewById(R.id.layout_birth_date));
        Dialog birth = dialogFragment(basic, "tag_date_picker_birth").getDialog();
        // Confirming the picker accepts whatever date it opens on; only a chosen date matters for
        // enabling next.
        tap(((AlertDialog) birth).getButton(DialogInterface.BUTTON_POSITIVE));
        tap(basic.getView().findViewById(R.id.rb_long_term));
        // Next is enabled only when every field above is set, so this confirms the form is
        // complete.
        assertTrue(steps.findViewById(R.id.title_text).isEnabled());
        return basic;
    }

    /**
     * May return null while the fragment manager is between steps, which is why waitForStep checks
     * for null.
     */
    private static Fragment step(KycStepsActivity steps) {
        return steps.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
    }

    private static Fragment waitForStep(KycStepsActivity steps, int viewId) {
        assertTrue(StandInSupport.waitFor(() -> step(steps) != null && step(steps).getView() != null
                && step(steps).getView().findViewById(viewId) != null, 10000));
        return step(steps);
    }

    private static DialogFragment dialogFragment(Fragment parent, String tag) {
        // A one-slot array lets the polling lambda hand the found fragment back out.
        DialogFragment[] dialog = new DialogFragment[1];
        assertTrue(StandInSupport.waitFor(() -> (dialog[0] = (DialogFragment) parent.getChildFragmentManager()
                .findFragmentByTag(tag)) != null && dialog[0].getDialog() != null, 10000));
        return dialog[0];
    }

    /** The user takes the photo with the camera app: the choice in the menu, then the camera's picture. */
    private static File takePhoto(Activity steps) throws IOException {
        ViewGroup menu = ShadowDialog.getLatestDialog().findViewById(R.id.ll_bottom_list_items);
        // The first menu entry starts the camera; the intent is taken from the for-result queue.
        tap(menu.getChildAt(0));
        Intent camera = shadowOf(steps).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The same intent also sits in the plain started-activity queue; reading it here removes
        // it from that queue too.
        assertEquals(camera, shadowOf(steps).getNextStartedActivity());
        // The camera writes its JPEG picture to the file whose content URI the step handed it.
        File[] taken = new File(steps.getFilesDir(), "images").listFiles((dir, name) -> name.startsWith("KYC_"));
        // Step 3 adds a second KYC_ file next to step 2's, so the most recently modified one is
        // the file the current capture handed to the camera.
        File photo = Collections.max(Arrays.asList(taken), Comparator.comparingLong(File::lastModified));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 1600 by 1200 bitmap encoded at quality 95 gives a real JPEG, which native
            // graphics mode lets Robolectric produce.
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The result carries no data intent, so the step has to read the picture from the file it
        // handed out.
        shadowOf(steps).receiveResult(camera, Activity.RESULT_OK, null);
        return photo;
    }
}
