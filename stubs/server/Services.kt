/*
 * Stand-in server (stubs/server): the services beside power — CDN/config files, tracker
 * presentation (orders, store status, trips, driver, opt-in, SSE), store presentation (JSON:API
 * regions, sites, buildings), targeted offers, promo presentation, post-order loyalty, customer
 * details and data privacy, store-service slots, delivery/pie-pass presentation, carside, payment
 * gateway (Braintree token, tokenize template, card tokenize, IXNOTO session), survey, feedback,
 * route, geocode and distance.
 */
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap

/**
 * Registers on a ReplacementServer the handlers for the services beside power and answers them
 * from the shared State: its stores, customers, coupons and placed orders, plus four maps held
 * here for claimed offers, carside check-ins, vehicle details and data-privacy codes. Handlers
 * given an order id resolve it through find, which accepts the order's id, PulseOrderGuid, store
 * order id or OrderKey. An order's progress is not stored. Each call recomputes it from the
 * minutes between the order's placedAt and State's clock, so tracker status, driver position,
 * trip, drive-up events and order challenges all advance together when a test shifts the clock.
 * The server tries routes in the order they were added, so the catch-all tracker route is
 * registered after the specific tracker routes.
 */
class Services(private val s: State) {
    private val campus: List<JsonObject> = Data.read(s.dataDir, "campus.json").asJsonArray.map { it.asJsonObject }
    private val claimedOffers = ConcurrentHashMap<String, JsonObject>()
    private val checkIns = ConcurrentHashMap<String, JsonObject>()
    private val vehicles = ConcurrentHashMap<String, JsonObject>()
    private val privacyRequests = ConcurrentHashMap<String, String>()

