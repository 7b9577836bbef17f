package unnamed

/** A coin icon of the get-started rows (item_onboard). */
class CryptoIconViewHolder(val binding: BindingHolder) : ListViewHolder(binding.root)
