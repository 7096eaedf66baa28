/*
 * Shows the checkout choice between creating a loyalty account now or later, and reports the
 * user's picks to a LoyaltyAccountClick listener. onAfterViews caches the two check boxes and the
 * later message. bind then adapts the text and icons for the no-points case, wires the info icon,
 * and installs check listeners that log analytics and keep both boxes from staying checked.
 * savedData tells whether the later option is checked.
 */
package com.bralenor.views.checkout

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import ca.vallerel.R
import com.bralenor.analytics.Analytics
import com.bralenor.common.BaseLinearLayout
import com.bralenor.utils.LayoutUtil
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.bralenor.views.custom.TextView

class LoyaltyAccountCreationView(context: Context) : BaseLinearLayout(context) {

    interface LoyaltyAccountClick {
        fun onInfoIconClicked()
        fun onSignNowClicked()
    }

    /**
     * Set in onAfterViews; bind, setupAbTest and savedData read these lateinit fields, so calling
     * them before that throws UninitializedPropertyAccessException.
     */
    private lateinit var signNowCheckBox: CheckBox
    private lateinit var signLaterCheckBox: CheckBox
    private lateinit var laterMsg: TextView

    private var listener: LoyaltyAccountClick? = null

    fun bind(listener: LoyaltyAccountClick, purchasedWithoutSignedUp: Boolean, noPts: Boolean) {
        this.listener = listener
        // With no points, the body gets its no-points text, the regular info icon and subtitle are
        // hidden, and the no-points icon is shown instead.
        if (noPts) {
            findViewById<TextView>(R.id.view_account_creation_tv_body).setText(R.string.loyalty_delayed_account_creation_subtitle_no_points)
            setViewGone(findViewById<ImageView>(R.id.view_account_creation_iv_question_mark))
            setViewVisible(findViewById<ImageView>(R.id.view_account_creation_iv_question_mark_no_points))
            setViewGone(findViewById<TextView>(R.id.view_account_creation_tv_sub_title))
        }
        // Picks the same icon the branch above left visible, so the click listener goes on the one
        // the user can see.
        val questionMarkId =  if (noPts) R.id.view_account_creation_iv_question_mark_no_points else R.id.view_account_creation_iv_question_mark
        findViewById<ImageView>(questionMarkId).setOnClickListener {
            handleInfoIconClick(listener, it)
        }

        // On a first bind this runs before the listeners below are attached, so it shows laterMsg
        // without logging the later event.
        if (purchasedWithoutSignedUp) {
            signLaterCheckBox.isChecked = true
            setViewVisible(laterMsg)
        }
        signNowCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            Analytics.trackEvent(Analytics.Builder("Checkout")
                    .eventName("Sign Me Up Now")
                    .build())
            // Any change to the now box clears both boxes; unchecking a checked later box fires
            // its listener, which hides laterMsg.
            signLaterCheckBox.isChecked = false
            signNowCheckBox.isChecked = false
            listener.onSignNowClicked()
        }
        signLaterCheckBox.setOnCheckedChangeListener{ buttonView, isChecked ->
            handleSignLaterChecked(isChecked)
        }
    }

    private fun handleInfoIconClick(listener: LoyaltyAccountClick, view: View){
        listener.onInfoIconClicked()
    }

    private fun handleSignLaterChecked(isChecked: Boolean){
        if (isChecked) {
            Analytics.trackEvent(Analytics.Builder("Checkout")
                    .eventName("I\u2019ll Sign Up Later")
                    .build())
            // Choosing later clears the now box, so only one option stays selected.
            signNowCheckBox.isChecked = false
            setViewVisible(laterMsg)
        } else {
            setViewGone(laterMsg)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.view_loyalty_account_creation
    }

    override fun onAfterViews() {
        signNowCheckBox =  findViewById<CheckBox>(R.id.view_account_creation_rb_sign_now)
        signLaterCheckBox = findViewById<CheckBox>(R.id.view_account_creation_rb_sign_later)
        laterMsg = findViewById<TextView>(R.id.view_account_creation_tv_sign_later_msg)
    }

    fun setupAbTest(abTest: Boolean) {
        signNowCheckBox.setText(R.string.loyalty_delayed_account_creation_yes_love_pizza)
        if (abTest) {
            val context = context
            LayoutUtil.setViewMargins(context, 0, 4, 0, 0, signNowCheckBox)
            LayoutUtil.setViewMargins(context, 0, 4, 0, 0, signLaterCheckBox)
            setViewGone(findViewById<TextView>(R.id.view_account_creation_tv_body))
            setViewGone(findViewById<TextView>(R.id.view_account_creation_tv_body_disclaimer))
        }
    }

    val savedData: Boolean get() = signLaterCheckBox.isChecked
}
