package app.memory;

// A class with three int fields
public final class SizeHolder {
    /**
     * All three fields are public and mutable, and each starts at 0.
     */
    public int count;
    public int height;
    public int width;
}