    fun register(server: ReplacementServer) = with(server) {
        // ---- CDN and config files; any folder before the name (android/main/config/{v}/, news path)
        // A "{server}" in a file stands for this server's own root (as the request reached it).
        for (name in listOf("google.cfg", "config_version.cfg", "upsell.cfg", "category_upsells.cfg", "newsfeed_v_1.7.json", "loyalty_faq.json")) {
            on("GET", name) { c -> file(name, "http://${c.header("Host")}") }
        }

        // ---- tracker-presentation-service
        val tps = "tracker-presentation-service"
        on("GET", "$tps/v2/orders") { c -> byPhone(c) }
        on("GET", "$tps/orders") { c -> byPhone(c) }
        on("GET", "$tps/status") { c -> storeStatus(c.query["storeId"]) }
        on("GET", "$tps/trips") { c -> trip(c.query["tripId"]) }
        on("GET", "$tps/stores/{store}/drivers/{driver}/profileAndBadges") { c -> driver(c.param("store"), c.param("driver")) }
        on("POST", "$tps/optIn") { c ->
            val body = c.json()
            val id = body.any("orderId", "pulseOrderGuid", "orderKey")?.asString ?: ""
            val p = find(id)
            // the choice is kept on the order
            if (p == null) Reply.error(404, "OrderNotFound") else { p.order.add("GpsOptIn", body); Reply.json(obj("success" to true, "orderId" to id)) }
        }
        on("GET", "$tps/sse/orders/{id}") { c -> sse(c.param("id")) }
        on("GET", "$tps/stores/{store}/orders/{key}") { c ->
            val p = find(c.query["pulseOrderGuid"]) ?: s.orders.values.firstOrNull {
                it.order.str("StoreID") == c.param("store") && it.order.str("OrderKey") == c.param("key") }
            p?.let { Reply.json(tracker(it)) } ?: Reply.error(404, "OrderNotFound")
        }
        on("GET", "$tps/**") { c ->
            val p = (c.param("rest").split('/') + c.query.values).firstNotNullOfOrNull { find(it) }
            p?.let { Reply.json(tracker(it)) } ?: Reply.error(404, "OrderNotFound")
        }

        // ---- store presentation (JSON:API); the site locator answers the same documents
        val sl = "site-locator-service/v1"
        on("GET", "$sl/regions") { Reply.json(obj("Status" to 0, "Regions" to campus.map { obj("RegionID" to it.str("RegionID"), "RegionName" to it.str("Name")) })) }
        on("GET", "$sl/regions/{r}/sites") { c ->
            val r = campus.firstOrNull { it.str("RegionID") == c.param("r") } ?: return@on Reply.json(obj("Status" to -1, "Sites" to JsonArray()), 404)
            Reply.json(obj("Status" to 0, "Sites" to r.arr("Sites").map { val st = it.asJsonObject
                obj("SiteID" to st.str("SiteID"), "SiteName" to st.str("Name"), "RegionID" to r.str("RegionID")) }))
        }
        on("GET", "$sl/sites/{site}/buildings") { c ->
            val site = sites().firstOrNull { it.str("SiteID") == c.param("site") } ?: return@on Reply.json(obj("Status" to -1, "Buildings" to JsonArray()), 404)
            Reply.json(obj("Status" to 0, "Buildings" to site.arr("Buildings").map { val b = it.asJsonObject
                obj("BuildingID" to b.str("BuildingID"), "BuildingName" to b.str("Name"), "StoreID" to b.str("StoreID"), "SiteID" to site.str("SiteID")) }))
        }
        for (svc in listOf("store-presentation-service")) {
            on("GET", "$svc/regions") { jsonApi(JsonArray().apply { campus.forEach { add(region(svc, it)) } }) }
            on("GET", "$svc/regions/{r}/sites") { c ->
                val r = campus.firstOrNull { it.str("RegionID") == c.param("r") } ?: return@on Reply.error(404, "RegionNotFound")
                jsonApi(JsonArray().apply { r.arr("Sites").forEach { add(site(svc, r, it.asJsonObject)) } })
            }
            on("GET", "$svc/sites/{site}/buildings") { c ->
                val site = sites().firstOrNull { it.str("SiteID") == c.param("site") } ?: return@on Reply.error(404, "SiteNotFound")
                jsonApi(JsonArray().apply { site.arr("Buildings").forEach { add(building(svc, site, it.asJsonObject, false)) } })
            }
            on("GET", "$svc/deliveryBuildings/{id}") { c ->
                val site = sites().firstOrNull { st -> st.arr("Buildings").any { it.asJsonObject.str("BuildingID") == c.param("id") } }
                    ?: return@on Reply.error(404, "BuildingNotFound")
                val b = site.arr("Buildings").map { it.asJsonObject }.first { it.str("BuildingID") == c.param("id") }
                jsonApi(building(svc, site, b, true))
            }
        }

        // ---- targeted offers, promo presentation, post-order loyalty
        on("POST", "targeted-offers-service/claim") { claimOffer(it) }
        on("GET", "targeted-offers-service/personalCoupons") { c ->
            val cu = s.customerFor(c) ?: return@on Reply.error(401, "Unauthorized")
            val mine = claimedOffers.values.filter { it.str("customerEmail").equals(cu.str("Email"), true) }
            Reply.json(obj("coupons" to mine.map {
                obj("code" to it.str("promoCode"), "couponType" to "TARGETED", "description" to "Claimed offer", "duration" to 30,
                    "excludeMinimumRequirement" to false, "name" to it.str("promoCode"), "validUntil" to it.str("expirationDate"))
            }))
        }
        // The twist promotion for a placed order: a follow-up coupon for orders of 20 dollars or more.
        on("GET", "targeted-offers-service/twist/**") { c ->
            val order = find(c.query["ecommOrderId"] ?: "") ?: return@on Reply.error(404, "OrderNotFound")
            val eligible = (order.order.objOf("Amounts")?.dbl("Customer") ?: 0.0) >= 20.0
            val coupons = if (eligible) listOfNotNull(s.coupon("9003")?.let { Power(s).couponJson(it) }) else emptyList()
            Reply.json(obj("PromoCode" to if (eligible) "TWIST" + order.order.str("OrderKey") else null, "Coupons" to coupons))
        }
        on("POST", "targeted-offers-service/{offer}") { c -> eligibility(c) }
        on("POST", "promo-presentation-service/programs/{program}/offers") { c -> promoOffers(c, c.param("program")) }
        on("POST", "programs/{program}/offers") { c -> promoOffers(c, c.param("program")) }
        on("POST", "post-order-loyalty-service/claimLoyalty") { claimLoyalty(it) }

        // ---- customer details and data privacy
        on("POST", "customer-details-service/data-privacy/authenticate") { c -> privacyAuth(c) }
        on("POST", "data-privacy/authenticate") { c -> privacyAuth(c) }
        on("POST", "data-privacy/validate") { c ->
            val b = c.json()
            val code = privacyRequests[b.any("requestId")?.asString ?: ""]
            if (code != null && code == b.any("code")?.asString) Reply.empty() else Reply.error(400, "InvalidCode")
        }
        // A "delete" removes the customer and the tokens issued to them.
        on("POST", "data-privacy/request") { c ->
            val b = c.json()
            val cu = s.customerByEmail(b.any("email")?.asString) ?: return@on Reply.error(404, "CustomerNotFound")
            val id = b.any("requestId")?.asString
            if (id != null && !privacyRequests.containsKey(id)) return@on Reply.error(404, "RequestIdNotFound")
            if (b.any("type")?.asString.equals("delete", true)) {
                s.customers.remove(cu)
                s.tokens.values.removeIf { it.customerId == cu.str("CustomerID") }
                s.refreshTokens.values.removeIf { it == cu.str("CustomerID") }
            }
            Reply.empty(202)
        }
        on("POST", "data-privacy/do-not-share") { c ->
            val email = c.json().any("email")?.asString ?: ""
            if (!email.contains('@')) Reply.error(400, "InvalidEmail")
            else { s.customerByEmail(email)?.addProperty("DoNotShare", true); Reply.empty() }
        }
        // The customer's stored details (gluten-free crust, driver-safety acknowledgement), keyed by name.
        on("*", "customer-details-service/customer-details") { c ->
            val cu = s.customerFor(c) ?: s.customerByEmail(c.query["email"] ?: c.json().any("email")?.asString)
                ?: return@on Reply.error(401, "Unauthorized")
            val details = cu.objOf("Details") ?: JsonObject()
            Reply.json(obj(*details.entrySet().map { (k, v) ->
                k to obj("Key" to k, "Value" to v.asString, "Code" to k, "Status" to "ACTIVE") }.toTypedArray()))
        }

        // ---- store-service: future-order slots
        on("GET", "store-service/stores/{store}/serviceMethodsAvailability") { c -> slots(c) }
        on("GET", "stores/{store}/serviceMethodsAvailability") { c -> slots(c) }
        on("POST", "power/store/{store}/future-orders") { c -> openSlots(c) }

        // ---- delivery presentation, pie pass, carside
        on("GET", "delivery-presentation-service/duc/{id}") { c ->
            val p = find(c.param("id")) ?: return@on Reply.error(404, "OrderNotFound")
            Reply.json(carside(p))
        }
        on("GET", "getOrder") { c ->
            val claims = jwt(c.header("Get-Order")) ?: return@on Reply.error(401, "Unauthorized")
            val p = find(claims.any("orderId", "pulseOrderGuid", "OrderID")?.asString ?: "") ?: return@on Reply.error(404, "OrderNotFound")
            val ci = vehicles[p.id] ?: JsonObject()
            Reply.json(obj("orderId" to p.id, "storeId" to p.order.str("StoreID"), "businessDate" to p.storeOrderId.substringBefore('#'),
                "carPlaceLocation" to ci.str("carPlaceLocation"), "carMake" to ci.str("carMake"), "carModel" to ci.str("carModel"),
                "carColor" to ci.str("carColor"), "phone" to p.phone, "status" to if (checkIns.containsKey(p.id)) "CHECKED_IN" else "PLACED",
                "dateCreated" to p.order.str("PlaceOrderTime"), "lastUpdated" to p.order.str("PlaceOrderTime"), "ip" to "127.0.0.1"))
        }
        on("POST", "saveOrder") { c -> carsideJwt(c, "Save-Order") }
        on("POST", "checkIn") { c -> carsideJwt(c, "CheckIn") }
        on("POST", "power/pizza") { c ->
            val b = c.json()
            val p = find(b.any("orderId", "pulseOrderGuid", "OrderID", "orderKey")?.asString ?: "") ?: return@on Reply.error(404, "OrderNotFound")
            b.addProperty("checkedInAt", s.clock())
            checkIns[p.id] = b
            Reply.empty()
        }
        on("POST", "power/cheese") { c ->
            val p = find(c.json().any("orderId", "pulseOrderGuid")?.asString ?: "") ?: return@on Reply.error(404, "OrderNotFound")
            Reply.json(obj("cheese" to prepaid(p)))
        }
        on("GET", "pie-pass-presentation-service/orders/{id}/verify") { c ->
            if (c.header("Authorization").isNullOrBlank()) return@on Reply.error(401, "Unauthorized")
            val p = find(c.param("id")) ?: return@on Reply.error(404, "OrderNotFound")
            Reply.json(obj("checkedIn" to checkIns.containsKey(p.id)))
        }

        // ---- payment gateway
        on("POST", "power/paymentGatewayService/braintree/token") { c ->
            val store = c.json().any("storeId", "StoreID")?.asString
            if (s.store(store) == null) Reply.error(404, "StoreNotFound") else Reply.json(obj("token" to "bt-" + s.newId()))
        }
        on("GET", "power/paymentGateway/tokenizeTemplate") { c -> template(c) }
        on("GET", "power/paymentGatewayService/tokenizeTemplate") { c -> template(c) }
        on("POST", "payment-tokenizer/{kind}") { c -> tokenize(c) }
        on("POST", "global-payment-gateway-service/providers/IXNOTO/_createSession") { c ->
            val order = c.json().let { it.any("Order")?.asJsonObject ?: it.entrySet().firstNotNullOfOrNull { e ->
                e.value.takeIf { v -> v.isJsonObject }?.asJsonObject?.any("Order")?.asJsonObject } }
            if (order != null && s.store(order.any("StoreID")?.asString) == null) return@on Reply.error(404, "StoreNotFound")
            Reply.json(obj("id" to "ixs-" + s.newId(), "sdkUrl" to "http://${c.header("Host")}/ixnoto-test/", "fraudEnabled" to false))
        }

        // ---- survey and feedback
        on("POST", "surveyData") { c ->
            val b = c.json()
            val id = b.any("orderId")?.asString ?: ""
            if (find(id) == null) return@on Reply.error(404, "OrderNotFound")
            s.surveys[id] = b
            Reply.json(obj("orderId" to id))
        }
        on("GET", "questions") { c -> Reply.json(questions(c.query["orderId"])) }
        on("POST", "feedback") { c -> submitFeedback(c) }

        // ---- route, geocode, distance
        on("POST", "v1:computeRoutes") { c -> route(c) }
        on("GET", "maps/api/geocode/json") { c -> geocode(c) }
        on("GET", "maps/api/distancematrix/json") { c -> distance(c) }
    }

