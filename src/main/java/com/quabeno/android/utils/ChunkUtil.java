package com.quabeno.android.utils;

import java.io.IOException;

/** Chunk checks of the binary XML reader. */
final class ChunkUtil {

    private ChunkUtil() {
    }

    /** Reads the next int and fails unless it is the expected chunk type. */
    static void checkChunkType(IntReader reader, int expected) throws IOException {
        // The int is consumed even when it does not match, so the reader has moved past it when
        // this throws.
        int type = reader.readInt();
        if (type != expected) {
            throw new IOException(String.format("Expected chunk of type 0x%08X, read 0x%08X.",
                    expected, type));
        }
    }
}
