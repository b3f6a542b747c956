package com.quabeno.android.api;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.quabeno.android.Config;
import com.quabeno.tools.volley.Request;
import com.quabeno.tools.volley.VolleyError;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One call to the app's server: POST Config.apiUrl?m=module&a=action with the params as a form.
 * The answer is the envelope {"status":1|0,"info":..,"data":..}; status 1 gives the whole envelope
 * to the callback, anything else a VolleyError with the server's message, and a network or parse
 * failure a VolleyError without message. Volley calls back on the main thread.
 */
public class GTJRequest extends Request<JSONObject> {

    /**
     * Filled with a copy of the caller's entries, so later changes to the caller's map do not
     * reach the request.
     */
    private final Map<String, String> params = new HashMap<>();

    private final GTJApi.Callback callback;

    public GTJRequest(String module, String action, Map<String, String> params, GTJApi.Callback callback) {
        // Module and action go into the query string as given, so they must be plain URL-safe
        // names such as "McApp". Only the params go in the form body.
        super(Method.POST, Config.apiUrl + "?m=" + module + "&a=" + action, null);
        // Null values are left out, since Volley refuses to encode them.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    this.params.put(entry.getKey(), entry.getValue());
                }
            }
        }
        this.callback = callback;
        // Calls change state on the server (check-in, draws, exchanges), so they are sent once
        // and never answered from the cache.
        setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        // Together with the policy above, this makes one attempt that times out after 10000 ms and
        // always gets a fresh answer.
        setShouldCache(false);
    }

    /**
     * Null values are skipped here too. A second put for the same key replaces the first.
     */
    void putParam(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from Content-Type, or UTF-8 when none is given. A body that is not
            // a JSON object, such as an array or an HTML page, becomes a ParseError.
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(new JSONObject(text), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        if (callback == null) {
            return;
        }
        // optInt reads a missing status as 0, which counts as failure. A status sent as the string
        // "1" also passes.
        if (response.optInt("status") == 1) {
            callback.onResult(response, null);
        } else {
            // An envelope without "info" gives an empty message.
            callback.onResult(null, new VolleyError(response.optString("info")));
        }
    }

    @Override
    public void deliverError(com.android.volley.VolleyError error) {
        if (callback != null) {
            // Network failures, timeouts and ParseErrors all end here, and each reaches the
            // callback as the same VolleyError without message.
            callback.onResult(null, new VolleyError());
        }
    }
}
