package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * A plain homedata (the posts helper's PostRoutes serves the full one; drop this class when that lands): the
 * posts of a fieldtype (none: all kinds), newest first, ten a page, as TestRoutes.item shapes them.
 */
class HomedataRoutes {

    static void register(StubServer s) {
        s.route("/api/homedata", r -> {
            List<JSONObject> all = TestRoutes.posts(s, r.param("fieldtype"), null, null);
            JSONArray data = new JSONArray();
            for (int i = r.intParam("index") * 10; i < all.size() && data.length() < 10; i++) {
                data.put(TestRoutes.item(s, all.get(i), r.param("email"), r.param("admission_no")));
            }
            return new JSONObject().put("data", data);
        });
    }
}
