/*
 * Robolectric tests that drive the staff leave screens against a TestBackend started fresh in each
 * setUp, with staff id 1 stored in UserSharedPreferences so every screen loads her requests.
 * Helpers chain the screens as a user would. leaves() opens the list and waits for it to load,
 * form() opens the form through the "+" button, fill() completes the form with today's dates, and
 * detail() opens one row. post() seeds requests over plain HTTP the way a second client would, and
 * pull() reloads the list so those requests show up. The tests then check the remaining-day
 * counts, which depend on each request's type, day span and status.
 */
package com.cyronia.engineering.banking.ssc.Staff;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.TestBackend;
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.LocalDate;

/** The staff leave jobs: balances and requests, applying with and without a photo, the form's checks, a request's details. */
@RunWith(RobolectricTestRunner.class)
public class LeavesTest {

    private Application app;

    @Before
    public void setUp() {
        // Started before the preferences are written, so the server is already up when the first
        // screen is built.
        TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        // Anita Sharma (id 1) logged in, stored as StaffLoginActivity stores her.
        UserSharedPreferences preferences = UserSharedPreferences.getInstance(app);
        preferences.setname("Anita Sharma");
        // The screens find the logged-in user by this id, so every balance and row below belongs
        // to id 1 only.
        preferences.setId(1);
    }

    /** The leaves screen as HomeStaff's card starts it, once its answers have arrived. */
    private ApplyLeavesActivity leaves() {
        // setup() runs create, start and resume, so the screen has already sent its requests by
        // the time the wait starts.
        ApplyLeavesActivity act = Robolectric.buildActivity(ApplyLeavesActivity.class,
                new Intent(app, ApplyLeavesActivity.class)).setup().get();
        // Waits for both the balance text and the list adapter, so no test reads one of them
        // before the other has been set.
        TestBackend.waitFor(() -> !text(act, R.id.rem_sick_leave).isEmpty() && rows(act).getAdapter() != null);
        return act;
    }

    private static RecyclerView rows(Activity act) {
        return act.findViewById(R.id.request_recylerview);
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private static String row(ApplyLeavesActivity act, int i) {
        // getChildAt indexes the laid-out child views, so i is a visible position. The list puts
        // newer requests first, so a request just added is at 0.
        TextView type = rows(act).getChildAt(i).findViewById(R.id.txt_leave_type);
        TextView status = rows(act).getChildAt(i).findViewById(R.id.txt_status);
        // Gives the type and status joined by one space, for example "sick_leave Cancelled".
        return type.getText() + " " + status.getText();
    }

    /** Pulls the list down (runs the listener the screen gave its SwipeRefreshLayout); then the list has rowsAfter rows and remId shows remAfter. */
    private static void pull(ApplyLeavesActivity act, int rowsAfter, int remId, String remAfter) throws Exception {
        SwipeRefreshLayout swipe = act.findViewById(R.id.swipeRefreshLayout);
        // The listener sits in a private field with no getter, so reflection is the only way to
        // reach it. Calling onRefresh on it runs the screen's own reload without a touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Waits for the row count and the balance text together, because each one can update
        // before the other.
        TestBackend.waitFor(() -> rows(act).getAdapter().getItemCount() == rowsAfter && text(act, remId).equals(remAfter));
        // These asserts repeat the wait condition, so a failure reports the value that did not
        // match.
        assertEquals(rowsAfter, rows(act).getAdapter().getItemCount());
        assertEquals(remAfter, text(act, remId));
    }

    /** Opens the form from the "+" of the leaves screen. */
    private static LeaveApplicationActivity form(ApplyLeavesActivity leaves) {
        leaves.findViewById(R.id.iv_add).performClick();
        // Robolectric only records the intent, so the form is built from it by hand. That way it
        // receives the same extras that the list screen passed.
        Intent intent = shadowOf(leaves).getNextStartedActivity();
        assertEquals(LeaveApplicationActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LeaveApplicationActivity.class, intent).setup().get();
    }

    /** Picks the picker's own date (today) for a date field. */
    private static void pickDate(LeaveApplicationActivity form, int id) {
        form.findViewById(id).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper tasks queued by the dialog, so the date text is set before the next
        // step reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void fill(LeaveApplicationActivity form, String subject, String description) {
        ((EditText) form.findViewById(R.id.et_subject)).setText(subject);
        pickDate(form, R.id.txt_start_date);
        pickDate(form, R.id.txt_end_date);
        ((EditText) form.findViewById(R.id.et_description)).setText(description);
    }

    /** A request as another device would send it. */
    private static void post(String query) throws Exception {
        // The parameters travel in the query string of a POST with an empty body. The ssc.server
        // property is the test server's base URL, and it must end in "/".
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("ssc.server") + "api/applyleave?" + query).openConnection();
        c.setRequestMethod("POST");
        // getResponseCode sends the request, so the seed has been stored before this returns, and
        // anything other than 200 fails the test here.
        assertEquals(200, c.getResponseCode());
    }

