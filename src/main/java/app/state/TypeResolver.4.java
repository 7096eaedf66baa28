package app.state;

import textutil.StringBuilders;

public class TypeResolver extends BaseConstants {

  @Override
  public Property findType(String s) throws LookupException {
    final String lower = s.toLowerCase();
    if (knownTypes.contains(lower)) return new NamedType(lower);
    throw new LookupException(StringBuilders.build("", 2418, 16, 104,
        new StringBuilder().append(Messages.decode("", 2378, 40, 45)).append(s)));
  }

  @Override
  public LookupResult findCodec(String s) throws LookupException {
    return lookup(s);
  }

}