    private fun file(name: String, root: String): Reply {
        val f = File(File(s.dataDir, "config"), name)
        return if (f.isFile) Reply(200, f.readText().replace("{server}", root)) else Reply.error(404, "NotFound")
    }

    // ---------------------------------------------------------------- tracker

    /** A placed order by its id, guid, store order id or order key. */
    fun find(key: String?): State.PlacedOrder? {
        if (key.isNullOrBlank()) return null
        return s.orders[key] ?: s.orders.values.firstOrNull {
            it.order.str("PulseOrderGuid") == key || it.storeOrderId == key || it.order.str("OrderKey") == key
        }
    }

    private fun delivery(p: State.PlacedOrder) = p.order.str("ServiceMethod").equals("Delivery", true)

    private fun minutes(p: State.PlacedOrder) = (s.clock() - p.placedAt) / 60000.0

    /** The order's status by minutes since it was placed (future orders wait for their time). */
    fun status(p: State.PlacedOrder): String {
        val m = minutes(p)
        val steps = if (delivery(p)) listOf(1.0 to "WAITING", 3.0 to "BEING_MADE", 8.0 to "IN_THE_OVEN", 10.0 to "ON_THE_RACK", 25.0 to "OUT_THE_DOOR")
        else listOf(1.0 to "WAITING", 3.0 to "BEING_MADE", 8.0 to "IN_THE_OVEN", 20.0 to "ON_THE_RACK")
        return steps.firstOrNull { m < it.first }?.second ?: "COMPLETE"
    }

    /** Where the driver is once the order left the store. */
    private fun deliveryStatus(p: State.PlacedOrder): String? {
        if (!delivery(p)) return null
        val m = minutes(p)
        return when {
            m < 10 -> null
            m < 11 -> "DISPATCHED"
            m < 20 -> "LEFT_STORE"
            m < 24 -> "APPROACHING_DESTINATION"
            m < 25 -> "AT_THE_DOOR"
            else -> "COMPLETE"
        }
    }

    /** A step's time in the store's zone as "yyyy-MM-dd HH:mm:ss" (or [pattern]); null until it is reached. */
    private fun at(p: State.PlacedOrder, minutes: Int, pattern: String = "yyyy-MM-dd HH:mm:ss"): String? {
        val t = p.placedAt + minutes * 60000L
        if (t > s.clock()) return null
        val zone = ZoneId.of(if (s.store(p.order.str("StoreID"))?.str("Region") == "BC") "America/Vancouver" else "America/Toronto")
        return DateTimeFormatter.ofPattern(pattern).format(Instant.ofEpochMilli(t).atZone(zone))
    }

    private fun track(p: State.PlacedOrder) =
        "stores/${p.order.str("StoreID")}/orders/${p.order.str("OrderKey")}?pulseOrderGuid=${p.order.str("PulseOrderGuid")}"

    private fun description(p: State.PlacedOrder) = p.order.arr("Products").joinToString(", ") {
        "${it.asJsonObject.any("Qty")?.asInt ?: 1} ${it.asJsonObject.str("Name")}"
    }

    /** A step's time for the SDK's tracker Dates ("yyyy-MM-dd'T'HH:mm:ss" in this JVM's zone); null until reached. */
    private fun date(p: State.PlacedOrder, minutes: Int): String? {
        val t = p.placedAt + minutes * 60000L
        if (t > s.clock()) return null
        return DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").format(Instant.ofEpochMilli(t).atZone(ZoneId.systemDefault()))
    }

    private fun point(lat: Double, lon: Double) = obj("latitude" to lat, "longitude" to lon)

    /** The driver's position: from the store towards the delivery address while out the door. */
    private fun driverAt(p: State.PlacedOrder): JsonObject? {
        val st = s.store(p.order.str("StoreID")) ?: return null
        val dest = p.order.objOf("Address")?.let { it.objOf("Coordinates") ?: it }
        val frac = (minutes(p) - 10.0).coerceIn(0.0, 15.0) / 15.0
        val dLat = dest?.any("Latitude")?.asDouble ?: st.dbl("Latitude")
        val dLon = dest?.any("Longitude")?.asDouble ?: st.dbl("Longitude")
        return point(st.dbl("Latitude") + (dLat - st.dbl("Latitude")) * frac, st.dbl("Longitude") + (dLon - st.dbl("Longitude")) * frac)
    }

