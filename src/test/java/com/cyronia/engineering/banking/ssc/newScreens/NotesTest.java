/*
 * Checks the student's notes, assignments, videos, support queries and attendance screens under
 * Robolectric against the test backend. setUp writes a logged-in student of class 10 A into
 * UserSharedPreferences and Constants, so screens can be started directly without the login path,
 * while folder reaches them through the home screen's Notes dialog. After an action, state reads
 * the backend's JSON state by reflection to check what the app posted, and served reads the bytes
 * the backend serves, so downloads are compared byte for byte. Downloads that break midway use
 * cutOff, a one-off local socket server that sends a partial chunked reply.
 */
package com.cyronia.engineering.banking.ssc.newScreens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyronia.engineering.banking.ssc.HomeActivity;
import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.StudentAttendanceActivity;
import com.cyronia.engineering.banking.ssc.TestBackend;
import com.cyronia.engineering.banking.ssc.newScreens.QueryForms.QueryForm;
import com.cyronia.engineering.banking.ssc.newScreens.QueryForms.QueryList;
import com.cyronia.engineering.banking.ssc.newScreens.QueryForms.QueryResponseDetails;
import com.cyronia.engineering.banking.ssc.newScreens.adapters.NotesPDFAdapter;
import com.cyronia.engineering.banking.ssc.newScreens.adapters.QueryResponselistAdapter;
import com.cyronia.engineering.banking.ssc.newScreens.adapters.QuerylistAdapter;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/** The student's notes, videos, support queries and attendance, as the home screen opens them. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    @Before
    public void setUp() {
        // Resets the backend first; the preference writes below then name the student that every
        // screen in this class acts as.
        TestBackend.start();
        UserSharedPreferences preferences = UserSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
        preferences.setname("Aarav Mehta");
        preferences.setemail("aarav.mehta@example.org");
        preferences.setaddmissiono("1001");
        preferences.setclass("10");
        preferences.setsection("A");
        // The Constants statics get the same email and admission number as the preferences, so
        // either source names the same student.
        Constants.User_Email = "aarav.mehta@example.org";
        Constants.addmissionno = "1001";
    }

    private static <T extends Activity> T start(Intent intent, Class<T> type) {
        // The intent's target is checked before building, so a menu that starts the wrong screen
        // fails here rather than in a later assertion.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Activity> T start(Class<T> type) {
        return start(new Intent(RuntimeEnvironment.getApplication(), type), type);
    }

    /** The notes list as the folder menu's row 2 opens it. */
    private static NotesPDF notes() {
        // Starts NotesPDF directly with type=notes, the same screen that row 2 of the folder menu
        // opens.
        return start(new Intent(RuntimeEnvironment.getApplication(), NotesPDF.class).putExtra("type", "notes"), NotesPDF.class);
    }

    /** The home screen's Notes folder menu; row 0 videos, 1 assignments, 2 notes. */
    private static Intent folder(int row) {
        HomeActivity home = start(HomeActivity.class);
        shadowOf(home).clickMenuItem(R.id.menu_notes);
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.rv_dialoglist);
        TestBackend.waitFor(() -> menu.getChildCount() == 3);
        // The middle row is checked before the tap, so a reordered menu fails here rather than
        // opening the wrong list.
        assertEquals("Assignments", text(menu.getChildAt(1), R.id.tvname));
        menu.getChildAt(row).performClick();
        // Returns the intent without starting it; callers pass it to start, which checks the
        // target.
        return shadowOf(home).getNextStartedActivity();
    }

    private static RecyclerView rows(Activity act, int id, int count) {
        RecyclerView list = act.findViewById(id);
        // Waits for exactly count rows, then asserts the count, so a timeout shows as a count
        // mismatch rather than as a null child later.
        TestBackend.waitFor(() -> list.getChildCount() == count);
        assertEquals(count, list.getChildCount());
        return list;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static JSONObject state() throws Exception {
        Object server = System.getProperties().get("ssc.stubserver");
        // The server object is kept in the system properties, so its public state field is read by
        // reflection, as TestBackend does for reset, and its string form is parsed as JSON.
        return new JSONObject(String.valueOf(server.getClass().getField("state").get(server)));
    }

    private static byte[] served(String file) throws Exception {
        // The relative path resolves against the working directory of the test JVM.
        return Files.readAllBytes(new File("stubs/server/files/notes/" + file).toPath());
    }

    @Test
    public void notesAndAssignmentsListTheFilesOfTheStudentsClass() {
        // folder(2) is the notes list and folder(1) the assignments; class 10 has two notes and
        // one assignment.
        RecyclerView notes = rows(start(folder(2), NotesPDF.class), R.id.rv_asans, 2);
        assertEquals("Quadratic equations", text(notes.getChildAt(0), R.id.notename));
        assertEquals("Biology", text(notes.getChildAt(1), R.id.subject));
        RecyclerView assignments = rows(start(folder(1), NotesPDF.class), R.id.rv_asans, 1);
        assertEquals("Essay on monsoon", text(assignments.getChildAt(0), R.id.notename));
    }

    @Test
    public void downloadingANoteSavesItInTheAppsFolder() throws Exception {
        NotesPDF notes = notes();
        // Row 1 is the photosynthesis note.
        rows(notes, R.id.rv_asans, 2).getChildAt(1).findViewById(R.id.download).performClick();
        TestBackend.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Pdf downloaded", ShadowToast.getTextOfLatestToast());
        // The note is saved in the app's folder on external storage, named by its title with no
        // extension.
        File saved = new File(Environment.getExternalStorageDirectory(), "GyanStrot/Photosynthesis");
        // Byte-for-byte equality with the served file shows that the whole body was written.
        assertArrayEquals(served("photosynthesis.pdf"), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aDownloadThatCannotBeSavedDoesNotSayDownloaded() throws Exception {
        // A plain file where the folder should be: the PDF cannot be written.
        File folder = new File(Environment.getExternalStorageDirectory(), "GyanStrot");
        // mkdirs creates the storage root if it is missing, so createNewFile can put a plain file
        // where the folder would go; asserting its result proves the obstacle exists.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        NotesPDF notes = notes();
        rows(notes, R.id.rv_asans, 2).getChildAt(0).findViewById(R.id.download).performClick();
        // The progress dialog is taken right after the tap; once it closes, no toast may have
        // appeared.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestBackend.waitFor(() -> !progress.isShowing());
        assertFalse(progress.isShowing());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void twoDownloadsEachSaveTheirOwnNote() throws Exception {
        List<Runnable> tasks = new ArrayList<>();
        // Async tasks are queued instead of run, so both downloads start before either runs;
        // running them afterwards checks that each task keeps its own note's URL and name.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        RecyclerView list = rows(notes(), R.id.rv_asans, 2);
        list.getChildAt(0).findViewById(R.id.download).performClick();
        // The first download's dialog is kept here, because after the second tap getLatestDialog
        // returns the newer one.
        Dialog first = ShadowDialog.getLatestDialog();
        list.getChildAt(1).findViewById(R.id.download).performClick();
        // The queued tasks run in order on the test thread.
        tasks.forEach(Runnable::run);
        TestBackend.waitFor(() -> !first.isShowing() && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(first.isShowing());
        assertArrayEquals(served("quadratic-equations.pdf"), Files.readAllBytes(saved("Quadratic equations").toPath()));
        assertArrayEquals(served("photosynthesis.pdf"), Files.readAllBytes(saved("Photosynthesis").toPath()));
    }

    private static File saved(String name) {
        return new File(Environment.getExternalStorageDirectory(), "GyanStrot/" + name);
    }

    /** A server whose two answers (length, then body) break off after the body's first bytes. */
    private static String cutOff() throws Exception {
        // Port 0 picks a free port on the loopback address; a backlog of 2 covers the two
        // connections accepted below.
        ServerSocket server = new ServerSocket(0, 2, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (ServerSocket ss = server) {
                // Two connections, matching the method's doc: one for the length and one for the
                // body.
                for (int i = 0; i < 2; i++) {
                    try (Socket s = ss.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                        // Reads and discards the request headers up to the blank line that ends
                        // them.
                        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) { }
                        // Announces a chunk of 0x400 bytes (1024) but sends only five, then the
                        // try-with-resources closes the socket, so the client sees the stream end
                        // mid-chunk.
                        s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\n%PDF-".getBytes());
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).start();
        // The thread ignores the request path, so any path serves the same broken reply.
        return "http://127.0.0.1:" + server.getLocalPort() + "/notes/cut.pdf";
    }

    /** A download cut off midway keeps no file under the name and says nothing of a download. */
    private static void downloadCutOff(BiConsumer<String, String> downloadpdf, String name) throws Exception {
        // downloadpdf is the adapter's static download method, given the broken URL and the name
        // to save under.
        downloadpdf.accept(cutOff(), name);
        Dialog progress = ShadowDialog.getLatestDialog();
        TestBackend.waitFor(() -> !progress.isShowing());
        assertFalse(progress.isShowing());
        assertNull(ShadowToast.getLatestToast());
        // No file remains under that name, so a partial body is not kept.
        assertFalse(saved(name).exists());
    }

    @Test
    public void aNoteCutOffMidwayIsFetchedWholeNextTime() throws Exception {
        NotesPDF notes = notes();
        RecyclerView list = rows(notes, R.id.rv_asans, 2);
        // A cut-off download under the note's name comes first; the normal tap after it must fetch
        // the whole file rather than stop at a leftover partial one.
        downloadCutOff((url, name) -> NotesPDFAdapter.downloadpdf(notes, url, name), "Quadratic equations");
        list.getChildAt(0).findViewById(R.id.download).performClick();
        TestBackend.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertArrayEquals(served("quadratic-equations.pdf"), Files.readAllBytes(saved("Quadratic equations").toPath()));
    }

    @Test
    public void aQueryPdfCutOffMidwayIsNotKeptNorCalledDownloaded() throws Exception {
        QueryList queries = start(QueryList.class);
        // Both query adapters' downloads face the same broken server, each with the query list as
        // context.
        downloadCutOff((url, name) -> QuerylistAdapter.downloadpdf(queries, url, name), "TKT1001");
        downloadCutOff((url, name) -> QueryResponselistAdapter.downloadpdf(queries, url, name), "TKT1001 response");
    }

    @Test
    public void viewingANoteShowsItsPdf() {
        NotesPDF notes = notes();
        rows(notes, R.id.rv_asans, 2).getChildAt(0).findViewById(R.id.view).performClick();
        pdfviewclass viewer = start(shadowOf(notes).getNextStartedActivity(), pdfviewclass.class);
        String url = shadowOf((WebView) viewer.findViewById(R.id.webViewid)).getLastLoadedUrl();
        // The viewer's WebView loads an address ending in url= followed by the full note address;
        // only that suffix is checked.
        assertTrue(url, url.endsWith("url=" + Constants.URL + "notes/quadratic-equations.pdf"));
    }

    @Test
    public void videosListAndATapOpensTheVideo() {
        NotesVideos videos = start(folder(0), NotesVideos.class);
        RecyclerView list = rows(videos, R.id.rv_asans, 2);
        assertEquals("Biology", text(list.getChildAt(1), R.id.tv_video_subject));
        // Tapping a video hands its address to an ACTION_VIEW intent rather than playing it in the
        // app.
        list.getChildAt(1).performClick();
        Intent open = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://video.example/v/leaf-cells", open.getDataString());
    }

    /** Picks the issue at that dropdown row (the spinner shows a hint, so every issue is listed). */
    private static QueryForm form() {
        QueryForm form = start(QueryForm.class);
        MaterialSpinner spinner = form.findViewById(R.id.spinner);
        // The issues load from the backend; four spinner items mean the list has arrived.
        TestBackend.waitFor(() -> spinner.getItems() != null && spinner.getItems().size() == 4);
        return form;
    }

    private static void pickIssue(QueryForm form, int row) {
        MaterialSpinner spinner = form.findViewById(R.id.spinner);
        // performItemClick, with the row as both position and id, selects that issue as a tap
        // would; in these tests row 0 is Fees and row 1 Transport.
        spinner.getListView().performItemClick(null, row, row);
    }

    private static void attachImage(QueryForm form) {
        // The tap starts a picker for a result; the reply below gives a content URI whose data is
        // a 4x4 PNG registered with the content resolver.
        form.findViewById(R.id.choosefile).performClick();
        Uri uri = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(form.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // getNextStartedActivityForResult takes the request the tap made, so the reply carries its
        // request code.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private static JSONObject save(QueryForm form) throws Exception {
        form.findViewById(R.id.save).performClick();
        TestBackend.waitFor(form::isFinishing);
        assertTrue(form.isFinishing());
        // Index 2 is the new query: the query list shows two queries before a save and three
        // after.
        return state().getJSONArray("support_queries").getJSONObject(2);
    }

    @Test
    public void aSavedQueryWithItsImageAppearsInTheQueryList() throws Exception {
        QueryForm form = form();
        pickIssue(form, 1);
        ((EditText) form.findViewById(R.id.etenterdetails)).setText("Bus 7 skips our stop.");
        attachImage(form);
        JSONObject saved = save(form);
        assertEquals("Transport", saved.getString("issue"));
        // The picked PNG is stored under the name file_avatar.jpg, and its data is sent along
        // non-empty.
        assertEquals("file_avatar.jpg", saved.getString("image"));
        assertTrue(saved.getString("image_data").length() > 0);

        RecyclerView list = rows(start(QueryList.class), R.id.recyclerviewquery, 3);
        assertEquals("Issue: Transport", text(list.getChildAt(2), R.id.issue));
    }

    @Test
    public void theQueryFormsMessagesAndItsReset() throws Exception {
        QueryForm form = form();
        form.findViewById(R.id.save).performClick();
        // With no issue picked, save is refused first; with an issue but no details, it is refused
        // next.
        assertEquals("Please select issue", ShadowToast.getTextOfLatestToast());
        pickIssue(form, 0);
        form.findViewById(R.id.save).performClick();
        assertEquals("Please enter issue detail", ShadowToast.getTextOfLatestToast());

        // Reset drops the picked image too: the query goes without one.
        attachImage(form);
        form.findViewById(R.id.reset).performClick();
        ((EditText) form.findViewById(R.id.etenterdetails)).setText("Fee receipt missing.");
        // After reset the issue picked earlier, row 0 (Fees), is still sent, while the image is
        // not.
        JSONObject saved = save(form);
        assertEquals("Fees", saved.getString("issue"));
        assertFalse(saved.has("image"));
    }

    /** The details of the first listed query (a solved one), opened from the query list. */
    private static QueryResponseDetails details() {
        QueryList queries = start(QueryList.class);
        // Row 0 is the solved query TKT1001.
        rows(queries, R.id.recyclerviewquery, 2).getChildAt(0).performClick();
        return start(shadowOf(queries).getNextStartedActivity(), QueryResponseDetails.class);
    }

    @Test
    public void aQueryShowsItsDetailsAndTheStaffResponses() {
        QueryResponseDetails details = details();
        assertEquals("Ticket No: TKT1001", text(details.getWindow().getDecorView(), R.id.ticketno));
        assertEquals("Status: Complete", text(details.getWindow().getDecorView(), R.id.status));
        // The query has two staff responses, shown in order in the response list.
        RecyclerView responses = rows(details, R.id.recyclerviewreponse, 2);
        assertEquals("Response: Your new card is at the library desk.", text(responses.getChildAt(1), R.id.issuedetail));
    }

    private static View feedbackSheet(FragmentActivity act) {
        act.findViewById(R.id.feedback).performClick();
        TestBackend.waitFor(() -> !act.getSupportFragmentManager().getFragments().isEmpty());
        // The feedback button adds a DialogFragment, the activity's first fragment once added; its
        // view holds the rating bar, comment field and submit button.
        return ((DialogFragment) act.getSupportFragmentManager().getFragments().get(0)).getView();
    }

    @Test
    public void aSolvedQueryTakesAStarRatingAndAComment() throws Exception {
        View sheet = feedbackSheet(details());
        ((RatingBar) sheet.findViewById(R.id.rBar)).setRating(4);
        ((EditText) sheet.findViewById(R.id.etfeedback)).setText("Quick help, thanks.");
        sheet.findViewById(R.id.submit).performClick();
        TestBackend.waitFor(() -> "Thank you for your feedback".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        JSONObject feedback = state().getJSONArray("support_queries").getJSONObject(0).getJSONObject("feedback");
        // The rating is stored as the float's string, so four stars read 4.0.
        assertEquals("4.0", feedback.getString("rating"));
        assertEquals("Quick help, thanks.", feedback.getString("comment"));
    }

    @Test
    public void feedbackWithoutARatingAsksForOne() throws Exception {
        View sheet = feedbackSheet(details());
        sheet.findViewById(R.id.submit).performClick();
        assertEquals("Please give rating", ShadowToast.getTextOfLatestToast());
        // A refused submit posts nothing: the query still has no feedback field.
        assertFalse(state().getJSONArray("support_queries").getJSONObject(0).has("feedback"));
    }

    /** Staff's marks for class 10 A on that day, posted as the staff attendance screen does. */
    private static void staffMarks(String date, String marks) throws Exception {
        // Posts straight to the attendance endpoint as the staff screen would, with the marks
        // JSON, keyed by admission number, URL-encoded into the query string.
        URL url = new URL(Constants.URL_LV + "submit_attendance?class_name=10&class_section=A&today_date=" + date
                + "&attendance=" + URLEncoder.encode(marks, "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod("POST");
        assertEquals(200, c.getResponseCode());
    }

    private static void pickDate(StudentAttendanceActivity act, int field, int day) {
        act.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 6 is July, since DatePickerDialog months are zero-based, so days 1 and 3 give
        // 2024-07-01 to 2024-07-03.
        picker.updateDate(2024, 6, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void attendanceShowsEachDayPresentAbsentOrHoliday() throws Exception {
        staffMarks("2024-07-01", "{\"1001\":\"present\"}");
        staffMarks("2024-07-02", "{\"1001\":\"absent\"}");
        StudentAttendanceActivity attendance = start(StudentAttendanceActivity.class);
        pickDate(attendance, R.id.txt_from_date, 1);
        pickDate(attendance, R.id.txt_to_date, 3);
        // The range is inclusive, so three days give three rows; July 3 has no marks and so shows
        // as holiday.
        RecyclerView days = rows(attendance, R.id.recyler_attendance, 3);
        String[] expected = {"2024-07-01 present", "2024-07-02 absent", "2024-07-03 holiday"};
        for (int i = 0; i < 3; i++) {
            View row = days.getChildAt(i);
            assertEquals(expected[i], text(row, R.id.tv_attendance_date) + " " + text(row, R.id.tv_attendance_status));
        }
    }
}
