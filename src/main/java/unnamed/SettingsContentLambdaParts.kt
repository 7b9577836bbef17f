/*
 * Emits one of three Compose contents through the single method a, chosen by kind. Kind 0 is a
 * list inside a box padded from innerPadding, kind 1 is a collection card row holding a logo box
 * and a prices box, and every other value gives the scrollable settings column. Each branch casts
 * the four untyped fields to the types it needs; what each field holds changes with kind. Click
 * callbacks are stored through the composer and built again only when their inputs are flagged.
 * Each composer.Q or composer.U call is matched one to one by a later composer.p call in the same
 * branch.
 */
package unnamed

// SettingsContentLambda as the first commit has it, moved here unchanged (this file is listed in
// tools/excluded.txt). It is the compiled (Compose-lowered) form of three composable lambdas, and
// every branch calls what only compiled code can: @Composable functions with an explicit composer
// (LazyColumn oc5.h, collectAsState ls1.s, rememberSaveable an0.R, the settings rows), the
// @PublishedApi internal measure policies of Box/Row/Column (ut.e, zl3.a, t60.a), and the
// composer's internal end(isNode) (p). SettingsContentLambda.kt holds the settings branch (kind 2)
// in source form, which the compiler plugin lowers to the same calls.

import android.content.Context
import com.selvarel.price.domain.models.CryptoItem
import com.selvarel.price.domain.models.banners.AdvertisementBanner
import com.selvarel.price.presentation.fragments.collection.MyCollectionFragment
import com.currency.exchange.widgetscrypto.R
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

/** Composable content lambdas; [kind] selects which screen content is emitted. */
class SettingsContentLambda : qh1 {
    /**
     * Set to 2 by the first constructor; 0 and 1 can only come from the second. Any value other
     * than 0 or 1 falls to the settings branch.
     */
    @JvmField val kind: Int
    /**
     * The roles go by kind, not by name. Kind 0: state is the item list, onChange a
     * MoreScreenClick, context a MoreScreenHost, onSelect a Function1. Kind 1: state holds the
     * height (an n54), onChange the MyCollectionFragment, context the CollectionCardItem, onSelect
     * a Context. Kind 2: state is the FragmentSettingsViewModel, onSelect the frequency picker,
     * onChange the currency picker, context the Context.
     */
    @JvmField val state: Any?
    @JvmField val onSelect: Any?
    @JvmField val onChange: Any?
    @JvmField val context: Any?

    constructor(state: FragmentSettingsViewModel?, onSelect: Function1<*, *>?, onChange: Function1<*, *>?, context: Context?) {
        // Settings-only constructor: the parameter types match what the settings branch casts to.
        kind = 2
        this.state = state
        this.onSelect = onSelect
        this.onChange = onChange
        this.context = context
    }

    /**
     * The parameters come in a different order from the fields (onChange before context, onSelect
     * last), so callers must pass them by this order.
     */
    constructor(state: Any?, onChange: Any?, context: Any?, onSelect: Any?, kind: Int) {
        this.kind = kind
        this.state = state
        this.onChange = onChange
        this.context = context
        this.onSelect = onSelect
    }

