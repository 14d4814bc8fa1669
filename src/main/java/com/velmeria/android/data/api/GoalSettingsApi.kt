/*
 * Reads all goal settings and updates one of them by id; the leading-slash paths resolve against
 * the base URL's host root, not its path.
 */
package com.velmeria.android.data.api

import com.velmeria.android.data.api.response.Goals
import com.velmeria.android.data.api.response.GoalsBody

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

interface GoalSettingsApi {

    @GET("/api/goals/settings/")
    fun getGoalsSettings() : Observable<List<Goals>>

    /**
     * For example, setGoals(7, body) sends a PUT to /api/goals/settings/7/.
     */
    @PUT("/api/goals/settings/{id}/")
    fun setGoals(@Path("id") monthlyGoalId : Int, @Body newGoals : GoalsBody ) : Observable<Response<Void>>

}
