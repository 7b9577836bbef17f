package unnamed

/** Material's BottomSheetDialog, under the name UpdateWidgetsFragment casts to. */
typealias SheetDialog = com.google.android.material.bottomsheet.BottomSheetDialog
