/*
 * Wraps the dinner bell REST service in blocking calls whose outcomes go to typed callbacks. Each
 * public method builds a request through service(), runs it with run(), and gets an Outcome
 * holding a status, the service's error name and the body. Outcome.response wraps these in a
 * DinnerBellResponse, whose dispatcher lambda maps the status to one callback method once a
 * callback is set. Successful calls also update the shared current group and current group order.
 * Later calls such as share link, delete, ring and check-in target whichever group or order is
 * current, so one must be loaded or created first.
 */
package com.bralenor.dinnerbell.manager;

import com.bralenor.MobileAppSession;
import com.bralenor.android.sdk.common.ConfigProvider;
import com.bralenor.android.sdk.data.retrofitdata.RetrofitExtensionsKt;
import com.bralenor.dinnerbell.manager.callback.CreateCustomerGroupCallback;
import com.bralenor.dinnerbell.manager.callback.CustomerGroupCallback;
import com.bralenor.dinnerbell.manager.callback.CustomerGroupListCallback;
import com.bralenor.dinnerbell.manager.callback.CustomerGroupMemberCallback;
import com.bralenor.dinnerbell.manager.callback.CustomerGroupOrdersCallback;
import com.bralenor.dinnerbell.manager.callback.CustomerTrackCallback;
import com.bralenor.dinnerbell.manager.callback.DinnerBellPushUpdateCallback;
import com.bralenor.dinnerbell.manager.callback.GroupOrderListCallback;
import com.bralenor.dinnerbell.model.DinnerBellCreateGroupOrderDTO;
import com.bralenor.dinnerbell.model.DinnerBellCustomer;
import com.bralenor.dinnerbell.model.DinnerBellCustomerGroup;
import com.bralenor.dinnerbell.model.DinnerBellGroupOrder;
import com.bralenor.dinnerbell.model.DinnerBellMemberDTO;
import com.bralenor.dinnerbell.model.MemberAttendance;
import com.bralenor.dinnerbell.model.PushPreferenceDTO;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Calls of the dinner bell (group order) service. Each call runs on the caller's thread and
 * returns a Response whose callback tells the outcome. The manager keeps the group
 * (DinnerBellCustomer) and the group order the last calls gave, which the screens read back.
 */
public class DinnerBellManager {
    /**
     * Status of a 2xx answer; any other answer is stored as minus its HTTP code, so 404 becomes
     * -404.
     */
    static final int SUCCESS = 0;
    /**
     * Status when no HTTP answer arrived because execute threw; kind() treats it as the service
     * being down.
     */
    static final int NO_ANSWER = -1;
    /**
     * Appended to the configured API root to form the Retrofit base URL, so the service's relative
     * paths resolve beneath it.
     */
    static final String SERVICE_PATH = "dinner-bell-service/";
    /**
     * Error name in a 404 body that separates a device that is not a member from a missing group
     * or order in the check-in dispatch.
     */
    static final String MEMBER_NOT_FOUND = "MemberNotFound";

    /**
     * Created eagerly, so every caller of getInstance shares one manager and one copy of the
     * current group and order.
     */
    private static final DinnerBellManager INSTANCE = new DinnerBellManager();

    /**
     * One client shared by every service instance built, including ones rebuilt after the API root
     * changes.
     */
    private final OkHttpClient mHttpClient = new OkHttpClient();
    /**
     * Base URL that mService was built for; service() compares it with the current root.
     */
    private String mServiceRoot;
    private DinnerBellService mService;

    /**
     * Volatile because calls run on whatever thread invokes them, and screens may read the kept
     * group from another thread.
     */
    private volatile DinnerBellCustomer mDinnerBellCustomer;
    private volatile DinnerBellGroupOrder mDinnerBellGroupOrder;

    public static DinnerBellManager getInstance() {
        return INSTANCE;
    }

    public DinnerBellCustomer getDinnerBellCustomer() {
        return mDinnerBellCustomer;
    }

    public DinnerBellGroupOrder getDinnerBellGroupOrder() {
        return mDinnerBellGroupOrder;
    }