    /** One order's tracker status (TrackerOrderStatus). */
    fun tracker(p: State.PlacedOrder): JsonObject {
        val out = deliveryStatus(p) != null
        val eta = if (delivery(p)) ((p.placedAt + 25 * 60000L - s.clock()) / 1000).coerceAtLeast(0) else 0
        // a hotspot order is delivered to its hotspot
        val dest = p.order.objOf("DeliveryHotspot") ?: p.order.objOf("Address")?.let { it.objOf("Coordinates") ?: it }
        return obj("orderId" to p.storeOrderId, "storeId" to p.order.str("StoreID"), "orderKey" to p.order.str("OrderKey"),
            "pulseOrderGuid" to p.order.str("PulseOrderGuid"), "serviceMethod" to p.order.str("ServiceMethod"),
            "customerId" to p.customerId, "phone" to p.phone, "startTime" to date(p, 0),
            "advancedOrderTime" to p.order.any("FutureOrderTime")?.asString?.replace(' ', 'T')?.take(19), "orderTakeCompleteTime" to date(p, 0),
            "rackTime" to date(p, 8), "routeTime" to if (delivery(p)) date(p, 10) else null, "locationUpdatedAt" to if (out) date(p, 10) else null,
            "orderDescription" to description(p), "driverId" to if (out) "D" + p.order.str("StoreID") else null,
            "driverName" to if (out) "Jordan" else null, "driverPhoneNumber" to null,
            "estimatedWaitMinutes" to p.order.str("EstimatedWaitMinutes"), "customerEtaInSeconds" to eta,
            "orderDeliveryTimeSecs" to if (delivery(p)) 25 * 60 else 0, "precedingStops" to 0,
            "orderStatus" to status(p), "deliveryStatus" to deliveryStatus(p),
            "carsideOrder" to if (carsideLike(p)) carside(p) else null, "metaData" to p.order.objOf("MetaData"),
            "deliveryLocation" to dest?.let { point(it.any("Latitude")?.asDouble ?: 0.0, it.any("Longitude")?.asDouble ?: 0.0) },
            "currentLocation" to if (out) driverAt(p) else null, "tripId" to if (out) "TR-" + p.order.str("OrderKey") else null,
            "hotspot" to p.order.objOf("DeliveryHotspot"))
    }

    /** One entry of the by-phone list (TrackerOrderInfo). */
    private fun info(p: State.PlacedOrder) = obj("orderId" to p.storeOrderId, "storeId" to p.order.str("StoreID"), "phoneNumber" to p.phone,
        "orderKey" to p.order.str("OrderKey"), "orderStatus" to status(p), "serviceMethod" to p.order.str("ServiceMethod"),
        "startTime" to at(p, 0), "pulseOrderGuid" to p.order.str("PulseOrderGuid"), "orderDescription" to description(p),
        "orderTakeCompleteTime" to date(p, 0), "actions" to obj("track" to track(p)))

    private fun byPhone(c: Call): Reply {
        val phone = (c.query["phonenumber"] ?: c.query["phoneNumber"] ?: c.query["Phone"] ?: "").filter { it.isDigit() }
        if (phone.length < 10) return Reply.error(400, "MissingInvalidPhoneNumber")
        val recent = s.orders.values.filter { it.phone.endsWith(phone.takeLast(10)) && s.clock() - it.placedAt < 6 * 3600_000L }
            .sortedByDescending { it.placedAt }
        return Reply.json(recent.map { info(it) })
    }

    private fun storeStatus(storeId: String?): Reply {
        s.store(storeId) ?: return Reply.error(404, "StoreNotFound")
        return Reply.json(obj("storeId" to storeId, "trackerEnabled" to true))
    }

    private fun trip(tripId: String?): Reply {
        val p = s.orders.values.firstOrNull { "TR-" + it.order.str("OrderKey") == tripId && deliveryStatus(it) != null }
            ?: return Reply.error(404, "TripNotFound")
        val dest = p.order.objOf("Address")?.let { it.objOf("Coordinates") ?: it }
        return Reply.json(obj("tripId" to tripId, "driverId" to "D" + p.order.str("StoreID"), "storeId" to p.order.str("StoreID"),
            "status" to if (deliveryStatus(p) == "COMPLETE") "COMPLETE" else "IN_PROGRESS", "driverLocation" to driverAt(p),
            "stops" to listOf(obj("orderId" to p.id, "sequence" to 1, "delivered" to (deliveryStatus(p) == "COMPLETE"),
                "latitude" to dest?.any("Latitude")?.asDouble, "longitude" to dest?.any("Longitude")?.asDouble))))
    }

    private fun driver(store: String, driver: String): Reply {
        if (s.store(store) == null || driver != "D$store") return Reply.error(404, "DriverNotFound")
        val trips = s.orders.values.count { it.order.str("StoreID") == store && deliveryStatus(it) == "COMPLETE" }
        val badges = mutableListOf("ON_TIME")
        if (trips >= 1) badges += "FIVE_STAR"
        return Reply.json(obj("driverId" to driver, "name" to "Jordan", "imageUrl" to null, "badges" to badges))
    }

    /** Drive-up carryout events for the order: waiting, arrived (timer starts), out, complete. */
    private fun dcdEvent(p: State.PlacedOrder): Pair<String, JsonObject> {
        val arrived = checkIns[p.id]?.let { it.get("checkedInAt")?.asLong }
        fun iso(t: Long?) = t?.let { Instant.ofEpochMilli(it).toString() }
        val now = s.clock()
        if (arrived == null) {
            val state = if (status(p) == "ON_THE_RACK" || status(p) == "COMPLETE") "DUC_ELIGIBLE" else "ORDER_PLACED"
            return "DRIVE_UP_CARRYOUT_STATUS" to obj("status" to state, "eventAt" to iso(now))
        }
        val end = arrived + 120_000L
        val data = obj("guaranteeStartAt" to iso(arrived), "guaranteeEndAt" to iso(end), "guaranteePausedAt" to null, "eventAt" to iso(now))
        return when {
            now < arrived + 90_000L -> { data.addProperty("status", "CUSTOMER_ARRIVED"); "DCDG_TIMER_START" to data }
            now < end -> { data.addProperty("status", "TEAM_MEMBER_OUT"); "DRIVE_UP_CARRYOUT" to data }
            else -> { data.addProperty("status", "COMPLETE"); "DCDG_TIMER_END" to data }
        }
    }

