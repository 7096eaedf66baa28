/*
 * A callback pair that receives either a computation's result or the Throwable it failed with.
 */
package app.concurrent;

public interface FutureCallback {
  void onSuccess(Object result);

  void onFailure(Throwable t);
}
