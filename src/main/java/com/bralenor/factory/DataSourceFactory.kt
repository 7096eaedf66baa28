package com.bralenor.factory

import com.bralenor.bandjumper.api.datasource.PromoPresentationDataSource
import com.bralenor.canada.compose.loyalty.network.CustomerProfileDataSource
import com.bralenor.ccpa.model.datasource.api.CustomerPrivacyDataSource
import com.bralenor.cctoken.PaymentGateWayDataSource
import com.bralenor.cdn.CDNMobileDataSource
import com.bralenor.ixnoto.network.IxnoToDataSource
import com.bralenor.digitalwallet.data.service.DigitalWalletDataSource
import com.bralenor.dtm.api.RouteServiceDataSource
import com.bralenor.futureorder.api.StoreServiceDataSource
import com.bralenor.loyalty.datasource.LoyaltyPromoPresentationDataSource
import com.bralenor.loyalty.datasource.PostOrderLoyaltyDataSource
import com.bralenor.storecheckin.StoreCheckInDataSource
import com.bralenor.storecheckin.dps.DeliveryPresentationServiceDataSource
import com.bralenor.storecheckin.piepass.PiePassPresentationDataSource
import com.bralenor.survey.network.SurveyDataSource
import com.bralenor.targetoffers.TargetOffersDataSource
import com.bralenor.utils.FeastUpsellDataSource

/**
 * A global registry of network data sources, one lateinit property per feature, each of which must
 * be assigned before any feature reads it. Reading one that was never set throws
 * UninitializedPropertyAccessException. As a Kotlin object, it holds a single process-wide
 * instance of each source, shared by every caller. Because the properties are var, any code can
 * replace one later. Two properties share the IxnoToDataSource type, so the type alone does not
 * tell the place-order and session sources apart, and callers pick one by property name. There is
 * no initialization check here like Factory's isRemoteConfigurationInitialized.
 */
object DataSourceFactory {
    lateinit var customerPrivacyDataSource: CustomerPrivacyDataSource
    lateinit var feastUpsellDataSource: FeastUpsellDataSource
    lateinit var loyaltyPromoPresentation: LoyaltyPromoPresentationDataSource
    lateinit var promoPresentationDataSource: PromoPresentationDataSource
    lateinit var customerProfileDataSource: CustomerProfileDataSource
    lateinit var deliveryPresentationServiceDataSource: DeliveryPresentationServiceDataSource
    lateinit var piePassPresentationDataSource: PiePassPresentationDataSource
    lateinit var storeCheckInDataSource: StoreCheckInDataSource
    lateinit var targetOffersDataSource: TargetOffersDataSource
    lateinit var routeServiceDataSource: RouteServiceDataSource
    lateinit var surveyDataSource: SurveyDataSource
    lateinit var storeServiceDataSource: StoreServiceDataSource
    lateinit var postOrderLoyaltyDataSource: PostOrderLoyaltyDataSource
    lateinit var ixnoToPlaceOrderDataSource: IxnoToDataSource
    lateinit var ixnoToSessionDataSource: IxnoToDataSource
    lateinit var paymentGateWayDataSource: PaymentGateWayDataSource
    lateinit var cdNMobileDataSource: CDNMobileDataSource
    lateinit var digitalWalletDataSource: DigitalWalletDataSource
}
