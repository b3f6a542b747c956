/*
 * Parses a chunk of string data read through IntReader and answers lookups against it. read
 * consumes the header, the string offset table, the optional style offsets, then the raw string
 * and style data, all as 32-bit ints. getString and indexOf then decode strings made of 16-bit
 * units from the packed arrays through getUnit.
 */
package com.quabeno.android.utils;

import java.io.IOException;

final class StringBlock {
    public static StringBlock read(IntReader reader)
            throws IOException {
        // The chunk must carry the expected type before any field is read; the fourth header int
        // is consumed but not kept.
        ChunkUtil.checkChunkType(reader, 1835009);
        int chunkSize = reader.readInt();
        int stringCount = reader.readInt();
        int styleOffsetCount = reader.readInt();
        reader.readInt();
        int stringsOffset = reader.readInt();
        int stylesOffset = reader.readInt();

        StringBlock block = new StringBlock();
        block.stringOffsets = reader.readIntArray(stringCount);

        if (styleOffsetCount != 0) {
            block.styleOffsets = reader.readIntArray(styleOffsetCount);
        }
        {
            // String data runs from stringsOffset up to the style section, or up to the chunk end
            // when there are no styles. For example, chunkSize 200, stylesOffset 0 and
            // stringsOffset 40 give 160 bytes, read as 40 ints.
            int size = ((stylesOffset == 0) ? chunkSize : stylesOffset) - stringsOffset;
            if ((size % 4) != 0) {
                throw new IOException("String data size is not multiple of 4 (" + size + ").");
            }
            block.strings = reader.readIntArray(size / 4);
        }

        if (stylesOffset != 0) {
            // Style data fills the rest of the chunk after stylesOffset and must also split evenly
            // into ints.
            int size = (chunkSize - stylesOffset);
            if ((size % 4) != 0) {
                throw new IOException("Style data size is not multiple of 4 (" + size + ").");
            }
            block.styles = reader.readIntArray(size / 4);
        }

        return block;
    }

    private StringBlock() {
    }

    /**
     * Each string starts at its byte offset with a 16-bit length, followed by that many 16-bit
     * chars. An index outside the offset table returns null instead of throwing.
     */
    public String getString(int index) {
        if ((index < 0) || (stringOffsets == null) || (index >= stringOffsets.length)) {
            return null;
        }

        int offset = stringOffsets[index];
        int length = getUnit(strings, offset);
        StringBuilder result = new StringBuilder(length);

        while (length-- != 0) {
            offset += 2;
            result.append((char) getUnit(strings, offset));
        }
        return result.toString();
    }

    public int indexOf(String string) {
        if (string == null) {
            return -1;
        }

        // Compares lengths first to skip cheaply, then compares char by char; it returns the first
        // matching index or -1.
        for (int i = 0; i != stringOffsets.length; ++i) {
            int offset = stringOffsets[i];
            int length = getUnit(strings, offset);
            if (length != string.length()) {
                continue;
            }

            int j = 0;
            for (; j != length; ++j) {
                offset += 2;
                if (string.charAt(j) != getUnit(strings, offset)) {
                    break;
                }
            }
            if (j == length)
                return i;
        }

        return -1;
    }

    // Reads a 16-bit unit at the given byte offset from the packed int array.
    private static final int getUnit(int[] array, int index) {
        // Byte offset 6 reads int 1, and since (6 % 4) / 2 is 1 it takes the high 16 bits; offset
        // 4 takes the low 16 bits of the same int.
        int value = array[index / 4];
        if ((index % 4) / 2 == 0) {
            return value & 0xFFFF;
        } else {
            return value >>> 16;
        }
    }

    /**
     * Byte offsets into strings, one for each string, in index order.
     */
    private int[] stringOffsets;
    private int[]             strings;
    private int[] styleOffsets;
    private int[] styles;
}
