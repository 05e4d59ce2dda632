/*
 * Robolectric tests of the staff support jobs: raising an issue for a student, the support tabs,
 * and answering an assigned item, all against a TestBackend started in each setUp. setUp stores
 * staff id 1 and grants storage permissions, so gallery picks go straight to the chooser. pick()
 * writes a small file and answers whatever pick the activity started last. rows() lays out a list
 * and returns its texts. answer() runs one full feedback cycle, opening a fresh
 * SupportSystemActivity each time, so a later call sees the server state left by the earlier one.
 */
package com.cyronia.engineering.banking.ssc.Staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.TestBackend;
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences;

import com.google.android.material.tabs.TabLayout;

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
import java.io.FileOutputStream;
import java.io.IOException;

/** Raising a student issue, the support tabs, answering a support item. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    @Before
    public void setUp() {
        TestBackend.start();
        // Anita Sharma (staff id 1) logged in, as StaffLoginActivity stores her.
        UserSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).setId(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static <T extends Activity> T start(Class<T> type) {
        // setup() runs the lifecycle through resume, so the screen's loads have already started
        // when this returns.
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static <T extends Activity> T next(Activity act, Class<T> type) {
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Answers the gallery pick that act has just started with a small file of that name. */
    private static void pick(Activity act, String name) throws IOException {
        // The file is written to the cache directory, and the name alone is what later shows in
        // the forms and rows.
        File f = new File(act.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Takes the next started-for-result intent, which must be the gallery chooser opened just
        // before the call.
        ShadowActivity.IntentForResult chooser = shadowOf(act).getNextStartedActivityForResult();
        shadowOf(act).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** The texts of a list's rows once it has an adapter, one line per row. */
    private static String rows(Activity act, int listId) {
        TestBackend.waitFor(() -> ((RecyclerView) act.findViewById(listId)).getAdapter() != null);
        RecyclerView list = act.findViewById(listId);
        // RecyclerView only creates child views during layout, so measuring and laying it out at a
        // fixed 1000×3000 makes every seeded row exist before it is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            // Every direct child of a row is read as a TextView, in layout order, each followed by
            // '|'. An empty text shows as "||", as in "Projector not working|...||".
            for (int j = 0; j < row.getChildCount(); j++) sb.append(((TextView) row.getChildAt(j)).getText()).append('|');
            sb.append('\n');
        }
        return sb.toString();
    }

    private static void typeAdmission(IssueSubmissonActivity form, String number, String expectedName) {
        ((EditText) form.findViewById(R.id.et_addmissionno)).setText(number);
        // Setting the number starts the student lookup. The wait ends when the name field shows
        // the expected name, or is empty when an unknown number is expected.
        TestBackend.waitFor(() -> text(form, R.id.et_name).equals(expectedName));
    }

    @Test
    public void raisingAnIssueWithAPhotoListsItWithThePhoto() throws IOException {
        IssueSubmissonActivity form = start(IssueSubmissonActivity.class);
        Spinner types = form.findViewById(R.id.spinner_issuetype);
        // Waits until the issue types have arrived, that is, until the spinner holds more than one
        // entry.
        TestBackend.waitFor(() -> types.getCount() > 1);
        typeAdmission(form, "1001", "Aarav Mehta");
        assertEquals("10", text(form, R.id.et_class));
        assertEquals("A", text(form, R.id.et_section));
        // Index 2 is the type shown as "Health" in the listed row below.
        types.setSelection(2);
        ((EditText) form.findViewById(R.id.et_description)).setText("Unwell in class");
        form.findViewById(R.id.button4).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        pick(form, "photo.png");
        // After the pick the form shows the file's name.
        assertEquals("photo.png", text(form, R.id.textView62));
        form.findViewById(R.id.button4).performClick(); // the camera, cancelled, keeps the photo
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        form.findViewById(R.id.btn_submit).performClick();
        // Not the started list: the gallery's chooser stays in it after the pick.
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Issue raised successfully", ShadowToast.getTextOfLatestToast());
        ViewRequestActivity list = next(form, ViewRequestActivity.class);
        // The list holds one row: type with student name and admission number, the description,
        // then the file name.
        assertEquals("Health: Aarav Mehta (1001)|Unwell in class|photo.png|\n", rows(list, R.id.view_request_recyler));
    }

    @Test
    public void unknownAdmissionNumberClearsTheStudentAndStopsTheSubmit() {
        IssueSubmissonActivity form = start(IssueSubmissonActivity.class);
        typeAdmission(form, "1003", "Kabir Rao");
        // The unknown number clears the name and class that the earlier lookup for 1003 had filled
        // in.
        typeAdmission(form, "9999", "");
        assertEquals("", text(form, R.id.et_class));
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter your name.", ShadowToast.getTextOfLatestToast());
        // The name check stops the submit before any request, so no screen is started.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void withNoIssueTypesLoadedTheSubmitAsksForTheType() {
        // With no network the issue types never load, so the type spinner stays empty.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        IssueSubmissonActivity form = start(IssueSubmissonActivity.class);
        // Every text field is filled, so the type is the only check left to fail.
        for (int id : new int[]{R.id.et_addmissionno, R.id.et_name, R.id.et_class, R.id.et_section}) {
            ((EditText) form.findViewById(id)).setText("1");
        }
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter issue type.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void supportSystemShowsTheAssignedSolvedAndUnsolvedTabs() {
        SupportSystemActivity tabs = start(SupportSystemActivity.class);
        TabLayout tabLayout = tabs.findViewById(R.id.tabLayout);
        // Tab index 1 is Solved and index 2 is Unsolved. The unsolved list is read only after its
        // tab is selected.
        assertEquals("Solved", tabLayout.getTabAt(1).getText().toString());
        assertEquals("Projector not working|The projector in room 10A shows no picture.||\n"
                + "Wi-Fi slow|The staff room Wi-Fi drops often.|Router ordered.|\n", rows(tabs, R.id.support_assigned));
        assertEquals("Lab key missing|The chemistry lab key was not returned.|Key found at the office.|\n",
                rows(tabs, R.id.support_solved));
        tabLayout.getTabAt(2).select();
        assertEquals("Broken bench|A bench in room 9B is broken.|No carpenter this week.|\n", rows(tabs, R.id.support_unsolved));
    }

    /** Opens the assigned item at row, picks the file (then Reset if asked), sets the status (spinner index) and response, saves. */
    private static void answer(int row, int status, String response, String file, boolean reset) throws IOException {
        SupportSystemActivity tabs = start(SupportSystemActivity.class);
        // Called for its wait and its layout, so that child `row` exists before it is clicked.
        rows(tabs, R.id.support_assigned);
        ((RecyclerView) tabs.findViewById(R.id.support_assigned)).getChildAt(row).performClick();
        SupportFeedbackForm form = next(tabs, SupportFeedbackForm.class);
        if (file != null) {
            form.findViewById(R.id.button4).performClick();
            pick(form, file);
        }
        // Reset runs after the pick, so a reset item is saved with no file.
        if (reset) form.findViewById(R.id.btn_reset).performClick();
        ((Spinner) form.findViewById(R.id.textView3)).setSelection(status);
        // Runs the spinner's queued selection callback, so the chosen status is set before saving.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) form.findViewById(R.id.edt_response)).setText(response);
        form.findViewById(R.id.btn_save).performClick();
        // The form closes only after the server stores the feedback.
        TestBackend.waitFor(form::isFinishing);
        assertEquals("Feedback saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void answeringAnItemMovesItToTheTabOfItsStatus() throws IOException {
        // Status index 2 with a file moves the first assigned item, Projector, to Solved, and its
        // response gains " (receipt.png)".
        answer(0, 2, "Cable replaced.", "receipt.png", false);
        // Projector has left the assigned list, so row 0 is now Wi-Fi slow. Status 3 sends it to
        // Unsolved without a file suffix.
        answer(0, 3, "Needs a new router.", "old.png", true); // Reset drops the file

        SupportSystemActivity tabs = start(SupportSystemActivity.class);
        // The not-found view shows once the assigned list is empty, meaning both items have left
        // it.
        TestBackend.waitFor(() -> tabs.findViewById(R.id.tv_notfound).getVisibility() == View.VISIBLE);
        assertTrue(rows(tabs, R.id.support_solved).contains("Projector not working|The projector in room 10A shows no picture.|Cable replaced. (receipt.png)|"));
        ((TabLayout) tabs.findViewById(R.id.tabLayout)).getTabAt(2).select();
        assertTrue(rows(tabs, R.id.support_unsolved).contains("Wi-Fi slow|The staff room Wi-Fi drops often.|Needs a new router.|"));
    }
}
