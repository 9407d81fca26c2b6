/*
 * Checks two Const string helpers on fixed HTML with plain JUnit, without Robolectric.
 */
package com.app.android.tuzlanskiba;

import static org.junit.Assert.assertEquals;

import com.app.android.tuzlanskiba.utilities.Const;

import org.junit.Test;

/** How a post's HTML is cleaned before it is shown. */
public class PostTextRulesTest {

    @Test
    public void parseStringDropsEmbedsAndKeepsListsReadable() {
        // The iframe, script, div with class "g", img and style are removed along with their
        // content, and the run of tabs is dropped. Each li becomes "<br>- " plus its text, while
        // the ul tags and the paragraph are kept.
        String html = "<p>Uvod</p><iframe src=\"x\"></iframe><script>a()</script><div class=\"g\">slika</div>"
                + "<ul><li>jedan</li><li>dva</li></ul><img src=\"a.jpg\" /><style>p{}</style>\t\t\tkraj";
        assertEquals("<p>Uvod</p><ul><br>- jedan<br>- dva</ul>kraj", Const.parseString(html));
    }

    @Test
    public void htmlSnippetsTakeAFixedLengthAfterTheirStart() {
        // The helper returns the start marker plus the given number of characters after it. The 11
        // characters following the YouTube marker give the full embed address, and a marker that
        // does not occur gives "".
        String html = "<p>x</p><iframe src=\"https://www.youtube.com/embed/dQw4w9WgXcQ\"></iframe>";
        assertEquals("https://www.youtube.com/embed/dQw4w9WgXcQ", Const.stringFromHtmlWithLength(html, "https://www.youtube.com/embed/", 11));
        assertEquals("", Const.stringFromHtmlWithLength(html, "https://player.vimeo.com/video/", 9));
    }
}
