/** Stand-in for the maker's toolkit request (com.quabeno.tools.volley.Request): a Volley 1.2.1 request. */
package com.quabeno.tools.volley;

import com.android.volley.Response;

public abstract class Request<T> extends com.android.volley.Request<T> {

    public Request(int method, String url, Response.ErrorListener listener) {
        super(method, url, listener);
    }
}
