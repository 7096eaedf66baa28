/*
 * Stand-in server (stubs/server): the `power/` API and the auth-proxy OAuth service — login,
 * customers, loyalty, cards, password, store locator, store profile, menu, coupons, pricing and
 * placing orders, gift cards, email opt-in. Keys follow the power style (UpperCamelCase, `ID`).
 */
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

class Power(private val s: State) {

    fun register(server: ReplacementServer) = with(server) {
        // auth-proxy (OAuth): password and refresh-token grants
        on("POST", "auth-proxy-service/**") { token(it) }
        on("POST", "power/login") { c -> s.customerFor(c)?.let { Reply.json(customerJson(it)) } ?: unauthorized() }
        on("POST", "power/logout") { c -> c.form()["refresh_token"]?.let { s.refreshTokens.remove(it) }; Reply.empty() }
        on("POST", "power/customer") { saveCustomer(it) }
        on("POST", "power/customer/{id}/loyalty") { c -> owner(c) { enrol(it) } }
        on("GET", "power/customer/{id}/loyalty") { c -> owner(c) { loyalty(it) } }
        on("GET", "power/customer/{id}/loyalty/history/summary") { c -> owner(c) { history(it) } }
        on("GET", "power/customer/{id}/loyalty/transaction/{tx}") { c ->
            owner(c) { cu -> cu.arr("History").map { it.asJsonObject }.firstOrNull { it.str("TransactionID") == c.param("tx") }
                ?.let { Reply.json(it) } ?: Reply.error(404, "TransactionNotFound") }
        }
        on("POST", "power/resend-code") { c ->
            val cu = s.customerFor(c) ?: return@on unauthorized()
            if (cu.str("Phone").isEmpty()) Reply.error(400, "MissingInvalidPhoneNumber")
            else { s.loyaltyCode(cu.str("CustomerID"), fresh = true); Reply.json(obj("Status" to 0)) }
        }
        on("POST", "power/change-password") { changePassword(it) }
        on("GET", "power/customer/{id}/card") { c -> owner(c) { Reply.json(it.arr("Cards")) } }
        on("POST", "power/customer/{id}/card") { c -> owner(c) { saveCard(c, it, null) } }
        on("POST", "power/customer/{id}/card/captcha") { c -> owner(c) { saveCard(c, it, null) } }
        on("PUT", "power/customer/{id}/card/{card}") { c -> owner(c) { saveCard(c, it, c.param("card")) } }
        on("DELETE", "power/customer/{id}/card/{card}") { c ->
            owner(c) { cu ->
                val cards = cu.arr("Cards")
                val i = cards.indexOfFirst { it.asJsonObject.str("ID") == c.param("card") }
                if (i < 0) Reply.error(404, "CardNotFound") else { cards.remove(i); Reply.empty() }
            }
        }
        on("GET", "power/customer/{id}/order") { c -> owner(c) { orderHistory(c, it) } }
        on("PUT", "power/customer/{id}/order/{order}") { c ->
            owner(c) {
                // Save as easy order: {"easyOrder": true[, "easyOrderNickName": …]} on one of the customer's orders.
                val placed = s.orders[c.param("order")]?.takeIf { it.customerId == c.param("id") }
                    ?: return@owner Reply.error(404, "OrderNotFound")
                val body = c.json()
                val easy = body.any("easyOrder")?.asBoolean ?: true
                if (easy) s.orders.values.filter { it.customerId == placed.customerId }.forEach { it.order.addProperty("EasyOrder", false) }
                placed.order.addProperty("EasyOrder", easy)
                body.any("easyOrderNickName")?.let { placed.order.add("EasyOrderNickName", it) }
                Reply.json(obj("easyOrder" to easy))
            }
        }
        on("GET", "power/store-locator") { locate(it) }
        on("GET", "power/store-locator/hotspots") { hotspots(it) }
        on("GET", "power/store-locator/deliver-to-me") { deliverToMe(it) }
        on("GET", "power/store/{id}/profile") { c -> s.store(c.param("id"))?.let { Reply.json(profile(it)) } ?: Reply.error(404, "StoreNotFound") }
        on("GET", "power/store/{id}/menu") { c -> s.store(c.param("id"))?.let { Reply.json(menuJson()) } ?: Reply.error(404, "StoreNotFound") }
        on("GET", "power/store/{id}/coupon/{code}") { c ->
            if (s.store(c.param("id")) == null) return@on Reply.error(404, "StoreNotFound")
            val cp = s.coupon(c.param("code")) ?: return@on Reply.error(404, "InvalidCoupon")
            Reply.json(couponJson(cp))
        }
        on("POST", "power/price-order") { c -> Reply.json(wrap(price(c.json().any("Order")?.asJsonObject ?: JsonObject(), c, false))) }
        on("POST", "power/validate-order") { c -> Reply.json(wrap(price(c.json().any("Order")?.asJsonObject ?: JsonObject(), c, false))) }
        on("POST", "power/place-order") { c -> Reply.json(wrap(price(c.json().any("Order")?.asJsonObject ?: JsonObject(), c, true))) }
        // Braintree / IxnoTo: the order sits one level down; the answer keeps the request's keys.
        on("POST", "power/paymentGatewayService") { c -> gatewayPlace(c) }
        on("GET", "power/order-session/{id}") { c -> s.orders[c.param("id")]?.let { Reply.json(it.order) } ?: Reply.error(404, "OrderNotFound") }
        on("POST", "power/gift-card-balance-inquiry") { giftCards(it) }
        on("POST", "power/opt-in-and-opt-out") { c ->
            val body = c.json()
            val email = body.any("Email", "email")?.asString ?: ""
            val optIn = body.any("OptIn", "EmailOptIn", "optIn", "Status")?.let { it.isJsonPrimitive && (it.asString == "true" || it.asString == "1") } ?: true
            s.customerByEmail(email)?.addProperty("EmailOptIn", optIn)
            if (!email.contains('@')) Reply.error(400, "InvalidEmail")
            else Reply.json(obj("Email" to email, "Status" to 0, "OptIn" to optIn))
        }
        // The feast upsell prices one product set the same way as price-order.
        on("POST", "power/price-product") { c -> Reply.json(wrap(price(c.json().any("Order")?.asJsonObject ?: JsonObject(), c, false))) }
    }

    // ---------------------------------------------------------------- auth

    private fun unauthorized() = Reply.error(401, "Unauthorized")

    private fun token(c: Call): Reply {
        val f = c.form()
        val grant = f["grant_type"] ?: (if (f.containsKey("refresh_token")) "refresh_token" else "password")
        val customerId = if (grant == "refresh_token") {
            s.refreshTokens[f["refresh_token"]]
        } else {
            val cu = s.customerByEmail(f["username"] ?: f["email"] ?: f["u"])
            cu?.takeIf { it.str("Password") == (f["password"] ?: f["p"]) }?.str("CustomerID")
        } ?: return Reply.json(obj("error" to "invalid_grant", "error_description" to "Bad credentials"), 401)
        return Reply.json(s.issueToken(customerId, grant != "refresh_token"))
    }

