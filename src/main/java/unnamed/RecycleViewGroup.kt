/*
 * Pools PooledView children inside a zero-size ViewGroup and pairs each PoolClient with one view,
 * tracking the pairing both ways in the two LinkedHashMaps of viewMaps. obtainView returns a
 * client's existing view, else the free view, else a new view while nextIndex is past the last
 * pooled view, else the view at nextIndex, whose previous client is released and unmapped before
 * reuse.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup

class RecycleViewGroup(context: Context) : ViewGroup(context) {

    val maxViews = 5
    val activeViews = mutableListOf<PooledView>()
    val freeViews = mutableListOf<PooledView>()
    val viewMaps = MapPair(15, false)
    var nextIndex = 0

    init {
        clipChildren = false
        val view = PooledView(context)
        addView(view)

        activeViews.add(view)
        freeViews.add(view)
        nextIndex = 1
        setTag(ViewTagIds.hide_in_inspector_tag, true)
    }


    fun obtainView(item: PoolClient): PooledView {
        val view = (viewMaps.first as LinkedHashMap<PoolClient, PooledView>)[item]
        if (view != null) {
            return view
        } else {
            var v = if (freeViews.isEmpty()) null else freeViews.removeAt(0)
            val byPositionMap = viewMaps.first as LinkedHashMap<PoolClient, PooledView>
            val byViewMap = viewMaps.second as LinkedHashMap<PooledView, PoolClient>

            if (v == null) {
                if (nextIndex > IndexOverflowThrower.lastIndex(activeViews)) {
                    v = PooledView(context)
                    addView(v)
                    activeViews.add(v)
                } else {
                    v = activeViews[nextIndex]
                    val oldItem = byViewMap[v]
                    if (oldItem != null) {
                        oldItem.releaseView()
                        byPositionMap.get(oldItem)?.let { viewView ->
                            byViewMap.remove(viewView)
                        }
                        byPositionMap.remove(oldItem)
                        v.clear()
                    }
                }
                // nextIndex cycles from 0 to maxViews - 1. Starting at 1, the first client takes
                // the free view, clients 2 to 5 create views 1 to 4, nextIndex then wraps to 0,
                // and the sixth client evicts the first client's view.
                if (nextIndex >= maxViews - 1) {
                    nextIndex = 0
                } else {
                    nextIndex++
                }
            }
            byPositionMap[item] = v
            byViewMap[v] = item


            return v
        }
    }


    /**
     * Layout requests are dropped and the group measures 0 by 0 without placing children, so pool
     * changes never start a layout pass from here.
     */
    override fun requestLayout() {

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        this.setMeasuredDimension(0, 0)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

    }

}
