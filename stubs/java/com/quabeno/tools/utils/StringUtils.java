/** Stand-in for the maker's toolkit string helpers (com.quabeno.tools.utils.StringUtils): join. */
package com.quabeno.tools.utils;

import java.util.List;

public final class StringUtils {

    private StringUtils() {
    }

    /** Joins the items' String.valueOf with the separator between them; an empty list gives "". */
    public static String join(String separator, List<?> items) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(String.valueOf(items.get(i)));
        }
        return sb.toString();
    }
}
