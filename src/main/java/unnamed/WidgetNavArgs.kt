package unnamed

import android.os.Bundle

/**
 * The arguments of the widget setup screen, taken over from another screen's arguments (the keys
 * SetupWidgetFragment reads: edit_widget, setupMode, widgetType, widget_* sizes and id).
 */
object WidgetNavArgs {

    @JvmStatic
    fun fromBundle(bundle: Bundle?): Bundle = if (bundle == null) Bundle() else Bundle(bundle)
}
