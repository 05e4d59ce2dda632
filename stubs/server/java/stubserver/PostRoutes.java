package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Posts of every kind (seed "posts", oldest first; field_type "1" post, "2" test, "3" job, "4"
 * file, "5" workshop), as TestRoutes lists and shapes them (likes from "post_likes" by e-mail,
 * user_payment from "payments"), with their comments ("post_comments"), replies ("post_replies")
 * and their pictures (state "post_files", served under /commentimage/), and the students'
 * notifications ("notifications"; a reply tells the comment's author). A relative posturl or
 * jsondata.link is made absolute against the address asked; "post.php?id=N" is the post's own
 * page. A like of a group's post (GroupRoutes' "group_posts") toggles its liked_by and count.
 */
class PostRoutes {

    private static final int PAGE = 10;

    static void register(StubServer s) {
        // The feed (query email, admission_no, index) and the lists by kind (JSON body with
        // fieldtype): page "index" (from 0) of 10, newest first.
        s.route("/api/homedata", r -> {
            List<JSONObject> all = TestRoutes.posts(s, r.param("fieldtype"), null, null);
            JSONArray data = new JSONArray();
            for (int i = r.intParam("index") * PAGE; i < all.size() && data.length() < PAGE; i++) {
                data.put(answer(s, r, all.get(i), r.param("email")));
            }
            return new JSONObject().put("data", data);
        });
        s.route("/newapi2_04/getPost.php", r -> {
            JSONObject p = post(s, r.intParam("postid"));
            JSONArray data = new JSONArray();
            if (p != null) data.put(answer(s, r, p, r.param("email")));
            return new JSONObject().put("data", data);
        });
        // The other posts of the same kind, newest first.
        s.route("/newapi2_04/getnewsPost.php", r -> {
            JSONObject p = post(s, r.intParam("postid"));
            JSONArray related = new JSONArray();
            for (JSONObject o : p == null ? new ArrayList<JSONObject>() : TestRoutes.posts(s, p.getString("field_type"), null, null)) {
                if (o != p && related.length() < 5) {
                    related.put(answer(s, r, o, r.param("email")));
                }
            }
            return new JSONObject().put("related_post", related);
        });
        // Form user_id, index (0 or the id of the last post held), date_from, date_to
        // (yyyy-MM-dd, empty = open), search (in the title or the description).
        s.route("/v3/search_post.php", r -> {
            String text = String.valueOf(r.param("search")).toLowerCase(), from = r.param("date_from"), to = r.param("date_to");
            int index = r.intParam("index");
            JSONArray data = new JSONArray();
            for (JSONObject p : TestRoutes.posts(s, null, null, null)) {
                String day = p.getString("timestamp").substring(0, 10);
                String words = (p.getJSONObject("jsondata").optString("title") + " " + p.optString("post_description")).toLowerCase();
                if ((index == 0 || p.getInt("id") < index) && words.contains(text) && data.length() < PAGE
                        && (isEmpty(from) || day.compareTo(from) >= 0) && (isEmpty(to) || day.compareTo(to) <= 0)) {
                    data.put(answer(s, r, p, r.param("user_id")));
                }
            }
            return data.length() == 0 ? new JSONObject() : new JSONObject().put("data", data);
        });
        s.route("/post.php", r -> {
            JSONObject p = post(s, r.intParam("id"));
            return p == null ? null : "<html><body><h1>" + p.getJSONObject("jsondata").optString("title") + "</h1>"
                    + p.optString("post_description") + "</body></html>";
        });
        // {id, email, admission_no}: toggles the e-mail's like.
        s.route("/api/like_post", r -> {
            JSONArray group = s.find("group_posts", "id", r.intParam("id"));
            if (group.length() > 0) return likeGroupPost(group.getJSONObject(0), r.param("email"));
            if (post(s, r.intParam("id")) == null) return new JSONObject().put("scalar", "Not done");
            JSONArray likes = array(s, "post_likes");
            for (int i = 0; i < likes.length(); i++) {
                JSONObject l = likes.getJSONObject(i);
                if (l.getInt("postid") == r.intParam("id") && l.getString("email").equals(r.param("email"))) {
                    likes.remove(i);
                    return new JSONObject().put("scalar", "dislike");
                }
            }
            likes.put(new JSONObject().put("postid", r.intParam("id")).put("email", r.param("email")));
            return new JSONObject().put("scalar", "like");
        });
        // {postid, index (0 or the id of the first comment held), ...}: the 10 comments before
        // index, oldest first.
        s.route("/api/get_common_comment", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject c : page(s.find("post_comments", "postid", r.intParam("postid")), r.intParam("index"))) {
                data.put(comment(s, c, "comments"));
            }
            return new JSONObject().put("data", data);
        });
        s.route("/api/insert_common_comment", r -> add(s, r, "post_comments", "postid", r.intParam("postid")));
        s.route("/api/insert_common_comment_image", r -> add(s, r, "post_comments", "postid", r.intParam("postid")));
        // {commentid, index, uid, admission_no}: the comment and the 10 replies before index.
        s.route("/api/get_common_replies", r -> {
            JSONArray found = s.find("post_comments", "id", r.intParam("commentid")), data = new JSONArray();
            if (found.length() == 0) return new JSONObject();
            for (JSONObject c : page(s.find("post_replies", "commentid", r.intParam("commentid")), r.intParam("index"))) {
                data.put(comment(s, c, "comment").put("postid", String.valueOf(c.getInt("commentid"))));
            }
            return new JSONObject().put("commentdetail", comment(s, found.getJSONObject(0), "comments")).put("data", data);
        });
        s.route("/api/insert_common_comment_replies", r -> add(s, r, "post_replies", "commentid", r.intParam("commentid")));
        s.route("/api/insert_common_comment_replies_image", r -> add(s, r, "post_replies", "commentid", r.intParam("commentid")));
        // {id, postid, email, admission_no}: only the author deletes a reply.
        s.route("/api/replies_delete_common", r -> {
            JSONArray replies = array(s, "post_replies");
            for (int i = 0; i < replies.length(); i++) {
                JSONObject c = replies.getJSONObject(i);
                if (c.getInt("id") == r.intParam("id") && c.getString("admission_no").equals(r.param("admission_no"))) {
                    replies.remove(i);
                    return new JSONObject().put("scalar", "Record deleted successfully");
                }
            }
            return new JSONObject().put("scalar", "Not deleted");
        });
        // Form email, admission_no: the student's notifications, newest first.
        s.route("/api/get_notification", r -> {
            JSONArray mine = s.find("notifications", "admission_no", r.param("admission_no")), data = new JSONArray();
            for (int i = mine.length() - 1; i >= 0; i--) {
                JSONObject n = mine.getJSONObject(i);
                data.put(new JSONObject().put("status", n.getString("status")).put("jsondata", new JSONObject()
                        .put("text", n.getString("text")).put("image", n.optString("image", "null"))
                        .put("class", n.getString("class")).put("com_id", String.valueOf(n.get("com_id"))).toString()));
            }
            return new JSONObject().put("data", data);
        });
    }

    private static JSONObject likeGroupPost(JSONObject p, String email) throws JSONException {
        JSONArray liked = p.optJSONArray("liked_by");
        if (liked == null) p.put("liked_by", liked = new JSONArray());
        for (int i = 0; i < liked.length(); i++) {
            if (liked.getString(i).equals(email)) {
                liked.remove(i);
                p.put("likes", p.getInt("likes") - 1);
                return new JSONObject().put("scalar", "dislike");
            }
        }
        liked.put(email);
        p.put("likes", p.getInt("likes") + 1);
        return new JSONObject().put("scalar", "like");
    }

    static JSONObject post(StubServer s, int id) throws JSONException {
        JSONArray found = s.find("posts", "id", id);
        return found.length() == 0 ? null : found.getJSONObject(0);
    }

    /** A post as the app reads it (TestRoutes.item), its addresses absolute. */
    static JSONObject answer(StubServer s, StubServer.Request r, JSONObject p, String email) throws JSONException {
        JSONObject a = TestRoutes.item(s, p, email, r.param("admission_no"));
        JSONObject json = new JSONObject(a.getString("jsondata"));
        if (json.has("link")) a.put("jsondata", json.put("link", absolute(r, json.getString("link"))).toString());
        return a.put("posturl", absolute(r, a.getString("posturl")));
    }

    private static String absolute(StubServer.Request r, String url) {
        return url.isEmpty() || url.startsWith("http") || url.equalsIgnoreCase("news") ? url : r.base + url;
    }

    /** The 10 records before the id "before" (all when 0), oldest first. */
    private static List<JSONObject> page(JSONArray records, int before) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < records.length(); i++) {
            if (before == 0 || records.getJSONObject(i).getInt("id") < before) out.add(records.getJSONObject(i));
        }
        out.sort((a, b) -> a.optInt("id") - b.optInt("id"));
        return out.subList(Math.max(0, out.size() - PAGE), out.size());
    }

    /** A comment or reply with its author, as the lists read it; the text under textKey. */
    private static JSONObject comment(StubServer s, JSONObject c, String textKey) throws JSONException {
        JSONObject author = student(s, c.getString("admission_no"));
        JSONObject json = new JSONObject().put("name", author.optString("name", c.getString("email")))
                .put("collage", author.optString("class")).put("section", author.optString("section"))
                .put(textKey, c.getString("comment")).put("userimage", author.optString("image").isEmpty() ? "null" : author.getString("image"))
                .put("com_image", c.optString("image", "null"));
        return new JSONObject().put("id", c.getInt("id")).put("uid", c.getString("email"))
                .put("timestamp", c.getString("timestamp")).put("jsondata", json.toString());
    }

    private static JSONObject student(StubServer s, String admissionNo) throws JSONException {
        JSONArray found = s.find("students", "admission_no", admissionNo);
        return found.length() == 0 ? new JSONObject() : found.getJSONObject(0);
    }

    /**
     * Stores a comment (key "postid") or a reply (key "commentid") from the form: comment,
     * email, admission_no and, for a picture, st_base64 and imagename. A reply tells the
     * comment's author.
     */
    private static JSONObject add(StubServer s, StubServer.Request r, String key, String parentKey, int parent) throws JSONException {
        JSONObject author = student(s, r.param("admission_no"));
        if (author.length() == 0 || !author.getString("email").equals(r.param("email"))) {
            return new JSONObject().put("status", "fail").put("response", "Unknown student");
        }
        JSONArray all = array(s, key);
        int id = 1;
        for (int i = 0; i < all.length(); i++) id = Math.max(id, all.getJSONObject(i).getInt("id") + 1);
        JSONObject c = new JSONObject().put("id", id).put(parentKey, parent).put("email", r.param("email"))
                .put("admission_no", r.param("admission_no")).put("comment", String.valueOf(r.param("comment")))
                .put("timestamp", LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        if (r.param("posttype") != null) c.put("posttype", r.param("posttype"));
        if (r.param("st_base64") != null) {
            String name = "commentimage/" + r.param("imagename") + ".png";
            if (!s.state.has("post_files")) s.state.put("post_files", new JSONObject());
            s.state.getJSONObject("post_files").put(name, r.param("st_base64").replaceAll("\\s", ""));
            s.route("/" + name, q -> {
                JSONObject files = s.state.optJSONObject("post_files");
                return files == null || !files.has(name) ? null : Base64.getDecoder().decode(files.getString(name));
            });
            c.put("image", name);
        }
        all.put(c);
        JSONArray parentComment = s.find("post_comments", "id", parent);
        if (parentKey.equals("commentid") && parentComment.length() > 0
                && !parentComment.getJSONObject(0).getString("admission_no").equals(r.param("admission_no"))) {
            array(s, "notifications").put(new JSONObject().put("admission_no", parentComment.getJSONObject(0).getString("admission_no"))
                    .put("status", "unread").put("text", "<b>" + author.getString("name") + "</b> replied to your comment")
                    .put("image", author.optString("image").isEmpty() ? "null" : author.getString("image"))
                    .put("class", "Replies_Common_Comment_homepage").put("com_id", parent));
        }
        return new JSONObject().put("status", "success");
    }

    static JSONArray array(StubServer s, String key) throws JSONException {
        if (!s.state.has(key)) s.state.put(key, new JSONArray());
        return s.state.getJSONArray(key);
    }

    private static boolean isEmpty(String v) {
        return v == null || v.trim().isEmpty();
    }
}
