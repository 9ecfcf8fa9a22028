// Stand-in for com.alice.xweb.Judge (private web SDK): null and emptiness checks.
package com.alice.xweb;

import java.util.Collection;
import java.util.Map;

public final class Judge {
    private Judge() {
    }

    public static boolean isEmpty(Object o) {
        if (o == null) return true;
        if (o instanceof CharSequence) return ((CharSequence) o).length() == 0;
        if (o instanceof Collection) return ((Collection<?>) o).isEmpty();
        if (o instanceof Map) return ((Map<?, ?>) o).isEmpty();
        if (o.getClass().isArray()) return java.lang.reflect.Array.getLength(o) == 0;
        return false;
    }
}
