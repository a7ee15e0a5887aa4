// Stand-in for a Kotlin collections helper (toList): a read-only copy of a list.
package collections;

import java.util.Collections;
import java.util.List;

public final class ListUtils {
    private ListUtils() {
    }

    public static <T> List<T> toList(List<T> list) {
        return Collections.unmodifiableList(new java.util.ArrayList<>(list));
    }
}
