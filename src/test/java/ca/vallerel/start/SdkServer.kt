/*
 * Sets up a test so that the SDK's power and auth-proxy calls reach a replacement server on a free
 * loopback port, while customer data lives in a captured variable; the caller gets the running
 * server back and stops it.
 */
package ca.vallerel.start

import android.content.Context
import com.bralenor.android.sdk.common.ConfigProvider
import com.bralenor.android.sdk.data.http.power.PowerRestClient
import com.bralenor.ecommerce.order.data.DataProvider
import com.bralenor.ecommerce.order.data.PersistableDataSource
import com.bralenor.ecommerce.order.data.spring.SpringAuthProxyDataSource
import com.bralenor.ecommerce.order.data.spring.SpringPowerDataSource
import com.bralenor.ecommerce.order.models.customer.Customer
import org.robolectric.RuntimeEnvironment

/**
 * Starts the replacement service for a test, points the power and auth-proxy settings at it and
 * registers the SDK's power and auth-proxy sources with a customer store kept in memory.
 */
fun startSdkServer(): stubs.server.ReplacementServer {
    val server = stubs.server.ReplacementServer()
    val root = "http://127.0.0.1:${server.start(0)}/"
    val edit = RuntimeEnvironment.getApplication().getSharedPreferences("DebugPreferences", Context.MODE_PRIVATE).edit()
    listOf("prefs_power_url", "prefs_auth_proxy_server_url").forEach { edit.putString(it, root) }
    // commit writes before returning, unlike apply, so anything that reads these preferences next
    // sees the new root.
    edit.commit()
    val template = PowerRestClient.getInstance().restTemplate
    DataProvider.setPowerDataSource(SpringPowerDataSource(template, ConfigProvider.getRootURL() + "power/"))
    DataProvider.setAuthProxyDataSource(SpringAuthProxyDataSource(template, ConfigProvider.getAuthProxyRootURL() + "auth-proxy-service/"))
    // The anonymous source keeps the last customer in this local through its closure, so later
    // reads return it, and persisting null clears it.
    var stored: Customer? = null
    DataProvider.setCustomerDataSource(object : PersistableDataSource<Customer>() {
        override fun persistEntity(data: Customer?) { stored = data }
        override fun getPersistedEntity(): Customer? = stored
    })
    return server
}
