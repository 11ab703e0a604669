package com.obmerix.sql;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

import org.apache.log4j.Logger;

/**
 * Static utility class providing convenience methods
 * for SQL output logging, text conversion and so on...
 */
public class USQL_Utils
{
	
	// Quote char
	public static final String QUOTE_STRING = "'";
	
	public static void log_sqlError(Logger inLogger, SQLException ioException)
	{	
		log_sqlError(inLogger, ioException, "");
	}
	
	public static void log_sqlError(Logger inLogger, SQLException ioException, String inLabel)
	{
		// Throws NullPointerException when inLabel is null; the two-argument overload passes "" to
		// avoid that.
		String theLabelStr = (inLabel.length() > 0 ? "\"" + inLabel + "\"" : "");
		inLogger.error("--- SQLException " + theLabelStr + " caught ---");		
	    // Walks the whole SQLException chain, logging each link with a divider between links and a
	    // closing rule after the last.
	    while (ioException != null) 
	    {
	    	inLogger.error("   Message:   " + ioException.getMessage());
	      	inLogger.error("   SQLState:  " + ioException.getSQLState());
	      	inLogger.error("   ErrorCode: " + ioException.getErrorCode());
	
	      	ioException = ioException.getNextException();
	      	if (ioException != null)
	      		inLogger.error("-------------------------------------");
	      	else
	    	{
	      		inLogger.error("=====================================");
	    	}
	    }
	}
		
	/**
	 * Returns a <code>long</code> quoted for SQL use.
	 * 
	 * @return StringBuffer with the number cast to a string.
	 */
	public static StringBuffer getQuoted(long inVal)
	{
		// Numbers stay unquoted, so 42 becomes 42 and not '42'.
		return new StringBuffer(String.valueOf(inVal));
	}
	
	/**
	 * Returns a <code>double</code> quoted for SQL use.
	 * 
	 * @return StringBuffer with the number cast to a string.
	 */
	public static StringBuffer getQuoted(double inVal)
	{
		return new StringBuffer(String.valueOf(inVal));
	}
	
	/**
	 * @param inDate Date object to convert to '[date]' 
	 * @return new StringBuffer with the quoted date.
	 */
	public static StringBuffer getQuoted(Date inDate)
	{
		// Relies on Date.toString, which gives yyyy-mm-dd, for example '2001-02-03'.
		StringBuffer sbDef = new StringBuffer(QUOTE_STRING);
		sbDef.append(inDate).append(QUOTE_STRING);
		return sbDef;		
	}
	
	/**
	 * @param inTime Timestamp object to convert to '[timestamp]' 
	 * @return new StringBuffer with the quoted timestamp.
	 */
	public static StringBuffer getQuoted(Timestamp inTime)
	{
		// Timestamp.toString gives yyyy-mm-dd hh:mm:ss.fffffffff, placed inside single quotes.
		StringBuffer sbDef = new StringBuffer(QUOTE_STRING);
		sbDef.append(inTime).append(QUOTE_STRING);
		return sbDef;		
	}
	
	public static StringBuffer getQuoted(Object inObject)
	{
		// Throws NullPointerException when inObject is null, whereas the String overload returns
		// NULL.
		return getQuoted(inObject.toString());
	}
	
	
	// getQuoted
	// Returns string passed in quoted for SQL usage.
	public static StringBuffer getQuoted(String inString)
	{
		return getQuoted(inString, true);
	}


