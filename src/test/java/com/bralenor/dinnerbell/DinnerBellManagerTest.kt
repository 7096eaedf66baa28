/*
 * Drives the group-order manager against a local replacement server, with the server roots written
 * into the debug preferences before each test. The customer the manager sees comes from an
 * in-memory data source whose backing field each test reassigns to change who is signed in. Each
 * helper registers a callback that records a short outcome word, calls execute and returns the
 * word, so the tests expect the callback to have run by the time execute returns. The first test
 * walks one group from creation through the bell to its closing; the second checks refusals and a
 * stopped server.
 */
package com.bralenor.dinnerbell

import android.content.Context
import com.bralenor.MobileAppSession
import com.bralenor.dinnerbell.manager.DinnerBellManager
import com.bralenor.dinnerbell.manager.callback.CreateCustomerGroupCallback
import com.bralenor.dinnerbell.manager.callback.CustomerGroupMemberCallback
import com.bralenor.dinnerbell.manager.callback.CustomerTrackCallback
import com.bralenor.dinnerbell.model.DinnerBellCreateGroupOrderDTO
import com.bralenor.dinnerbell.model.DinnerBellCustomer
import com.bralenor.dinnerbell.model.DinnerBellCustomerGroup
import com.bralenor.dinnerbell.model.DinnerBellGroupOrder
import com.bralenor.dinnerbell.model.DinnerBellMemberDTO
import com.bralenor.dinnerbell.model.MemberAttendance
import com.bralenor.dinnerbell.model.OrderStatus
import com.bralenor.ecommerce.order.data.DataProvider
import com.bralenor.ecommerce.order.data.PersistableDataSource
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.customer.Customer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.ReplacementServer
import stubs.server.State
import stubs.server.obj

