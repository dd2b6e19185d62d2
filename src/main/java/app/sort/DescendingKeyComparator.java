/*
 * Sorts by a key the selector extracts from each element, largest key first.
 */
package app.sort;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;

/**
 * Orders elements by the key the selector returns, largest first.
 */
public final class DescendingKeyComparator implements Comparator {
    public final Function1 selector;

    public DescendingKeyComparator(Function1 selector) {
        this.selector = selector;
    }

    @Override
    public final int compare(Object a, Object b) {
        Function1 sel = this.selector;
        // The arguments are swapped compared with the ascending comparator, which reverses the
        // order.
        return ComparisonsKt.compareValues((Comparable) sel.invoke(b), (Comparable) sel.invoke(a));
    }
}
