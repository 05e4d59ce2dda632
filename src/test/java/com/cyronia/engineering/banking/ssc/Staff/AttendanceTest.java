/*
 * Robolectric tests drive the staff attendance screens against TestBackend, which setUp starts
 * before each test. menu stores a staff id and class list in UserSharedPreferences and then
 * launches AttendanceActivity. open clicks a card, checks which activity the click started and
 * builds that activity from the captured intent. listOf waits for a RecyclerView to reach an exact
 * row count, and submitWithSecondAbsent uses it to untick one student and submit. What the server
 * saved is read back by reflection from a "state" field on the object held under the system
 * property "ssc.stubserver", then parsed as JSON.
 */
package com.cyronia.engineering.banking.ssc.Staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.TestBackend;
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/** The attendance jobs from the staff home's attendance card, and the chat screen. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    @Before
    public void setUp() {
        // The backend is started again for every test, so each screen built in a test finds it
        // running.
        TestBackend.start();
    }

    /** The attendance menu as HomeStaff opens it, for a staff member logged in with these classes. */
    private static AttendanceActivity menu(String... classes) {
        // The id and class list are written before the activity is built, so they are in place
        // when setup() runs the creation callbacks.
        UserSharedPreferences preferences = UserSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
        preferences.setId(2);
        preferences.setStudentClass(Arrays.asList(classes));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttendanceActivity.class);
        return Robolectric.buildActivity(AttendanceActivity.class, intent).setup().get();
    }

    /**
     * If the click starts nothing, getNextStartedActivity returns null and the call on it throws,
     * so the test fails instead of building the wrong screen.
     */
    private static <T extends Activity> T open(Activity act, int card, Class<T> type) {
        act.findViewById(card).performClick();
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static RecyclerView listOf(Activity act, int id, int rows) {
        RecyclerView list = act.findViewById(id);
        // The row count must match exactly: a list with more or fewer children fails the assert
        // after the wait.
        TestBackend.waitFor(() -> list.getChildCount() == rows);
        assertEquals(rows, list.getChildCount());
        return list;
    }

    /** Marks the second listed student absent and submits. */
    private static void submitWithSecondAbsent(StaffStudentAttendanceActivity take) {
        RecyclerView list = listOf(take, R.id.recycle_view, 2);
        assertEquals("Kabir Rao", text(list.getChildAt(1), R.id.txt_name));
        // Clicking cb_present on the second row marks that student absent, and the first row is
        // left present; the saved state in the first test shows both marks.
        list.getChildAt(1).findViewById(R.id.cb_present).performClick();
        take.findViewById(R.id.btn_submit).performClick();
        // Finishing the activity is the sign that the submit went through.
        TestBackend.waitFor(take::isFinishing);
        assertTrue(take.isFinishing());
    }

    @Test
    public void takeAttendancePicksTheClassAndSavesEachMarkOnTheServer() throws Exception {
        StaffStudentAttendanceActivity take = open(menu("9", "10"), R.id.add_attendance_cardview, StaffStudentAttendanceActivity.class);
        // With two classes, a picker dialog opens. Its radio button at index 1 is chosen, and the
        // keys checked below show that this is class 10.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((RadioGroup) picker.findViewById(R.id.radioGroup)).getChildAt(1).performClick();
        picker.findViewById(R.id.btnUpdate).performClick();
        submitWithSecondAbsent(take);

        Object server = System.getProperties().get("ssc.stubserver");
        // The stub's state field is turned into a string and parsed, and only its attendance
        // object is kept.
        JSONObject saved = new JSONObject(String.valueOf(server.getClass().getField("state").get(server))).getJSONObject("attendance");
        // Keys are the day in yyyy-MM-dd followed by /class/section. Here today + "/10/A" holds
        // student 1001 as present and today + "/10/B" holds 1003 as absent, so the two listed
        // students are in different sections.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        assertEquals("{\"1001\":\"present\"}", saved.getJSONObject(today + "/10/A").toString());
        assertEquals("{\"1003\":\"absent\"}", saved.getJSONObject(today + "/10/B").toString());
    }

    @Test
    public void typingInTheSearchBoxNarrowsTheList() {
        StaffStudentAttendanceActivity take = open(menu("10"), R.id.add_attendance_cardview, StaffStudentAttendanceActivity.class);
        // The list has to show both rows before typing, so the filter works on a loaded list.
        listOf(take, R.id.recycle_view, 2);
        ((EditText) take.findViewById(R.id.search_view)).setText("kab");
        // The lowercase "kab" still matches "Kabir Rao", so the search ignores case.
        assertEquals("Kabir Rao", text(listOf(take, R.id.recycle_view, 1).getChildAt(0), R.id.txt_name));
    }

    @Test
    public void theOfflinePromptsRefreshLoadsTheListOnceOnline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online NetworkInfo is kept so it can be restored once the activity has started with
        // no network.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        StaffStudentAttendanceActivity take = open(menu("10"), R.id.add_attendance_cardview, StaffStudentAttendanceActivity.class);
        shadowOf(cm).setActiveNetworkInfo(online);
        // The latest dialog is the prompt shown while offline, and its refresh view reloads now
        // that the network is back.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_refresh).performClick();
        listOf(take, R.id.recycle_view, 2);
    }

    @Test
    public void viewAttendanceShowsEachMarkOfThatDayAsTaken() {
        AttendanceActivity menu = menu("10");
        // Submitting first leaves a record for today that the view screen can show.
        submitWithSecondAbsent(open(menu, R.id.add_attendance_cardview, StaffStudentAttendanceActivity.class));
        ViewStudentAttendanceActivity view = open(menu, R.id.view_attendance_cardview, ViewStudentAttendanceActivity.class);
        Spinner classes = view.findViewById(R.id.spinner_select_class), sections = view.findViewById(R.id.spinner_select_section);
        // Each spinner reaches three entries. Position 2 holds class 10 and section B, as the
        // asserts confirm.
        TestBackend.waitFor(() -> classes.getCount() == 3 && sections.getCount() == 3);
        classes.setSelection(2);
        sections.setSelection(2);
        assertEquals("10", classes.getSelectedItem());
        assertEquals("B", sections.getSelectedItem());
        // The date picker is confirmed without changes, so the Absent row only shows if the picker
        // opens on the day of the submit above.
        view.findViewById(R.id.txt_date).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Only the section B student, Kabir Rao, is listed.
        View row = listOf(view, R.id.student_recyler, 1).getChildAt(0);
        assertEquals("Kabir Rao", text(row, android.R.id.text1));
        assertEquals("Absent", text(row, android.R.id.text2));
    }

    @Test
    public void chatScreenOpensWithItsLayoutAndItsBackArrowClosesIt() {
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class).setup().get();
        assertNotNull(chat.findViewById(R.id.chat_recycler));
        assertNotNull(chat.findViewById(R.id.textView69));
        // The back arrow alone finishes the chat screen.
        chat.findViewById(R.id.img_back).performClick();
        assertTrue(chat.isFinishing());
    }
}
