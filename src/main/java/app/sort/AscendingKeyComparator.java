/*
 * Sorts by a key the selector extracts from each element, smallest key first.
 */
package app.sort;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;

/**
 * Orders elements by the key the selector returns, smallest first.
 */
public final class AscendingKeyComparator implements Comparator {
    public final Function1 selector;

    public AscendingKeyComparator(Function1 selector) {
        this.selector = selector;
    }

    @Override
    public final int compare(Object a, Object b) {
        Function1 sel = this.selector;
        // Kotlin's compareValues orders a null key before any non-null key.
        return ComparisonsKt.compareValues((Comparable) sel.invoke(a), (Comparable) sel.invoke(b));
    }
}
