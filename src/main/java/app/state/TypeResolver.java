package app.state;

import text.StringBuilders;

public class TypeResolver extends BaseConstants {
    // Label decoded at class load from an encoded constant.
    public static final String decodedLabel = StringCodec.decode("",
            2170, 41, 68);

    @Override
    public Record resolve(final String input) throws LookupException {
        String normalized = input.toLowerCase();
        if (normalized.equals(Messages.getText("", 2434, 3, 99))) {
            normalized = Messages.getText("", 2437, 7, 99);
        }
        if (!this.knownTypes.contains(normalized)) {
            throw new LookupException(StringBuilders.format("", 2487, 16, 31, new StringBuilder().append(Messages.getText("", 2444, 43, 36)).append(input)));
        }
        return new TypeRecord(normalized);
    }

    @Override
    public Factory2 resolve2(String type) throws LookupException {
        if (names.contains(type) || type.equals(Messages.getMessage("", 2211, 4, 98))
                || type.equals(Messages.getMessage("", 2215, 5, 60))) {
            return new ExtendedRequest(type);
        }
        throw new LookupException(StringBuilders.format("", 2260, 16, 16, new StringBuilder().append(Messages.getMessage("", 2220, 40, 73)).append(type)));
    }

    @Override
    public Property findType(String s) throws LookupException {
        final String lower = s.toLowerCase();
        if (knownTypes.contains(lower)) return new NamedType(lower);
        throw new LookupException(textutil.StringBuilders.build("", 2418, 16, 104,
            new StringBuilder().append(Messages.decode("", 2378, 40, 45)).append(s)));
    }

    @Override
    public LookupResult findCodec(String s) throws LookupException {
        return lookup(s);
    }
}
