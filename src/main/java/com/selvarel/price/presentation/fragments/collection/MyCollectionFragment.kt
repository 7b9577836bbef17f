/*
 * Builds the user's collection screen as Compose content inside a fragment: a list of widget,
 * notification and wallpaper sections driven by the view model's collectionItems flow, with add
 * and edit actions that open set-up screens. onCreateView creates a ComposeView and starts
 * background loads of the items and of the notification and wallpaper states on viewModelScope.
 * When the stored flags say so, it also asks the view model for the Pro Tools tooltip, then sets
 * CollectionContent as the view's content. CollectionContent routes each item type to its own
 * composable, and most of these end in ExpandableSection, which picks either a row with an add
 * button or a plain header. setupObservers collects proToolsTooltip and shows a Balloon over the
 * bottom-bar tab, while the navigation methods go through NavigationUtils.navigateFrom from the
 * my-collections destination.
 */
package com.selvarel.price.presentation.fragments.collection

import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.border
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import coil.compose.AsyncImage
import coil.request.ImageRequest
import androidx.viewbinding.ViewBinding
import com.selvarel.price.domain.models.widgets.WidgetItem
import com.selvarel.price.presentation.theme.AppTheme
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import unnamed.ContextUtils
import unnamed.FragmentNavigation
import unnamed.NavigationUtils
import unnamed.NotificationsMode
import unnamed.SetupMode
import unnamed.WidgetHelper
import unnamed.WidgetSize
import com.selvarel.price.domain.models.CryptoItem
import com.currency.exchange.widgetscrypto.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import unnamed.BaseFragment
import unnamed.CryptoIcons
import unnamed.IconDefaults
import unnamed.MyCollectionViewModel
import unnamed.NotificationCardItem
import unnamed.NotificationState
import unnamed.NotificationsSectionItem
import unnamed.WallpaperCardItem
import unnamed.WallpaperSectionItem
import unnamed.WidgetPreviewItem
import unnamed.WidgetsSectionItem
import unnamed.getPreference
import unnamed.isNotificationAdded
import java.util.Locale

@Suppress("TooManyFunctions", "LongMethod")
class MyCollectionFragment : BaseFragment<ViewBinding, MyCollectionViewModel>() {
    /**
     * Fetches the fragment's Koin-managed view model on each read; onCreateView copies it into a
     * local once.
     */
    val viewModel: MyCollectionViewModel
        get() = getViewModel()

    /** The screen's view is the ComposeView made in onCreateView, which never calls this. */
    override fun createBinding(): ViewBinding = ViewBinding { requireView() }

    companion object {
        @JvmStatic
        fun buildSelectedCryptoLabel(fragment: MyCollectionFragment, context: Context, selectedItems: List<CryptoItem>, limit: Int): String {
            return if (selectedItems.isNotEmpty()) {
                // The arguments are separator ", ", empty prefix and postfix, the item limit and
                // an empty truncation marker. Past the limit, joinToString writes a separator
                // before the empty marker, which gives "BTC, ETH, SOL, " in the example above.
                val joinToString = selectedItems.joinToString(", ", "", "", limit, "") { it.symbol }
                // Truncation leaves a trailing separator, so strip commas and spaces from the end
                var length = joinToString.length - 1
                while (length >= 0) {
                    val ch = joinToString[length]
                    if (ch == ',' || ch == ' ') {
                        length--
                    } else {
                        break
                    }
                }
                // length + 1 is the number of characters kept. If the whole string were commas and
                // spaces, length would end at -1 and the result would be empty.
                joinToString.substring(0, length + 1)
            } else {
                // An empty selection shows the no_crypto_selected text instead of a symbol list.
                context.getString(R.string.no_crypto_selected)
            }
        }
    }

