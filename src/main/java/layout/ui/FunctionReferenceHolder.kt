/*
 * Stores a two-argument function cast to FunctionReferenceImpl; any other implementation throws
 * ClassCastException.
 */
package layout.ui

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReferenceImpl

abstract class FunctionReferenceHolder(function: Function2<*, *, *>) {
  @JvmField
  val function: FunctionReferenceImpl = function as FunctionReferenceImpl
}
