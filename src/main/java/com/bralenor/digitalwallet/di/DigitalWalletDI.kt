/*
 * Builds the digital wallet's repositories, use cases and one view model on demand. Inputs come
 * from a MobileAppSession and from app-wide providers: PreferenceProvider, DataSourceFactory,
 * Factory and DominosSDK's manager factory. Most functions build new instances on every call, and
 * nothing is cached in this object. Several use cases get a lambda that reads the promo
 * presentation response from the session each time it runs, so they see the response the session
 * holds then, not the one it held at construction.
 */
package com.bralenor.digitalwallet.di

import com.bralenor.MobileAppSession
import com.bralenor.config.RemoteConfiguration
import com.bralenor.digitalwallet.data.analytics.DigitalWalletAnalytics
import com.bralenor.digitalwallet.data.bonuschallenge.BonusChallengeRepositoryImpl
import com.bralenor.digitalwallet.data.dominosdrops.DominosDropsRepository
import com.bralenor.digitalwallet.data.dominosdrops.DominosDropsRepositoryImpl
import com.bralenor.digitalwallet.data.loyalty.DigitalWalletLoyaltyCompatImpl
import com.bralenor.digitalwallet.data.loyalty.DigitalWalletLoyaltyRedeemRepositoryImpl
import com.bralenor.digitalwallet.data.loyalty.DigitalWalletLoyaltyRepository
import com.bralenor.digitalwallet.data.loyalty.DigitalWalletLoyaltyRepositoryImpl
import com.bralenor.digitalwallet.data.oauth.DigitalWalletAuth
import com.bralenor.digitalwallet.data.oauth.DigitalWalletAuthImpl
import com.bralenor.digitalwallet.data.oauth.DigitalWalletCustomer
import com.bralenor.digitalwallet.data.oauth.DigitalWalletCustomerImpl
import com.bralenor.digitalwallet.data.promopresentation.DigitalWalletPromoPresentationRepositoryImpl
import com.bralenor.digitalwallet.data.service.DigitalWalletService
import com.bralenor.digitalwallet.domain.DigitalWalletActiveOffersUseCase
import com.bralenor.digitalwallet.domain.DigitalWalletBadgeOfferCountUseCase
import com.bralenor.digitalwallet.domain.DigitalWalletBonusChallengeUseCase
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
import com.bralenor.digitalwallet.domain.mapper.DigitalWalletActiveOffersMapper
import com.bralenor.digitalwallet.domain.mapper.DigitalWalletBonusChallengeMapper
import com.bralenor.digitalwallet.domain.mapper.DigitalWalletOfferInfluence
import com.bralenor.digitalwallet.model.DigitalWalletFeedElement
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferVO
import com.bralenor.digitalwallet.presentation.DigitalWalletBonusChallengeViewModel
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.CustomerManager
import com.bralenor.ecommerce.order.manager.LoyaltyManager
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.factory.DataSourceFactory
import com.bralenor.factory.Factory
import com.bralenor.helper.LoyaltyHelper
import com.bralenor.helper.PreferenceProvider

/**
 * Centralises the creation objects
 */
object DigitalWalletDI {

    /**
     * Only dominosDropsUseCase calls this. It fetches the preferences helper again on each call.
     */
    private fun dominosDropsRepository(): DominosDropsRepository {
        val preferencesHelper = PreferenceProvider.getPreferencesHelper()

        return DominosDropsRepositoryImpl(preferencesHelper)
    }

