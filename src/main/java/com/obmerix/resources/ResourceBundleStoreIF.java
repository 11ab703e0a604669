package com.obmerix.resources;

import java.util.Locale;
import java.util.Map;

/**
 *
 * Interface for retrieving data from a resource bundle, specified by an identifier,
 * and for a particular Locale. 
 * 
 * <p>An instance of this interface
 * could be filled with data for multiple locales, and then organised
 * into a hash accordingly such that:
 * <pre><code>
 *      getString(id, Locale.US)</code></pre>
 *    
 *    might returns "Invalid email address", and
 * <pre><code>
 *      getString(id, Locale.FRENCH)</code></pre>
 * 
 *    might return "erreur de courrier électronique", etc. 
 * <p>
 * Setting the Map data from an outside source can be done by exposing
 * a method with a signature similar to:
 * 
 * <pre><code>
 *    public boolean setLocaleMap(
 *               Locale inLocale, 
 *               Map inMap)</code></pre>
 * <p>
 * This is currently found in the AbstractResBundleStore class, which is an implementation for this interface
 * which from which other implementations can be extended. This allows a simple implementation to offer a key-String factory
 * interface. A method <code>getUnmodifiableLocaleResourceMap(Locale inLocale)</code> is also provided for retrieving resource data.
 */
public interface ResourceBundleStoreIF
{
	
	/**
	 * Returns the string associated with the supplied identifier
	 * AND Locale, if data exists - otherwise data for the default 
	 * Locale is returned, and an empty (non-null) if this doesn't exist.
	 * <p>
	 * Returns null/empty String if the String doesn't exist in the current Locale.
	 * 
	 * @param inKey The <code>String</code> id for the key to 
	 * use for data retrieval. 
	 * @param inLocale The <code>Locale</code> object to identify the
	 * data to use for retrieval (Locale.getDefault() is the basic fall-back.
	 * @return A <code>String</code>, or empty if no data was loaded for
	 * inKey.
	 */
	public String getString(String inKey, Locale inLocale);

	
	/**
	 * Returns the internal Map associated with <b>exactly</b> <code>inLocale</code> of resource data.<wbr>
	 * (Does not return data for an <i>inferred</i> Locale.)
	 * 
	 * @param inLocale the Locale you wish to retrieve data for.
	 * @return A <code>Map</code> for the Locale, null if absent. This is an UNMODIFIABLE Map.
	 */
	public Map getUnmodifiableLocaleResourceMap(Locale inLocale);
	

	/**
	 * <p> Attempts to retrieve an array of Strings with the suffix <code>_X</code> (where X is an integer)
	 * from the given <code>inLocale</code> resources in the StringStore. 
	 * <br>
	 * Data is looked up for the best-matching loaded Locale for <code>inLocale</code>, falling back to
	 * the default Locale.</p>
	 * <p> Returns empty String[] (not null), if no Strings were found for <code>inKeyPrefix</code></p>
	 * 
	 * @param inKeyPrefix The common prefix of the keys <code>inKeyPrefix_X</code> to be retrieved.
	 * @param inLocale The Locale to retrieve data for.
	 * @return a <code>String[]</code>, one String for every non-null String. May be Zero-length, but not null.
	 */
	
	public String[] getStringArray(String inKeyPrefix, Locale inLocale);
	
	/**
	 * Removes all loaded resources.
	 */
	public void clear();

}
