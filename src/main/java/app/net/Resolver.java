/*
 * Declares resolving a name to a string, plus a text description.
 */
package app.net;

public interface Resolver {
    public String resolve(String name);

    public String describe();
}
