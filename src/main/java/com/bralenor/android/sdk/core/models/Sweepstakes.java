package com.bralenor.android.sdk.core.models;

import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class Sweepstakes implements Serializable {

}
