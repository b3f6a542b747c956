package com.quabeno.android.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Reads the binary AndroidManifest.xml of an APK back into XML text, so an update can be checked
 * before it is installed.
 */
public final class ApkParser {

    private static final String MANIFEST_ENTRY = "AndroidManifest.xml";

    // Chunk types, as the int that starts each chunk (header size in the high half, type in the
    // low).
    private static final int CHUNK_XML_FILE = 0x00080003;
    private static final int CHUNK_START_TAG = 0x00100102;
    private static final int CHUNK_END_TAG = 0x00100103;

    // Node chunks hold the line number and the comment before their own fields.
    private static final int NODE_FIELDS = 2;

    private ApkParser() {
    }

    /**
     * The APK's manifest as XML text: its elements with their string attributes, names written
     * without namespace prefix. A file that is not a zip or has no manifest throws IOException; a
     * manifest that cannot be read throws or gives text that is not XML.
     */
    public static String parseManifest(String apkPath) throws IOException {
        // The nested finally blocks close the entry stream first and the zip file last, even when
        // parsing throws.
        ZipFile zip = new ZipFile(apkPath);
        try {
            ZipEntry entry = zip.getEntry(MANIFEST_ENTRY);
            if (entry == null) {
                throw new IOException("No " + MANIFEST_ENTRY + " in " + apkPath);
            }
            InputStream in = zip.getInputStream(entry);
            try {
                return toXml(new IntReader(in));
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
            // Entity references in the text are not expanded.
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

    /**
     * The file is a header chunk holding the string pool and then a run of chunks: the resource ids
     * of the attribute names, and the namespace, tag and text nodes in document order. Only the
     * tags are written; any other chunk carries its size, so it is passed over.
     */
    private static String toXml(IntReader reader) throws IOException {
        ChunkUtil.checkChunkType(reader, CHUNK_XML_FILE);
        // This is the total byte length of the file chunk, measured from the start of the entry,
        // the same base as getPosition.
        int fileSize = reader.readInt();
        StringBlock strings = StringBlock.read(reader);

        StringBuilder sb = new StringBuilder();
        while (reader.getPosition() < fileSize) {
            int type = reader.readInt();
            int size = reader.readInt();
            // The size counts the 8 bytes of type and size already read. A 24-byte end tag
            // therefore gives 4 ints: line, comment, namespace and name.
            int[] body = reader.readIntArray((size - 8) / 4);
            if (type == CHUNK_START_TAG) {
                startTag(sb, strings, body);
            } else if (type == CHUNK_END_TAG) {
                // Index NODE_FIELDS holds the namespace, so the tag name is the one after it.
                sb.append("</").append(strings.getString(body[NODE_FIELDS + 1])).append('>');
            }
        }
        return sb.toString();
    }

    /**
     * After the node fields: namespace and name, then attribute start and size (16 bits each,
     * start counted in bytes from the namespace field), attribute count, then the attributes:
     * namespace, name, raw value, value type and value data. An attribute is written only if it
     * has a raw string value.
     */
    private static void startTag(StringBuilder sb, StringBlock strings, int[] body) {
        sb.append('<').append(strings.getString(body[NODE_FIELDS + 1]));
        int attributeLayout = body[NODE_FIELDS + 2];
        // The low 16 bits hold the attribute start and the high 16 bits the size of one attribute,
        // both in bytes.
        int attributeStart = attributeLayout & 0xFFFF;
        int attributeSize = attributeLayout >>> 16;
        int attributeCount = body[NODE_FIELDS + 3] & 0xFFFF;

        // The start is counted from the namespace field at body[NODE_FIELDS]. With a start of 20
        // and a size of 20, attribute 0 is at index 7 and attribute 1 at index 12.
        int first = NODE_FIELDS + attributeStart / 4;
        for (int i = 0; i != attributeCount; ++i) {
            int at = first + i * (attributeSize / 4);
            int raw = body[at + 2];
            // -1 means the attribute has no raw string, so typed values without one are left out.
            // The name is written without its namespace.
            if (raw != -1) {
                sb.append(' ').append(strings.getString(body[at + 1]))
                        .append("=\"").append(escape(strings.getString(raw))).append('"');
            }
        }
        sb.append('>');
    }

    /**
     * These four characters would break an attribute value in double quotes or the markup around
     * it.
     */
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
                default:
                    escaped.append(c);
            }
        }
        return escaped.toString();
    }
}
