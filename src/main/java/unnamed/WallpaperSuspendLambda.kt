package unnamed

/**
 * Wraps [block] in a suspend lambda that returns whatever the block returns.
 */
fun wrapWallpaperBlock(block: WallpaperSetterRunnable): suspend () -> Any? = {
    block.invoke()
}
