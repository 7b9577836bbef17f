package unnamed

internal suspend fun bitSetScanCoroutine(x: WallpaperRepository, y: ElementCollector) {

    val scanBits = x.backingSet
    val src = scanBits.keys
    val values = scanBits.words
    val words = values.size - 2;

    // With fewer than two words there is no group to scan, so nothing is emitted.
    if (words < 0)
        return

    for (i in 0..words) {
        var b: Long = values[i]

        // Skip groups in which no slot is in use
        if (b.inv() shl 7 and b and -0x7F7F7F7F7F7F7F80L == -0x7F7F7F7F7F7F7F80L)
            continue

        // The last group has only 7 usable slots; a used slot has its high bit clear
        val ch = if (i == words) 7 else 8

        for (offs in 0 until ch) {
            if ((b and 0xFFL) < 0x80L)
                // The key index is group times 8 plus byte offset; group 2, byte 3 gives 19.
                y.emit(src[(i shl 3) + offs])
            b = b shr 8
        }

        if (ch != 8)
            break
    }
}
