package unnamed

/** The DataStore instance that nested updates are checked against. */
typealias FlowHandler = androidx.datastore.core.DataStore<*>
