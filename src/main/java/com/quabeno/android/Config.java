package com.quabeno.android;

import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * The app's server addresses, all from one setting: the system property "quabeno.server" (the
 * server's base URL), read once when this class loads.
 */
public final class Config {

    /**
     * Read once when Config loads, so setting the property later changes none of the addresses
     * below. Without the property every address uses the local default.
     */
    public static final String SERVER = System.getProperty("quabeno.server", "http://localhost:8080");

    /**
     * GTJRequest appends "?m=module&a=action" to this for every call.
     */
    public static final String apiUrl = SERVER + "/api";

    public static final String homeUrl = SERVER + "/page/home";

    public static final String SPECIAL_URL = SERVER + "/page/special";

    public static final String mallListUrl = SERVER + "/page/mall";

    public static final String guangUrl = SERVER + "/page/guang";

    public static final String faqUrl = SERVER + "/page/faq";

    public static final String inviteUrl = SERVER + "/page/invite";

    public static final String memberUrl = SERVER + "/page/member";

    public static final String aboutUrl = SERVER + "/page/about";

    /**
     * ItemActivity appends "&id=..&ot=..".
     */
    public static final String itemDetailUrl = SERVER + "/page/item?from=app";

    public static final String oauthIndexUrl = SERVER + "/oauth/index";

    /**
     * Item links in the pages start with this and carry the query ShopItem.fromUri reads.
     */
    public static final String itemLinkUrl = SERVER + "/item";

    public static final Style CROUTON_STYLE = Style.INFO;

    private Config() {
    }
}
