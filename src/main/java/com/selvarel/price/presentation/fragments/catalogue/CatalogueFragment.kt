/*
 * Catalogue fragment that behaves like the setup screen but reports that it isn't shown as a
 * bottom sheet.
 */
package com.selvarel.price.presentation.fragments.catalogue

import unnamed.SetupScreenFragment

class CatalogueFragment : SetupScreenFragment() {

    override fun isBottomSheet(): Boolean {
        return false
    }
}