    private fun sse(id: String): Reply {
        val p = find(id) ?: return Reply.error(404, "OrderNotFound")
        return Reply(200, "", "text/event-stream", mapOf("Cache-Control" to "no-cache"), stream = { out ->
            var last = ""
            var rounds = 0
            while (rounds++ < 240 && !Thread.currentThread().isInterrupted) {
                val (event, data) = dcdEvent(p)
                val key = event + data.str("status")
                if (key != last) {
                    out.write("id: ${s.nextNumber()}\nevent: $event\ndata: $data\n\n".toByteArray())
                    out.flush()
                    last = key
                    if (event == "DCDG_TIMER_END") break
                }
                try { Thread.sleep(500) } catch (e: InterruptedException) { break }
            }
        })
    }

    // ---------------------------------------------------------------- JSON:API campus

    private fun sites() = campus.flatMap { r -> r.arr("Sites").map { it.asJsonObject } }
    private fun jsonApi(data: Any) = Reply.json(obj("data" to data), type = "application/vnd.api+json")

    private fun region(svc: String, r: JsonObject) = obj("type" to "regions", "id" to r.str("RegionID"),
        "attributes" to obj("name" to r.str("Name"), "abbreviation" to r.str("RegionID")),
        "relationships" to obj("sites" to obj("links" to obj("related" to "/$svc/regions/${r.str("RegionID")}/sites"))),
        "links" to obj("self" to "/$svc/regions/${r.str("RegionID")}"))

    private fun site(svc: String, r: JsonObject, st: JsonObject) = obj("type" to "sites", "id" to st.str("SiteID"),
        "attributes" to obj("name" to st.str("Name"), "commonName" to st.str("Name"), "regionId" to r.str("RegionID"), "locationType" to st.str("Type")),
        "relationships" to obj("buildings" to obj("links" to obj("related" to "/$svc/sites/${st.str("SiteID")}/buildings"))))

    private fun building(svc: String, site: JsonObject, b: JsonObject, withStores: Boolean): JsonObject {
        val attrs = obj("name" to b.str("Name"), "streetName" to b.str("StreetName"), "streetNumber" to b.str("StreetNumber"),
            "postalCode" to b.str("PostalCode"), "city" to b.str("City"), "siteId" to site.str("SiteID"), "storeId" to b.str("StoreID"),
            "instructions" to "Meet at the main door.", "room" to true, "latitude" to b.dbl("Latitude"), "longitude" to b.dbl("Longitude"),
            "validCoordinates" to true)
        if (withStores) {
            attrs.add("Address", obj("BuildingID" to b.str("BuildingID"), "Street" to "${b.str("StreetNumber")} ${b.str("StreetName")}",
                "StreetName" to b.str("StreetName"), "StreetNumber" to b.str("StreetNumber"), "City" to b.str("City"),
                "Region" to b.str("Region"), "PostalCode" to b.str("PostalCode"), "Latitude" to b.dbl("Latitude"),
                "Longitude" to b.dbl("Longitude"), "DeliveryInstructions" to "Meet at the main door."))
            val st = s.store(b.str("StoreID"))
            attrs.add("Stores", JsonArray().apply {
                if (st != null) add(obj("StoreID" to st.str("StoreID"), "AddressDescription" to "${st.str("Street")}, ${st.str("City")}",
                    "AllowCarryoutOrders" to s.offers(st, "Carryout"), "AllowDeliveryOrders" to s.offers(st, "Delivery"),
                    "IsDeliveryStore" to s.offers(st, "Delivery"), "HoursDescription" to "${st.str("Open")}-${st.str("Close")}",
                    "IsOpen" to Power(s).isOpen(st), "Phone" to st.str("Phone")))
            })
        }
        return obj("type" to "deliveryBuildings", "id" to b.str("BuildingID"), "attributes" to attrs,
            "links" to obj("self" to "/$svc/deliveryBuildings/${b.str("BuildingID")}"))
    }

    // ---------------------------------------------------------------- offers and loyalty

    private fun claimOffer(c: Call): Reply {
        val b = c.json()
        val guid = b.any("pulseOrderGuid")?.asString ?: ""
        val offer = b.any("offerId")?.asString ?: ""
        val p = find(guid) ?: return Reply.error(404, "OrderNotFound")
        val key = "$guid/$offer"
        if (claimedOffers.containsKey(key)) return Reply.error(409, "OfferAlreadyClaimed")
        val email = p.customerId?.let { s.customer(it)?.str("Email") } ?: p.order.str("Email")
        val claim = obj("activeDate" to LocalDate.now().toString(), "customerEmail" to email,
            "expirationDate" to LocalDate.now().plusDays(30).toString(),
            "promoCode" to offer.uppercase().take(6) + p.order.str("OrderKey"), "pulseOrderGuid" to guid)
        claimedOffers[key] = claim
        return Reply.json(claim)
    }

    /** Eligibility: an order placed for that email (or guid) qualifies for the named offer. */
    private fun eligibility(c: Call): Reply {
        val b = c.json()
        val p = find(b.any("pulseOrderGuid")?.asString) ?: find(b.any("ecommOrderId")?.asString)
            ?: s.orders.values.firstOrNull { o -> o.customerId?.let { s.customer(it)?.str("Email") }.equals(b.any("emailAddress")?.asString, true) }
            ?: return Reply.error(404, "NotEligible")
        val total = p.order.objOf("Amounts")?.dbl("Customer") ?: 0.0
        fun opt(code: String, enabled: Boolean) = obj("abTest" to null, "enabled" to enabled, "orchestratedOffers" to JsonArray(),
            "priority" to 1, "promotionCode" to code, "returning" to (p.customerId != null), "variantCodes" to listOf("B8PCGT"))
        return Reply.json(obj("promotion" to c.param("offer"), "offers" to obj("aaa" to opt("9003", total >= 20), "aaa2" to opt("9003", total >= 40),
            "tots" to opt("9002", true), "cobb" to opt("9003", total >= 20), "cobb2" to opt("9003", total >= 40))))
    }

