/*
 * Signals that a Google API key is absent; it carries no message or cause.
 */
package com.bralenor.geocoder

class GoogleApiKeyMissingException : Exception()
