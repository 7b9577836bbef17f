package unnamed

/**
 * One row of the My Collection list. [key] is the row's stable key, so two rows shown at the same
 * time need different keys (a tag with an item id, or a tag with a section status).
 */
abstract class CollectionItem(val key: String)

/** A row key: [tag] followed by the item's [id], for example "WALLPAPER0". */
fun buildItemKey(id: Int, tag: String): String = tag + id
