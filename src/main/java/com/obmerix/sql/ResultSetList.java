package com.obmerix.sql;

import com.obmerix.Mappable;
import com.obmerix.text.UText;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Utility class for reading list of rows returned from a database into a List of 
 * Map objects - each Map is a &lt;column name, Object&gt; collection for one row.
 */
public class ResultSetList 
	implements Mappable, Serializable
{	

	/**
	 * Stays null until a ResultSet with at least one row is added; isEmpty and iterator depend on
	 * that.
	 */
	private List m_RowsList;
		
	public ResultSetList()
	{
	}
	
	/**
	 * Load data from the ResultSet into the internal Map list.
	 * 
	 * @param inRS the <code>RetsultSet</code> set of rows to load into the Map of &lt;column name, Object&gt;.
	 */
	public ResultSetList(ResultSet inRS)
	{
		// addResults catches every exception itself, so a failing ResultSet leaves a partly filled
		// or null list rather than failing construction.
		addResults(inRS);
	}

	/**
	 * Add results to the internal list.
	 * 
	 * @param inRS the ResultSet containing rows.
	 */
	public void addResults(ResultSet inRS)
	{
		// Any failure partway through keeps the rows already added and only prints the stack
		// trace.
		try
		{
			Map theRowMap = null;
			// Check for first entry:
			if (inRS == null || !inRS.next())
				return;

			// The list is created lazily, so an empty or null ResultSet leaves m_RowsList null,
			// which isEmpty treats as empty.
			if (m_RowsList == null)
				m_RowsList = new ArrayList(30);
			
			// Process results
			do
			{
				theRowMap = processRow(inRS);
				// Rows whose values are all null are still added, as empty maps.
				if (theRowMap != null)					// Only rows with columns are added
					m_RowsList.add(theRowMap);
			}
			while (inRS.next());
		}
		catch (Exception err)
		{
			err.printStackTrace();
		}			
	}
	
	/**
	 * Extract data from the current row pointed to by the ResultSet 
	 * as (column name, data object) pairs. Columns with a blank name
	 * or a null value are not included in the Map.
	 * <p>
	 * Returns the Map - in fact, the row is only processed if the number of columns 
	 * is one or more, otherwise null is returned....
	 * 
	 * @param inRS the <code>RetsultSet</code> set of rows to process.
	 * @return a <code>Map</code> with the Object (and column name)
	 * @throws SQLException if some of the SQL calls fail.
	 */
	private Map processRow(ResultSet inRS)
		throws SQLException
	{
		ResultSetMetaData theMetaData = inRS.getMetaData();
		int theCount = theMetaData.getColumnCount() ;
		
		// Only process row if there are columns to process:
		if (theCount >= 1)
		{
			// Fill Map with column name, value pairs
			Map theRowMap = new HashMap(20);
			Object theValue;
			String theColName;
			
			// START FROM INDEX 1 (not 0) for SQL ResultSet columns!
			for (int i=1; i<=theCount; i++)
			{
				// Rows built from a join with repeated column names keep only the last value for
				// each name.
				theColName = theMetaData.getColumnName(i);
				if (UText.isNullOrBlank(theColName))
					continue;							
				// JDBC columns are 1-based, so i runs from 1 through theCount.
				theValue = inRS.getObject(i);
				if (theValue != null)
					theRowMap.put(theColName, theValue);
			}
			return theRowMap;
		}
		return null;
	}
	
	/**
	 * Return the internal list of rows.
	 * 
	 * @return gets the rows contained in this set
	 */
	public List getRowsList()
	{
		return m_RowsList;
	}
	
	/**
	 * ---- ACCESSIBLE ----
	 * <p>
	 * Returns true if the internal row list is null, false otherwise.
	 * <br>
	 * 
	 * @return true if no rows have been loaded into this ResultSetList.
	 */
	public boolean isEmpty()
	{
		// After a load with zero rows the list is still null, so this stays true.
		return (m_RowsList == null);
	}
	
	
	/**
	 * ---- ACCESSIBLE ----
	 * <p>
	 * Returns an iterator to the <code>List</code> which is the resultset this ResultSetList
	 * refers to.<br>
	 * Returns null if no rows have been loaded.
	 * <br>
	 * 
	 * @return an iterator to the rows contained in this set, null if none.
	 */
	public Iterator iterator()
	{
		// Returns null rather than an empty iterator, so callers must check for it.
		return (!isEmpty() ? m_RowsList.iterator() : null);
	}

	@Override
	public String toString()
	{
		return (isEmpty() ? "empty" : m_RowsList.toString());
	}
		
	/**
	 * ---- ACCESSIBLE ----
	 * <p>
	 * ResultSet data currently contains no name &lt;key,value&gt; pairs. No map data yet contained.
	 * 
	 * @return an empty Map.
	 */
	public Map toMap()
	{
		// Always a fresh empty map; row data is never exposed through Mappable.
		return new HashMap(8);
	}
}
