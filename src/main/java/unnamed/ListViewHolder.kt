package unnamed

/** The name CryptoIconAdapter uses for RecyclerView's ViewHolder. */
typealias ListViewHolder = androidx.recyclerview.widget.RecyclerView.ViewHolder