    /** Runs [block] for the customer of the path's `{id}` when the bearer token is theirs. */
    private fun owner(c: Call, block: (JsonObject) -> Reply): Reply {
        val cu = s.customerFor(c) ?: return unauthorized()
        if (cu.str("CustomerID") != c.param("id")) return Reply.error(403, "Forbidden")
        return block(cu)
    }

    // ---------------------------------------------------------------- customers

    fun customerJson(cu: JsonObject): JsonObject {
        val out = JsonObject()
        cu.entrySet().filter { it.key !in setOf("Password", "Cards", "History", "Points", "PendingPoints", "Details") }
            .forEach { (k, v) -> out.add(k, v.deepCopy()) }
        out.addProperty("Loyalty", cu.bool("Loyalty"))
        out.addProperty("LoyaltyStatus", if (cu.bool("Loyalty")) "ACTIVE" else "INACTIVE")
        out.addProperty("AgreeToTermsOfUse", true)
        // The easy order: the newest of the customer's orders saved as one.
        (s.orders.values + s.pastOrders).filter { it.customerId == cu.str("CustomerID") && it.order.bool("EasyOrder") }
            .maxByOrNull { it.placedAt }?.let { out.add("easyOrder", historicalOrderJson(it)) }
        return out
    }

    private fun saveCustomer(c: Call): Reply {
        val body = c.json()
        val authed = s.customerFor(c)
        if (c.bearer() != null && authed == null) return unauthorized()
        val claimedId = body.any("CustomerID")?.asString
        if (authed != null && !claimedId.isNullOrEmpty() && claimedId != authed.str("CustomerID")) return Reply.error(403, "Forbidden")
        val email = body.any("Email")?.asString ?: ""
        val problems = mutableListOf<String>()
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) problems += "Customer.Email"
        val other = s.customerByEmail(email)
        if (other != null && other !== authed) problems += "EmailAlreadyUsed"
        val password = body.any("Password")?.asString
        if (authed == null && (password == null || password.length < 8 || password.none { it.isDigit() } || password.none { it.isLetter() })) {
            problems += "Customer.Password"
        }
        val phone = body.any("Phone")?.asString?.filter { it.isDigit() } ?: ""
        if (phone.isNotEmpty() && s.customers.count { it !== authed && it.str("Phone") == phone } >= 3) problems += "CustomerPhoneUsedTooManyTimes"
        val addresses = body.any("Addresses")?.takeIf { it.isJsonArray }?.asJsonArray ?: authed?.arr("Addresses") ?: JsonArray()
        // A blank name is no name: only named addresses can share one.
        val names = addresses.mapNotNull { it.asJsonObject.any("Name")?.asString?.lowercase()?.takeIf { n -> n.isNotBlank() } }
        if (names.size != names.toSet().size) problems += "LocationNameUsed"
        if (problems.isNotEmpty()) {
            return Reply.json(obj("Status" to -1, "StatusItems" to problems.map { obj("Code" to "Failure", "Field" to it) }), 400)
        }
        val cu = authed ?: JsonObject().also {
            it.addProperty("CustomerID", generateSequence { "C" + s.nextNumber() }.first { id -> s.customer(id) == null })
            it.addProperty("Loyalty", false); it.addProperty("Points", 0); it.addProperty("PendingPoints", 0)
            it.add("Cards", JsonArray()); it.add("History", JsonArray())
            s.customers += it
        }
        for (k in listOf("FirstName", "LastName", "Email", "Phone", "PhoneExtension", "BirthDate", "Gender", "EmailOptIn", "SmsOptIn")) {
            body.any(k)?.let { cu.add(k, it) }
        }
        if (phone.isNotEmpty()) cu.addProperty("Phone", phone)
        cu.add("Addresses", addresses)
        if (password != null && authed == null) cu.addProperty("Password", password)
        if (body.any("Loyalty")?.let { it.isJsonPrimitive && it.asString == "true" } == true) cu.addProperty("Loyalty", true)
        return Reply.json(customerJson(cu))
    }

    private fun enrol(cu: JsonObject): Reply {
        if (!cu.bool("Loyalty")) {
            cu.addProperty("Loyalty", true)
            cu.addProperty("Points", cu.int("Points") + 20) // welcome points
            cu.arr("History").add(obj("TransactionID" to "T" + s.nextNumber(), "TransactionDate" to LocalDate.now().toString(),
                "Points" to 20, "Type" to "ENROLLMENT"))
        }
        return Reply.json(customerJson(cu))
    }

    private fun loyalty(cu: JsonObject): Reply {
        if (!cu.bool("Loyalty")) return Reply.error(404, "CustomerNotEnrolled")
        val points = cu.int("Points")
        val rewards = s.coupons.filter { it.int("PointValue") > 0 }.map {
            obj("CouponCode" to it.str("Code"), "PointValue" to it.int("PointValue"), "BaseCoupon" to true,
                "LimitPerOrder" to 1, "Name" to it.str("Name"), "Active" to (points >= it.int("PointValue")))
        }
        return Reply.json(obj("CustomerID" to cu.str("CustomerID"), "LoyaltyStatus" to "ACTIVE", "Status" to "ACTIVE",
            "VestedPointBalance" to points, "PendingPointBalance" to cu.int("PendingPoints"), "EnrollmentType" to cu.any("EnrollmentType")?.asString,
            "AccountStatus" to "ACTIVE", "BasePointExpirationDate" to LocalDate.now().plusMonths(6).toString(),
            "PointExpirationDate" to LocalDate.now().plusMonths(6).toString(),
            "LoyaltyCoupons" to rewards))
    }

    private fun history(cu: JsonObject): Reply = Reply.json(obj("CustomerID" to cu.str("CustomerID"),
        "VestedPointBalance" to cu.int("Points"), "History" to cu.arr("History")))

    private fun changePassword(c: Call): Reply {
        val f = c.form()
        val cu = s.customerByEmail(f["u"]) ?: return Reply.error(404, "InvalidEmail")
        if (!f.containsKey("p")) return Reply.json(obj("Status" to 0, "Email" to cu.str("Email"))) // reset: mail sent
        val authed = s.customerFor(c) ?: return unauthorized()
        if (authed !== cu) return unauthorized()
        if (cu.str("Password") != f["p"]) return Reply.error(403, "InvalidPassword")
        val n = f["n"] ?: ""
        if (n == f["p"]) return Reply.error(400, "RepeatedPassword")
        if (n.length < 8) return Reply.error(403, "InvalidPassword")
        cu.addProperty("Password", n)
        return Reply.json(obj("Status" to 0))
    }

    private fun saveCard(c: Call, cu: JsonObject, id: String?): Reply {
        val body = c.json()
        val cards = cu.arr("Cards").also { cu.add("Cards", it) }
        val existing = id?.let { cid -> cards.map { it.asJsonObject }.firstOrNull { it.str("ID") == cid } }
        if (id != null && existing == null) return Reply.error(404, "CardNotFound")
        val nick = body.any("NickName", "nickName", "Name")?.asString ?: ""
        if (nick.isNotEmpty() && cards.any { it.asJsonObject !== existing && it.asJsonObject.str("NickName").equals(nick, true) }) {
            return cardError("DUPLICATE_CREDIT_CARD_NAME")
        }
        if (existing == null && cards.size() >= 5) return cardError("CARD_ON_FILE_LIMIT_EXCEEDED")
        val card = existing ?: JsonObject().also { it.addProperty("ID", "K" + s.nextNumber() + cu.str("CustomerID")); cards.add(it) }
        body.entrySet().filter { it.key.lowercase() !in setOf("number", "cardnumber", "cvv", "securitycode", "id") }
            .forEach { (k, v) -> card.add(k, v) }
        val number = body.any("Number", "CardNumber")?.asString?.filter { it.isDigit() }
        if (!number.isNullOrEmpty()) card.addProperty("LastFour", number.takeLast(4))
        card.addProperty("NickName", nick.ifEmpty { card.str("NickName") })
        if (card.bool("IsDefault")) cards.forEach { if (it.asJsonObject !== card) it.asJsonObject.addProperty("IsDefault", false) }
        return Reply.json(card)
    }

    private fun cardError(type: String) = Reply.json(obj("errorType" to type, "ErrorType" to type, "code" to type, "message" to type), 400)

    /** The customer's placed orders, newest first, and their products by how often they were ordered. */
    private fun orderHistory(c: Call, cu: JsonObject): Reply {
        val limit = c.query["limit"]?.toIntOrNull() ?: 10
        val mine = (s.orders.values + s.pastOrders).filter { it.customerId == cu.str("CustomerID") }.sortedByDescending { it.placedAt }
        val frequencies = mutableMapOf<String, Int>()
        val products = JsonObject()
        mine.forEach { p -> p.order.arr("Products").forEach { e ->
            val line = e.asJsonObject
            val key = line.str("Code")
            frequencies[key] = (frequencies[key] ?: 0) + (line.any("Qty")?.asInt ?: 1)
            // The menu's product type is the line's category, as the app keys toppings by it; the menu's name is the line's name.
            if (!products.has(key)) products.add(key, obj("VariantCode" to key, "CategoryCode" to (s.variant(key)?.first?.str("Type") ?: ""),
                "Name" to s.variant(key)?.first?.str("Name"),
                "Options" to (line.objOf("Options") ?: JsonObject())))
        } }
        return Reply.json(obj("CustomerOrders" to mine.take(limit).map { historicalOrderJson(it) }, "ProductsByFrequencyRecency" to obj("Products" to products,
            "ProductFrequencies" to frequencies.entries.sortedByDescending { it.value }.map { obj("ProductKey" to it.key, "Frequency" to it.value) })))
    }

    /** One placed order as the order history gives it. */
    private fun historicalOrderJson(p: State.PlacedOrder) =
            obj("ID" to p.id, "StoreID" to p.order.str("StoreID"), "ServiceMethod" to p.order.str("ServiceMethod"),
                "PlaceOrderTime" to p.order.str("PlaceOrderTime"), "EasyOrder" to p.order.bool("EasyOrder"),
                "EasyOrderNickName" to p.order.str("EasyOrderNickName"), "Products" to p.order.arr("Products"),
                "Coupons" to p.order.arr("Coupons"), "Address" to p.order.objOf("Address"), "AmountsBreakdown" to p.order.objOf("AmountsBreakdown"),
                // How it was paid, without card numbers or codes: type, amount, a saved card's id.
                "Payments" to p.order.arr("Payments").map { e -> val pay = e.asJsonObject
                    obj("Type" to (pay.any("Type", "TypeOfPayment")?.asString ?: ""), "Amount" to (pay.any("Amount")?.asDouble ?: 0.0),
                        "CardID" to (pay.any("CardID")?.asString ?: pay.any("ID")?.asString)) })

    private fun giftCards(c: Call): Reply {
        val cards = c.json().any("giftCards", "GiftCards")?.asJsonArray ?: JsonArray()
        val out = cards.map { e ->
            val g = e.asJsonObject.deepCopy()
            // A card the service holds answers its balance to its own PIN; an unknown number or a wrong PIN is refused.
            val card = giftCard(g)
            g.addProperty("Balance", card?.dbl("Balance") ?: 0.0)
            g.addProperty("Number", g.any("Number", "CardNumber", "number")?.asString?.filter { it.isDigit() } ?: "")
            g.addProperty("Status", if (card != null) 0 else -1)
            g
        }
        val ok = out.isNotEmpty() && out.all { it.int("Status") == 0 }
        return Reply.json(obj("Status" to if (ok) 0 else -1, "giftCards" to out))
    }

    /** The service's gift card (data/giftcards.json) of a card or payment's number, when its PIN is the one given. */
    private fun giftCard(g: JsonObject): JsonObject? {
        val number = g.any("Number", "CardNumber", "number")?.asString?.filter { it.isDigit() } ?: ""
        val pin = g.any("SecurityCode", "Pin", "pin")?.asString ?: ""
        return s.giftCards.firstOrNull { it.str("Number") == number && it.str("Pin") == pin }
    }

    // ---------------------------------------------------------------- stores

    private val fsaRegex = Regex("\\b([A-Za-z]\\d[A-Za-z])\\s?\\d[A-Za-z]\\d\\b")

    private fun locate(c: Call): Reply {
        val street = c.query["s"] ?: ""
        val cityLine = c.query["c"] ?: ""
        val lat = c.query["lat"]?.toDoubleOrNull()
        val lon = c.query["long"]?.toDoubleOrNull()
        val delivery = (c.query["type"] ?: "").equals("Delivery", true) || street.isNotBlank()
        val fsa = fsaRegex.find("$street $cityLine")?.groupValues?.get(1)?.uppercase()
        if (lat == null && fsa == null && cityLine.isBlank()) return Reply.json(obj("Status" to -1, "Stores" to JsonArray(),
            "StatusItems" to listOf(obj("Code" to "AddressNotFound"))))
        // Distances run from the position given, else from the searched place: its postal area, else its city (data/places.json).
        val place = s.place("$street, $cityLine")
        val from = if (lat != null && lon != null) lat to lon else place?.let { it.dbl("Latitude") to it.dbl("Longitude") }
        val found = s.stores.mapNotNull { st ->
            val dist = from?.let { s.distanceKm(st, it.first, it.second) }
            val cityMatch = cityLine.contains(st.str("City"), true)
            val fsaMatch = fsa != null && st.arr("DeliveryFsa").any { it.asString == fsa }
            val ok = if (delivery) {
                s.offers(st, "Delivery") && (fsaMatch || (dist != null && dist <= st.dbl("DeliveryRadiusKm")))
            } else fsaMatch || cityMatch || (dist != null && dist <= 30.0)
            if (ok && dist != null) st to dist else null
        }.sortedBy { it.second }
        val stores = found.map { (st, d) -> storeSummary(st, d) }
        return Reply.json(obj("Status" to 0, "Granularity" to if (street.isNotBlank() || lat != null) "Exact" else "Locality",
            "Address" to obj("Street" to street, "City" to cityLine.substringBefore(',').trim(), "PostalCode" to (fsa ?: "")),
            "Stores" to stores))
    }

    private val spots: List<JsonObject> by lazy { Data.read(s.dataDir, "hotspots.json").asJsonArray.map { it.asJsonObject } }

    /** Hotspots within the radius (km; none or 0 means 5) of the point, or in the city asked; with their stores. */
    private fun hotspots(c: Call): Reply {
        val lat = c.query["lat"]?.toDoubleOrNull()
        val lon = c.query["long"]?.toDoubleOrNull()
        val radius = c.query["radius"]?.toDoubleOrNull()?.takeIf { it > 0 } ?: 5.0
        val city = c.query["c"] ?: ""
        val found = spots.mapNotNull { h ->
            val d = if (lat != null && lon != null) State.haversine(lat, lon, h.dbl("Latitude"), h.dbl("Longitude")) else null
            val ok = (d != null && d <= radius) || (d == null && city.isNotBlank() && city.contains(h.str("City"), true))
            if (ok && s.store(h.str("StoreID"))?.let { s.offers(it, "Delivery") } == true) h to (d ?: 0.0) else null
        }.sortedBy { it.second }
        val out = found.map { (h, d) -> h.deepCopy().apply { addProperty("Distance", money(d)); addProperty("ServiceIsOpen", isOpen(s.store(h.str("StoreID"))!!)) } }
        val stores = found.map { it.first.str("StoreID") }.distinct().mapNotNull { s.store(it) }
            .map { st -> storeSummary(st, if (lat != null && lon != null) s.distanceKm(st, lat, lon) else 0.0) }
        return Reply.json(obj("Status" to if (out.isEmpty()) -1 else 0, "Hotspots" to out, "Stores" to stores))
    }

    /** The nearest hotspot that a delivering store covers, as the deliver-to-me spot. */
    private fun deliverToMe(c: Call): Reply {
        val lat = c.query["lat"]?.toDoubleOrNull() ?: return Reply.error(400, "MissingCoordinates")
        val lon = c.query["long"]?.toDoubleOrNull() ?: return Reply.error(400, "MissingCoordinates")
        val h = spots.filter { h -> s.store(h.str("StoreID"))?.let { st -> s.offers(st, "Delivery") &&
                s.distanceKm(st, lat, lon) <= st.dbl("DeliveryRadiusKm") } == true }
            .minByOrNull { State.haversine(lat, lon, it.dbl("Latitude"), it.dbl("Longitude")) }
            ?: return Reply.json(obj("Status" to -1, "Store" to null, "Spot" to null))
        val spot = obj("ID" to h.str("ID"), "Name" to h.str("Name"), "Latitude" to h.dbl("Latitude"), "Longitude" to h.dbl("Longitude"),
            "Address" to obj("Street" to h.str("Street"), "City" to h.str("City"), "State" to h.str("State"), "ZipCode" to h.str("ZipCode")))
        return Reply.json(obj("Status" to 0, "Store" to obj("StoreID" to h.str("StoreID"), "Spots" to listOf(spot)), "Spot" to spot))
    }

    private fun zone(st: JsonObject): ZoneId = ZoneId.of(if (st.str("Region") == "BC") "America/Vancouver" else "America/Toronto")
    fun localNow(st: JsonObject): LocalDateTime = LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(s.clock()), zone(st))
    fun isOpen(st: JsonObject): Boolean = s.storeOpen(st, localNow(st).toLocalTime())

    private fun waits(st: JsonObject) = JsonObject().apply {
        st.objOf("WaitMinutes")?.entrySet()?.forEach { (k, v) ->
            add(k, obj("Min" to v.asJsonArray[0].asInt, "Max" to v.asJsonArray[1].asInt))
        }
    }

    private fun serviceIsOpen(st: JsonObject): JsonObject {
        val open = isOpen(st)
        return obj(*st.arr("ServiceMethods").map { it.asString to open }.toTypedArray())
    }

    private fun address(st: JsonObject) = "${st.str("Street")}\n${st.str("City")}, ${st.str("Region")} ${st.str("PostalCode")}"

    private fun storeSummary(st: JsonObject, dist: Double) = obj(
        "StoreID" to st.str("StoreID"), "AddressDescription" to address(st), "Phone" to st.str("Phone"),
        "IsOpen" to isOpen(st), "IsOnlineNow" to isOpen(st), "IsOnlineCapable" to true, "IsDeliveryStore" to s.offers(st, "Delivery"),
        "AllowDeliveryOrders" to s.offers(st, "Delivery"), "AllowCarryoutOrders" to s.offers(st, "Carryout"),
        "ServiceIsOpen" to serviceIsOpen(st), "MinDistance" to money(dist), "MaxDistance" to money(dist + 0.5),
        "ServiceMethodEstimatedWaitMinutes" to waits(st), "HoursDescription" to "${st.str("Open")}-${st.str("Close")}",
        "StoreCoordinates" to obj("StoreLatitude" to st.dbl("Latitude").toString(), "StoreLongitude" to st.dbl("Longitude").toString()),
        "Latitude" to st.dbl("Latitude"), "Longitude" to st.dbl("Longitude"))

    private fun hours(st: JsonObject): JsonObject {
        val day = listOf("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat")
        val one = JsonArray().apply { add(obj("OpenTime" to st.str("Open"), "CloseTime" to st.str("Close"))) }
        return obj(*day.map { it to one }.toTypedArray())
    }

    fun profile(st: JsonObject): JsonObject {
        val now = localNow(st)
        val hours = hours(st)
        return obj("StoreID" to st.str("StoreID"), "AddressDescription" to address(st), "StreetName" to st.str("Street"),
            "City" to st.str("City"), "Region" to st.str("Region"), "PostalCode" to st.str("PostalCode"),
            "Phone" to st.str("Phone"), "IsOpen" to isOpen(st), "IsOnlineNow" to isOpen(st), "IsOnlineCapable" to true,
            "IsDeliveryStore" to s.offers(st, "Delivery"), "IsSingleUsePlastic" to false,
            "ServiceIsOpen" to serviceIsOpen(st), "Hours" to hours,
            "ServiceHours" to obj(*st.arr("ServiceMethods").map { it.asString to hours }.toTypedArray()),
            "ServiceHoursDescription" to obj(*st.arr("ServiceMethods").map { it.asString to "${it.asString} ${st.str("Open")}-${st.str("Close")}" }.toTypedArray()),
            "ServiceMethodEstimatedWaitMinutes" to waits(st), "MinimumDeliveryOrderAmount" to st.dbl("MinimumDeliveryOrderAmount"),
            "DeliveryFee" to st.dbl("DeliveryFee"), "TaxRate" to st.dbl("TaxRate"),
            "AcceptablePaymentTypes" to st.arr("Payments"), "AcceptableCreditCards" to st.arr("Cards"),
            "TipPaymentTypes" to JsonArray(),
            "MarketPaymentTypes" to st.arr("Payments").map { obj("PaymentType" to it.asString, "IsTypeEnabled" to true) },
            "StoreCoordinates" to obj("StoreLatitude" to st.dbl("Latitude").toString(), "StoreLongitude" to st.dbl("Longitude").toString()),
            "TimeZoneCode" to if (st.str("Region") == "BC") "GMT-08:00" else "GMT-05:00",
            "StoreAsOfTime" to now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), "BusinessDate" to now.toLocalDate().toString(),
            "FutureOrderDelayInHours" to 1, "FutureOrderBlackoutBusinessDate" to false,
            "AllowCarside" to s.offers(st, "Carside"), "AllowPiePass" to false, "AllowPickupWindowOrders" to false,
            "IsNGSS" to false, "DriverTrackingSupportMode" to st.str("DriverTracking").ifEmpty { null }, "IsLobbyAccess" to true, "ContactlessDelivery" to "REQUIRED", "ContactlessCarryout" to "INSTRUCTIONS",
            "IsWithinDeliveryHoursNow" to (isOpen(st) && s.offers(st, "Delivery")), "IsWithinCarryoutHoursNow" to isOpen(st),
            "LanguageTranslations" to obj("en" to obj(), "fr" to obj()), "SocialReviewLinks" to obj(*listOfNotNull(st.str("ReviewLink").ifEmpty { null }?.let { "gmb" to it }).toTypedArray()), "UpSellCouponProducts" to JsonArray())
    }

    // ---------------------------------------------------------------- menu and coupons

    fun couponJson(cp: JsonObject) = obj("Code" to cp.str("Code"), "Name" to cp.str("Name"), "Description" to cp.str("Description"),
        "Price" to (cp.get("Price")?.asDouble?.toString() ?: ""), "ExpirationDate" to cp.str("Expires"),
        "Tags" to obj("ServiceMethod" to cp.arr("ServiceMethods").joinToString(",") { it.asString },
            "ValidServiceMethods" to cp.arr("ServiceMethods"), "Promotion" to if (cp.int("PointValue") > 0) "Loyalty" else null,
            "MinimumOrderAmount" to if (cp.has("MinimumOrder")) "%.2f".format(cp.dbl("MinimumOrder")) else null,
            "ExpiresOn" to cp.str("Expires"), "LimitPerOrder" to 1, "Local" to false,
            "LoyaltyPoints" to cp.int("PointValue"), "Hash" to cp.str("Code").hashCode().toString()),
        "ProductGroups" to cp.arr("Groups").map { g ->
            obj("RequiredQty" to g.asJsonObject.int("Qty"), "ProductCodes" to g.asJsonObject.arr("Variants"), "VariantCodes" to g.asJsonObject.arr("Variants"),
                "TargetProductCode" to g.asJsonObject.arr("Variants").firstOrNull()?.asString,
                "DefaultItem" to defaultItem(g.asJsonObject.arr("Variants").firstOrNull()?.asString))
        }, "ProductCodes" to cp.arr("Groups").flatMap { it.asJsonObject.arr("Variants").map { v -> v.asString } })

    /** A coupon group's default item: the category and size of its first variant. */
    private fun defaultItem(variant: String?): JsonObject? {
        val (product, v) = s.variant(variant) ?: return null
        val category = s.menu.arr("Categories").map { it.asJsonObject }.firstOrNull { c -> c.arr("Products").any { it.asString == product.str("Code") } }
        return obj("CategoryCode" to category?.str("Code"), "SizeCode" to v.str("Size"))
    }

    private fun options(spec: String): JsonObject = obj(*spec.split(',').filter { it.isNotBlank() }.map {
        it.substringBefore('=') to obj("1/1" to it.substringAfter('=', "1"))
    }.toTypedArray())

    fun menuJson(): JsonObject {
        val products = JsonObject()
        val variants = JsonObject()
        s.products().forEach { p ->
            val code = p.str("Code")
            products.add(code, obj("Code" to code, "Name" to p.str("Name"), "Description" to p.str("Description"),
                "ProductType" to p.str("Type"), "AvailableToppings" to p.str("AvailableToppings"),
                "DefaultToppings" to p.str("DefaultToppings"), "DefaultSides" to "",
                "Variants" to p.arr("Variants").map { it.asJsonObject.str("Code") },
                "Tags" to obj("DefaultToppings" to p.str("DefaultToppings"))))
            p.arr("Variants").forEach { e ->
                val v = e.asJsonObject
                variants.add(v.str("Code"), obj("Code" to v.str("Code"), "Name" to "${s.menu.objOf("Sizes")?.str(v.str("Size"))} ${p.str("Name")}".trim(),
                    "ProductCode" to code, "SizeCode" to v.str("Size"), "FlavorCode" to v.str("Flavor"), "Price" to "%.2f".format(v.dbl("Price")),
                    "AllowedCookingInstructions" to p.str("CookingInstructions"), "DefaultCookingInstructions" to p.str("DefaultCookingInstructions"),
                    "Tags" to obj("SendDefaultCookingInstructions" to JsonArray(), "ToppingPrice" to v.dbl("ToppingPrice"))))
            }
        }
        val toppings = obj(*s.products().map { it.str("Type") }.distinct().map { type ->
            type to obj(*s.menu.objOf("Toppings")!!.entrySet().map { (k, v) ->
                // The builder lists meats and the other toppings on two pages by these tags.
                k to obj("Code" to k, "Name" to v.asString, "Tags" to obj("Sauce" to (k in setOf("X", "Q", "K")), "Cheese" to (k == "C"),
                    "Meat" to (k in setOf("P", "B")), "NonMeat" to (k in setOf("M", "O", "G"))),
                    "DefaultWeight" to 1, "OptionWeightAvailability" to listOf(0, 0.5, 1, 1.5, 2))
            }.toTypedArray())
        }.toTypedArray())
        val categories = s.menu.arr("Categories").map { e ->
            val cat = e.asJsonObject
            obj("Code" to cat.str("Code"), "Name" to cat.str("Name"), "Products" to cat.arr("Products"), "Categories" to JsonArray())
        }
        // A customer's own coupons (seeded with "Customers") are in their wallet, not on the store's menu.
        val coupons = obj(*s.coupons.filter { !s.couponExpired(it) && it.arr("Customers").size() == 0 }.map { it.str("Code") to couponJson(it) }.toTypedArray())
        return obj("Categorization" to obj("Food" to obj("Code" to "Food", "Name" to "Food", "Categories" to categories),
            "Coupons" to obj("Code" to "Coupons", "Categories" to listOf(obj("Code" to "All", "Name" to "All", "Products" to coupons.keySet().toList())))),
            "Products" to products, "Variants" to variants, "Toppings" to toppings,
            "Sizes" to obj(*s.products().map { it.str("Type") }.distinct().map { t ->
                t to obj(*s.menu.objOf("Sizes")!!.entrySet().mapIndexed { i, (k, v) -> k to obj("Code" to k, "Name" to v.asString, "SortSeq" to "${i + 1}") }.toTypedArray())
            }.toTypedArray()),
            "Flavors" to obj("Pizza" to obj(*s.menu.objOf("Flavors")!!.entrySet().mapIndexed { i, (k, v) -> k to obj("Code" to k, "Name" to v.asString, "SortSeq" to "${i + 1}") }.toTypedArray())),
            "Sides" to obj(), "CookingInstructions" to s.menu.objOf("CookingInstructions"),
            "CookingInstructionGroups" to obj(*(s.menu.objOf("CookingInstructionGroups")?.entrySet() ?: emptySet()).map { (k, v) ->
                k to obj("Code" to k, "Name" to v.asString) }.toTypedArray()), "Coupons" to coupons,
            "PreconfiguredProducts" to obj(), "ShortProductDescriptions" to obj(),
            "Misc" to obj("Status" to 0, "StoreID" to "", "LanguageCode" to "en"))
    }

    // ---------------------------------------------------------------- pricing and placing

    private fun wrap(order: JsonObject) = obj("Status" to order.int("Status"), "Order" to order,
        "StatusItems" to order.arr("StatusItems")).also { r -> order.any("Mitigations")?.let { r.add("Mitigations", it) } }

    /** "CreditCard", "CREDIT_CARD" and "creditCard" all give "creditcard". */
    fun payType(p: JsonObject) = (p.any("Type", "TypeOfPayment")?.asString ?: "").replace("_", "").lowercase()

    /** Answers Braintree and IxnoTo place-order bodies: the order is one level down. */
    private fun gatewayPlace(c: Call): Reply {
        val body = c.json()
        val key = body.entrySet().firstOrNull { it.value.isJsonObject && it.value.asJsonObject.any("Order") != null }?.key
            ?: return Reply.error(400, "MissingOrder")
        val inner = body.getAsJsonObject(key)
        val placed = price(inner.any("Order")!!.asJsonObject, c, true)
        body.add(key, wrap(placed))
        body.addProperty("transactionStatus", if (placed.int("Status") >= 0) "SUCCESS" else "FAILURE")
        // IxnoTo "saveCreditCard": a placed order's new card is kept on the customer's profile.
        val save = body.objOf("saveCreditCard")
        val customer = s.customerFor(c)
        if (placed.int("Status") >= 0 && customer != null && save?.any("save")?.asBoolean == true) {
            val card = placed.arr("Payments").map { it.asJsonObject }.firstOrNull { payType(it) == "creditcard" }
            val cards = customer.arr("Cards").also { customer.add("Cards", it) }
            if (card != null && cards.size() < 5) cards.add(obj("ID" to "K" + s.nextNumber(),
                "NickName" to (save.any("nickName")?.asString ?: "Card ${cards.size() + 1}"),
                "CardType" to card.any("CardType")?.asString, "LastFour" to (card.any("Number")?.asString?.filter { it.isDigit() }?.takeLast(4)
                    ?: card.any("LastFour")?.asString), "ExpirationMonth" to card.any("ExpirationMonth")?.asInt,
                "ExpirationYear" to card.any("ExpirationYear")?.asInt, "IsDefault" to (save.any("isDefault")?.asBoolean ?: false),
                "TokenType" to "IXNOTO", "Token" to "tok-" + s.newId()))
        }
        return Reply.json(body)
    }

    private fun statusItem(code: String) = obj("Code" to code)

    /**
     * Prices [order] from the menu: lines (variant price plus extra toppings), coupons, delivery
     * fee, bottle deposit and tax. With [place] it also checks payments, keeps the order and gives
     * it its ids. Status 0 ok, 1 warning, -1 failure; StatusItems name the problem.
     */
    fun price(order: JsonObject, c: Call, place: Boolean): JsonObject {
        val o = order.deepCopy()
        val items = JsonArray()
        var status = 0
        fun fail(code: String) { items.add(statusItem(code)); status = -1 }
        fun warn(code: String) { items.add(statusItem(code)); if (status == 0) status = 1 }
        /** A refused product line: its own Status and StatusItems name the problem, as the order's do. */
        fun badLine(p: JsonObject, code: String) { p.addProperty("Status", -1); p.add("StatusItems", JsonArray().apply { add(statusItem(code)) }); fail(code) }
        val customer = s.customerFor(c)
        val st = s.store(o.any("StoreID", "storeId")?.asString)
        val method = o.any("ServiceMethod")?.asString ?: "Carryout"
        if (o.str("OrderID").isEmpty()) o.addProperty("OrderID", s.newId().take(20).replace("-", ""))
        o.add("StatusItems", items)
        if (st == null) {
            fail("StoreNotFound"); o.addProperty("Status", -1); return o
        }
        val future = o.any("FutureOrderTime")?.asString?.isNotBlank() == true
        val methodKey = when (method.uppercase()) { "DELIVERY", "DELIVER_TO_ME", "HOTSPOT" -> "Delivery"; "CARSIDE", "DCD" -> "Carside"; else -> "Carryout" }
        if (!s.offers(st, methodKey)) fail(if (methodKey == "Delivery") "StoreNotAllowedForDelivery" else "StoreNotAllowedForCarryout")
        else if (future) futureCheck(st, o.any("FutureOrderTime")!!.asString, methodKey)?.let { fail(it) }
        else if (!isOpen(st)) fail(when (methodKey) { "Delivery" -> "StoreClosedForDelivery"; "Carside" -> "StoreClosedForCarSide"; else -> "StoreClosedForCarryout" })

        // lines
        data class Line(val json: JsonObject, val variant: String, var price: Double, val qty: Int)
        val lines = mutableListOf<Line>()
        var bottle = 0.0
        // A line (or coupon) without an ID is new: it is numbered after the highest ID the order's kept ones have.
        fun lastId(key: String) = o.any(key)?.takeIf { it.isJsonArray }?.asJsonArray?.maxOfOrNull { it.asJsonObject.any("ID")?.asString?.toIntOrNull() ?: 0 } ?: 0
        var productId = lastId("Products")
        o.any("Products")?.takeIf { it.isJsonArray }?.asJsonArray?.forEach { e ->
            val p = e.asJsonObject
            val code = p.any("Code")?.asString
            val qty = p.any("Qty")?.asInt ?: 1
            val found = s.variant(code)
            if (!p.has("ID")) p.addProperty("ID", ++productId)
            if (found == null) { badLine(p, "UnknownProductError"); return@forEach }
            val (product, variant) = found
            val defaults = product.str("DefaultToppings").split(',').filter { it.isNotBlank() }
                .associate { it.substringBefore('=') to (it.substringAfter('=', "1").toDoubleOrNull() ?: 1.0) }
            var extra = 0.0
            var units = 0.0
            val opts = p.any("Options")?.takeIf { it.isJsonObject }?.asJsonObject
            opts?.entrySet()?.forEach { (top, sides) ->
                var weight = 0.0
                if (sides.isJsonObject) sides.asJsonObject.entrySet().forEach { (side, w) ->
                    val share = if (side == "1/1") 1.0 else 0.5
                    weight += share * (w.asString.toDoubleOrNull() ?: 0.0)
                } else weight = sides.asString.toDoubleOrNull() ?: 0.0
                units += weight
                val over = weight - (defaults[top] ?: 0.0)
                if (over > 0) extra += Math.ceil(over * 2) / 2 * variant.dbl("ToppingPrice")
            }
            val each = money(variant.dbl("Price") + extra)
            p.addProperty("Price", each); p.addProperty("Amount", money(each * qty))
            p.addProperty("Name", product.str("Name")); p.addProperty("ProductCode", product.str("Code"))
            p.addProperty("CategoryCode", product.str("Type")); p.addProperty("Status", 0)
            if (units > 12) badLine(p, "TooManyToppings")
            if (!p.has("Options")) p.add("Options", options(product.str("DefaultToppings")))
            bottle += variant.dbl("Bottle") * qty
            // The line that takes the order over 25 items is the one refused.
            if (lines.size <= 25 && lines.size + qty > 25) badLine(p, "TooManyItems")
            repeat(qty) { lines += Line(p, variant.str("Code"), each, 1) }
        }
        var food = lines.sumOf { it.price }

        // coupons
        var discount = 0.0
        var loyaltyPoints = 0
        val used = mutableSetOf<Int>()
        var couponId = lastId("Coupons")
        o.any("Coupons")?.takeIf { it.isJsonArray }?.asJsonArray?.forEach { e ->
            val cj = e.asJsonObject
            if ((cj.any("ID")?.asString?.toIntOrNull() ?: 0) <= 0) cj.addProperty("ID", ++couponId)
            val cp = s.coupon(cj.any("Code")?.asString)
            val own = JsonArray().also { cj.add("StatusItems", it) }
            fun bad(code: String) { own.add(statusItem(code)); cj.addProperty("Status", -1); fail(code) }
            when {
                cp == null -> bad("InvalidCoupon")
                s.couponExpired(cp) -> bad("CouponIsNotEffectiveOrExpired")
                cp.arr("Customers").size() > 0 && cp.arr("Customers").none { it.asString == customer?.str("CustomerID") } ->
                    bad("PromoCodeNotAssignedToUserViolation")
                cp.arr("ServiceMethods").none { it.asString.equals(methodKey, true) } -> bad("InvalidServiceMethodForCoupon")
                cp.int("PointValue") > 0 && (customer == null || !customer.bool("Loyalty")) -> bad("UnableToProcessLoyalty")
                cp.int("PointValue") > 0 && customer!!.int("Points") - loyaltyPoints < cp.int("PointValue") -> bad("UnableToProcessLoyalty")
                else -> {
                    val take = mutableListOf<Int>()
                    var ok = true
                    for (g in cp.arr("Groups")) {
                        val group = g.asJsonObject
                        val codes = group.arr("Variants").map { it.asString }
                        val free = lines.indices.filter { it !in used && it !in take && lines[it].variant in codes }
                        if (free.size < group.int("Qty")) { ok = false; break }
                        take += free.take(group.int("Qty"))
                    }
                    if (ok && cp.has("MinimumOrder") && food - discount < cp.dbl("MinimumOrder")) ok = false
                    if (!ok) {
                        own.add(statusItem("Unfulfilled")); cj.addProperty("Status", 1); warn("Unfulfilled")
                    } else {
                        used += take
                        val covered = take.sumOf { lines[it].price }
                        val off = if (cp.has("AmountOff")) cp.dbl("AmountOff") else (covered - cp.dbl("Price")).coerceAtLeast(0.0)
                        discount += off
                        loyaltyPoints += cp.int("PointValue")
                        cj.addProperty("Status", 0); cj.addProperty("Fulfilled", true); cj.addProperty("Discount", money(off))
                        cj.addProperty("Name", cp.str("Name"))
                        cj.add("Tags", obj("Hash" to cp.str("Code").hashCode().toString()))
                    }
                }
            }
        }
        food = money(food - discount)
        val deliveryFee = if (methodKey == "Delivery") st.dbl("DeliveryFee") else 0.0
        if (methodKey == "Delivery" && food < st.dbl("MinimumDeliveryOrderAmount")) {
            if (place) fail("BelowMinimumDeliverAmount") else warn("BelowMinimumOrderAmount")
        }
        val tax = money((food + deliveryFee) * st.dbl("TaxRate"))
        val total = money(food + deliveryFee + tax + bottle)
        o.add("Amounts", obj("Menu" to money(food + discount), "Discount" to money(discount), "Surcharge" to deliveryFee,
            "Adjustment" to 0.0, "Net" to money(food + deliveryFee), "Tax" to tax, "Tax1" to tax, "Tax2" to 0.0,
            "Bottle" to money(bottle), "Customer" to total, "Payment" to total))
        o.add("AmountsBreakdown", obj("FoodAndBeverage" to food, "Adjustment" to 0.0, "Surcharge" to 0.0,
            "DeliveryFee" to deliveryFee, "Tax" to tax, "Tax1" to tax, "Tax2" to 0.0, "Tax3" to 0.0, "Tax4" to 0.0, "Tax5" to 0.0,
            "Bottle" to money(bottle), "Customer" to total, "RoundingAdjustment" to 0.0, "Cash" to 0.0, "Savings" to money(discount),
            "Total" to total))
        val w = st.objOf("WaitMinutes")?.arr(methodKey.takeIf { it != "Carside" } ?: "Carryout")
        if (w != null && w.size() == 2) o.addProperty("EstimatedWaitMinutes", "${w[0].asInt}-${w[1].asInt}")
        o.addProperty("PriceOrderTime", localNow(st).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
        o.addProperty("BusinessDate", localNow(st).toLocalDate().toString())

        // A customer marked LoyaltyVerificationRequired redeems points with the code the server made for them.
        if (customer != null && customer.bool("LoyaltyVerificationRequired") && loyaltyPoints > 0) {
            val code = s.loyaltyCode(customer.str("CustomerID"))
            val typed = o.objOf("MetaData")?.any("VerificationCode")?.takeIf { it.isJsonPrimitive }?.asString
            when {
                typed == code -> {}
                !place -> { warn("MitigationRequired"); o.add("Mitigations", JsonArray().apply { add("LOYALTY") }) }
                typed.isNullOrEmpty() -> fail("LoyaltyVerificationCodeRequired")
                else -> fail("LoyaltyVerificationCodeInvalid")
            }
        }
        if (customer != null && customer.bool("Loyalty")) {
            val base = if (total >= 5.0) 10 else 0
            o.add("Loyalty", obj("ResolvedCustomerID" to customer.str("CustomerID"), "IsEligibleForPOE" to (base > 0),
                "BasePoints" to base, "EarnedPoints" to base, "ActivityDetails" to listOf(obj("Description" to "$base points for your order", "Points" to base, "Type" to "EARN"))))
        }
        if (place && status >= 0) placeChecks(o, st, customer, total, ::fail)
        if (place && status >= 0) keep(o, st, customer, total, loyaltyPoints)
        o.addProperty("Status", status)
        return o
    }

    /** A future time must be ahead of now, inside the store's hours, and not fully booked. */
    private fun futureCheck(st: JsonObject, time: String, method: String): String? {
        val t = runCatching { LocalDateTime.parse(time.replace('T', ' ').take(19), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) }
            .getOrNull() ?: return "FutureTimeError"
        if (t.isBefore(localNow(st))) return "FutureTimeError"
        if (!s.storeOpen(st, t.toLocalTime())) return if (method == "Delivery") "FutureTimeStoreClosedDelivery" else "FutureTimeStoreClosedCarryout"
        val booked = s.orders.values.count { it.order.str("StoreID") == st.str("StoreID") &&
            it.order.any("FutureOrderTime")?.asString?.replace('T', ' ')?.take(19) == time.replace('T', ' ').take(19) }
        return if (booked >= 2) "FutureTimeError" else null
    }

    private fun placeChecks(o: JsonObject, st: JsonObject, customer: JsonObject?, total: Double, fail: (String) -> Unit) {
        val phone = (o.any("Phone")?.asString ?: customer?.str("Phone") ?: "").filter { it.isDigit() }
        if (phone.length < 10) { fail("MissingInvalidPhoneNumber"); return }
        val payments = o.any("Payments")?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()
        if (payments.size() == 0) { fail("GenericPulseError"); return }
        var paid = 0.0
        for (e in payments) {
            val p = e.asJsonObject
            val type = payType(p)
            val amount = p.any("Amount")?.asDouble ?: total
            paid += amount
            when {
                type == "cash" && amount > 100.0 -> { fail("CashLimitExceeded"); return }
                type == "giftcard" && (st.arr("Payments").none { it.asString == "GiftCard" } ||
                    (giftCard(p)?.dbl("Balance") ?: -1.0) < amount) -> { fail("UnableToProcessGiftCards"); return }
                type == "creditcard" -> {
                    val number = p.any("Number")?.asString?.filter { it.isDigit() }
                    val savedId = p.any("CardID")?.asString ?: p.any("ID")?.asString?.takeIf { number.isNullOrEmpty() && p.any("Token") == null }
                    when {
                        savedId != null && customer == null -> { fail("Unauthorized"); return }
                        savedId != null && customer!!.arr("Cards").none { it.asJsonObject.str("ID") == savedId } -> {
                            fail("UnableToProcessSavedCreditCards"); return
                        }
                        savedId == null && p.any("Token") == null && (number == null || !luhn(number)) -> { fail("GenericCreditCardError"); return }
                    }
                }
            }
        }
    }

    private fun luhn(n: String) = n.length in 13..19 && n.reversed().mapIndexed { i, ch ->
        val d = ch - '0'; if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d
    }.sum() % 10 == 0

    private fun keep(o: JsonObject, st: JsonObject, customer: JsonObject?, total: Double, spent: Int) {
        val n = s.nextNumber()
        val now = localNow(st)
        val storeOrderId = "${now.toLocalDate()}#$n"
        o.addProperty("StoreOrderID", storeOrderId)
        o.addProperty("BusinessDate", now.toLocalDate().toString())
        o.addProperty("StoreID", st.str("StoreID"))
        o.addProperty("PlaceOrderTime", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
        o.addProperty("PulseOrderGuid", s.newId())
        o.addProperty("OrderKey", n.toString())
        val phone = (o.any("Phone")?.asString ?: customer?.str("Phone") ?: "").filter { it.isDigit() }
        // The address is placed on the map from its street, city and postal code, as the service geocodes it.
        o.objOf("Address")?.takeIf { it.objOf("Coordinates") == null }?.let { a -> s.place(listOf("Street", "City", "PostalCode").joinToString(", ") { a.str(it) })
            ?.let { a.add("Coordinates", obj("Latitude" to it.dbl("Latitude"), "Longitude" to it.dbl("Longitude"))) } }
        // Each gift card pays its amount from its balance.
        (o.any("Payments")?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()).map { it.asJsonObject }.filter { payType(it) == "giftcard" }
            .forEach { p -> giftCard(p)?.let { it.addProperty("Balance", money(it.dbl("Balance") - (p.any("Amount")?.asDouble ?: total))) } }
        if (customer != null) {
            o.addProperty("CustomerID", customer.str("CustomerID"))
            if (customer.bool("Loyalty")) {
                val earned = if (total >= 5.0) 10 else 0
                customer.addProperty("Points", customer.int("Points") - spent + earned)
                customer.arr("History").add(obj("TransactionID" to "T$n", "TransactionDate" to now.toLocalDate().toString(),
                    "Points" to earned - spent, "Type" to if (spent > 0) "REDEEM" else "EARN", "OrderID" to o.str("OrderID")))
                o.addProperty("LoyaltyPointsEarned", earned)
            }
        }
        s.orders[o.str("OrderID")] = State.PlacedOrder(o.str("OrderID"), storeOrderId, o, s.clock(), customer?.str("CustomerID"), phone)
    }

}
