package unnamed

/**
 * The home-screen widget receiver of this size (com.selvarel.price.widget.WidgetCxR); sizes beyond
 * 4 x 4 cells use the 4-cell receiver of that side. Named, not referenced, so this file does not
 * depend on the receivers' build.
 */
val WidgetSize.providerClass: Class<*>
    get() = Class.forName("com.selvarel.price.widget.Widget${minOf(cells.width, 4)}x${minOf(cells.height, 4)}")
