package stubserver;

import org.json.JSONObject;

/**
 * Stands in for Branch's link service, which the app's share sheet (io.branch SDK) calls and
 * which is not reachable here. The SDK only calls HTTPS addresses, so the app points it at this
 * server's HTTPS port (SscApplication). Answers are made from the request: a session for an
 * install, a short link named after the link's data, nothing for an event.
 */
class BranchRoutes {

    static void register(StubServer s) {
        s.route("/v1/install", r -> {
            String device = Integer.toHexString(String.valueOf(r.json).hashCode());
            return new JSONObject().put("session_id", device + "-" + System.currentTimeMillis())
                    .put("randomized_bundle_token", "bundle-" + device).put("randomized_device_token", "device-" + device)
                    .put("link", r.base + "a/" + device).put("data", new JSONObject().put("+clicked_branch_link", false).toString());
        });
        // The link's fields (data, channel, feature...) -> a link named after them.
        s.route("/v1/url", r -> new JSONObject().put("url", r.base + "a/"
                + Integer.toHexString(String.valueOf(r.json == null ? null : r.json.opt("data")).hashCode())));
        s.route("/v1/event", r -> new JSONObject());
    }
}
