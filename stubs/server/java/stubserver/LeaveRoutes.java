package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Base64;

/**
 * Staff leaves: the allotted days per staff member (seed "leave_allotted"), the requests (seed
 * "leave_requests"; status 0 pending, 1 approved, 2 cancelled) and their attached files (state
 * "leave_files", served under /images/leaverelated/).
 */
class LeaveRoutes {

    /** The app's leave_type values and the balance each one counts against. */
    private static final String[][] TYPES = {{"casual_leave", "casual"}, {"earn_leave", "annual"}, {"sick_leave", "sick"}};

    static void register(StubServer s) {
        // gettingLeaves(id): allotted days and the days taken by the staff member's requests.
        s.route("/api/leavegetting", r -> {
            JSONArray found = s.find("leave_allotted", "staff_id", r.param("id"));
            JSONObject allotted = found.length() == 0 ? new JSONObject() : found.getJSONObject(0);
            JSONObject data = new JSONObject();
            for (String[] t : TYPES) {
                data.put(t[1] + "Leave", allotted.optInt(t[0]));
                data.put("cousume" + Character.toUpperCase(t[1].charAt(0)) + t[1].substring(1) + "Leave", taken(s, r.param("id"), t[0]));
            }
            return new JSONObject().put("data", data);
        });
        // viewLeaves(user_id): the staff member's requests, newest first.
        s.route("/api/viewleaves", r -> {
            JSONArray mine = s.find("leave_requests", "user_id", r.param("user_id")), data = new JSONArray();
            for (int i = mine.length() - 1; i >= 0; i--) {
                JSONObject l = mine.getJSONObject(i);
                data.put(new JSONObject().put("id", l.getInt("id")).put("leaveType", l.getString("leave_type"))
                        .put("subject", l.getString("subject")).put("startDate", l.getString("start_date"))
                        .put("endDate", l.getString("end_date")).put("status", l.getInt("status")));
            }
            return new JSONObject().put("data", data);
        });
        // applyLeave(user_id, leave_type, subject, start_date, end_date, description[, part "file"]).
        s.route("/api/applyleave", r -> {
            JSONArray all = s.state.optJSONArray("leave_requests");
            if (all == null) s.state.put("leave_requests", all = new JSONArray());
            int id = 1;
            for (int i = 0; i < all.length(); i++) id = Math.max(id, all.getJSONObject(i).getInt("id") + 1);
            JSONObject leave = new JSONObject().put("id", id).put("user_id", r.intParam("user_id"))
                    .put("leave_type", r.param("leave_type")).put("subject", r.param("subject"))
                    .put("start_date", r.param("start_date")).put("end_date", r.param("end_date"))
                    .put("description", r.param("description")).put("status", 0).put("remark", "")
                    .put("created_at", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            StubServer.Part file = r.parts.get("file");
            if (file != null && file.filename != null) {
                String name = id + "_" + file.filename;
                if (!s.state.has("leave_files")) s.state.put("leave_files", new JSONObject());
                s.state.getJSONObject("leave_files").put(name, Base64.getEncoder().encodeToString(file.bytes));
                s.route("/images/leaverelated/" + name, q -> {
                    JSONObject files = s.state.optJSONObject("leave_files");
                    return files == null || !files.has(name) ? null : Base64.getDecoder().decode(files.getString(name));
                });
                leave.put("file", name);
            }
            all.put(leave);
            return new JSONObject().put("message", "Leave applied successfully");
        });
        // getLeaveDetail(id): one request with its applicant's name and the base of its file's link.
        s.route("/api/leavedetail", r -> {
            JSONArray found = s.find("leave_requests", "id", r.param("id"));
            if (found.length() == 0) return null;
            JSONObject l = found.getJSONObject(0);
            JSONArray staff = s.find("staff", "id", l.get("user_id"));
            String name = staff.length() == 0 ? "" : staff.getJSONObject(0).getString("name");
            JSONObject data = new JSONObject().put("leaveType", l.getString("leave_type"))
                    .put("userdetail", new JSONObject().put("name", name)).put("subject", l.getString("subject"))
                    .put("startDate", l.getString("start_date")).put("endDate", l.getString("end_date"))
                    .put("description", l.getString("description")).put("status", l.getInt("status"))
                    .put("createdAt", l.getString("created_at")).put("serverIp", "http://127.0.0.1:" + s.port())
                    .put("file", l.opt("file")).put("remark", l.optString("remark"));
            return new JSONObject().put("data", data);
        });
    }

    /** Days (start to end, both counted) of the staff member's requests of one type; cancelled ones take none. */
    private static int taken(StubServer s, String staffId, String type) throws Exception {
        JSONArray mine = s.find("leave_requests", "user_id", staffId);
        int days = 0;
        for (int i = 0; i < mine.length(); i++) {
            JSONObject l = mine.getJSONObject(i);
            if (type.equals(l.getString("leave_type")) && l.getInt("status") != 2) {
                days += ChronoUnit.DAYS.between(LocalDate.parse(l.getString("start_date")), LocalDate.parse(l.getString("end_date"))) + 1;
            }
        }
        return days;
    }
}
