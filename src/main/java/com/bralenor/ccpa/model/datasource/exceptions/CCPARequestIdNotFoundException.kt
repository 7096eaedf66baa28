package com.bralenor.ccpa.model.datasource.exceptions

/**
 * Thrown when Request id not found
 * */
class CCPARequestIdNotFoundException : Exception()
