/*
 * Stand-in server state (stubs/server): stores, menu, places, coupons and customers seeded from
 * stubs/server/data, plus what the calls change in memory: tokens, registered customers, cards,
 * loyalty points and placed orders.
 */
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.File
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class State(val dataDir: File) {
    val stores: List<JsonObject> = Data.read(dataDir, "stores.json").asJsonArray.map { it.asJsonObject }
    val menu: JsonObject = Data.read(dataDir, "menu.json").asJsonObject
    val places: List<JsonObject> = Data.read(dataDir, "places.json").asJsonArray.map { it.asJsonObject }
    val coupons: List<JsonObject> = Data.read(dataDir, "coupons.json").asJsonArray.map { it.asJsonObject }
    /** Gift cards (number, PIN, balance); placed orders draw their balances down. */
    val giftCards: List<JsonObject> = Data.read(dataDir, "giftcards.json").asJsonArray.map { it.asJsonObject }
    val customers: MutableList<JsonObject> =
        CopyOnWriteArrayList(Data.read(dataDir, "customers.json").asJsonArray.map { it.asJsonObject })

    /** access token -> session; refresh token -> customer id. */
    val tokens = ConcurrentHashMap<String, TokenInfo>()
    val refreshTokens = ConcurrentHashMap<String, String>()
    val orders = ConcurrentHashMap<String, PlacedOrder>()
    /** Orders the seeded customers placed before (data/orders.json): they count in their order history only. */
    val pastOrders: List<PlacedOrder> = Data.read(dataDir, "orders.json").asJsonArray.map { e ->
        val o = e.asJsonObject
        val at = LocalDateTime.parse(o.str("PlaceOrderTime"), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        PlacedOrder(o.str("OrderID"), o.str("StoreOrderID"), o, at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
            o.str("CustomerID"), o.str("Phone"))
    }
    /** Surveys received, by the order id they name. */
    val surveys = ConcurrentHashMap<String, JsonObject>()
    private val counter = AtomicInteger(1000)

    /**
     * Clock of the tracker, tokens and store hours: wall time plus the minutes in the system
     * property `replacement.clock.offset.minutes`, which a test sets to move placed orders on.
     */
    @Volatile var clock: () -> Long = {
        System.currentTimeMillis() + (System.getProperty(CLOCK_OFFSET)?.toLongOrNull() ?: 0L) * 60_000L
    }

    class TokenInfo(val customerId: String, val expiresAt: Long)
    class PlacedOrder(val id: String, val storeOrderId: String, val order: JsonObject, val placedAt: Long,
                      val customerId: String?, val phone: String)

    fun nextNumber(): Int = counter.incrementAndGet()
    fun newId(): String = UUID.randomUUID().toString()

    // ---- stores ----
    fun store(id: String?): JsonObject? = stores.firstOrNull { it.str("StoreID") == id }

    fun storeOpen(store: JsonObject, at: LocalTime = LocalTime.now()): Boolean {
        val open = LocalTime.parse(store.str("Open"))
        val close = LocalTime.parse(store.str("Close"))
        // A close time of 23:59 means open until midnight.
        return !at.isBefore(open) && (close == LocalTime.of(23, 59) || !at.isAfter(close))
    }

    fun offers(store: JsonObject, method: String): Boolean =
        store.getAsJsonArray("ServiceMethods").any { it.asString.equals(method, true) }

    fun distanceKm(store: JsonObject, lat: Double, lon: Double): Double =
        haversine(store.dbl("Latitude"), store.dbl("Longitude"), lat, lon)

    /** Where an address lies, as a geocoder places it from data/places.json: its postal code's area (FSA), else its city. */
    fun place(address: String): JsonObject? {
        val fsa = Regex("\\b([A-Za-z]\\d[A-Za-z])").find(address)?.groupValues?.get(1)?.uppercase()
        return places.firstOrNull { fsa != null && it.str("PostalCode").startsWith(fsa) } ?: places.firstOrNull { address.contains(it.str("Name").substringBefore(' '), true) }
    }

    // ---- menu ----
    fun products(): List<JsonObject> = menu.getAsJsonArray("Products").map { it.asJsonObject }
    fun variant(code: String?): Pair<JsonObject, JsonObject>? {
        for (p in products()) for (v in p.getAsJsonArray("Variants")) {
            if (v.asJsonObject.str("Code") == code) return p to v.asJsonObject
        }
        return null
    }

    fun coupon(code: String?): JsonObject? = coupons.firstOrNull { it.str("Code").equals(code, true) }
    fun couponExpired(c: JsonObject): Boolean = LocalDate.parse(c.str("Expires")).isBefore(LocalDate.now())

    // ---- customers ----
    fun customer(id: String?): JsonObject? = customers.firstOrNull { it.str("CustomerID") == id }
    fun customerByEmail(email: String?): JsonObject? = customers.firstOrNull { it.str("Email").equals(email, true) }

    /** Loyalty verification codes by customer id, as the email carries them: made on the first ask, new on each resend. */
    val loyaltyCodes = ConcurrentHashMap<String, String>()
    fun loyaltyCode(customerId: String, fresh: Boolean = false): String {
        fun make() = "%06d".format(kotlin.random.Random.nextInt(1_000_000))
        return if (fresh) make().also { loyaltyCodes[customerId] = it } else loyaltyCodes.computeIfAbsent(customerId) { make() }
    }

    /** The customer the bearer token belongs to, or null when missing, unknown or expired. */
    fun customerFor(call: Call): JsonObject? {
        val info = tokens[call.bearer() ?: return null] ?: return null
        if (info.expiresAt < clock()) return null
        return customer(info.customerId)
    }

    /**
     * A password login gets every customer scope; a refresh-token login (a remembered customer)
     * gets the basic profile scope only, so card and order actions ask for the password again.
     */
    fun issueToken(customerId: String, full: Boolean): JsonObject {
        val access = "at-" + newId()
        val refresh = "rt-" + newId()
        val lifetime = 3600
        tokens[access] = TokenInfo(customerId, clock() + lifetime * 1000L)
        refreshTokens[refresh] = customerId
        val scope = if (full) FULL_SCOPE else "customer:profile:read:basic"
        return obj("access_token" to access, "token_type" to "Bearer", "expires_in" to lifetime,
            "refresh_token" to refresh, "scope" to scope)
    }

    companion object {
        const val CLOCK_OFFSET = "replacement.clock.offset.minutes"
        const val FULL_SCOPE = "customer:profile:read:basic customer:profile:read:extended customer:profile:write:basic " +
            "customer:card:write order:place:cardOnFile customer:orderHistory:create customer:card:read " +
            "customer:orderHistory:read customer:loyalty:read customer:loyaltyHistory:read easyOrder:optInOut easyOrder:read"

        fun haversine(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
            val r = 6371.0
            val dLat = Math.toRadians(lat2 - lat1)
            val dLon = Math.toRadians(lon2 - lon1)
            val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2).pow(2)
            return 2 * r * asin(sqrt(a))
        }
    }
}

fun JsonObject.str(key: String): String = get(key)?.takeIf { !it.isJsonNull && it.isJsonPrimitive }?.asString ?: ""
fun JsonObject.dbl(key: String): Double = get(key)?.takeIf { !it.isJsonNull && it.isJsonPrimitive }?.asDouble ?: 0.0
fun JsonObject.int(key: String): Int = get(key)?.takeIf { !it.isJsonNull && it.isJsonPrimitive }?.asDouble?.toInt() ?: 0
fun JsonObject.bool(key: String): Boolean = get(key)?.takeIf { !it.isJsonNull && it.isJsonPrimitive }?.asBoolean ?: false
fun JsonObject.arr(key: String): JsonArray = get(key)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()
fun JsonObject.objOf(key: String): JsonObject? = get(key)?.takeIf { it.isJsonObject }?.asJsonObject

/** Case-insensitive key lookup, for request bodies whose key style the server does not fix. */
fun JsonObject.any(vararg keys: String): com.google.gson.JsonElement? {
    for (k in keys) entrySet().firstOrNull { it.key.equals(k, true) && !it.value.isJsonNull }?.let { return it.value }
    return null
}

fun money(v: Double): Double = Math.round(v * 100) / 100.0
