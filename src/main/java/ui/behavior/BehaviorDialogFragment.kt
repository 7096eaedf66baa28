package ui.behavior

/**
 * The dialog fragment of the renamed bottom-sheet package: Material's BottomSheetDialogFragment,
 * used as the library gives it.
 */
typealias BehaviorDialogFragment = com.google.android.material.bottomsheet.BottomSheetDialogFragment
