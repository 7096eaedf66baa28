package app.state;

import text.StringBuilders;

public class TypeResolver extends BaseConstants {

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
}
