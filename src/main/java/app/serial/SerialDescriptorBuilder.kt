/*
 * Builds the element layout of a sealed hierarchy's descriptor in two nested passes over the same
 * owner: kind 0 writes the outer layout and hands a second instance with kind 1 to s0_2.f, and
 * that inner instance lists the subclass serializers.
 */
package app.serial

import builtins.BuiltinSerializers
import com.launchdarkly.sdk.android.s0_2
import go.DescriptorBuilder
import go.SealedValueKind
import io.StringSerializer
import kotlin.jvm.functions.Function1
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Fills a descriptor builder for a sealed hierarchy: kind 0 adds the "type" and "value"
 * elements, any other kind adds one element per registered subclass serializer.
 */
class SerialDescriptorBuilder(
    private val owner: SealedSerializerHolder, val kind: Int) : Function1<DescriptorBuilder, Unit> {
    override fun invoke(builder: DescriptorBuilder) {
        when (kind) {
            0 -> {
                BuiltinSerializers.serializer(String.Companion)
                DescriptorBuilder.element(builder, "type", StringSerializer.descriptor)
                // The nested builder built here runs the else branch, so each element of "value"
                // is named by a key of serializersByName and uses that serializer's descriptor.
                DescriptorBuilder.element(
                    builder,
                    "value",
                    s0_2.f(
                        "kotlinx.serialization.Sealed<${owner.baseClass.y()}>",
                        SealedValueKind.INSTANCE,
                        arrayOf<SerialDescriptor>(),
                        SerialDescriptorBuilder(owner, 1)
                    )
                )
                builder.annotations = owner.annotations
            }

            else -> for ((key, value) in owner.serializersByName.entries) {
                    DescriptorBuilder.element(builder, key, value.descriptor)
                }
        }
    }
}
