/*
 * Groups the views of the second wallpaper setup screen as typed fields, including its two
 * switches, two seek bars and preview. The toolbar is a nested binding of its own. The root layout
 * is kept private and handed out only through getRoot.
 */
package unnamed

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.selvarel.price.presentation.customViews.CustomSeekBar
import com.selvarel.price.presentation.customViews.VerticalSeekBar
import com.selvarel.price.presentation.customViews.WallpaperPreview

/** View binding of fragment_setup_wallpaper_second (the second wallpaper setup screen). */
class SetupWallpaperSecondBinding(
    private val rootView: ConstraintLayout,
    val saveBtn: MaterialButton,
    val colorRecycler: RecyclerView,
    val separatorColorPercent: View,
    val separatorShowLastUpdate: View,
    val switchColorPercent: SwitchCompat,
    val switchShowLastUpdate: SwitchCompat,
    val textSizeSeekbar: CustomSeekBar,
    val toolbar: ToolbarBinding,
    val wallpaperCustomPreview: WallpaperPreview,
    val wallpaperRecyclerView: RecyclerView,
    val widgetPriceHeightSeekbar: VerticalSeekBar,
) : ViewBinding {
    /**
     * Kotlin allows this covariant override, which narrows ViewBinding's View return to
     * ConstraintLayout. Callers can then use layout-specific members without casting.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