    /**
     * p1 is the padding or card scope, p2 the composer and p3 the changed bits as a Number. Every
     * branch returns Unit.
     */
    override fun a(p1: Any?, p2: Any?, p3: Any?): Any {
        when (kind) {
            // The field casts in this branch are nullable, so null items, click, host or select
            // pass through to MoreItemsContent.
            0 -> {
                val innerPadding = p1 as qw2
                val composer = p2 as pa0
                val changed = (p3 as Number).toInt()
                // When bits 2 and 4 of changed are both clear, dirty gets 4 if
                // composer.f(innerPadding) is true and 2 if not. For example, changed 16 with f
                // false gives dirty 18.
                val dirty = if ((changed and 6) == 0) changed or (if (composer.f(innerPadding)) 4 else 2) else changed
                // Content is skipped only when dirty and 0x13 equals 18 and composer.x() is true.
                // Dirty 18 gives 18 and reaches x(). Dirty 20 (changed 16, f true) gives 16, so
                // the content is emitted.
                if ((dirty and 0x13) == 18 && composer.x()) {
                    composer.L()
                } else {
                    val modifier = rf2.a
                    val layoutDirectionLocal = eb0.l
                    // Start and end come from innerPadding plus the value composer.k returns for
                    // eb0.l, top comes from innerPadding.d(), and the fourth side passed is the
                    // fixed zero.
                    val startPadding = androidx.compose.foundation.layout.b.d(innerPadding, composer.k(layoutDirectionLocal) as ry1)
                    val endPadding = androidx.compose.foundation.layout.b.c(innerPadding, composer.k(layoutDirectionLocal) as ry1)
                    val topPadding = innerPadding.d()
                    val zero = 0f
                    val paddedModifier = androidx.compose.foundation.layout.b.h(modifier, startPadding, topPadding, endPadding, zero)
                    // Policy, key hash, locals and modifier are all read before composer.U(), and
                    // the ga0 setters below apply them in that order.
                    val boxPolicy = ut.e(rv.i, false)
                    val boxKeyHash = composer.P
                    val boxLocals = composer.m()
                    val boxModifier = zc5.O(composer, paddedModifier)
                    val constructor = ga0.b
                    composer.U()
                    // composer.O picks between handing constructor to composer.l and calling
                    // composer.d0().
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.d0()
                    }
                    m75.L(composer, boxPolicy, ga0.e)
                    m75.L(composer, boxLocals, ga0.d)
                    val setKeyHash = ga0.f
                    // t91.q is called with the hash captured before U() whenever composer.O is
                    // true or composer.G() returns something else.
                    if (composer.O || composer.G() != boxKeyHash) {
                        t91.q(boxKeyHash, composer, boxKeyHash, setKeyHash)
                    }
                    m75.L(composer, boxModifier, ga0.c)
                    val listModifier = androidx.compose.foundation.layout.b.g(modifier, zero, zero)
                        .h(androidx.compose.foundation.layout.c.c)
                    // Paired with composer.p(false) just before the list call; the memo read and
                    // write happen between the two.
                    composer.Q(-1700148485)
                    val items = state as List<*>?
                    val itemsChanged = composer.h(items)
                    val click = onChange as MoreScreenClick?
                    val clickChanged = itemsChanged or composer.h(click)
                    val host = context as MoreScreenHost?
                    val hostChanged = clickChanged or composer.f(host)
                    val select = onSelect as Function1<*, *>?
                    val invalid = hostChanged or composer.f(select)
                    var content = composer.G()
                    // A new MoreItemsContent is built only when an input was flagged or the slot
                    // read by G() is ka0.a; otherwise the stored instance is reused.
                    if (invalid || content === ka0.a) {
                        content = MoreItemsContent(items, click, host, select)
                        composer.a0(content)
                    }
                    val listContent = content as Function1<*, *>
                    composer.p(false)
                    oc5.h(listModifier, null, null, null, null, null, false, listContent, composer, 0, 254)
                    // Matches the single composer.U() of the box.
                    composer.p(true)
                }
                return Unit
            }
            // In this branch null fields throw: state, onChange and context are cast to non-null
            // types.
            1 -> {
                val cardScope = p1 as w60
                val composer = p2 as pa0
                val changed = (p3 as Number).toInt()
                // The skip test masks with 0x11 and needs 16. Changed 16 can skip; changed 17 or 0
                // always emits.
                if ((changed and 0x11) == 16 && composer.x()) {
                    composer.L()
                } else {
                    val modifier = rf2.a
                    val widthModifier = androidx.compose.foundation.layout.c.i(modifier, 3f)
                    val horizontal = 12f
                    val vertical = 8f
                    // Padding values go in as 12, 8, 12, 8 on the width-limited modifier.
                    val rowModifier = androidx.compose.foundation.layout.b.h(widthModifier, horizontal, vertical, horizontal, vertical)
                    val rowPolicy = zl3.a(vg.a, rv.D, composer, 0)
                    val rowKeyHash = composer.P
                    val rowLocals = composer.m()
                    val rowMaterialized = zc5.O(composer, rowModifier)
                    val constructor = ga0.b
                    composer.U()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.d0()
                    }
                    val setMeasurePolicy = ga0.e
                    m75.L(composer, rowPolicy, setMeasurePolicy)
                    val setLocals = ga0.d
                    m75.L(composer, rowLocals, setLocals)
                    val setKeyHash = ga0.f
                    if (composer.O || composer.G() != rowKeyHash) {
                        t91.q(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    val setModifier = ga0.c
                    m75.L(composer, rowMaterialized, setModifier)
                    // The logo box gets 80 as its first size value, and its second comes from the
                    // height in state.
                    val logoWidthModifier = androidx.compose.foundation.layout.c.h(modifier, 80f)
                    // height.value must be a Number; anything else throws ClassCastException.
                    val height = state as n54
                    val logoModifier = androidx.compose.foundation.layout.c.c(logoWidthModifier, (height.value as Number).toFloat())
                    val boxAlignment = rv.i
                    val logoPolicy = ut.e(boxAlignment, false)
                    val logoKeyHash = composer.P
                    val logoLocals = composer.m()
                    val logoMaterialized = zc5.O(composer, logoModifier)
                    composer.U()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.d0()
                    }
                    m75.L(composer, logoPolicy, setMeasurePolicy)
                    m75.L(composer, logoLocals, setLocals)
                    if (composer.O || composer.G() != logoKeyHash) {
                        t91.q(logoKeyHash, composer, logoKeyHash, setKeyHash)
                    }
                    m75.L(composer, logoMaterialized, setModifier)
                    val fragment = onChange as MyCollectionFragment
                    val item = context as CollectionCardItem
                    fragment.CollectionLogo(item, composer, 0)
                    // Matches the U() of the logo box, so the prices box below is a sibling inside
                    // the row.
                    composer.p(true)
                    // The prices box reuses the same height value as the logo box, so both keep
                    // one height.
                    val pricesModifier = androidx.compose.foundation.layout.c.c(androidx.compose.foundation.layout.c.b(modifier, 1.0f),
                        (height.value as Number).toFloat())
                    val pricesPolicy = ut.e(boxAlignment, false)
                    val pricesKeyHash = composer.P
                    val pricesLocals = composer.m()
                    val pricesMaterialized = zc5.O(composer, pricesModifier)
                    composer.U()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.d0()
                    }
                    m75.L(composer, pricesPolicy, setMeasurePolicy)
                    m75.L(composer, pricesLocals, setLocals)
                    if (composer.O || composer.G() != pricesKeyHash) {
                        t91.q(pricesKeyHash, composer, pricesKeyHash, setKeyHash)
                    }
                    m75.L(composer, pricesMaterialized, setModifier)
                    val cryptoList: List<CryptoItem> = item.collection.cryptoList
                    // onSelect is cast to a nullable Context here, so a null context still reaches
                    // mapCurrencies.
                    fragment.CollectionCurrencies(MyCollectionFragment.mapCurrencies(fragment, onSelect as Context?, cryptoList, 4),
                        item.collection.baseCurrency.code, composer, 0)
                    // Two closes: the first matches the prices box, the second the row.
                    composer.p(true)
                    composer.p(true)
                }
                return Unit
            }
            else -> {
                val innerPadding = p1 as qw2
                val composer = p2 as pa0
                val changed = (p3 as Number).toInt()
                // Same dirty computation and skip test as kind 0; see the worked numbers there.
                val dirty = if ((changed and 6) == 0) changed or (if (composer.f(innerPadding)) 4 else 2) else changed
                if ((dirty and 0x13) == 18 && composer.x()) {
                    composer.L()
                } else {
                    val modifier = rf2.a
                    // Unlike kind 0, the whole innerPadding goes in as one argument, so no side is
                    // replaced by zero.
                    val paddedModifier = androidx.compose.foundation.layout.b.e(modifier, innerPadding)
                    val boxPolicy = ut.e(rv.i, false)
                    val boxKeyHash = composer.P
                    val boxLocals = composer.m()
                    val boxModifier = zc5.O(composer, paddedModifier)
                    val constructor = ga0.b
                    composer.U()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.d0()
                    }
                    val setMeasurePolicy = ga0.e
                    m75.L(composer, boxPolicy, setMeasurePolicy)
                    val setLocals = ga0.d
                    m75.L(composer, boxLocals, setLocals)
                    val setKeyHash = ga0.f
                    if (composer.O || composer.G() != boxKeyHash) {
                        t91.q(boxKeyHash, composer, boxKeyHash, setKeyHash)
                    }
                    val setModifier = ga0.c
                    m75.L(composer, boxModifier, setModifier)
                    // The ee4(0, 9) factory is stored once and replaced only when composer.d(0) is
                    // true or the slot is ka0.a. an0.R then receives it with no inputs and the
                    // sp3.A saver.
                    val noInputs = arrayOfNulls<Any>(0)
                    val scrollSaver = sp3.A
                    val initialChanged = composer.d(0)
                    var scrollFactory = composer.G()
                    val empty = ka0.a
                    if (initialChanged || scrollFactory === empty) {
                        scrollFactory = ee4(0, 9)
                        composer.a0(scrollFactory)
                    }
                    val scrollState = an0.R(noInputs, scrollSaver, scrollFactory as Function0<*>, composer, 0, 4) as sp3
                    val scrollModifier = zc5.z(modifier, androidx.compose.foundation.d(scrollState))
                    // The column sits inside the padded box and takes the scroll modifier built
                    // from scrollState.
                    val columnPolicy = t60.a(vg.c, rv.G, composer, 0)
                    val columnKeyHash = composer.P
                    val columnLocals = composer.m()
                    val columnModifier = zc5.O(composer, scrollModifier)
                    composer.U()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.d0()
                    }
                    m75.L(composer, columnPolicy, setMeasurePolicy)
                    m75.L(composer, columnLocals, setLocals)
                    if (composer.O || composer.G() != columnKeyHash) {
                        t91.q(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    m75.L(composer, columnModifier, setModifier)
                    // A non-null cast: this branch throws unless state holds a
                    // FragmentSettingsViewModel.
                    val viewModel = state as FragmentSettingsViewModel
                    val frequencyFlow = viewModel.updateFrequency
                    // updateFrequency, darkTheme and advertisementBanner are wrapped in uc3 before
                    // ls1.s; baseCurrency is passed to ls1.s directly.
                    val updateFrequency = ls1.s(uc3(frequencyFlow), composer)
                    composer.Q(995585954)
                    val selectFrequency = onSelect as Function1<*, *>?
                    val frequencyInvalid = composer.f(selectFrequency) or composer.f(updateFrequency)
                    var frequencyClick = composer.G()
                    if (frequencyInvalid || frequencyClick === empty) {
                        // The last argument is 0 for the frequency row here and 1 for the currency
                        // row below. Each row pairs the picker callback with its own read value.
                        frequencyClick = SettingsPickerClick(selectFrequency, updateFrequency, 0)
                        composer.a0(frequencyClick)
                    }
                    val onFrequencyClick = frequencyClick as Function0<*>
                    composer.p(false)
                    SettingsComponents.settingsItem(R.drawable.ic_settings_update, R.string.update_frequency, onFrequencyClick, 0.0f, 0.0f,
                        oc5.L(1128183952, SettingsValueLabel(updateFrequency, 0), composer), composer, 196662, 24)
                    val baseCurrency = ls1.s(viewModel.baseCurrency, composer)
                    composer.Q(995613757)
                    val selectCurrency = onChange as Function1<*, *>?
                    val currencyInvalid = composer.f(selectCurrency) or composer.f(baseCurrency)
                    var currencyClick = composer.G()
                    if (currencyInvalid || currencyClick === empty) {
                        currencyClick = SettingsPickerClick(selectCurrency, baseCurrency, 1)
                        composer.a0(currencyClick)
                    }
                    val onCurrencyClick = currencyClick as Function0<*>
                    composer.p(false)
                    SettingsComponents.settingsItem(R.drawable.ic_base_currency, R.string.default_base_currency, onCurrencyClick, 0.0f, 0.0f,
                        oc5.L(-325512825, SettingsValueLabel(baseCurrency, 1), composer), composer, 196662, 24)
                    val darkTheme = ls1.s(uc3(viewModel.darkTheme), composer)
                    val themeRowPadding = 12f
                    composer.Q(995641336)
                    var themeClick = composer.G()
                    // No inputs are checked, so IndexedAction(12) is built once and then reused
                    // for as long as the slot keeps it.
                    if (themeClick === empty) {
                        themeClick = IndexedAction(12)
                        composer.a0(themeClick)
                    }
                    val onThemeClick = themeClick as Function0<*>
                    composer.p(false)
                    SettingsComponents.settingsItem(R.drawable.ic_settings_dark_theme, R.string.dark_theme, onThemeClick, 0.0f, themeRowPadding,
                        oc5.L(737675784, SwitchRowContent(darkTheme, 1, viewModel), composer), composer, 221622, 8)
                    composer.Q(995679028)
                    // Context and view model are the inputs of all six link callbacks, so a change
                    // in either rebuilds every one of them.
                    val appContext = context as Context?
                    val shareInvalid = composer.h(appContext) or composer.h(viewModel)
                    var shareClick = composer.G()
                    if (shareInvalid || shareClick === empty) {
                        // The third argument goes 0 to 5 in row order: share, review, more apps,
                        // privacy, terms, banner.
                        shareClick = SettingsLinkAction(appContext, viewModel, 0)
                        composer.a0(shareClick)
                    }
                    val onShareClick = shareClick as Function0<*>
                    composer.p(false)
                    SettingsComponents.settingsItem(R.drawable.ic_settings_share, R.string.share_widget, onShareClick, 0.0f, 0.0f, null, composer, 54,
                        56)
                    composer.Q(995690893)
                    val reviewInvalid = composer.h(appContext) or composer.h(viewModel)
                    var reviewClick = composer.G()
                    if (reviewInvalid || reviewClick === empty) {
                        reviewClick = SettingsLinkAction(appContext, viewModel, 1)
                        composer.a0(reviewClick)
                    }
                    val onReviewClick = reviewClick as Function0<*>
                    composer.p(false)
                    SettingsComponents.settingsItem(R.drawable.ic_settings_review, R.string.write_a_review, onReviewClick, 0.0f, 0.0f, null, composer,
                        54, 56)
                    composer.Q(995703563)
                    val moreAppsInvalid = composer.h(appContext) or composer.h(viewModel)
                    var moreAppsClick = composer.G()
                    if (moreAppsInvalid || moreAppsClick === empty) {
                        moreAppsClick = SettingsLinkAction(appContext, viewModel, 2)
                        composer.a0(moreAppsClick)
                    }
                    val onMoreAppsClick = moreAppsClick as Function0<*>
                    composer.p(false)
                    SettingsComponents.settingsItem(R.drawable.ic_settings_more_apps, R.string.more_apps, onMoreAppsClick, 0.0f, 0.0f, null, composer, 54,
                        56)
                    composer.Q(995713586)
                    val privacyInvalid = composer.h(appContext) or composer.h(viewModel)
                    var privacyClick = composer.G()
                    if (privacyInvalid || privacyClick === empty) {
                        privacyClick = SettingsLinkAction(appContext, viewModel, 3)
                        composer.a0(privacyClick)
                    }
                    val onPrivacyClick = privacyClick as Function0<*>
                    composer.p(false)
                    // Privacy and terms are drawn by fu2.e with only a text resource and a click,
                    // not by settingsItem.
                    fu2.e(R.string.privacy_policy, onPrivacyClick, composer, 6)
                    composer.Q(995723693)
                    val termsInvalid = composer.h(appContext) or composer.h(viewModel)
                    var termsClick = composer.G()
                    if (termsInvalid || termsClick === empty) {
                        termsClick = SettingsLinkAction(appContext, viewModel, 4)
                        composer.a0(termsClick)
                    }
                    val onTermsClick = termsClick as Function0<*>
                    composer.p(false)
                    fu2.e(R.string.terms_of_use, onTermsClick, composer, 6)
                    // The outer Q is always opened. The inner Q and its p(false) run only when a
                    // banner is present, so a null banner leaves no row and no inner group.
                    val banner = ls1.s(uc3(viewModel.advertisementBanner), composer).value as AdvertisementBanner?
                    composer.Q(995736444)
                    if (banner != null) {
                        composer.Q(995738959)
                        val bannerInvalid = composer.h(appContext) or composer.h(viewModel)
                        var bannerClick = composer.G()
                        if (bannerInvalid || bannerClick === empty) {
                            bannerClick = SettingsLinkAction(appContext, viewModel, 5)
                            composer.a0(bannerClick)
                        }
                        val onBannerClick = bannerClick as Function0<*>
                        composer.p(false)
                        BannerComponents.advertisementBanner(banner, onBannerClick, composer, 0)
                    }
                    // Closes the outer group whether or not the banner row was emitted.
                    composer.p(false)
                    // ls1.r takes "" as its starting value, so the footer gets a string before
                    // versionText emits.
                    FooterComponents.footerText(ls1.r(viewModel.versionText, "", composer).value as String?, composer, 0)
                    // Matches the column's U(); the next p(true) matches the box's U().
                    composer.p(true)
                    composer.p(true)
                }
                return Unit
            }
        }
    }
}
