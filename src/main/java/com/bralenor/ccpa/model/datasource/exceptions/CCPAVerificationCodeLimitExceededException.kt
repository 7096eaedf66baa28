package com.bralenor.ccpa.model.datasource.exceptions

/**
 * Thrown when the verification has exceeded limits
 * */
class CCPAVerificationCodeLimitExceededException : Exception()
