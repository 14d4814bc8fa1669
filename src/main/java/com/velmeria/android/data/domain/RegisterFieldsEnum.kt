/*
 * Enum with the two registration fields, EMAIL and PASS.
 */
package com.velmeria.android.data.domain

enum class RegisterFieldsEnum {
    EMAIL,
    PASS
}
