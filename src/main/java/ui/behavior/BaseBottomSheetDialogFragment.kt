package ui.behavior

/**
 * The renamed bottom-sheet package names Material's BottomSheetDialogFragment so; the library's
 * class is used as it is.
 */
typealias BaseBottomSheetDialogFragment = com.google.android.material.bottomsheet.BottomSheetDialogFragment