    /**
     * Layout for an empty collection: three rows for widgets, notifications and wallpaper. Each
     * row is passed as checked, so each one shows its add button and calls its own callback.
     */
    @Composable
    fun SectionButton(
        addWidgetClick: () -> Unit,
        addNotificationClick: () -> Unit,
        addWallpaperClick: () -> Unit
    ) {
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = { Divider() }
        ) { padding ->
            Column(modifier = Modifier.padding(padding)) {
                ExpandableSection(true, R.string.widgets, R.string.no_widgets_added, addWidgetClick)
                ExpandableSection(true, R.string.notifications, R.string.no_notifications_added, addNotificationClick)
                ExpandableSection(true, R.string.wallpaper, R.string.no_wallpaper_added, addWallpaperClick)
            }
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun Divider() {
        TopAppBar(
            title = {},
            windowInsets = WindowInsets(0),
            colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background)
        )
    }

    @Composable
    fun NotificationCard(
        item: NotificationCardItem,
        onClick: () -> Unit
    ) {
        val context = LocalContext.current
        Card(
            onClick = { onClick() },
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier
                        .padding(12.dp)
                        .width(72.dp)
                        .height(24.dp)
                ) {
                    CryptoRow(item.cryptos)
                }
                TitleAndSubtitle(
                    stringResource(R.string.notifications),
                    buildSelectedCryptoLabel(this@MyCollectionFragment, context, item.cryptos, 3)
                )
            }
        }
    }

    @Composable
    fun WidgetPreview(
        item: WidgetPreviewItem,
        onClick: (WidgetPreviewItem) -> Unit
    ) {
        val widget = item.widget
        // Height per unit of width. A 250 by 110 widget gives 0.44.
        val ratio = widget.currentHeight.toFloat() / widget.currentWidth
        // Preview is at most 160dp wide and at least 50dp high
        val previewSize = if (widget.currentWidth < 160) {
            DpSize(widget.currentWidth.dp, (widget.currentWidth * ratio).coerceAtLeast(50f).dp)
        } else {
            // For example, 250 by 110 becomes 160 by 70.4 dp. A 100 by 40 widget becomes 100 by 50
            // dp, because 40 is raised to the 50 minimum.
            val maxWidth = 160f
            DpSize(maxWidth.dp, (ratio * maxWidth).coerceAtLeast(50f).dp)
        }

        Card(
            onClick = { onClick(item) },
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
        ) {
            Box(
                modifier = Modifier
                    .padding(12.dp)
                    .size(previewSize)
            ) {
                WidgetPreviewContent(item)
            }
        }
    }

    /** The widget drawn by the same WidgetHelper code as the home-screen widget. */
    @Composable
    fun WidgetPreviewContent(item: WidgetPreviewItem) {
        val widget = item.widget
        val isNightMode = isSystemInDarkTheme()
        // Compose runs factory when the AndroidView first enters composition, and there is no
        // update block. isNightMode is read outside factory because isSystemInDarkTheme can only
        // be called from composable code. If buildWidgetView returns no view, an empty View holds
        // the space.
        AndroidView(
            factory = { context ->
                WidgetHelper.buildWidgetView(
                    context,
                    ContextUtils.getPrimaryLocale(context),
                    viewModel.settings,
                    isNightMode,
                    widget.currentWidgetType,
                    widget,
                    item.charts,
                    widget.currentWidth,
                    widget.currentHeight,
                    widget.currentCellsWidth,
                    widget.currentCellsHeight,
                    false
                ).view ?: View(context)
            },
            modifier = Modifier.fillMaxSize()
        )
    }

    @Composable
    fun SectionHeader(
        title: Int,
        description: Int
    ) {
        Spacer(modifier = Modifier.height(20.dp))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
        ) {
            LabelWithDescription(title, description)
        }
        Spacer(modifier = Modifier.height(12.dp))
    }

    @Composable
    fun ListDialog(
        title: Int,
        description: Int,
        onClick: () -> Unit
    ) {
        Spacer(modifier = Modifier.height(10.dp))
        Box(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
        ) {
            ConstraintLayout(
                modifier = Modifier
                    .height(48.dp)
                    .fillMaxWidth()
            ) {
                // Each ref ties one child to the constraint block that follows it.
                val (label, button) = createRefs()
                Box(
                    modifier = Modifier.constrainAs(label) {
                        start.linkTo(parent.start)
                        centerVerticallyTo(parent)
                    }
                ) {
                    LabelWithDescription(title, description)
                }
                IconButton(
                    onClick = onClick,
                    modifier = Modifier.constrainAs(button) {
                        end.linkTo(parent.end)
                        centerVerticallyTo(parent)
                    }
                ) {
                    Icon(imageVector = Icons.Filled.Add, contentDescription = null)
                }
            }
        }
        Spacer(modifier = Modifier.height(10.dp))
    }

    @Composable
    fun NotificationsSection(
        section: NotificationsSectionItem,
        onClick: () -> Unit
    ) {
        val nst = section.state

        // Only SHOWN gets tap_to_edit; every other state shows no_notifications_added.
        val descriptionId = if (nst == NotificationState.SHOWN) {
            R.string.tap_to_edit
        } else {
            R.string.no_notifications_added
        }

        // Chooses by ordinal: the first two constants keep the add button, and the third turns the
        // row into a plain header. Any other ordinal throws.
        val isEnabled = when (nst.ordinal) {
            0, 1 -> true
            2 -> false
            else -> throw NoWhenBranchMatchedException()
        }

        ExpandableSection(isEnabled, R.string.notifications, descriptionId, onClick)
    }

    @Composable
    fun ExpandableSection(
        isChecked: Boolean,
        title: Int,
        description: Int,
        onClick: () -> Unit
    ) {
        if (isChecked) {
            ListDialog(title, description, onClick)
        } else {
            SectionHeader(title, description)
        }
    }

    @Composable
    fun WallpaperSection(
        section: WallpaperSectionItem,
        onClick: () -> Unit
    ) {
        // Ordinal 0 selects wallpaper_is_not_supported, 1 selects no_wallpaper_added and 2 selects
        // tap_to_edit. Any other ordinal throws.
        val status = when (section.status.ordinal) {
            0 -> R.string.wallpaper_is_not_supported
            1 -> R.string.no_wallpaper_added
            2 -> R.string.tap_to_edit
            else -> throw NoWhenBranchMatchedException()
        }

        // Only ordinal 1, the one paired with no_wallpaper_added, keeps the add button. Ordinals 0
        // and 2 give a plain header.
        val showWallpaper = when (section.status.ordinal) {
            0 -> false
            1 -> true
            2 -> false
            else -> throw NoWhenBranchMatchedException()
        }

        ExpandableSection(showWallpaper, R.string.wallpaper, status, onClick)
    }

    @Composable
    fun WidgetsSection(
        section: WidgetsSectionItem,
        onClick: () -> Unit
    ) {
        val isChecked = section.hasWidgets
        // hasWidgets changes only the description. The row is always passed as checked, so the add
        // button shows in both cases.
        val descriptionId = if (isChecked) R.string.tap_to_edit else R.string.no_widgets_added
        ExpandableSection(true, R.string.widgets, descriptionId, onClick)
    }

    @Composable
    fun CollectionContent(
        collectionViewModel: MyCollectionViewModel,
        addWidgetClick: () -> Unit,
        addNotificationClick: () -> Unit,
        addWallpaperClick: () -> Unit,
        editWidget: (WidgetPreviewItem) -> Unit,
        editNotification: () -> Unit,
        editWallpaper: () -> Unit
    ) {
        val dataState = collectionViewModel.collectionItems.collectAsState()
        if (dataState.value == null) {
            Box(modifier = Modifier.fillMaxSize())
        } else {
            // State.value is read again here, and Kotlin does not smart-cast a State property, so
            // requireNotNull gives the non-null list.
            val collectionItems = requireNotNull(dataState.value)
            if (collectionItems.isNotEmpty()) {
                Scaffold(
                    modifier = Modifier.fillMaxSize(),
                    topBar = { Divider() }
                ) { padding ->
                    LazyColumn(contentPadding = padding) {
                        // The add callbacks go to section rows and the edit callbacks go to cards
                        // and previews. The when has no else branch, so an item of any other type
                        // draws nothing.
                        items(collectionItems) { item ->
                            when (item) {
                                is WidgetsSectionItem -> WidgetsSection(item, addWidgetClick)
                                is WidgetPreviewItem -> WidgetPreview(item, editWidget)
                                is NotificationsSectionItem -> NotificationsSection(item, addNotificationClick)
                                is NotificationCardItem -> NotificationCard(item, editNotification)
                                is WallpaperSectionItem -> WallpaperSection(item, addWallpaperClick)
                                is WallpaperCardItem -> WallpaperCard(item, editWallpaper)
                            }
                        }
                    }
                }
            } else {
                SectionButton(
                    addWidgetClick = addWidgetClick,
                    addNotificationClick = addNotificationClick,
                    addWallpaperClick = addWallpaperClick
                )
            }
        }
    }

    @Composable
    fun CryptoRow(items: List<CryptoItem>) {
        val context = LocalContext.current
        // Start offsets in dp for up to three overlapping icons inside the 72dp box.
        val offsets = mutableListOf(0, 0, 0)

        // One icon sits at 28, two sit at 20 and 36, and three or more sit at 8, 28 and 48. An
        // empty list also takes the else branch, but no icon is drawn.
        when (items.size) {
            1 -> {
                offsets[0] = 28
            }

            2 -> {
                offsets[0] = 20
                offsets[1] = 36
            }

            else -> {
                offsets[0] = 8
                offsets[1] = 28
                offsets[2] = 48
            }
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .border(1.dp, colorResource(R.color.price_color), RoundedCornerShape(8.dp))
        ) {
            // Only the first three items are drawn. Any further items are ignored.
            if (items.isNotEmpty()) CryptoIcon(context, items[0], offsets[0])
            if (items.size >= 2) CryptoIcon(context, items[1], offsets[1])
            if (items.size >= 3) CryptoIcon(context, items[2], offsets[2])
        }
    }

    @Composable
    fun CryptoIcon(context: Context, item: CryptoItem, startPadding: Int) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = startPadding.dp)
        ) {
            // The symbol is upper-cased with the English locale, so case mapping does not change
            // with the device locale (Turkish dotted i, for example). Unknown symbols use
            // IconDefaults.fallbackIcons, and element 0 of the chosen array is passed to Coil as
            // the image.
            val r = (CryptoIcons.icons as Map<String, IntArray>).getOrDefault(item.symbol.uppercase(Locale.ENGLISH), IconDefaults.fallbackIcons)[0]
            AsyncImage(
                model = ImageRequest.Builder(context).data(r).build(),
                contentDescription = null,
                modifier = Modifier
                    .matchParentSize()
                    .width(24.dp)
                    .height(24.dp),
                contentScale = ContentScale.Fit
            )
        }
    }

    @Composable
    fun TitleAndSubtitle(
        title: String,
        subTitle: String
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .wrapContentHeight(),
                color = colorResource(R.color.bottom_dialog_text_color),
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.labelMedium
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = subTitle,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                color = colorResource(R.color.subtitle_text_color),
                style = MaterialTheme.typography.labelSmall
            )
        }
    }

    @Composable
    fun LabelWithDescription(title: Int, description: Int) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 4.dp)
        ) {
            Text(
                text = stringResource(title),
                modifier = Modifier
                    .weight(1f)
                    .padding(bottom = 2.dp)
                    .fillMaxSize(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(
                text = stringResource(description),
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(top = 2.dp),
                color = colorResource(R.color.subtitle_text_color),
                fontSize = 8.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }

    @Composable
    fun WallpaperCard(
        item: WallpaperCardItem,
        onClick: () -> Unit
    ) {
        val context = LocalContext.current
        // For example, a 1080 by 2400 px screen gives 0.45, so the preview is 54dp wide. remember
        // keeps the value for as long as this composable stays in composition.
        val screenRatio = remember {
            derivedStateOf {
                context.resources.displayMetrics.widthPixels.toFloat() / context.resources.displayMetrics.heightPixels
            }
        }
        Card(
            onClick = { onClick() },
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
        ) {
            Box(
                modifier = Modifier
                    .padding(12.dp)
                    .height(120.dp)
                    .aspectRatio(screenRatio.value)
            ) {
                WallpaperImage(item)
            }
        }
    }

    @SuppressLint("DiscouragedApi", "UseCompatLoadingForDrawables")
    @Composable
    fun WallpaperImage(item: WallpaperCardItem) {
        val context = LocalContext.current
        val wallpaper = item.wallpaper
        // Builds the Coil model, and the first match wins. It uses the item's image if there is
        // one. Otherwise, background.id starting with "content" (in any case) is parsed as a Uri.
        // Any other id is looked up as a drawable resource by name.
        val drawable = wallpaper.image ?: run {
            val identifier = wallpaper.background.id
            if (identifier.startsWith("content", ignoreCase = true)) {
                try {
                    Uri.parse(identifier)
                } catch (e: Exception) {
                    R.drawable.wallpaper00
                }
            } else {
                // getIdentifier returns 0 when no drawable has that name, which is why the check
                // below needs resId > 0.
                val resId = context.resources.getIdentifier(
                    identifier, "drawable", context.packageName
                )
                if (resId > 0) {
                    // The model can end up as a Drawable, a Uri or a resource Int, and Coil's
                    // ImageRequest accepts all three.
                    context.getDrawable(resId)
                } else {
                    // An id that matches no drawable falls back to the wallpaper00 resource.
                    R.drawable.wallpaper00
                }
            }
        }
        AsyncImage(
            model = ImageRequest.Builder(context).data(drawable).build(),
            contentDescription = null,
            modifier = Modifier.clip(RoundedCornerShape(10.dp)),
            contentScale = ContentScale.Crop
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The whole screen is Compose, so nothing is inflated here.
        val composeView = ComposeView(requireContext())
        val collectionViewModel = viewModel
        // Loading runs on the IO dispatcher in viewModelScope, so it outlives this view.
        // CollectionContent shows an empty box until collectionItems becomes non-null.
        collectionViewModel.viewModelScope.launch(Dispatchers.IO) {
            collectionViewModel.loadItems()
        }
        // Both notification inputs are read here before the launch and passed in as plain
        // booleans.
        val isNotificationAdded = collectionViewModel.settings.isNotificationAdded()
        val features = collectionViewModel.features
        val areNotificationsEnabled =
            NotificationManagerCompat.from(features.contextProvider.context).areNotificationsEnabled()
        collectionViewModel.viewModelScope.launch(Dispatchers.IO) {
            collectionViewModel.updateNotificationsState(areNotificationsEnabled, isNotificationAdded)
        }
        val isWallpaperSet = features.isWallpaperSet()
        val featuresContext = features.contextProvider.context
        // Without a context, wallpaper support counts as false. With one, the device must support
        // wallpapers and allow setting them.
        val isWallpaperSupportedAndAllowed = featuresContext != null &&
            WallpaperManager.getInstance(featuresContext).let { it.isWallpaperSupported && it.isSetWallpaperAllowed }
        collectionViewModel.viewModelScope.launch(Dispatchers.IO) {
            collectionViewModel.updateWallpaperState(isWallpaperSet, isWallpaperSupportedAndAllowed)
        }
        val settings = viewModel.settings
        // The tooltip is requested only when widget_added is true and pro_tools_tooltip_shown is
        // false. Both are read from the stored preferences.
        if (getPreference(settings.storage.preferences, "widget_added", Boolean::class.java) &&
            !getPreference(settings.storage.preferences, "pro_tools_tooltip_shown", Boolean::class.java)
        ) {
            // Runs in the fragment's own lifecycleScope, not the view's. The balloon itself is
            // shown by the proToolsTooltip collector in setupObservers.
            lifecycleScope.launch {
                viewModel.showProToolsTooltip()
            }
        }
        // Notification add and edit open the same set-up, and so do wallpaper add and edit.
        // Editing a widget passes only the WidgetItem from the preview.
        composeView.setContent {
          AppTheme {
            CollectionContent(
                viewModel,
                addWidgetClick = { openCatalogue() },
                addNotificationClick = { openNotificationSetup() },
                addWallpaperClick = { openWallpaperSetup() },
                editWidget = { editWidget(it.widget) },
                editNotification = { openNotificationSetup() },
                editWallpaper = { openWallpaperSetup() }
            )
          }
        }
        return composeView
    }

    override fun setupObservers() {
        // Collected in the view's lifecycle scope, so collection stops when the view is destroyed.
        // Each emission builds and shows a new Balloon.
        viewModel.proToolsTooltip.onEach { showProToolsTooltip() }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /** A Balloon above the Pro Tools tab of the bottom bar; touches pass through to the tab. */
    fun showProToolsTooltip() {
        // Returns without showing anything when the activity has no Pro Tools tab view.
        val anchor = requireActivity().findViewById<View>(R.id.bottom_nav_fragment_pro_tools) ?: return
        // setLifecycleOwner ties the balloon to the view lifecycle, so the balloon is dismissed
        // when the view goes away.
        Balloon.Builder(requireContext())
            .setText(getString(R.string.pro_tools_tooltip))
            .setArrowOrientation(ArrowOrientation.BOTTOM)
            .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
            .setPadding(10)
            .setCornerRadius(8f)
            .setDismissWhenTouchOutside(true)
            .setShouldPassTouchEventToAnchor(true)
            .setLifecycleOwner(viewLifecycleOwner)
            .build()
            .showAlignTop(anchor)
    }

    /** The add button of the widgets section: the catalogue tab, where widgets are chosen. */
    fun openCatalogue() {
        NavigationUtils.navigateFrom(
            FragmentNavigation.navController(this),
            R.id.bottom_nav_fragment_my_collections,
            R.id.action_bottom_MyCollection_to_Catalog,
            null,
        ) {}
    }

    /** Edits a placed widget, as FunctionReferenceAdapter case 4 does. */
    fun editWidget(item: WidgetItem) {
        val currentWidth = item.currentWidth
        val currentHeight = item.currentHeight
        // The base type only applies while the widget still has its base size.
        val baseWidgetType: WidgetSize? = if (!item.sizeWasChanged &&
            ((item.baseWidth == 0 && item.baseHeight == 0) ||
                (item.baseWidth == currentWidth && item.baseHeight == currentHeight))
        ) {
            // For example, a widget whose size still equals its base size, with sizeWasChanged
            // false, keeps baseWidgetType. If it has been resized from 250 by 110 to 320 by 110,
            // the result is null and the current type and cells are used. A base of 0 by 0 also
            // counts as unchanged.
            item.baseWidgetType
        } else {
            null
        }
        val widgetType = baseWidgetType ?: item.currentWidgetType
        // When the base type applies, its dimensions give the cell counts. Otherwise the stored
        // current cell counts are used.
        val widthCells = baseWidgetType?.dimensions?.width ?: item.currentCellsWidth
        val heightCells = baseWidgetType?.dimensions?.height ?: item.currentCellsHeight
        // widget_width and widget_height always carry the current size, even when the type and
        // cells come from the base type.
        NavigationUtils.navigateFrom(
            FragmentNavigation.navController(this),
            R.id.bottom_nav_fragment_my_collections,
            R.id.action_bottomNavFragmentMyCollections_to_setupWidgetFragment,
            NavigationUtils.bundleOf(
                "setupMode" to SetupMode.FROM_COLLECTION,
                "widgetType" to widgetType,
                "edit_widget" to true,
                "widget_width" to item.currentWidth,
                "widget_height" to item.currentHeight,
                "widget_width_cells" to widthCells,
                "widget_height_cells" to heightCells,
                "widget_id" to item.widgetId,
                "widget_items_size" to item.itemCount,
            ),
        ) {}
    }

    /** The price notification set-up, which comes back here (toolsMode FROM_COLLECTION). */
    fun openNotificationSetup() {
        NavigationUtils.navigateFrom(
            FragmentNavigation.navController(this),
            R.id.bottom_nav_fragment_my_collections,
            R.id.notificationsFragment,
            NavigationUtils.bundleOf("toolsMode" to NotificationsMode.FROM_COLLECTION),
        ) {}
    }

    /** The live wallpaper set-up. */
    fun openWallpaperSetup() {
        NavigationUtils.navigateFrom(
            FragmentNavigation.navController(this),
            R.id.bottom_nav_fragment_my_collections,
            R.id.setupWallpaperFragmentFirst,
            null,
        ) {}
    }
}
