/*
 * Carries no message or cause, so callers can tell it apart only by type.
 */
package com.bralenor.ccpa.model.datasource.exceptions

class CCPAForbiddenException : Exception()
