/*
 * Room entity for the user record: username, password, the refresh and access tokens with their
 * expiry numbers, and a device token. id is the primary key and defaults to 0, and every other
 * column is nullable.
 */
package com.velmeria.android.data.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class UserData(
    @PrimaryKey
    var id: Long = 0,
    var username: String?= null,
    var password: String?= null,
    var refresh: String?= null,
    var access: String?= null,
    var refreshExpires: Int?= null,
    var accessExpires: Int?= null,
    var deviceToken: String?= null
)
