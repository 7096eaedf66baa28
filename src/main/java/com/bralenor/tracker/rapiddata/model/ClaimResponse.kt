package com.bralenor.tracker.rapiddata.model

/** What an offer claim answers: the target-offers models implement it for success and failure. */
interface ClaimResponse
