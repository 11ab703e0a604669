package com.obmerix.file;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FileTest
{
	@Test
	public void keepsParentAndChildAsGiven()
	{
		// This is com.obmerix.file.File. The child gains a leading separator, yet the joined path
		// still matches java.io.File's.
		File theFile = new File("data", "a.txt");
		assertEquals("data", theFile.getParent());
		assertEquals(java.io.File.separator + "a.txt", theFile.getChild());
		assertEquals(new java.io.File("data", "a.txt").getPath(), theFile.getPath());

		// A child already starting with the separator is kept as it is
		assertEquals(java.io.File.separator + "b.txt", new File("data", java.io.File.separator + "b.txt").getChild());
	}
}