    /**
     * Lets screens set the current order directly, which changes the target of ringDinnerBell and
     * groupOrderMemberCheckIn.
     */
    public void setDinnerBellGroupOrder(DinnerBellGroupOrder groupOrder) {
        mDinnerBellGroupOrder = groupOrder;
    }

    // ---- groups ----

    public Response<CreateCustomerGroupCallback> createCustomerGroups(MobileAppSession session, String groupName, String ownerName) {
        // The service takes the group and owner names as a plain JSON object instead of a DTO.
        Map<String, String> group = new HashMap<>();
        group.put("groupName", groupName);
        group.put("ownerName", ownerName);
        // A null customer id, with no session or no signed-in customer, makes Retrofit leave the
        // customerId query parameter out.
        final Outcome<DinnerBellCustomer> outcome = run(service().createCustomerGroup(customerId(session), group));
        if (outcome.isSuccess()) {
            mDinnerBellCustomer = outcome.body;
        }
        return outcome.response((cb, r) -> {
            switch (r.getStatus()) {
                case SUCCESS: cb.onSuccess(outcome.body); break;
                // Codes 409 and 422 are checked before kind() because creation gives them their
                // own callbacks. Through kind(), 422 would become a bad request.
                case -409: cb.onGroupNameAlreadyExists(); break;
                case -422: cb.onProfanityUsed(); break;
                default:
                    switch (kind(r.getStatus())) {
                        case SERVICE_DOWN: cb.onServiceDown(); break;
                        case FORBIDDEN: cb.onForbidden(); break;
                        case BAD_REQUEST: cb.onBadRequest(); break;
                        default: cb.onFailure(); break;
                    }
            }
        });
    }

    /**
     * On success the joined group becomes the current group, replacing any group kept before.
     */
    public Response<CustomerGroupCallback> joinCustomerGroup(MobileAppSession session, String groupId, DinnerBellMemberDTO member) {
        return groupResponse(run(service().joinCustomerGroup(groupId, member)), true);
    }

    /** Loads one group (members and owner) and keeps it as the current group. */
    public Response<CustomerGroupCallback> getCustomerGroup(MobileAppSession session, String groupId, String advertisingId) {
        return groupResponse(run(service().getCustomerGroup(groupId, advertisingId)), true);
    }

    /** Asks for the join link of the current group. */
    public Response<CustomerGroupCallback> loadCustomerGroupsShareLink(MobileAppSession session) {
        // The answer replaces the current group, so the kept group carries whatever share link the
        // service returned.
        return groupResponse(run(service().getShareLink(currentGroupId(), customerId(session))), true);
    }

    /** Deletes the current group; its group order goes with it. */
    public Response<CustomerGroupCallback> deleteCustomerGroup(MobileAppSession session, String advertisingId) {
        Outcome<DinnerBellCustomer> outcome = run(service().deleteCustomerGroup(currentGroupId(), customerId(session), advertisingId));
        if (outcome.isSuccess()) {
            // Both are cleared only on success. groupResponse is then called with keep false so
            // the answer's body does not reinstate the deleted group.
            mDinnerBellCustomer = null;
            mDinnerBellGroupOrder = null;
        }
        return groupResponse(outcome, false);
    }

    /** Removes a member from the current group (the owner removing anyone, or a member leaving). */
    public Response<CustomerGroupCallback> deleteMemberFromCustomerGroup(MobileAppSession session, String memberId, String advertisingId) {
        // On success the service's answer becomes the current group, so the kept member list
        // follows the removal.
        return groupResponse(run(service().deleteMember(currentGroupId(), memberId, customerId(session), advertisingId)), true);
    }

    public Response<CustomerGroupListCallback> getCustomerGroupList(MobileAppSession session, String advertisingId) {
        final Outcome<List<DinnerBellCustomerGroup>> outcome = run(service().getCustomerGroups(customerId(session), advertisingId));
        return outcome.response((cb, r) -> {
            if (r.getStatus() == SUCCESS) {
                // A success with no body is reported as an empty list, so callbacks never receive
                // null.
                cb.onSuccess(outcome.body == null ? new ArrayList<>() : outcome.body);
                return;
            }
            switch (kind(r.getStatus())) {
                case SERVICE_DOWN: cb.onServiceDown(); break;
                case FORBIDDEN: cb.onForbidden(); break;
                case BAD_REQUEST: cb.onBadRequest(); break;
                case NOT_FOUND: cb.onGroupNotFound(); break;
                default: cb.onFailure(); break;
            }
        });
    }

