/*
 * Tests ResultSetList and USQL_Utils against an in-memory H2 database. Each test gets a fresh ITEM
 * table with two rows, and the NAME of the second row is NULL. The row tests compare the maps
 * built for each row, and the quoting test needs no database. The logging test captures "Main"
 * logger output through a log4j appender and matches its text line by line.
 */
package com.obmerix.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Tests of ResultSetList and USQL_Utils, over rows of an in-memory H2 table.
 */
public class SqlTest
{
	private Connection m_Connection;
	private Statement m_Statement;

	@Before
	public void createTable() throws SQLException
	{
		// "jdbc:h2:mem:" opens an unnamed private database that lasts only as long as this
		// connection, so each test starts from the same two rows.
		m_Connection = DriverManager.getConnection("jdbc:h2:mem:");
		m_Statement = m_Connection.createStatement();
		m_Statement.execute("CREATE TABLE ITEM (ID INT, NAME VARCHAR(20))");
		m_Statement.execute("INSERT INTO ITEM VALUES (1, 'pen'), (2, NULL)");
	}

	@After
	public void dropDatabase() throws SQLException
	{
		// Closing the connection also closes its statements and discards the unnamed database.
		m_Connection.close();
	}

	@Test
	public void listsRowsAsMaps() throws SQLException
	{
		ResultSetList theList = new ResultSetList(m_Statement.executeQuery("SELECT ID, NAME FROM ITEM ORDER BY ID"));
		// A second result set is appended to the same list: 2 rows plus 1 gives 3, and the added
		// row holds only NAME.
		theList.addResults(m_Statement.executeQuery("SELECT NAME FROM ITEM WHERE ID = 1"));
		List theRows = theList.getRowsList();
		assertEquals(3, theRows.size());
		assertEquals("pen", ((Map) theRows.get(0)).get("NAME"));
		// H2 returns INT columns as Integer, so the value equals the boxed 1.
		assertEquals(1, ((Map) theRows.get(0)).get("ID"));
		// A null column is left out of its row
		assertEquals(Collections.singletonMap("ID", 2), theRows.get(1));
		assertEquals(Collections.singletonMap("NAME", "pen"), theRows.get(2));
		assertFalse(theList.isEmpty());
		assertEquals(theRows.get(0), theList.iterator().next());
		assertEquals(theRows.toString(), theList.toString());
		// toMap stays empty even though the list holds rows.
		assertTrue(theList.toMap().isEmpty());
	}

	@Test
	public void staysEmptyWithoutRows() throws SQLException
	{
		ResultSetList theList = new ResultSetList(m_Statement.executeQuery("SELECT ID FROM ITEM WHERE ID = 0"));
		// A null result set adds nothing.
		theList.addResults(null);
		assertTrue(theList.isEmpty());
		// With no rows, iterator() gives null instead of an empty iterator.
		assertNull(theList.iterator());
		assertEquals("empty", theList.toString());
	}

	@Test
	public void quotesLiterals()
	{
		assertEquals("42", USQL_Utils.getQuoted(42L).toString());
		assertEquals("1.5", USQL_Utils.getQuoted(1.5).toString());
		assertEquals("'2001-02-03'", USQL_Utils.getQuoted(Date.valueOf("2001-02-03")).toString());
		assertEquals("'2001-02-03 04:05:06.0'", USQL_Utils.getQuoted(Timestamp.valueOf("2001-02-03 04:05:06")).toString());
		// An Integer passed as Object is quoted as text, unlike the long overload, which writes
		// bare digits.
		assertEquals("'7'", USQL_Utils.getQuoted((Object) Integer.valueOf(7)).toString());
		// The input is O'Brien "x" \. Each single quote, double quote and backslash gets a
		// backslash, and the whole text is wrapped in single quotes.
		assertEquals("'O\\'Brien \\\"x\\\" \\\\'", USQL_Utils.getQuoted("O'Brien \"x\" \\").toString());
		assertEquals("NULL", USQL_Utils.getQuoted((String) null).toString());
		// With false the text is escaped but not wrapped, yet an empty string still comes back as
		// ''.
		assertEquals("''", USQL_Utils.getQuoted("", false).toString());
		assertEquals("it\\'s", USQL_Utils.getQuoted("it's", false).toString());
		// The LIKE form escapes the text and wraps it as '%...%'.
		assertEquals("'%a\\'b%'", USQL_Utils.getQuoted_LIKE("a'b").toString());
	}

