package com.quabeno.android.utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads little-endian 32-bit ints from a stream, counting the bytes read; used by the binary XML
 * reader.
 */
final class IntReader {

    private final InputStream stream;

    private int position;

    IntReader(InputStream stream) {
        this.stream = stream;
    }

    /** Byte offset of the next int from where reading started. */
    int getPosition() {
        return position;
    }

    /** The next four bytes, least significant first; a byte past the end of the stream is -1. */
    int readInt() throws IOException {
        int result = 0;
        for (int shift = 0; shift != 32; shift += 8) {
            // At the end of the stream, -1 shifted left sets every bit from that byte upward. With
            // no bytes left, the result is -1.
            result |= stream.read() << shift;
        }
        // Four bytes are counted even past the end of the stream, so a loop bounded by getPosition
        // still ends.
        position += 4;
        return result;
    }

    /** The next count ints. */
    int[] readIntArray(int count) throws IOException {
        int[] array = new int[count];
        for (int i = 0; i != count; ++i) {
            array[i] = readInt();
        }
        return array;
    }
}
