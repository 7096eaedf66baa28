/*
 * Builds one driver badge: bind() hands the badge ImageView, the image name, and the session
 * market's name and locale language to ImageManagerCDN, then shows the description text only when
 * one was given.
 */
package com.bralenor.fragments.tracker

import android.content.Context
import android.widget.ImageView
import ca.vallerel.R
import com.bralenor.common.BaseRelativeLayout
import com.bralenor.utils.ImageManagerCDN
import com.bralenor.views.custom.TextView

class DriverBadgeView(
    context: Context,
    private val imageName: String,
    private val imageDescription: String = ""
) : BaseRelativeLayout(context) {

    fun bind() {
        ImageManagerCDN.addDriverBadgeImageFromUrl(
            findViewById<ImageView>(R.id.driver_badge_view_iv_badge),
            imageName,
            session.market.name,
            session.market.locale.language
        )
        val badgeDescription = findViewById<TextView>(R.id.driver_badge_view_tv_badge_desc)
        // An empty description, which is the default, returns here and leaves the description view
        // at whatever visibility the layout gives it.
        if (imageDescription.isEmpty()) return
        badgeDescription.apply {
            visibility = VISIBLE
            text = imageDescription
        }
    }

    override fun getLayoutId(): Int = R.layout.view_driver_badge

    override fun onAfterViews() {}
}
