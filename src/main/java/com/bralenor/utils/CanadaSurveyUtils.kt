/*
 * Posts a poutine survey after an order is placed, but only when the order contains a poutine
 * item. The check looks up each product's variant in the session menu and compares its product
 * code. The request body is built from the order's fields, and the network call runs on an IO
 * coroutine so that the caller is not blocked.
 */
package com.bralenor.utils

import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.ConfigProvider
import com.bralenor.ecommerce.order.models.dto.OrderDTO
import com.bralenor.factory.DataSourceFactory
import com.bralenor.helper.MenuHelper
import com.bralenor.survey.network.SurveyRequestBody
import com.bralenor.tracker.model.PlaceOrderTrackerInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CanadaSurveyUtils {

    companion object {

        private const val POUTINE_PRODUCT_CODE = "F_PTN"

        private fun isOrderContainPoutine(mSession: MobileAppSession, orderDTO: OrderDTO?): Boolean {
            // The menu check comes before MenuHelper is built. A missing or empty variant map, or
            // a null order, means no survey.
            if (mSession.menu == null || mSession.menu.variantMap.isNullOrEmpty()) {
                return false
            }
            val menuHelper = MenuHelper(mSession)
            if (orderDTO == null) {
                return false
            }
            // A single matching product is enough. An order with no products gives false.
            return orderDTO.products.any {
                val variant = menuHelper.getVariant(it.variantCode)
                variant.productCode == POUTINE_PRODUCT_CODE
            }
        }

        fun getSurveyRootUrl(): String = ConfigProvider.getSurveyRootURL()

        fun sendSurveyIfOrderContainsPoutine(
            mSession: MobileAppSession,
            placeOrderTrackerInfo: PlaceOrderTrackerInfo?
        ) {
            if (!isOrderContainPoutine(mSession, placeOrderTrackerInfo?.orderDto)) {
                return
            }
            // Missing order fields become empty strings, so the request is still sent.
            val surveyRequestBody = SurveyRequestBody(
                orderId = placeOrderTrackerInfo?.orderDto?.storeOrderID ?: "",
                storeId = placeOrderTrackerInfo?.orderDto?.storeId ?: "",
                phoneNumber = placeOrderTrackerInfo?.orderDto?.phone ?: "",
                email = placeOrderTrackerInfo?.orderDto?.email ?: "",
                language = placeOrderTrackerInfo?.orderDto?.languageCode ?: "",
                surveyType = "poutine"
            )
            // Fire-and-forget; the response is not used.
            CoroutineScope(Dispatchers.IO).launch {
                val result =
                    DataSourceFactory.surveyDataSource.postPoutineSurvey(surveyRequestBody)
            }
        }

    }
}
