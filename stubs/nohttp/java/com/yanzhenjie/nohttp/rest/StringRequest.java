// Stand-in for NoHttp 1.1.x rest.StringRequest: only its body-to-string helper is used.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class StringRequest {
    private StringRequest() {
    }

    /** Decodes the body with the charset named in Content-Type, UTF-8 otherwise. */
    public static String parseResponseString(Headers headers, byte[] body) {
        if (body == null || body.length == 0) return "";
        Charset charset = StandardCharsets.UTF_8;
        String type = headers == null ? null : headers.getValue("Content-Type");
        if (type != null) {
            for (String part : type.split(";")) {
                String p = part.trim();
                if (p.regionMatches(true, 0, "charset=", 0, 8)) {
                    try {
                        charset = Charset.forName(p.substring(8).replace("\"", "").trim());
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return new String(body, charset);
    }
}
