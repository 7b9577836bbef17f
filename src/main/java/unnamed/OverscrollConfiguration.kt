/*
 * Holds a fixed glow colour and a padding spec, with value equality and a readable toString over
 * both.
 */
package unnamed

class OverscrollConfiguration {
    val glowColor: Long = ColorFunctions.fromArgb(4284900966L)

    val drawPadding: PaddingSpec = androidx.compose.foundation.layout.b.a(0.0f, 0.0f, 3)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing exact classes means a subclass instance is never equal.
        if (other?.javaClass != OverscrollConfiguration::class.java) return false
        other as OverscrollConfiguration

        // Colours are compared through ColorValues.equalsColor, not raw Long equality.
        if (!ColorValues.equalsColor(glowColor, other.glowColor)) return false
        if (drawPadding != other.drawPadding) return false

        return true
    }

    override fun hashCode(): Int {
        var result = glowColor.hashCode()
        result = 31 * result + drawPadding.hashCode()
        return result
    }

    override fun toString(): String {
        val builder = StringBuilder("OverscrollConfiguration(glowColor=")
        // Writes the colour, then the separator, before the padding and closing parenthesis are
        // appended.
        StringBuilders.appendColor(glowColor, ", drawPadding=", builder)
        return builder.append(drawPadding).append(')').toString()
    }
}