    /**
     * The signed-in customer's state: the group they own, and that group's active group order
     * (for orderKey when one is given). Both are kept as current; a customer without a group
     * clears them.
     */
    public Response<CustomerTrackCallback> loadCustomerStatus(MobileAppSession session, String orderKey, String advertisingId) {
        // State is cleared first, so any early return leaves the manager with no current group or
        // order. If only the group-order lookup fails, the group stays kept.
        mDinnerBellCustomer = null;
        mDinnerBellGroupOrder = null;
        Outcome<List<DinnerBellCustomerGroup>> groups = run(service().getCustomerGroups(customerId(session), advertisingId));
        if (!groups.isSuccess()) {
            // Any failed status, including a 404, collapses to onFailure here instead of the finer
            // cases other calls report.
            return groups.response((cb, r) -> cb.onFailure());
        }
        DinnerBellCustomerGroup owned = null;
        // Only the first group flagged as owned is used. Groups the customer merely belongs to are
        // skipped.
        for (DinnerBellCustomerGroup group : groups.body == null ? new ArrayList<DinnerBellCustomerGroup>() : groups.body) {
            if (group.isOwner()) {
                owned = group;
                break;
            }
        }
        if (owned == null) {
            return groups.response((cb, r) -> cb.onNoDinnerBellCustomer());
        }
        // Copied to a final local so the lambdas below can capture it.
        final DinnerBellCustomerGroup customerGroup = owned;
        Outcome<DinnerBellCustomer> group = run(service().getCustomerGroup(owned.getGroupId(), advertisingId));
        if (!group.isSuccess()) {
            return group.response((cb, r) -> cb.onFailure());
        }
        mDinnerBellCustomer = group.body;
        // orderKey narrows the lookup. When it is null Retrofit omits the parameter and every
        // order the service lists for the group is considered.
        final Outcome<List<DinnerBellGroupOrder>> orders = run(service().getGroupOrders(owned.getGroupId(), orderKey));
        if (!orders.isSuccess()) {
            return orders.response((cb, r) -> cb.onFailureCheckingActiveOrder(customerGroup));
        }
        if (orders.body == null || orders.body.isEmpty()) {
            return orders.response((cb, r) -> cb.onDinnerBellCustomerNoActiveOrder(customerGroup));
        }
        // When several orders come back, the first in the service's order is taken as the active
        // one.
        final DinnerBellGroupOrder active = orders.body.get(0);
        mDinnerBellGroupOrder = active;
        return orders.response((cb, r) -> cb.onDinnerBellCustomerWithActiveOrder(active));
    }

    // ---- group orders ----

    public Response<CustomerGroupOrdersCallback> createGroupOrder(MobileAppSession session, DinnerBellCreateGroupOrderDTO dto) {
        // On success the created order becomes the current group order, through
        // groupOrderResponse.
        return groupOrderResponse(run(service().createGroupOrder(customerId(session), dto)));
    }

    public Response<CustomerGroupOrdersCallback> getGroupOrderByGroupOrderId(MobileAppSession session, String groupOrderId, String advertisingId) {
        return groupOrderResponse(run(service().getGroupOrder(groupOrderId, advertisingId)));
    }

    /** Rings the bell of the current group order: every member is told the food is here. */
    public Response<CustomerGroupOrdersCallback> ringDinnerBell(MobileAppSession session) {
        // Rings the order held in mDinnerBellGroupOrder; a successful answer replaces it.
        return groupOrderResponse(run(service().ringDinnerBell(currentGroupOrderId(), customerId(session))));
    }

