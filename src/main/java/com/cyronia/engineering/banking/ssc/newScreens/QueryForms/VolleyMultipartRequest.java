/*
 * Sends a multipart/form-data request: getBody writes each getParams entry as a text part, then
 * each getByteData entry as a file part, then the closing boundary, all into one in-memory byte
 * array. Callers supply the parts by overriding getParams and getByteData. The NetworkResponse
 * reaches the listener unchanged through parseNetworkResponse and deliverResponse.
 */
package com.cyronia.engineering.banking.ssc.newScreens.QueryForms;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A Volley request whose body is multipart/form-data: the text parts of getParams() and the
 * file parts of getByteData(). Its answer is the raw NetworkResponse.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    /**
     * Fixed once per request, because the same string must appear in the Content-Type header and
     * in every separator of the body; for example, volley-12345 gives separators --volley-12345
     * and the end marker --volley-12345--.
     */
    private final String boundary = "volley-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> listener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /** The file parts, by field name. */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        // Null by default, in which case getBody writes only text parts.
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"\r\n\r\n" + e.getValue() + "\r\n");
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> e : data.entrySet()) {
                    DataPart part = e.getValue();
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"; filename=\"" + part.fileName + "\"\r\n");
                    // A DataPart with a null or empty type gets no Content-Type line, only its
                    // Content-Disposition header and the blank line.
                    if (part.type != null && !part.type.isEmpty()) {
                        write(out, "Content-Type: " + part.type + "\r\n");
                    }
                    write(out, "\r\n");
                    // File bytes go in as they are, not through a String, so binary content such
                    // as an image is not altered by UTF-8 encoding.
                    out.write(part.content);
                    write(out, "\r\n");
                }
            }
            write(out, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            // An IOException yields a null body rather than a partial one.
            return null;
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) throws IOException {
        out.write(s.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    /** One file part: its file name, bytes and content type ("" for none). */
    public static class DataPart {
        String fileName;
        byte[] content;
        String type;

        public DataPart(String fileName, byte[] content, String type) {
            this.fileName = fileName;
            this.content = content;
            this.type = type;
        }
    }
}
