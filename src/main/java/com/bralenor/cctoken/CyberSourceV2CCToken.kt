/*
 * Holds a CyberSource V2 card token and its masked card number as a CCToken.
 */
package com.bralenor.cctoken

import com.bralenor.cctoken.dto.CCToken

data class CyberSourceV2CCToken(
    override val token: String,
    override val maskedPan: String
) : CCToken