    /**
     * Offers of a program for the customer (bearer token, else the body's customerAttributes):
     * LoyaltyBurns lists the point rewards, marked redeemable by the customer's balance; other
     * programs list the current coupons, "redeemed" once used in one of the customer's placed orders.
     * A coupon seeded with "Customers" is offered to those customers only; its "Category" (else the
     * program) is the offer's category; one with "OrdersRequired" is an order challenge whose orders
     * done are the customer's completed orders and pending ones those still under way.
     */
    private fun promoOffers(c: Call, program: String): Reply {
        val body = c.json()
        val attrs = body.objOf("customerAttributes")
        val cu = s.customerFor(c) ?: s.customer(attrs?.any("ecommCustomerId")?.asString) ?: s.customerByEmail(attrs?.any("email")?.asString)
        val points = cu?.int("Points") ?: 0
        val used = s.orders.values.filter { cu != null && it.customerId == cu.str("CustomerID") }
            .flatMap { o -> o.order.any("Coupons")?.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull { it.asJsonObject.any("Code")?.asString }.orEmpty() }
        // A coupon seeded with "Offer": false (a reward or drinks bundle the app adds itself) is no program's offer.
        val offers = s.coupons.filter { !s.couponExpired(it) && it.get("Offer")?.asBoolean != false && (program.equals("LoyaltyBurns", true) == (it.int("PointValue") > 0)) }
            .filter { cp -> cp.arr("Customers").let { it.size() == 0 || it.any { id -> id.asString == cu?.str("CustomerID") } } }
            .map { cp ->
                val redeemable = points >= cp.int("PointValue")
                val usage = used.count { it.equals(cp.str("Code"), true) }
                obj("id" to cp.str("Code"), "description" to cp.str("Name"), "detailedDescription" to cp.str("Description"),
                    "type" to if (cp.int("PointValue") > 0) "LOYALTY" else "COUPON", "offerCategory" to cp.str("Category").ifEmpty { program },
                    "promoCode" to obj("code" to cp.str("Code"), "name" to cp.str("Name"), "startsOn" to LocalDate.now().toString(),
                        "expiresOn" to cp.str("Expires"), "usageCount" to usage, "usageLimit" to 1, "status" to if (usage >= 1) "REDEEMED" else "ACTIVE"),
                    "metaData" to obj("couponCode" to cp.str("Code"), "points" to cp.int("PointValue"), "quantity" to 1,
                        "limitPerOrder" to 1, "image" to "https://cache.storefront.example/offers/${cp.str("Code")}.png",
                        "imageRatio" to "4:3", "availability" to "Until ${cp.str("Expires")}", "status" to if (usage >= 1) "redeemed" else "active",
                        "headline" to cp.str("Name"), "subHeadline" to cp.str("Description"), "button" to "Redeem",
                        "termsAndConditions" to "One per order.", "locked" to (!redeemable).toString(), "combinable" to "false",
                        "memberOnlyOffer" to (cp.int("PointValue") > 0).toString()).apply {
                        if (cp.int("OrdersRequired") > 0) {
                            val mine = s.orders.values.filter { cu != null && it.customerId == cu.str("CustomerID") }
                            val done = mine.count { status(it) == "COMPLETE" }.coerceAtMost(cp.int("OrdersRequired"))
                            addProperty("ordersRequired", cp.int("OrdersRequired").toString())
                            addProperty("ordersDone", done.toString())
                            addProperty("pendingOrders", (mine.size - done).coerceIn(0, cp.int("OrdersRequired") - done).toString())
                        }
                    })
            }
        return Reply.json(obj("ecommCustomerId" to cu?.str("CustomerID"), "email" to cu?.str("Email"),
            "offersPresentedBasedOn" to if (cu != null) "CUSTOMER" else "ANONYMOUS", "orderId" to body.any("orderId")?.asString,
            "phone" to cu?.str("Phone"), "offersToDisplay" to offers, "metaData" to obj("maxCouponsPerOrder" to "1")))
    }

    /** Gives a guest order's points to the customer who just signed up (once per order). */
    private fun claimLoyalty(c: Call): Reply {
        val b = c.json()
        val cu = s.customer(b.any("customerId")?.asString) ?: return Reply.error(404, "CustomerNotFound")
        if (s.customerFor(c) !== cu) return Reply.error(401, "Unauthorized")
        val p = find(b.any("ecommOrderId")?.asString) ?: return Reply.error(404, "OrderNotFound")
        fun answer(status: Int, code: String, points: Int) = Reply.json(obj("Loyalty" to obj(
            "Response" to obj("Status" to status, "StatusCode" to code),
            "Order" to obj("CustomerId" to cu.str("CustomerID"), "EcommOrderId" to p.id, "PulseOrderGUID" to p.order.str("PulseOrderGuid"),
                "Status" to status, "Earn" to obj("ActivityDetail" to JsonArray(), "BasePoints" to points, "BonusPoints" to 0,
                    "PendingPoints" to 0, "TotalPoints" to cu.int("Points")),
                "LoyaltyTransaction" to obj("PostOrderEarnAt" to LocalDateTime.now().toString(), "Provider" to "APP", "TransactionID" to "T" + s.nextNumber())))))
        if (!cu.bool("Loyalty")) return answer(-1, "CustomerNotEnrolled", 0)
        if (p.order.has("LoyaltyClaimedBy") || p.customerId != null) return answer(-1, "OrderAlreadyClaimed", 0)
        val points = if ((p.order.objOf("Amounts")?.dbl("Customer") ?: 0.0) >= 5.0) 10 else 0
        p.order.addProperty("LoyaltyClaimedBy", cu.str("CustomerID"))
        cu.addProperty("Points", cu.int("Points") + points)
        cu.arr("History").add(obj("TransactionID" to "T" + s.nextNumber(), "TransactionDate" to LocalDate.now().toString(),
            "Points" to points, "Type" to "EARN", "OrderID" to p.id))
        return answer(1, "Success", points)
    }

    private fun privacyAuth(c: Call): Reply {
        val email = c.json().any("email")?.asString ?: ""
        val cu = s.customerByEmail(email) ?: return Reply.error(404, "CustomerNotFound")
        val id = s.newId()
        // The code sent to the customer: the last six digits of the phone number on the profile.
        privacyRequests[id] = cu.str("Phone").filter { it.isDigit() }.takeLast(6)
        return Reply.json(obj("requestId" to id))
    }

    // ---------------------------------------------------------------- future-order slots

    private val slotCapacity = 2
    private val apiTime = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

    /** Future orders already placed for the store at that time. */
    private fun booked(store: String, time: LocalDateTime) = s.orders.values.count {
        it.order.str("StoreID") == store && it.order.any("FutureOrderTime")?.asString?.let { t ->
            runCatching { LocalDateTime.parse(t.replace('T', ' ').take(19), apiTime) }.getOrNull() } == time
    }

