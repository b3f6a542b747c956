/** Reads the binary AndroidManifest.xml of an APK back into XML text, so an update can be checked before it is installed. */
package com.quabeno.android.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public final class ApkParser {

    private static final String MANIFEST_ENTRY = "AndroidManifest.xml";

    // A manifest bigger than this is not a manifest this app would ship.
    private static final int MAX_MANIFEST_SIZE = 4 * 1024 * 1024;

    // Chunk types, as the int that starts each chunk (header size in the high half, type in the low).
    private static final int CHUNK_XML_FILE = 0x00080003;
    private static final int CHUNK_RESOURCE_IDS = 0x00080180;
    private static final int CHUNK_START_NAMESPACE = 0x00100100;
    private static final int CHUNK_END_NAMESPACE = 0x00100101;
    private static final int CHUNK_START_TAG = 0x00100102;
    private static final int CHUNK_END_TAG = 0x00100103;
    private static final int CHUNK_TEXT = 0x00100104;

    // Node chunks hold the line number and the comment before their own fields.
    private static final int NODE_FIELDS = 2;

    // The string pool flag for UTF-8 strings; StringBlock reads UTF-16 strings only.
    private static final int UTF8_FLAG = 0x100;

    // Typed value types (android.util.TypedValue).
    private static final int TYPE_NULL = 0x00;
    private static final int TYPE_REFERENCE = 0x01;
    private static final int TYPE_ATTRIBUTE = 0x02;
    private static final int TYPE_STRING = 0x03;
    private static final int TYPE_FLOAT = 0x04;
    private static final int TYPE_DIMENSION = 0x05;
    private static final int TYPE_FRACTION = 0x06;
    private static final int TYPE_DYNAMIC_REFERENCE = 0x07;
    private static final int TYPE_DYNAMIC_ATTRIBUTE = 0x08;
    private static final int TYPE_FIRST_INT = 0x10;
    private static final int TYPE_INT_HEX = 0x11;
    private static final int TYPE_INT_BOOLEAN = 0x12;
    private static final int TYPE_FIRST_COLOR_INT = 0x1c;
    private static final int TYPE_LAST_COLOR_INT = 0x1f;
    private static final int TYPE_LAST_INT = 0x1f;

    private static final String[] DIMENSION_UNITS = {"px", "dp", "sp", "pt", "in", "mm"};
    private static final String[] FRACTION_UNITS = {"%", "%p"};

    private ApkParser() {
    }

    /**
     * The APK's manifest as XML text. A file that is not a zip, has no manifest or holds one that
     * cannot be read throws IOException.
     */
    public static String parseManifest(String apkPath) throws IOException {
        ZipFile zip = new ZipFile(apkPath);
        try {
            ZipEntry entry = zip.getEntry(MANIFEST_ENTRY);
            if (entry == null) {
                throw new IOException("No " + MANIFEST_ENTRY + " in " + apkPath);
            }
            InputStream in = zip.getInputStream(entry);
            try {
                return toXml(readAll(in));
            } finally {
                in.close();
            }
        } finally {
            zip.close();
        }
    }

    /**
     * The package attribute of the root manifest element, or null for null text, text that is not
     * XML, another root element or a manifest without one.
     */
    public static String extractPackageName(String manifestXml) {
        if (manifestXml == null) {
            return null;
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setExpandEntityReferences(false);
            Document document = factory.newDocumentBuilder()
                    .parse(new InputSource(new StringReader(manifestXml)));
            Element root = document.getDocumentElement();
            if (!"manifest".equals(root.getTagName()) || !root.hasAttribute("package")) {
                return null;
            }
            return root.getAttribute("package");
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            if (out.size() > MAX_MANIFEST_SIZE) {
                throw new IOException(MANIFEST_ENTRY + " is larger than " + MAX_MANIFEST_SIZE + " bytes");
            }
        }
        return out.toByteArray();
    }

    /**
     * The file is a header chunk holding the string pool and then a run of chunks: the resource ids
     * of the attribute names, and the namespace, tag and text nodes in document order.
     */
    private static String toXml(byte[] data) throws IOException {
        IntReader reader = new IntReader(new ByteArrayInputStream(data), data.length);
        ChunkUtil.checkChunkType(reader, CHUNK_XML_FILE);
        int fileSize = reader.readInt();
        if (fileSize < 8 || fileSize > data.length) {
            throw new IOException("Bad file size " + fileSize + " for " + data.length + " bytes");
        }
        // The string pool header follows the 8-byte file header; its flags are its fifth int.
        if (data.length >= 28 && (littleEndianInt(data, 24) & UTF8_FLAG) != 0) {
            throw new IOException("UTF-8 string pool is not supported");
        }
        StringBlock strings = StringBlock.read(reader);

        XmlOut out = new XmlOut(strings);
        while (reader.getPosition() < fileSize) {
            int type = reader.readInt();
            int size = reader.readInt();
            if (size < 8 || size % 4 != 0 || size - 8 > fileSize - reader.getPosition()) {
                throw new IOException(String.format("Bad size %d of chunk 0x%08X at %d", size, type,
                        reader.getPosition() - 8));
            }
            int[] body = reader.readIntArray((size - 8) / 4);
            switch (type) {
                case CHUNK_START_NAMESPACE:
                    out.startNamespace(field(body, NODE_FIELDS), field(body, NODE_FIELDS + 1));
                    break;
                case CHUNK_END_NAMESPACE:
                    out.endNamespace(field(body, NODE_FIELDS + 1));
                    break;
                case CHUNK_START_TAG:
                    out.startTag(body);
                    break;
                case CHUNK_END_TAG:
                    out.endTag(field(body, NODE_FIELDS), field(body, NODE_FIELDS + 1));
                    break;
                case CHUNK_TEXT:
                    out.text(field(body, NODE_FIELDS));
                    break;
                case CHUNK_RESOURCE_IDS:
                    // Maps attribute name strings to framework attribute ids; the names themselves
                    // are in the string pool, which is all the text needs.
                    break;
                default:
                    // Any other chunk carries its size, so it is passed over.
                    break;
            }
        }
        return out.finish();
    }

    private static int field(int[] body, int index) throws IOException {
        if (index >= body.length) {
            throw new IOException("Chunk too short for field " + index);
        }
        return body[index];
    }

    private static int littleEndianInt(byte[] data, int offset) {
        return (data[offset] & 0xFF)
                | (data[offset + 1] & 0xFF) << 8
                | (data[offset + 2] & 0xFF) << 16
                | (data[offset + 3] & 0xFF) << 24;
    }

    /** Writes the nodes as indented XML text, declaring namespaces on the element after them. */
    private static final class XmlOut {

        private final StringBlock strings;

        private final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");

        // Namespace uri string index to prefix, for the namespaces in scope.
        private final Map<Integer, String> prefixes = new HashMap<Integer, String>();

        // Declarations not yet written, as prefix and uri string indexes.
        private final List<int[]> pendingNamespaces = new ArrayList<int[]>();

        private int depth;

        // The last start tag is still open, so an end tag right after it can close it as empty.
        private boolean tagOpen;

        XmlOut(StringBlock strings) {
            this.strings = strings;
        }

        void startNamespace(int prefix, int uri) throws IOException {
            prefixes.put(uri, string(prefix));
            pendingNamespaces.add(new int[]{prefix, uri});
        }

        void endNamespace(int uri) {
            prefixes.remove(uri);
        }

        /**
         * After the node fields: namespace and name, then attribute start and size (16 bits each,
         * start counted in bytes from the namespace field), attribute count, then the attributes:
         * namespace, name, raw value, value type (in the top byte) and value data.
         */
        void startTag(int[] body) throws IOException {
            closeOpenTag();
            int namespace = field(body, NODE_FIELDS);
            int name = field(body, NODE_FIELDS + 1);
            int attributeLayout = field(body, NODE_FIELDS + 2);
            int attributeStart = attributeLayout & 0xFFFF;
            int attributeSize = attributeLayout >>> 16;
            int attributeCount = field(body, NODE_FIELDS + 3) & 0xFFFF;
            if (attributeCount > 0 && (attributeSize < 20 || attributeStart % 4 != 0 || attributeSize % 4 != 0)) {
                throw new IOException("Bad attribute layout 0x" + Integer.toHexString(attributeLayout));
            }

            indent();
            sb.append('<').append(qualifiedName(namespace, name));
            for (int[] declaration : pendingNamespaces) {
                sb.append(" xmlns");
                String prefix = string(declaration[0]);
                if (prefix != null && prefix.length() != 0) {
                    sb.append(':').append(prefix);
                }
                sb.append("=\"").append(escape(string(declaration[1]))).append('"');
            }
            pendingNamespaces.clear();

            int first = NODE_FIELDS + attributeStart / 4;
            for (int i = 0; i != attributeCount; ++i) {
                int at = first + i * (attributeSize / 4);
                int valueType = field(body, at + 3) >>> 24;
                String value = formatValue(valueType, field(body, at + 4), field(body, at + 2));
                sb.append(' ').append(qualifiedName(field(body, at), field(body, at + 1)))
                        .append("=\"").append(escape(value)).append('"');
            }
            tagOpen = true;
            depth++;
        }

        void endTag(int namespace, int name) throws IOException {
            depth--;
            if (tagOpen) {
                sb.append(" />\n");
                tagOpen = false;
            } else {
                indent();
                sb.append("</").append(qualifiedName(namespace, name)).append(">\n");
            }
        }

        void text(int index) throws IOException {
            closeOpenTag();
            indent();
            sb.append(escape(string(index))).append('\n');
        }

        String finish() throws IOException {
            if (depth != 0) {
                throw new IOException("Unbalanced tags, depth " + depth + " at end");
            }
            return sb.toString();
        }

        private void closeOpenTag() {
            if (tagOpen) {
                sb.append(">\n");
                tagOpen = false;
            }
        }

        private void indent() {
            for (int i = 0; i < depth; i++) {
                sb.append("    ");
            }
        }

        private String qualifiedName(int namespace, int name) throws IOException {
            String local = string(name);
            String prefix = namespace == -1 ? null : prefixes.get(namespace);
            if (prefix == null || prefix.length() == 0) {
                return local;
            }
            return prefix + ":" + local;
        }

        /** The pool string at index; an index outside the pool is "", an entry running outside the data is an IOException. */
        private String string(int index) throws IOException {
            String value;
            try {
                value = strings.getString(index);
            } catch (ArrayIndexOutOfBoundsException e) {
                throw new IOException("String " + index + " runs outside the string data");
            }
            return value == null ? "" : value;
        }

        /** Strings from the pool; numbers, booleans, colors and references written plainly. */
        private String formatValue(int type, int data, int raw) throws IOException {
            switch (type) {
                case TYPE_STRING:
                    return string(data);
                case TYPE_NULL:
                    return raw == -1 ? "" : string(raw);
                case TYPE_REFERENCE:
                case TYPE_DYNAMIC_REFERENCE:
                    return data == 0 ? "@null" : String.format("@0x%08x", data);
                case TYPE_ATTRIBUTE:
                case TYPE_DYNAMIC_ATTRIBUTE:
                    return String.format("?0x%08x", data);
                case TYPE_FLOAT:
                    return String.valueOf(Float.intBitsToFloat(data));
                case TYPE_DIMENSION:
                    return complex(data, 1, DIMENSION_UNITS);
                case TYPE_FRACTION:
                    return complex(data, 100, FRACTION_UNITS);
                case TYPE_INT_HEX:
                    return String.format("0x%08x", data);
                case TYPE_INT_BOOLEAN:
                    return data != 0 ? "true" : "false";
                default:
                    if (type >= TYPE_FIRST_COLOR_INT && type <= TYPE_LAST_COLOR_INT) {
                        return String.format("#%08x", data);
                    }
                    if (type >= TYPE_FIRST_INT && type <= TYPE_LAST_INT) {
                        return String.valueOf(data);
                    }
                    return raw == -1 ? String.format("0x%08x (type 0x%02x)", data, type) : string(raw);
            }
        }

        /**
         * A complex value: a signed 24-bit mantissa in the top bits, a radix giving how many of them
         * are fraction bits, and a unit in the low four bits.
         */
        private static String complex(int data, float scale, String[] units) {
            int radix = (data >> 4) & 0x3;
            int[] fractionBits = {0, 7, 15, 23};
            float value = (data >> 8) / (float) (1 << fractionBits[radix]) * scale;
            int unit = data & 0xF;
            String suffix = unit < units.length ? units[unit] : "";
            return trimFloat(value) + suffix;
        }

        private static String trimFloat(float value) {
            if (value == (long) value) {
                return String.valueOf((long) value);
            }
            return String.valueOf(value);
        }

        private static String escape(String text) {
            StringBuilder escaped = new StringBuilder(text.length());
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                switch (c) {
                    case '&':
                        escaped.append("&amp;");
                        break;
                    case '<':
                        escaped.append("&lt;");
                        break;
                    case '>':
                        escaped.append("&gt;");
                        break;
                    case '"':
                        escaped.append("&quot;");
                        break;
                    case '\t':
                    case '\n':
                    case '\r':
                        // As character references they survive attribute value normalisation.
                        escaped.append("&#").append((int) c).append(';');
                        break;
                    default:
                        // Other control characters cannot appear in XML 1.0 at all.
                        escaped.append(c < 0x20 ? '\uFFFD' : c);
                }
            }
            return escaped.toString();
        }
    }
}