    public Response<GroupOrderListCallback> getGroupOrderListByGroupId(MobileAppSession session, String groupId) {
        // Passing null omits orderKey, so the list is not filtered by order. Unlike
        // loadCustomerStatus, this call does not change the current group or order.
        final Outcome<List<DinnerBellGroupOrder>> outcome = run(service().getGroupOrders(groupId, null));
        return outcome.response((cb, r) -> {
            if (r.getStatus() == SUCCESS) {
                cb.onSuccess(outcome.body == null ? new ArrayList<>() : outcome.body);
                return;
            }
            switch (kind(r.getStatus())) {
                case SERVICE_DOWN: cb.onServiceDown(); break;
                case FORBIDDEN: cb.onForbidden(); break;
                case BAD_REQUEST: cb.onBadRequest(); break;
                case NOT_FOUND: cb.onGroupNotFound(); break;
                default: cb.onFailure(); break;
            }
        });
    }

    /** A member's answer for the current group order. */
    public Response<CustomerGroupMemberCallback> groupOrderMemberCheckIn(MobileAppSession session, MemberAttendance attendance, String advertisingId) {
        Map<String, String> body = new HashMap<>();
        // The enum constant's name is sent as text, for example an attendance constant X is sent
        // as "X".
        body.put("attendanceStatus", attendance == null ? null : attendance.name());
        final Outcome<DinnerBellGroupOrder> outcome = run(service().checkIn(currentGroupOrderId(), advertisingId, body));
        if (outcome.isSuccess()) {
            mDinnerBellGroupOrder = outcome.body;
        }
        // Read after the possible update, so on failure the group id comes from the order kept
        // before the call, or is null if none was kept.
        final DinnerBellGroupOrder current = mDinnerBellGroupOrder;
        final String groupId = current == null ? null : current.getCustomerGroupId();
        return outcome.response((cb, r) -> {
            if (r.getStatus() == SUCCESS) {
                cb.onSuccess(outcome.body);
                return;
            }
            switch (kind(r.getStatus())) {
                case SERVICE_DOWN: cb.onServiceDown(); break;
                case FORBIDDEN: cb.onForbidden(); break;
                case BAD_REQUEST: cb.onBadRequest(); break;
                case NOT_FOUND:
                    // A 404 whose error name is MemberNotFound means the device is not in the
                    // group, and the callback gets that group's id. Any other 404 is reported as a
                    // missing group.
                    if (MEMBER_NOT_FOUND.equals(r.getErrorCode())) {
                        cb.onMemberNotFound(groupId);
                    } else {
                        cb.onGroupNotFound();
                    }
                    break;
                default: cb.onFailure(); break;
            }
        });
    }

    public Response<DinnerBellPushUpdateCallback> updatePushPreference(MobileAppSession session, PushPreferenceDTO preference) {
        // Success carries no body, so only the status decides the callback.
        Outcome<Void> outcome = run(service().updatePushPreference(preference));
        return outcome.response((cb, r) -> {
            if (r.getStatus() == SUCCESS) {
                cb.onSuccess();
            } else {
                cb.onFailure();
            }
        });
    }

    // ---- plumbing ----

    private Response<CustomerGroupCallback> groupResponse(final Outcome<DinnerBellCustomer> outcome, boolean keep) {
        // When keep is true, a successful answer becomes the current group. A failed call leaves
        // the kept group as it was.
        if (keep && outcome.isSuccess()) {
            mDinnerBellCustomer = outcome.body;
        }
        return outcome.response((cb, r) -> {
            if (r.getStatus() == SUCCESS) {
                cb.onSuccess(outcome.body);
                return;
            }
            switch (kind(r.getStatus())) {
                case SERVICE_DOWN: cb.onServiceDown(); break;
                case FORBIDDEN: cb.onForbidden(); break;
                case BAD_REQUEST: cb.onBadRequest(); break;
                case NOT_FOUND: cb.onGroupNotFound(); break;
                default: cb.onFailure(); break;
            }
        });
    }

