/*
 * A one-argument function object that takes a declaration descriptor and returns whatever its d_4
 * call yields.
 */
package app.descriptors2

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor

object ContainingDeclarationLambda : Lambda<Any?>(1),
    Function1<DeclarationDescriptor, Any?> {
    override fun invoke(p1: DeclarationDescriptor): Any? = p1.d_4()
}
