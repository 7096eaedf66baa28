/*
 * One int array plays two roles: after the key constructor it holds eight key words and size holds
 * a counter, and keystreamBlock uses them to produce 64-byte XChaCha20 blocks; otherwise it is a
 * growable int stack that the push methods append to and sortTriples orders in groups of three.
 */
package crypto

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.InvalidKeyException

// The int array holds either the key words of an XChaCha20 cipher or the contents of a growable int stack.
class XChaCha20 {
    var data: IntArray
    /**
     * Counts the used ints in stack mode; after the key constructor it holds the counter instead.
     */
    var size: Int

    constructor(initialCapacity: Int) {
        data = IntArray(initialCapacity)
        size = 0
    }

    @Throws(InvalidKeyException::class)
    constructor(key: ByteArray?, counter: Int) {
        // A null key throws NullPointerException before the length check is reached.
        if (key!!.size != 32) throw InvalidKeyException("The key length in bytes must be 32.")
        data = LazyHelperInitializer.toIntArray(key)
        size = counter
    }

    constructor() {
        data = IntArray(10)
        size = 0
    }

    // Derives the HChaCha20 subkey from the first 128 bits of the nonce, then computes one ChaCha20 block.
    fun keystreamBlock(counter: Int, nonce: ByteArray?): ByteBuffer {
        val nonceWords = LazyHelperInitializer.toIntArray(nonce)
        // Only six words are accepted; the message counts 32 bits per word.
        if (nonceWords.size != 6) throw IllegalArgumentException(String.format("XChaCha20 uses 192-bit nonces, but got a %d-bit nonce", nonceWords.size * Int.SIZE_BITS))
        val out = IntArray(16)
        val key = this.data
        val subkey = IntArray(16)
        System.arraycopy(LazyHelperInitializer.SIGMA, 0, subkey, 0, LazyHelperInitializer.SIGMA.size)
        System.arraycopy(key, 0, subkey, LazyHelperInitializer.SIGMA.size, 8)
        subkey[12] = nonceWords[0]
        subkey[13] = nonceWords[1]
        subkey[14] = nonceWords[2]
        subkey[15] = nonceWords[3]
        LazyHelperInitializer.shuffleState(subkey)
        // Only words 0-3 and 12-15 of the permuted state form the subkey, so words 12-15 move into
        // 4-7 and copyOf(8) keeps those eight.
        subkey[4] = subkey[12]
        subkey[5] = subkey[13]
        subkey[6] = subkey[14]
        subkey[7] = subkey[15]
        val subKey = subkey.copyOf(8)

        System.arraycopy(LazyHelperInitializer.SIGMA, 0, out, 0, LazyHelperInitializer.SIGMA.size)
        System.arraycopy(subKey, 0, out, LazyHelperInitializer.SIGMA.size, 8)
        out[12] = counter
        // Word 13 stays zero, which leaves words 14 and 15 for the last two nonce words.
        out[12 + 1] = 0

        out[12 + 2] = nonceWords[4]
        out[12 + 3] = nonceWords[5]

        // The feed-forward below needs the state from before the permutation; the subkey step
        // above skips this addition.
        val initialValues = out.clone()
        LazyHelperInitializer.shuffleState(out)
        for (i in 0..15) {
            out[i] += initialValues[i]
        }

        // Writing through an int view leaves the byte buffer at position 0, so all 64 bytes are
        // readable.
        return ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN).apply { asIntBuffer().put(out, 0, out.size) }
    }

    fun peekOr(default: Int): Int {
        val index = this.size - 1
        return if (index >= 0) this.data[index] else default
    }

    fun pop(): Int {
        // Callers must ensure size > 0, because an empty stack gives index -1.
        this.size--
        val result = this.data[this.size]
        return result
    }

    fun push(value: Int) {
        if (this.size >= this.data.size) this.data = this.data.copyOf(this.data.size * 2)
        this.data[this.size] = value
        this.size++
    }

    fun pushOffsetTriple(first: Int, second: Int, offset: Int) {
        var end = this.size
        var array = this.data

        end += 3
        if (end >= array.size) {
            array = array.copyOf(array.size * 2)
            this.data = array
        }

        array[this.size] = first + offset
        array[this.size + 1] = second + offset
        array[this.size + 2] = offset
        this.size = end
    }

    fun pushQuad(first: Int, second: Int, third: Int, fourth: Int) {
        var end = this.size
        var array = this.data

        end += 4
        if (end >= array.size) {
            array = array.copyOf(array.size * 2)
            this.data = array
        }

        array[this.size] = first
        array[this.size + 1] = second
        array[this.size + 2] = third
        array[this.size + 3] = fourth
        this.size = end
    }

    // Quicksorts the triples starting at from..to by their first value, then their second.
    fun sortTriples(from: Int, to: Int) {
        if (from < to) {
            var i = from - 3
            // This is a Lomuto partition with the triple at to as pivot. Both bounds are triple
            // start indices, so triples at 0, 3 and 6 are sorted with sortTriples(0, 6).
            for (j in from until to step 3) {
                if (this.data[j] < this.data[to] || this.data[j] == this.data[to] && this.data[j + 1] <= this.data[to + 1]) {
                    i += 3
                    swapTriples(i, j)
                }
            }
            // The pivot lands at i + 3, so the right half starts at i + 6.
            swapTriples(i + 3, to)
            sortTriples(from, i)
            sortTriples(i + 3 + 3, to)
        }
    }

    fun swapTriples(first: Int, second: Int) {
        var tmp = this.data[first]
        this.data[first] = this.data[second]
        this.data[second] = tmp

        tmp = this.data[first + 1]
        this.data[first + 1] = this.data[second + 1]
        this.data[second + 1] = tmp

        tmp = this.data[first + 2]
        this.data[first + 2] = this.data[second + 2]
        this.data[second + 2] = tmp
    }
}
