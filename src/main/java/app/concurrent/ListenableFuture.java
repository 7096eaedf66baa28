/*
 * Extends Future with a way to register a Runnable together with the Executor to run it on.
 */
package app.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ListenableFuture extends Future  {

  void addListener(Runnable listener, Executor executor);
}
