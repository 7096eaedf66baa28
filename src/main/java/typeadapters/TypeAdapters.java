/*
 * Builds, once at class load, a fixed set of JSON value adapters and the factories that bind them
 * to Java types. ExactTypeFactory binds an adapter to a single class, PrimitiveFactory binds one
 * to a primitive and its wrapper, and HierarchyFactory is used for the timestamp adapter. Each
 * IntSwitchAdapter is chosen by the integer code passed to its constructor, and no code here is
 * used twice. The float, double, number, big decimal and big integer adapters are exposed bare,
 * with no factory built around them in this class. The JSON element adapter and the enum factory
 * are taken from existing shared instances rather than built here.
 */
package typeadapters;

import json.JsonValue;
import json.ValueAdapter;
import java.net.InetAddress;
import java.util.BitSet;
import java.util.Currency;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerArray;

public abstract class TypeAdapters {

    public static final ExactTypeFactory CLASS;
    public static final ExactTypeFactory ATOMIC_BOOLEAN;
    public static final PrimitiveFactory BOOLEAN_FACTORY;
    public static final PrimitiveFactory BYTE;
    public static final PrimitiveFactory SHORT;
    public static final PrimitiveFactory INTEGER;
    public static final ExactTypeFactory ATOMIC_INTEGER;
    public static final ExactTypeFactory ATOMIC_INTEGER_ARRAY;
    public static final IntSwitchAdapter FLOAT_ADAPTER;
    public static final PrimitiveFactory CHARACTER;
    public static final ExactTypeFactory STRING;
    public static final ExactTypeFactory STRING_BUILDER;
    public static final ExactTypeFactory STRING_BUFFER;
    public static final ExactTypeFactory URL;
    public static final ExactTypeFactory URI;
    public static final ExactTypeFactory INET_ADDRESS;
    public static final ExactTypeFactory UUID;
    public static final ExactTypeFactory CURRENCY;
    public static final HierarchyFactory TIMESTAMP_ADAPTER;
    public static final ExactTypeFactory LOCALE;
    public static final IntSwitchAdapter JSON_ELEMENT_ADAPTER;
    public static final ExactTypeFactory JSON_ELEMENT;
    public static final AdapterFactory ENUM_FACTORY;
    public static final ExactTypeFactory BIT_SET;
    public static final IntSwitchAdapter DOUBLE_ADAPTER;
    public static final IntSwitchAdapter NUMBER_ADAPTER;
    public static final IntSwitchAdapter BIG_DECIMAL_ADAPTER;
    public static final IntSwitchAdapter BIG_INTEGER_ADAPTER;

    static {
        // The Class, BitSet, AtomicInteger, AtomicBoolean, AtomicIntegerArray and Currency
        // adapters are wrapped with nullSafe() before binding; the other exact-type adapters and
        // all primitive adapters are passed in as constructed.
        ValueAdapter adapter = (new IntSwitchAdapter(12)).nullSafe();
        CLASS = new ExactTypeFactory(Class.class, adapter, 0);
        adapter = (new IntSwitchAdapter(21)).nullSafe();
        BIT_SET = new ExactTypeFactory(BitSet.class, adapter, 0);
        IntSwitchAdapter booleanAdapter = new IntSwitchAdapter(22);
        DOUBLE_ADAPTER = new IntSwitchAdapter(23);
        // PrimitiveFactory receives both Boolean.TYPE and Boolean.class, so one adapter is bound
        // to both boolean and Boolean.
        BOOLEAN_FACTORY = new PrimitiveFactory(Boolean.TYPE, Boolean.class, booleanAdapter);
        BYTE = new PrimitiveFactory(Byte.TYPE, Byte.class, new IntSwitchAdapter(24));
        SHORT = new PrimitiveFactory(Short.TYPE, Short.class, new IntSwitchAdapter(25));
        INTEGER = new PrimitiveFactory(Integer.TYPE, Integer.class, new IntSwitchAdapter(26));
        ATOMIC_INTEGER = new ExactTypeFactory(AtomicInteger.class, (new IntSwitchAdapter(27)).nullSafe(), 0);
        ATOMIC_BOOLEAN = new ExactTypeFactory(AtomicBoolean.class, (new IntSwitchAdapter(28)).nullSafe(), 0);
        ATOMIC_INTEGER_ARRAY = new ExactTypeFactory(AtomicIntegerArray.class, (new IntSwitchAdapter(2)).nullSafe(), 0);
        FLOAT_ADAPTER = new IntSwitchAdapter(3);
        CHARACTER = new PrimitiveFactory(Character.TYPE, Character.class, new IntSwitchAdapter(6));
        IntSwitchAdapter stringAdapter = new IntSwitchAdapter(7);
        BIG_DECIMAL_ADAPTER = new IntSwitchAdapter(8);
        BIG_INTEGER_ADAPTER = new IntSwitchAdapter(9);
        NUMBER_ADAPTER = new IntSwitchAdapter(10);
        STRING = new ExactTypeFactory(String.class, stringAdapter, 0);
        STRING_BUILDER = new ExactTypeFactory(StringBuilder.class, new IntSwitchAdapter(11), 0);
        STRING_BUFFER = new ExactTypeFactory(StringBuffer.class, new IntSwitchAdapter(13), 0);
        URL = new ExactTypeFactory(java.net.URL.class, new IntSwitchAdapter(14), 0);
        URI = new ExactTypeFactory(java.net.URI.class, new IntSwitchAdapter(15), 0);
        // INET_ADDRESS and JSON_ELEMENT pass 1 as the final ExactTypeFactory argument, where every
        // other exact-type factory here passes 0.
        INET_ADDRESS = new ExactTypeFactory(InetAddress.class, new IntSwitchAdapter(16), 1);
        UUID = new ExactTypeFactory(UUID.class, new IntSwitchAdapter(17), 0);
        CURRENCY = new ExactTypeFactory(Currency.class, (new IntSwitchAdapter(18)).nullSafe(), 0);
        // The timestamp adapter is the only one bound through a HierarchyFactory, which takes the
        // integer 2 instead of a target class.
        TIMESTAMP_ADAPTER = new HierarchyFactory(new IntSwitchAdapter(19), 2);
        LOCALE = new ExactTypeFactory(Locale.class, new IntSwitchAdapter(20), 0);
        // JSON_ELEMENT_ADAPTER is the same object as IntSwitchAdapter.JSON_VALUE, and JSON_ELEMENT
        // binds that shared adapter to JsonValue.
        JSON_ELEMENT_ADAPTER = IntSwitchAdapter.JSON_VALUE;
        JSON_ELEMENT = new ExactTypeFactory(JsonValue.class, JSON_ELEMENT_ADAPTER, 1);
        ENUM_FACTORY = EnumAdapters.FACTORY;
    }

}
