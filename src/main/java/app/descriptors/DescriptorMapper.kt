/*
 * Packs four one-argument conversions over Kotlin reflection descriptors and types into one
 * Function1 class, and invoke branches on mode. The companion holds one shared instance per mode,
 * so callers can pass a ready function object instead of allocating one. Mode 0 and every unlisted
 * mode take an UnwrappedType and return a Boolean, while modes 1 and 2 take a
 * CallableMemberDescriptor and return a type.
 */
package app.descriptors

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JavaToKotlinClassMap
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import kotlin.reflect.jvm.internal.impl.types.RawType
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType

class DescriptorMapper : Lambda<Any?>, Function1<Any?, Any?>  {
    
    companion object {
        @JvmField
        val isMappedClass = DescriptorMapper(1, 0)
        @JvmField
        val valueParamType = DescriptorMapper(1, 1)
        @JvmField
        val returnType = DescriptorMapper(1, 2)
        @JvmField
        val isRawType = DescriptorMapper(1, 3)
    }
    
    // Selects which conversion invoke performs.
    @JvmField
    val mode: Int
    
    constructor(arity: Int, mode: Int) : super(arity) {
        this.mode = mode
    }
    
    override fun invoke(p1: Any?): Any? {
       return when(mode){
            0 -> {
                val descriptor = (p1 as UnwrappedType).constructor.declarationDescriptor
                // A type with no declaration descriptor yields false before any name comparison is
                // tried.
                if (descriptor == null) {
                    false
                } else {
                    val mappedName = JavaToKotlinClassMap.g
                    descriptor.name == mappedName.f() && DescriptorUtilsKt.c(descriptor) == mappedName
                }
            }
            // Both !! assertions throw NullPointerException when the descriptor yields null,
            // instead of passing null back to the caller.
            1 ->((p1 as CallableMemberDescriptor).J())!!.type
            2 ->((p1 as CallableMemberDescriptor).getReturnType())!!
            else ->((p1 as UnwrappedType) is RawType)
        }
    }
}
