package com.obmerix.text;

import java.text.Collator;
import java.text.MessageFormat;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * <p>
 * Class which holds a set of static text-manipulation methods.
 * </p>
 */
public class UText {

	/***************************************************
	 * 
	 * CONSTANTS 
	 * 
	 ***************************************************/

	/** Single-quote character constant */
	public static final char SINGLE_QUOTE_CHAR = '\'';


	/***************************************************
	 * 
	 * METHODS 
	 * 
	 ***************************************************/
	
	/**
	 * <p>
	 * Get a joined StringBuffer for an array of Strings.
	 * </p>
	 * 
	 * @param inList					one or more Strings to be joined
	 * @param inDefaultIfNull       	value to return if for non-accepted input
	 * @param inPrefix					String to prefix onto joined String
	 * @param inSeparator				separator
	 * @param inSuffix					String to suffix onto joined String
	 * 
	 * @return	= default, if no valid strings were found
	 * @return	= joined String
	 */
	public static StringBuffer GetJoinedStringBuffer(final String[] inList, final String inDefaultIfNull, final String inPrefix, final String inSeparator, final String inSuffix)
	{
		// Create a streringbuffer
		StringBuffer theBuf = null;
		
		// Loop through the string list
		boolean foundOne = false;
		// Null and empty elements are skipped. Skipped elements add no separator, so {"a", null,
		// "b"} joins as "a b" with the default settings.
		for (int i=0; i<inList.length; i++) {
			
			// Is it valid ?
			if (isValidString(inList[i])) {
				
				// Need to create ?
				if (theBuf == null)
					theBuf = new StringBuffer();
				
				// Add separator ?
				if (foundOne == true)
					theBuf.append(inSeparator);
				else
					foundOne = true;
				
				// Add string
				theBuf.append(inList[i]);
				
			}
		
		}
		
		// Found one ?
		if (foundOne == true) {
			// The suffix is appended even when the prefix is empty. Without a prefix, the joined
			// buffer itself is extended and returned, with no copy made.
			if (inPrefix.length() > 0)
				return(new StringBuffer(inPrefix).append(theBuf).append(inSuffix));
			else
				return(theBuf.append(inSuffix));
		} else
			return(new StringBuffer(inDefaultIfNull));
	}

	/**
	 * <p>
	 * Get a joined StringBuffer for an array of Strings (with no surrounding text).
	 * </p>
	 * 
	 * @param inList					one or more Strings to be joined
	 * @param inDefaultIfNull       	value to return if for non-accepted input
 	 * 
	 * @return	= default, if no valid strings were found
	 * @return	= joined String
	 */
	public static StringBuffer GetJoinedStringBuffer(final String[] inList, final String inDefaultIfNull)
	{
		// The default separator is a single space, with no prefix or suffix.
		return(GetJoinedStringBuffer(inList, inDefaultIfNull, "", " ", ""));
	}
	
	/**
	 * <p>
	 * Get array as a comma-separated string.
	 * </p>
	 * 
	 * @param inArray		array of strings to append
	 * 
	 * @return	= comma separated string
	 */
	public static String arrayToString(final String[] inArray) {
		String theString = "";
		for (int i=0; i<inArray.length; i++) {
			// Empty elements are skipped and add no ", ". Elements must be non-null, since
			// length() is called on each one.
			if (inArray[i].length() > 0) {
				if (theString.length() > 0)
					theString += ", ";
				theString += inArray[i];
			}
		}
		return(theString);
	}

	/**
	 * <p>
	 * Get a safe string element from the input string array
	 * </p>
	 * 
	 * @param inArray				array to access
	 * @param inStringIndex			index to access
	 * 
	 * @return	= string element, or "" if disallowed
	 */
	public static String GetSafeStringElement(String[] inArray, int inStringIndex) {
		// Index 0 is treated as disallowed and gives "", so index 0 is never read here. Use the
		// _Allow0 variant when element 0 is wanted.
		return((inStringIndex == 0) ? "" : GetSafeStringElement_Allow0(inArray, inStringIndex));
	}
	public static String GetSafeStringElement_Allow0(String[] inArray, int inStringIndex) {
		// Any index outside the array bounds gives "" instead of throwing.
		if ((inStringIndex >= 0) && (inStringIndex < inArray.length))
			return(inArray[inStringIndex]);
		else
			return("");
	}

	/**
	 * <p>
	 * Return a string that is non-null
	 * </p>
	 * 
	 * @param inStr		will be returned if non-null
	 * 
	 * @return	= string (or empty string "" if null)
	 */
	public static String getStringNotNull(String inStr) {
		if (inStr != null)
			return(inStr);
		else
			return("");
	}
	
