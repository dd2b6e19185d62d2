/*
 * Serial form of an enum entries list that keeps only the array's element class. On
 * deserialization, readResolve rebuilds the entries from that class's current constants.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package enums.serial

import java.io.Serializable
import kotlin.enums.enumEntries

internal class EnumEntriesSerialized<E : Enum<E>>(entries: Array<E>) : Serializable {
    private val enumClass =
        @Suppress("UNCHECKED_CAST") (
            entries.javaClass.componentType as Class<E>
        )

    private fun readResolve(): Any = enumEntries(enumClass.enumConstants)

    private companion object {
        @Suppress("ConstPropertyName")
        private const val serialVersionUID: Long = 0L
    }
}
