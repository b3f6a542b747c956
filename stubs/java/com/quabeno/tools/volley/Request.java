package com.quabeno.tools.volley;

import com.android.volley.Response;

/**
 * Stand-in for the maker's toolkit request: a Volley 1.2.1 request whose g() cancels it.
 */
public abstract class Request<T> extends com.android.volley.Request<T> {

    public Request(int method, String url, Response.ErrorListener listener) {
        super(method, url, listener);
    }

    public void g() {
        cancel();
    }
}
