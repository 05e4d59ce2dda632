package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The student's way in: the login and the groups. A group ("groups") has id, topic, image (a file under
 * files/groupimage/), category (the students' category it is for), status ("public" or "private"), payment
 * (rupees, "0" = free), comments and followers (the e-mails that follow it; their number is its member count).
 * A paid group counts as paid by a student once "payments" holds {email, id, field_type "9"}.
 */
class StudentRoutes {

    static void register(StubServer s) {
        // The student with this admission number and birth date (yyyy-MM-dd), with the profiles the login may
        // switch between: the student and their siblings.
        s.route("/api/student_login", r -> {
            JSONObject student = student(s, r.param("admission_no"));
            if (student == null || !student.getString("dob").equals(r.param("dob"))) {
                return new JSONObject().put("status", "401").put("sibling", new JSONArray())
                        .put("message", student == null ? "Admission number not found" : "Date of birth does not match");
            }
            JSONArray sibling = new JSONArray().put(profile(student));
            JSONArray others = student.getJSONArray("siblings");
            for (int i = 0; i < others.length(); i++) {
                sibling.put(profile(student(s, others.getString(i))));
            }
            return new JSONObject().put("status", "200").put("message", "Login successful")
                    .put("name", student.getString("name")).put("class", student.getString("class"))
                    .put("section", student.getString("section")).put("email", student.getString("email"))
                    .put("admission_no", student.getString("admission_no")).put("dob", student.getString("dob"))
                    .put("sibling", sibling);
        });
        // The groups of the category (category_id, else the category of the student with this e-mail), ten a
        // page from index 1, as this user sees them.
        s.route("/v4/get_groups.php", r -> {
            JSONArray discuss = new JSONArray(), all = groups(s, r.param("email"), r.param("category_id"));
            for (int i = (r.intParam("index") - 1) * 10; i >= 0 && i < all.length() && i < r.intParam("index") * 10; i++) {
                discuss.put(all.get(i));
            }
            return new JSONObject().put("discuss", discuss);
        });
        s.route("/newapi2_04/get_group.php", r -> new JSONObject().put("discuss", groups(s, r.param("email"), null)));
        // Follow (check "follow") or unfollow a group for this e-mail: {"scalar": "Follow" | "Unfollow"}, or
        // "Note done" for an unknown group or a paid group not paid for.
        StubServer.Handler follow = r -> {
            JSONArray found = s.find("groups", "id", r.param("id"));
            String email = r.param("email");
            if (found.length() == 0 || "follow".equals(r.param("check"))
                    && !"0".equals(found.getJSONObject(0).getString("payment")) && !paid(s, found.getJSONObject(0), email)) {
                return new JSONObject().put("scalar", "Note done");
            }
            JSONArray followers = found.getJSONObject(0).getJSONArray("followers");
            for (int i = followers.length() - 1; i >= 0; i--) {
                if (followers.getString(i).equals(email)) followers.remove(i);
            }
            if ("follow".equals(r.param("check"))) followers.put(email);
            return new JSONObject().put("scalar", "follow".equals(r.param("check")) ? "Follow" : "Unfollow");
        };
        s.route("/newapi2_04/update_group_test.php", follow);
        s.route("/newapi2_04/update_group.php", follow);
    }

    static JSONObject student(StubServer s, String admissionNo) throws Exception {
        JSONArray found = s.find("students", "admission_no", admissionNo);
        return found.length() == 0 ? null : found.getJSONObject(0);
    }

    /** A profile as the login's sibling array holds it; its password is the birth date the login takes. */
    private static JSONObject profile(JSONObject student) throws Exception {
        return new JSONObject().put("std_roll", student.getString("admission_no"))
                .put("Student_name", student.getString("name")).put("Student_class", student.getString("class"))
                .put("Student_section", student.getString("section")).put("email", student.getString("email"))
                .put("image", student.getString("image")).put("password", student.getString("dob"));
    }

    /** The groups of a category (empty or null: the category of the student with this e-mail) for this e-mail. */
    static JSONArray groups(StubServer s, String email, String category) throws Exception {
        if (category == null || category.isEmpty()) {
            JSONArray students = s.find("students", "email", email);
            category = students.length() == 0 ? "" : students.getJSONObject(0).getString("category");
        }
        JSONArray all = s.find("groups", "category", category), out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject g = all.getJSONObject(i);
            JSONArray followers = g.getJSONArray("followers");
            boolean follows = false;
            for (int j = 0; j < followers.length(); j++) follows |= followers.getString(j).equals(email);
            out.put(new JSONObject().put("id", g.getInt("id")).put("topic", g.getString("topic"))
                    .put("comments", g.getInt("comments")).put("member", "" + followers.length())
                    .put("follow_status", follows ? "follow" : "unfollow").put("status", g.getString("status"))
                    .put("image", g.getString("image")).put("payment", g.getString("payment"))
                    .put("payment_status", paid(s, g, email) ? "yes" : "no"));
        }
        return out;
    }

    /** Whether "payments" holds this e-mail's payment for the group. */
    static boolean paid(StubServer s, JSONObject group, String email) throws Exception {
        JSONArray payments = s.find("payments", "email", email);
        for (int i = 0; i < payments.length(); i++) {
            JSONObject p = payments.getJSONObject(i);
            if ("9".equals(p.optString("field_type")) && p.optInt("id") == group.getInt("id")) return true;
        }
        return false;
    }
}
