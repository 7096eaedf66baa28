/*
 * Declares the Retrofit endpoints of the dinner bell service as blocking Call objects that
 * DinnerBellManager executes. Paths are relative and resolve beneath the base URL that ends in the
 * service path. Owner actions pass the signed-in customer's id as a query parameter, and member
 * actions pass the device's advertising id. Groups come back as DinnerBellCustomer and group
 * orders as DinnerBellGroupOrder; list calls return their summary types.
 */
package com.bralenor.dinnerbell.manager;

import com.bralenor.dinnerbell.model.DinnerBellCreateGroupOrderDTO;
import com.bralenor.dinnerbell.model.DinnerBellCustomer;
import com.bralenor.dinnerbell.model.DinnerBellCustomerGroup;
import com.bralenor.dinnerbell.model.DinnerBellGroupOrder;
import com.bralenor.dinnerbell.model.DinnerBellMemberDTO;
import com.bralenor.dinnerbell.model.PushPreferenceDTO;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The dinner bell service (under dinner-bell-service/ of the API root). An owner is known by the
 * signed-in customer's id, a member by the device's advertising id.
 */
public interface DinnerBellService {
    /**
     * The body is a map carrying groupName and ownerName.
     */
    @POST("customer-groups")
    Call<DinnerBellCustomer> createCustomerGroup(@Query("customerId") String customerId, @Body Map<String, String> group);

    /**
     * Returns the groups of a customer or device; each entry's owner flag tells whether the
     * customer owns it.
     */
    @GET("customer-groups")
    Call<List<DinnerBellCustomerGroup>> getCustomerGroups(@Query("customerId") String customerId,
                                                          @Query("advertisementId") String advertisementId);

    @GET("customer-groups/{groupId}")
    Call<DinnerBellCustomer> getCustomerGroup(@Path("groupId") String groupId, @Query("advertisementId") String advertisementId);

    @POST("customer-groups/{groupId}/members")
    Call<DinnerBellCustomer> joinCustomerGroup(@Path("groupId") String groupId, @Body DinnerBellMemberDTO member);

    @DELETE("customer-groups/{groupId}")
    Call<DinnerBellCustomer> deleteCustomerGroup(@Path("groupId") String groupId, @Query("customerId") String customerId,
                                                 @Query("advertisementId") String advertisementId);

    /**
     * Removes one member; the answer is the group after the removal.
     */
    @DELETE("customer-groups/{groupId}/members/{memberId}")
    Call<DinnerBellCustomer> deleteMember(@Path("groupId") String groupId, @Path("memberId") String memberId,
                                          @Query("customerId") String customerId,
                                          @Query("advertisementId") String advertisementId);

    @GET("customer-groups/{groupId}/share-link")
    Call<DinnerBellCustomer> getShareLink(@Path("groupId") String groupId, @Query("customerId") String customerId);

    @POST("group-orders")
    Call<DinnerBellGroupOrder> createGroupOrder(@Query("customerId") String customerId, @Body DinnerBellCreateGroupOrderDTO order);

    /**
     * Both parameters are optional filters, and Retrofit leaves out any that is null.
     */
    @GET("group-orders")
    Call<List<DinnerBellGroupOrder>> getGroupOrders(@Query("customerGroupId") String customerGroupId,
                                                    @Query("orderKey") String orderKey);

    @GET("group-orders/{groupOrderId}")
    Call<DinnerBellGroupOrder> getGroupOrder(@Path("groupOrderId") String groupOrderId,
                                             @Query("advertisementId") String advertisementId);

    @POST("group-orders/{groupOrderId}/ring")
    Call<DinnerBellGroupOrder> ringDinnerBell(@Path("groupOrderId") String groupOrderId, @Query("customerId") String customerId);

    /**
     * The body carries the member's attendanceStatus, and advertisementId identifies the answering
     * device.
     */
    @PUT("group-orders/{groupOrderId}/attendance")
    Call<DinnerBellGroupOrder> checkIn(@Path("groupOrderId") String groupOrderId,
                                       @Query("advertisementId") String advertisementId,
                                       @Body Map<String, String> attendance);

    /**
     * Void, since the manager checks only the status of this call.
     */
    @PUT("push-preferences")
    Call<Void> updatePushPreference(@Body PushPreferenceDTO preference);
}
