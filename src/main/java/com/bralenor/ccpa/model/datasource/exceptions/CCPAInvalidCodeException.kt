package com.bralenor.ccpa.model.datasource.exceptions

/**
 * Thrown when INvalid code
 * */
class CCPAInvalidCodeException : Exception()
