/*
 * Tests UHTML's input-tag builders and its text escaping against exact strings, so attribute order
 * and spacing matter too.
 */
package com.obmerix.html;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UHTMLTest
{
	@Test
	public void createsInputTags()
	{
		// The int 5 comes back as "5.0", so this overload writes the value as a floating-point
		// number.
		assertEquals("<input type=\"hidden\" name=\"id\" value=\"5.0\" />", UHTML.createHiddenTag("id", 5).toString());
		assertEquals("<input type=\"text\" size=\"10\" name=\"q\" value=\"a&quot;b&lt;\" />",
				UHTML.createTextTag("q", "a\"b<", 10).toString());
		// No size for a width of zero, and an empty value for null
		assertEquals("<input type=\"text\" name=\"q\" value=\"\" />", UHTML.createTextTag("q", null, 0).toString());
		assertEquals("<input type=\"radio\" checked=\"checked\" name=\"r\" value=\"yes\" />",
				UHTML.createRadioTag("r", "yes", true).toString());
		// A long is written as plain digits with its sign.
		assertEquals("<input type=\"radio\" name=\"r\" value=\"-7\" />", UHTML.createRadioTag("r", -7L, false).toString());
	}

	@Test
	public void convertsTextToHtml()
	{
		assertEquals("&lt;a title=&#39;x&#39;&gt;Tom &amp; &quot;Jerry&quot;&lt;/a&gt;",
				UHTML.StringToHtml("<a title='x'>Tom & \"Jerry\"</a>"));
		assertEquals("1 &lt; 2", UHTML.StringToHtml(new StringBuffer("1 < 2")));
		// The cast selects the String overload, and null gives an empty string.
		assertEquals("", UHTML.StringToHtml((String) null));
		assertEquals("", UHTML.StringToHtml(new StringBuffer()));
	}
}
