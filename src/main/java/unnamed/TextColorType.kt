package unnamed

import android.graphics.Color

/** Wallpaper text colours, in the order the colour picker shows them; [color] is the ARGB value. */
enum class TextColorType(val color: Int) {
    WHITE_CYCLE(Color.WHITE),
    BLACK_CYCLE(Color.BLACK),
    CORN_CYCLE(0xFFFBEC5D.toInt()),
    PINK_CYCLE(0xFFFFC0CB.toInt()),
    SKY_BLUE_CYCLE(0xFF87CEEB.toInt()),
}