	@Test
	public void logsErrorsAndRows() throws SQLException
	{
		StringWriter theLog = new StringWriter();
		WriterAppender theAppender = new WriterAppender(new SimpleLayout(), theLog);
		Logger.getLogger("Main").addAppender(theAppender);

		SQLException theError = new SQLException("first", "42000", 7);
		// With a chained exception, the log shows the first exception's message, state and code,
		// then a dashed line and the next exception's message.
		theError.setNextException(new SQLException("second"));
		USQL_Utils.log_sqlError(Logger.getLogger("Main"), theError, "insert");
		// The two-argument form has no label, which leaves two spaces inside the header line.
		USQL_Utils.log_sqlError(Logger.getLogger("Main"), new SQLException("third"));
		ResultSet theRS = m_Statement.executeQuery("SELECT ID, NAME FROM ITEM ORDER BY ID");
		theRS.next();
		// The cursor is on the first row (ID 1, NAME pen). Each column is logged with its 1-based
		// index, type name, value and declared size.
		USQL_Utils.outputResultSet(theRS);
		assertEquals(1, USQL_Utils.getLong(theRS, "ID"));
		// PRICE is not a column: getLong returns 0 and logs the failure instead of throwing.
		assertEquals(0, USQL_Utils.getLong(theRS, "PRICE"));

		Logger.getLogger("Main").removeAppender(theAppender);
		// Line separators are normalised so the expected text matches on any platform.
		String theText = theLog.toString().replace(System.lineSeparator(), "\n");
		assertTrue(theText.startsWith("ERROR - --- SQLException \"insert\" caught ---\n"
				+ "ERROR -    Message:   first\nERROR -    SQLState:  42000\nERROR -    ErrorCode: 7\n"
				+ "ERROR - -------------------------------------\nERROR -    Message:   second\n"));
		assertTrue(theText.contains("ERROR - =====================================\n"
				+ "ERROR - --- SQLException  caught ---\nERROR -    Message:   third\n"));
		// Column 2 is NAME, reported by H2 as "CHARACTER VARYING" with its declared size of 20.
		assertTrue(theText.contains("INFO - [2] Name=\"NAME\", Type=\"CHARACTER VARYING\", Value=\"pen\", size=20."));
		assertTrue(theText.contains("getLong() failed for column \"PRICE\""));
	}

	@Test
	public void closesResultsAndStatements() throws SQLException
	{
		ResultSet theRS = m_Statement.executeQuery("SELECT ID FROM ITEM");
		USQL_Utils.closeResultSet(theRS);
		assertTrue(theRS.isClosed());
		theRS = m_Statement.executeQuery("SELECT ID FROM ITEM");
		USQL_Utils.closeResultSetCatch(theRS);
		assertTrue(theRS.isClosed());

		Statement theOther = m_Connection.createStatement();
		USQL_Utils.closeStatement(theOther);
		assertTrue(theOther.isClosed());
		// This closes the shared statement, so no query may run on it after this line.
		USQL_Utils.closeStatementCatch(m_Statement);
		assertTrue(m_Statement.isClosed());

		// Every close helper must accept null without throwing.
		USQL_Utils.closeResultSet(null);
		USQL_Utils.closeResultSetCatch(null);
		USQL_Utils.closeStatement(null);
		USQL_Utils.closeStatementCatch(null);
	}
}
