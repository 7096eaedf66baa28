/*
 * Hosts a Braze content cards list as a news feed screen. onCreate prepares the Adobe analytics
 * processor. onAfterViews sets the layout and the home-icon toolbar, sets up push through
 * PushHelper, and then gives the layout's ContentCardsFragment a handler that reorders the cards
 * before they are shown.
 */
package com.bralenor.news.activity

import android.os.Bundle
import com.braze.Braze
import com.braze.ui.contentcards.ContentCardsFragment
import com.bralenor.analytics.adobe.AdobeProcessor
import com.bralenor.android.sdk.core.models.ApplicationConfiguration
import com.bralenor.common.kt.BaseActivity
import com.bralenor.helper.PushHelper
import ca.vallerel.R

class NewsFeedActivity : BaseActivity() {

    override fun getApplicationConfiguration(): ApplicationConfiguration = ApplicationConfiguration()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AdobeProcessor.getInstance().setup(applicationContext)
    }

    override fun onAfterViews() {
        setContentView(R.layout.activity_news_feed)
        setUpToolBar(R.drawable.ic_home_white)
        PushHelper.getInstance().setup(this)
        Braze.getInstance(this)
        val newsFeedFragment =
            supportFragmentManager.findFragmentById(R.id.newsFeedFragment) as ContentCardsFragment
        newsFeedFragment.setContentCardUpdateHandler(NewsFeedContentCardHandler())
    }

    companion object {
        const val DEEP_LINK_KEY: String = "id"
    }
}
