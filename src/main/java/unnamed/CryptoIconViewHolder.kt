package unnamed

import androidx.recyclerview.widget.RecyclerView

/** A coin icon of the get-started rows (item_onboard). */
class CryptoIconViewHolder(val binding: BindingHolder) : RecyclerView.ViewHolder(binding.root)