    /**
     * The arguments to with are positional, so their order must match that function's parameter
     * list. The bonus challenge mapper companion goes between the highlight influence and the
     * drops influence, and only the drops influence maps to DigitalWalletFeedElement. The trailing
     * lambda yields null when the session has no digitalWalletSession.
     */
    fun activeOffersUseCase(
        session: MobileAppSession,
        buttonInfluence: DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
        stateInfluence: DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
        accessibilityInfluence: DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
        analyticsInfluence: DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
        loyaltyLockerOfferInfluence: DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
        offerHighlightInfluence: DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
        dominosDropsInfluence: DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletFeedElement>
    ): DigitalWalletActiveOffersUseCase = DigitalWalletActiveOffersUseCase.with(
        buttonInfluence,
        stateInfluence,
        accessibilityInfluence,
        analyticsInfluence,
        loyaltyLockerOfferInfluence,
        offerHighlightInfluence,
        DigitalWalletBonusChallengeMapper.Companion,
        dominosDropsInfluence
    ) { session.digitalWalletSession?.promoPresentationResponse }

    /**
     * The locker use case below builds its own loyalty repository from this session. The mapper is
     * the shared companion object, not a new instance.
     */
    fun badgeOfferCountUseCase(session: MobileAppSession) = DigitalWalletBadgeOfferCountUseCase(
        lockerUseCase = digitalWalletLoyaltyOfferLockerUseCase(session),
        activeOffersMapper = DigitalWalletActiveOffersMapper.Companion,
        analytics = digitalWalletAnalytics()
    )

    /**
     * The bonus challenge use case gets its own BonusChallengeRepositoryImpl over the preferences
     * helper. Like activeOffersUseCase, it reads the promo presentation response lazily from the
     * session. The customer wrapper is new for each view model.
     */
    fun bonusChallengeViewModel(
        session: MobileAppSession
    ) = DigitalWalletBonusChallengeViewModel(
        DigitalWalletBonusChallengeUseCase.with(
            BonusChallengeRepositoryImpl(PreferenceProvider.getPreferencesHelper()),
            DigitalWalletActiveOffersMapper.Companion
        ) { session.digitalWalletSession?.promoPresentationResponse },
        customer = digitalWalletCustomer()
    )

    /**
     * Returns DigitalWalletAnalytics.Dependency without constructing it, so every caller here
     * receives that same value.
     */
    fun digitalWalletAnalytics(): DigitalWalletAnalytics = DigitalWalletAnalytics.Dependency

    fun digitalWalletAuth(): DigitalWalletAuth = DigitalWalletAuthImpl()

    fun digitalWalletCustomer(): DigitalWalletCustomer = DigitalWalletCustomerImpl()

    fun digitalWalletHighlightOfferUseCase(): DigitalWalletHighlightOfferUseCase = DigitalWalletHighlightOfferUseCase()

    /**
     * Each call creates a new loyalty repository. Its loyalty and customer managers are both taken
     * from the SDK manager factory for the given session. The same pattern repeats in four other
     * functions.
     */
    fun digitalWalletLoyaltyOfferLockerUseCase(session: MobileAppSession): DigitalWalletLoyaltyOfferLockerUseCase {
        return DigitalWalletLoyaltyOfferLockerUseCase(
            repository = loyaltyRepository(
                loyaltyManager = DominosSDK.getManagerFactory().getLoyaltyManager(session),
                customerManager = DominosSDK.getManagerFactory().getCustomerManager(session)
            ),
            loyaltyCompat = DigitalWalletLoyaltyCompatImpl()
        )
    }

    /**
     * The customer is resolved once, when this function runs. The safe cast gives null if
     * CustomerAgent returns null or a customer that is not an AuthorizedCustomer, so the use case
     * must handle a missing customer.
     */
    fun digitalWalletLoyaltyProductsUseCase(session: MobileAppSession) = DigitalWalletLoyaltyProductsUseCase(
        productsDataSource = DataSourceFactory.loyaltyPromoPresentation,
        customer = CustomerAgent.getCustomer(session) as? AuthorizedCustomer,
        repository = loyaltyRepository(
            loyaltyManager = DominosSDK.getManagerFactory().getLoyaltyManager(session),
            customerManager = DominosSDK.getManagerFactory().getCustomerManager(session)
        ),
        loyaltyCompat = DigitalWalletLoyaltyCompatImpl()
    )

