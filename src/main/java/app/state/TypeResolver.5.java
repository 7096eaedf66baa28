/*
 * Maps a type name, case-insensitively, to codec settings: two built-in names give a
 * PrimitiveType, a name in the inherited knownTypes set gives a GenericType, and anything else
 * throws LookupException.
 */
package app.state;

import util.StringBuilders;

public class TypeResolver extends TypeProvider {

    @Override
    public CodecSettings resolve(String typeName) throws LookupException {
        // Lower-casing makes every comparison case-insensitive, so an entry in knownTypes with
        // upper-case letters could never match.
        String key = typeName.toLowerCase();
        if (!key.equals(Messages.lookup("",
                2503, 7, 55))
                && !key.equals(Messages.lookup("",
                2510, 6, 61))) {
            // Anything other than the two built-in names must be a registered type
            if (!knownTypes.contains(key)) {
                // The message reports typeName as the caller spelled it, not the lower-cased key.
                throw new LookupException(StringBuilders.format("",
                        2555, 16, 55,
                        new StringBuilder()
                        .append(Messages.lookup("",
                        2516, 39, 53)).append(typeName)));
            }
            return new GenericType(key, null);
        }
        return new PrimitiveType(key, null);
    }

    @Override
    public String getName() {
        return TYPE_NAME;
    }
}
