/*
 * A singleton function reference that reports whether a value parameter descriptor declares a
 * default value, and supplies its owner class, name and JVM signature for reflection.
 */
package app.descriptors2

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor

object DeclaresDefaultValueRef : FunctionReference(1),
    Function1<ValueParameterDescriptor, Boolean> {
    override fun invoke(p1: ValueParameterDescriptor): Boolean = p1.declaresDefaultValue()

    override fun getOwner(): KDeclarationContainer =
        Reflection.a.b(ValueParameterDescriptor::class.java)

    override fun getName(): String = "declaresDefaultValue"

    /**
     * In the JVM descriptor, the empty parentheses mean no parameters and the trailing Z means a
     * boolean return.
     */
    override fun getSignature(): String = "declaresDefaultValue()Z"
}