    fun digitalWalletYTWTFilteringUseCase() = DigitalWalletYTWTFilteringUseCase()

    /**
     * Combines the preference-backed drops repository with the shared analytics value.
     */
    fun dominosDropsUseCase() = DigitalWalletDominosDropsUseCase(dominosDropsRepository(), digitalWalletAnalytics())

    /**
     * Builds a complete loyaltyUseCase, and with it a new repository, instead of reusing one held
     * by the caller.
     */
    fun loyaltyBadgeOfferCountUseCase(session: MobileAppSession) = DigitalWalletLoyaltyBadgeOfferCountUseCase(
        loyaltyUseCase = loyaltyUseCase(session),
        loyaltyCompat = DigitalWalletLoyaltyCompatImpl()
    )

    /**
     * Needs only the session-bound loyalty repository, built the same way as in the locker use
     * case.
     */
    fun loyaltyEnrollmentUseCase(session: MobileAppSession) = DigitalWalletLoyaltyEnrollmentUseCase(
        repository = loyaltyRepository(
            loyaltyManager = DominosSDK.getManagerFactory().getLoyaltyManager(session),
            customerManager = DominosSDK.getManagerFactory().getCustomerManager(session)
        )
    )

    /**
     * Redeeming does not go through loyaltyRepository. Its repository uses the session's store
     * profile and a LoyaltyHelper made for this session, so the store profile is captured at
     * construction.
     */
    fun loyaltyRedeemUseCase(session: MobileAppSession) = DigitalWalletRedeemUseCase(
        repository = DigitalWalletLoyaltyRedeemRepositoryImpl(
            session.storeProfile,
            LoyaltyHelper(session)
        )
    )

    /**
     * This is the one place that pairs a loyalty manager with a customer manager in the repository
     * implementation. Every caller here passes both managers from the same session.
     */
    fun loyaltyRepository(
        loyaltyManager: LoyaltyManager,
        customerManager: CustomerManager
    ): DigitalWalletLoyaltyRepository = DigitalWalletLoyaltyRepositoryImpl(
        loyaltyManager,
        customerManager
    )

    /**
     * The repository is passed positionally because the use case takes it as its only argument.
     */
    fun loyaltyUseCase(session: MobileAppSession) = DigitalWalletLoyaltyUseCase(
        loyaltyRepository(
            loyaltyManager = DominosSDK.getManagerFactory().getLoyaltyManager(session),
            customerManager = DominosSDK.getManagerFactory().getCustomerManager(session)
        )
    )

    /**
     * Past offers apply only the accessibility influence. They read the same lazily fetched promo
     * presentation response as the active offers.
     */
    fun pastOffersUseCase(
        session: MobileAppSession,
        accessibilityInfluence: DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>
    ): DigitalWalletPastOffersUseCase =
        DigitalWalletPastOffersUseCase.with(accessibilityInfluence) { session.digitalWalletSession?.promoPresentationResponse }

    /**
     * Two repositories are combined here. A remote one is built from the service that the digital
     * wallet data source creates from the DigitalWalletService class, and a session-bound loyalty
     * repository is built from the SDK managers.
     */
    fun promoPresentationUseCase(session: MobileAppSession) = DigitalWalletPromoPresentationUseCase(
        repository = DigitalWalletPromoPresentationRepositoryImpl(
            DataSourceFactory.digitalWalletDataSource.invoke(
                DigitalWalletService::class.java
            )
        ),
        loyaltyRepository = loyaltyRepository(
            loyaltyManager = DominosSDK.getManagerFactory().getLoyaltyManager(session),
            customerManager = DominosSDK.getManagerFactory().getCustomerManager(session)
        )
    )

    /**
     * Passes the configuration from Factory straight through.
     */
    fun remoteConfiguration(): RemoteConfiguration = Factory.getRemoteConfiguration()

    /**
     * Reads the session's current store profile each time it is called.
     */
    fun storeProfile(session: MobileAppSession) = session.storeProfile
}
