/*
 * Registers routes on the server that read and change its shared JSON state: a path lookup into
 * the "firebase" tree, challenge topics, opponent search, creating or reopening a challenge,
 * accepting, rejecting or ignoring it, storing each side's answers once, results, single questions
 * and block lists. Most routes look a challenge up through challenge(), which answers null unless
 * roll is one of its two players. Each answer is graded by mark() against the question's stored
 * letter, counted by correct(), and turned into a result by winStatus(). The paged lists use
 * page() and PAGE, ten rows a page from a 1-based page number.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Challenges between students (Volley form posts, base URL_LV) and the Firebase stand-in's reads.
 * State: challenge_topics, challenge_questions (options a.., answer letter), challenges (user =
 * challenger's admission number, opponent = the challenged one's; status pending, accepted,
 * rejected or ignored; user_answers/opponent_answers question id -> letter once that side played;
 * created_at in UTC, or "ago" minutes for seeded ones), blocked_users (user = the blocker's e-mail,
 * opponent = the blocked admission number) and firebase (a tree of values, e.g. users/1001 ->
 * "online" or a last-seen time).
 */
class ChallengeRoutes {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final int PAGE = 10, QUESTIONS = 5, EXPIRY_HOURS = 24;

    static void register(StubServer s) {
        // The Firebase stand-in: {"value": the value at path} or {} when there is none.
        s.route("/api/firebase", r -> {
            Object node = s.state.optJSONObject("firebase");
            for (String key : r.param("path").split("/")) {
                node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
            }
            return node == null ? new JSONObject() : new JSONObject().put("value", node);
        });

        // The topics with the number of challenge questions each has (the app hides those with 0).
        s.route("/api/gettopics", r -> {
            if ("2".equals(r.param("type"))) return TestRoutes.topics(s, r);
            JSONArray topics = s.state.getJSONArray("challenge_topics"), data = new JSONArray();
            for (int i = 0; i < topics.length(); i++) {
                JSONObject t = topics.getJSONObject(i);
                data.put(new JSONObject(t.toString()).put("questions", s.find("challenge_questions", "topic_id", t.get("id")).length()));
            }
            return new JSONObject().put("status", "true").put("data", data);
        });

        // Students other than the asking one and the siblings who share the e-mail, by name.
        s.route("/api/getopponents", r -> {
            JSONArray all = s.state.getJSONArray("students"), found = new JSONArray();
            String name = r.param("name") == null ? "" : r.param("name").toLowerCase();
            for (int i = 0; i < all.length(); i++) {
                JSONObject st = all.getJSONObject(i);
                if (!st.getString("email").equalsIgnoreCase(r.param("email")) && st.getString("name").toLowerCase().contains(name)) {
                    found.put(new JSONObject().put("Student_name", st.getString("name")).put("Student_class", st.getString("class"))
                            .put("Student_section", st.getString("section")).put("image", st.getString("image"))
                            .put("email", st.getString("email")).put("std_roll", st.getString("admission_no")));
                }
            }
            return new JSONObject().put("users", new JSONObject().put("data", page(found, r.intParam("page"))));
        });

        // status "true": a new challenge to opponent_roll in subject; "false": challenge_id. Both
        // answer the two players and the challenge's questions.
        s.route("/api/getopponent_details", r -> {
            String roll = r.param("roll");
            JSONObject c;
            if ("true".equals(r.param("status"))) {
                String opp = r.param("opponent_roll");
                if (blocked(s, roll, opp) || blocked(s, opp, roll)) return fail("false", "You can not challenge this user");
                JSONArray topic = s.find("challenge_topics", "topic_name", r.param("subject"));
                JSONArray qs = topic.length() == 0 ? new JSONArray() : s.find("challenge_questions", "topic_id", topic.getJSONObject(0).get("id"));
                if (qs.length() == 0) return fail("false", "This topic has no questions yet");
                JSONArray ids = new JSONArray();
                for (int i = 0; i < qs.length() && i < QUESTIONS; i++) ids.put(qs.getJSONObject(i).getInt("id"));
                JSONArray all = s.state.getJSONArray("challenges");
                int id = 1;
                for (int i = 0; i < all.length(); i++) id = Math.max(id, all.getJSONObject(i).getInt("id") + 1);
                c = new JSONObject().put("id", id).put("user", roll).put("opponent", opp).put("subject", r.param("subject"))
                        .put("questions", ids).put("status", "pending").put("created_at", LocalDateTime.now(ZoneOffset.UTC).format(TIME));
                all.put(c);
            } else {
                c = challenge(s, r.param("challenge_id"), roll);
                if (c == null) return fail("false", "No such challenge");
            }
            JSONArray questions = new JSONArray(), ids = c.getJSONArray("questions");
            for (int i = 0; i < ids.length(); i++) questions.put(question(s, ids.getInt(i), c.getString("subject")));
            return new JSONObject().put("status", "true").put("challenge_id", "" + c.getInt("id")).put("subject", c.getString("subject"))
                    .put("login", person(s, roll)).put("opponent", person(s, other(c, roll))).put("questions", questions);
        });

        // The challenges sent and received by admission_no, newest first, ten a page; the ones the
        // user ignored are left out.
        s.route("/api/getchallenge", r -> {
            String roll = r.param("admission_no");
            JSONArray all = s.state.getJSONArray("challenges"), rows = new JSONArray();
            List<JSONObject> mine = new ArrayList<>();
            for (int i = 0; i < all.length(); i++) {
                JSONObject c = all.getJSONObject(i);
                if (c.getString("user").equals(roll) || c.getString("opponent").equals(roll) && !c.getString("status").equals("ignored")) mine.add(c);
            }
            mine.sort(Comparator.comparing(ChallengeRoutes::created).reversed());
            for (int i = (Math.max(r.intParam("page"), 1) - 1) * PAGE; i < mine.size() && rows.length() < PAGE; i++) {
                JSONObject c = mine.get(i), challenger = student(s, c.getString("user")), challenged = student(s, c.getString("opponent")),
                        other = c.getString("user").equals(roll) ? challenged : challenger;
                rows.put(new JSONObject().put("id", c.getInt("id")).put("userid", challenger.getString("email"))
                        .put("opponentid", challenged.getString("email")).put("user_admission_no", c.getString("user"))
                        .put("opponent_admission_no", c.getString("opponent")).put("opponent_name", other.getString("name"))
                        .put("opponent_image", other.getString("image")).put("subject", c.getString("subject"))
                        .put("win_status", winStatus(s, c, roll)).put("created_at", created(c).format(TIME))
                        .put("user_correct", correct(s, c, roll)).put("opponent_correct", correct(s, c, other(c, roll))));
            }
            return new JSONObject().put("status", rows.length() > 0 ? "success" : "fail").put("challenge", rows);
        });

        // The challenged user accepts, rejects or ignores (which also blocks the challenger).
        s.route("/api/accept_challenge", r -> {
            JSONArray found = s.find("challenges", "id", r.param("challenge_id"));
            if (found.length() == 0) return fail("fail", "No such challenge");
            JSONObject c = found.getJSONObject(0);
            if (!student(s, c.getString("opponent")).getString("email").equalsIgnoreCase(r.param("user_id"))) {
                return fail("fail", "This challenge was not sent to you");
            }
            String type = r.param("type");
            c.put("status", type.equals("accept") ? "accepted" : type.equals("reject") ? "rejected" : "ignored");
            if (type.equals("ignore") && !blocked(s, c.getString("opponent"), c.getString("user"))) {
                s.state.getJSONArray("blocked_users").put(new JSONObject().put("user", r.param("user_id")).put("opponent", c.getString("user")));
            }
            return new JSONObject().put("status", "success");
        });

        // One player's answers ([{question_id, answer}]): stored once; answers who stands now.
        s.route("/api/submit_challenge", r -> {
            String roll = r.param("roll");
            JSONObject c = challenge(s, r.param("challenge_id"), roll);
            if (c == null) return fail("false", "No such challenge");
            String side = c.getString("user").equals(roll) ? "user_answers" : "opponent_answers";
            if (c.has(side)) return fail("false", "You have already played this challenge");
            JSONArray given = new JSONArray(r.param("answers"));
            JSONObject answers = new JSONObject();
            for (int i = 0; i < given.length(); i++) {
                answers.put("" + given.getJSONObject(i).getInt("question_id"), given.getJSONObject(i).getString("answer"));
            }
            c.put(side, answers);
            return new JSONObject().put("status", "true").put("win_status", winStatus(s, c, roll)).put("user_correct", correct(s, c, roll));
        });

        // The result for roll: who won, the question ids and both players' marks (R, W or U).
        s.route("/api/challenge_result", r -> {
            String roll = r.param("roll");
            JSONObject c = challenge(s, r.param("challenge_id"), roll);
            if (c == null) return fail("false", "No such challenge");
            String opp = other(c, roll);
            JSONArray ids = c.getJSONArray("questions"), mine = new JSONArray(), theirs = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                mine.put(mark(s, c, roll, ids.getInt(i)));
                theirs.put(mark(s, c, opp, ids.getInt(i)));
            }
            return new JSONObject().put("status", "true").put("win_status", winStatus(s, c, roll)).put("subject", c.getString("subject"))
                    .put("login", person(s, roll)).put("opponent", person(s, opp)).put("user_correct", correct(s, c, roll))
                    .put("opponent_correct", correct(s, c, opp)).put("questions", ids).put("user_answers", mine).put("opponent_answers", theirs);
        });

