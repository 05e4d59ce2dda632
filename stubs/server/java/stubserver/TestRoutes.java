package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Online tests and payments. Tests are the field_type "2" records of the shared "posts" array; beside their
 * jsondata they carry class and section (empty: every class or section), topic, premium ("1" for the premium
 * series) and cashback (the points per rank); their likes and comments are those of "post_likes" and
 * "post_comments" (the posts' routes). Each student's marks are in "test_results" (by admission number),
 * the wallets in "wallets" (balance in rupees per login e-mail, which is all payment_by_wallet.php is given) and
 * what was paid for in "payments" (email, id, field_type, amount, mode). The test zips are files under
 * files/admin/tests_images/.
 */
class TestRoutes {

    static void register(StubServer s) {
        // Onlineexam's search: a name (search) or a date range (date_from..date_to, yyyy-MM-dd) of the test's date.
        s.route("/api/search_test", r -> {
            String name = r.param("search"), from = r.param("date_from"), to = r.param("date_to");
            JSONArray data = new JSONArray();
            for (JSONObject t : posts(s, "2", student(s, r, "class"), student(s, r, "section"))) {
                String day = t.getString("timestamp").substring(0, 10);
                if (name != null && !name.isEmpty() ? t.getJSONObject("jsondata").getString("testname").toLowerCase().contains(name.toLowerCase())
                        : day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
                    data.put(item(s, t, r.param("user_id"), r.param("admission_no")));
                }
            }
            return new JSONObject().put("data", data);
        });
        // A topic's tests (fieldtype "2") or posts ("1") for the given class and section, ten a page.
        s.route("/api/get_topic_data", r -> {
            JSONArray data = new JSONArray();
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject p : posts(s, r.param("fieldtype"), r.param("class"), r.param("section"))) {
                if (p.optString("topic").equals(r.param("topic"))) found.add(p);
            }
            for (int i = r.intParam("index") * 10; i < found.size() && i < r.intParam("index") * 10 + 10; i++) {
                data.put(item(s, found.get(i), r.param("email"), r.param("admission_no")));
            }
            return new JSONObject().put("data", data);
        });
        // One test by id.
        s.route("/newapi2_04/get_singletest.php", r -> {
            JSONObject t = post(s, r.param("id"));
            JSONArray data = new JSONArray();
            if (t != null) data.put(item(s, t, r.param("email"), null));
            return new JSONObject().put("data", data);
        });
        // The premium tests of the student's class and section, and the wallet balance.
        s.route("/api/premiumtest", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject t : posts(s, "2", student(s, r, "class"), student(s, r, "section"))) {
                if ("1".equals(t.optString("premium"))) data.put(item(s, t, r.param("email"), r.param("admission_no")));
            }
            return new JSONObject().put("data", data).put("wallet", "" + wallet(s, r.param("email")));
        });
        // The premium tests the student has played, with rank and cashback once the result is declared.
        s.route("/api/premiumtest_history", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject t : posts(s, "2", null, null)) {
                if ("1".equals(t.optString("premium")) && result(s, t.getInt("id"), r.param("admission_no")) != null) {
                    data.put(item(s, t, r.param("email"), r.param("admission_no")));
                }
            }
            return new JSONObject().put("data", data).put("wallet", "" + wallet(s, r.param("email")));
        });
        // A played test: keeps the student's marks (a wrong answer costs 0.25 unless negative_marks is not "yes") and
        // answers what Result_new shows: the test, its mentor and the related tests of its topic.
        s.route("/api/test_result", r -> {
            JSONObject t = post(s, r.param("testid"));
            if (t == null) return null;
            int id = t.getInt("id");
            String adm = r.param("admission_no"), email = r.param("email");
            boolean negative = "yes".equalsIgnoreCase(t.getJSONObject("jsondata").optString("negative_marks", "yes"));
            double marks = r.intParam("correct") - (negative ? 0.25 * r.intParam("wrong") : 0);
            JSONArray results = list(s, "test_results");
            JSONObject old = result(s, id, adm);
            if (old != null) results.remove(indexOf(results, old));
            results.put(new JSONObject().put("testid", id).put("admission_no", adm).put("email", email).put("marks", marks));
            JSONObject it = item(s, t, email, adm);
            String uid = t.getString("uid");
            JSONArray mentor = s.find("mentors", "uid", uid);
            JSONObject m = mentor.length() > 0 ? mentor.getJSONObject(0) : new JSONObject();
            JSONArray related = new JSONArray();
            for (JSONObject o : posts(s, "2", student(s, r, "class"), student(s, r, "section"))) {
                if (o.getInt("id") != id && o.optString("topic").equals(t.optString("topic"))) related.put(item(s, o, email, adm));
            }
            return new JSONObject().put("uid", uid).put("testid", "" + id).put("comment", "" + it.getInt("comment"))
                    .put("likes", "" + it.getInt("likes")).put("premium", t.optString("premium", "0"))
                    .put("jsondata", it.getString("jsondata")).put("likestatus", it.getString("likestatus"))
                    .put("mentor_data", new JSONObject().put("name", m.optString("name", t.getJSONObject("jsondata").optString("writer")))
                            .put("image", m.optString("image")))
                    .put("followed", follows(s, uid, email) >= 0 ? "follow" : "unfollow").put("test", related);
        });
        // Follows or unfollows a mentor (state "mentor_follows").
        s.route("/v3/follow_mentors.php", r -> {
            String mentor = r.param("mentor_id"), user = r.param("user_id");
            int at = follows(s, mentor, user);
            if (at >= 0) list(s, "mentor_follows").remove(at);
            else list(s, "mentor_follows").put(new JSONObject().put("mentor_id", mentor).put("user_id", user));
            return new JSONObject().put("status", "success").put("response", at >= 0 ? "unfollow" : "follow");
        });
        // Pays for a post (field_type 1) or a test (2) from the wallet: the item's price, when the balance allows.
        s.route("/newapi2_04/payment_by_wallet.php", r -> {
            String email = r.param("email");
            JSONObject p = post(s, r.param("id"));
            String price = p == null ? "" : p.getJSONObject("jsondata").optString("payment");
            int amount = price.matches("\\d+") ? Integer.parseInt(price) : r.intParam("amount"), balance = wallet(s, email);
            if (amount > balance) return new JSONObject().put("status", "failed").put("response", "amount insufficient");
            if (!s.state.has("wallets")) s.state.put("wallets", new JSONObject());
            s.state.getJSONObject("wallets").put(email, balance - amount);
            pay(s, r, amount, "wallet");
            return new JSONObject().put("status", "success").put("response", "payment success").put("amount_left", "" + (balance - amount));
        });
        // Records a payment the gateway reported as made (field_type 1 post, 2 test, 5 workshop).
        s.route("/newapi2_04/payment_by_online.php", r -> {
            pay(s, r, r.intParam("amount"), "online");
            return new JSONObject().put("status", "success").put("response", "payment success");
        });
        // Records a paid group follow (id = the group).
        s.route("/newapi2_04/payment_group.php", r -> {
            pay(s, r, r.intParam("amount"), "online");
            return new JSONObject().put("status", "success");
        });
        // The order's checksum (SHA-256 of its sorted fields) and the address the gateway reports back to.
        s.route("/Paytm_php1/generateChecksum.php", r -> {
            TreeMap<String, String> fields = new TreeMap<>(r.form);
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            StringBuilder hash = new StringBuilder();
            for (byte b : md.digest(fields.toString().getBytes(StandardCharsets.UTF_8))) hash.append(String.format("%02x", b));
            return new JSONObject().put("data", new JSONObject().put("CHECKSUMHASH", hash.toString()).put("ORDER_ID", r.param("ORDER_ID"))
                    .put("CALLBACK_URL", "http://127.0.0.1:" + s.port() + "/Paytm_php1/verifyChecksum.php?ORDER_ID=" + r.param("ORDER_ID")));
        });
    }

    /**
     * HomeActivity's topics (gettopics with type "2"; ChallengeRoutes serves the challenge topics and hands
     * these on): the topics of the student's class and section with their numbers of tests and posts.
     */
    static JSONObject topics(StubServer s, StubServer.Request r) throws JSONException {
        TreeMap<String, int[]> topics = new TreeMap<>();
        for (JSONObject p : posts(s, null, student(s, r, "class"), student(s, r, "section"))) {
            String kind = p.getString("field_type");
            if (p.optString("topic").isEmpty() || !kind.equals("1") && !kind.equals("2")) continue;
            topics.computeIfAbsent(p.getString("topic"), k -> new int[2])[kind.equals("2") ? 0 : 1]++;
        }
        JSONArray data = new JSONArray();
        for (java.util.Map.Entry<String, int[]> t : topics.entrySet()) {
            data.put(new JSONObject().put("topic_name", t.getKey()).put("tests", "" + t.getValue()[0]).put("postcount", "" + t.getValue()[1]));
        }
        return new JSONObject().put("status", "true").put("data", data);
    }

    /**
     * A post as the lists send it, for the student with this e-mail (payments) and admission number (results):
     * jsondata as text with user_payment, and for a test its play, rank (0 until the result is declared),
     * candidate and points (the cashback of the rank).
     */
    static JSONObject item(StubServer s, JSONObject post, String email, String adm) throws JSONException {
        int id = post.getInt("id");
        JSONObject json = new JSONObject(post.getJSONObject("jsondata").toString());
        if ("2".equals(post.optString("field_type"))) {
            JSONArray all = s.find("test_results", "testid", id);
            JSONObject mine = result(s, id, adm);
            int rank = 0;
            if (mine != null && !"no".equalsIgnoreCase(json.optString("result_declare"))) {
                rank = 1;
                for (int i = 0; i < all.length(); i++) {
                    if (all.getJSONObject(i).getDouble("marks") > mine.getDouble("marks")) rank++;
                }
            }
            JSONArray cashback = post.optJSONArray("cashback");
            json.put("play", mine == null ? "0" : "1").put("rank", "" + rank).put("candidate", "" + all.length())
                    .put("points", rank > 0 && cashback != null && rank <= cashback.length() ? "" + cashback.get(rank - 1) : "0");
        }
        json.put("user_payment", paid(s, email, id));
        JSONObject out = new JSONObject();
        for (String k : new String[]{"id", "timestamp", "view", "uid", "posttype", "groupid", "field_type", "posturl", "post_description"}) {
            out.put(k, post.get(k));
        }
        JSONArray likes = s.find("post_likes", "postid", id);
        boolean liked = false;
        for (int i = 0; i < likes.length(); i++) liked |= likes.getJSONObject(i).getString("email").equals(email);
        return out.put("likes", likes.length()).put("comment", s.find("post_comments", "postid", id).length())
                .put("jsondata", json.toString()).put("likestatus", liked ? "like" : "dislike");
    }

    /** Whether the e-mail has paid for the post or test. */
    static boolean paid(StubServer s, String email, int id) throws JSONException {
        JSONArray mine = s.find("payments", "email", email);
        for (int i = 0; i < mine.length(); i++) {
            JSONObject p = mine.getJSONObject(i);
            if (p.getInt("id") == id && !"9".equals(p.getString("field_type"))) return true;
        }
        return false;
    }

    static int wallet(StubServer s, String email) {
        JSONObject wallets = s.state.optJSONObject("wallets");
        return wallets == null || email == null ? 0 : wallets.optInt(email);
    }

    /** The posts of a field type (null: all) for a class and section (null: any), newest first. */
    static List<JSONObject> posts(StubServer s, String fieldtype, String cls, String section) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = list(s, "posts");
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject p = all.getJSONObject(i);
            if ((fieldtype == null || fieldtype.equals(p.optString("field_type"))) && fits(p.optString("class"), cls)
                    && fits(p.optString("section"), section)) {
                out.add(p);
            }
        }
        return out;
    }

    private static boolean fits(String postValue, String studentValue) {
        return postValue.isEmpty() || studentValue == null || postValue.equals(studentValue);
    }

    /** A field of the student whose admission number the request carries; null when none is. */
    private static String student(StubServer s, StubServer.Request r, String field) throws JSONException {
        JSONArray found = s.find("students", "admission_no", r.param("admission_no"));
        return found.length() == 0 ? null : found.getJSONObject(0).optString(field);
    }

    private static JSONObject post(StubServer s, String id) throws JSONException {
        JSONArray found = s.find("posts", "id", id);
        return found.length() == 0 ? null : found.getJSONObject(0);
    }

    private static JSONObject result(StubServer s, int testid, String adm) throws JSONException {
        JSONArray found = s.find("test_results", "testid", testid);
        for (int i = 0; i < found.length(); i++) {
            if (found.getJSONObject(i).getString("admission_no").equals(adm)) return found.getJSONObject(i);
        }
        return null;
    }

    private static int follows(StubServer s, String mentor, String user) throws JSONException {
        JSONArray all = list(s, "mentor_follows");
        for (int i = 0; i < all.length(); i++) {
            JSONObject f = all.getJSONObject(i);
            if (f.getString("mentor_id").equals(mentor) && f.getString("user_id").equals(user)) return i;
        }
        return -1;
    }

    private static void pay(StubServer s, StubServer.Request r, int amount, String mode) throws JSONException {
        list(s, "payments").put(new JSONObject().put("email", r.param("email")).put("id", r.intParam("id"))
                .put("field_type", r.param("field_type") == null ? "9" : r.param("field_type")).put("amount", amount).put("mode", mode));
    }

    private static JSONArray list(StubServer s, String key) throws JSONException {
        if (!s.state.has(key)) s.state.put(key, new JSONArray());
        return s.state.getJSONArray(key);
    }

    private static int indexOf(JSONArray a, JSONObject o) throws JSONException {
        for (int i = 0; i < a.length(); i++) {
            if (a.get(i) == o) return i;
        }
        return -1;
    }
}
