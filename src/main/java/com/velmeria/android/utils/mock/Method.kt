package com.velmeria.android.utils.mock

/**
 * Named like OkHttp's request.method() strings, so Method.valueOf can read them.
 */
enum class Method { GET, POST, PUT, DELETE, PATCH, HEAD, OPTIONS }
