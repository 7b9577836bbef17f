package unnamed

/** The name the app's list adapters use for RecyclerView's ListAdapter. */
typealias BaseListAdapter<T, VH> = androidx.recyclerview.widget.ListAdapter<T, VH>
