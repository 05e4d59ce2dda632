package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Mentors (seed "mentors": uid, name, qualification, experience, city, image, likes), who follows
 * whom ("mentor_follows": mentor_id, user_id = the student's e-mail), the mentors' posts and the
 * students' own posts (the shared "posts" array: a mentor's posts carry the mentor's uid, a
 * student's the student's e-mail), user profiles (seed "profiles": mobile, state and rewards by
 * e-mail) and the legal pages (seed "legal").
 */
class MentorRoutes {

    static void register(StubServer s) {
        // mentor_list(user_id, index): ten mentor cards per page, index counting pages from 0.
        s.route("/api/mentor_list", r -> {
            JSONArray all = s.state.getJSONArray("mentors"), data = new JSONArray();
            for (int i = r.intParam("index") * 10; i < all.length() && data.length() < 10; i++) {
                data.put(card(s, all.getJSONObject(i)));
            }
            return new JSONObject().put("status", "success").put("data", data);
        });
        // homedata_mentor(email, index, mentor_id): the mentor's header and ten of their posts.
        s.route("/api/homedata_mentor", r -> {
            JSONArray found = s.find("mentors", "uid", r.param("mentor_id"));
            if (found.length() == 0) return new JSONObject().put("data", new JSONArray());
            JSONObject mentor = found.getJSONObject(0);
            boolean followed = follows(s, mentor.getString("uid"), r.param("email")) >= 0;
            JSONObject header = card(s, mentor).put("experience", mentor.getString("experience"))
                    .put("followed", followed ? "follow" : "");
            return new JSONObject().put("mentor_data", header)
                    .put("data", page(s, mentor.getString("uid"), r.intParam("index"), r.param("email")));
        });
        // follow_mentors(mentor_id, user_id): follows, or unfollows when already following.
        s.route("/api/follow_mentors", r -> {
            String mentor = r.param("mentor_id"), user = r.param("user_id");
            if (s.find("mentors", "uid", mentor).length() == 0) return new JSONObject().put("status", "fail");
            JSONArray all = s.state.getJSONArray("mentor_follows");
            int at = follows(s, mentor, user);
            if (at >= 0) all.remove(at);
            else all.put(new JSONObject().put("mentor_id", mentor).put("user_id", user));
            return new JSONObject().put("status", "success").put("response", at >= 0 ? "unfollow" : "follow");
        });
        // getusercomment.php?email=&index=: the student's profile and ten of their posts.
        s.route("/newapi2_04/getusercomment.php", r -> {
            String email = r.param("email");
            JSONObject answer = new JSONObject().put("data", page(s, email, r.intParam("index"), null));
            JSONArray student = s.find("students", "email", email), profile = s.find("profiles", "email", email);
            if (student.length() > 0 && r.intParam("index") == 0) {
                JSONObject st = student.getJSONObject(0);
                JSONObject p = profile.length() == 0 ? new JSONObject() : profile.getJSONObject(0);
                String image = st.optString("image");
                answer.put("userdetails", new JSONObject().put("name", st.getString("name"))
                        .put("college", "Class " + st.getString("class") + " " + st.getString("section"))
                        .put("mobile", p.optString("mobile")).put("state", p.optString("state"))
                        .put("comment", comments(s, email)).put("reward", p.optInt("reward"))
                        .put("email", email).put("image", image.isEmpty() ? "" : "http://127.0.0.1:" + s.port() + "/" + image));
            }
            return answer;
        });
        // The pages the legal screen opens in a WebView.
        s.route("/sampleapp/terms&condition.php", r -> s.state.getJSONObject("legal").getString("terms"));
        s.route("/sampleapp/privacy_policy.php", r -> s.state.getJSONObject("legal").getString("privacy"));
    }

    /** Where user's follow of mentor is in "mentor_follows", or -1. */
    private static int follows(StubServer s, String mentor, String user) throws JSONException {
        JSONArray all = s.state.getJSONArray("mentor_follows");
        for (int i = 0; i < all.length(); i++) {
            JSONObject f = all.getJSONObject(i);
            if (f.getString("mentor_id").equals(mentor) && f.getString("user_id").equals(user)) return i;
        }
        return -1;
    }

    /** How many comments the student has written. */
    private static int comments(StubServer s, String email) {
        return s.find("post_comments", "email", email).length();
    }

    private static JSONObject card(StubServer s, JSONObject m) throws JSONException {
        return new JSONObject().put("uid", m.getString("uid")).put("name", m.getString("name"))
                .put("qualification", m.getString("qualification")).put("city", m.getString("city"))
                .put("image", m.getString("image")).put("likes", m.getInt("likes"))
                .put("followers", s.find("mentor_follows", "mentor_id", m.getString("uid")).length());
    }

    /**
     * Ten of uid's posts, newest first. index 0 is the first page; otherwise it is the id of the
     * second-to-last post shown so far, so the page starts two posts after it.
     */
    private static JSONArray page(StubServer s, String uid, int index, String email) throws JSONException {
        List<JSONObject> mine = new ArrayList<>();
        JSONArray all = s.find("posts", "uid", uid);
        for (int i = 0; i < all.length(); i++) mine.add(all.getJSONObject(i));
        mine.sort((a, b) -> b.optInt("id") - a.optInt("id"));
        int start = 0;
        if (index != 0) {
            start = mine.size();
            for (int i = 0; i < mine.size(); i++) if (mine.get(i).getInt("id") == index) start = i + 2;
        }
        JSONArray data = new JSONArray();
        for (int i = start; i < mine.size() && data.length() < 10; i++) data.put(TestRoutes.item(s, mine.get(i), email, null));
        return data;
    }
}
