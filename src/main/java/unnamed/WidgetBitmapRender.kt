/*
 * A suspend lambda that draws a widget's view into a bitmap and returns it paired with the widget
 * item as a WidgetBitmap. The view comes from WidgetHelper.buildWidgetView, built from the
 * widget's stored type, sizes and cell counts and the given crypto list. It is laid out at the
 * widget's pixel size and painted onto an ARGB_8888 bitmap. The body has no suspension points, so
 * it finishes in a single invokeSuspend call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.selvarel.price.domain.models.CryptoItem
import com.selvarel.price.domain.models.widgets.WidgetItem
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

internal class WidgetBitmapRender(
  val widgetItem: WidgetItem,
  val renderer: WidgetViewModel,
  cur: List<CryptoItem>,
  completion: Continuation<Any?>?
) :
  SuspendLambda(2, completion),
  Function2<CoroutineScope, Continuation<Any?>, Any?> {
  val cryptoList = cur

  @Suppress("UNCHECKED_CAST")
  override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
    return WidgetBitmapRender(widgetItem, renderer, cryptoList, completion as Continuation<Any?>)
  }

  override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? {
    return (create(p1, p2) as WidgetBitmapRender).invokeSuspend(Result.success(Unit))
  }

  public override fun invokeSuspend(result: Result<Any?>): Any? {
    result.throwOnFailure()
    // With an empty crypto list, or when the builder yields no view, the result still carries the
    // widget item but a null bitmap.
    val bitmap = if (cryptoList.isNotEmpty()) {
      val context = renderer.context.applicationContext
      val view = WidgetHelper.buildWidgetView(
        context,
        ContextUtils.getPrimaryLocale(context),
        renderer.roomUseCase,
        false,
        widgetItem.currentWidgetType,
        widgetItem,
        cryptoList,
        widgetItem.currentWidth,
        widgetItem.currentHeight,
        widgetItem.currentCellsWidth,
        widgetItem.currentCellsHeight,
        false
      ).view
      view?.let {
        // currentWidth and currentHeight pass through ContextUtils.dpScaledPx to give the pixel
        // sizes used for both the layout bounds and the bitmap dimensions.
        val w = ContextUtils.dpScaledPx(context, widgetItem.currentWidth)
        val h = ContextUtils.dpScaledPx(context, widgetItem.currentHeight)
        it.layout(0, 0, w, h)
        // EXACTLY specs force the view to measure exactly w by h. The second layout call then
        // places the children at that measured size before drawing.
        it.measure(
          View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY)
        )
        it.layout(0, 0, it.measuredWidth, it.measuredHeight)
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply {
          it.draw(Canvas(this))
        }
      }
    } else null
    return WidgetBitmap(widgetItem, bitmap)
  }
}