        // One question of a challenge with the option roll chose and its mark.
        s.route("/api/challenge_question", r -> {
            String roll = r.param("roll");
            JSONObject c = challenge(s, r.param("challenge_id"), roll);
            if (c == null) return fail("false", "No such challenge");
            int id = r.intParam("question_id");
            JSONObject answers = c.optJSONObject(c.getString("user").equals(roll) ? "user_answers" : "opponent_answers");
            return new JSONObject().put("status", "true").put("question", question(s, id, c.getString("subject")))
                    .put("ques_answer", answers == null ? "" : answers.optString("" + id)).put("ques_status", mark(s, c, roll, id));
        });

        // The users that user_id (an e-mail) blocked, ten a page; no "user" when there are none.
        s.route("/api/getblockeduser", r -> {
            JSONArray blocks = s.find("blocked_users", "user", r.param("user_id")), users = new JSONArray();
            for (int i = 0; i < blocks.length(); i++) {
                JSONObject st = student(s, blocks.getJSONObject(i).getString("opponent"));
                users.put(new JSONObject().put("name", st.getString("name")).put("college", st.getString("class") + "-" + st.getString("section"))
                        .put("image", st.getString("image")).put("opponent_id", st.getString("admission_no")));
            }
            users = page(users, r.intParam("page"));
            return users.length() == 0 ? new JSONObject() : new JSONObject().put("user", users);
        });

