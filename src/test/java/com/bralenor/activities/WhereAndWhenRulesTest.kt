/*
 * Only the slot test needs the replacement service, so it starts and stops its own server in a
 * try/finally, as the class has no shared setup or teardown. The other tests call the validation,
 * sorting and text helpers directly, and the locale test restores the default locale afterwards.
 * The slot test fills the first slot of the third offered day with two orders, then asks that
 * day's time spinner for its rows.
 */
package com.bralenor.activities

import android.content.Intent
import android.view.View
import android.widget.Spinner
import ca.vallerel.R
import com.bralenor.ecommerce.order.models.storelocator.LocatorStore
import com.bralenor.fragments.address.AddressHouseFragment
import com.bralenor.ordersettings.activities.OrderSettingsActivity
import com.bralenor.utils.AddressFormValidation.CITY_MISSING
import com.bralenor.utils.AddressFormValidation.NAME_MISSING
import com.bralenor.utils.AddressFormValidation.POSTAL_CODE_INVALID
import com.bralenor.utils.AddressFormValidation.POSTAL_CODE_MISSING
import com.bralenor.utils.AddressFormValidation.REGION_MISSING
import com.bralenor.utils.AddressFormValidation.STREET_MISSING
import com.bralenor.utils.AddressFormValidation.UNIT_MISSING
import com.bralenor.ecommerce.order.util.DateTimeUtil
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The rules under where and when an order goes: the address form's checks, the
 * locator's nearest-first order, the service named in the order-timing text, and the later slots
 * offered for the date chosen (a slot the store has no room for is left out; a load for a date
 * left before it answered shows nothing).
 */
@RunWith(RobolectricTestRunner::class)
class WhereAndWhenRulesTest {

    @Test
    fun anAddressNeedsEachFieldItsTypeAsksForAndACanadianPostalCode() {
        // A null name or unit is not reported, while an empty string is, as the next two checks
        // show. The lower-case, unspaced postal code still passes.
        assertEquals(emptyList<Any>(), AddressHouseFragment.validate(null, "120 Sussex Drive", null, "Ottawa", "ON", "k1n5y3"))
        // A street of one space counts as missing. "K1N 5Y" has one character too few, so it is
        // reported as invalid rather than missing. Errors come out in field order.
        assertEquals(listOf(STREET_MISSING, UNIT_MISSING, POSTAL_CODE_INVALID),
            AddressHouseFragment.validate(null, " ", "", "Ottawa", "ON", "K1N 5Y"))
        // An empty postal code is reported as missing, not invalid, and a city of one space counts
        // as missing.
        assertEquals(listOf(NAME_MISSING, CITY_MISSING, REGION_MISSING, POSTAL_CODE_MISSING),
            AddressHouseFragment.validate("", "1 Bank St", "4", " ", "", ""))
    }

    @Test
    fun storesAreListedNearestFirstAndTiesKeepTheLocatorsOrder() {
        // "near" and "tie" are both at 0.4 km, and "near" comes first in the input.
        val stores = listOf("far" to 3.2, "near" to 0.4, "tie" to 0.4).map { (id, km) -> LocatorStore().apply { this.id = id; minDistance = km } }
        // "near" stays ahead of "tie", so the sort keeps the input order for equal distances.
        assertEquals(listOf("near", "tie", "far"), StoreListActivity.sortedByDistance(stores).map { it.id })
    }

    @Test
    fun theOrderTimingTextNamesDeliveryOnAFrenchPhone() {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        val device = java.util.Locale.getDefault()
        // The default locale is global to the JVM, so the finally block puts the device's locale
        // back for later tests.
        java.util.Locale.setDefault(java.util.Locale.CANADA_FRENCH)
        try {
            assertEquals(context.getString(R.string.service_method_delivery),
                com.bralenor.utils.CanadaStringUtils.getServiceMethodForOrderTimingDialog(context, com.bralenor.ecommerce.order.models.order.ServiceMethod.DELIVERY))
        } finally {
            java.util.Locale.setDefault(device)
        }
    }

    @Test
    fun aLaterSlotWithTwoOrdersAlreadyIsNotOffered() {
        val server = startServer()
        try {
            val locator = startCarryout()
            val session = com.bralenor.factory.Factory.appManager.session
            // Index 2 is the third offered date. The spinner selection below must use the same
            // index.
            val day = com.bralenor.futureorder.fragments.OrderTimingFragment.futureDates(session.storeProfile.businessDate)[2]
            val slots = com.bralenor.ecommerce.order.DominosSDK.getManagerFactory().getStoreManager(session).getFutureOrderTimings(day, false)
            // Two future orders at the day's first slot fill it.
            val at = DateTimeUtil.formatToApiDate(day) + " " + DateTimeUtil.formatToApiTime(slots[0])
            repeat(2) { n ->
                val order = JsonObject().apply { addProperty("StoreID", "10101"); addProperty("FutureOrderTime", at) }
                server.state.orders["full$n"] = stubs.server.State.PlacedOrder("full$n", "x#$n", order, 0L, null, "4165550100")
            }
            locator.startActivity(Intent(locator, OrderSettingsActivity::class.java))
            val settings = next(locator, OrderSettingsActivity::class.java)!!
            waitFor { settings.findViewById<View>(R.id.orderSettingsInfoChangeTiming) != null }
            settings.findViewById<View>(R.id.orderSettingsInfoChangeTiming).performClick()
            val timing = timingFrom(settings)
            timing.findViewById<Spinner>(R.id.order_timing_spinner_date).setSelection(2)
            val times = timing.findViewById<Spinner>(R.id.order_timing_spinner_time).adapter
            // Row 0 is left out, and only rows 1 onwards are compared with the slots.
            val offered = { (1 until times.count).map { times.getItem(it) } }
            // Waiting for slots[1] to appear makes sure the rows belong to the chosen day and not
            // to the day shown before it.
            waitFor { offered().contains(slots[1]) }
            // For slots [a, b, c], the rows must be exactly [b, c]: the full slot is dropped and
            // the rest keep their order.
            assertEquals(slots.drop(1), offered())
        } finally {
            server.stop()
        }
    }
}
