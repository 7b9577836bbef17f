package unnamed

/** The list row holder type the touch callbacks name. */
typealias ListItemHolder = androidx.recyclerview.widget.RecyclerView.ViewHolder
