/*
 * Two types, COLD and HOT, each paired with the lowercase name that getTypeName returns.
 */
package app.lifecycle;

public enum TempType {

    COLD("cold"),
    HOT("hot");

    private final String typeName;

    private TempType(String typeName) {
        this.typeName = typeName;
    }

    public final String getTypeName() {
        return this.typeName;
    }
}
