package unnamed

/** A cache journal's error flag, set when writing the journal fails (unnamed/DispatchFunction1 kind 5). */
class CacheJournal {
    @JvmField
    var hasErrors: Boolean = false
}
