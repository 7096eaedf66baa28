/*
 * Shows a loyalty banner whose button label and tap target depend on membership and points state,
 * and reports taps to a Listener supplied by the host. bind chooses sign-up, wallet or rewards
 * navigation, and updateView later switches the banner to its member form. Each call replaces the
 * earlier click handler, so whichever of bind or updateView ran last decides where a tap goes.
 */
package com.bralenor.loyalty.view

import android.content.Context
import android.view.View
import android.widget.Button
import ca.vallerel.R
import com.bralenor.common.BaseLinearLayout

class LoyaltyLearnMoreBanner : BaseLinearLayout {

    constructor(context: Context) : super(context)

    override fun getLayoutId(): Int {
        return R.layout.view_loyalty_learn_more_banner
    }

    override fun onAfterViews() {}

    /**
     * Non-members get join_now and go to sign-up, and isPoints is only checked for members. For
     * example, isMember=true with isPoints=false leads to navigateToRewards.
     */
    fun bind(listener: Listener, isPoints: Boolean, isMember: Boolean) {
        findViewById<Button>(R.id.btn_loyalty_learn_more).text =
            context.getString(if (isMember) R.string.learn_more else R.string.join_now)

        if(!isMember) {
            // The handler is attached to the banner layout itself, not to the button found above.
            setOnClickListener { view ->
                onSignUpClick(listener, view)
            }
        } else if(isPoints){
            setOnClickListener { view ->
                onWalletClick(listener, view)
            }
        } else{
            setOnClickListener { view ->
                onRewardsClick(listener, view)
            }
        }
    }

    /**
     * Always shows learn_more and drops the sign-up path, as if the user were already a member.
     */
    fun updateView(listener: Listener, isPoints: Boolean) {
            findViewById<Button>(R.id.btn_loyalty_learn_more).text =
                context.getString(R.string.learn_more)
            setOnClickListener { view ->
                onWalletOrRewardsClick(isPoints, listener, view)
            }
    }

    companion object {
        private fun onSignUpClick(listener: Listener, view: View) {
            listener.navigateToSignUp()
        }

        private fun onWalletClick(listener: Listener, view: View){
            listener.navigateToWallet()
        }

        private fun onRewardsClick(listener: Listener, view: View) {
            listener.navigateToRewards()
        }

        private fun onWalletOrRewardsClick(isPoints: Boolean, listener: Listener, view: View){
            if(isPoints) listener.navigateToWallet() else listener.navigateToRewards()
        }
    }

    interface Listener{
        fun navigateToSignUp()
        fun navigateToWallet()
        fun navigateToRewards()
    }
}
