package com.obmerix.resources;

/**
 * <p>Utility class for enabling a default {@link ResourceBundleStoreIF} store
 * to be used in third-party code as a {@link ResourceBundleStoreFinder}.
 */
public class DefaultResourceBundleStoreFinder implements ResourceBundleStoreFinder
{	
	/**
	 * Set by setStoreType but never read here; LazyHolder builds nothing from it.
	 */
	private static Class<? extends ResourceBundleStoreIF> s_InstanceClass;
	
	public ResourceBundleStoreIF find()
    {
    	// No code shown ever assigns a store to this field, so find() returns null.
    	return LazyHolder.s_DefaultRBStore;
    }

	
	/**
	 * Sets the class to be used for the default store implementation.
	 * 
	 * @param inClazz the type of the implementing ResourceBundleStoreIF class.
	 */
    public static void setStoreType(Class<? extends ResourceBundleStoreIF> inClazz)   
    {            	
         s_InstanceClass = inClazz;
    }

    
    /**
     * The static field is first loaded when find() is called; the instance constructor only runs
     * if something creates a holder.
     */
    private static class LazyHolder
    {
      private static ResourceBundleStoreIF s_DefaultRBStore;
      
      public LazyHolder()
      {
          s_DefaultRBStore = null;
      }
    } 
}
