/*
 * Routes a two-argument call by the [kind] fixed at construction, casting the stored first and
 * second values to what each branch needs. Kind 0 forwards a view and a touch event together with
 * the stored view and Balloon, and returns that call's result. Kind 7 handles a fragment result.
 * Every other branch renders a composable from the stored pair and the Composer passed as p1, then
 * falls out of the when and returns Unit.
 */
package unnamed

// Branches of DispatchLambda2.invoke moved here unchanged (this file is listed in
// tools/excluded.txt):
// - kind 0 calls Balloon.passTouchEventToAnchor$lambda$50, a private synthetic member of
//   com.skydoves.balloon.Balloon (the overlay touch listener Balloon sets itself when
//   passTouchEventToAnchor is on), which no app code can call;
// - kinds 2, 3, 6, 7, 8 and the last branch (kind 9 and any unlisted value) call Settings screen
//   pieces that are not in the tree (SettingsFragment, SaveUpdatingTimeTask, UiHelpers,
//   CoroutineScopeProvider.DualActionContent, ArrayToolsKt.AdvertisementBannerContent,
//   StateComposables.StateContent); nothing in the tree constructs DispatchLambda2 with them.

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import com.selvarel.price.domain.models.UpdateTimeItem
import com.selvarel.price.domain.models.banners.AdvertisementBanner
import com.selvarel.price.presentation.fragments.settings.SettingsFragment
import com.skydoves.balloon.Balloon

/**
 * The types of first and second depend on kind, so a pair that does not match its kind fails with
 * ClassCastException at the branch's cast.
 */
private class DispatchLambda2Parts(val first: Any?, val kind: Int, val second: Any?) {
    fun invoke(p1: Any?, p2: Any?): Any? {
        when (this.kind) {
            0 -> {
                val view: View = p1 as View;
                // This is the only branch that returns the callee's result instead of Unit; p2
                // must be a non-null MotionEvent.
                return Balloon.b(this.first as View, this.second as Balloon, view, p2 as MotionEvent);
            }

            2 -> {
                // p1 is cast without a null check, so a null Composer throws here, as it does in
                // every composable branch.
                val composer = p1 as Composer
                val flags: Int = ComposeFlags.updateChangedFlags(1)
                CoroutineScopeProvider.DualActionContent(
                    this.first as Function0<*>,
                    this.second as Function0<*>,
                    composer,
                    flags
                )
            }

            3 -> {
                val composer = p1 as Composer
                val flags: Int = ComposeFlags.updateChangedFlags(1)
                ArrayToolsKt.AdvertisementBannerContent(
                    this.first as AdvertisementBanner?,
                    this.second as Function0<*>,
                    composer,
                    flags
                )
            }

            6 -> {
                val composer = p1 as Composer
                val flags: Int = ComposeFlags.updateChangedFlags(1)
                StateComposables.StateContent(
                    this.first as ContentState?,
                    this.second as ContentModel?,
                    composer,
                    flags
                )
            }

            7 -> {
                // Here p1 is ignored and p2 is the result Bundle; FrequencySetSourceCollector
                // fills it with the chosen UpdateTimeItem under "selected_updating_time" when it
                // sets the "save_updating_time" result.
                val bundle: Bundle = p2 as Bundle;
                val parcelable: UpdateTimeItem? = bundle.getParcelable<UpdateTimeItem>("selected_updating_time");
                val fragment = this.first as SettingsFragment
                // A bundle without the item skips the save but still reaches the listener removal
                // below.
                if (parcelable != null) {
                    val viewModel = fragment.getViewModel();
                    val context: Context = (this.second as LayoutInflater).context;
                    // The save runs in the view model's scope, using the context of the stored
                    // LayoutInflater rather than the fragment's.
                    CoroutineLauncher.launch(ViewModelScopes.scopeOf(viewModel), Dispatchers.a, null, SaveUpdatingTimeTask(viewModel, parcelable, context, null), 2);
                }
                // The listener is cleared on every result, so it handles at most one and must be
                // registered again for the next.
                UiHelpers.clearResultListener(fragment, "save_updating_time");
                return Unit;
            }

            8 -> {
                val composer = p1 as Composer
                val flags: Int = ComposeFlags.updateChangedFlags(1)
                UiHelpers.ItemListContent(
                    this.first as Function2<*, *, *>?,
                    this.second as List<*>?,
                    composer,
                    flags
                )
            }

            else -> {
                val composer = p1 as Composer
                val flags: Int = ComposeFlags.updateChangedFlags(1)
                UiHelpers.BannerSlot(
                    this.first as Function2<*, *, *>?,
                    this.second as AdvertisementBanner?,
                    composer,
                    flags
                )
            }
        };
        return Unit;
    }
}