    private static LeaveDetailActivity detail(ApplyLeavesActivity leaves, int row) {
        rows(leaves).getChildAt(row).performClick();
        Intent intent = shadowOf(leaves).getNextStartedActivity();
        LeaveDetailActivity act = Robolectric.buildActivity(LeaveDetailActivity.class, intent).setup().get();
        // Either field filling in shows that the detail answer has arrived. A request may leave
        // one of the two empty, so the wait accepts either.
        TestBackend.waitFor(() -> !text(act, R.id.tv_remark).isEmpty() || !text(act, R.id.tv_created_at).isEmpty());
        return act;
    }

    @Test
    public void showsBalancesAndRequestsAndPullToRefreshReloadsThem() throws Exception {
        ApplyLeavesActivity leaves = leaves();
        // Casual shows 12 in total and 10 left, because the approved casual request from
        // 2024-01-10 to 2024-01-11 counts both end days, and 12 − 2 = 10.
        assertEquals("12 Leaves", text(leaves, R.id.txt_casual_leave));
        assertEquals("10", text(leaves, R.id.rem_casual_leave));
        assertEquals("15 Leaves", text(leaves, R.id.txt_annual_leave));
        assertEquals("10", text(leaves, R.id.rem_sick_leave));
        // Sick still shows 10 left even though a sick request is listed, because that request is
        // Cancelled and takes nothing.
        assertEquals("sick_leave Cancelled", row(leaves, 0));
        assertEquals("casual_leave Approved", row(leaves, 1));

        post("user_id=1&leave_type=sick_leave&subject=Cold&start_date=2024-03-01&end_date=2024-03-01&description=Rest");
        // This one-day sick request on 2024-03-01 takes sick from 10 to 9 and the list from 2 rows
        // to 3.
        pull(leaves, 3, R.id.rem_sick_leave, "9");
        assertEquals("sick_leave Pending", row(leaves, 0));
    }

