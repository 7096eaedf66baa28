/*
 * Environment names paired with the strings used in JSON; each constant's value equals its
 * JsonName.
 */
package app.environment;

import serialization.JsonName;

public enum Environment2 {
  @JsonName(name = "dev")
  DEV("dev"),
  @JsonName(name = "prod")
  PROD("prod"),
  @JsonName(name = "UNKNOWN")
  UNKNOWN("UNKNOWN");

  Environment2(String value) {
    this.value = value;
  }

  private final String value;

  public final String getValue() {
    return this.value;
  }
}
