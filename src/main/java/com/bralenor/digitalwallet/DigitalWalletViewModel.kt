/*
 * Builds the digital wallet screen as an ordered list of feed elements and pushes the user's taps
 * back out as loyalty and wallet state. A build first refreshes the session's promo data, then
 * works out loyalty enrollment. It then assembles deferred section producers, runs them and
 * flattens their results into feedState, tracking what is shown. Offers pass through chains of
 * influences, each returning a copied offer with changed state, buttons, accessibility order or
 * analytics. Callbacks placed on elements set loyaltyState or walletState, or write into the
 * session, when the user taps them later.
 */
package com.bralenor.digitalwallet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.config.ConfigKey
import com.bralenor.config.RemoteConfiguration
import com.bralenor.digitalwallet.adapter.accessibility.offer.getAvailableOfferAccessibilityOrder
import com.bralenor.digitalwallet.adapter.accessibility.offer.getOfferAccessibilityOrder
import com.bralenor.digitalwallet.adapter.accessibility.pastoffer.getPastOfferAccessibilityOrder
import com.bralenor.digitalwallet.data.analytics.DigitalWalletAnalytics
import com.bralenor.digitalwallet.data.model.promopresentation.DigitalWalletPromoCode
import com.bralenor.digitalwallet.data.oauth.DigitalWalletAuth
import com.bralenor.digitalwallet.data.oauth.DigitalWalletCustomer
import com.bralenor.digitalwallet.di.DigitalWalletDI
import com.bralenor.digitalwallet.domain.DigitalWalletActiveOffersUseCase
import com.bralenor.digitalwallet.domain.DigitalWalletHighlightOfferUseCase
import com.bralenor.digitalwallet.domain.DigitalWalletLoyaltyEnrollmentUseCase
import com.bralenor.digitalwallet.domain.DigitalWalletLoyaltyOfferLockerUseCase
import com.bralenor.digitalwallet.domain.DigitalWalletLoyaltyProductsUseCase
import com.bralenor.digitalwallet.domain.DigitalWalletLoyaltyUseCase
import com.bralenor.digitalwallet.domain.DigitalWalletPastOffersUseCase
import com.bralenor.digitalwallet.domain.DigitalWalletPromoPresentationUseCase
import com.bralenor.digitalwallet.domain.DigitalWalletRedeemUseCase
import com.bralenor.digitalwallet.domain.mapper.DigitalWalletOfferInfluence
import com.bralenor.digitalwallet.domain.model.DigitalWalletLoyaltyVORequest
import com.bralenor.digitalwallet.model.DigitalWalletFeedElement
import com.bralenor.digitalwallet.model.digitalWalletFeed
import com.bralenor.digitalwallet.model.feedItemEffect
import com.bralenor.digitalwallet.model.feedItemsEffect
import com.bralenor.digitalwallet.model.dealsfooter.DigitalWalletDealsFooterVO
import com.bralenor.digitalwallet.model.welcomebanner.DigitalWalletWelcomeBannerVO
import com.bralenor.digitalwallet.model.emptywallet.DigitalWalletEmptyWalletLoyaltyEnrollmentVO
import com.bralenor.digitalwallet.model.emptywallet.DigitalWalletEmptyWalletVO
import com.bralenor.digitalwallet.model.loyalty.DigitalWalletAuthenticate
import com.bralenor.digitalwallet.model.loyalty.DigitalWalletLoyaltyEnrollmentVO
import com.bralenor.digitalwallet.model.loyalty.DigitalWalletLoyaltyState
import com.bralenor.digitalwallet.model.loyalty.claimpoints.DigitalWalletLoyaltyClaimPointsState
import com.bralenor.digitalwallet.model.loyalty.claimpoints.DigitalWalletOpenLoyaltyEnrollmentScreen
import com.bralenor.digitalwallet.model.loyalty.products.DigitalWalletLoyaltyProductsNotEnrolledVO
import com.bralenor.digitalwallet.model.loyalty.products.DigitalWalletProductsVO
import com.bralenor.digitalwallet.model.loyalty.redeem.DigitalWalletLoyaltyRedeemError
import com.bralenor.digitalwallet.model.offer.Applied
import com.bralenor.digitalwallet.model.offer.Available
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferButtonVO
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferFooter
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferVO
import com.bralenor.digitalwallet.model.option.DigitalWalletOptionVO
import com.bralenor.digitalwallet.model.pastoffers.DigitalWalletPastOffersVO
import com.bralenor.digitalwallet.model.section.DigitalWalletSection
import com.bralenor.digitalwallet.model.session.activeOffers
import com.bralenor.digitalwallet.model.state.DigitalWalletCouponState
import com.bralenor.digitalwallet.model.state.DigitalWalletHighlightOfferState
import com.bralenor.digitalwallet.model.state.DigitalWalletState
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.helper.LoyaltyHelper
import com.bralenor.utils.OAuthScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Every dependency has a default value, so the class can be built with no arguments. Dependencies
 * that take a MobileAppSession are factories, called with the session each time they are used
 * rather than once per instance.
 */