        s.route("/api/unblockuser", r -> {
            JSONArray blocks = s.state.getJSONArray("blocked_users");
            for (int i = 0; i < blocks.length(); i++) {
                JSONObject b = blocks.getJSONObject(i);
                if (b.getString("user").equalsIgnoreCase(r.param("user_id")) && b.getString("opponent").equals(r.param("opponent_id"))) {
                    blocks.remove(i);
                    return new JSONObject().put("status", "true");
                }
            }
            return fail("false", "This user is not blocked");
        });
    }

    static JSONObject fail(String status, String message) throws JSONException {
        return new JSONObject().put("status", status).put("message", message);
    }

    /** Page n (1-based) of ten. */
    static JSONArray page(JSONArray all, int n) {
        JSONArray out = new JSONArray();
        for (int i = (Math.max(n, 1) - 1) * PAGE; i < all.length() && out.length() < PAGE; i++) out.put(all.opt(i));
        return out;
    }

    static JSONObject student(StubServer s, String roll) throws JSONException {
        return s.find("students", "admission_no", roll).getJSONObject(0);
    }

    static JSONObject person(StubServer s, String roll) throws JSONException {
        JSONObject st = student(s, roll);
        return new JSONObject().put("name", st.getString("name")).put("image", st.getString("image"))
                .put("email", st.getString("email")).put("roll", roll);
    }

    /** Whether the user(s) with roll's e-mail blocked opp. */
    static boolean blocked(StubServer s, String roll, String opp) throws JSONException {
        JSONArray blocks = s.find("blocked_users", "opponent", opp);
        for (int i = 0; i < blocks.length(); i++) {
            if (blocks.getJSONObject(i).getString("user").equalsIgnoreCase(student(s, roll).getString("email"))) return true;
        }
        return false;
    }

    /** The challenge with that id if roll is one of its players. */
    static JSONObject challenge(StubServer s, String id, String roll) throws JSONException {
        JSONArray found = s.find("challenges", "id", id);
        if (found.length() == 0) return null;
        JSONObject c = found.getJSONObject(0);
        return c.getString("user").equals(roll) || c.getString("opponent").equals(roll) ? c : null;
    }

    static String other(JSONObject c, String roll) throws JSONException {
        return c.getString(c.getString("user").equals(roll) ? "opponent" : "user");
    }

    static LocalDateTime created(JSONObject c) {
        return c.has("created_at") ? LocalDateTime.parse(c.optString("created_at"), TIME)
                : LocalDateTime.now(ZoneOffset.UTC).minusMinutes(c.optInt("ago"));
    }

    static JSONObject answers(JSONObject c, String roll) throws JSONException {
        return c.optJSONObject(c.getString("user").equals(roll) ? "user_answers" : "opponent_answers");
    }

    /** R right, W wrong, U not answered (or not played). */
    static String mark(StubServer s, JSONObject c, String roll, int question) throws JSONException {
        JSONObject a = answers(c, roll);
        String given = a == null ? "" : a.optString("" + question);
        if (given.isEmpty()) return "U";
        return given.equalsIgnoreCase(s.find("challenge_questions", "id", question).getJSONObject(0).getString("answer")) ? "R" : "W";
    }

    static int correct(StubServer s, JSONObject c, String roll) throws JSONException {
        JSONArray ids = c.getJSONArray("questions");
        int n = 0;
        for (int i = 0; i < ids.length(); i++) if (mark(s, c, roll, ids.getInt(i)).equals("R")) n++;
        return n;
    }

    /**
     * As roll sees it: Rejected (also when ignored); when both played, You Won / You Lost / Draw by
     * the number of right answers; else Expired after a day; else Your Turn until roll has played,
     * then Waiting.
     */
    static String winStatus(StubServer s, JSONObject c, String roll) throws JSONException {
        if (c.getString("status").equals("rejected") || c.getString("status").equals("ignored")) return "Rejected";
        String opp = other(c, roll);
        if (answers(c, roll) != null && answers(c, opp) != null) {
            int mine = correct(s, c, roll), theirs = correct(s, c, opp);
            return mine > theirs ? "You Won" : mine < theirs ? "You Lost" : "Draw";
        }
        if (created(c).isBefore(LocalDateTime.now(ZoneOffset.UTC).minusHours(EXPIRY_HOURS))) return "Expired";
        return answers(c, roll) == null ? "Your Turn" : "Waiting";
    }

    /** A question in the shape the app's players read: jsondata {"data": {"question", "option a".., "answer", "hint", "solution"}}. */
    static JSONObject question(StubServer s, int id, String subject) throws JSONException {
        JSONObject q = s.find("challenge_questions", "id", id).getJSONObject(0);
        JSONArray options = q.getJSONArray("options");
        JSONObject data = new JSONObject().put("question", part(q.getString("question")))
                .put("answer", part(q.getString("answer"))).put("hint", part("null")).put("solution", part(q.optString("solution", "null")));
        for (int i = 0; i < 5; i++) data.put("option " + (char) ('a' + i), part(i < options.length() ? options.getString(i) : "null"));
        return new JSONObject().put("id", id).put("testid", "challenge").put("sub_test_name", subject)
                .put("jsondata", new JSONObject().put("data", data).toString());
    }

    static JSONObject part(String value) throws JSONException {
        return new JSONObject().put("value", value).put("image", "null");
    }
}
