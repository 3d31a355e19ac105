/*
 * Checks that unescapeHtml decodes named and numeric entities, drops the encoded line feed and
 * trims outer spaces.
 */
package com.valrinor.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class HtmlUtilsTest {

    @Test
    void unescapesEntitiesDropsLineFeedsAndTrims() {
        assertEquals("<p>Tom & Jerry \"x\" ©</p>",
                HtmlUtils.unescapeHtml("  &lt;p&gt;Tom &amp; Jerry&nbsp;&quot;x&quot; &copy;&lt;/p&gt;&#10; "));
    }
}
