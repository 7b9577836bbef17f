/*
 * Composes one card that shows a pre-rendered widget bitmap beside a crypto icon for the same
 * widget. packedSize carries the image's width and height as two floats in one Long. The height
 * sizes both the image slot and the icon slot, while the width sizes only the image. The icon id
 * comes from MyCollectionFragment.buildSelectedCryptoLabel, using the widget's crypto list and
 * item count. Its label is the base currency code.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.selvarel.price.presentation.fragments.collection.MyCollectionFragment

class WidgetCardContent(
  val packedSize: Long,
  val rendered: WidgetBitmap,
  val fragment: MyCollectionFragment,
  val context: Context
) :
  ComposableContent {

  @Composable
  override fun CardScope.renderCard() {
    // packedSize holds the width's float bits in the high 32 bits and the height's in the low 32 bits
    val height = Dp(Float.fromBits((packedSize and 0xffffffffL).toInt()))
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
      Row(
        modifier = Modifier.wrapContentHeight()
          .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp)
      ) {
        // The image slot is a fixed 160.dp wide. The image inside it uses the packed width and
        // scales the bitmap to fit within it while keeping its aspect ratio.
        Box(modifier = Modifier.size(160.dp, height), contentAlignment = Alignment.Center) {
          // Shifting right by 32 moves the width's bits into the low word, where toInt keeps them.
          val width = Dp(Float.fromBits((packedSize shr 32).toInt()))
          val bitmap = rendered.bitmap
          Image(
            painter = rememberImagePainter(bitmap),
            modifier = Modifier.size(width, height),
            contentDescription = null,
            contentScale = ContentScale.Fit
          )
        }
        // The icon slot takes the rest of the row's width, at the same height as the image slot.
        Box(
          modifier = Modifier.fillMaxWidth().height(height),
          contentAlignment = Alignment.TopStart
        ) {
          val item = rendered.widgetItem
          fragment.CryptoIcon(
            iconInfoId = MyCollectionFragment.buildSelectedCryptoLabel(
              fragment,
              context,
              item.cryptoList,
              item.itemCount
            ),
            label = item.baseCurrency.code
          )
        }
      }
    }
  }
}
