package unnamed

import com.selvarel.price.presentation.fragments.setupWidget.SetupWidgetFragment

/**
 * SetupWidgetFragment's small callbacks, by kind: 0 and 1 the start and end of a padding drag (the
 * end redraws the preview with the new padding), 2 to 4 make the colour list's adapter, the coin
 * list's adapter and the coin list's drag helper.
 */
class SetupWidgetAction(
    val fragment: SetupWidgetFragment,
    val kind: Int,
) : () -> Any {

    override fun invoke(): Any = when (kind) {
        2 -> SelectWidgetColorAdapter(fragment)
        3 -> SetupWidgetRecyclerAdapter(fragment)
        4 -> ItemDragHelper(WidgetItemTouchCallback(fragment))
        1 -> fragment.viewModel.padding.tryEmit(fragment.viewModel.widgetItem.padding)
        else -> Unit
    }
}

/**
 * Seek-bar progress of SetupWidgetFragment: kind 0 the padding (kept on the widget, drawn when the
 * drag ends), kind 1 the transparency (the bar shows 100 minus the stored percentage).
 */
class SetupWidgetProgressAction(
    val fragment: SetupWidgetFragment,
    val kind: Int,
) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        val widget = fragment.viewModel.widgetItem
        if (kind == 0) {
            widget.padding = progress
        } else {
            val transparency = (100 - progress) / 100f
            if (widget.transparency != transparency) {
                widget.transparency = transparency
                fragment.refreshPreview()
            }
        }
    }
}

/** The transparency switch: turning it on or off goes to SetupWidgetCallback kind 5. */
class SwitchCheckedListener(
    val kind: Int,
    val fragment: SetupWidgetFragment,
) : android.widget.CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: android.widget.CompoundButton, isChecked: Boolean) {
        fragment.viewModel.hasTransparency.tryEmit(isChecked)
    }
}

/** A tap on the widget preview opens the coin picker (the preview's callback). */
class PreviewClickListener(
    val kind: Int,
    val preview: WidgetPreviewBuilder,
) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        preview.updateQuotesCallback?.invoke()
    }
}
