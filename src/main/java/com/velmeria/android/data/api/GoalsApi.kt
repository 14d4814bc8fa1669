/*
 * Fetches goal data for the dashboard and the homepage, optionally filtered by period and
 * customer, along with the list of selectable months.
 */
package com.velmeria.android.data.api

import com.velmeria.android.data.api.response.Goal
import com.velmeria.android.data.api.response.GoalsDashboardMonth
import com.velmeria.android.data.api.response.HomepageGoalsResponse

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface GoalsApi {

    /**
     * The null defaults let Kotlin callers leave out both filters; Retrofit then drops those query
     * parameters, so getDashboardGoals() requests /api/goals/dashboard/ with no query string.
     */
    @GET("/api/goals/dashboard/")
    fun getDashboardGoals(@Query(value = "period_id") periodId : Int? = null,
                          @Query(value = "customer_id") customerId : Int? = null)
            : Observable<List<Goal>>

    @GET("/api/goals/homepage/")
    fun getHomepageGoals(@Query(value = "period_id") periodId : Int? = null,
                         @Query(value = "customer_id") customerId : Int? = null)
            : Observable<HomepageGoalsResponse>

    @GET("/api/goals/months/")
    fun getDashboardGoalsMonths(): Observable<List<GoalsDashboardMonth>>
}
