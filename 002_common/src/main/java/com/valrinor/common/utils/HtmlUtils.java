/*
 * Turns a fixed set of HTML entity strings back into plain characters by replacing each key of a
 * static map with its value, then trims the result.
 */
package com.valrinor.common.utils;

import java.util.HashMap;
import java.util.Map;

public class HtmlUtils {


    public static String unescapeHtml(String html) {
        // HTML entity replacements
        for (Map.Entry<String, String> entry : htmlEscapeMap.entrySet()) {
            // Keys act as regular expressions, but none holds a regex or replacement
            // metacharacter, so each one matches and inserts literally; html must not be null.
            html = html.replaceAll(entry.getKey(), entry.getValue());
        }
        // Example: "&lt;b&gt;&nbsp;" becomes "<b> ", and trimming leaves "<b>".
        return html.trim();
    }

    // HTML 转义字符映射
    private static final Map<String, String> htmlEscapeMap = new HashMap<>();

    static {
        // 初始化 HTML 转义字符映射
        htmlEscapeMap.put("&#38;nbsp;", " ");
        htmlEscapeMap.put("&nbsp;", " ");
        htmlEscapeMap.put("&#10;", "");
        htmlEscapeMap.put("&quot;", "\"");
        htmlEscapeMap.put("&apos;", "'");
        htmlEscapeMap.put("&amp;", "&");
        htmlEscapeMap.put("&lt;", "<");
        htmlEscapeMap.put("&gt;", ">");

        // 添加其他常用的HTML转义字符
        htmlEscapeMap.put("&copy;", "©");
        htmlEscapeMap.put("&reg;", "®");
        htmlEscapeMap.put("&trade;", "TM");
        htmlEscapeMap.put("&sect;", "§");
        htmlEscapeMap.put("&ldquo;", "\"");
        htmlEscapeMap.put("&rdquo;", "\"");
        htmlEscapeMap.put("&lsquo;", "'");
        htmlEscapeMap.put("&rsquo;", "'");
        htmlEscapeMap.put("&ensp;", " ");
        htmlEscapeMap.put("&emsp;", " ");
        htmlEscapeMap.put("&#x;", "");
    }
}
