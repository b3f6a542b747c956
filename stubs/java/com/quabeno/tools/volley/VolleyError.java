/** Stand-in for the maker's toolkit error (com.quabeno.tools.volley.VolleyError): a Volley 1.2.1 error; no message means a network or parse failure, a message is the server's refusal text. */
package com.quabeno.tools.volley;

public class VolleyError extends com.android.volley.VolleyError {

    public VolleyError() {
        super();
    }

    public VolleyError(String message) {
        super(message);
    }
}
