/*
 * Stateless helpers that map integer codes to names, combine hash values, build strings by
 * concatenation and read a Bundle value after null checks. No method keeps or shares state; the
 * methods that take a StringBuilder or HashMap change that caller-owned object.
 */
package unnamed

import android.os.Bundle
import kotlin.jvm.internal.Intrinsics

object JsonAndLayoutUtils {
    /**
     * Shifts codes 0 to 4 up by one, so 2 gives 3; any other input, including 5 and negative
     * numbers, gives 0.
     */
    fun remapOrdinal(ordinal: Int): Int {
        return when (ordinal) {
            0 -> 1
            1 -> 2
            2 -> 3
            3 -> 4
            4 -> 5
            else -> 0
        }
    }

    /**
     * One step of a hash chain: add the value's hash to the running hash, then multiply, so
     * hashInt(7, 0, 31) gives 217. A Float's hash comes from its bits, so 0.0f and -0.0f hash
     * differently.
     */
    fun hashFloat(value: Float, startHash: Int, multiplier: Int): Int {
        return (startHash + value.hashCode()) * multiplier
    }

    fun hashInt(value: Int, startHash: Int, multiplier: Int): Int {
        return (startHash + value.hashCode()) * multiplier
    }

    fun hashString(value: String, startHash: Int, multiplier: Int): Int {
        return (startHash + value.hashCode()) * multiplier
    }

    fun getBundleValue(
        bundle: Bundle,
        startTag: String,
        endTag: String,
        keyName: String,
        fieldName: String,
    ): Any? {
        // The second argument is the parameter name used in the exception message, so startTag and
        // keyName only name the checked values; a null bundle or endTag throws.
        Intrinsics.checkNotNullParameter(bundle, startTag)
        Intrinsics.checkNotNullParameter(endTag, keyName)
        // A key that is missing from the bundle yields null.
        return bundle.get(fieldName)
    }

    fun joinIntPair(firstValue: Int, secondValue: Int, firstPart: String, secondPart: String): String {
        return firstPart + firstValue + secondPart + secondValue
    }

    fun prefixInt(value: Int, prefix: String): String {
        return prefix + value
    }

    fun surroundInt(value: Int, before: String, after: String): String {
        return before + value + after
    }

    /**
     * The builder belongs to the caller and keeps growing across calls; the returned string holds
     * all of its contents, not just the part added here.
     */
    fun appendLongAndText(value: Long, text: String, target: StringBuilder): String {
        target.append(value)
        target.append(text)
        return target.toString()
    }

    fun concatLong(prefix: String, value: Long): String {
        return prefix + value
    }

    fun concatObject(prefix: String, value: Any?, suffix: String): String {
        return prefix + value + suffix
    }

    fun concatStrings(prefix: String, suffix: String): String {
        return prefix + suffix
    }

    fun appendStringAndChar(target: StringBuilder, text: String, suffix: Char): String {
        target.append(text)
        target.append(suffix)
        return target.toString()
    }

    fun newBuilderWithInt(value: Int, prefix: String, suffix: String): StringBuilder {
        return StringBuilder(prefix).append(value).append(suffix)
    }

    fun newBuilderWithIntPair(
        firstPrefix: String,
        firstValue: Int,
        firstSuffix: String,
        secondValue: Int,
        secondSuffix: String,
    ): StringBuilder {
        return StringBuilder(firstPrefix).append(firstValue).append(firstSuffix).append(secondValue)
            .append(secondSuffix)
    }

    /**
     * Existing entries under either key are overwritten; if both keys are equal, primarySize is
     * the value that remains.
     */
    fun putIntPair(value: Int, target: HashMap<String, Any?>, primaryKey: String, primarySize: Int, secondaryKey: String) {
        target.put(primaryKey, value)
        target.put(secondaryKey, primarySize)
    }

    /**
     * Any non-null value throws ClassCastException, and null returns without effect.
     */
    fun throwIfNotNull(value: Any?) {
        if (value != null) {
            throw ClassCastException()
        }
    }

    /**
     * Codes 1 to 10 have names; any other code gives the four-letter text "null", not a null
     * reference.
     */
    fun jsonTokenName(tokenCode: Int): String {
        return when (tokenCode) {
            1 -> "BEGIN_ARRAY"
            2 -> "END_ARRAY"
            3 -> "BEGIN_OBJECT"
            4 -> "END_OBJECT"
            5 -> "NAME"
            6 -> "STRING"
            7 -> "NUMBER"
            8 -> "BOOLEAN"
            9 -> "NULL"
            10 -> "END_DOCUMENT"
            else -> "null"
        }
    }

    /**
     * Codes 1 to 5 have names; other codes give the text "null".
     */
    fun layoutStateName(stateCode: Int): String {
        return when (stateCode) {
            1 -> "Measuring"
            2 -> "LookaheadMeasuring"
            3 -> "LayingOut"
            4 -> "LookaheadLayingOut"
            5 -> "Idle"
            else -> "null"
        }
    }
}
