package com.obmerix.resources;

import com.obmerix.text.UText;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * An abstract class which implements ResourceBundleStoreIF, which can be extended for
 * specific applications. Loads and maintains String data associated with 
 * different locales, and returns a string for that locale when requested. If 
 * the locale requested cannot be found it contains data for, then the data for
 * the parent locale is returned, or data for the default locale otherwise (if no
 * requested or parent locales can be found), or an empty ("") string is returned if
 * no data is loaded for the default locale.
 * <p>
 * Data is loaded from resource bundle files (e.g for the c:\resources directory on the 
 * classpath, <code>"resources\MyRes.properties"</code> and <code>"resources\MyRes_fr.properties"</code>)
 * using the base name <code>("resources\MyRes"</code> in this example).
 * <p>
 * Extending classes need to implement Singleton methods. For example:
 * <pre>
 *      public static ResourceBundleStoreIF getInstance()
 *      {
 *          return _HELPER_HOLDER.s_DefaultRBStore;
 *      }
 *      
 *      public static void setStoreType(Class inClazz)
 *      {         
 *          s_InstanceClass = inClazz;
 *      }
 *      
 *      private static class _HELPER_HOLDER
 *      {
 *          private static ResourceBundleStoreIF s_DefaultRBStore = null;
 *      
 *          static 
 *          {
 *              try 
 *              {
 *                  s_DefaultRBStore = (ResourceBundleStoreIF) s_InstanceClass.newInstance();
 *              } 
 *              catch (Exception e) 
 *              {                  
 *                  e.printStackTrace();
 *              }
 *          }
 *      }
 * </pre>
 * then can set the ResourceBundleStoreIF implementation to be used with a call to 
 * <code>setStoreType(Class)</code> or by using the constructor (presumably 
 * you would call {@link #setLocaleMap(Locale, Map)} to 
 * load the data automatically in your constructor).
 */
public abstract class AbstractResBundleStore
	implements ResourceBundleStoreIF
{
	/**
	 * Both locks are static, so every store instance in the JVM shares them; loading a locale in
	 * one store blocks loads in every other store.
	 */
	private static Object _locale_locker = new byte[0];
	/**
	 * Guards setLocaleMap and remove; it is the same lock as _locale_locker, under which
	 * _loadLocale writes to the same map, so the two kinds of writer exclude each other.
	 */
	private static Object _put_locker = _locale_locker;

	// KEY = Locale, Value = HashMap of (key,value) Strings from ResourceBundle
	private Map<Locale,Map> m_LocaleDataHash;
	/**
	 * Base name handed to ResourceBundle.getBundle on every load; it is fixed for the lifetime of
	 * the store.
	 */
	private String m_StrBaseName;
	private Logger m_Logger;
	
	/**
	 * ---- ACCESSIBLE ----
	 * <p>
	 * Constructor requiring ResrourceBundle root filename parameter.
	 * <p>
	 * Loads the data for Locale.getDefault() straight away.
	 * 
	 */
	protected AbstractResBundleStore(String inBaseName)
	{		
		// Must be assigned before the default locale is loaded below, since _loadLocale reads it.
		m_StrBaseName = inBaseName;
		// Keys are the locales ResourceBundle actually resolved, not necessarily the locales
		// callers asked for. Synchronized, since getString and the other readers take no lock.
		m_LocaleDataHash = Collections.synchronizedMap(new HashMap<Locale, Map>(30));
		m_Logger = Logger.getLogger("RSBS");
		// Load default
		_getBestMatchedLocale(Locale.getDefault());		// Load into HashMap
	}	
	
	
	/**
	 * ---- ACCESSIBLE ----
	 * <p>
	 * Returns a Logger object, to enable custom log output by containing applications.
	 */
	public Logger getLogger()
	{
		return m_Logger;
	}
	
	
	/**
	 * ---- ACCESSIBLE ----
	 * <p>
	 *  Clears all existing store content.
	 * 
	 */
	public void clear()
	{
		m_LocaleDataHash.clear();		
	}
	

	/**
	 * Returns the number of Locales whose data is currently loaded and stored in this 
	 * implementing class.
	 * 
	 * @return an <code>int</code> detailing the number of Locales.
	 */
	public int getNumberLocales()
	{
		return m_LocaleDataHash.size();
	}

	/**
	 * Return String detailing all Locales loaded in this implementing class.
	 * 
	 * @return a <code>String</code> detailing all loaded Locales.
	 */
	public String getLocalesString() {
		return m_LocaleDataHash.keySet().toString();
	}
	
		
	/**
	 * ---- ACCESSIBLE ----
	 * <p> 
	 * Returns the String definition for <code>inKey</code>, for the given <code>inLocale</code>, if loaded 
	 * into the Store, <i>or</i> for the parent Locale
	 * if this is loaded <i>or</i> the default Locale. If data cannot be found for the supplied Locale, then the bundle returns values for the parent locale (if part of the loaded set).
	 * <br>
	 * If this is still not found, data for the default locale is used 
	 * in the same way.<p>
	 * An empty ("") String is returned if no data is loaded for the default Locale.
	 * <p>
	 * For example, if the base name is <code>com.obmerix.utils.MyResources</code>, and it
	 * is in a package called <code>com.obmerix.utils</code>, then
	 *    A) Specific ResourceBundles for French (Canada), French (France) and
	 *       German locales would then be expected as follows:
	 *    <pre>
	 *       $CLASSPATH/com/obmerix/utils/MyResources_fr_CA.class
	 *       $CLASSPATH/com/obmerix/utils/MyResources_fr_FR.class
	 *       $CLASSPATH/com/obmerix/utils/MyResources_de.class
    *    </pre>
    *  <br>
	 *  B) For French Canadian Locale (<code>fr_CA</code>) - will
	 *  fall back to <code>fr</code> (if <code>fr</code> data can be loaded), else the default Locale.
	 * <br>
	 * C) Returns <code>null/empty ("")</code> if the String doesn't exist in the current Locale.
	 * 
	 * @param inKey The <code>String</code> id for the key to use for data retrieval. 
	 * @param inLocale The <code>Locale</code> object to identify the data to use for retrieval (Locale.getDefault() is the basic fall-back.
	 * @return A <code>String</code>, or empty (or <code>null</code>) if no data was loaded for <code>inKey</code>.
	 */
	public String getString(String inKey, Locale inLocale)
	{
		// Firstly, check if we have loaded data for the supplied Locale
		Locale theLoadedLocale = _getBestMatchedLocale(inLocale);
		
		// Now do a lookup... if we find it, return it
		String theResult = _getData(theLoadedLocale, inKey);
		if (theResult != null)
			return theResult;
			
		// Start looking for parent locale
		if (UText.isValidString(theLoadedLocale.getCountry()))
		{
			// Only country is stripped, so "fr_CA_X" falls back to "fr"; variant and script are
			// dropped together with the country.
			Locale theParentLocale = new Locale(theLoadedLocale.getLanguage(), "");	
			// _checkLocale returns null when the parent cannot be loaded, and the map lookup on
			// the next line then yields null.
			Locale theLoadedParent = _checkLocale(theParentLocale);
			// ResourceBundle often resolves a parent request to the default locale's bundle, so
			// this lookup may read the default data rather than true parent data.
			theResult = _getData(theLoadedParent, inKey);
			if (theResult != null)
				return theResult;
		}		
		
		// Hasn't been found, so now return the default string data, held under the locale
		// the default resolves to:
		Map theMap = m_LocaleDataHash.get(_getBestMatchedLocale(null));
		// Empty string only when the default locale holds no map; when it has a map but not the
		// key, the next line returns null.
		if (theMap == null)
			return "";
		return (String) theMap.get(inKey);
	}


	/**
	 * ---- PRIVATE ----
	 * <p>
	 * Returns the value for <code>inKey</code> held for exactly <code>inLocale</code>, or null
	 * if no map is held for it.
	 */
	private String _getData(Locale inLocale, String inKey)
	{
		Map theMap = m_LocaleDataHash.get(inLocale);
		return (theMap == null ? null : (String) theMap.get(inKey));
	}


	/**
	 * ---- PRIVATE ----
	 * <p>
	 * Checks a locale is loaded and available. If it isn't, ResourceBundle data is
	 * loaded for it.
	 * <p>
	 * 
	 *  E.g. if input is <code>fr_CA</code>, the <code>m_LocaleDataHash</code> is checked
	 *       for the existence of the <code>fr_CA</code> Locale and ResourceBundle data is
	 *       loaded if not found.
	 * <p>
	 * Returns the Locale actually loaded - this might be the input Locale, or the Locale
	 * of the bundle that ResourceBundle fell back to.
	 * <p>
	 * <b>Note</b>: Returns null (and logs an error) if no resource file could be found.
	 *
	 * @param inLocale inLocale the Locale defining the locale to load ResourceBundle data for.
	 *  
	 */
	private Locale _checkLocale(Locale inLocale)
	{
		// Holding the lock across the containsKey check and the load keeps two threads from
		// loading the same locale at once.
		synchronized (_locale_locker)
		{
			// 1) Check if defined in hash...
			if (m_LocaleDataHash.containsKey(inLocale))
				return inLocale;
						
			// 2) Load the property file for the Locale,
			// e.g. TestRes_fr_CA (Canada), TestRes_fr_FR (France) and TestRes_de (German)
			// respectively.
			try
			{
				// The returned locale may differ from inLocale; for example, asking for "fr_CA"
				// with only "fr" present stores and returns "fr".
				return _loadLocale(inLocale);
			}
			// 3) IF this point is reached, i.e. we can't load the Locale file
			// then simply return null
			catch (MissingResourceException mre)
			{
				m_Logger.error("Loading resource file for \"" + inLocale + "\" failed...", mre);
				// A null result lets callers fall back to the default locale instead of failing.
				return null;
			}
		}
	}

	
	/**
	 * ---- ACCESSIBLE ----
	 * <p>
	 * Returns the internal Map associated with <b>exactly</b> <code>inLocale</code>.<wbr>
	 * (Does not return data for an <i>inferred</i> Locale.)
	 * 
	 * @param inLocale the Locale you wish to retrieve data for.
	 * @return A <code>Map</code> for the Locale, null if absent.
	 */
	public Map<Locale, Map> getLocaleResourceMap(Locale inLocale)
	{
		// Firstly, check if we have loaded data for the supplied Locale
		Locale theLoadedLocale = _checkLocale(inLocale);
		// A null result from _checkLocale also ends up here, because equals(null) is false.
		if (!inLocale.equals(theLoadedLocale))
			return null;
		return m_LocaleDataHash.get(inLocale);
	}

	
	/**
	 * ---- ACCESSIBLE ----
	 * <p>
	 * Returns via <code>Collections.unmodifiableMap()</code> an UNMODIFIABLE internal Map associated with <b>exactly</b> <code>inLocale</code>.<wbr>
	 * (Does not return data for an <i>inferred</i> Locale.)
	 * 
	 * @param inLocale the Locale you wish to retrieve data for.
	 * @return A <code>Map</code> for the Locale, null if absent. This is an UNMODIFIABLE Map.
	 */
	public Map<Locale, Map> getUnmodifiableLocaleResourceMap(Locale inLocale)
	{
		// Firstly, check if we have loaded data for the supplied Locale
		Locale theLoadedLocale = _checkLocale(inLocale);
		// Exact match only; a locale served through a fallback bundle returns null rather than the
		// fallback's data.
		if (!inLocale.equals(theLoadedLocale))
			return null;
		// Wraps the stored map, so the view reflects later changes to it, while writes through the
		// view are rejected.
		return Collections.unmodifiableMap(m_LocaleDataHash.get(inLocale));
	}

	
	/**
	 * ---- ACCESSIBLE ----
	 * <p>
	 * Given a Map containing Locale resource keys and values, attaches it to the local 
	 * hashmap maintained for the given Locale. A null Map is ignored.
	 * <p>
	 * To remove the data for the Locale, call:
	 * <pre>
	 *    remove(inLocale);
	 * </pre>
	 * <p>
	 * The outer Map is of Locale objects, and inner Maps are 
	 * <code>&lt;key,value&gt;</code> String resource mappings.
	 * <p>
	 * Takes the Map as is - i.e. assumes it has been correctly filled already,
	 * so may contain superfluous data...
	 * 
	 * @param inLocale the Locale you want to attach the map to.
	 * @param inMap The <code>Map</code> that maps keys to values for the locale.
	 * @return true always. 
	 * 
	 */
	public boolean setLocaleMap(Locale inLocale, Map inMap)
	{		
		// A null map is ignored, so this method can never be used to remove a locale; remove does
		// that.
		if (inMap != null) 
		{
			// Now check the locally-held data:
			synchronized(_put_locker)
			{
				// Replaces any map already held for the locale, including one loaded from a
				// bundle, and the caller's map is kept as given.
				m_LocaleDataHash.put(inLocale, inMap);			
			}
			m_Logger.info("[[[ Reassigned data for Locale \"" + inLocale + "\" ]]]");
		}
		return true;
	}
	
	
	/**
	 * ---- ACCESSIBLE ----
	 * <p>
	 * Removes resource data for the given <code>inLocale</code> from the Store. After 
	 * calling this, getString(key, inLocale) will reload the resource data for the Locale
	 * on demand.</p>
	 * <p>
	 * Returns always true. 
	 * 
	 * @param inLocale The Locale to remove resources for.
	 * @return true 
	 */
	public boolean remove(Locale inLocale) 
	{
		synchronized(_put_locker)
		{
			// Once removed, the next lookup for this locale reloads it from the bundle through
			// _checkLocale.
			m_LocaleDataHash.remove(inLocale);
		}		
		m_Logger.info("[[[ Reset data for Locale \"" + inLocale + "\" ]]]");			
		return true;
	}
	

	/**
	 * ---- PRIVATE ----
	 * <p>
	 * For the supplied Locale, loads the resource data for that Locale, and 
	 * returns the Locale for which that data was loaded (this can be a 
	 * fallback Locale chosen by ResourceBundle if one is not found for the parameter).
	 * 
	 * @param inLocale The Locale you want to load data for.
	 * @return the Locale loaded - this may differ from the input Locale if data for it could not be found.
	 * @exception MissingResourceException if no resource bundle can be found for the base name.
	 */
	private Locale _loadLocale(Locale inLocale)
		throws MissingResourceException
	{			
		// 1) Load the bundle
		ResourceBundle theBundle = ResourceBundle.getBundle(m_StrBaseName, inLocale);

		// 2) If created, get actual locale for the Bundle. This may different to inLocale if 
		//    inLocale could not be found.
		Locale theLocaleLoaded = theBundle.getLocale();			
		// 3) See if this Locale has been loaded, if not, then load it... - check against 
		// actual Locale loaded
		if (!m_LocaleDataHash.containsKey(theLocaleLoaded))
		{
			// Put all resource keys for the Locale specifier into the inner Map
			Enumeration theKeys = theBundle.getKeys();
			// Relies on every bundle key being a String; ResourceBundle keys always are.
			String strKey;
			Map<String, String> secondaryHash = new HashMap<String, String>();
			while (theKeys.hasMoreElements())
			{
				strKey = (String) theKeys.nextElement();
				// getString throws ClassCastException when a value is not a String, which is
				// possible in ListResourceBundle subclasses.
				secondaryHash.put(strKey, theBundle.getString(strKey));
			}
			// 4) Add the localespecifier -> hashmap(supported resources) hash entry
			m_LocaleDataHash.put(theLocaleLoaded, secondaryHash);
			// The map is stored under the resolved locale, so later requests for the original
			// locale still go through getBundle before they reach this entry.
			m_Logger.info("[[[ Loaded Locale \"" + theLocaleLoaded + "\" - " + secondaryHash.size() + " entries ]]]");			
		}
		// This locale is returned even when it was already loaded, so the caller always gets the
		// resolved key.
		return theLocaleLoaded;		
	}
		
	/**
	 * ---- PRIVATE ----
	 * <p>Loads data for the supplied Locale, and if successful returns the loaded Locale - otherwise 
	 * returns the default Locale.
	 * <p>
	 * This method is not guaranteed to return the supplied Locale.
	 * <p>
	 * If inLocale is null, <code>Locale.getDefault()</code> is substituted.
	 */
	private Locale _getBestMatchedLocale(Locale inLocale)
	{
		// 0) If null specified, use the default specifier
		if (inLocale == null)
			inLocale = Locale.getDefault();
		// 1) Check if defined in store already...
		Locale theLoadedLocale = _checkLocale(inLocale);
		// A null result means no bundle was found; the default locale is returned even if it
		// has no map.
		if (theLoadedLocale != null)
			return theLoadedLocale;
		// Callers must cope with the default locale having no entry.
		return Locale.getDefault();
	}

	/**
	 * ---- ACCESSIBLE ----
	 * <p>Attempts to retrieve an array of Strings with the suffix <code>_X</code> (where X is an integer)
	 * from the resources of the best-matched loaded Locale. Keys are read from
	 * <code>inKeyPrefix_0</code> upwards; loading stops at the first X with no value.
	 * 
	 * @param inKeyPrefix The common prefix of the keys <code>inKeyPrefix_X</code> to be retrieved.
	 * @param inLocale The Locale to retrieve data for.
	 * @return a <code>String[]</code>, one String for every non-null String. May be zero-length, but not null.
	 */
	public String[] getStringArray(String inKeyPrefix, Locale inLocale) 
	{
		// Firstly, check if we have loaded data for the supplied Locale
		Locale theLoadedLocale = _getBestMatchedLocale(inLocale);
		// Null when no map is held for it, which gives the empty array below.
		Map latestLocalesMap;		
		
		// KEY-BASED, where KEY = inKeyRoot + "_X" (X = integer value 0,1,...upwards)
		latestLocalesMap = m_LocaleDataHash.get(theLoadedLocale);
		// Counts consecutive keys starting at 0; a gap stops the count, so with keys _0, _1 and _3
		// only two entries are returned.
		int theCount = 0;
		while (latestLocalesMap != null && latestLocalesMap.get(inKeyPrefix + "_" + theCount) != null)
			theCount++;
		// Unlike getString, this reads only the best-matched locale and never falls back to a
		// parent or to the default.
		if (theCount > 0)
		{
			// We want all keys from 0 to one less than theCount
			String theArray[] = new String[theCount];		// 0.. theCount-1, so no -1 in declaration
			for (int i = 0; i < theCount; i++)
				theArray[i] = (String) latestLocalesMap.get(inKeyPrefix + "_" + i);
			return theArray;
		}
		return new String[0];
	}
	
}
