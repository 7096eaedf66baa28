/*
 * Carries no message or cause, so only its type marks a bad request.
 */
package com.bralenor.ccpa.model.datasource.exceptions

class CCPABadRequestException : Exception()
