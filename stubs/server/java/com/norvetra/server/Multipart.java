// Part of the backend stand-in (see BackendServer): reads multipart/form-data bodies (Qiniu form uploads,
// NoHttp file posts) into text fields and file parts.
package com.norvetra.server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

final class Multipart {

    private Multipart() {
    }

    /** Text parts go to {@code fields}; parts with a filename go to {@code files} (or to fields as text when files is null). */
    static void parse(String contentType, byte[] body, Map<String, String> fields, Map<String, byte[]> files) {
        if (contentType == null) return;
        int b = contentType.indexOf("boundary=");
        if (b < 0) return;
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        // ISO-8859-1 maps each byte to one char, so indexes in the text are byte offsets.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = text.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (text.startsWith("--", start)) break;
            int headEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = text.substring(start, headEnd);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, next);
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (name != null) {
                if (filename != null && files != null) files.put(name, data);
                else if (filename == null) fields.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    private static String attr(String head, String key) {
        String lower = head.toLowerCase();
        int i = -1;
        for (int from = 0; (i = lower.indexOf(key + "=\"", from)) >= 0; from = i + 1) {
            if (i == 0 || !Character.isLetter(lower.charAt(i - 1))) break;
        }
        if (i < 0) return null;
        int s = i + key.length() + 2;
        int e = head.indexOf('"', s);
        return e < 0 ? null : head.substring(s, e);
    }
}
