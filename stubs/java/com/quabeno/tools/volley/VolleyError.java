package com.quabeno.tools.volley;

/**
 * Stand-in for the maker's toolkit error: a Volley 1.2.1 error. No message means a network or
 * parse failure; a message is the server's refusal text.
 */
public class VolleyError extends com.android.volley.VolleyError {

    public VolleyError() {
        super();
    }

    public VolleyError(String message) {
        super(message);
    }
}
