package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * A group's posts (state "group_posts"): each has id, groupid, tab (0 admin post, 1 admin test,
 * 2 member post), timestamp, uid, posttype, field_type, jsondata (an object, sent as text), likes,
 * comment, view, posturl, post_description and liked_by (e-mails). Members post questions (with an
 * optional image, kept in "group_images" and served under /newsimage/), links and comments. The
 * groups themselves are StudentRoutes' "groups".
 */
class GroupRoutes {

    static final int PAGE = 10;

    static void register(StubServer s) {
        // One tab of a group, newest first, ten a page: index 0 is the first page, else the id of
        // the last post loaded (the page holds the older ones). An empty page has no "data".
        s.route("/newapi2_04/get_group_admin_post.php", r -> {
            JSONArray found = s.find("groups", "id", r.param("groupid"));
            JSONObject answer = new JSONObject().put("groupstatus", found.length() == 0 ? "" : found.getJSONObject(0).getString("status"));
            JSONArray posts = s.find("group_posts", "groupid", r.param("groupid")), data = new JSONArray();
            List<JSONObject> tab = new ArrayList<>();
            for (int i = 0; i < posts.length(); i++) {
                JSONObject p = posts.getJSONObject(i);
                if (p.getInt("tab") == r.intParam("tab_pos") && (r.intParam("index") == 0 || p.getInt("id") < r.intParam("index"))) tab.add(p);
            }
            tab.sort((a, b) -> b.optInt("id") - a.optInt("id"));
            for (int i = 0; i < tab.size() && i < PAGE; i++) data.put(item(tab.get(i), r.param("email")));
            return data.length() == 0 ? answer : answer.put("data", data);
        });
        s.route("/v3/upload_question.php", r -> memberPost(s, r, "question", null));
        // The image comes as base64 and is served as /newsimage/<imagename>.jpg.
        s.route("/v3/upload_question_image.php", r -> {
            String name = r.param("imagename") + ".jpg";
            JSONObject images = s.state.optJSONObject("group_images");
            if (images == null) s.state.put("group_images", images = new JSONObject());
            images.put(name, r.param("base64").replaceAll("\\s", ""));
            s.route("/newsimage/" + name, g -> {
                JSONObject now = s.state.optJSONObject("group_images");
                return now == null || !now.has(name) ? null : Base64.getDecoder().decode(now.getString(name));
            });
            return memberPost(s, r, "question", name);
        });
        s.route("/v3/upload_link.php", r -> memberPost(s, r, "link", null));
        s.route("/v3/upload_comment.php", r -> memberPost(s, r, "comment", null));
    }

    /** A stored post as the group tabs read it, with this e-mail's like. */
    private static JSONObject item(JSONObject p, String email) throws Exception {
        JSONArray liked = p.optJSONArray("liked_by");
        boolean likes = false;
        for (int i = 0; liked != null && i < liked.length(); i++) likes |= liked.getString(i).equals(email);
        JSONObject o = new JSONObject();
        for (String k : new String[]{"id", "timestamp", "likes", "comment", "view", "uid", "posttype", "field_type", "posturl", "post_description"}) {
            o.put(k, p.get(k));
        }
        return o.put("groupid", String.valueOf(p.get("groupid"))).put("jsondata", p.getJSONObject("jsondata").toString())
                .put("likestatus", likes ? "like" : "dislike");
    }

    /**
     * Stores a member post of this kind in the group named by groupid: {"status": "success"}, or
     * "fail" for an unknown group or an empty text. A question keeps its non-empty options.
     */
    private static JSONObject memberPost(StubServer s, StubServer.Request r, String kind, String image) throws Exception {
        String text = r.param(kind);
        if (s.find("groups", "id", r.param("groupid")).length() == 0 || text == null || text.trim().isEmpty()) {
            return new JSONObject().put("status", "fail");
        }
        JSONObject json = new JSONObject().put("title", text).put("name", r.param("username"))
                .put("collage", r.param("collage")).put("userimage", r.param("uimage")).put("user_payment", true);
        if (kind.equals("question")) {
            for (String k : new String[]{"a", "b", "c", "d"}) {
                String option = r.param(k);
                if (option != null && !option.isEmpty() && !option.equals("null")) json.put(k, option);
            }
            json.put("ans", r.param("ans"));
        }
        if (image != null) json.put("pic", image);
        JSONArray all = s.state.optJSONArray("group_posts");
        if (all == null) s.state.put("group_posts", all = new JSONArray());
        int id = 5000;
        for (int i = 0; i < all.length(); i++) id = Math.max(id, all.getJSONObject(i).getInt("id"));
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        all.put(new JSONObject().put("id", id + 1).put("groupid", r.intParam("groupid")).put("tab", 2)
                .put("timestamp", utc.format(new Date())).put("uid", r.param("email")).put("posttype", kind)
                .put("field_type", "1").put("jsondata", json).put("likes", 0).put("comment", 0).put("view", 0)
                .put("posturl", kind.equals("link") ? text : "").put("post_description", "").put("liked_by", new JSONArray()));
        return new JSONObject().put("status", "success");
    }
}
