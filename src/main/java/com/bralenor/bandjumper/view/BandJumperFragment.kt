/*
 * Shows a loyalty campaign card and reacts to its state. When the views are ready it makes its
 * container visible, registers two view-model observers, and then asks the view model to load
 * campaign data for the session's authorized customer and the configured campaign name. Both
 * observers pass a CampaignCustomer to updateUi. updateUi picks the title, subtitle, progress icon
 * and activate button from bonusActivated and from how many display entries are COMPLETED. Tapping
 * activate calls activateBandJumper, and its result comes back through bandJumperActivation, which
 * either redraws the card or shows an alert. getAnalyticsTag turns the same state into analytics
 * labels.
 */
package com.bralenor.bandjumper.view

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.viewModels
import ca.vallerel.R
import com.bralenor.analytics.Analytics
import com.bralenor.bandjumper.model.CampaignCustomer
import com.bralenor.bandjumper.viewmodel.BandJumperViewModel
import com.bralenor.common.BaseFragment
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.utils.AlertType
import com.bralenor.utils.FormatUtil
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import ca.vallerel.databinding.FragmentBandJumperBinding

class BandJumperFragment : BaseFragment() {

    companion object {
        /**
         * Status value matched against each display entry; updateUi and getAnalyticsTag both count
         * entries with it to choose a case.
         */
        private const val COMPLETED = "COMPLETED"
    }