	/**
	 * <p> 
	 * Get a String representation of a set of bytes.
	 * </p>
	 * 
	 * @param inBytes		array of raw bytes
	 * 
	 * @return = array of raw bytes as a neatly formatted String 
	 */
	public static String byteArrayToString(final byte[] inBytes) {
		// Four characters per byte is only a capacity hint. A byte such as -128 plus its comma
		// takes five characters, and the buffer grows as needed.
		final StringBuffer theBuf = new StringBuffer(inBytes.length * 4);
		theBuf.append('{');
		for (int i=0; i<inBytes.length; i++) {
			theBuf.append(inBytes[i]);
			// The comma is written only between elements, so there is none after the last byte.
			if (i < (inBytes.length-1))
				theBuf.append(',');
		}
		theBuf.append("}, length = " + inBytes.length + " bytes");
		return(theBuf.toString());
	}

	/**
	 * <p> 
	 * Trim trailing zeroes from a byte array.
	 * </p>
	 * 
	 * @param inBytes		array of raw bytes
	 * 
	 * @return = an array of bytes stripped of any trailing zeroes 
	 */
	public static byte[] trimBytes(final byte[] inBytes) {
	
		// Get length of the input array
		final int theLen = inBytes.length;
		
		// Find number of trailing zeroes 
		int theTrailingNulls = 0;
		// The scan stops at the first non-zero byte from the end, so zeroes inside the data are
		// kept. For example, {1,0,2,0,0} becomes {1,0,2}.
		for (int i=theLen-1; i >= 0; i--) {
			if (inBytes[i] != 0)
				break;
			else
				theTrailingNulls++;
		}
	
		// When there are no trailing zeroes, the same array instance is returned, not a copy. An
		// all-zero or empty input gives a new zero-length array.
		if (theTrailingNulls == 0)
			return(inBytes);
		else if (theTrailingNulls >= theLen)
			return(new byte[] { });
		else {
		
			// Create the array
			final byte[] theNewArray = new byte[theLen - theTrailingNulls];
			
			// Copy the non-zero leading part to the new array
			System.arraycopy(inBytes,0,theNewArray,0,theLen - theTrailingNulls);
		
			return(theNewArray);
		}
	}

	/**
	 * <p>
	 * Replace any occurrence of one StringBuffer with another within a StringBuffer
	 * </p>
	 * 
	 * @param inBuf				buffer to process
	 * @param inToReplace		string to find within buffer
	 * @param inReplacementStr  matching strings are to be replaced with this (may include null or "")
	 * 
	 * @return	= new StringBuffer
	 */
	public static StringBuffer replaceMatches(final StringBuffer inBuf, final StringBuffer inToReplace, final String inReplacementStr) {
		return(replaceMatches(inBuf, inToReplace.toString(), inReplacementStr));
	}

	/**
	 * <p>
	 * Replace any occurrence of one string with another within a StringBuffer
	 * </p>
	 * 
	 * @param inBuf				buffer to process
	 * @param inToReplace		string to find within buffer
	 * @param inReplacementStr  matching strings are to be replaced with this (may include null or "")
	 * 
	 * @return	= new StringBuffer
	 */
	public static StringBuffer replaceMatches(final StringBuffer inBuf, final String inToReplace, final String inReplacementStr) {
		
		// Input check
		if (isNullOrBlank(inBuf))
			return(new StringBuffer());
		else if (isNullOrBlank(inToReplace))
			return(inBuf);
	
		// Prepare
		StringBuffer theResultBuf = null;
		// The StringBuffer is copied to a String so indexOf and substring can be used. It also
		// keeps the source fixed while the result is built.
		final String theSourceStr = new String(inBuf); // make a copy as String
		int theStartPos;
		int theCurrIndex = 0;
		// A null or empty replacement is allowed. Each match is then simply removed, e.g. "a-b-c"
		// with "-" gives "abc".
		final boolean gotReplacement = isValidString(inReplacementStr);
		
		// Loop
		while ((theStartPos = theSourceStr.indexOf(inToReplace, theCurrIndex)) >= theCurrIndex) {

			// Make sure we have a buffer
			if (theResultBuf == null) {
				// The input length is only a starting capacity; the buffer grows if the
				// replacements are longer.
				theResultBuf = new StringBuffer(inBuf.length());
			}

			if (theStartPos > theCurrIndex)
				theResultBuf.append(theSourceStr.substring(theCurrIndex,theStartPos));
			if (gotReplacement)
				theResultBuf.append(inReplacementStr);
		
			// Advance
			theCurrIndex = theStartPos + inToReplace.length();
		
		}
	
		// Anything ?
		if (theResultBuf == null)
			return(inBuf); // nothing found: return ORIGINAL buffer
		
		// Anything left ?
		if (theCurrIndex < theSourceStr.length()) {
			theResultBuf.append(theSourceStr.substring(theCurrIndex));
			return(theResultBuf);
		} else
			return(theResultBuf);
	}

