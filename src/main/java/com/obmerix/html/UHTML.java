package com.obmerix.html;

import com.obmerix.text.UText;

public class UHTML
{
	private static final String 	_INPUT_PREFIX = "<input type=\"",
				_NAME_BIT = " name=\"",		_VALUE_BIT = "\" value=\"",
				_INPUT_SUFFIX = "\" />";


	/**
	 * Creates an HTML hidden form-field tag.
	 * 
	 * @param inName	The form field name for the tag.
	 * @param inValue	The value of the field.
	 * 
	 * @return	A non-null StringBuffer holding the tag.
	 */
	public static StringBuffer createHiddenTag(String inName, double inValue)
	{
		return createInputTag( "hidden", inName, inValue, "" );
	}
	
	public static StringBuffer createTextTag(String inName, String inValue, int inNumChars)
	{
		// The size attribute is written only for a positive width; zero or negative leaves it out.
		return createInputTag( "text", inName, inValue,
				inNumChars > 0 ? " size=\"" + inNumChars + "\"" : "" );
	}
	
	/**
	 * @param inChecked	True if the radio 'value' should be initially selected.
	 */
	public static StringBuffer createRadioTag(String inName, String inValue, boolean inChecked)
	{
		return createInputTag( "radio", inName, inValue, inChecked ? " checked=\"checked\"" : "" );
	}
	
	/**
	 * @param inChecked	True if the radio 'value' should be initially selected.
	 */
	public static StringBuffer createRadioTag(String inName, long inValue, boolean inChecked)
	{
		return createInputTag( "radio", inName, inValue, inChecked ? " checked=\"checked\"" : "" );
	}
	
	
	// Generic utility method used by all the external methods to create actual HTML form tags.
	private static StringBuffer createInputTag(String inType, String inName, String inValue, String inExtra)
	{
		StringBuffer theBuf = new StringBuffer( 50 );
		theBuf.append( _INPUT_PREFIX + inType + "\"" );
		
		if (inExtra.length() > 0)
			theBuf.append( inExtra );
		
		// Only the value is escaped; inName goes in verbatim, so it must not contain '"' or '<'. A
		// null value yields value="".
		return theBuf.append( _NAME_BIT + inName + _VALUE_BIT
					+ (inValue == null ? "" : escapeAttribute( inValue )) + _INPUT_SUFFIX );
	}
	
	// Encodes characters that are significant inside a double-quoted HTML attribute value.
	private static String escapeAttribute(String inValue)
	{
		// Sized for the input plus 16, so a few entity expansions (each adds 3 to 5 chars) fit
		// without a regrow; more just grows the builder.
		StringBuilder theSb = new StringBuilder( inValue.length() + 16 );
		for (int i = 0; i < inValue.length(); i++)
		{
			char c = inValue.charAt(i);
			switch (c)
			{
				// '&' must become "&amp;" so an existing entity in the value is shown literally
				// rather than decoded by the browser.
				case '&':	theSb.append( "&amp;" );	break;
				case '<':	theSb.append( "&lt;" );		break;
				case '>':	theSb.append( "&gt;" );		break;
				// A raw '"' would end the double-quoted value attribute early; the rest would be
				// parsed as markup.
				case '"':	theSb.append( "&quot;" );	break;
				case '\'':	theSb.append( "&#39;" );	break;
				default:	theSb.append( c );
			}
		}
		return theSb.toString();
	}
	
	private static StringBuffer createInputTag(String inType, String inName, long inValue, String inExtra)
	{
		StringBuffer theBuf = new StringBuffer( 50 );
		theBuf.append( _INPUT_PREFIX + inType + "\"" );
		
		if (inExtra.length() > 0)
			theBuf.append( inExtra );
		
		// A long needs no escaping: its digits and optional minus sign cannot end the attribute.
		return theBuf.append( _NAME_BIT + inName + _VALUE_BIT
					+ inValue + _INPUT_SUFFIX );
	}
	
	private static StringBuffer createInputTag(String inType, String inName, double inValue, String inExtra)
	{
		StringBuffer theBuf = new StringBuffer( 50 );
		theBuf.append( _INPUT_PREFIX + inType + "\"" );
		
		if (inExtra.length() > 0)
			theBuf.append( inExtra );
		
		// Written with Java's double formatting, e.g. 5.0 gives value="5.0", not "5"; NaN gives
		// "NaN".
		return theBuf.append( _NAME_BIT + inName + _VALUE_BIT
					+ inValue + _INPUT_SUFFIX );
	}
	
	
	// ====<< StringToHtml() >>=====================================================================

	public static String StringToHtml(String inString)
	{
		// Null or blank input gives an empty string, never null.
		if (UText.isNullOrBlank( inString ))
			return "";

		return escapeAttribute( inString );
	}
	
	public static String StringToHtml(StringBuffer inStringBuffer)
	{
		if (UText.isNullOrBlank( inStringBuffer ))
			return "";

		return escapeAttribute( inStringBuffer.toString() );
	}
}
