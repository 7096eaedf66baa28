/*
 * Holds one shared logger, obtained from AppLoggers once when the class initializes.
 */
package app.referrer;

import logs.AppLogger;
import logs.AppLoggers;

public abstract class ReferrerLog {
  public static final AppLogger LOGGER = AppLoggers.get();

}
