/*
 * Stand-in server (stubs/server): the dinner bell (group order) service under dinner-bell-service/.
 * A group has one owner (a customer id) and members (known by their device's advertising id); a
 * group order follows one placed store order and turns COMPLETE with it. State is in memory.
 */
package stubs.server

import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap

class DinnerBell(private val s: State, private val services: Services) {
    private class Member(val memberId: String, val customerId: String?, val name: String, val advertisementId: String?)
    private class Group(val id: String, val name: String, val owner: Member, val members: MutableList<Member> = mutableListOf())
    private class Attendance(val member: Member, val owner: Boolean, var status: String)
    private class GroupOrder(val id: String, val group: Group, val orderKey: String, val storeNumber: String,
                             val pulseOrderGuid: String?, var status: String, val attendance: MutableList<Attendance>)

    private val groups = ConcurrentHashMap<String, Group>()
    private val groupOrders = ConcurrentHashMap<String, GroupOrder>()
    /** advertising or customer id -> OPT_IN / OPT_OUT */
    val pushPreferences = ConcurrentHashMap<String, String>()

    fun register(server: ReplacementServer) = with(server) {
        val root = "dinner-bell-service"
        on("POST", "$root/customer-groups") { c ->
            val ownerId = c.query["customerId"]
            val body = c.json()
            val name = body.str("groupName").trim()
            when {
                s.customer(ownerId) == null -> Reply.error(403, "Forbidden", "Only a signed-in customer can own a group")
                name.isEmpty() || body.str("ownerName").isBlank() -> Reply.error(400, "BadRequest", "groupName and ownerName are required")
                groups.values.any { it.name.equals(name, true) } -> Reply.error(409, "GroupNameAlreadyExists", name)
                groups.values.any { it.owner.customerId == ownerId } -> Reply.error(409, "GroupNameAlreadyExists", "The customer owns a group")
                else -> {
                    val group = Group(s.newId(), name, Member(s.newId(), ownerId, body.str("ownerName").trim(), null))
                    groups[group.id] = group
                    Reply.json(group(group, null), 201)
                }
            }
        }
        on("GET", "$root/customer-groups") { c ->
            val customerId = c.query["customerId"]
            val adId = c.query["advertisementId"]
            val list = groups.values.mapNotNull { g ->
                val owner = customerId != null && g.owner.customerId == customerId
                if (owner || (adId != null && g.members.any { it.advertisementId == adId })) {
                    obj("groupId" to g.id, "groupName" to g.name, "owner" to owner)
                } else null
            }
            Reply.json(list)
        }
        on("GET", "$root/customer-groups/{groupId}") { c ->
            val g = groups[c.param("groupId")] ?: return@on groupNotFound()
            Reply.json(group(g, c.query["advertisementId"]))
        }
        on("GET", "$root/customer-groups/{groupId}/share-link") { c ->
            val g = groups[c.param("groupId")] ?: return@on groupNotFound()
            if (g.owner.customerId != c.query["customerId"]) return@on Reply.error(403, "Forbidden", "Only the owner shares the group")
            Reply.json(group(g, null).apply { addProperty("urlToJoinGroup", joinUrl(c, g)) })
        }
        on("POST", "$root/customer-groups/{groupId}/members") { c ->
            val g = groups[c.param("groupId")] ?: return@on groupNotFound()
            val body = c.json()
            val adId = body.str("advertisementId")
            if (body.str("name").isBlank() || adId.isBlank()) return@on Reply.error(400, "BadRequest", "name and advertisementId are required")
            val member = g.members.firstOrNull { it.advertisementId == adId }
                ?: Member(s.newId(), null, body.str("name").trim(), adId).also { m ->
                    g.members += m
                    groupOrders.values.filter { it.group === g && status(it) != "COMPLETE" }
                        .forEach { it.attendance += Attendance(m, false, "PENDING") }
                }
            Reply.json(group(g, member.advertisementId), 201)
        }
        on("DELETE", "$root/customer-groups/{groupId}") { c ->
            val g = groups[c.param("groupId")] ?: return@on groupNotFound()
            if (g.owner.customerId != c.query["customerId"]) return@on Reply.error(403, "Forbidden", "Only the owner deletes the group")
            groups.remove(g.id)
            groupOrders.values.removeIf { it.group === g }
            Reply.json(group(g, null))
        }
        on("DELETE", "$root/customer-groups/{groupId}/members/{memberId}") { c ->
            val g = groups[c.param("groupId")] ?: return@on groupNotFound()
            val member = g.members.firstOrNull { it.memberId == c.param("memberId") }
                ?: return@on Reply.error(404, "MemberNotFound", g.id)
            val byOwner = g.owner.customerId != null && g.owner.customerId == c.query["customerId"]
            if (!byOwner && member.advertisementId != c.query["advertisementId"]) {
                return@on Reply.error(403, "Forbidden", "A member may only remove themselves")
            }
            g.members.remove(member)
            groupOrders.values.filter { it.group === g }.forEach { o -> o.attendance.removeIf { it.member === member } }
            Reply.json(group(g, c.query["advertisementId"]))
        }

        on("POST", "$root/group-orders") { c ->
            val body = c.json()
            val g = groups[body.str("customerGroupId")] ?: return@on groupNotFound()
            if (g.owner.customerId != c.query["customerId"]) return@on Reply.error(403, "Forbidden", "Only the owner starts a group order")
            val orderKey = body.str("orderKey")
            val store = body.str("storeNumber")
            val placed = services.find(body.str("pulseOrderGuid").ifBlank { orderKey })
            if (orderKey.isBlank() || store.isBlank() || placed == null || placed.order.str("StoreID") != store) {
                return@on Reply.error(400, "BadRequest", "No placed order $orderKey at store $store")
            }
            val existing = groupOrders.values.firstOrNull { it.group === g && it.orderKey == orderKey && status(it) != "COMPLETE" }
            val order = existing ?: GroupOrder(s.newId(), g, orderKey, store, body.str("pulseOrderGuid").ifBlank { null }, "NEW",
                (listOf(Attendance(g.owner, true, "ATTENDING")) + g.members.map { Attendance(it, false, "PENDING") }).toMutableList())
            groupOrders[order.id] = order
            Reply.json(groupOrder(order, null), if (existing == null) 201 else 200)
        }
        on("GET", "$root/group-orders") { c ->
            val g = groups[c.query["customerGroupId"]] ?: return@on groupNotFound()
            val key = c.query["orderKey"]
            Reply.json(groupOrders.values.filter { it.group === g && status(it) != "COMPLETE" && (key.isNullOrBlank() || it.orderKey == key) }
                .map { groupOrder(it, null) })
        }
        on("GET", "$root/group-orders/{id}") { c ->
            val o = groupOrders[c.param("id")] ?: return@on groupNotFound()
            Reply.json(groupOrder(o, c.query["advertisementId"]))
        }
        on("POST", "$root/group-orders/{id}/ring") { c ->
            val o = groupOrders[c.param("id")] ?: return@on groupNotFound()
            if (o.group.owner.customerId != c.query["customerId"]) return@on Reply.error(403, "Forbidden", "Only the owner rings the bell")
            if (status(o) == "COMPLETE") return@on Reply.error(400, "BadRequest", "The order is complete")
            o.status = "RANG_BELL"
            Reply.json(groupOrder(o, null))
        }
        on("PUT", "$root/group-orders/{id}/attendance") { c ->
            val o = groupOrders[c.param("id")] ?: return@on groupNotFound()
            val answer = c.json().str("attendanceStatus")
            if (answer !in listOf("ATTENDING", "LATE", "DECLINE")) return@on Reply.error(400, "BadRequest", "attendanceStatus")
            val adId = c.query["advertisementId"]
            val line = o.attendance.firstOrNull { !it.owner && adId != null && it.member.advertisementId == adId }
                ?: return@on Reply.error(404, "MemberNotFound", o.group.id)
            line.status = answer
            Reply.json(groupOrder(o, adId))
        }
        on("PUT", "$root/push-preferences") { c ->
            val body = c.json()
            val who = body.str("advertisementId").ifBlank { body.str("customerId") }
            val status = body.str("status")
            if (who.isBlank() || status !in listOf("OPT_IN", "OPT_OUT")) return@on Reply.error(400, "BadRequest", "advertisementId and status")
            pushPreferences[who] = status
            Reply.empty(204)
        }
        on("GET", "$root/join/{groupId}") { c ->
            val g = groups[c.param("groupId")] ?: return@on groupNotFound()
            Reply.json(obj("groupId" to g.id, "groupName" to g.name, "ownerName" to g.owner.name))
        }
    }

