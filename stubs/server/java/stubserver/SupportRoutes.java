package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Staff issues and the support system (Retrofit, base URL_LV, parameters in the query, an optional
 * multipart part "file"). State: issue_types, raised_issues, support_items (status 2 solved,
 * 3 unsolved, any other assigned).
 */
class SupportRoutes {

    static void register(StubServer s) {
        // getStudentInfo(std_roll): the seeded student with that admission number, or data null.
        s.route("/api/studentinfo", r -> {
            JSONArray found = s.find("students", "admission_no", r.param("std_roll"));
            if (found.length() == 0) return new JSONObject().put("data", JSONObject.NULL);
            JSONObject st = found.getJSONObject(0);
            return new JSONObject().put("data", new JSONObject().put("studentName", st.getString("name"))
                    .put("studentClass", st.getString("class")).put("studentSection", st.getString("section")));
        });

        s.route("/api/issuedtypes", r -> {
            JSONArray types = s.state.getJSONArray("issue_types"), data = new JSONArray();
            for (int i = 0; i < types.length(); i++) data.put(new JSONObject().put("type", types.getString(i)));
            return new JSONObject().put("data", data);
        });

        // submitRequest: stores the issue; its file is the uploaded part's name (the query's file
        // is only a path on the device).
        s.route("/api/issuedraise", r -> {
            JSONArray issues = s.state.getJSONArray("raised_issues");
            StubServer.Part part = r.parts.get("file");
            issues.put(new JSONObject().put("id", issues.length() + 1).put("userId", r.intParam("user_id"))
                    .put("admissionNo", r.param("admission_no")).put("type", r.param("type"))
                    .put("name", r.param("name")).put("section", r.param("section")).put("studentClass", r.param("class"))
                    .put("reason", r.param("reason")).put("file", part == null ? null : part.filename));
            return new JSONObject().put("message", "Issue raised successfully");
        });

        // getStaffViewRequest(user_id): the issues that user raised.
        s.route("/api/issuedraisebyuser", r -> new JSONObject().put("data", s.find("raised_issues", "userId", r.intParam("user_id"))));

        // getSupportSystem(staff_id): that staff member's items by status; unknown staff: no permission.
        s.route("/api/supportsystem", r -> {
            int staff = r.intParam("staff_id");
            if (s.find("staff", "id", staff).length() == 0) return new JSONObject().put("message", "Not permission");
            JSONArray items = s.find("support_items", "staffId", staff), assigned = new JSONArray(),
                    solved = new JSONArray(), unsolved = new JSONArray();
            for (int i = 0; i < items.length(); i++) {
                JSONObject it = items.getJSONObject(i);
                int status = it.getInt("status");
                (status == 2 ? solved : status == 3 ? unsolved : assigned).put(it);
            }
            return new JSONObject().put("message", "success").put("assigned", assigned).put("solved", solved).put("unsolved", unsolved);
        });

        // getSupportFeedback(supportsystem_id, status, feedback, feedbackfile [, part file]).
        s.route("/api/supportfeedback", r -> {
            JSONArray found = s.find("support_items", "id", r.intParam("supportsystem_id"));
            if (found.length() == 0) return new JSONObject().put("message", "No such support item");
            StubServer.Part part = r.parts.get("file");
            found.getJSONObject(0).put("status", r.intParam("status")).put("feedback", r.param("feedback"))
                    .put("feedbackFile", part == null ? null : part.filename);
            return new JSONObject().put("message", "Feedback saved");
        });
    }
}
