/*
 * Shows color options as tappable swatches and marks the one equal to selectedColor with a check
 * image. Night mode is read from the parent's configuration on the first onCreateViewHolder and
 * then reused. In night mode, black gets its own drawable, while every other case tints the common
 * drawable with the option's color. A tap hands the adapter and the bound color to
 * ViewClickAction.
 */
package unnamed

import android.view.View
import androidx.viewbinding.ViewBindings
import androidx.recyclerview.widget.ListAdapter
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.currency.exchange.widgetscrypto.R

class ColorPickerAdapter(
    val colorClick: ColorClickHandler,
): ListAdapter<ColorOption, ColorViewHolder>(ItemDiffCallback(7)) {
    /**
     * Compared by equality in onBindViewHolder, so a change only shows on rows that are bound
     * again afterwards.
     */
    var selectedColor: ColorOption = ColorOption.WHITE_CYCLE
    /**
     * Null until the first onCreateViewHolder; later calls keep the cached value, so a
     * configuration change while this adapter lives is not picked up.
     */
    var isNightMode: Boolean? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
        isNightMode = isNightMode ?: ((parent.context.resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES)
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_text_color, parent, false)
        // Throws with the resource name if the inflated layout has no check image, instead of
        // failing later on a null view.
        val checkColorImage = ViewBindings.findChildViewById<View>(view, R.id.checkColorImage) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.checkColorImage))
            )
        val layout = view as FrameLayout
        return ColorViewHolder(this, ItemBinding(layout, checkColorImage, layout, 12))
    }

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        val color = getItem(position)
        val adapter = holder.adapter
        with(holder.binding) {
            // Comparing with true treats a null isNightMode as day mode.
            if (adapter.isNightMode == true && color.color == Color.BLACK) {
                val drawable = DrawableUtils.loadDrawable(root.context, R.drawable.ic_color_cycle_black_night)
                // If the drawable can't be loaded, the root keeps whatever background it already
                // had.
                if (drawable != null) {
                    root.background = drawable
                }
            } else {
                val drawable = DrawableUtils.loadDrawable(root.context, R.drawable.ic_color_cycle_common)
                if (drawable != null) {
                    drawable.setTint(color.color)
                    root.background = drawable
                }
            }
            // The listener is set again on every bind, so a recycled row reports its current
            // color.
            root.setOnClickListener(ViewClickAction(adapter, 8, color))
            if (adapter.selectedColor == color) {
                ViewUtils.show(checkColorImage)
            } else {
                ViewUtils.hide(checkColorImage)
            }
        }
    }
}