class DigitalWalletViewModel(
    private val loyaltyUseCase: (MobileAppSession) -> DigitalWalletLoyaltyUseCase = ::DigitalWalletLoyaltyUseCase,
    private val loyaltyRedeemUseCase: (MobileAppSession) -> DigitalWalletRedeemUseCase = ::DigitalWalletRedeemUseCase,
    internal val storeProfile: (MobileAppSession) -> StoreProfile? = { session -> session.storeProfile },
    private val activeOffersUseCase: (
        MobileAppSession,
        DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
        DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
        DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
        DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
        DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
        DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
    ) -> DigitalWalletActiveOffersUseCase = DigitalWalletDI::digitalWalletActiveOffersUseCase,
    private val pastOffersUseCase: (MobileAppSession, DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>) -> DigitalWalletPastOffersUseCase =
        DigitalWalletDI::digitalWalletPastOffersUseCase,
    private val loyaltyEnrollment: (MobileAppSession) -> DigitalWalletLoyaltyEnrollmentUseCase = ::DigitalWalletLoyaltyEnrollmentUseCase,
    private val analytics: DigitalWalletAnalytics = DigitalWalletDI.digitalWalletAnalytics(),
    private val loyaltyProductsUseCase: (MobileAppSession) -> DigitalWalletLoyaltyProductsUseCase = ::DigitalWalletLoyaltyProductsUseCase,
    internal val digitalWalletAuth: DigitalWalletAuth = DigitalWalletDI.digitalWalletAuth(),
    private val digitalWalletCustomer: DigitalWalletCustomer = DigitalWalletDI.digitalWalletCustomer(),
    private val remoteConfiguration: RemoteConfiguration = DigitalWalletDI.remoteConfiguration(),
    private val loyaltyOfferLockerUseCase: (MobileAppSession) -> DigitalWalletLoyaltyOfferLockerUseCase =
        DigitalWalletDI::digitalWalletLoyaltyOfferLockerUseCase,
    private val digitalWalletPromoPresentationUseCase: (MobileAppSession) -> DigitalWalletPromoPresentationUseCase =
        DigitalWalletDI::digitalWalletPromoPresentationUseCase,
    private val digitalWalletHighlightOfferUseCase: DigitalWalletHighlightOfferUseCase =
        DigitalWalletDI.digitalWalletHighlightOfferUseCase(),
) : BaseViewModel() {
    // Read-only view of the feed for observers. It starts as an empty list until the first
    // buildFeed finishes.
    val feedState: StateFlow<List<DigitalWalletFeedElement>> get() = _feedState
    private val _feedState = MutableStateFlow(emptyList<DigitalWalletFeedElement>())

    // Holds one-shot loyalty outcomes: claim-points or authenticate, a redeem result, the
    // redemption-limit popup and opening the enrollment screen.
    internal val _loyaltyState = MutableLiveData<DigitalWalletLoyaltyState>()
    val loyaltyState get() = _loyaltyState as LiveData<DigitalWalletLoyaltyState>

    // Holds navigation-style wallet outcomes: highlight index, open coupon screen, or apply coupon
    // with or without bypass.
    internal val _walletState = MutableLiveData<DigitalWalletState>()
    val walletState get() = _walletState as LiveData<DigitalWalletState>

    // Steps run in a fixed order. The promo data is refreshed into the session before any section
    // reads session.digitalWalletSession, for example customerHasOffers. Each section producer is
    // then invoked in turn, their lists are concatenated and nulls are dropped. Tracking runs on
    // the finished list before it is published, so the analytics match exactly what the screen
    // gets.
    fun buildFeed(session: MobileAppSession, highlightEmergencyPizza: Boolean = false): Job =
        bgViewModelScope.launch {
            refreshDigitalWalletData(session, digitalWalletCustomer)
            val notEnrolled = isNotEnrolledInLoyalty(session)
            _feedState.value = feed(session, notEnrolled, highlightEmergencyPizza)
                .flatMap { item -> item() }
                .filterNotNull()
                .also { feed -> trackElements(analytics, feed) }
        }

    // Returns producers, not elements, and their order here is their order on screen. fetchOffers
    // is the exception: it fetches offers while this list is being built, not when buildFeed
    // invokes the producers.
    private suspend fun feed(
        session: MobileAppSession,
        notEnrolled: Boolean,
        highlightEmergencyPizzaEnabled: Boolean,
    ): List<suspend () -> List<DigitalWalletFeedElement>> = digitalWalletFeed {
        feed(
            digitalWalletSection(
                DigitalWalletSection.LoyaltyProducts,
                fetchLoyaltyProducts(session, notEnrolled, analytics),
            )
        )
        feed(digitalWalletSection(DigitalWalletSection.MyDeals, fetchWelcomeBanner()))
        feed(fetchOffers(session, analytics, notEnrolled, highlightEmergencyPizzaEnabled))
        feed(fetchPastOffers(session))
        feed(fetchDealsFooter())
        feed(fetchLoyalty(session, analytics, notEnrolled))
        feed(fetchOptions(session, analytics))
    }

    // Puts the section header in front of the section's items when it has any
    private suspend fun digitalWalletSection(
        id: DigitalWalletSection,
        item: suspend () -> List<DigitalWalletFeedElement>,
    ): suspend () -> List<DigitalWalletFeedElement> = feedItemsEffect {
        // Example: if item yields [offer1, offer2], the result is [id, offer1, offer2]. If it
        // yields [], the result stays [], so an empty section shows no header.
        val items = item()
        if (items.isEmpty()) items else listOf<DigitalWalletFeedElement>(id) + items
    }

    // Stops without changing the session in three cases: there is no customer, the wallet
    // session's refresh flag is explicitly false, or the fetch returns null. A null flag, or no
    // wallet session at all, does not stop the fetch.
    private suspend fun refreshDigitalWalletData(
        session: MobileAppSession,
        digitalWalletCustomer: DigitalWalletCustomer,
    ) {
        val customer = digitalWalletCustomer.customer(session) ?: return

        if (session.digitalWalletSession?.refresh == false) return

        val promoPresentationResponse = digitalWalletPromoPresentationUseCase(session).fetch(
            oauthToken = customer.oauthToken,
            customerId = customer.customerId,
            email = customer.email,
            phone = customer.phone,
        ) ?: return

        // Clearing refresh makes later builds skip the fetch until something sets the flag again.
        // copy on a null wallet session leaves the session value null.
        session.digitalWalletSession =
            session.digitalWalletSession?.copy(
                promoPresentationResponse = promoPresentationResponse,
                refresh = false,
            )
    }

    // Whether the customer is profiled is passed to the enrollment use case, which decides the
    // result.
    private suspend fun isNotEnrolledInLoyalty(session: MobileAppSession): Boolean {
        return loyaltyEnrollment(session).isNotEnrolledInLoyalty(digitalWalletCustomer.isProfiledCustomer(session))
    }

    // Assigns through value, so it must be called on the main thread. The state chosen depends on
    // PROFILE_FULL authorization.
    fun claimLoyaltyPoints(session: MobileAppSession) {
        _loyaltyState.value = loyaltyClaimPointsState(session)
    }

    // The use case and LoyaltyHelper are created before launching, on the caller's thread. The
    // result is posted with postValue because it is set from inside the coroutine.
    fun redeemLoyalty(session: MobileAppSession, coupon: String? = null): Job {
        val useCase = loyaltyRedeemUseCase(session)
        val loyaltyHelper = LoyaltyHelper(session)
        return bgViewModelScope.launch {
            _loyaltyState.postValue(useCase.redeem(session, coupon, loyaltyHelper))
        }
    }

    // Both buttons record the same "NON-LOYALTY - JOIN NOW" event. The popup state is posted, so
    // this can be called from any thread.
    internal fun showRedemptionLimitViolatedPopup(analytics: DigitalWalletAnalytics) {
        _loyaltyState.postValue(
            DigitalWalletLoyaltyRedeemError.RedemptionLimitViolated(
                onPrimaryBtnClicked = {
                    trackWalletEvent(analytics, "NON-LOYALTY - JOIN NOW")
                },
                onSecondaryBtnClicked = {
                    trackWalletEvent(analytics, "NON-LOYALTY - JOIN NOW")
                },
            )
        )
    }

    // Member extension, so it is called on a feed list inside this class's scope. Only the first
    // offer with highlight set counts. Example: for [header, banner, offerA, offerB(highlight)] it
    // emits index 3. If no offer is highlighted, no state is emitted.
    fun List<DigitalWalletFeedElement>.highlightOffers() {
        val index = indexOfFirst { it is DigitalWalletOfferVO && it.highlight }
        if (index == -1) return

        _walletState.value = DigitalWalletHighlightOfferState(index)
    }

    // Past offers get only the past-offer accessibility order. No button, state or analytics
    // influences are applied to them.
    private suspend fun fetchWalletPastOffers(session: MobileAppSession): DigitalWalletPastOffersVO? =
        pastOffersUseCase(
            session,
            DigitalWalletOfferInfluence { thisOffer -> pastOfferAccessibility(thisOffer) },
        ).fetch()

    // The six influences are passed positionally, so the use case's parameter order decides which
    // role each one plays. Each returns a modified copy of the offer. The lock and highlight
    // influences call their use cases once per offer; the lock factory is invoked again for every
    // offer.
    private suspend fun fetchWalletOffers(
        session: MobileAppSession,
        analytics: DigitalWalletAnalytics,
        highlightEmergencyPizzaEnabled: Boolean,
    ): List<DigitalWalletFeedElement> = activeOffersUseCase(
        session,
        DigitalWalletOfferInfluence { thisOffer -> buttonInfluence(thisOffer, session) },
        DigitalWalletOfferInfluence { thisOffer -> stateInfluence(thisOffer, session) },
        DigitalWalletOfferInfluence { thisOffer -> offerAccessibility(thisOffer) },
        DigitalWalletOfferInfluence { thisOffer -> analyticsInfluence(thisOffer, analytics) },
        DigitalWalletOfferInfluence { thisOffer ->
            loyaltyOfferLockerUseCase(session).manageOfferLock(
                thisOffer,
                session.productCouponMatches,
                analytics
            )
        },
        DigitalWalletOfferInfluence { thisOffer ->
            digitalWalletHighlightOfferUseCase.manageOfferHighlight(
                thisOffer,
                highlightEmergencyPizzaEnabled
            )
        },
    ).fetch()

    private fun fetchDealsFooter() = feedItemEffect { DigitalWalletDealsFooterVO }

    private suspend fun fetchOffers(
        session: MobileAppSession,
        analytics: DigitalWalletAnalytics,
        notEnrolled: Boolean,
        highlightEmergencyPizzaEnabled: Boolean,
    ): suspend () -> List<DigitalWalletFeedElement> {
        // This fetch happens at feed-assembly time, because the empty check must pick between two
        // different producers.
        val walletOffers = fetchWalletOffers(session, analytics, highlightEmergencyPizzaEnabled)

        // An empty wallet shows exactly one placeholder card. A customer not enrolled in loyalty
        // is pushed toward enrollment; an enrolled one is sent to view coupons.
        return if (walletOffers.isEmpty()) {
            feedItemEffect {
                if (notEnrolled) {
                    buildEmptyWalletNotEnrolledInLoyalty(analytics)
                } else {
                    buildEmptyWalletSection(session, analytics)
                }
            }
        } else {
            feedItemsEffect { walletOffers }
        }
    }

    // A null result from the past-offers use case gives no past-offers card.
    private fun fetchPastOffers(session: MobileAppSession) = feedItemEffect {
        fetchWalletPastOffers(session)
    }

    private fun fetchWelcomeBanner() = feedItemEffect { DigitalWalletWelcomeBannerVO }

    // Three mutually exclusive outcomes. If the loyalty products feature is on, this slot returns
    // null, so the products section at the top replaces the loyalty card. If the customer has
    // active offers and is not enrolled, an enrollment card is returned. Otherwise the loyalty use
    // case builds its card.
    private suspend fun fetchLoyalty(
        session: MobileAppSession,
        analytics: DigitalWalletAnalytics,
        notEnrolled: Boolean,
    ): suspend () -> List<DigitalWalletFeedElement> = with(loyaltyUseCase(session)) {
        feedItemEffect {
            if (isLoyaltyProductsEnabled()) {
                null
            } else if (customerHasOffers(session) && notEnrolled) {
                DigitalWalletLoyaltyEnrollmentVO(
                    { R.string.digital_wallet_loyalty_enrollment_title },
                    { R.string.digital_wallet_loyalty_enrollment_body },
                    { R.string.digital_wallet_loyalty_enrollment_footer },
                    { trackLoyaltyEnrollment(analytics) },
                )
            } else {
                // This one-argument call cannot be this class's three-parameter fetchLoyalty. It
                // resolves through the with receiver. The button tap tracks a loyalty products
                // event, and the trailing lambda tracks loyalty.
                fetchLoyalty(
                    DigitalWalletLoyaltyVORequest(
                        DigitalWalletOfferButtonVO(
                            title = { R.string.digital_wallet_loyalty_button_title },
                            onClick = { trackLoyaltyProductsEvent(session, analytics) },
                        ),
                    ) { trackLoyalty(session, analytics) }
                )
            }
        }
    }

    // Only produces content when the loyalty products feature flag is on. Not-enrolled customers
    // get an enrollment prompt whose second action opens the coupon screen, and the choice of
    // coupon screen depends on the store profile. Enrolled customers get the use case's sectioned
    // products, matched against the session's product coupon matches.
    private suspend fun fetchLoyaltyProducts(
        session: MobileAppSession,
        notEnrolled: Boolean,
        analytics: DigitalWalletAnalytics,
    ): suspend () -> List<DigitalWalletFeedElement> = feedItemEffect {
        if (isLoyaltyProductsEnabled()) {
            if (notEnrolled) {
                DigitalWalletLoyaltyProductsNotEnrolledVO(
                    { trackLoyaltyProductsEnrollmentEvent(analytics) },
                    { _walletState.value = openCouponScreenState(session) },
                )
            } else {
                // run makes productCouponMatches read from the session.
                val sectionedProducts: DigitalWalletProductsVO? = session
                    .run { loyaltyProductsUseCase(session).sectionedProducts(productCouponMatches) }

                // Each product's tap handler is chosen by its section's enableContext. In an
                // enabled section a tap tracks modifiers and stores the tapped position in the
                // session. In a disabled section a tap only tracks an unavailable-product event.
                if (sectionedProducts != null) {
                    sectionedProducts.sections
                        .map { section ->
                            section.copy(
                                products = section.products.map { product ->
                                    product.copy(
                                        selectProduct = if (section.enableContext.enabled) {
                                            { position ->
                                                trackProductModifiers(
                                                    session,
                                                    analytics,
                                                    product = product,
                                                )
                                                // Later steps can read this position from the
                                                // session. This view model stores it but never reads
                                                // it back.
                                                session.selectedLoyaltyProductPosition =
                                                    position
                                            }
                                        } else {
                                            {
                                                // The same unavailable-product event is also sent
                                                // when a section's expand control is clicked.
                                                trackLoyaltyUnavailableProductEvent(
                                                    analytics,
                                                    section
                                                )
                                            }
                                        }
                                    )
                                },
                                expanded = !remoteConfiguration.isFeatureEnabled(
                                    ConfigKey.LOYALTY_PRODUCTS_FEATURE_CLOSE_PRODUCTS
                                ),
                                onExpandClicked = {
                                    trackLoyaltyUnavailableProductEvent(
                                        analytics,
                                        section
                                    )
                                },
                            )
                        }
                        .takeIf { sections -> sections.isNotEmpty() }
                        ?.let { sections ->
                            sectionedProducts.copy(
                                sections = sections,
                            )
                        }
                } else null
            }
        } else null
    }

    // Always returns the same two option cards. Only their click tracking differs, by event name.
    private fun fetchOptions(
        session: MobileAppSession,
        analytics: DigitalWalletAnalytics,
    ) = feedItemsEffect {
        listOf(
            DigitalWalletOptionVO(
                title = { R.string.digital_wallet_find_store_title },
                content = { R.string.digital_wallet_find_store_description },
                onClick = {
                    trackOptionEvent(analytics, "Find a Store", session)
                },
            ),
            DigitalWalletOptionVO(
                title = { R.string.digital_wallet_order_online_title },
                content = { R.string.digital_wallet_order_online_description },
                onClick = {
                    trackOptionEvent(analytics, "Start Order", session)
                },
            )
        )
    }

    // Its button does two things, tracking and opening loyalty enrollment. The open is done
    // through loyaltyState using value, so the click must happen on the main thread.
    internal fun buildEmptyWalletNotEnrolledInLoyalty(
        analytics: DigitalWalletAnalytics,
    ) = DigitalWalletEmptyWalletLoyaltyEnrollmentVO(
        DigitalWalletEmptyWalletVO(
            { R.string.digital_wallet_empty_header },
            DigitalWalletOfferButtonVO(
                title = { R.string.earn_points_and_rewards },
                onClick = {
                    trackWalletEvent(analytics, "NON-LOYALTY - JOIN NOW")
                    _loyaltyState.value = DigitalWalletOpenLoyaltyEnrollmentScreen
                },
            ),
        ),
        { R.string.digital_wallet_empty_loyalty_enrollment_body },
    )

    // Its button tracks "EMPTY WALLET - VIEW COUPONS", then opens the coupon screen variant chosen
    // by openCouponScreenState.
    internal fun buildEmptyWalletSection(
        session: MobileAppSession,
        analytics: DigitalWalletAnalytics,
    ) = DigitalWalletEmptyWalletVO(
        { R.string.digital_wallet_empty_header },
        DigitalWalletOfferButtonVO(
            title = { R.string.digital_wallet_empty_no_promos_and_offers },
            onClick = {
                trackWalletEvent(analytics, "EMPTY WALLET - VIEW COUPONS")
                _walletState.value = openCouponScreenState(session)
            },
        ),
    )

    // With a store profile, the coupon screen opens directly. Without one, it is opened through
    // the home flow.
    internal fun openCouponScreenState(session: MobileAppSession): DigitalWalletCouponState =
        storeProfile(session)?.let { DigitalWalletCouponState.OpenCouponScreen }
            ?: DigitalWalletCouponState.OpenCouponScreenByHomeFlow

    // An offer whose state is Applied gets a disabled button titled offer_applied. Other offers
    // keep their own title. A button tap tracks the event and then applies the promo code. A card
    // tap applies the promo code without tracking.
    private fun buttonInfluence(
        thisOffer: DigitalWalletOfferVO,
        session: MobileAppSession,
    ) = thisOffer.copy(
        offerButton = thisOffer.offerButton?.copy(
            enabled = thisOffer.offerState !is Applied,
            title = if (thisOffer.offerState is Applied)
                { R.string.offer_applied }
            else
                thisOffer.offerButton.title,
            onClick = {
                trackOfferEvent(analytics, "Offer Card - Apply Now", thisOffer)
                applyPromoCode(session, thisOffer.promoCode)
            },
        ),
        onClick = { applyPromoCode(session, thisOffer.promoCode) },
    )

    // Does nothing when the promo code or its code is null. Example: with code c and no store
    // profile, it emits ApplyCoupon(c). With a store profile, it emits ApplyCouponBypass(c).
    internal fun applyPromoCode(
        session: MobileAppSession,
        promoCode: DigitalWalletPromoCode?,
    ) {
        promoCode?.code?.let {
            _walletState.value = if (storeProfile(session) == null)
                DigitalWalletCouponState.ApplyCoupon(it)
            else
                DigitalWalletCouponState.ApplyCouponBypass(it)
        }
    }

    // Marks an offer Applied when its code is non-null and some product coupon match carries the
    // same couponDetail code. Example: offer code c with matches [x, c] gives Applied. With
    // matches [x], firstOrNull is null, the comparison fails and the old state is kept.
    private fun stateInfluence(thisOffer: DigitalWalletOfferVO, session: MobileAppSession) =
        thisOffer.copy(
            offerState = if (
                thisOffer.promoCode?.code != null &&
                thisOffer.promoCode?.code ==
                session.productCouponMatches.firstOrNull {
                    it.couponDetail?.code == thisOffer.promoCode?.code
                }?.couponDetail?.code
            )
                Applied
            else
                thisOffer.offerState,
        )

    // Available offers get their own accessibility order. Every other state shares the general
    // one, so the result depends on offerState at the moment this influence runs.
    private fun offerAccessibility(thisOffer: DigitalWalletOfferVO) =
        thisOffer.copy(
            accessibilityOrder = if (thisOffer.offerState is Available)
                getAvailableOfferAccessibilityOrder()
            else
                getOfferAccessibilityOrder(),
        )

    private fun pastOfferAccessibility(thisOffer: DigitalWalletOfferVO) =
        thisOffer.copy(
            accessibilityOrder = getPastOfferAccessibilityOrder()
        )

    // Wraps three callbacks so that tracking runs first and the callback captured from the
    // incoming offer runs after. A footer event depends on the state passed in: Collapsed tracks
    // "Terms & Conditions" and Expanded tracks "Show Less". Any other state is not tracked but is
    // still forwarded.
    private fun analyticsInfluence(thisOffer: DigitalWalletOfferVO, analytics: DigitalWalletAnalytics) =
        thisOffer.copy(
            offerButton = thisOffer.offerButton?.copy(
                onClick = {
                    trackOfferEvent(analytics, "Offer Card - Apply Now", thisOffer)
                    thisOffer.offerButton?.onClick?.invoke()
                },
            ),
            footer = thisOffer.footer?.copy(
                onClick = { footerState ->
                    if (footerState is DigitalWalletOfferFooter.Collapsed) {
                        trackOfferEvent(analytics, "Offer Card - Terms & Conditions", thisOffer)
                    } else if (footerState is DigitalWalletOfferFooter.Expanded) {
                        trackOfferEvent(
                            analytics,
                            "Offer Card - Terms & Conditions - Show Less",
                            thisOffer
                        )
                    }
                    thisOffer.footer?.onClick?.invoke(footerState)
                },
            ),
            onClick = {
                trackOfferEvent(analytics, "Offer Card - Apply Now", thisOffer)
                thisOffer.onClick()
            },
        )

    // False when there is no wallet session, or when activeOffers() is null or empty.
    private fun customerHasOffers(session: MobileAppSession): Boolean =
        !session.digitalWalletSession?.activeOffers().isNullOrEmpty()

    // Only PROFILE_FULL authorization leads to claiming points. Any other outcome asks the
    // customer to authenticate first.
    private fun loyaltyClaimPointsState(session: MobileAppSession): DigitalWalletLoyaltyState {
        return if (this.digitalWalletAuth.isCustomerAuthorized(OAuthScope.PROFILE_FULL, session)) {
            DigitalWalletLoyaltyClaimPointsState
        } else {
            DigitalWalletAuthenticate
        }
    }

    // The map is given as a lambda to analytics.track.
    internal fun trackWalletEvent(analytics: DigitalWalletAnalytics, eventName: String) = analytics.track {
        mapOf("eventName" to eventName)
    }

    // Sends the event name together with the offer id.
    private fun trackOfferEvent(
        analytics: DigitalWalletAnalytics,
        eventName: String,
        offer: DigitalWalletOfferVO,
    ) = analytics.track {
        mapOf(
            "eventName" to eventName,
            "offer" to offer.id,
        )
    }

    // Sends the whole list as one formatted string under the "offers" key.
    private fun trackWalletScreen(analytics: DigitalWalletAnalytics, offers: List<DigitalWalletOfferVO>) {
        analytics.track {
            mapOf("offers" to formattedOffers(offers))
        }
    }

    // Current offers are the offer elements that sit directly in the feed.
    private fun trackElements(analytics: DigitalWalletAnalytics, feed: List<DigitalWalletFeedElement>) {
        val currentOffers: List<DigitalWalletOfferVO> = feed
            .filterIsInstance<DigitalWalletOfferVO>()
        // Past offers are nested inside the past-offers card, so each card's list is flattened
        // out.
        val pastOffers = feed.filterIsInstance<DigitalWalletPastOffersVO>()
            .flatMap { it.list }

        // Current offers come first, as on screen, so the positions in the tracked string count
        // current offers before past ones.
        trackWalletScreen(analytics, currentOffers + pastOffers)
    }

    // The remote flag is read on every call, so a later build can see a different value than an
    // earlier one. It also gates fetchLoyalty and fetchLoyaltyProducts in opposite directions.
    internal fun isLoyaltyProductsEnabled(): Boolean {
        return remoteConfiguration.isFeatureEnabled(ConfigKey.LOYALTY_PRODUCTS_FEATURE)
    }

    // Only the coupon's code is stored, in the session, and it replaces any earlier value.
    fun setLoyaltyProductRedemption(session: MobileAppSession, coupon: Coupon) {
        session.loyaltyCoupon = coupon.code
    }

    // With no offers the result is "{}"; the empty case is kept out of the builder.
    internal fun formattedOffers(offers: List<DigitalWalletOfferVO>) = if (offers.isEmpty()) {
        "{}"
    } else {
        formattedOffersConstruction(offers)
    }

    // Each offer becomes "id,position,stateDescription,code", with a 1-based position, and the
    // entries are joined by ";" inside one pair of braces. A null state or code prints as null
    // through the template.
    private fun formattedOffersConstruction(offers: List<DigitalWalletOfferVO>): String {
        var formattedOffersConstruction = ""

        offers.forEachIndexed { index, offer ->
            val offerConstruction =
                "${offer.id},${index + 1},${offer.offerState?.description},${offer.promoCode?.code}"

            // The order of the when branches matters. Index 0 is checked first, so a single offer
            // gets both braces at once and never reaches the lastIndex branch. Example: three
            // offers build "{A", then "{A;B", then "{A;B;C}".
            formattedOffersConstruction = when (index) {
                0 -> if (offers.size == 1) "{$offerConstruction}" else "{$offerConstruction"

                offers.lastIndex -> "$formattedOffersConstruction;$offerConstruction}"

                else -> "$formattedOffersConstruction;$offerConstruction"
            }
        }

        return formattedOffersConstruction
    }
}
