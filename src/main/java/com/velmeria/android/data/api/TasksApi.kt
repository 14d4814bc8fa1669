/*
 * Lists, creates, updates and fetches tasks, and reads commissions; task writes are sent as
 * Gson-serialized JSON bodies.
 */
package com.velmeria.android.data.api

import com.velmeria.android.data.api.request.TaskUpdate
import com.velmeria.android.data.api.response.CommissionsResponse
import com.velmeria.android.data.api.response.Task

import io.reactivex.Completable
import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface TasksApi {

    /**
     * A null argument drops its parameter, so getTasks(true) sends current_daily_breath=true and
     * no page_number.
     */
    @GET("api/tasks/")
    fun getTasks(@Query(value = "current_daily_breath") isCurrentDate: Boolean?,
                 @Query(value = "page_number") pageNumber: Int? = null): Observable<List<Task>>

    /**
     * rescheduleTask and setTaskStatus hit the same PUT endpoint; this one discards the reply
     * body, while setTaskStatus parses it into the updated Task.
     */
    @PUT("api/tasks/{taskId}/")
    fun rescheduleTask(@Path(value = "taskId") taskId: Int,
                       @Body taskUpdate: TaskUpdate): Completable

    @PUT("api/tasks/{taskId}/")
    fun setTaskStatus(@Path(value = "taskId") taskId: Int,
                      @Body taskUpdate: TaskUpdate): Observable<Task>

    @POST("api/tasks/")
    fun addNewTask(@Body newTask: Task): Completable

    @GET("api/commissions")
    fun getCommissions(@Query(value = "start_date") startDate: String?): Observable<CommissionsResponse>

    /**
     * The lookup by a single id is still declared to return a List, so callers take the task from
     * that list.
     */
    @GET("api/tasks/{taskId}")
    fun getTaskById(@Path(value = "taskId") taskId: Int): Observable<List<Task>>
}
