/*
 * Banner view built from its own layout with a caption and a shadow. Both bindSticky variants give
 * the caption a white background and make the shadow visible. Only the session variant also passes
 * the session and the caption to CanadaCouponUtils.getMMPriceDifference.
 */
package com.bralenor.views.menu

import android.content.Context
import androidx.core.content.ContextCompat
import ca.vallerel.R
import com.bralenor.MobileAppSession
import com.bralenor.common.BaseLinearLayout
import com.bralenor.utils.CanadaCouponUtils
import com.bralenor.utils.setViewVisible
import com.bralenor.views.custom.TextView

class SpecialtyUpsellBannerView(context: Context) : BaseLinearLayout(context) {

    override fun getLayoutId(): Int {
        return R.layout.view_specialty_upsell_banner
    }

    override fun onAfterViews() {
    }

    fun bindSticky(session: MobileAppSession) {
        getViewById<TextView>(R.id.specialty_upsell_banner_tv_caption).apply {
            setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            CanadaCouponUtils.getMMPriceDifference(session, this)
        }
        getViewById<android.view.View>(R.id.specialty_upsell_banner_v_shadow).setViewVisible()
    }

    /**
     * Without a session, the caption's text is left as it is.
     */
    fun bindSticky() {
        getViewById<TextView>(R.id.specialty_upsell_banner_tv_caption).apply {
            setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        }
        getViewById<android.view.View>(R.id.specialty_upsell_banner_v_shadow).setViewVisible()
    }
}
