/*
 * Room data-access interface for the UserData table. Every query here acts on all rows, because
 * none of them has a WHERE clause. getUser and getUserSimple run the same SELECT: the first wraps
 * the result in a Maybe, and the second returns it directly.
 */
package com.velmeria.android.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velmeria.android.data.database.entities.UserData

import io.reactivex.Maybe

@Dao
interface UserDataDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveUser(user: UserData)

    /**
     * Without a WHERE clause, this sets access on every row. UserDataRepository.saveUser clears
     * the table before inserting, so rows written that way leave one row here.
     */
    @Query("UPDATE UserData SET access = :refreshedAccessToken")
    fun updateAccessToken(refreshedAccessToken: String)

    @Query("SELECT * FROM UserData")
    fun getUser(): Maybe<UserData>

    @Query("SELECT * FROM UserData")
    fun getUserSimple(): UserData

    /**
     * Both tokens become empty strings rather than null, and the row and its other columns stay in
     * place.
     */
    @Query("UPDATE UserData SET access = '', refresh = ''")
    fun removeAuthenticationTokens()

    @Query("DELETE FROM UserData")
    fun clear()

}
