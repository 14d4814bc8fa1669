/*
 * Declares the read-only Retrofit endpoints for team members, customers and their orders, rankings
 * and order totals. Nullable arguments become optional query parameters. getRankings wraps its
 * result in Response, so callers can see the HTTP status.
 */
package com.velmeria.android.data.api

import com.velmeria.android.data.api.response.Customers
import com.velmeria.android.data.api.response.CustomersOrders
import com.velmeria.android.data.api.response.Order
import com.velmeria.android.data.api.response.OrderAvailableStatuses
import com.velmeria.android.data.api.response.Ranking
import com.velmeria.android.data.api.response.TeamMember
import com.velmeria.android.data.api.response.TotalOrders

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface BusinessApi {

    /**
     * Retrofit omits a query parameter whose argument is null, so getTeamMembers(1, null, null,
     * "abc") requests api/customers/members/?page_number=1&search_key=abc.
     */
    @GET("api/customers/members/")
    fun getTeamMembers(
            @Query(value = "page_number") page: Int?,
            @Query(value = "order_by") orderBy: String?,
            @Query(value = "order_type") orderType: String?,
            @Query(value = "search_key") searchKey: String?
    ): Observable<List<TeamMember>>

    @GET("api/customers/lifer/list/")
    fun getCustomersList(
            @Query(value = "page_number") page: Int?,
            @Query(value = "order_by") orderBy: String?,
            @Query(value = "order_type") orderType: String?,
            @Query(value = "search_key") searchKey: String?
    ): Observable<List<Customers>>

    @GET("api/customers/lifer/orders/")
    fun getCustomersOrders(
            @Query(value = "customer_id") customerId: Int?
    ): Observable<List<CustomersOrders>>

    /**
     * Because the result is a Response, a non-2xx reply is emitted instead of being raised as an
     * error; callers must check isSuccessful and may get a null body.
     */
    @GET("api/rankings/")
    fun getRankings(
            @Query(value = "start_date") startDate: String?,
            @Query(value = "customer_id") customerId: Int?
    ): Observable<Response<Ranking>>

    /**
     * page is non-null, so page_number is always sent.
     */
    @GET("api/orders/")
    fun getOrders(
            @Query(value = "page_number") page: Int,
            @Query(value = "customer_name") customerName: String?,
            @Query(value = "order_status") orderStatus: String?
    ): Observable<List<Order>>

    @GET("api/orders/available-statuses/")
    fun getOrdersFilters(): Observable<OrderAvailableStatuses>

    @GET("api/orders/total")
    fun getTotalOrders(): Observable<TotalOrders>

}
