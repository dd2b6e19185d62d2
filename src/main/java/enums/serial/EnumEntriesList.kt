/*
 * Presents an enum's constants as a read-only, serializable list. Lookups use each constant's
 * ordinal as its array index and confirm the match by identity. On serialization, writeReplace
 * hands an EnumEntriesSerialized in place of the list.
 */
@file:Suppress(
    "INVISIBLE_MEMBER",
    "INVISIBLE_REFERENCE",
    "SEALED_INHERITOR_IN_DIFFERENT_PACKAGE",
    "SEALED_INHERITOR_IN_DIFFERENT_MODULE"
)

package enums.serial

import java.io.Serializable
import kotlin.enums.EnumEntries

internal class EnumEntriesList<E : Enum<E>>(private val entries: Array<E>) :
    AbstractList<E>(), EnumEntries<E>, Serializable {

    override val size: Int get() = entries.size

    override operator fun get(index: Int): E {
        AbstractList.checkElementIndex(index, entries.size)
        return entries[index]
    }

    /**
     * An ordinal past the array end makes getOrNull return null, so a constant of another enum
     * gives false instead of throwing.
     */
    override fun contains(element: E): Boolean =
        entries.getOrNull(element.ordinal) === element // identity check is ok here
    // since enum constants are singletons per enum

    override fun indexOf(element: E): Int {
        val index = element.ordinal
        return if (entries.getOrNull(index) === element) index else -1
    }

    /**
     * Lookup goes only by ordinal, so this always matches indexOf.
     */
    override fun lastIndexOf(element: E): Int = indexOf(element)

    private fun writeReplace(): Any = EnumEntriesSerialized(entries)
}
