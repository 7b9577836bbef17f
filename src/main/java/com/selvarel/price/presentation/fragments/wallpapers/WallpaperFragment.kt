package com.selvarel.price.presentation.fragments.wallpapers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.commit
import com.currency.exchange.widgetscrypto.R
import unnamed.findNavController

/**
 * The parent of the second wallpaper set-up screen: it holds SetupWallpaperFragmentSecond, whose
 * view model (WallpaperSetupViewModel) lives in this fragment's store, and takes its back tap.
 */
class WallpaperFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentContainerView(requireContext()).apply { id = R.id.wallpaper_setup_container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            childFragmentManager.commit {
                replace(R.id.wallpaper_setup_container, SetupWallpaperFragmentSecond())
            }
        }
    }

    /** The tool bar's back arrow of the child screen: one screen back. */
    fun onBackClicked() {
        findNavController().popBackStack()
    }
}
