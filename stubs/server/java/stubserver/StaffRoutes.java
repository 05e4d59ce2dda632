package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/** The staff side's endpoints (Retrofit, base URL_LV, parameters in the query; the login's password in the form body). */
class StaffRoutes {

    static void register(StubServer s) {
        // staffLogin(email, password, player_id): the staff member whose e-mail and password match.
        s.route("/api/staff_login", r -> {
            JSONArray found = s.find("staff", "email", r.param("email"));
            JSONObject staff = found.length() == 0 ? null : found.getJSONObject(0);
            if (staff == null || !staff.getString("password").equals(r.param("password"))) {
                return new JSONObject().put("status", "401").put("message", "Invalid email or password");
            }
            staff.put("player_id", r.param("player_id"));
            JSONObject data = new JSONObject()
                    .put("id", staff.getInt("id"))
                    .put("name", staff.getString("name"))
                    .put("email", staff.getString("email"))
                    .put("role", staff.getString("role"))
                    .put("date", staff.getString("date"))
                    .put("studentClass", staff.getJSONArray("classes"));
            return new JSONObject().put("status", "200").put("message", "Login successful").put("data", data);
        });
    }
}
