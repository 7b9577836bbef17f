package com.selvarel.price.presentation.fragments.wallpapers

// SetupWallpaperFragmentSecond's colour list as first written: it passes a context and an
// onItemClick that compares the picked colour with the "image" string, which ColorPickerAdapter
// (a ColorClickHandler of ColorOption values) does not take.
private val wallpaperAdapter by lazy {
        ColorPickerAdapter(context = requireContext(), onItemClick = { item ->
            if(item == requireContext().getString(R.string.image)){
                pickImageLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            } else {
                getViewModel().onWallpaperColorClicked(pickedColor = item)
            }
        })
}
