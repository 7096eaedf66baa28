/*
 * Builds the digital wallet feed and turns user actions on it into UI states. buildFeed runs in
 * the background: it refreshes promo presentation data in the session, checks loyalty enrollment,
 * then invokes the section producers in a fixed order and publishes the flattened result to
 * feedState after reporting it to analytics. Each active offer goes through a set of
 * DigitalWalletOfferInfluence callbacks that attach click handlers, applied state, accessibility
 * order, analytics, locking, highlighting and the drops mapping. Click handlers and redemption
 * report back through walletState, loyaltyState and viewTermsAndConditions. The MobileAppSession
 * passed to each call is the shared mutable state, read for coupons and written for the wallet
 * session and loyalty coupon.
 */
package com.bralenor.digitalwallet.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import ca.vallerel.R
import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.common.BaseViewModel
import com.bralenor.config.RemoteConfiguration
import com.bralenor.digitalwallet.adapter.accessibility.offer.availableOfferAccessibilityOrder
import com.bralenor.digitalwallet.adapter.accessibility.offer.offerAccessibilityOrder
import com.bralenor.digitalwallet.adapter.accessibility.pastoffer.pastOfferAccessibilityOrder
import com.bralenor.digitalwallet.data.analytics.DigitalWalletAnalytics
import com.bralenor.digitalwallet.data.model.promopresentation.DigitalWalletPromoCode
import com.bralenor.digitalwallet.data.oauth.DigitalWalletAuth
import com.bralenor.digitalwallet.data.oauth.DigitalWalletCustomer
import com.bralenor.digitalwallet.di.DigitalWalletDI
import com.bralenor.digitalwallet.domain.DigitalWalletActiveOffersUseCase
import com.bralenor.digitalwallet.domain.DigitalWalletBadgeOfferCountUseCase
import com.bralenor.digitalwallet.domain.DigitalWalletDominosDropsUseCase
import com.bralenor.digitalwallet.domain.DigitalWalletHighlightOfferUseCase
import com.bralenor.digitalwallet.domain.DigitalWalletLoyaltyBadgeOfferCountUseCase
import com.bralenor.digitalwallet.domain.DigitalWalletLoyaltyEnrollmentUseCase
import com.bralenor.digitalwallet.domain.DigitalWalletLoyaltyOfferLockerUseCase
import com.bralenor.digitalwallet.domain.DigitalWalletLoyaltyProductsUseCase
import com.bralenor.digitalwallet.domain.DigitalWalletLoyaltyUseCase
import com.bralenor.digitalwallet.domain.DigitalWalletPastOffersUseCase
import com.bralenor.digitalwallet.domain.DigitalWalletPromoPresentationUseCase
import com.bralenor.digitalwallet.domain.DigitalWalletRedeemUseCase
import com.bralenor.digitalwallet.domain.DigitalWalletYTWTFilteringUseCase
import com.bralenor.digitalwallet.domain.mapper.DigitalWalletOfferInfluence
import com.bralenor.digitalwallet.model.DigitalWalletFeedElement
import com.bralenor.digitalwallet.model.digitalWalletFeed
import com.bralenor.digitalwallet.model.feedItemEffect
import com.bralenor.digitalwallet.model.feedItemsEffect
import com.bralenor.digitalwallet.model.emptywallet.DigitalWalletEmptyWalletVO
import com.bralenor.digitalwallet.model.loyalty.DigitalWalletAuthenticate
import com.bralenor.digitalwallet.model.loyalty.DigitalWalletLoyaltyState
import com.bralenor.digitalwallet.model.loyalty.claimpoints.DigitalWalletLoyaltyClaimPointsState
import com.bralenor.digitalwallet.model.loyalty.redeem.DigitalWalletLoyaltyRedeemError
import com.bralenor.digitalwallet.model.offer.Applied
import com.bralenor.digitalwallet.model.offer.Available
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferButtonVO
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferVO
import com.bralenor.digitalwallet.model.pastoffers.DigitalWalletPastOffersVO
import com.bralenor.digitalwallet.model.section.DigitalWalletSection
import com.bralenor.digitalwallet.model.session.activeOffers
import com.bralenor.digitalwallet.model.state.DigitalWalletCouponState
import com.bralenor.digitalwallet.model.state.DigitalWalletHighlightOfferState
import com.bralenor.digitalwallet.model.state.DigitalWalletUpdateHeaderBadgeCounts
import com.bralenor.digitalwallet.model.state.DigitalWalletState
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.helper.LoyaltyHelper
import com.bralenor.utils.OAuthScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Every default resolves through DigitalWalletDI, and each session-taking factory is invoked again
 * at every call site rather than being held. dominosDropsUseCase ignores the session it receives.
 */
