package com.bralenor.utils

/**
 * The OAuth scopes an access token can carry; [value] is the scope's name in the token's "scope"
 * list.
 */
enum class OAuthScope(val value: String) {
    PROFILE_BASIC("customer:profile:read:basic"),
    PROFILE_FULL("customer:profile:read:extended"),
    PROFILE_UPDATE("customer:profile:write:basic"),
    UPDATE_CREDIT_CARD("customer:card:write"),
    ORDER_PLACE_CARD_ON_FILE("order:place:cardOnFile"),
    CREATE_HISTORICAL_ORDER("customer:orderHistory:create");
}
