/*
 * Names the two card tokenization gateways, CyberSource and ACI.
 */
package com.bralenor.cctoken.dto

enum class TokenType {
    CYBERSOURCE, ACI
}
