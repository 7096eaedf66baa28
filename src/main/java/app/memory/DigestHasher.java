/*
 * Pairs a MessageDigest with one DigestState made per instance; getBuffer returns that same state
 * object on every call.
 */
package app.memory;

import java.security.MessageDigest;

public final class DigestHasher implements digest.BufferProvider {
    public final digest.DigestState state = new digest.DigestState();
    public final MessageDigest messageDigest;

    public DigestHasher(MessageDigest messageDigest) {
        this.messageDigest = messageDigest;
    }

    @Override
    public final digest.DigestState getBuffer() {
        return this.state;
    }
}
