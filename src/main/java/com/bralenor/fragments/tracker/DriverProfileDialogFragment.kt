/*
 * Shows a driver's profile in a dialog. newInstance packs the name, the DriverInformation and two
 * feature flags into the arguments bundle, and onCreate reads them back into fields. onCreateView
 * inflates the binding, and onAfterViews wires the close and back buttons and fills the views.
 * Badges are added only when the badge flag is set, and profile rows only when the profile flag is
 * set; each row stays hidden unless its data is non-blank. The binding exists only between
 * onCreateView and onDestroyView.
 */
package com.bralenor.fragments.tracker

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import ca.vallerel.R
import com.bralenor.common.kt.BaseDialogFragment
import com.bralenor.ecommerce.order.models.tracker.DriverInformation
import databinding.DialogDriverProfileBinding

internal class DriverProfileDialogFragment : BaseDialogFragment() {

    /**
     * The KEY_ constants name the argument entries; INDEPENDENCE_DAY and SUPER_BOWL are the image
     * names passed to DriverBadgeView for the two bonus badges.
     */
    companion object {
        private const val KEY_DRIVER_NAME = "KEY_DRIVER_NAME"
        private const val KEY_DRIVER_PROFILE = "KEY_DRIVER_PROFILE"
        private const val KEY_BADGES_ENABLED = "KEY_BADGES_ENABLED"
        private const val KEY_PROFILE_ENABLED = "KEY_PROFILE_ENABLED"
        private const val INDEPENDENCE_DAY = "INDEPENDENCE_DAY"
        private const val SUPER_BOWL = "SUPER_BOWL"

        fun newInstance(
            driverName: String,
            driverProfile: DriverInformation,
            isBadgeEnabled: Boolean = false,
            isProfileEnabled: Boolean,
        ) = DriverProfileDialogFragment().apply {
            // bundleOf stores driverProfile as a Serializable, matching the getSerializable read
            // in onCreate; bundleOf throws for a value type it cannot store.
            arguments = bundleOf(
                KEY_DRIVER_NAME to driverName,
                KEY_DRIVER_PROFILE to driverProfile,
                KEY_BADGES_ENABLED to isBadgeEnabled,
                KEY_PROFILE_ENABLED to isProfileEnabled
            )
        }
    }

    private var _binding: DialogDriverProfileBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView sets _binding back to null.
     */
    private val binding get() = _binding!!
    private var driverProfile: DriverInformation? = null
    private lateinit var driverName: String
    private var isBadgesEnabled: Boolean = false
    private var isProfileEnabled: Boolean = false

    // Joins the languages as "a, b and c"
    private fun getLanguagesInTextFormat(languages: List<String>?): String {
        var languagesSpoken = ""
        // A null or empty list yields an empty string, which makes setUpUI leave the languages row
        // hidden.
        if (languages.isNullOrEmpty()) return languagesSpoken
        // The when branches are checked in order, so index 0 wins even for a one-item list.
        // ["English"] gives "English"; ["English","French","Spanish"] goes "English" → "English,
        // French" → "English, French and Spanish"; two items give "A and B".
        for (i in languages.indices) {
            languagesSpoken = when (i){
                0 -> languages[i]
                languages.size-1 -> "$languagesSpoken and ${languages[i]}"
                else -> "$languagesSpoken, ${languages[i]}"
            }
        }
        return languagesSpoken
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AppThemeDialog)
        // API 33 and later use the typed getSerializable; older levels use the untyped call with a
        // safe cast. Either way, a missing or mistyped entry leaves driverProfile null.
        driverProfile = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable(KEY_DRIVER_PROFILE, DriverInformation::class.java)
        } else {
            arguments?.getSerializable(KEY_DRIVER_PROFILE) as? DriverInformation
        }
        // getBoolean already returns false for a missing key; the elvis covers null arguments.
        isBadgesEnabled = arguments?.getBoolean(KEY_BADGES_ENABLED) ?: false
        isProfileEnabled = arguments?.getBoolean(KEY_PROFILE_ENABLED) ?: false
        // Assigns the lateinit driverName before setUpUI reads it; it falls back to "" when the
        // name is absent.
        driverName = arguments?.getString(KEY_DRIVER_NAME) ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogDriverProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun setUpListeners() {
        binding.closeButton.setOnClickListener { dismiss() }
        binding.backButton.setOnClickListener { dismiss() }
    }

    private fun setUpUI(){
        binding.driverName.text = driverName.uppercase()
        if(isBadgesEnabled){
            showDeliveryAndBonusBadges()
        }
        if(isProfileEnabled){
            driverProfile?.let { profile ->
                if (!profile.petPreference.isNullOrBlank()) {
                    binding.petPreferenceResponse.text = profile.petPreference
                    binding.petPreferenceResponse.visibility = View.VISIBLE
                    binding.petPreferenceLabel.visibility = View.VISIBLE
                }
                if (!profile.whyIDrive.isNullOrBlank()) {
                    binding.whyIDriveResponse.text = profile.whyIDrive
                    binding.whyIDriveResponse.visibility = View.VISIBLE
                    binding.whyIDriveLabel.visibility = View.VISIBLE
                }
                val languages =  getLanguagesInTextFormat(profile.languagesSpoken)
                // This return leaves setUpUI itself, not just the let block, so any code placed
                // after this point would not run when no languages are listed.
                if(languages.isEmpty()) return
                binding.languagesResponse.text = languages
                binding.languagesResponse.visibility = View.VISIBLE
                binding.languagesLabel.visibility = View.VISIBLE
            }
        }
    }

    /**
     * A count of zero or less adds nothing. The description defaults to empty, which keeps
     * DriverBadgeView's text hidden.
     */
    private fun showBonusBadgeIfEligible(count: Int, imageName: String, badgeDescription: String = "") {
        if(count <= 0) return
        binding.badgesContainer.addView(DriverBadgeView(requireContext(), imageName, badgeDescription).apply {
            bind()
        })
    }

    private fun showDeliveryAndBonusBadges() {
        // With a null profile, neither the divider nor the badge container is shown. Once a
        // profile exists, both become visible even if no badge ends up being added.
        driverProfile?.let { profile ->
            binding.divider.visibility = View.VISIBLE
            binding.badgesContainer.visibility = View.VISIBLE
            // Badges are added in the order time, delivery, Fourth of July, Super Bowl. For the
            // time and delivery lists, only the first entry is used, trimmed of surrounding
            // whitespace and shown without a description.
            profile.timeBadges?.let { timeBadges ->
                if(timeBadges.isNotEmpty()) {
                    binding.badgesContainer.addView(DriverBadgeView(requireContext(), timeBadges[0].trim()).apply {
                        bind()
                    })
                }
            }
            profile.deliveryBadges?.let { deliveryBadges ->
                if(deliveryBadges.isNotEmpty()) {
                    binding.badgesContainer.addView(DriverBadgeView(requireContext(), deliveryBadges[0].trim()).apply {
                        bind()
                    })
                }
            }
            profile.bonusBadges?.let { bonusBadge ->
                showBonusBadgeIfEligible(bonusBadge.fourthOfJulyCount, INDEPENDENCE_DAY, getString(R.string.fourth_of_july_badge_description))
                showBonusBadgeIfEligible(bonusBadge.superBowlCount, SUPER_BOWL, getString(R.string.superbowl_badge_description))
            }
        }
    }

    override fun onAfterViews() {
        // Listeners are set before filling the UI, so an early return inside setUpUI cannot skip
        // the button wiring.
        setUpListeners()
        setUpUI()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding lets the destroyed view hierarchy be freed; any later read of
        // binding then throws.
        _binding = null
    }


}