	// getQuoted
	// Returns string passed in with quotes and backslashes escaped for SQL usage,
	// optionally surrounded by single quotes.
	public static StringBuffer getQuoted(String inString, boolean inAddSurroundingQuotes)
	{
		// Emits SQL NULL without quotes, so it can be inserted straight into a statement.
		if (inString == null)
			return new StringBuffer("NULL");
		// An empty string always becomes two quotes, even when inAddSurroundingQuotes is false.
		if (inString.length() < 1)
		{
			StringBuffer theResult = new StringBuffer(3);
			theResult.append(QUOTE_STRING);
			return theResult.append(QUOTE_STRING);
		}
		else
		{
			int i = 0;
			char c;
			// The initial capacity is only a hint; the buffer grows for escapes and quotes.
			StringBuffer theResult = new StringBuffer(inString.length());
			
			if (inAddSurroundingQuotes)
				theResult.append(QUOTE_STRING);
			for (; i< inString.length(); i++)
			{
		    	// Escapes use backslashes, so O'Brien becomes 'O\'Brien'; this works only on
		    	// databases that accept backslash escapes.
		    	if ((c = inString.charAt(i)) == '\'')
		    		theResult.append("\\'");
		    	else if (c == '"')
		    		theResult.append("\\\"");
		    	else if (c == '\\')
		    		theResult.append("\\\\");
		    	else
		    		theResult.append(c);
		    }
		    return (inAddSurroundingQuotes ? theResult.append(QUOTE_STRING) : theResult);
		}
	}

	
	/**
	 * Returns passed-in String surrounded by '%' signs and quoted, for LIKE-based SQL queries. 
	 * 
	 * @param inString The String to add the SQL_LIKE wildcards to.
	 * @return The quoted String with the '%' signs added.
	 */
	public static StringBuffer getQuoted_LIKE(String inString)
	{
		// Any % or _ already in inString still acts as a LIKE wildcard, because only quotes and
		// backslashes are escaped.
		return getQuoted("%" + inString + "%");
	}

	
	public static void closeResultSet(ResultSet inResultSet)
		throws SQLException
	{
		if (inResultSet != null) 
			inResultSet.close();
	}	
	
	public static void closeResultSetCatch(ResultSet inResultSet)
	{
		if (inResultSet != null) 
		{
			try {
				inResultSet.close();
			} catch (SQLException e) {				
				// Close failures are logged and swallowed so that cleanup in finally blocks can go
				// on.
				Logger.getLogger("Main").error(e);
			}
		}
	}
	
	public static void closeStatement(Statement inStatement)
		throws SQLException
	{
		if (inStatement != null) 
			inStatement.close(); 
	}
	
	public static void closeStatementCatch(Statement inStatement)
	{
		if (inStatement != null) 
		{
			try {
				inStatement.close();
			} catch (SQLException e) {				
				Logger.getLogger("Main").error(e);
			}
		}
	}
	
	public static void outputResultSet(ResultSet inResults)
	{				
		Logger theLogger = Logger.getLogger("Main");
		try
		{
			String theValue;
			ResultSetMetaData theData = inResults.getMetaData();
			// Reads the current row only; the caller must already have moved the cursor to a row.
			if (theData == null)
			{
				theLogger.warn("No ResultSetMetaData!");
			}
			else if (theData.getColumnCount() >= 1)
			{
				for (int i=1; i<=theData.getColumnCount(); i++)
				{
					try
					{
						// A column that cannot be read is logged as ??? so the remaining columns
						// are still printed.
						theValue = inResults.getString(i);
					}
					catch (Exception err)
					{
						theValue = "???";
					}
					theLogger.info("[" + i + "] " + "Name=\"" + theData.getColumnName(i) + 
						"\", Type=\"" + theData.getColumnTypeName(i) + 
						"\", Value=\"" + theValue + 
						"\", size=" + theData.getColumnDisplaySize(i) + ".");
				}
			}
			else
				theLogger.info("No results");
			theLogger.info("================================");
			theLogger.info("");
		}
		catch (Exception err)
		{
			theLogger.error("???", err);
		}
	}
	

	public static long getLong(ResultSet inRS, String inColumnName)
	{
		try
		{
			// A SQL NULL also gives 0 here, as ResultSet.getLong returns it.
			return inRS.getLong(inColumnName);		
		}
		catch (Exception err)
		{	
			Logger.getLogger("Main").error("getLong() failed for column \"" + inColumnName + "\"", err);
		}
		// A failure and a real value of 0 look the same to the caller.
		return 0;
	}
}