    /** A group order is COMPLETE once its store order is; until then it keeps NEW or RANG_BELL. */
    private fun status(o: GroupOrder): String {
        val placed = services.find(o.pulseOrderGuid ?: o.orderKey)
        return if (placed != null && services.status(placed) == "COMPLETE") "COMPLETE" else o.status
    }

    private fun joinUrl(c: Call, g: Group): String = "http://${c.header("Host") ?: "127.0.0.1"}/dinner-bell-service/join/${g.id}"

    private fun groupNotFound() = Reply.error(404, "GroupNotFound", "No such group or group order")

    private fun member(m: Member) = obj("memberId" to m.memberId, "customerId" to m.customerId, "name" to m.name,
        "advertisementId" to m.advertisementId)

    private fun group(g: Group, requester: String?): JsonObject = obj("id" to g.id, "name" to g.name, "owner" to member(g.owner),
        "members" to g.members.map { member(it) }, "requestingMemberAdvId" to requester)

    private fun groupOrder(o: GroupOrder, requester: String?): JsonObject = obj("id" to o.id, "customerGroupId" to o.group.id,
        "customerGroupName" to o.group.name, "customerId" to o.group.owner.customerId, "orderKey" to o.orderKey,
        "storeNumber" to o.storeNumber, "pulseOrderGuid" to o.pulseOrderGuid, "status" to status(o),
        "orderAttendance" to o.attendance.map {
            obj("memberId" to it.member.memberId, "name" to it.member.name, "advertisementId" to it.member.advertisementId,
                "owner" to it.owner, "attendanceStatus" to it.status)
        }, "requestingMemberAdvId" to requester)
}
