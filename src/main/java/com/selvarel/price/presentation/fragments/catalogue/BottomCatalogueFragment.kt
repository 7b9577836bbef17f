/*
 * Declares a catalogue fragment that inherits the setup screen's behavior without overriding
 * anything.
 */
package com.selvarel.price.presentation.fragments.catalogue

import unnamed.SetupScreenFragment

class BottomCatalogueFragment : SetupScreenFragment()
