package unnamed

/**
 * One row of the widget catalogue list. [value] is the row's stable key: the list is keyed by it,
 * so two rows shown at the same time need different values (for example "WIDGETS" + a size-group
 * id, or "SPACER" + an index).
 */
abstract class CatalogRow(val value: String)
