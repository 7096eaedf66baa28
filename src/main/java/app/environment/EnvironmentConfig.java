/*
 * Picks DEV or PROD from a flag; UNKNOWN is never chosen here.
 */
package app.environment;

public final class EnvironmentConfig {
  public final Environment2 environment;

  public EnvironmentConfig(boolean isDev) {
    this.environment = isDev ? Environment2.DEV : Environment2.PROD;
  }

}
