/*
 * Presents a bottom sheet that lists minute choices passed in through arguments. When the user
 * picks one, it hands the choice to an activity-scoped GpsOptInViewModel and closes. newInstance
 * stores the list, and onCreateView inflates the layout. onViewCreated builds the vertical,
 * divided RecyclerView whose adapter callback saves the choice and dismisses.
 */
package com.bralenor.tracker.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import com.bralenor.tracker.adapters.GpsOptInBottomSheetAdapter
import com.bralenor.tracker.viewmodel.GpsOptInViewModel
import com.bralenor.views.custom.FontUtil
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class GpsOptInBottomSheet : BottomSheetDialogFragment() {

    /**
     * Read lazily from arguments on first use; it throws if the sheet was created without
     * ARG_MINUTES_LIST, so creation must go through newInstance.
     */
    private val minutesList: List<String> by lazy { requireArguments().getStringArrayList(ARG_MINUTES_LIST)!! }
    private lateinit var gpsOptInViewModel: GpsOptInViewModel
    companion object {
        private const val ARG_MINUTES_LIST = "minutesList"

        fun newInstance(minutesList: List<String>): GpsOptInBottomSheet{
            // Copied into an ArrayList because bundleOf stores string lists only as ArrayList.
            return GpsOptInBottomSheet().apply { arguments = bundleOf(ARG_MINUTES_LIST to ArrayList(minutesList)) }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_tracker_opt_in_push_sms_bottom_sheet,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        FontUtil.applyDominosFont(view)
        // Scoped to the activity, so other fragments of the same activity get this same ViewModel
        // instance.
        gpsOptInViewModel = ViewModelProvider(activity!!).get(GpsOptInViewModel::class.java)
        val rv = this.view!!.findViewById<RecyclerView>(R.id.fragment_tracker_opt_in_push_sms_bottom_sheet_rv)
        // The callback receives the tapped item's string, saves it and then closes the sheet, so a
        // single pick ends the interaction.
        val adapter = GpsOptInBottomSheetAdapter(minutesList) { gpsOptInViewModel.saveMinute(it); dismiss() }
        rv.addItemDecoration(DividerItemDecoration(rv.context, DividerItemDecoration.VERTICAL))
        rv.adapter = adapter
        rv.layoutManager = LinearLayoutManager(rv.context)
    }
}
