package app.core;

import io.embrace.android.embracesdk.internal.payload.NetworkCapturedCall;

import java.io.FilterInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

/**
 * Converts objects to and from JSON strings and streams.
 */
public interface JsonCodec
{

  /** Serializes a captured network call to a JSON string. */
  public abstract String serializeCall(NetworkCapturedCall call);

  /**
   * Parses a JSON string into an instance of {@code clazz}.
   */
  public abstract Object fromJson(String json, Class clazz);


  public abstract String toJson(Object src);

  /**
   * The type argument matters for generic types, whose type arguments are erased from obj's
   * runtime class.
   */
  public abstract void writeJson(Object obj, Type type, OutputStream outputStream);

  /**
   * No target type is passed, so the result's type is left to the implementation.
   */
  public abstract Object readJson(InputStream inputStream);

  /**
   * The type argument carries generic information that a Class alone cannot hold.
   */
  public abstract Object readJsonFrom(FilterInputStream inputStream, Type type);

  public abstract String toJsonTyped(Object obj, Class clazz);
}
