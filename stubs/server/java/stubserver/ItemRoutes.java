package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;

/**
 * The staff item requests (Retrofit, base URL_LV): departments with their heads, the stock, the
 * upload of a row's purpose image, and the requests themselves (state "item_requests").
 */
class ItemRoutes {

    static final String IMAGES = "/images/purposeimage/";

    static void register(StubServer s) {
        s.route("/api/get_department", r -> {
            JSONArray data = new JSONArray(), all = s.state.getJSONArray("departments");
            for (int i = 0; i < all.length(); i++) {
                JSONObject d = all.getJSONObject(i);
                data.put(new JSONObject().put("deptName", d.getString("name")).put("deptHead", d.getString("head")));
            }
            return new JSONObject().put("data", data);
        });
        s.route("/api/get_stock", r -> {
            JSONArray data = new JSONArray(), all = s.state.getJSONArray("stock");
            for (int i = 0; i < all.length(); i++) {
                JSONObject st = all.getJSONObject(i);
                data.put(new JSONObject().put("itemName", st.getString("item_name"))
                        .put("quantity", String.valueOf(st.getInt("quantity"))).put("cost", st.getString("rate")));
            }
            return new JSONObject().put("data", data);
        });
        // uploadImage(file): keeps the file (state "item_images", name -> base64) and serves it
        // under IMAGES.
        s.route("/api/purposeimage", r -> {
            StubServer.Part file = r.parts.get("file");
            if (file == null || file.filename == null) throw new IllegalArgumentException("no file uploaded");
            JSONObject images = s.state.optJSONObject("item_images");
            if (images == null) s.state.put("item_images", images = new JSONObject());
            String name = (images.length() + 1) + "_" + file.filename;
            images.put(name, Base64.getEncoder().encodeToString(file.bytes));
            s.route(IMAGES + name, g -> {
                JSONObject now = s.state.optJSONObject("item_images");
                return now == null || !now.has(name) ? null : Base64.getDecoder().decode(now.getString(name));
            });
            return new JSONObject().put("path", IMAGES + name).put("image", name).put("message", "Image uploaded");
        });
        // addItem(id, item, justification, department, department_head): a request of known staff
        // for a known department, each row naming a stock item and all its fields.
        s.route("/api/add_item", r -> {
            if (s.find("staff", "id", r.param("id")).length() == 0) throw new IllegalArgumentException("no such staff: " + r.param("id"));
            if (s.find("departments", "name", r.param("department")).length() == 0) throw new IllegalArgumentException("no such department");
            JSONArray items = new JSONArray(r.param("item"));
            if (items.length() == 0 || isEmpty(r.param("justification"))) throw new IllegalArgumentException("no item or justification");
            for (int i = 0; i < items.length(); i++) {
                JSONObject it = items.getJSONObject(i);
                if (s.find("stock", "item_name", it.optString("item_name")).length() == 0) throw new IllegalArgumentException("no such stock item");
                for (String k : new String[]{"quantity", "cost", "purpose", "image"}) {
                    if (isEmpty(it.optString(k))) throw new IllegalArgumentException("item " + (i + 1) + " lacks " + k);
                }
            }
            JSONArray all = s.state.optJSONArray("item_requests");
            if (all == null) s.state.put("item_requests", all = new JSONArray());
            all.put(new JSONObject().put("id", all.length() + 1).put("staff_id", r.intParam("id"))
                    .put("department", r.param("department")).put("department_head", r.param("department_head"))
                    .put("justification", r.param("justification")).put("items", items));
            return new JSONObject().put("message", "Item request submitted");
        });
        // viewItemQuery(): every request; its item fields as JSON text of parallel arrays.
        s.route("/api/get_item", r -> {
            JSONArray data = new JSONArray(), all = s.state.optJSONArray("item_requests");
            for (int i = 0; all != null && i < all.length(); i++) {
                JSONObject q = all.getJSONObject(i);
                JSONArray items = q.getJSONArray("items");
                JSONArray name = new JSONArray(), quantity = new JSONArray(), purpose = new JSONArray(), image = new JSONArray(), cost = new JSONArray();
                for (int k = 0; k < items.length(); k++) {
                    JSONObject it = items.getJSONObject(k);
                    name.put(it.getString("item_name"));
                    quantity.put(it.getString("quantity"));
                    purpose.put(it.getString("purpose"));
                    image.put(it.getString("image"));
                    cost.put(it.getString("cost"));
                }
                data.put(new JSONObject().put("department", q.getString("department"))
                        .put("departmentHead", q.optString("department_head"))
                        .put("justification", q.getString("justification"))
                        .put("approvalDate", q.optString("approval_date", "Pending"))
                        .put("approvedPerson", q.optString("approved_person", "Pending"))
                        .put("itemName", name.toString()).put("quantity", quantity.toString())
                        .put("purpose", purpose.toString()).put("purposeImage", image.toString())
                        .put("cost", cost.toString()));
            }
            return new JSONObject().put("message", data.length() + " item requests").put("data", data);
        });
    }

    private static boolean isEmpty(String v) {
        return v == null || v.trim().isEmpty();
    }
}
