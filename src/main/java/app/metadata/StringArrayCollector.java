/*
 * Gathers the String elements of an annotation array in arrival order. When the array ends, it
 * passes them as a String[] to the subclass's consumeStrings.
 */
package app.metadata;

import java.util.ArrayList;

import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass;
import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue;

public abstract class StringArrayCollector implements KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor {

    public final ArrayList names = new ArrayList<>();

    public void visitEnd() {
        // A zero-length array argument makes toArray allocate one of the exact size. An empty list
        // still reaches consumeStrings as an empty array.
        String[] strings = (String[])this.names.toArray(new String[0]);
        this.consumeStrings(strings);
    }

    public KotlinJvmBinaryClass.AnnotationArgumentVisitor visitAnnotation(ClassId classId) {
        return null;
    }

    public void visit(Object value) {
        // Elements that are not strings, including null, are skipped silently.
        if (value instanceof String) {
            this.names.add(value);
        }

    }

    public void visitEnum(ClassId enumClassId, Name enumEntryName) {}

    public void visitClassLiteral(ClassLiteralValue value) {}

    public abstract void consumeStrings(String[] strings);
}