    /**
     * A successful answer always replaces the current group order. A null body also replaces it,
     * with null.
     */
    private Response<CustomerGroupOrdersCallback> groupOrderResponse(final Outcome<DinnerBellGroupOrder> outcome) {
        if (outcome.isSuccess()) {
            mDinnerBellGroupOrder = outcome.body;
        }
        return outcome.response((cb, r) -> {
            if (r.getStatus() == SUCCESS) {
                cb.onSuccess(outcome.body);
                return;
            }
            switch (kind(r.getStatus())) {
                case SERVICE_DOWN: cb.onServiceDown(); break;
                case FORBIDDEN: cb.onForbidden(); break;
                case BAD_REQUEST: cb.onBadRequest(); break;
                case NOT_FOUND: cb.onGroupNotFound(); break;
                default: cb.onFailure(); break;
            }
        });
    }

    enum Kind { SERVICE_DOWN, FORBIDDEN, BAD_REQUEST, NOT_FOUND, FAILURE }

    /** No answer or a 5xx is the service being down; 401/403 forbidden; 400/422 a bad request. */
    static Kind kind(int status) {
        if (status == NO_ANSWER || status <= -500) return Kind.SERVICE_DOWN;
        switch (status) {
            case -401:
            case -403: return Kind.FORBIDDEN;
            case -400:
            case -422: return Kind.BAD_REQUEST;
            case -404: return Kind.NOT_FOUND;
            default: return Kind.FAILURE;
        }
    }

    /**
     * With no current group this returns an empty id instead of null, so the path segment is not
     * null.
     */
    private String currentGroupId() {
        DinnerBellCustomer customer = mDinnerBellCustomer;
        return customer == null ? "" : customer.getId();
    }

    private String currentGroupOrderId() {
        DinnerBellGroupOrder groupOrder = mDinnerBellGroupOrder;
        return groupOrder == null ? "" : groupOrder.getId();
    }

    /**
     * Null when there is no session or no signed-in customer. Retrofit then omits the customerId
     * query parameter.
     */
    private static String customerId(MobileAppSession session) {
        Customer customer = session == null ? null : CustomerAgent.getCustomer(session);
        return customer == null ? null : customer.getCustomerId();
    }

    /**
     * Synchronized so two threads cannot build the service at once. The service is rebuilt
     * whenever the configured API root changes, for example from root R1 to root R2.
     */
    private synchronized DinnerBellService service() {
        String root = ConfigProvider.getApiRootURL() + SERVICE_PATH;
        if (mService == null || !root.equals(mServiceRoot)) {
            mService = RetrofitExtensionsKt.createService(root, mHttpClient, DinnerBellService.class);
            mServiceRoot = root;
        }
        return mService;
    }

    /**
     * call.execute() blocks the calling thread until the answer arrives. Every exception,
     * including I/O errors and interruption, becomes NO_ANSWER with no body.
     */
    private static <B> Outcome<B> run(Call<B> call) {
        try {
            retrofit2.Response<B> response = call.execute();
            if (response.isSuccessful()) {
                return new Outcome<>(SUCCESS, null, response.body());
            }
            // On failure the HTTP code is negated, so 401 is stored as -401, and the error body is
            // read for the service's error name.
            return new Outcome<>(-response.code(), errorCode(response.errorBody()), null);
        } catch (Exception e) {
            return new Outcome<>(NO_ANSWER, null, null);
        }
    }

    /** The "error" name of an error body ({error, message}), if any. */
    private static String errorCode(ResponseBody body) {
        try {
            if (body == null) return null;
            JsonObject json = JsonParser.parseString(body.string()).getAsJsonObject();
            return json.has("error") && !json.get("error").isJsonNull() ? json.get("error").getAsString() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Immutable result of one call; the body is set only on success, and it may still be null
     * then.
     */
    private static final class Outcome<B> {
        final int status;
        final String errorCode;
        final B body;

        Outcome(int status, String errorCode, B body) {
            this.status = status;
            this.errorCode = errorCode;
            this.body = body;
        }

        boolean isSuccess() {
            return status == SUCCESS;
        }

        <T> Response<T> response(java.util.function.BiConsumer<T, DinnerBellResponse<T>> dispatcher) {
            return new DinnerBellResponse<>(status, errorCode, dispatcher);
        }
    }
}
