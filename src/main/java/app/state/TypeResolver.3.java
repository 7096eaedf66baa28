package app.state;

import text.StringBuilders;

public class TypeResolver extends BaseConstants {

    @Override
    public Factory2 resolve2(String type) throws LookupException {
        if (names.contains(type) || type.equals(Messages.getMessage("", 2211, 4, 98))
                || type.equals(Messages.getMessage("", 2215, 5, 60))) {
            return new ExtendedRequest(type);
        }
        throw new LookupException(StringBuilders.format("", 2260, 16, 16, new StringBuilder().append(Messages.getMessage("", 2220, 40, 73)).append(type)));
    }
}
