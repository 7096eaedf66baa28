/*
 * Reads a class-header annotation and acts only on an array argument named b, which goes to a
 * PartArrayCollector built with this visitor. Scalar arguments, nested annotations, enums and
 * class literals are all ignored. Any other array name gets null.
 */
package app.metadata;

import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass;
import kotlin.reflect.jvm.internal.impl.load.kotlin.header.ReadKotlinClassHeaderAnnotationVisitor;
import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue;

public final class PartHeaderVisitor implements KotlinJvmBinaryClass.AnnotationArgumentVisitor {

    public final ReadKotlinClassHeaderAnnotationVisitor header;

    public PartHeaderVisitor(ReadKotlinClassHeaderAnnotationVisitor header) {
        this.header = header;
    }

    public void visitEnd() {}

    public KotlinJvmBinaryClass.AnnotationArgumentVisitor visitAnnotation(ClassId classId, Name name) {
        return null;
    }

    public void visitEnum(Name name, ClassId enumClassId, Name enumEntryName) {}

    public void visitClassLiteral(Name name, ClassLiteralValue value) {}

    /**
     * Scalar arguments are ignored here, unlike HeaderVisitor, which reads version and
     * multifileClassName.
     */
    public void visit(Object value, Name name) {}

    public KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor visitArray(Name name) {
        KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor visitor;
        // Only the array whose name.b() equals "b" gets a collector.
        if ("b".equals(name.b())) {
            visitor = (KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor)(new PartArrayCollector(this));
        } else {
            visitor = null;
        }

        return visitor;
    }
}
