/*
 * Tests UFile's reading of a whole file and its close helpers, which must not throw. The reading
 * test writes a file into a temporary folder and reads it back. The close test attaches a log4j
 * appender to the "Main" logger and passes each close helper a stream whose close throws. It then
 * checks that every exception reached the captured log text.
 */
package com.obmerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UFileTest
{
	/**
	 * JUnit makes a fresh folder for each test and deletes it afterwards, so the files never
	 * collide between runs.
	 */
	@Rule
	public TemporaryFolder m_Folder = new TemporaryFolder();

	@Test
	public void spoolsOutTheWholeFile() throws IOException
	{
		File theFile = m_Folder.newFile("lines.txt");
		Writer theWriter = new FileWriter(theFile);
		// The line endings are mixed on purpose: the expected value has "\r\n" turned into "\n"
		// and no newline at the end.
		theWriter.write("first\r\nsecond\n");
		theWriter.close();
		assertEquals("first\nsecond", UFile.SpoolOutFile(theFile).toString());

		// A null file and a missing file both give an empty buffer instead of an exception.
		assertEquals("", UFile.SpoolOutFile(null).toString());
		assertEquals("", UFile.SpoolOutFile(new File(m_Folder.getRoot(), "missing.txt")).toString());
	}

	@Test
	public void closesQuietly()
	{
		StringWriter theLog = new StringWriter();
		WriterAppender theAppender = new WriterAppender(new SimpleLayout(), theLog);
		// The appender is removed before the text is checked, so later logging does not write into
		// this buffer.
		Logger.getLogger("Main").addAppender(theAppender);

		UFile.closeInputStream(new InputStream()
		{
			public int read()
			{
				return -1;
			}
			public void close() throws IOException
			{
				throw new IOException("input");
			}
		});
		UFile.closeOutputStream(new OutputStream()
		{
			public void write(int inByte)
			{
			}
			public void close() throws IOException
			{
				throw new IOException("output");
			}
		});
		UFile.closeReader(new Reader()
		{
			public int read(char[] inBuf, int inOff, int inLen)
			{
				return -1;
			}
			public void close() throws IOException
			{
				throw new IOException("reader");
			}
		});
		UFile.closeWriter(new Writer()
		{
			public void write(char[] inBuf, int inOff, int inLen)
			{
			}
			public void flush()
			{
			}
			public void close() throws IOException
			{
				throw new IOException("writer");
			}
		});
		// Null streams must be accepted without throwing or logging.
		UFile.closeInputStream(null);
		UFile.closeOutputStream(null);
		UFile.closeReader(null);
		UFile.closeWriter(null);

		Logger.getLogger("Main").removeAppender(theAppender);
		String theText = theLog.toString();
		// The names are checked one by one, so a failure message shows which helper did not log
		// its exception.
		for (String theName : new String[] { "input", "output", "reader", "writer" })
			assertTrue(theName, theText.contains("IOException: " + theName));
	}
}
