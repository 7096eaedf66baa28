package com.bralenor.product

import ca.vallerel.start.StartRunner
import com.bralenor.App
import com.bralenor.MobileAppSession
import com.bralenor.SDKSetup
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.callback.NewCarryoutOrderCallback
import com.bralenor.ecommerce.order.models.order.OrderCoupon
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.launcher.getApplicationConfiguration
import com.bralenor.utils.BuildConfigUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment

/**
 * The ordering jobs' start: the manifest's App, its server settings pointed at the replacement
 * service, the app's configuration load and data sources (as the launch screen runs them), and a
 * carryout order at the given store (as the store locator makes it).
 */
fun startAppWithStore(storeId: String = "10101"): Pair<stubs.server.ReplacementServer, MobileAppSession> {
    val server = stubs.server.ReplacementServer()
    val root = "http://127.0.0.1:${server.start(0)}/"
    StartRunner.pointAppAt(root)
    val session = (RuntimeEnvironment.getApplication() as App).session
    session.setApplicationConfiguration(runBlocking { getApplicationConfiguration(BuildConfigUtil.getVersionName(), null) })
    SDKSetup.initialize()
    var created = false
    DominosSDK.getManagerFactory().getOrderManager(session).createOrderForCarryout(storeId)
        .setCallback(object : NewCarryoutOrderCallback {
            override fun onOrderCreated(c: Boolean, p: List<OrderProduct>, cp: List<OrderCoupon>) { created = true }
            override fun onStoreClosed() {}
            override fun onStoreOffline(m: String?) {}
            override fun onStoreCarryoutUnavailable(m: String?) {}
            override fun onNewOrderRequestFailure() {}
        }).execute()
    assertTrue("no order at store $storeId", created)
    return server to session
}
