/*
 * Reads the arguments of a Kotlin class-header annotation and writes them into a
 * ReadKotlinClassHeaderAnnotationVisitor. visit stores the int[] named version into header.a and
 * the multifileClassName string into header.b. visitArray hands data and filePartClassNames arrays
 * to a DataArrayCollector and strings arrays to a StringsArrayCollector; both collectors receive
 * this visitor. Nested annotations, enums and class literals are ignored.
 */
package app.metadata;

import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass;
import kotlin.reflect.jvm.internal.impl.load.kotlin.header.ReadKotlinClassHeaderAnnotationVisitor;
import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue;

public final class HeaderVisitor implements KotlinJvmBinaryClass.AnnotationArgumentVisitor {

    public final ReadKotlinClassHeaderAnnotationVisitor header;

    public HeaderVisitor(ReadKotlinClassHeaderAnnotationVisitor header) {
        this.header = header;
    }

    public void visitEnd() {}

    public KotlinJvmBinaryClass.AnnotationArgumentVisitor visitAnnotation(ClassId classId, Name name) {
        // Nested annotations get no visitor.
        return null;
    }

    public void visitEnum(Name name, ClassId enumClassId, Name enumEntryName) {}

    public void visitClassLiteral(Name name, ClassLiteralValue value) {}

    /**
     * Only two argument names, compared against name.b(), are acted on. Every other scalar
     * argument is dropped.
     */
    public void visit(Object value, Name name) {
        String argumentName = name.b();
        boolean isVersion = "version".equals(argumentName);
        String className;
        if (isVersion) {
            ReadKotlinClassHeaderAnnotationVisitor versionHeader = this.header;
            // A version value that is not an int[] leaves header.a as it was.
            if (value instanceof int[]) {
                versionHeader.a = (int[])value;
            }
        } else if ("multifileClassName".equals(argumentName)) {
            ReadKotlinClassHeaderAnnotationVisitor classHeader = this.header;
            // A multifileClassName value that is not a String still overwrites header.b, setting
            // it to null.
            if (value instanceof String) {
                className = (String)value;
            } else {
                className = null;
            }

            classHeader.b = className;
        }

    }

    public KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor visitArray(Name name) {
        String argumentName = name.b();
        // data and filePartClassNames share one DataArrayCollector. Every other name is checked
        // against strings next.
        if (!"data".equals(argumentName) && !"filePartClassNames".equals(argumentName)) {
            KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor visitor;
            if ("strings".equals(argumentName)) {
                visitor = (KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor)(new StringsArrayCollector(this));
            } else {
                // Any array name other than the three recognised ones returns null, so no
                // collector is supplied.
                visitor = null;
            }

            return visitor;
        } else {
            return (KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor)(new DataArrayCollector(this));
        }
    }
}