/** Group-order rules of the dinner bell service, through DinnerBellManager against the replacement server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DinnerBellManagerTest {
    /**
     * Created fresh in each setUp, so every test starts with empty server state on its own port.
     */
    private lateinit var server: ReplacementServer
    private val session = MobileAppSession()
    /**
     * The tests read dinnerBellCustomer and dinnerBellGroupOrder from this manager after calls, to
     * see what the last call left there.
     */
    private val manager = DinnerBellManager.getInstance()
    /**
     * The data source set up in setUp reads and writes this field, so assigning it switches the
     * customer, as with the plain Customer used before the forbidden create.
     */
    private var customer: Customer? = null

    @Before
    fun setUp() {
        server = ReplacementServer()
        // Port 0 lets the server take any free port; start returns the port it got, and both roots
        // point at it.
        val root = "http://127.0.0.1:${server.start(0)}/"
        // commit writes the settings synchronously, so they are stored before the first request is
        // made.
        RuntimeEnvironment.getApplication().getSharedPreferences("DebugPreferences", Context.MODE_PRIVATE).edit()
            .putString("prefs_power_url", root).putString("prefs_api_server_url", root).commit()
        // Replaces the customer store with one held in memory, so persisting and reading both go
        // through the customer field.
        DataProvider.setCustomerDataSource(object : PersistableDataSource<Customer>() {
            override fun persistEntity(data: Customer?) { customer = data }
            override fun getPersistedEntity(): Customer? = customer
        })
        // The signed-in customer whose id matches the customer on the order seeded below.
        customer = AuthorizedCustomer().apply { customerId = "C1001" }
        // Seeds a placed delivery order with key 77 at store 20201, stamped with the server
        // clock's current time; the status checks and the group order both refer to it by this
        // key, store and guid.
        server.state.orders["O77"] = State.PlacedOrder("O77", "2026-12-17#77",
            obj("StoreID" to "20201", "ServiceMethod" to "Delivery", "OrderKey" to "77", "PulseOrderGuid" to "g-77"),
            server.state.clock(), "C1001", "6135550100")
    }

    @After
    fun tearDown() {
        // The clock offset lives in a system property, so it is cleared here or it would carry
        // into the next test's server.
        System.clearProperty(State.CLOCK_OFFSET)
        server.stop()
    }

    /**
     * Returns which create callback fired; "none" means none ran during execute.
     */
    private fun create(name: String): String {
        var outcome = "none"
        manager.createCustomerGroups(session, name, "ALEX").setCallback(object : CreateCustomerGroupCallback {
            override fun onSuccess(customer: DinnerBellCustomer) { outcome = "ok" }
            override fun onFailure() { outcome = "failure" }
            override fun onServiceDown() { outcome = "down" }
            override fun onForbidden() { outcome = "forbidden" }
            override fun onBadRequest() { outcome = "bad" }
            override fun onProfanityUsed() { outcome = "profanity" }
            override fun onGroupNameAlreadyExists() { outcome = "exists" }
        }).execute()
        return outcome
    }

    /**
     * Active and idle outcomes carry the order status and group name, so the assertions check both
     * the branch taken and what it delivered.
     */
    private fun status(orderKey: String?): String {
        var outcome = "none"
        manager.loadCustomerStatus(session, orderKey, "ad-owner").setCallback(object : CustomerTrackCallback {
            override fun onFailure() { outcome = "failure" }
            override fun onNoDinnerBellCustomer() { outcome = "no customer" }
            override fun onDinnerBellCustomerWithActiveOrder(groupOrder: DinnerBellGroupOrder) { outcome = "active ${groupOrder.status}" }
            override fun onDinnerBellCustomerNoActiveOrder(customerGroup: DinnerBellCustomerGroup) { outcome = "idle ${customerGroup.groupName}" }
            override fun onFailureCheckingActiveOrder(customerGroup: DinnerBellCustomerGroup) { outcome = "failure checking" }
        }).execute()
        return outcome
    }

    /**
     * On success returns the attendance status recorded for adId in the returned group order;
     * first throws if that id is absent from the attendance list.
     */
    private fun checkIn(adId: String): String {
        var outcome = "none"
        manager.groupOrderMemberCheckIn(session, MemberAttendance.LATE, adId).setCallback(object : CustomerGroupMemberCallback {
            override fun onSuccess(groupOrder: DinnerBellGroupOrder) {
                outcome = groupOrder.orderAttendance.first { it.advertisementId == adId }.attendanceStatus.name
            }
            override fun onFailure() { outcome = "failure" }
            override fun onServiceDown() { outcome = "down" }
            override fun onForbidden() { outcome = "forbidden" }
            override fun onBadRequest() { outcome = "bad" }
            override fun onGroupNotFound() { outcome = "no group" }
            override fun onMemberNotFound(groupId: String?) { outcome = "not member of $groupId" }
        }).execute()
        return outcome
    }

    @Test
    fun ownerGroupMembersAndTheBellFollowTheStoreOrder() {
        // Before any group exists, the status lookup reports that there is no group customer.
        assertEquals("no customer", status("77"))
        // A customer that is not an AuthorizedCustomer makes the create call end in forbidden.
        customer = Customer()
        assertEquals("forbidden", create("FAMILY"))
        customer = AuthorizedCustomer().apply { customerId = "C1001" }
        assertEquals("ok", create("FAMILY"))
        val groupId = manager.dinnerBellCustomer.id
        // Only the case differs from FAMILY, and the server still reports the name as taken.
        assertEquals("exists", create("family"))
        // With a group but no group order on order 77, status reports idle with the stored group
        // name, which keeps the first spelling.
        assertEquals("idle FAMILY", status("77"))

        // Adds a second member; together with the owner it makes up the two-entry attendance list
        // checked below.
        manager.joinCustomerGroup(session, groupId, DinnerBellMemberDTO().apply { name = "SAM"; advertisementId = "ad-sam" })
        val dto = DinnerBellCreateGroupOrderDTO().apply {
            orderKey = "77"; storeNumber = "20201"; pulseOrderGuid = "g-77"; customerGroupId = groupId
        }
        // A status of 0 is success; the group order ties the group to the seeded order through its
        // key, store and guid.
        assertEquals(0, manager.createGroupOrder(session, dto).status)
        assertEquals("active NEW", status("77"))
        // The owner is listed first as attending and the joined member second as pending.
        assertEquals(listOf(MemberAttendance.ATTENDING, MemberAttendance.PENDING),
            manager.dinnerBellGroupOrder.orderAttendance.map { it.attendanceStatus })

        assertEquals(0, manager.ringDinnerBell(session).status)
        assertEquals(OrderStatus.RANG_BELL, manager.dinnerBellGroupOrder.status)
        // The joined member's LATE check-in is stored and comes back in the returned group order.
        assertEquals("LATE", checkIn("ad-sam"))
        // An id outside the group takes the member-not-found branch, which names the group it
        // looked in.
        assertEquals("not member of $groupId", checkIn("ad-stranger"))

        // The delivery is complete 25 minutes after placing: the group order closes with it.
        System.setProperty(State.CLOCK_OFFSET, "30")
        assertEquals("idle FAMILY", status("77"))
    }

    @Test
    fun aGroupOrderNeedsAPlacedOrderAndAnAnsweringService() {
        // The create outcome is ignored; the call only gives the manager a current group whose id
        // the DTO below uses.
        create("TEAM")
        val dto = DinnerBellCreateGroupOrderDTO().apply {
            orderKey = "999"; storeNumber = "20201"; customerGroupId = manager.dinnerBellCustomer.id
        }
        // Key 999 matches no placed order on the server, and the group order is refused with
        // status -400.
        assertEquals(-400, manager.createGroupOrder(session, dto).status)
        // An unknown group order id gives status -404.
        assertEquals(-404, manager.getGroupOrderByGroupOrderId(session, "nope", "ad-owner").status)
        // Once the server is stopped, the same create path reports the service as down rather than
        // as a plain failure.
        server.stop()
        assertEquals("down", create("OTHER"))
    }
}
