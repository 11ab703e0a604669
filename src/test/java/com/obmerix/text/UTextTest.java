/*
 * Tests UText's static helpers: joining and picking array elements, null and blank checks, and
 * printing and trimming byte arrays. It also covers replacing matches, HTML escaping, applying
 * MessageFormat patterns and logging collator locales. The logging checks attach a log4j appender
 * with SimpleLayout, so each captured line reads "LEVEL - message".
 */
package com.obmerix.text;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;
import java.text.Collator;
import java.text.MessageFormat;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class UTextTest
{
	@Test
	public void joinsAndPicksStrings()
	{
		// The null and empty elements are skipped when joining, so only "a" and "b" remain.
		String[] theList = { "a", null, "", "b" };
		assertEquals("a b", UText.GetJoinedStringBuffer(theList, "none").toString());
		// The three extra arguments are prefix, separator and suffix, in that order.
		assertEquals("(a,b)", UText.GetJoinedStringBuffer(theList, "none", "(", ",", ")").toString());
		assertEquals("a-b!", UText.GetJoinedStringBuffer(theList, "none", "", "-", "!").toString());
		// The fallback text is returned only when no element is left after skipping null and empty
		// ones.
		assertEquals("none", UText.GetJoinedStringBuffer(new String[] { null, "" }, "none").toString());
		assertEquals("a, b", UText.arrayToString(new String[] { "a", "", "b" }));

		String[] theArray = { "zero", "one" };
		// GetSafeStringElement gives "" for index 0 although the element exists. The _Allow0
		// variant returns it, and both give "" for an index out of range.
		assertEquals("", UText.GetSafeStringElement(theArray, 0));
		assertEquals("one", UText.GetSafeStringElement(theArray, 1));
		assertEquals("zero", UText.GetSafeStringElement_Allow0(theArray, 0));
		assertEquals("", UText.GetSafeStringElement_Allow0(theArray, -1));

		assertEquals("", UText.getStringNotNull(null));
		assertEquals("x", UText.getStringNotNull("x"));
		assertTrue(UText.isNullOrBlank(""));
		assertTrue(UText.isNullOrBlank((StringBuffer) null));
		// A StringBuffer holding one space is not blank: only null or empty counts.
		assertFalse(UText.isNullOrBlank(new StringBuffer(" ")));
		assertTrue(UText.isValidString(" "));
		assertTrue(UText.isValidString(new StringBuffer("x")));
		assertFalse(UText.isValidString(new StringBuffer()));
		assertFalse(UText.isValidString(new StringBuilder("x")));
	}

	@Test
	public void writesAndTrimsBytes()
	{
		// Bytes are printed as signed decimals, so 0x80 shows as -128, followed by the byte count.
		assertEquals("{1,-128}, length = 2 bytes", UText.byteArrayToString(new byte[] { 1, -128 }));
		// Only trailing zero bytes are cut off: {1,0,2,0,0} becomes {1,0,2}, and the inner zero
		// stays.
		assertArrayEquals(new byte[] { 1, 0, 2 }, UText.trimBytes(new byte[] { 1, 0, 2, 0, 0 }));
		byte[] theBytes = { 0, 1 };
		// With no trailing zeros the same array instance comes back, and an array of all zeros
		// becomes empty.
		assertSame(theBytes, UText.trimBytes(theBytes));
		assertEquals(0, UText.trimBytes(new byte[] { 0, 0 }).length);
	}

	@Test
	public void replacesAndEncodesText()
	{
		assertEquals("a+b+c", UText.replaceMatches(new StringBuffer("a--b--c"), "--", "+").toString());
		// A null replacement deletes each match, and the pattern may also be given as a
		// StringBuffer.
		assertEquals("abc", UText.replaceMatches(new StringBuffer("-a-b-c"), new StringBuffer("-"), null).toString());
		StringBuffer theBuf = new StringBuffer("abc");
		// No match, or an empty pattern, returns the very same buffer, while a null buffer gives a
		// new empty one.
		assertSame(theBuf, UText.replaceMatches(theBuf, "x", "y"));
		assertSame(theBuf, UText.replaceMatches(theBuf, "", "y"));
		assertEquals("", UText.replaceMatches(null, "x", "y").toString());
		// Text that is already escaped is escaped again, so "&amp;" becomes "&amp;amp;".
		assertEquals("a&lt;b&gt; &amp;amp;", UText.formatStringForHTML("a<b> &amp;").toString());
	}

	@Test
	public void appliesPatternsWithLiteralQuotes()
	{
		MessageFormat theFormat = new MessageFormat("");
		// The single quote stays literal in the output, although MessageFormat on its own would
		// treat it as the start of a quoted section.
		UText.applyMessagePattern(theFormat, "it's {0}");
		assertEquals("it's here", theFormat.format(new Object[] { "here" }));
		UText.applyMessagePattern(theFormat, "{0}!");
		assertEquals("here!", theFormat.format(new Object[] { "here" }));
		// A null pattern leaves the format with an empty pattern.
		UText.applyMessagePattern(theFormat, null);
		assertEquals("", theFormat.toPattern());

		// An invalid pattern is logged, not thrown
		StringWriter theLog = new StringWriter();
		WriterAppender theAppender = new WriterAppender(new SimpleLayout(), theLog);
		Logger.getLogger("Main").addAppender(theAppender);
		UText.applyMessagePattern(theFormat, "{x");
		Logger.getLogger("Main").removeAppender(theAppender);
		// The invalid pattern "{x" is logged at ERROR with a "???" prefix instead of being thrown.
		assertTrue(theLog.toString().startsWith("ERROR - ???"));
	}

	@Test
	public void logsCollatorLocales()
	{
		StringWriter theLog = new StringWriter();
		Logger theLogger = Logger.getLogger("collators");
		// A logger of its own keeps other output out of the line count.
		theLogger.addAppender(new WriterAppender(new SimpleLayout(), theLog));
		UText.logCollatorList(theLogger);

		String[] theLines = theLog.toString().split(System.lineSeparator());
		int theCount = Collator.getAvailableLocales().length;
		// The expected lines are one header, one per available collator locale and one closing
		// rule, so the count is the number of locales plus 2.
		assertEquals(theCount + 2, theLines.length);
		assertEquals("INFO - " + theCount + " Collator(s) loaded", theLines[0]);
		assertEquals("INFO - * Collator [0] for \"" + Collator.getAvailableLocales()[0] + "\"", theLines[1]);
		assertEquals("INFO - ====================================", theLines[theCount + 1]);
	}
}
