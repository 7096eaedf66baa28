/*
 * A bottom sheet that lists the apps passed in the KEY_DIALOG_APP_LIST argument, reports the
 * tapped package to a parent fragment implementing AppPickerListener, then closes. onCreateView
 * wraps the inflated RecyclerView in the binding, onViewCreated attaches the adapter, and
 * onDestroyView clears the binding, so the binding is valid only between those calls.
 */
package com.bralenor.storecheckin.duc.dialogs.picker

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ui.binding.AppPickerBinding

internal class AppPickerDialogFragment : BottomSheetDialogFragment(), AppPickerLayout.AppPickerLayoutListener {
    private var listener: AppPickerListener? = null
    private var binding: AppPickerBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a parent fragment is checked, not the activity, so a picker without such a parent
        // just dismisses when a package is tapped.
        listener = parentFragment as? AppPickerListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return (inflater.inflate(R.layout.dialog_app_picker, container, false) as RecyclerView)
            .apply {
                binding =
                    AppPickerBinding(this, this)
            }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onPackageClicked(packageName: String) {
        listener?.onPackageClicked(packageName)
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both non-null assertions need onCreateView to have set the binding and the caller to
        // have put the app list into arguments; otherwise they throw.
        binding!!.run {
            recyclerView.adapter =
                AppPickerAdapter(
                    this@AppPickerDialogFragment,
                    arguments?.let {
                        // Android 13 and later use the typed overload, and older versions fall
                        // back to the deprecated untyped one.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            it.getParcelableArrayList("KEY_DIALOG_APP_LIST", AppData::class.java)
                        } else {
                            @Suppress("DEPRECATION")
                            it.getParcelableArrayList<AppData>("KEY_DIALOG_APP_LIST")
                        }
                    }!!
                )
        }
    }

    interface AppPickerListener {
        fun onPackageClicked(packageName: String)
    }
}
