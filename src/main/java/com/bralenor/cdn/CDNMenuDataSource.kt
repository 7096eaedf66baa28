/*
 * Loads a store's menu as a raw JSON object, which may be null.
 */
package com.bralenor.cdn

import com.google.gson.JsonObject

interface CDNMenuDataSource {
    suspend fun getMenu(storeId: String?): JsonObject?
}
