/*
 * Robolectric tests cover staff item requests against TestBackend. form stores a staff login and
 * opens AddItemQueryActivity, waiting until the department spinner and the first row's item
 * spinner both have adapters. addRow adds rows through txt_add and picks each row's item. fill
 * answers the gallery intent with a temporary file, waits for the row's file label to change, then
 * types quantity, cost and purpose. Results are checked through toasts, the next started activity
 * and the stub server's state, which is read by reflection. item lays out a RecyclerView at a
 * fixed size so its view holders exist.
 */
package com.cyronia.engineering.banking.ssc.Staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Staff item requests: the request form, the request list and a request's details. */
@RunWith(RobolectricTestRunner.class)
public class ItemsTest {

    /**
     * Supplies the image files that fill hands back as gallery picks. The rule deletes them after
     * each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** Stores a staff login as StaffLoginActivity does, then opens the form as HomeStaff does. */
    private static AddItemQueryActivity form(int staffId) {
        // Writes the same fields StaffLoginActivity stores at login, before the form reads them.
        UserSharedPreferences p = UserSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
        p.setId(staffId);
        p.setRole("Teacher");
        p.setDate("2019-06-01");
        p.setboolean(true);
        p.setLoginType(Constants.staffUser);
        AddItemQueryActivity act = Robolectric.buildActivity(AddItemQueryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddItemQueryActivity.class)).setup().get();
        Spinner dept = act.findViewById(R.id.textView35);
        // Waits until both spinners have adapters, so callers can pick from them right away.
        TestBackend.waitFor(() -> dept.getAdapter() != null && row(act, 0).<Spinner>findViewById(R.id.editTextTextPersonName).getAdapter() != null);
        return act;
    }

    private static ViewGroup row(AddItemQueryActivity act, int i) {
        // Rows are the children of item_layout in order, so index i is the i-th row.
        return (ViewGroup) act.<ViewGroup>findViewById(R.id.item_layout).getChildAt(i);
    }

    private static void pick(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Idling the main looper runs the work queued by the selection before the test reads
        // fields that depend on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Adds a row unless it is the first, and picks its stock item (position in the list). */
    private static View addRow(AddItemQueryActivity act, int i, int item) {
        // The form starts with one row, so only later rows need a click on txt_add.
        if (i > 0) act.findViewById(R.id.txt_add).performClick();
        Spinner s = row(act, i).findViewById(R.id.editTextTextPersonName);
        TestBackend.waitFor(() -> s.getAdapter() != null);
        pick(s, item);
        return row(act, i);
    }

    /** Uploads a row's image through the gallery pick, then fills its fields. */
    private void fill(AddItemQueryActivity act, View row, String quantity, String cost, String purpose, String file) throws Exception {
        // Permissions are granted first so that the click on button4 leads to the activity whose
        // result is answered below.
        shadowOf(act.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row.findViewById(R.id.button4).performClick();
        File f = tmp.newFile(file);
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        // Answers the intent started by button4 with RESULT_OK and the file's Uri, the way a
        // gallery pick would.
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // The label starts as "No file chosen". A change means the picked file has been handled.
        TestBackend.waitFor(() -> !text(row, R.id.textView46).equals("No file chosen"));
        type(row, R.id.editTextNumber, quantity);
        type(row, R.id.editTextNumber2, cost);
        type(row, R.id.editTextTextPersonName3, purpose);
    }

    private static <T extends Activity> T next(Activity act, Class<T> type) {
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View item(RecyclerView rv, int i) {
        // An exact 1080 by 4000 measure and layout makes the RecyclerView bind its holders.
        // Without it, findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static JSONObject serverState() throws Exception {
        Object s = System.getProperties().get("ssc.stubserver");
        return new JSONObject(s.getClass().getField("state").get(s).toString());
    }

    @Test
    public void requestItemsWithTwoRowsOpensTheRequestList() throws Exception {
        AddItemQueryActivity act = form(1);
        // The date field shows the login date stored by form.
        assertEquals("2019-06-01", text(act.getWindow().getDecorView(), R.id.textView31));
        pick(act.findViewById(R.id.textView35), 1);
        // Picking department 1 fills in the person's name.
        assertEquals("Anita Sharma", text(act.getWindow().getDecorView(), R.id.editTextTextPersonName6));
        View first = addRow(act, 0, 2), second = addRow(act, 1, 3); // both rows before either is filled
        // Chair, at position 2, shows 4 in stock and 1500 in textView50.
        assertEquals("4", text(first, R.id.textView48));
        assertEquals("1500", text(first, R.id.textView50));
        fill(act, first, "6", "1500", "Lab seating", "chair.jpg");
        fill(act, second, "3", "8000", "Biology practicals", "scope.jpg");
        type(act.getWindow().getDecorView(), R.id.editTextTextPersonName2, "New lab");
        act.findViewById(R.id.button2).performClick();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.textView135) != null);

        // The new request is at index 1, after the one the server starts with. Each image name is
        // prefixed with its row's number: 1_chair.jpg and 2_scope.jpg.
        JSONArray items = serverState().getJSONArray("item_requests").getJSONObject(1).getJSONArray("items");
        assertEquals("1_chair.jpg", items.getJSONObject(0).getString("image"));
        assertEquals("2_scope.jpg", items.getJSONObject(1).getString("image"));
        assertEquals("Microscope", items.getJSONObject(1).getString("item_name"));
        Dialog done = ShadowDialog.getLatestDialog();
        // Closing the done dialog opens the request list.
        done.findViewById(R.id.textView135).performClick();
        ViewQueryActivity list = next(act, ViewQueryActivity.class);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> rv.getAdapter() != null);
        // The list now holds the starting request plus the new one.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("New lab", text(item(rv, 1), R.id.txt_justification));
    }

    @Test
    public void aRequestShowsItsFieldsAndItsItems() {
        ViewQueryActivity list = Robolectric.buildActivity(ViewQueryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ViewQueryActivity.class)).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> rv.getAdapter() != null);
        // The toast reports how many requests the server returned.
        assertEquals("1 item requests", ShadowToast.getTextOfLatestToast());
        item(rv, 0).performClick();
        ViewQueryDetails details = next(list, ViewQueryDetails.class);
        View d = details.getWindow().getDecorView();
        assertEquals("Administration", text(d, R.id.txt_department));
        assertEquals("Rahul Verma", text(d, R.id.txt_person_approved));
        // The approval date and the admin approval date both show the same day.
        assertEquals("2024-07-02", text(d, R.id.txt_approved_date));
        assertEquals("2024-07-02", text(d, R.id.txt_admin_approved_date));
        View chair = item(details.findViewById(R.id.recyclerView2), 0);
        assertEquals("Chair", text(chair, R.id.txt_item_name));
        assertEquals("6", text(chair, R.id.txt_quantity));
        assertEquals("1500", text(chair, R.id.txt_cost));
        assertEquals("Staff room", text(chair, R.id.txt_purpose));
    }

    @Test
    public void missingFieldsGetTheFormsMessageAndAFailedCallTheServersError() throws Exception {
        AddItemQueryActivity act = form(99); // a login the server does not know
        View root = act.getWindow().getDecorView();
        type(root, R.id.editTextTextPersonName2, "New lab");
        // With no department chosen, the submit stops at that first check.
        act.findViewById(R.id.button2).performClick();
        assertEquals("Please select department", ShadowToast.getTextOfLatestToast());

        pick(act.findViewById(R.id.textView35), 1);
        View first = addRow(act, 0, 2);
        type(first, R.id.editTextNumber2, "1500");
        // With a cost but no quantity, the submit is rejected. showedToast finds the message among
        // all toasts shown so far.
        act.findViewById(R.id.button2).performClick();
        assertTrue(ShadowToast.showedToast("Please enter quantity"));
        // The server still holds only its starting request, so nothing was sent.
        assertEquals(1, serverState().getJSONArray("item_requests").length());

        fill(act, first, "6", "1500", "Lab seating", "chair.jpg");
        act.findViewById(R.id.button2).performClick();
        // With every field filled, the unknown login makes the call fail, and the toast shows the
        // server's error text.
        TestBackend.waitFor(() -> "Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
        // No toast ever reads "null", so the error text is never replaced by a missing message.
        assertFalse(ShadowToast.showedToast("null"));
        assertEquals(1, serverState().getJSONArray("item_requests").length());
    }

    @Test
    public void rowTotalsAndFinalCostDoNotDependOnTypingOrderOrOnLaterRows() throws Exception {
        AddItemQueryActivity act = form(1);
        View first = addRow(act, 0, 2); // Chair, 4 in stock
        type(first, R.id.editTextNumber, "10");
        // With a quantity but no cost, the purchase cost stays empty.
        assertEquals("", text(first, R.id.textView54)); // no cost yet
        type(first, R.id.editTextNumber2, "100");
        View second = addRow(act, 1, 2);
        type(second, R.id.editTextNumber2, "100");
        type(second, R.id.editTextNumber, "10");
        for (View row : new View[]{first, second}) {
            // Both rows need 10 − 4 = 6 and cost 6 × 100 = 600. The second row typed cost before
            // quantity and still gets the same result, and it counts against the full stock of 4,
            // not what is left after the first row.
            assertEquals("6", text(row, R.id.textView52));
            assertEquals("600", text(row, R.id.textView54));
        }

        type(first, R.id.editTextNumber, "7"); // an edit on the earlier row stays on it
        // Quantity 7 needs 7 − 4 = 3, costing 3 × 100 = 300, and the second row stays at 600.
        assertEquals("3", text(first, R.id.textView52));
        assertEquals("300", text(first, R.id.textView54));
        assertEquals("600", text(second, R.id.textView54));
        type(first, R.id.editTextNumber, "3"); // within the stock: nothing to purchase
        // Quantity 3 is within the stock of 4, so the cost field is hidden on that row only.
        assertEquals(View.GONE, first.findViewById(R.id.textView54).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.textView54).getVisibility());
        pick(first.findViewById(R.id.editTextTextPersonName), 3); // so does a pick: Microscope, 2 in stock
        assertEquals("2", text(first, R.id.textView48));
        // The new pick changes the first row's stock to 2, and the second row still shows 4.
        assertEquals("4", text(second, R.id.textView48));
    }
}
