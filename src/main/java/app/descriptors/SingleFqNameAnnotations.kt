/*
 * Presents an annotation set that answers lookups for exactly one fully qualified name, returning
 * a shared custom descriptor on a match and null otherwise.
 */
package app.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.name.FqName

class SingleFqNameAnnotations(fqNameToMatch: FqName) : Annotations {
    @JvmField
    val fqName: FqName = fqNameToMatch

    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? {
        return if (fqName == this.fqName) CustomAnnotationDescriptor else null
    }

    /**
     * Reports non-empty even though iteration yields nothing, so emptiness checks and enumeration
     * disagree.
     */
    override fun isEmpty(): Boolean {
        return false
    }

    override fun iterator(): Iterator<AnnotationDescriptor> {
        return emptyList<AnnotationDescriptor>().iterator()
    }
}