	/**
	 * <p>
	 * Double-up any single quotes in the input string and apply it as the format's pattern
	 * </p>
	 *  
	 * @param ioFmt		format to apply
	 * @param inString	string pattern to process
	 */
	public static void applyMessagePattern(MessageFormat ioFmt, String inString) {
		
		try {
			
			if (isNullOrBlank(inString))
				ioFmt.applyPattern("");
			else {

				// Fast preliminary test to see if we have a problem character at all
				int thePos = inString.indexOf(SINGLE_QUOTE_CHAR); 
				// Without a single quote, the string is used as the pattern unchanged. Braces
				// still act as MessageFormat argument markers.
				if (thePos < 0)
					ioFmt.applyPattern(inString);
				else {
					
					// We must double-up any single quotes
					int theLen = inString.length();
					// The extra 3 is a capacity hint only; more quotes simply grow the buffer.
					StringBuffer theBuf = new StringBuffer(theLen + 3);
					for (int i=0; i<theLen; i++) {
						// In MessageFormat a single quote starts quoted text. Doubling it makes
						// each quote appear literally, e.g. "it's {0}" becomes "it''s {0}".
						if (inString.charAt(i) == SINGLE_QUOTE_CHAR)
							theBuf.append("''");
						else
							theBuf.append(inString.charAt(i));
					}
					
					// Assign string to format
					ioFmt.applyPattern(theBuf.toString());
				}
			}
		} catch (Exception err) {
			// Errors, such as an invalid argument marker, are logged and not rethrown, so callers
			// get no signal that the pattern was not applied.
			Logger.getLogger("Main").error("???", err);
		}
	}

	public static boolean isNullOrBlank(final String inStr) {
		return((inStr == null) || (inStr.length() < 1));
	}
	
	public static boolean isNullOrBlank(final StringBuffer inBuf) {
		return((inBuf == null) || (inBuf.length() < 1));
	}

	/**
	 * <p>
	 * Return true if the string is non-null and has valid contents
	 * </p>
	 * 
	 * @param inObj		target object to test (must be String || StringBuffer)
	 * 
	 * @return	= true if valid
	 */
	public static boolean isValidString(final Object inObj) {
		
		// Objects other than String and StringBuffer are always reported invalid, including a
		// StringBuilder.
		if (inObj == null)
			return(false);
		else if (inObj instanceof String)
			return(_isValidString((String)inObj));
		else if (inObj instanceof StringBuffer)
			return(_isValidStringBuffer((StringBuffer)inObj));
		else
			return(false);

	}
	
	/**
	 * <p>
	 * Return true if the string has valid contents
	 * </p>
	 * 
	 * @param inStr		target string to test
	 * 
	 * @return	= true if valid
	 */
	private static boolean _isValidString(final String inStr) {
		// Any non-empty string counts as valid, including one made only of whitespace.
		return(inStr.length() >= 1);
	}
	
	/**
	 * <p>
	 * Return true if the StringBuffer has valid contents 
	 * </p>
	 * 
	 * @param inBuf		target StringBuffer to test
	 * 
	 * @return	= true if valid
	 */
	private static boolean _isValidStringBuffer(final StringBuffer inBuf) {
		return(inBuf.length() >= 1);
	}
	
	/**
	 * <p>
	 * Write the locales with available collators to the log.
	 * </p>
	 * 
	 * @param inLogger		logger to write to
	 */
	public static void logCollatorList(final Logger inLogger) {
	
		final Locale[] theArray = Collator.getAvailableLocales();
		
		// Loop through all locale support instances in this JVM
		inLogger.info(theArray.length + " Collator(s) loaded");
		for (int i=0; i<theArray.length; i++) {
			
			// Log the locale
			inLogger.info("* Collator [" + i + "] for \"" + theArray[i] + "\"");
		}
		inLogger.info("====================================");
	}

	/**
	 * Process a string so that HTML special character are encoded
	 * 
	 * @param inString		input string 
	 * 
	 * @return	= output string
	 */
	public static StringBuffer formatStringForHTML(final String inString) {
	
		StringBuffer theBuf = new StringBuffer(inString);
		// The ampersand must be encoded first; done later, it would re-encode the "&" inside
		// "&lt;" and "&gt;" to give "&amp;lt;".
		theBuf = UText.replaceMatches(theBuf, "&", "&amp;");
		theBuf = UText.replaceMatches(theBuf, "<", "&lt;");
		theBuf = UText.replaceMatches(theBuf, ">", "&gt;");
		return(theBuf);
	}
	
}
