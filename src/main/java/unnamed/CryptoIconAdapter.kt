/*
 * Shows one crypto icon per item of a RecyclerView list. onCreateViewHolder inflates a card layout
 * and requires its icon ImageView. onBindViewHolder looks up the drawable for the item's symbol.
 * The symbol is uppercased with the English locale before lookup, and unknown symbols fall back to
 * IconDefaults.fallbackIcons. DiffCallbacks decides how list updates are diffed.
 */
package unnamed

import android.view.View
import androidx.viewbinding.ViewBindings
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ListAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.selvarel.price.domain.models.CryptoItem
import com.currency.exchange.widgetscrypto.R
import java.util.Locale

class CryptoIconAdapter : ListAdapter<CryptoItem, RecyclerView.ViewHolder>(DiffCallbacks(4)) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds only because every holder comes from onCreateViewHolder below.
        val viewHolder = holder as CryptoIconViewHolder
        val item = getItem(position) as CryptoItem

        val color = (viewHolder.binding.root as CardView).context.getColor(
            R.color.select_crypto_bg_color
        )
        // a symbol with several icon variants picks one by the background color
        val icons = (CryptoIcons.icons as Map<String, IntArray>).getOrDefault(
            item.symbol.uppercase(Locale.ENGLISH),
            IconDefaults.fallbackIcons
        )
        // A one-entry array is used as is, so the colour-derived index matters only for symbols
        // with several variants, and it must fall within that array's bounds.
        val iconRes = if (icons.size == 1) icons[0] else icons[ColorUtilsKt.iconVariantIndex(color)]
        (viewHolder.binding.child as ImageView).setImageResource(iconRes)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_onboard, parent, false)
        // Fails at creation with the missing id's resource name, so a layout without crypto_icon
        // never reaches binding.
        val icon = ViewBindings.findChildViewById<View>(view, R.id.crypto_icon) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.crypto_icon)
            )
        val binding = BindingHolder(view as CardView, 10, icon)
        return CryptoIconViewHolder(binding)
    }
}
