/*
 * Gives each thread its own lazily built object, chosen by kind. Kind 0 builds a JSON mapper by
 * scanning AppFrameworkAdapter and its superclasses for @ToJson and @FromJson hook methods, then
 * registering them as one factory. Kind 1 gives a SecureRandom, kind 2 a PerThreadState, kind 3 a
 * UI dispatcher bound to the calling thread's Looper, and kind 4 a ConcurrentLinkedQueue. Any
 * other kind yields Boolean.FALSE. Because ThreadLocal calls initialValue once per thread, on that
 * thread's first get without a value, each thread builds and keeps its own instance.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import io.embrace.android.embracesdk.internal.serialization.AppFrameworkAdapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import json.ConversionMethod;
import json.ConversionMethodFactory;
import json.FromJsonHook;
import json.JsonMapper;
import json.JsonSink;
import json.JsonSource;
import json.StreamConversionMethod;
import json.ToJsonHook;
import json.ValueAdapter;
import json.ValueConversionMethod;

import jsonconfig.MapperBuilder;

import jsonutil.AnnotationUtil;

import threadstate.PerThreadState;

import v1.UiDispatcher;

public final class ThreadLocalSupplier extends java.lang.ThreadLocal
{
  /** Which lazily-initialising {@code ThreadLocal} factory this instance stands in for. */
  public final int kind;

  public ThreadLocalSupplier(int kind)
  {
    super();
    this.kind = kind;
  }

  @Override
  public final Object initialValue()
  {
    // A kind outside 0 to 4 matches no case and falls through to the Boolean.FALSE return at the
    // end.
    switch (this.kind) {
    case 0:
      {
        MapperBuilder builder = new MapperBuilder(9);
        AppFrameworkAdapter adapter = new AppFrameworkAdapter();
        // Both lists act as registries keyed by type plus qualifiers, and the duplicate checks
        // below keep each key unique within each list. The scan covers superclasses too, so a
        // subclass method and a superclass method with the same key also conflict.
        ArrayList toJsonMethods = new ArrayList<>();
        ArrayList fromJsonMethods = new ArrayList<>();
        // Scan the adapter class and its superclasses for annotated conversion methods.
        for (Class declaringClass = AppFrameworkAdapter.class; declaringClass != Object.class;
            declaringClass = declaringClass.getSuperclass()) {
          // getDeclaredMethods includes private members, which is why each matched method is made
          // accessible before it is stored for later invocation.
          for (Method method : declaringClass.getDeclaredMethods()) {
            boolean annotationPresent = method.isAnnotationPresent(ToJsonHook.class);
            Class<Void> voidType = void.class;
            if (annotationPresent) {
              method.setAccessible(true);
              Type genericReturnType = method.getGenericReturnType();
              Type[] genericParameterTypes = method.getGenericParameterTypes();
              Annotation[][] parameterAnnotations = method.getParameterAnnotations();
              ConversionMethod conversionMethod;
              // The labelled block lets either form assign conversionMethod and jump straight to
              // the duplicate check, and only a valid signature reaches that check.
              toJson: {
                // Streaming form: (sink, value, delegate adapters...) returning void.
                if (genericParameterTypes.length >= 2 && genericParameterTypes[0] == JsonSink.class
                    && genericReturnType == voidType) {
                  // Every parameter after the first two must be a parameterized ValueAdapter. For
                  // (sink, T, ValueAdapter<X>), i goes 2 then 3, which reaches length, so a stream
                  // method is built. For (sink, T, String) the loop breaks early, and the
                  // one-parameter test below then throws.
                  int length = genericParameterTypes.length;
                  int i = 2;
                  while (true) {
                    if (i >= length) {
                      Set qualifiers = AnnotationUtil.qualifiers(parameterAnnotations[1]);
                      Type type = genericParameterTypes[1];
                      int parameterCount = genericParameterTypes.length;
                      // The trailing argument is 0 in every @ToJson construction here and 1 in
                      // every @FromJson one.
                      conversionMethod = new StreamConversionMethod(type, qualifiers, adapter, method,
                          parameterCount, 2, true, 0);
                      break toJson;
                    }
                    Type type = genericParameterTypes[i];
                    if (!(type instanceof ParameterizedType)
                        || ((ParameterizedType) type).getRawType() != ValueAdapter.class) {
                      break;
                    }
                    i++;
                  }
                }
                // The value form needs exactly one parameter and a non-void return. Anything else,
                // including a streaming signature that failed the adapter loop, throws here.
                if (genericParameterTypes.length != 1 || genericReturnType == voidType) {
                  String s = "Unexpected signature for " + method
                      + ".\n@ToJson method signatures may have one of the following structures:\n    <any access modifier> void toJson(JsonWriter writer, T value) throws <any>;\n    <any access modifier> void toJson(JsonWriter writer, T value, JsonAdapter<any> delegate, <any more delegates>) throws <any>;\n    <any access modifier> R toJson(T value) throws <any>;\n";
                  throw new IllegalArgumentException(s);
                }
                Set noQualifiers = AnnotationUtil.noQualifiers;
                Set returnQualifiers = AnnotationUtil.qualifiers(method.getAnnotations());
                Set parameterQualifiers = AnnotationUtil.qualifiers(parameterAnnotations[0]);
                Annotation[] annotations = parameterAnnotations[0];
                int length = annotations.length;
                int i = 0;
                boolean nullable;
                // A parameter counts as nullable if any of its annotations has the simple name
                // "Nullable", from any package. The scan stops at the first match.
                while (true) {
                  if (i >= length) {
                    nullable = false;
                    break;
                  }
                  if (annotations[i].annotationType().getSimpleName().equals("Nullable")) {
                    nullable = true;
                    break;
                  }
                  i++;
                }
                Type type = genericParameterTypes[0];
                int parameterCount = genericParameterTypes.length;
                // The registry key for this form is the parameter type plus the parameter's
                // qualifiers, which is the value being written.
                conversionMethod = new ValueConversionMethod(type, parameterQualifiers, adapter, method,
                    parameterCount, nullable, genericParameterTypes, genericReturnType, parameterQualifiers,
                    returnQualifiers, 0);
              }
              // A second method with the same type and qualifiers is rejected, and the exception
              // names both methods.
              ConversionMethod existing = ConversionMethodFactory.findMatching(toJsonMethods,
                  conversionMethod.type, conversionMethod.qualifiers);
              if (existing != null) {
                String s = "Conflicting @ToJson methods:\n    " + existing.method + "\n    "
                    + conversionMethod.method;
                throw new IllegalArgumentException(s);
              }
              toJsonMethods.add(conversionMethod);
            }
            // This check is independent of the @ToJson one, so a method carrying both annotations
            // is registered in both lists.
            if (method.isAnnotationPresent(FromJsonHook.class)) {
              method.setAccessible(true);
              Type genericReturnType = method.getGenericReturnType();
              Set noQualifiers = AnnotationUtil.noQualifiers;
              Set returnQualifiers = AnnotationUtil.qualifiers(method.getAnnotations());
              Type[] genericParameterTypes = method.getGenericParameterTypes();
              Annotation[][] parameterAnnotations = method.getParameterAnnotations();
              ConversionMethod conversionMethod;
              fromJson: {
                // Streaming form: (source, delegate adapters...) returning a value.
                if (genericParameterTypes.length >= 1 && genericParameterTypes[0] == JsonSource.class
                    && genericReturnType != voidType) {
                  // Delegate adapters start right after the source, at index 1. A non-adapter
                  // parameter breaks out, and the value-form check then throws.
                  int length = genericParameterTypes.length;
                  int i = 1;
                  while (true) {
                    if (i >= length) {
                      int parameterCount = genericParameterTypes.length;
                      // For reading, the key is the return type plus the method-level qualifiers,
                      // since that is the type produced.
                      conversionMethod = new StreamConversionMethod(genericReturnType, returnQualifiers, adapter,
                          method, parameterCount, 1, true, 1);
                      break fromJson;
                    }
                    Type type = genericParameterTypes[i];
                    if (!(type instanceof ParameterizedType)
                        || ((ParameterizedType) type).getRawType() != ValueAdapter.class) {
                      break;
                    }
                    i++;
                  }
                }
                // The value form needs one parameter and a non-void result. Here the parameter is
                // the intermediate value being converted.
                if (genericParameterTypes.length != 1 || genericReturnType == voidType) {
                  String s = "Unexpected signature for " + method
                      + ".\n@FromJson method signatures may have one of the following structures:\n    <any access modifier> R fromJson(JsonReader jsonReader) throws <any>;\n    <any access modifier> R fromJson(JsonReader jsonReader, JsonAdapter<any> delegate, <any more delegates>) throws <any>;\n    <any access modifier> R fromJson(T value) throws <any>;\n";
                  throw new IllegalArgumentException(s);
                }
                Set parameterQualifiers = AnnotationUtil.qualifiers(parameterAnnotations[0]);
                Annotation[] annotations = parameterAnnotations[0];
                int length = annotations.length;
                int i = 0;
                boolean nullable;
                while (true) {
                  if (i >= length) {
                    nullable = false;
                    break;
                  }
                  if (annotations[i].annotationType().getSimpleName().equals("Nullable")) {
                    nullable = true;
                    break;
                  }
                  i++;
                }
                int parameterCount = genericParameterTypes.length;
                conversionMethod = new ValueConversionMethod(genericReturnType, returnQualifiers, adapter, method,
                    parameterCount, nullable, genericParameterTypes, genericReturnType, parameterQualifiers,
                    returnQualifiers, 1);
              }
              ConversionMethod existing = ConversionMethodFactory.findMatching(fromJsonMethods,
                  conversionMethod.type, conversionMethod.qualifiers);
              if (existing != null) {
                String s = "Conflicting @FromJson methods:\n    " + existing.method + "\n    "
                    + conversionMethod.method;
                throw new IllegalArgumentException(s);
              }
              fromJsonMethods.add(conversionMethod);
            }
          }
        }
        // A class with no hook methods at all is rejected, rather than producing a mapper with an
        // empty factory.
        if (toJsonMethods.isEmpty() && fromJsonMethods.isEmpty()) {
          String s = "Expected at least one @ToJson or @FromJson method on "
              .concat(AppFrameworkAdapter.class.getName());
          throw new IllegalArgumentException(s);
        }
        // The factory is inserted at insertIndex, and insertIndex is then incremented, so any
        // later insert lands after this factory instead of before it.
        ConversionMethodFactory factory = new ConversionMethodFactory(toJsonMethods, fromJsonMethods, 0);
        ((ArrayList) builder.factories).add(builder.insertIndex++, factory);
        return new JsonMapper(builder);
      }
    case 1:
      {
        // One value is drawn and discarded before the generator is handed out. Each thread gets
        // its own generator instead of sharing one.
        Random secureRandom = new SecureRandom();
        secureRandom.nextLong();
        return secureRandom;
      }
    case 2:
      return new PerThreadState();
    case 3:
      {
        Object main = UiDispatcher.main;
        Choreographer choreographer = Choreographer.getInstance();
        // Looper.myLooper returns null on a thread that never prepared a Looper. On such a thread,
        // the first get for kind 3 throws instead of returning a value.
        Looper looper = Looper.myLooper();
        if (looper == null) {
          throw new IllegalStateException("no Looper on this thread");
        }
        // An asynchronous Handler's messages are not held back by synchronization barriers in the
        // Looper's queue.
        Handler handler = Handler.createAsync(looper);
        UiDispatcher dispatcher = new UiDispatcher(choreographer, handler);
        return dispatcher.plus(dispatcher.frameClock);
      }
    case 4:
      // The queue type allows concurrent access, but the ThreadLocal still gives each thread a
      // separate queue instance.
      return new ConcurrentLinkedQueue<>();
    }
    return java.lang.Boolean.FALSE;
  }
}
