/** Reads little-endian 32-bit ints from a stream, counting the bytes read; used by the binary XML reader. */
package com.quabeno.android.utils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

final class IntReader {

    private final InputStream stream;

    private final int length;

    private int position;

    /** Reads at most length bytes of the stream. */
    IntReader(InputStream stream, int length) {
        this.stream = stream;
        this.length = length;
    }

    /** Byte offset of the next int from where reading started. */
    int getPosition() {
        return position;
    }

    /** The next four bytes, least significant first; fewer left than four is an EOFException. */
    int readInt() throws IOException {
        if (length - position < 4) {
            throw new EOFException("end of data at " + position);
        }
        int result = 0;
        for (int shift = 0; shift != 32; shift += 8) {
            int b = stream.read();
            if (b == -1) {
                throw new EOFException("end of stream at " + position);
            }
            result |= b << shift;
        }
        position += 4;
        return result;
    }

    /** The next count ints; a count that does not fit in the data left fails before anything is read. */
    int[] readIntArray(int count) throws IOException {
        if (count < 0 || count > (length - position) / 4) {
            throw new IOException("cannot read " + count + " ints at " + position + " of " + length);
        }
        int[] array = new int[count];
        for (int i = 0; i != count; ++i) {
            array[i] = readInt();
        }
        return array;
    }
}
