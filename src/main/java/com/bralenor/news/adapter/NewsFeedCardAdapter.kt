/*
 * Feeds a RecyclerView with news cards, picking a large captioned layout or a small square-image
 * layout for each item from its type string. Each holder's onBind fills in the title, the
 * description and an optional domain label, loads the image with Glide and forwards taps to
 * CardNewsListener. Holders are recycled, so every bind first resets visibility and the click
 * handler, and for large cards also the image and its height, before applying the new card's
 * values. Image URLs pass through getImagePath so a config flag can point them at a development
 * folder.
 */
package com.bralenor.news.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bralenor.android.sdk.common.ConfigProvider
import com.bralenor.news.model.NewsFeedCard

class NewsFeedCardAdapter(
    val dataset: List<NewsFeedCard>,
    val listener: CardNewsListener) : RecyclerView.Adapter<NewsFeedCardAdapter.NewsFeedCardHolder>() {

    override fun getItemCount(): Int {
        return dataset.size
    }

    override fun getItemViewType(position: Int): Int {
        // Only the exact type "short_news" yields the small layout, and any other string falls
        // back to the captioned layout.
        return if (dataset[position].type == VIEW_TYPE_SHORT_DESCRIPTION) VIEW_TYPE_SHORT else VIEW_TYPE_CAPTIONED
    }

    override fun onBindViewHolder(holderFeed: NewsFeedCardHolder, position: Int) {
        holderFeed.onBind(dataset[position], listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsFeedCardHolder {
        // Only view type 0 inflates the large card, and every other value gets the small card.
        return if (viewType == VIEW_TYPE_CAPTIONED) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_news_feed_card, parent, false)
            NewsFeedCardView(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_news_feed_small_card, parent, false)
            NewsFeedSmallCardView(view)
        }
    }

    /**
     * With the dev CDN flag on, every occurrence of "newsfeed/" is rewritten, so
     * "img/newsfeed/a.jpg" becomes "img/newsfeeddev/a.jpg". Otherwise the URL is returned
     * unchanged.
     */
    private fun getImagePath(imageUrl: String): String {
        return if (ConfigProvider.isDevCDNEnabled()) {
            imageUrl.replace("newsfeed/", "newsfeeddev/")
        } else imageUrl
    }

    open inner class NewsFeedCardHolder(private val mView: View) : RecyclerView.ViewHolder(mView) {

        open fun onBind(newsFeedCard: NewsFeedCard, listener: CardNewsListener) {

        }

        /**
         * Defers the resize to the next pre-draw pass, when the image has a measured width. The
         * listener removes itself first so it runs only once. For a width of 600 and a ratio of
         * 1.5, the height becomes 400.
         */
        fun setAspectRationForTheCardImage(cardImage: ImageView, aspectRatio: Float) {
            cardImage.viewTreeObserver.addOnPreDrawListener(
                object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        cardImage.viewTreeObserver.removeOnPreDrawListener(this)
                        // Height follows the measured width and the given ratio
                        cardImage.layoutParams.height = (cardImage.measuredWidth / aspectRatio).toInt()
                        cardImage.requestLayout()
                        return true
                    }
                }
            )
        }
    }

    inner class NewsFeedCardView(val view: View) : NewsFeedCardHolder(view) {

        private val cardImage: ImageView = view.findViewById(R.id.news_feed_small_card_iv_news_image)
        private val cardTitle: TextView = view.findViewById(R.id.news_feed_small_card_tv_title)
        private val cardDescription: TextView = view.findViewById(R.id.news_feed_small_card_tv_description)
        private val cardAction: TextView = view.findViewById(R.id.news_feed_small_card_tv_action)
        /**
         * Height from the inflated layout, kept so each bind can undo a resize made for an earlier
         * card.
         */
        private val defaultImageHeight: Int = cardImage.layoutParams.height

        override fun onBind(newsFeedCard: NewsFeedCard, listener: CardNewsListener) {
            cardTitle.text = newsFeedCard.title
            cardDescription.text = newsFeedCard.description

            cardAction.visibility = View.GONE
            newsFeedCard.domain?.let {
                cardAction.text = it
                cardAction.visibility = View.VISIBLE
            }

            // Clears a handler left by a previously bound card. A new one is set whenever
            // deepLinkUrl is non-null, whether true or false.
            view.setOnClickListener(null)
            newsFeedCard.deepLinkUrl?.let {
                view.setOnClickListener {
                    onCardClick(listener, newsFeedCard, it)
                }
            }

            // Cancels any pending load into this recycled view so an older card's image cannot
            // appear after the new bind.
            Glide.with(cardImage.context).clear(cardImage)
            cardImage.layoutParams.height = defaultImageHeight
            cardImage.requestLayout()
            // Without a ratio no image is loaded, and the view stays cleared at its default
            // height.
            newsFeedCard.ratio?.let {
                setAspectRationForTheCardImage(
                    cardImage,
                    it
                )

                Glide.with(cardImage.context)
                    .load(getImagePath(newsFeedCard.image))
                    .apply(RequestOptions())
                    .into(cardImage)
            }
        }

        private fun onCardClick(listener: CardNewsListener, card: NewsFeedCard, view: View) {
            listener.onCardClicked(card)
        }

    }

    inner class NewsFeedSmallCardView(val view: View) : NewsFeedCardHolder(view) {

        private val cardImage: ImageView =  view.findViewById(R.id.news_feed_small_card_iv_news_image)
        private val cardTitle: TextView =  view.findViewById(R.id.news_feed_small_card_tv_title)
        private val cardDescription: TextView =  view.findViewById(R.id.news_feed_small_card_tv_description)
        private val cardAction: TextView =  view.findViewById(R.id.news_feed_small_card_tv_action)

        override fun onBind(newsFeedCard: NewsFeedCard, listener: CardNewsListener) {
            cardTitle.text = newsFeedCard.title
            cardDescription.text = newsFeedCard.description
            // A ratio of 1 makes the image as tall as it is wide. Unlike the large card, this one
            // always loads its image.
            setAspectRationForTheCardImage(cardImage, 1F)
            Glide.with(cardImage.context)
                .load(getImagePath(newsFeedCard.image))
                .apply(RequestOptions())
                .into(cardImage)

            view.setOnClickListener(null)
            newsFeedCard.deepLinkUrl?.let { deepLink ->
                view.setOnClickListener {
                    onCardClick(listener, newsFeedCard, it)
                }
            }

            // Hidden first so a recycled holder does not keep the previous card's domain.
            cardAction.visibility = View.GONE
            newsFeedCard.domain?.let {
                cardAction.text = it
                cardAction.visibility = View.VISIBLE
            }

        }

        private fun onCardClick(listener: CardNewsListener, card: NewsFeedCard, view: View) {
            listener.onCardClicked(card)
        }

    }

    interface CardNewsListener {
        fun onCardClicked(card: NewsFeedCard)
    }

    private companion object {
        /**
         * View type codes returned by getItemViewType and matched in onCreateViewHolder.
         */
        const val VIEW_TYPE_SHORT = 1
        const val VIEW_TYPE_CAPTIONED = 0
        const val VIEW_TYPE_SHORT_DESCRIPTION = "short_news"
    }
}
