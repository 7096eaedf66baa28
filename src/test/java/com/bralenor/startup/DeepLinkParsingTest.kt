/*
 * Checks DeepLinkUriParser.getActionMap directly, without any screen. For a supported link it
 * returns a sparse map from integer keys to action objects, and each test asserts which action
 * type sits under which key. Entries are read with map[n] and counted with size(), so the map is
 * indexed by key rather than by position, and a key that was not queued reads as null.
 */
package com.bralenor.startup

import android.app.Application
import android.net.Uri
import com.bralenor.deeplink.DeepLinkAddCouponAction
import com.bralenor.deeplink.DeepLinkCouponShowDialogAction
import com.bralenor.deeplink.DeepLinkCreateCarryoutOrderAction
import com.bralenor.deeplink.DeepLinkMenuAction
import com.bralenor.deeplink.DeepLinkShowOrderSettings
import com.bralenor.deeplink.DeepLinkStoreOrAddressLoaderAction
import com.bralenor.deeplink.DeepLinkTrackerAction
import com.bralenor.deeplink.DeepLinkUriParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The deep-link rules: which actions, under which keys, a supported link queues. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeepLinkParsingTest {

    @Test
    fun couponWithStoreQueuesDialogCarryoutSettingsAndCoupon() {
        // One coupon link with a store and Carryout yields four actions: the coupon dialog at 0,
        // the coupon itself at 1 with code 9193, order settings at 8 and the carryout order at 9.
        val map = DeepLinkUriParser.getActionMap(
            Uri.parse("https://order.shop.example/en/pages/order/route.jsp?couponCode=9193&storeId=20201&ordtype=Carryout")
        )!!
        assertTrue(map[0] is DeepLinkCouponShowDialogAction)
        assertTrue(map[9] is DeepLinkCreateCarryoutOrderAction)
        assertTrue(map[8] is DeepLinkShowOrderSettings)
        assertEquals("9193", (map[1] as DeepLinkAddCouponAction).couponCode)
    }

    @Test
    fun orderTypeLinkLoadsStoreOrAddressAndSettingsOnlyForDelivery() {
        // The order-type link is built by parseOrderTypeToDeepLinkUri instead of parsed from text.
        // Delivery gives the store-or-address loader at 2 and order settings at 3, while Carryout
        // has nothing under key 3.
        val delivery = DeepLinkUriParser.getActionMap(DeepLinkUriParser.parseOrderTypeToDeepLinkUri("Delivery"))!!
        assertTrue(delivery[2] is DeepLinkStoreOrAddressLoaderAction)
        assertTrue(delivery[3] is DeepLinkShowOrderSettings)
        val carryout = DeepLinkUriParser.getActionMap(DeepLinkUriParser.parseOrderTypeToDeepLinkUri("Carryout"))!!
        assertNull(carryout[3])
    }

    @Test
    fun menuPageLinkOpensTheMenu() {
        val map = DeepLinkUriParser.getActionMap(Uri.parse("https://order.shop.example/en/pages/order/menu"))!!
        assertTrue(map[10] is DeepLinkMenuAction)
    }

    @Test
    fun trackerLinkNeedsATenDigitPhone() {
        // uph=4165550123 has ten digits and queues the tracker at key 2. The five-digit 41655
        // still returns a map, but an empty one, so a short phone gives no action rather than
        // null.
        val ok = DeepLinkUriParser.getActionMap(Uri.parse("https://order.shop.example/en/pages/tracker?uph=4165550123"))!!
        assertTrue(ok[2] is DeepLinkTrackerAction)
        val short = DeepLinkUriParser.getActionMap(Uri.parse("https://order.shop.example/en/pages/tracker?uph=41655"))!!
        assertEquals(0, short.size())
    }
}
