/*
 * Hands a LoadWidgetsCoroutine for this fragment to collectFlow on the view lifecycle.
 */
package unnamed

import com.selvarel.price.presentation.fragments.setupWidget.SetupWidgetFragment

suspend fun SetupWidgetFragment.setupWidgetLoadCoroutine() {
    viewLifecycleOwner.collectFlow(LoadWidgetsCoroutine(this))
}
