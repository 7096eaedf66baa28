package app.state;

public class TypeResolver extends BaseConstants {
    // Label decoded at class load from an encoded constant.
    public static final String decodedLabel = StringCodec.decode("",
            2170, 41, 68);
}
