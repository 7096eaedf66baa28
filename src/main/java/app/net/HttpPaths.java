package app.net;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public abstract class HttpPaths {

    /**
     * '?', '#' and '%' are not in the set, so "/a?b=1" or a percent-encoded path never matches.
     */
    public static final Pattern VALID_PATH_PATTERN = Pattern.compile("[A-Za-z0-9-._~:/\\[\\]@!$&'()*+,;=]+");

    /**
     * Resolves a path with the given {@link Resolver#resolve(String)}.
     * <p>
     * Any exception thrown while resolving is caught.
     *
     * @param connInfo The initial {@link Resolver}
     * @param url      The path to resolve
     * @return Resolved path on success, {@link Resolver#describe()} otherwise.
     */
    public static String resolvePath(Resolver connInfo, String url) {
        try {
            // Null or invalid paths fall back to describe() and never reach resolve.
            if (url == null || !isValidPath(url)) {
                return connInfo.describe();
            }
            return connInfo.resolve(url);
        } catch (Exception ignore) {
            return connInfo.describe();
        }
    }

    /**
     * A valid path is non-empty, at most 1024 characters, pure ASCII, starts with "/" and matches
     * VALID_PATH_PATTERN; "/a b" fails on the space.
     */
    public static Boolean isValidPath(String value) {
        if (value == null) {
            return false;
        }
        if (value.isEmpty()) {
            return false;
        }
        if (value.length() > 1024) {
            return false;
        }
        if (!StandardCharsets.US_ASCII.newEncoder().canEncode(value)) {
            return false;
        }
        if (!value.startsWith("/")) {
            return false;
        }
        return VALID_PATH_PATTERN.matcher(value).matches();
    }
}
