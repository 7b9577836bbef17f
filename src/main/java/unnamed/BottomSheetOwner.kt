package unnamed

/** The dialog a bottom-sheet fragment shows: Material's BottomSheetDialog. */
typealias BottomSheetOwner = com.google.android.material.bottomsheet.BottomSheetDialog