    @Test
    public void offlineTheScreenOpensOnePromptAndItsRetryStopsTheSpinner() {
        // With no active network the screen sends no request and shows its offline prompt instead.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ApplyLeavesActivity leaves = Robolectric.buildActivity(ApplyLeavesActivity.class, new Intent(app, ApplyLeavesActivity.class)).setup().get();
        // Exactly one dialog is expected, so the screen must not open a second prompt for its
        // second load.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_refresh).performClick();
        // Retry is pressed while the device is still offline, so the only outcome is that the
        // refresh spinner stops.
        assertFalse(((SwipeRefreshLayout) leaves.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
    }

    @Test
    public void applyingWithoutAPhotoAddsTheRequestAndTakesItsDays() throws Exception {
        ApplyLeavesActivity leaves = leaves();
        LeaveApplicationActivity form = form(leaves);
        // Selects the casual type, so the request that follows takes casual from 10 to 9.
        form.findViewById(R.id.ll_casual).performClick();
        fill(form, "Bank work", "Loan papers to sign");
        form.findViewById(R.id.btn_apply_leave).performClick();
        // The form closes only after the server accepts the request, so isFinishing shows that the
        // submit went through.
        TestBackend.waitFor(form::isFinishing);
        assertEquals("Leave applied successfully", ShadowToast.getTextOfLatestToast());

        pull(leaves, 3, R.id.rem_casual_leave, "9");
        assertEquals("casual_leave Pending", row(leaves, 0));
        String today = LocalDate.now().toString();
        // Both picker dates were today, so the row shows "today - today", and that one day is what
        // the balance drops by.
        assertEquals(today + " - " + today, ((TextView) rows(leaves).getChildAt(0).findViewById(R.id.txt_date)).getText().toString());
    }

    @Test
    public void applyingWithAPhotoSendsItAndItsDetailsLinkToIt() throws Exception {
        // Granted up front so that picking from the gallery goes straight to the chooser without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(app.getCacheDir(), "note.png");
        // A few known bytes that the download below must return unchanged.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(photo.toPath(), bytes);

        ApplyLeavesActivity leaves = leaves();
        LeaveApplicationActivity form = form(leaves);
        fill(form, "Fever", "Doctor's note attached");
        form.findViewById(R.id.img_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        // Answers the gallery chooser with the file's Uri, the same way a gallery app returns its
        // pick.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        form.findViewById(R.id.img_add).performClick(); // the camera, cancelled, keeps the photo
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        // A null data Intent with RESULT_CANCELED is how a cancelled camera returns. The form must
        // keep the earlier photo.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        form.findViewById(R.id.btn_apply_leave).performClick();
        TestBackend.waitFor(form::isFinishing);

        // The test picks no type, so the request is filed as sick leave and takes sick from 10 to
        // 9.
        pull(leaves, 3, R.id.rem_sick_leave, "9");
        assertEquals("sick_leave Pending", row(leaves, 0));
        LeaveDetailActivity detail = detail(leaves, 0);
        String link = text(detail, R.id.tv_attachement);
        // The link must point to the server's leaverelated image folder and end with the uploaded
        // file's name.
        assertTrue(link, link.startsWith(System.getProperty("ssc.server") + "images/leaverelated/") && link.endsWith("note.png"));
        try (InputStream in = new URL(link).openStream()) {
            // Downloads the link and compares the bytes, proving that the file itself was uploaded
            // and not just its name.
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void aMissingFieldShowsTheFormsMessageAndSendsNothing() {
        LeaveApplicationActivity form = form(leaves());
        ((EditText) form.findViewById(R.id.et_description)).setText("No subject");
        // Only the description is set, so the first check, the one for the subject, is the one
        // that fails.
        form.findViewById(R.id.btn_apply_leave).performClick();
        assertEquals(form.getString(R.string.enter_subject), ShadowToast.getTextOfLatestToast());
        // The form is still open, so nothing was sent.
        assertFalse(form.isFinishing());
    }

    @Test
    public void aRequestsDetailsShowItsFieldsAndNoLinkWithoutAFile() {
        // Row 1 is the older approved casual request, which has no attachment.
        LeaveDetailActivity detail = detail(leaves(), 1);
        assertEquals("casual_leave", text(detail, R.id.tv_leave_type));
        assertEquals("Anita Sharma", text(detail, R.id.tv_username));
        assertEquals("Family function", text(detail, R.id.tv_subject));
        assertEquals("2024-01-10", text(detail, R.id.tv_start_date));
        assertEquals("2024-01-11", text(detail, R.id.tv_end_date));
        assertEquals("Approved", text(detail, R.id.tv_status));
        assertEquals("2024-01-05", text(detail, R.id.tv_created_at));
        // With no file the link text stays empty, not a URL.
        assertEquals("", text(detail, R.id.tv_attachement));
        assertEquals("Approved", text(detail, R.id.tv_remark));
    }

    // The rules the jobs rest on.

    @Test
    public void theBalanceCountsEachDayAgainstItsTypeEarnAsAnnualAndCancelledNotAtAll() throws Exception {
        // Earn leave counts as annual leave. This one spans 2024-04-01 to 2024-04-03 inclusive, so
        // it takes 3 days and annual shows 15 − 3 = 12.
        post("user_id=1&leave_type=earn_leave&subject=Trip&start_date=2024-04-01&end_date=2024-04-03&description=Home");
        // This request belongs to user 2, so user 1's casual balance must stay at 10.
        post("user_id=2&leave_type=casual_leave&subject=Other&start_date=2024-04-01&end_date=2024-04-01&description=Not_mine");
        ApplyLeavesActivity leaves = leaves();
        assertEquals("12", text(leaves, R.id.rem_annual_leave));
        assertEquals("10", text(leaves, R.id.rem_casual_leave));
        // Sick stays at 10 because the only sick request is Cancelled.
        assertEquals("10", text(leaves, R.id.rem_sick_leave));
    }

    @Test
    public void theFormAsksForStartDateThenEndDateThenDescription() {
        LeaveApplicationActivity form = form(leaves());
        ((EditText) form.findViewById(R.id.et_subject)).setText("Exam duty");
        // With only the subject set, the next check in order, the start date, is the one reported.
        form.findViewById(R.id.btn_apply_leave).performClick();
        assertEquals(form.getString(R.string.enter_start_date), ShadowToast.getTextOfLatestToast());
        pickDate(form, R.id.txt_start_date);
        form.findViewById(R.id.btn_apply_leave).performClick();
        assertEquals(form.getString(R.string.enter_end_date), ShadowToast.getTextOfLatestToast());
        pickDate(form, R.id.txt_end_date);
        form.findViewById(R.id.btn_apply_leave).performClick();
        assertEquals(form.getString(R.string.enter_description), ShadowToast.getTextOfLatestToast());
        // Each missing field has stopped the submit in turn, so the form is still open.
        assertFalse(form.isFinishing());
    }
}
