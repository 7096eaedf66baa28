/*
 * Stand-in server (stubs/server): the promo presentation service's customer campaigns
 * (promo-presentation-service/programs/{program}/customers/{customerId}, JSON:API documents).
 * Program SignUpOffer holds campaign SUO0423P60 (active from the start, one ORDER entry); any
 * other program (the band jumper the app config names) holds BJ0222P20A, which the customer
 * activates (PATCH) and then completes with two orders placed after activating. State is in memory.
 */
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.Instant
import java.time.ZoneId
import java.util.concurrent.ConcurrentHashMap

class BandJumper(private val s: State) {
    /** "program/customerId" -> activation time (server clock, ms). */
    private val activations = ConcurrentHashMap<String, Long>()

    fun register(server: ReplacementServer) = with(server) {
        val path = "promo-presentation-service/programs/{program}/customers/{customer}"
        on("GET", path) { c -> owner(c) { cu -> Reply.json(document(c.param("program"), cu, single = false), type = JSON_API) } }
        on("PATCH", path) { c ->
            owner(c) { cu ->
                val program = c.param("program")
                val sent = c.json().objOf("data")?.objOf("attributes")?.objOf("campaignCustomer")
                when {
                    sent == null -> Reply.error(400, "BadRequest", "data.attributes.campaignCustomer is required")
                    sent.str("campaignName") != campaignName(program) -> Reply.error(404, "CampaignNotFound", sent.str("campaignName"))
                    else -> {
                        activations.putIfAbsent(key(program, cu), s.clock())
                        Reply.json(document(program, cu, single = true), type = JSON_API)
                    }
                }
            }
        }
    }

    /** 401 without a valid token, 404 for an unknown customer, 403 for another customer's token. */
    private fun owner(c: Call, answer: (JsonObject) -> Reply): Reply {
        val caller = s.customerFor(c) ?: return Reply.error(401, "Unauthorized")
        val cu = s.customer(c.param("customer")) ?: return Reply.error(404, "CustomerNotFound")
        return if (caller !== cu) Reply.error(403, "Forbidden") else answer(cu)
    }

    private fun signUp(program: String) = program.equals("SignUpOffer", true)
    private fun campaignName(program: String) = if (signUp(program)) "SUO0423P60" else "BJ0222P20A"
    private fun key(program: String, cu: JsonObject) = program.lowercase() + "/" + cu.str("CustomerID")

    private fun campaign(program: String, cu: JsonObject): JsonObject {
        val today = Instant.ofEpochMilli(s.clock()).atZone(ZoneId.systemDefault()).toLocalDate()
        val activatedAt = if (signUp(program)) 0L else activations[key(program, cu)]
        val entries = if (signUp(program)) 1 else 2
        val done = activatedAt?.let { since ->
            s.orders.values.count { it.customerId == cu.str("CustomerID") && it.placedAt >= since }
        } ?: 0
        return obj("campaignId" to campaignName(program) + "-" + cu.str("CustomerID"), "campaignName" to campaignName(program),
            "bonusActivated" to (activatedAt != null), "pointsAvailable" to if (signUp(program)) 60 else 40,
            "startAt" to today.withDayOfMonth(1).toString(), "endAt" to today.plusDays(30).toString(),
            "displayAttributes" to obj("displayType" to "ORDER_TRACKER", "totalAvailableEntries" to entries,
                "displayEntries" to JsonArray().apply {
                    repeat(entries) { i ->
                        add(obj("description" to "Order ${i + 1}", "toolTip" to "Place an order of any size",
                            "code" to "ORDER", "status" to if (i < done) "COMPLETED" else "NOT_COMPLETED"))
                    }
                }))
    }

    /** The customer's campaign resource: a list of campaigns, or (after an update) the one updated. */
    private fun document(program: String, cu: JsonObject, single: Boolean): JsonObject {
        val campaign = campaign(program, cu)
        return obj("data" to obj("id" to cu.str("CustomerID"), "type" to "campaignCustomers",
            "attributes" to obj("programName" to program, "customerId" to cu.str("CustomerID"),
                "campaignCustomers" to if (single) null else JsonArray().apply { add(campaign) },
                "campaignCustomer" to if (single) campaign else null)))
    }

    private companion object {
        const val JSON_API = "application/vnd.api+json"
    }
}