    /**
     * Nullable so the view can be released in onDestroyView; every binding!! below assumes it runs
     * between onCreateView and onDestroyView.
     */
    private var binding: FragmentBandJumperBinding? = null
    private val viewModel: BandJumperViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentBandJumperBinding.inflate(inflater, container, false)
        val view = binding!!.root
        return view
    }

    /**
     * The cast on the next line needs the root's parent to be a FragmentContainerView, otherwise
     * it throws; this visible state is reversed when the status load fails.
     */
    override fun onAfterViews(savedInstanceState: Bundle?) {
        (binding!!.root.parent as FragmentContainerView).setViewVisible()
        setUpObservers()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private fun setUpObservers() {

        // The pair holds a status and a payload: a CampaignCustomer on SUCCESS and an AlertType
        // otherwise, and the casts below throw if the payload is a different type. Because it is
        // tied to viewLifecycleOwner, the observer is detached when the view is destroyed.
        viewModel.bandJumperActivation.observe(viewLifecycleOwner) { mutableData ->
            when (mutableData.first) {
                LoadingDataStatus.IN_PROGRESS -> {
                    binding!!.bandJumperPbLoading.setViewVisible()
                }
                LoadingDataStatus.SUCCESS -> {
                    binding!!.bandJumperPbLoading.setViewGone()
                    updateUi(mutableData.second as CampaignCustomer)
                }
                else -> {
                    binding!!.bandJumperPbLoading.setViewGone()

                    //handle the error based on the response that has alert type messages
                    val alertType = mutableData.second as AlertType
                    // Only the multiple-activation alert type gets its own event name; every other
                    // alert type shares the generic failure name.
                    val eventName =
                        if (alertType == AlertType.BAND_JUMPER_MULTIPLE_ACTIVATION_ERROR) {
                            "Band Jumper – Activation failed multiple times"
                        } else {
                            "Band Jumper – Activation failed"
                        }
                    // With a null customer, getAnalyticsTag always returns "Band Jumper -
                    // Activate".
                    Analytics.trackEvent(
                        Analytics.Builder(getAnalyticsTag(null))
                            .eventName(eventName)
                            .build()
                    )
                    showAlert(alertType, "BandJumperFragment")
                }
            }
        }

        // This observer is tied to the fragment rather than the view lifecycle, and
        // removeObservers below detaches it after the first SUCCESS, so only one successful status
        // ever draws the card through this path.
        viewModel.bandJumperStatus.observe(this@BandJumperFragment) { mutableData ->
            when (mutableData.first) {
                LoadingDataStatus.IN_PROGRESS -> {
                    binding!!.bandJumperPbLoading.setViewVisible()
                }
                LoadingDataStatus.SUCCESS -> {
                    binding!!.bandJumperPbLoading.setViewGone()
                    updateUi(mutableData.second!!)
                    viewModel.bandJumperStatus.removeObservers(this@BandJumperFragment)
                }
                else -> {
                    (binding!!.root.parent as FragmentContainerView).setViewGone()
                    // Any status other than in-progress or success hides the whole container on
                    // the line above, so the card disappears instead of showing an error.
                    binding!!.bandJumperPbLoading.setViewGone()
                }
            }
        }

        // Called after both observers are registered so they see the result; the cast requires the
        // session's customer to be an AuthorizedCustomer.
        viewModel.getBandJumperData(
            CustomerAgent.getCustomer(mSession) as AuthorizedCustomer,
            mSession.applicationConfiguration.loyaltyCampaignName
        )
    }

    private fun updateUi(campaignCustomer: CampaignCustomer) {
        val binding = this.binding!!

        // A null bonusActivated counts as not activated and takes the inactive branch.
        if (campaignCustomer.bonusActivated == true) {

            // Gives null when displayAttributes or displayEntries is null, and null then goes to
            // the else case.
            val completeEntryCount = campaignCustomer.displayAttributes?.displayEntries?.filter {
                it.status == COMPLETED
            }?.size

            // For example, 1 completed entry gives the one-order layout and 2 gives the completed
            // layout, while 0, 3 or more, or null give the no-orders layout.
            when (completeEntryCount) {
                1 -> {
                    binding.bandJumperTvTitle.setText(R.string.band_jumper_title_active)

                    // When endAt is null the subtitle is left unchanged and only the title and
                    // icon update.
                    campaignCustomer.endAt?.let { endDate ->

                        val dateEnd = getString(
                            R.string.band_jumper_subtitle_active_one_order_1,
                            FormatUtil.formatDateBandJumper(endDate, false)
                        )
                        val pointsAvailable = getString(
                            R.string.band_jumper_subtitle_active_one_order_2,
                            campaignCustomer.pointsAvailable.toString()
                        )
                        // The parts are joined by one space. The span starts at dateEnd.length and
                        // runs to the end of the string, so the space and the points text are
                        // colored. For example, a 10-char date part and an 8-char points part make
                        // 19 chars, with the span covering 10 to 19.
                        val finalSpanString = "$dateEnd $pointsAvailable"

                        val spannableString = SpannableString(finalSpanString)

                        with(binding.bandJumperTvSubtitle) {
                            spannableString.setSpan(
                                ForegroundColorSpan(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.dominos_red
                                    )
                                ),
                                dateEnd.length,
                                dateEnd.length + pointsAvailable.length + 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            text = spannableString
                        }
                    }
                    binding.bandJumperIcProgress.setImageResource(R.drawable.ic_band_jumper_one_order)
                }
                2 -> {
                    binding.bandJumperTvTitle.setText(R.string.band_jumper_completed_title)

                    // endAt only decides whether the subtitle is set; its value isn't used in this
                    // text.
                    campaignCustomer.endAt?.let {
                        val text = getString(
                            R.string.band_jumper_completed_subtitle,
                            campaignCustomer.pointsAvailable.toString()
                        )
                        val highlightText = getString(
                            R.string.band_jumper_completed_subtitle_red,
                            campaignCustomer.pointsAvailable.toString()
                        )

                        val spannableString = SpannableString(text)
                        // The highlight string has to appear inside the full subtitle. If it
                        // doesn't, indexOf gives -1 and that start index is invalid for setSpan.
                        val index = text.indexOf(highlightText)
                        with(binding.bandJumperTvSubtitle) {
                            spannableString.setSpan(
                                ForegroundColorSpan(
                                    ContextCompat.getColor(context, R.color.dominos_red)

                                ),
                                index,
                                index + highlightText.length,

                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            setText(spannableString)
                        }
                    }
                    binding.bandJumperIcProgress.setImageResource(R.drawable.ic_band_jumper_completed)
                }
                else -> {
                    binding.bandJumperTvTitle.setText(R.string.band_jumper_title_active)

                    campaignCustomer.endAt?.let { endDate ->

                        val dateEnd = getString(
                            R.string.band_jumper_subtitle_active_no_orders_1,
                            FormatUtil.formatDateBandJumper(endDate, false)
                        )
                        val pointsAvailable = getString(
                            R.string.band_jumper_subtitle_active_no_orders_2,
                            campaignCustomer.pointsAvailable.toString()
                        )
                        // Same span layout as the one-order case, built from the no-orders
                        // strings.
                        val finalSpanString = "$dateEnd $pointsAvailable"

                        val spannableString = SpannableString(finalSpanString)

                        with(binding.bandJumperTvSubtitle) {
                            spannableString.setSpan(
                                ForegroundColorSpan(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.dominos_red
                                    )
                                ),
                                dateEnd.length,
                                dateEnd.length + pointsAvailable.length + 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            text = spannableString
                        }
                    }
                    binding.bandJumperIcProgress.setImageResource(R.drawable.ic_band_jumper_no_orders)
                }
            }
            // In every activated case the icon is shown and the button is hidden. Clearing the
            // listener stops a handler from an earlier inactive draw from requesting activation
            // again.
            binding.bandJumperIcProgress.setViewVisible()
            binding.bandJumperBtnActivate.setViewGone()
            binding.bandJumperBtnActivate.setOnClickListener(null)

        } else {
            // The inactive title puts pointsAvailable into the string resource.
            binding.bandJumperTvTitle.text =
                getString(R.string.band_jumper_title_inactive, campaignCustomer.pointsAvailable.toString())

            // When endAt is missing, the date format argument is null.
            binding.bandJumperTvSubtitle.text =
                getString(
                    R.string.band_jumper_subtitle_inactive,
                    campaignCustomer.endAt?.let { FormatUtil.formatDateBandJumper(it, false) }
                )

            binding.bandJumperBtnActivate.setViewVisible()
            // Each tap logs an event and requests activation. The outcome comes back through the
            // bandJumperActivation observer: SUCCESS calls updateUi again, and anything else shows
            // an alert.
            binding.bandJumperBtnActivate.setOnClickListener {
                Analytics.trackEvent(
                    Analytics.Builder(getAnalyticsTag(campaignCustomer = campaignCustomer))
                        .eventName("Band Jumper – Activation")
                        .build())
                viewModel.activateBandJumper(CustomerAgent.getCustomer(mSession) as AuthorizedCustomer)
            }
        }

        // Sent on every updateUi call, so the initial draw and each successful activation each log
        // a page view. The same tag is also attached as the loyalty_test_flag value.
        Analytics.trackPageView(
            Analytics.Builder(getAnalyticsTag(campaignCustomer))
                .custom("loyalty_test_flag", getAnalyticsTag(campaignCustomer))
                .build()
        )

        binding.bandJumperIbQuestionMark.setViewVisible()
        // The listener is replaced on each redraw, so the dialog gets the customer from the latest
        // draw.
        binding.bandJumperIbQuestionMark.setOnClickListener {
            Analytics.trackEvent(
                Analytics.Builder(getAnalyticsTag(campaignCustomer = campaignCustomer))
                    .eventName("Band Jumper – Learn More")
                    .build())
            BandJumperDialog.show(childFragmentManager, campaignCustomer)
        }
    }

    /**
     * Uses the same completed-count rule as updateUi, but a null count becomes 0. So null, 0 and 3
     * or more all map to "Activated", and a null or inactive customer maps to "Activate".
     */
    private fun getAnalyticsTag(campaignCustomer: CampaignCustomer?): String {
        if (campaignCustomer?.bonusActivated == true) {
            val completeEntryCount = campaignCustomer.displayAttributes?.displayEntries?.filter { entry ->
                entry.status == COMPLETED
            }?.size ?: 0
            return when (completeEntryCount) {
                1 -> "Band Jumper - One Order"
                2 -> "Band Jumper - Campaign Complete"
                else -> "Band Jumper - Activated"
            }
        } else {
            return "Band Jumper - Activate"
        }
    }
}
