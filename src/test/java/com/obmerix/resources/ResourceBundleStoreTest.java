package com.obmerix.resources;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Tests of AbstractResBundleStore and DefaultResourceBundleStoreFinder, with the default locale fixed
 * to en_US for each run.
 */
public class ResourceBundleStoreTest
{
	/** A store over the test bundles Shop.properties, Shop_en.properties and Shop_fr.properties. */
	public static class ShopStore extends AbstractResBundleStore
	{
		public ShopStore()
		{
			super("Shop");
		}
	}

	/** A store with no bundle, fed only by setLocaleMap. */
	public static class MapStore extends AbstractResBundleStore
	{
		public MapStore()
		{
			super("NoSuchBundle");
		}
	}

	/**
	 * Saved here because the store falls back to the default locale's data, so results depend on
	 * the default.
	 */
	private Locale m_SavedLocale;

	@Before
	public void fixLocale()
	{
		m_SavedLocale = Locale.getDefault();
		Locale.setDefault(Locale.US);
	}

	@After
	public void restoreLocale()
	{
		Locale.setDefault(m_SavedLocale);
	}

	@Test
	public void readsStringsForTheBestMatchedLocale()
	{
		ShopStore theStore = new ShopStore();
		// Only the default's language is loaded on construction.
		assertEquals("[en]", theStore.getLocalesString());
		assertEquals("Bonjour", theStore.getString("hello", Locale.FRENCH));
		// fr_CA has no bundle of its own, so ResourceBundle resolves it to fr
		assertEquals("Bonjour", theStore.getString("hello", Locale.CANADA_FRENCH));
		// Now en and fr are held. The fr_CA lookup added no entry of its own.
		assertEquals(2, theStore.getNumberLocales());
		// The fr map holds the base bundle's keys too; the count stops at the gap before colour_3
		assertArrayEquals(new String[] { "rouge", "green" }, theStore.getStringArray("colour", Locale.FRENCH));
		// A missing array key gives an empty array, not null.
		assertEquals(0, theStore.getStringArray("size", Locale.FRENCH).length);

		assertEquals("Bonjour", theStore.getLocaleResourceMap(Locale.FRENCH).get("hello"));
		assertNull(theStore.getLocaleResourceMap(Locale.CANADA_FRENCH));
		assertNull(theStore.getUnmodifiableLocaleResourceMap(Locale.CANADA_FRENCH));
		try
		{
			// Any put is refused, whatever the key or value.
			theStore.getUnmodifiableLocaleResourceMap(Locale.FRENCH).put(Locale.FRENCH, null);
			fail("the map should be unmodifiable");
		}
		catch (UnsupportedOperationException e)
		{
		}
	}

	@Test
	public void fallsBackToTheDefaultLocaleData()
	{
		ShopStore theStore = new ShopStore();
		// Only Shop_en.properties, the default's bundle, holds "extra"
		assertEquals("Howdy", theStore.getString("extra", Locale.FRENCH));
		// A null locale means the default locale.
		assertEquals("Howdy", theStore.getString("extra", null));
		assertArrayEquals(new String[] { "red", "green" }, theStore.getStringArray("colour", null));
		// Present nowhere: the default's map is held but has no such key
		assertNull(theStore.getString("size", Locale.FRENCH));
	}

	@Test
	public void replacesRemovesAndClearsLocaleData()
	{
		ShopStore theStore = new ShopStore();
		theStore.setLocaleMap(Locale.FRENCH, Collections.singletonMap("hello", "Salut"));
		assertEquals("Salut", theStore.getString("hello", Locale.FRENCH));
		// A null map leaves the data already held in place.
		theStore.setLocaleMap(Locale.FRENCH, null);
		assertEquals("Salut", theStore.getString("hello", Locale.FRENCH));

		// Removed data is reloaded from the bundle on demand
		theStore.remove(Locale.FRENCH);
		assertEquals("Bonjour", theStore.getString("hello", Locale.FRENCH));

		// Drops every locale, the default's included.
		theStore.clear();
		assertEquals(0, theStore.getNumberLocales());
	}

	@Test
	public void storeFedOnlyByMapsAnswersWithoutBundles()
	{
		MapStore theStore = new MapStore();
		theStore.setLocaleMap(Locale.GERMAN, Collections.singletonMap("hello", "Hallo"));
		assertEquals("Hallo", theStore.getString("hello", Locale.GERMAN));
		// Nothing is held for de_DE nor for the default locale
		assertEquals("", theStore.getString("hello", Locale.GERMANY));
		assertEquals(0, theStore.getStringArray("colour", Locale.GERMANY).length);

		// A locale with a country falls back to the data of its language
		theStore.setLocaleMap(Locale.CANADA_FRENCH, Collections.singletonMap("colour_0", "rouge"));
		theStore.setLocaleMap(Locale.FRENCH, Collections.singletonMap("hello", "Salut"));
		// fr_CA's own map has no "hello", so the answer comes from fr.
		assertEquals("Salut", theStore.getString("hello", Locale.CANADA_FRENCH));

		Map<String, String> theItalian = new TreeMap<String, String>();
		theItalian.put("hello", "Ciao");
		theItalian.put("colour_0", "rosso");
		theStore.setLocaleMap(Locale.ITALIAN, theItalian);
		assertEquals("Ciao", theStore.getString("hello", Locale.ITALIAN));
		assertArrayEquals(new String[] { "rosso" }, theStore.getStringArray("colour", Locale.ITALIAN));
	}

	@Test
	public void findsOneStoreOfTheTypeSet()
	{
		// The store type is static state, so it holds for every later finder in the same JVM.
		DefaultResourceBundleStoreFinder.setStoreType(ShopStore.class);
		ResourceBundleStoreIF theStore = new DefaultResourceBundleStoreFinder().find();
		assertTrue(theStore instanceof ShopStore);
		assertSame(theStore, new DefaultResourceBundleStoreFinder().find());
		assertEquals("Bonjour", theStore.getString("hello", Locale.FRENCH));
	}
}
