package app.serial

import callbacks.BackPressCallback
import io.PolymorphicSerializerBase
import kotlin.reflect.KClass
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Serializer for values of [baseClass] whose actual class is only known at runtime.
 * The descriptor is built lazily on first access.
 */
public class PolymorphicSerializer<T : Any>(
    override val baseClass: KClass<T>
) : PolymorphicSerializerBase<T>() {
    public val annotations: List<Annotation> = emptyList()

    /**
     * In PUBLICATION mode several threads may run the initializer at once, but all of them read
     * the first value stored.
     */
    private val lazyDescriptor = lazy(LazyThreadSafetyMode.PUBLICATION, BackPressCallback(this, 29))

    override val descriptor: SerialDescriptor
        get() = lazyDescriptor.value as SerialDescriptor

    override fun toString(): String {
        return "kotlinx.serialization.PolymorphicSerializer(baseClass: $baseClass)"
    }
}
