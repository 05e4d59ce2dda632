package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The staff attendance endpoints: a class's students, the school's classes and sections, and one
 * day's attendance, kept in state "attendance" under "date/class/section" as {admission no: mark}.
 */
class AttendanceRoutes {

    static void register(StubServer s) {
        // getStudentList(Student_class): the students of that class.
        s.route("/api/studentlist", r -> students(s, r.param("Student_class"), ""));
        // getStudentSearch(Student_class, search): those whose name or admission number holds the text.
        s.route("/api/student_search", r -> students(s, r.param("Student_class"), r.param("search")));
        s.route("/api/getclasses", r -> {
            JSONArray classes = s.state.getJSONArray("classes"), data = new JSONArray();
            for (int i = 0; i < classes.length(); i++) data.put(classes.getJSONObject(i).getString("name"));
            return new JSONObject().put("data", data);
        });
        // getsection takes no class: every section name of the school, once.
        s.route("/api/getsection", r -> {
            JSONArray classes = s.state.getJSONArray("classes");
            Set<String> names = new LinkedHashSet<>();
            for (int i = 0; i < classes.length(); i++) {
                JSONArray sections = classes.getJSONObject(i).getJSONArray("sections");
                for (int j = 0; j < sections.length(); j++) names.add(sections.getString(j));
            }
            return new JSONObject().put("data", new JSONArray(names));
        });
        // getAttendanceSubmit: the marks replace any taken before for that day, class and section.
        s.route("/api/submit_attendance", r -> {
            JSONObject marks = new JSONObject(r.param("attendance"));
            attendance(s).put(r.param("today_date") + "/" + r.param("class_name") + "/" + r.param("class_section"), marks);
            return new JSONObject().put("message", "Attendance submitted");
        });
        // getViewStudentAttendance: the marked students of that class and section on that date.
        s.route("/api/viewattendance_studentlist", r -> {
            JSONObject marks = attendance(s).optJSONObject(r.param("date") + "/" + r.param("class_name") + "/" + r.param("class_section"));
            JSONArray all = s.state.getJSONArray("students"), data = new JSONArray();
            for (int i = 0; marks != null && i < all.length(); i++) {
                JSONObject st = all.getJSONObject(i);
                if (marks.has(st.getString("admission_no"))) {
                    data.put(new JSONObject().put("studentName", st.getString("name"))
                            .put("attendance", marks.getString(st.getString("admission_no"))));
                }
            }
            return new JSONObject().put("message", data.length() == 0 ? "No attendance taken on this day" : "success").put("data", data);
        });
    }

    private static JSONObject attendance(StubServer s) throws JSONException {
        if (!s.state.has("attendance")) s.state.put("attendance", new JSONObject());
        return s.state.getJSONObject("attendance");
    }

    /** The students of the class (all classes when none is given) whose name or admission number holds search. */
    private static JSONObject students(StubServer s, String cls, String search) throws JSONException {
        JSONArray all = s.state.getJSONArray("students"), data = new JSONArray();
        String q = search == null ? "" : search.toLowerCase();
        for (int i = 0; i < all.length(); i++) {
            JSONObject st = all.getJSONObject(i);
            if (cls != null && !cls.equals(st.getString("class"))) continue;
            if (!st.getString("name").toLowerCase().contains(q) && !st.getString("admission_no").contains(q)) continue;
            data.put(new JSONObject().put("admissionNo", st.getString("admission_no"))
                    .put("studentName", st.getString("name"))
                    .put("studentSection", st.getString("section")));
        }
        return new JSONObject().put("data", data);
    }
}
