package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Base64;
import java.util.Iterator;

/**
 * The student's notes, assignments and videos (state "notes", "media"), support queries with
 * their staff responses, image and feedback (state "query_issues", "support_queries") and the
 * student's view of the attendance staff took (state "attendance", see AttendanceRoutes). Volley
 * form posts, except viewattendance_student (Retrofit, query) and uploadimage (multipart).
 */
class NotesRoutes {

    static void register(StubServer s) {
        // get_notes / get_assignments(email, admission_no): the files of the student's class;
        // a file's URL is path + as_file (files under stubs/server/files/notes/).
        s.route("/api/get_notes", r -> files(s, r, "notes"));
        s.route("/api/get_assignments", r -> files(s, r, "assignment"));
        s.route("/api/get_media", r -> {
            JSONObject st = student(s, r.param("admission_no"));
            JSONArray all = s.state.getJSONArray("media"), data = new JSONArray();
            for (int i = 0; st != null && i < all.length(); i++) {
                JSONObject m = all.getJSONObject(i);
                if (m.getString("class").equals(st.getString("class"))) data.put(m);
            }
            return new JSONObject().put("data", data);
        });

        s.route("/api/getissue", r -> {
            JSONArray names = s.state.getJSONArray("query_issues"), data = new JSONArray();
            for (int i = 0; i < names.length(); i++) data.put(new JSONObject().put("name", names.getString(i)));
            return new JSONObject().put("status", "true").put("data", data);
        });
        // addsupport(name, std_roll, issue, details, std_class, std_section): a new pending query
        // (status "1"); data is its id, which the image upload names.
        s.route("/api/addsupport", r -> {
            if (student(s, r.param("std_roll")) == null) return fail("Unknown student");
            if (empty(r.param("issue")) || empty(r.param("details"))) return fail("Issue and details are required");
            JSONArray all = s.state.getJSONArray("support_queries");
            String id = String.valueOf(all.length() + 1);
            all.put(new JSONObject().put("id", id).put("ticketno", "TKT" + (1000 + all.length() + 1))
                    .put("std_roll", r.param("std_roll")).put("name", r.param("name"))
                    .put("std_class", r.param("std_class")).put("std_section", r.param("std_section"))
                    .put("issue", r.param("issue")).put("details", r.param("details")).put("status", "1")
                    .put("responses", new JSONArray()));
            return new JSONObject().put("status", "true").put("message", "Query submitted").put("data", id);
        });
        // uploadimage(id, file): the image is kept with its query.
        s.route("/api/uploadimage", r -> {
            JSONObject q = query(s, r.param("id"));
            StubServer.Part file = r.parts.get("file");
            if (q == null || file == null || file.filename == null) return fail("No such query or no file");
            q.put("image", file.filename).put("image_data", Base64.getEncoder().encodeToString(file.bytes));
            return new JSONObject().put("status", "true").put("message", "Image uploaded");
        });
        // supportget(std_roll): the student's queries, newest last.
        s.route("/api/supportget", r -> {
            JSONArray mine = s.find("support_queries", "std_roll", r.param("std_roll")), data = new JSONArray();
            for (int i = 0; i < mine.length(); i++) {
                JSONObject q = mine.getJSONObject(i);
                data.put(new JSONObject().put("id", q.getString("id")).put("ticketno", q.getString("ticketno"))
                        .put("issue", q.getString("issue")).put("details", q.getString("details")).put("status", q.getString("status")));
            }
            return new JSONObject().put("status", "true").put("data", data);
        });
        // supportresponse(id): the staff responses to that query.
        s.route("/api/supportresponse", r -> {
            JSONObject q = query(s, r.param("id"));
            return q == null ? fail("No such query") : new JSONObject().put("status", "true").put("data", q.getJSONArray("responses"));
        });
        // addfeedback(id, rating, comment): the student's rating of a solved query.
        s.route("/api/addfeedback", r -> {
            JSONObject q = query(s, r.param("id"));
            if (q == null || !"2".equals(q.getString("status"))) return fail("Feedback is for solved queries only");
            q.put("feedback", new JSONObject().put("rating", r.param("rating")).put("comment", r.param("comment")));
            return new JSONObject().put("status", "true").put("message", "Thank you for your feedback");
        });

        // getAttendance(class_name, class_section, from, to, student_id): the days in the range on
        // which staff marked this student present or absent; days without marks are not listed.
        s.route("/api/viewattendance_student", r -> {
            JSONObject taken = s.state.optJSONObject("attendance");
            String from = r.param("from"), to = r.param("to"), id = r.param("student_id");
            String suffix = "/" + r.param("class_name") + "/" + r.param("class_section");
            JSONArray present = new JSONArray(), absent = new JSONArray();
            for (Iterator<String> it = taken == null ? null : taken.keys(); it != null && it.hasNext(); ) {
                String key = it.next(), date = key.substring(0, key.indexOf('/'));
                String mark = taken.getJSONObject(key).optString(id);
                if (!key.endsWith(suffix) || date.compareTo(from) < 0 || date.compareTo(to) > 0) continue;
                if (mark.equals("present")) present.put(date);
                if (mark.equals("absent")) absent.put(date);
            }
            return new JSONObject().put("message", "success").put("present", present).put("absent", absent);
        });
    }

    /** The notes or assignments of the student's class; an unknown student gets status "false". */
    private static JSONObject files(StubServer s, StubServer.Request r, String kind) throws JSONException {
        JSONObject st = student(s, r.param("admission_no"));
        if (st == null) return fail("Unknown student").put("data", new JSONArray()).put("path", "");
        JSONArray all = s.state.getJSONArray("notes"), data = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject n = all.getJSONObject(i);
            if (n.getString("kind").equals(kind) && n.getString("class").equals(st.getString("class"))) data.put(n);
        }
        return new JSONObject().put("status", "true").put("data", data)
                .put("path", "http://127.0.0.1:" + s.port() + "/notes/");
    }

    private static JSONObject student(StubServer s, String admissionNo) throws JSONException {
        JSONArray found = s.find("students", "admission_no", admissionNo);
        return found.length() == 0 ? null : found.getJSONObject(0);
    }

    private static JSONObject query(StubServer s, String id) throws JSONException {
        JSONArray found = s.find("support_queries", "id", id);
        return found.length() == 0 ? null : found.getJSONObject(0);
    }

    private static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("status", "false").put("message", message);
    }

    private static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }
}