    /** Availability of each interval of the day: in store hours, an hour ahead, not fully booked. */
    private fun slots(c: Call): Reply {
        val st = s.store(c.param("store")) ?: return Reply.error(404, "StoreNotFound")
        val interval = c.query["interval"]?.filter { it.isDigit() }?.toIntOrNull()?.takeIf { it > 0 } ?: 15
        val date = c.query["date"]?.takeIf { it.isNotBlank() }?.let { runCatching { LocalDate.parse(it.take(10)) }.getOrNull() }
            ?: Power(s).localNow(st).toLocalDate()
        val open = java.time.LocalTime.parse(st.str("Open"))
        val close = java.time.LocalTime.parse(st.str("Close"))
        val now = Power(s).localNow(st)
        val earliest = now.plusHours(1)
        fun avail(ok: Boolean) = obj("isAvailable" to ok)
        fun entry(start: LocalDateTime, ok: Boolean) = obj("startTime" to start.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME),
            "isStoreHoliday" to false,
            "delivery" to obj("Delivery" to avail(ok && s.offers(st, "Delivery")), "Hotspot" to avail(false)),
            "carryout" to obj("Carryout" to avail(ok && s.offers(st, "Carryout")), "Carside" to avail(ok && s.offers(st, "Carside")),
                "Pick-Up" to avail(false)))
        val intervals = JsonArray()
        var t = date.atTime(open)
        while (!t.toLocalTime().isAfter(close) && t.toLocalDate() == date) {
            if (t.isAfter(earliest)) intervals.add(entry(t, booked(st.str("StoreID"), t) < slotCapacity))
            t = t.plusMinutes(interval.toLong())
        }
        val nowOpen = date == now.toLocalDate() && Power(s).isOpen(st)
        return Reply.json(obj("now" to if (date == now.toLocalDate()) entry(now, nowOpen) else null, "intervals" to intervals))
    }

    /** Keeps the asked timestamps ("yyyy-MM-dd HH:mm:ss") that are in store hours and not fully booked. */
    private fun openSlots(c: Call): Reply {
        val st = s.store(c.param("store")) ?: return Reply.error(404, "StoreNotFound")
        val asked = c.json().any("availableTimestamps")?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()
        val open = java.time.LocalTime.parse(st.str("Open"))
        val close = java.time.LocalTime.parse(st.str("Close"))
        // The app sends each slot as its shown date ("EEE, MMM d, yyyy") and API time; the answer is API form.
        val kept = asked.map { it.asString }.mapNotNull { ts ->
            val t = runCatching { LocalDateTime.parse(ts.trim().take(19), apiTime) }
                .recoverCatching { LocalDateTime.parse(ts.trim().take(16), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")) }
                .recoverCatching { LocalDateTime.parse(ts.trim(), DateTimeFormatter.ofPattern("EEE, MMM d, yyyy HH:mm:ss", java.util.Locale.US)) }.getOrNull()
            t?.takeIf { !it.toLocalTime().isBefore(open) && !it.toLocalTime().isAfter(close) && booked(st.str("StoreID"), it) < slotCapacity }?.format(apiTime)
        }
        return Reply.json(obj("storeId" to st.str("StoreID"), "availableTimestamps" to kept))
    }

    // ---------------------------------------------------------------- carside

    private fun prepaid(p: State.PlacedOrder) = p.order.arr("Payments").any {
        Power(s).payType(it.asJsonObject).let { t -> t.isNotEmpty() && t != "cash" && t != "payatstore" && !t.startsWith("door") }
    }

    private fun carsideLike(p: State.PlacedOrder) = p.order.str("ServiceMethod").let { it.equals("Carside", true) || it.equals("Carryout", true) }

    /** The drive-up state of an order (CarsideOrder). */
    private fun carside(p: State.PlacedOrder) = obj("autoCheckInEnabled" to (p.order.objOf("MetaData")?.bool("AutoCheckInEnabled") ?: false),
        "autoCheckedIn" to (checkIns[p.id]?.str("alertType")?.contains("GEOFENCE") == true),
        "orderPlacement" to if (p.order.str("ServiceMethod").equals("Carside", true)) "CARSIDE" else "CARRYOUT",
        "status" to dcdEvent(p).second.str("status"))

    /**
     * The claims of an HS256 JWT (header.payload.signature), or null when unreadable or past its
     * "exp"; the signature's key is the app's setting, so the payload is read, not verified.
     */
    private fun jwt(token: String?): JsonObject? = try {
        val part = token!!.removePrefix("Bearer ").split('.')[1]
        val claims = JsonParser.parseString(String(Base64.getUrlDecoder().decode(part))).asJsonObject
        claims.takeIf { it.get("exp") == null || it.get("exp").asLong * 1000 >= s.clock() }
    } catch (e: Exception) {
        null
    }

    private fun carsideJwt(c: Call, header: String): Reply {
        val claims = jwt(c.header(header)) ?: return Reply.json(obj("success" to false), 401)
        val id = claims.any("orderId", "pulseOrderGuid", "OrderID", "storeOrderId")?.asString
        val p = find(id) ?: return Reply.json(obj("success" to false), 404)
        if (header == "CheckIn") { claims.addProperty("checkedInAt", s.clock()); checkIns[p.id] = claims } else vehicles[p.id] = claims
        return Reply.json(obj("success" to true))
    }

    // ---------------------------------------------------------------- payment

    private fun template(c: Call): Reply {
        val st = s.store(c.query["storeID"] ?: c.query["storeId"]) ?: return Reply.error(404, "StoreNotFound")
        val type = (c.query["cardType"] ?: "").uppercase()
        val accepted = st.arr("Cards").any { type.startsWith(it.asString.uppercase().take(4)) }
        val kind = if ((c.query["retryCount"]?.toIntOrNull() ?: 0) % 2 == 1) "CYBERSOURCE" else "ACI"
        val body = """{"cardNumber":"%cardNumber%","month":"%cardMonth%","year":"%cardExpYear4%"}"""
        return Reply.json(obj("TokenType" to kind, "CanSave" to true, "Enabled" to accepted,
            "Request" to obj("Method" to "POST", "Uri" to "http://${c.header("Host")}/payment-tokenizer/${kind.lowercase()}",
                "Headers" to obj("Content-Type" to "application/json"), "Body" to body)))
    }

    private fun luhn(n: String) = n.length in 13..19 && n.reversed().mapIndexed { i, ch ->
        val d = ch - '0'; if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d
    }.sum() % 10 == 0

    private fun tokenize(c: Call): Reply {
        val b = c.json()
        val number = b.any("cardNumber", "number")?.asString?.filter { it.isDigit() } ?: ""
        val month = b.any("month")?.asString?.toIntOrNull() ?: 0
        val year = b.any("year")?.asString?.toIntOrNull() ?: 0
        val expired = year < LocalDate.now().year || (year == LocalDate.now().year && month < LocalDate.now().monthValue)
        if (!luhn(number) || month !in 1..12 || expired) return Reply.error(400, "InvalidCard")
        val masked = number.take(6) + "*".repeat(number.length - 10) + number.takeLast(4)
        val token = "tok-" + s.newId()
        return if (c.param("kind") == "aci") Reply.json(obj("TOKEN_ID" to token, "ACCT_NUM" to masked))
        else Reply.json(obj("token" to token, "maskedPan" to masked))
    }

    // ---------------------------------------------------------------- feedback

    /** Feedback questions for an order, keyed by id; the second one names its service method. */
    private fun questions(orderId: String?): JsonObject {
        val p = find(orderId)
        return obj("Q1" to obj("id" to "Q1", "question" to "How was your food?", "type" to "RATING"),
            "Q2" to obj("id" to "Q2", "question" to if (p != null && delivery(p)) "How was your delivery?" else "How was your pickup?", "type" to "RATING"),
            "Q3" to obj("id" to "Q3", "question" to "Anything else?", "type" to "TEXT"))
    }

    private fun submitFeedback(c: Call): Reply {
        val b = c.json()
        val id = b.any("orderId")?.asString ?: ""
        val p = find(id) ?: return Reply.error(404, "OrderNotFound")
        if ((b.any("answers")?.takeIf { it.isJsonObject }?.asJsonObject?.size() ?: 0) == 0) return Reply.error(400, "NoAnswers")
        p.order.add("Feedback", b)
        return Reply.json(obj("orderId" to id, "status" to 0))
    }

    // ---------------------------------------------------------------- maps

    private fun route(c: Call): Reply {
        val b = c.json()
        fun ll(key: String) = b.objOf(key)?.objOf("location")?.objOf("latLng")
        val o = ll("origin") ?: return Reply.error(400, "MissingOrigin")
        val d = ll("destination") ?: return Reply.error(400, "MissingDestination")
        val km = State.haversine(o.dbl("latitude"), o.dbl("longitude"), d.dbl("latitude"), d.dbl("longitude")) * 1.3
        val speed = if ((b.any("travelMode")?.asString ?: "DRIVE").equals("WALK", true)) 5.0 else 30.0
        return Reply.json(obj("routes" to listOf(obj("distanceMeters" to (km * 1000).toInt(),
            "duration" to "${(km / speed * 3600).toInt()}s", "polyline" to obj("encodedPolyline" to "")))))
    }

    /**
     * The Geocoding API needs a key, returns real addresses near a latlng and answers a malformed
     * latlng with status INVALID_REQUEST. This handler reads no key. For a latlng it returns the
     * single nearest seeded place, however far away that place is. An address is looked up through
     * State.place. A latlng that does not split into two numbers throws, and the server then
     * answers 500 instead of sending a status.
     */
    private fun geocode(c: Call): Reply {
        val latlng = c.query["latlng"]
        val place = if (latlng != null) {
            val (lat, lon) = latlng.split(',').map { it.trim().toDouble() }
            s.places.minByOrNull { State.haversine(lat, lon, it.dbl("Latitude"), it.dbl("Longitude")) }
        } else {
            s.place(c.query["address"] ?: "")
        } ?: return Reply.json(obj("status" to "ZERO_RESULTS", "results" to JsonArray()))
        // Google builds the components, types and location_type of each result from the actual
        // match. Here there is always one result. Its locality is the first word of the place's
        // Name, followed by the Region, the PostalCode and a fixed "Canada". The result is typed
        // postal_code and marked APPROXIMATE whatever was asked.
        return Reply.json(obj("status" to "OK", "results" to listOf(obj(
            "formatted_address" to "${place.str("Name").substringBefore(' ')}, ${place.str("Region")} ${place.str("PostalCode")}, Canada",
            "address_components" to listOf(
                obj("long_name" to place.str("Name").substringBefore(' '), "short_name" to place.str("Name").substringBefore(' '), "types" to listOf("locality", "political")),
                obj("long_name" to place.str("Region"), "short_name" to place.str("Region"), "types" to listOf("administrative_area_level_1", "political")),
                obj("long_name" to place.str("PostalCode"), "short_name" to place.str("PostalCode"), "types" to listOf("postal_code"))),
            "geometry" to obj("location" to obj("lat" to place.dbl("Latitude"), "lng" to place.dbl("Longitude")), "location_type" to "APPROXIMATE"),
            "types" to listOf("postal_code")))))
    }

    /**
     * The Distance Matrix API accepts several origins and destinations separated by "|", accepts
     * addresses as well as coordinates, returns one row per origin and requires a key. This
     * handler reads the numbers between commas and needs exactly two for each side, otherwise it
     * answers INVALID_REQUEST with no rows. It reads no key. The distance is the great-circle
     * length times 1.3, and only mode "walking" uses 5 km/h. Bicycling and transit use the 30 km/h
     * of driving. For example, 2 km in a straight line walked gives 2,600 m, 1,872 s, "2.6 km" and
     * "31 mins".
     */
    private fun distance(c: Call): Reply {
        val o = (c.query["origins"] ?: "").split(',').mapNotNull { it.trim().toDoubleOrNull() }
        val d = (c.query["destinations"] ?: "").split(',').mapNotNull { it.trim().toDoubleOrNull() }
        if (o.size != 2 || d.size != 2) return Reply.json(obj("status" to "INVALID_REQUEST", "rows" to JsonArray()))
        val km = State.haversine(o[0], o[1], d[0], d[1]) * 1.3
        val speed = if ((c.query["mode"] ?: "driving") == "walking") 5.0 else 30.0
        val secs = (km / speed * 3600).toInt()
        return Reply.json(obj("status" to "OK", "rows" to listOf(obj("elements" to listOf(obj("status" to "OK",
            "distance" to obj("value" to (km * 1000).toInt(), "text" to "%.1f km".format(km)),
            "duration" to obj("value" to secs, "text" to "${secs / 60} mins")))))))
    }
}
