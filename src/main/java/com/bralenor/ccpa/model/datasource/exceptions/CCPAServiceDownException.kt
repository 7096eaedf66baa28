/*
 * Carries no message or cause, so only its type tells callers what failed.
 */
package com.bralenor.ccpa.model.datasource.exceptions

class CCPAServiceDownException : Exception()
