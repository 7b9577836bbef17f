package unnamed

import org.json.JSONException
import org.json.JSONObject
import kotlin.math.roundToInt

/**
 * The device's launcher grid as learned from widgets placed so far: the size of one cell in dp,
 * stored as JSON in the "device_grid" preference. Only sizes that come with cell spans teach it.
 */
class DeviceGridJson(json: Any?) {
    var cellWidth: Float = 0f
        private set
    var cellHeight: Float = 0f
        private set

    init {
        val text = json as? String
        if (!text.isNullOrEmpty()) {
            try {
                val obj = JSONObject(text)
                cellWidth = obj.optDouble("cellWidth", 0.0).toFloat()
                cellHeight = obj.optDouble("cellHeight", 0.0).toFloat()
            } catch (e: JSONException) {
                cellWidth = 0f
                cellHeight = 0f
            }
        }
    }

    val isKnown: Boolean get() = cellWidth > 0f && cellHeight > 0f

    fun setSize(size: LauncherSize) {
        if (size.spanX > 0 && size.spanY > 0) {
            cellWidth = size.width.toFloat() / size.spanX
            cellHeight = size.height.toFloat() / size.spanY
        }
    }

    /** Cells that dp covers on this grid, at least 1. */
    fun cellsFor(dp: Int, cell: Float): Int = maxOf(1, (dp / cell).roundToInt())

    fun toJson(): String =
        JSONObject().put("cellWidth", cellWidth.toDouble()).put("cellHeight", cellHeight.toDouble()).toString()
}