class DigitalWalletViewModel(
    private val loyaltyUseCase: (MobileAppSession) -> DigitalWalletLoyaltyUseCase = { session ->
        DigitalWalletDI.loyaltyUseCase(session)
    },
    private val loyaltyRedeemUseCase: (MobileAppSession) -> DigitalWalletRedeemUseCase = { session ->
        DigitalWalletDI.loyaltyRedeemUseCase(session)
    },
    internal val storeProfile: (MobileAppSession) -> StoreProfile? = { session ->
        DigitalWalletDI.storeProfile(session)
    },
    private val activeOffersUseCase: (
        MobileAppSession,
        DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
        DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
        DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
        DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
        DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
        DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
        DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletFeedElement>
        ) ->
    DigitalWalletActiveOffersUseCase = { session, button, state, accessibility, analytics, loyaltyOfferLocker, highlight, drops ->
        DigitalWalletDI.activeOffersUseCase(
            session,
            button,
            state,
            accessibility,
            analytics,
            loyaltyOfferLocker,
            highlight,
            drops
        )
    },
    private val pastOffersUseCase: (
        MobileAppSession,
        DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>
    ) ->
    DigitalWalletPastOffersUseCase = { session, accessibility ->
        DigitalWalletDI.pastOffersUseCase(session, accessibility)
    },
    private val loyaltyEnrollment: (MobileAppSession) -> DigitalWalletLoyaltyEnrollmentUseCase = { session ->
        DigitalWalletDI.loyaltyEnrollmentUseCase(session)
    },
    private val analytics: DigitalWalletAnalytics = DigitalWalletDI.digitalWalletAnalytics(),
    internal val loyaltyProductsUseCase: (MobileAppSession) -> DigitalWalletLoyaltyProductsUseCase = { session ->
        DigitalWalletDI.digitalWalletLoyaltyProductsUseCase(session)
    },
    internal val digitalWalletAuth: DigitalWalletAuth = DigitalWalletDI.digitalWalletAuth(),
    private val digitalWalletCustomer: DigitalWalletCustomer = DigitalWalletDI.digitalWalletCustomer(),
    internal val remoteConfiguration: RemoteConfiguration = DigitalWalletDI.remoteConfiguration(),
    private val loyaltyOfferLockerUseCase: (MobileAppSession) -> DigitalWalletLoyaltyOfferLockerUseCase = { session ->
        DigitalWalletDI.digitalWalletLoyaltyOfferLockerUseCase(session)
    },
    private val digitalWalletPromoPresentationUseCase: (MobileAppSession) -> DigitalWalletPromoPresentationUseCase = { session ->
        DigitalWalletDI.promoPresentationUseCase(session)
    },
    private val digitalWalletHighlightOfferUseCase: DigitalWalletHighlightOfferUseCase = DigitalWalletDI.digitalWalletHighlightOfferUseCase(),
    private val bonusChallengeViewModel: (MobileAppSession) -> DigitalWalletBonusChallengeViewModel = { session ->
        DigitalWalletDI.bonusChallengeViewModel(session)
    },
    private val ytwtFilteringUseCase: DigitalWalletYTWTFilteringUseCase =
        DigitalWalletDI.digitalWalletYTWTFilteringUseCase(),
    private val offerCountUseCase: (MobileAppSession) -> DigitalWalletBadgeOfferCountUseCase = { session ->
        DigitalWalletDI.badgeOfferCountUseCase(session)
    },
    private val loyaltyCountUseCase: (MobileAppSession) -> DigitalWalletLoyaltyBadgeOfferCountUseCase = { session ->
        DigitalWalletDI.loyaltyBadgeOfferCountUseCase(session)
    },
    private val dominosDropsUseCase: (MobileAppSession) -> DigitalWalletDominosDropsUseCase = {
        DigitalWalletDI.dominosDropsUseCase()
    },
) : BaseViewModel() {

    // Starts empty, so collectors see an empty list until the first buildFeed completes; each
    // build replaces the whole list.
    private val _feedState = MutableStateFlow<List<DigitalWalletFeedElement>>(emptyList())
    // Internal and mutable so code outside this class can post loyalty states, as
    // showRedemptionLimitViolatedPopup does.
    internal val _loyaltyState = MutableLiveData<DigitalWalletLoyaltyState>()
    // Shared channel for one-off wallet events (highlight index, badge counts, coupon navigation).
    // It is also passed to the bonus challenge feed item in feed.
    internal val _walletState = MutableLiveData<DigitalWalletState>()
    // Set to true by an offer footer's click handler, which analyticsInfluence installs.
    private val _viewTermsAndConditions = MutableLiveData<Boolean>()
    val feedState: StateFlow<List<DigitalWalletFeedElement>> get() = _feedState
    val loyaltyState: LiveData<DigitalWalletLoyaltyState> get() = _loyaltyState
    val walletState: LiveData<DigitalWalletState> get() = _walletState
    val viewTermsAndConditions: LiveData<Boolean> get() = _viewTermsAndConditions

    // Runs on bgViewModelScope, so several calls can overlap, and the last one to finish decides
    // the published feed.
    fun buildFeed(
        session: MobileAppSession,
        highlightEmergencyPizza: Boolean = false,
        highlightOfferId: String? = null
    ) = bgViewModelScope.launch {
        // Runs before any section is built, so sections that read session.digitalWalletSession see
        // the refreshed promo data.
        refreshDigitalWalletData(session, digitalWalletCustomer)
        val loyaltyEnrollmentNotComplete = isNotEnrolledInLoyalty(session)
        // Each producer is awaited in turn inside flatMap. Sections therefore load one after
        // another, and their output keeps the order set in feed.
        val newFeedState = feed(
            session,
            loyaltyEnrollmentNotComplete,
            highlightEmergencyPizza,
            highlightOfferId
        ).flatMap { it.invoke() }.toList()
        // Analytics sees exactly the list that is about to be published, so reported positions
        // match the screen.
        analytics.trackElements(newFeedState)
        // Setting a StateFlow value is allowed from a background thread. An equal list does not
        // notify collectors again.
        _feedState.value = newFeedState
    }

    fun claimLoyaltyPoints(session: MobileAppSession) {
        // Uses setValue, so this must be called on the main thread.
        _loyaltyState.value = loyaltyClaimPointsState(session)
    }

    // Scans for the first element that is a DigitalWalletOfferVO with highlight set and emits its
    // index. For [banner, offer(highlight=false), offer(highlight=true)], the scan stops at index
    // 2. If no offer is highlighted, nothing is emitted. Because it uses setValue, it must run on
    // the main thread.
    fun List<DigitalWalletFeedElement>.highlightOffers() {
        var index = 0
        while (index in indices && this[index].let { it !is DigitalWalletOfferVO || !it.highlight }) {
            index += 1
        }
        if (index in indices) {
            _walletState.value = DigitalWalletHighlightOfferState(index)
        }
    }

    /**
     * Redeems a loyalty coupon.
     *
     * @param session current instance of MobileAppSession
     * @param coupon Coupon code to be redeemed
     */
    fun redeemLoyalty(session: MobileAppSession, coupon: String? = null) = loyaltyRedeemUseCase(session).run {
        // The redeem use case and the LoyaltyHelper are built on the calling thread; only the
        // redemption itself runs in the background.
        val loyaltyHelper = LoyaltyHelper(session)
        bgViewModelScope.launch {
            redeemLoyaltyCoupon(
                this@run,
                coupon,
                loyaltyHelper,
                session
            )
        }
    }

    /**
     * Updates loyalty coupon in session.
     *
     * @param session current instance of MobileAppSession
     * @param coupon Coupon whose code is stored as the loyalty coupon
     */
    fun setLoyaltyProductRedemption(session: MobileAppSession, coupon: Coupon) {
        // Only the coupon's code string is kept in the session, not the Coupon object.
        session.loyaltyCoupon = coupon.code
    }

    // Both counts are computed in the background, hence postValue instead of setValue.
    fun updateBadgeCounts(session: MobileAppSession) = bgViewModelScope.launch {
        // The loyalty count comes from the session's product/coupon matches alone. The offer count
        // also needs the current wallet session.
        _walletState.postValue(DigitalWalletUpdateHeaderBadgeCounts(
            loyaltyCountUseCase(session).count(session.productCouponMatches),
            offerCountUseCase(session)
                .badgeCountOffers(session.digitalWalletSession, session.productCouponMatches)
        ))
    }

    // The digitalWalletCustomer parameter shadows the field of the same name; buildFeed passes
    // that field in.
    private suspend fun refreshDigitalWalletData(session: MobileAppSession, digitalWalletCustomer: DigitalWalletCustomer) {
        // Without a customer, nothing is fetched and the session keeps its current wallet data.
        val customer = digitalWalletCustomer.customer(session) ?: return

        val response = digitalWalletPromoPresentationUseCase(session).fetch(
            customer.oauthToken,
            customer.customerId,
            customer.email,
            customer.phone,
        )

        // A null response leaves the session untouched.
        if (response != null) {
            // The response is merged into the existing wallet session by copy. If the session has
            // no wallet session yet, the safe call leaves it null and the response is not stored.
            session.digitalWalletSession = session.digitalWalletSession?.copy(response)
        }
    }

    // Customers authorized for the full profile scope go straight to claiming points; everyone
    // else gets DigitalWalletAuthenticate, which asks them to sign in first.
    private fun loyaltyClaimPointsState(session: MobileAppSession): DigitalWalletLoyaltyState =
        if (digitalWalletAuth.isCustomerAuthorized(OAuthScope.PROFILE_FULL, session)) {
            DigitalWalletLoyaltyClaimPointsState
        } else {
            DigitalWalletAuthenticate
        }

    // Enrollment status depends on whether the customer is profiled, so the profiled flag is
    // passed to the enrollment use case.
    private suspend fun isNotEnrolledInLoyalty(session: MobileAppSession): Boolean =
        loyaltyEnrollment(session).isNotEnrolledInLoyalty(digitalWalletCustomer.isProfiledCustomer(session))

    // True only when the wallet session exists and its active offers list is non-empty; a null
    // session counts as having no offers.
    private fun customerHasOffers(session: MobileAppSession): Boolean =
        !session.digitalWalletSession?.activeOffers().isNullOrEmpty()

    // The order of the .feed() calls is the order of sections on screen. fetchOffers fetches its
    // offers while this list is being built, whereas the other sections keep their work inside the
    // effect lambdas they return.
    private suspend fun feed(
        session: MobileAppSession,
        isNotEnrolledInLoyalty: Boolean,
        highlightEmergencyPizzaEnabled: Boolean,
        highlightOfferId: String?,
    ): List<suspend () -> List<DigitalWalletFeedElement>> = digitalWalletFeed {
        digitalWalletSection(
            id = DigitalWalletSection.LoyaltyProducts,
            item = fetchLoyaltyProducts(session, isNotEnrolledInLoyalty, analytics)
        ).feed()

        digitalWalletSection(
            id = DigitalWalletSection.MyDeals,
            item = fetchWelcomeBanner()
        ).feed()
        // The bonus challenge receives the mutable wallet state directly, so it can emit wallet
        // states itself.
        bonusChallengeViewModel(session).feedItem(session, _walletState).feed()
        fetchOffers(session, analytics, highlightEmergencyPizzaEnabled, highlightOfferId).feed()
        fetchPastOffers(session).feed()
        fetchDealsFooter().feed()
        fetchOptions(session, analytics).feed()
    }

    // Wraps a section's producer so that its output is tagged with the section id. Null results
    // from the section fetch are dropped.
    private suspend fun digitalWalletSection(
        id: DigitalWalletSection,
        item: suspend () -> List<DigitalWalletFeedElement>,
    ): suspend () -> List<DigitalWalletFeedElement> = feedItemsEffect {
        // Each element is wrapped with its section's id: the adapter shows the wrapped element and
        // the tab bar scrolls to the first element of a section.
        DigitalWalletSectionFetch(item, id)().filterNotNull()
    }

    // Past offers are nested inside DigitalWalletPastOffersVO elements, so they are flattened out
    // before being counted alongside the active offers.
    private fun DigitalWalletAnalytics.trackElements(feedElements: List<DigitalWalletFeedElement>) {
        val offers = feedElements.filterIsInstance<DigitalWalletOfferVO>()
        val lockedOffers = feedElements
            .filterIsInstance<DigitalWalletPastOffersVO>()
            .flatMap { it.offers }
        // Active offers come before past ones, as on screen, so positions in the wallet string count them first.
        // With one active offer and two past offers, the past ones are reported at positions 2 and 3.
        val allOffers = offers + lockedOffers
        trackWalletScreen(allOffers)
    }

    private suspend fun fetchOffers(
        session: MobileAppSession,
        analytics: DigitalWalletAnalytics,
        highlightEmergencyPizzaEnabled: Boolean,
        highlightOfferId: String?,
    ): suspend () -> List<DigitalWalletFeedElement> {
        // Runs the whole active-offers pipeline immediately.
        val offers = fetchWalletOffers(session, analytics, highlightEmergencyPizzaEnabled, highlightOfferId)
        // When no offers remain, the section becomes a single empty-wallet card that leads to the
        // coupon screen.
        return if (offers.isEmpty()) {
            feedItemEffect { buildEmptyWalletSection(session, analytics) }
        } else {
            feedItemsEffect { offers }
        }
    }

    // The seven influences are passed in the positions the use case factory declares: button,
    // state, accessibility, analytics, locker, highlight and drops. Only the drops influence turns
    // the offer into a general DigitalWalletFeedElement. The locker and drops use cases are built
    // anew for each offer the lambdas receive.
    private suspend fun fetchWalletOffers(
        session: MobileAppSession,
        analytics: DigitalWalletAnalytics,
        highlightEmergencyPizzaEnabled: Boolean,
        highlightOfferId: String?,
    ): List<DigitalWalletFeedElement> = activeOffersUseCase(
        session,
        DigitalWalletOfferInfluence { offer -> buttonInfluence(offer, session) },
        DigitalWalletOfferInfluence { offer -> stateInfluence(offer, session) },
        DigitalWalletOfferInfluence { offer -> offerAccessibility(offer) },
        DigitalWalletOfferInfluence { offer -> analyticsInfluence(offer, analytics) },
        DigitalWalletOfferInfluence { offer ->
            loyaltyOfferLockerUseCase(session).manageOfferLock(
                offer,
                session.productCouponMatches,
                analytics
            )
        },
        DigitalWalletOfferInfluence { offer ->
            digitalWalletHighlightOfferUseCase.manageOfferHighlight(offer, highlightEmergencyPizzaEnabled, highlightOfferId)
        },
        DigitalWalletOfferInfluence { offer -> dominosDropsUseCase(session).castToDominosDrops(offer) }
    ).fetch()

    // Past offers get only an accessibility influence; none of the click or state handling that
    // active offers receive is applied.
    private suspend fun fetchWalletPastOffers(
        session: MobileAppSession,
    ): DigitalWalletPastOffersVO? = pastOffersUseCase(
        session,
        DigitalWalletOfferInfluence { offer ->
            pastOfferAccessibility(offer)
        }
    ).fetch()

    private fun fetchPastOffers(session: MobileAppSession): suspend () -> List<DigitalWalletFeedElement> =
        feedItemEffect { fetchWalletPastOffers(session) }

    // The view model itself is handed to the loyalty products fetch.
    private suspend fun fetchLoyaltyProducts(
        session: MobileAppSession,
        isNotEnrolledInLoyalty: Boolean,
        analytics: DigitalWalletAnalytics,
    ): suspend () -> List<DigitalWalletFeedElement> =
        feedItemEffect { DigitalWalletLoyaltyProductsFetch(isNotEnrolledInLoyalty, this, session, analytics)() }

    private fun fetchWelcomeBanner(): suspend () -> List<DigitalWalletFeedElement> =
        feedItemEffect { com.bralenor.digitalwallet.presentation.fetchWelcomeBanner() }

    private fun fetchDealsFooter(): suspend () -> List<DigitalWalletFeedElement> =
        feedItemEffect { DigitalWalletDealsFooterFetch()() }

    private fun fetchOptions(
        session: MobileAppSession,
        analytics: DigitalWalletAnalytics
    ): suspend () -> List<DigitalWalletFeedElement> = feedItemsEffect {
        // Receives the view model as well as analytics and the session.
        DigitalWalletOptionsFetch(this, analytics, session)()
    }

    // Sends one screen event listing every offer shown, encoded by formattedOffers.
    private fun DigitalWalletAnalytics.trackWalletScreen(offers: List<DigitalWalletOfferVO>) {
        track {
            configure("My Deals & Rewards") {
                // Repeated YTWT offers come back as nulls, which keep the positions of the others.
                val filtered = with(ytwtFilteringUseCase) { offers.mapSingleOccurrencesOfYTWTFOffer() }
                // If custom returns null, the builder is used unchanged, and the event is sent
                // without the wallet string.
                custom("wallet_string", formattedOffers(filtered)) ?: this
            }
        }
    }

    // Sends the named event under the My Deals & Rewards category. A promo code label is added
    // only when the offer is Available and has a code; otherwise the event goes out unlabeled.
    private fun DigitalWalletAnalytics.trackOfferEvent(
        eventName: String,
        offer: DigitalWalletOfferVO,
    ) = track {
        configure("My Deals & Rewards") {
            this.eventName(eventName)
            val promoCode = offer.promoCode?.code
            if (offer.offerState is Available && promoCode != null) {
                eventLabel(promoCode)
            } else {
                this
            }
        }
    }

    internal fun DigitalWalletAnalytics.trackWalletEvent(eventName: String) =
        track { configure("My Deals & Rewards") { this.eventName(eventName) } }

    // Uses postValue, so this can be called from the background. The popup state carries two
    // callbacks, one tracking the redemption error event and one tracking the acknowledgement.
    internal fun showRedemptionLimitViolatedPopup(analytics: DigitalWalletAnalytics) {
        _loyaltyState.postValue(
            DigitalWalletLoyaltyRedeemError.RedemptionLimitViolated(
                {
                    analytics.track { configure("My Deals & Rewards") { eventName("Loyalty Redemption Error") } }
                },
                {
                    analytics.track { configure("My Deals & Rewards") { eventName("Got It. Thanks") } }
                }
            )
        )
    }

    // An empty list is encoded as "{}".
    private fun formattedOffers(offers: List<DigitalWalletOfferVO?>): String =
        if (offers.isEmpty()) {
            "{}"
        } else {
            formattedOffersConstruction(offers)
        }

    // Joins "id,position,state,code" entries with ';' and wraps the result in braces
    private fun formattedOffersConstruction(offers: List<DigitalWalletOfferVO?>): String =
        offers.foldIndexed(
            initial = "",
            operation = { index, out, offer ->
                offer?.run {
                    val position = index + 1
                    val name = "${id},$position,${offerState?.description},${promoCode?.code}"
                    when (index) {
                        0 -> if (offers.lastIndex == 0) "{$name}" else "{$name"
                        offers.lastIndex -> "$out;$name}"
                        else -> "$out;$name"
                    }
                } ?: if (index == offers.lastIndex) "$out}" else out
            },
        )

    // Both texts are lambdas, so the strings are looked up when shown, not when the card is built.
    private fun buildEmptyWalletSection(
        session: MobileAppSession,
        analytics: DigitalWalletAnalytics
    ) = DigitalWalletEmptyWalletVO(
        { getString(R.string.digital_wallet_empty_wallet_card_description) },
        DigitalWalletOfferButtonVO(
            title = { getString(R.string.digital_wallet_empty_wallet_card_button_text) },
            onClick = {
                analytics.trackWalletEvent("EMPTY WALLET - VIEW COUPONS")
                _walletState.value = openCouponScreenState(session)
            }
        )
    )

    // With a store already chosen, the coupon screen opens directly; without one, the home flow is
    // used so that a store can be picked first.
    internal fun openCouponScreenState(session: MobileAppSession): DigitalWalletCouponState =
        if (storeProfile(session) != null) {
            DigitalWalletCouponState.OpenCouponScreen
        } else {
            DigitalWalletCouponState.OpenCouponScreenByHomeFlow
        }

    // Does nothing when the offer has no promo code. Otherwise the coupon is applied directly if a
    // store profile exists, or applied through the flow that first selects a store.
    private fun applyPromoCode(session: MobileAppSession, promoCode: DigitalWalletPromoCode?) {
        promoCode?.code?.let { promoCodeValue ->
            _walletState.value = if (storeProfile(session) != null) {
                DigitalWalletCouponState.ApplyCouponBypass(promoCodeValue)
            } else {
                DigitalWalletCouponState.ApplyCoupon(promoCodeValue)
            }
        }
    }

    // The button and card handlers call the onClick of the offer they were given, so handlers
    // attached earlier in the chain still run after tracking. The footer's handler, however, is
    // replaced by one that only requests the terms and conditions. The tracked offer is captured
    // as it was when this influence ran.
    private fun analyticsInfluence(offer: DigitalWalletOfferVO, analytics: DigitalWalletAnalytics) =
        with(offer) {
            copy(
                offerButton = offerButton?.copy(
                    onClick = {
                        analytics.trackOfferEvent("Offer Card - Apply Now", offer)
                        offerButton.onClick()
                    }
                ),
                footer = footer?.copy(onClick = {
                    _viewTermsAndConditions.postValue(true)
                }),
                onClick = {
                    analytics.trackOfferEvent("Offer Card - Apply Now", offer)
                    offer.onClick()
                }
            )
        }

    // Uses the class-level analytics field, since this function takes no analytics parameter. The
    // button keeps its title, passes true as its second argument, and gets a new click handler as
    // the trailing lambda.
    private fun buttonInfluence(offer: DigitalWalletOfferVO, session: MobileAppSession) =
        with(offer) {
            copy(
                offerButton = offerButton?.copy(
                    offerButton.title,
                    true,
                ) {
                    // The button tap tracks the apply event, sends the Firebase coupon event only
                    // when the promo code has a name, and then applies the code.
                    analytics.trackOfferEvent("Offer Card - Apply Now", offer)
                    promoCode?.name?.run {
                        val event = Analytics.Builder("Firebase")
                            .eventName("mdr_coupon_redeemed")
                            .custom("coupon_name", this)
                            .build()
                        Analytics.trackFirebaseEvent(event)
                    }
                    applyPromoCode(session, offer.promoCode)
                },
                onClick = {
                    (offerState as? Available)?.also { applyPromoCode(session, offer.promoCode) }
                },
            )
        }

    // Marks the offer as applied when its promo code is already among the order's coupons
    private fun stateInfluence(offer: DigitalWalletOfferVO, session: MobileAppSession): DigitalWalletOfferVO {
        // One matching order coupon is enough to mark the offer Applied. Without a match, the
        // incoming state is kept, so this never clears an Applied state.
        val appliedCoupon = session.orderCoupons.firstOrNull { it.couponCode == offer.promoCode?.code }
        return offer.copy(offerState = if (appliedCoupon != null) Applied else offer.offerState)
    }

    // Available offers get a different reading order from all other states.
    private fun offerAccessibility(offer: DigitalWalletOfferVO) = offer.copy(
        accessibilityOrder = if (offer.offerState is Available) {
            availableOfferAccessibilityOrder
        } else {
            offerAccessibilityOrder
        }
    )

    // Every past offer gets the same reading order, whatever its state.
    private fun pastOfferAccessibility(offer: DigitalWalletOfferVO) = offer.copy(
        accessibilityOrder = pastOfferAccessibilityOrder
    )
}
