package com.obmerix.resources;

/**
 * <p>Utility class for enabling a default {@link ResourceBundleStoreIF} store
 * to be used in third-party code as a {@link ResourceBundleStoreFinder}.
 */
public class DefaultResourceBundleStoreFinder implements ResourceBundleStoreFinder
{	
	/**
	 * Set by setStoreType; LazyHolder creates the default store from it when find() is first called.
	 */
	private static Class<? extends ResourceBundleStoreIF> s_InstanceClass;
	
	public ResourceBundleStoreIF find()
    {
    	// Null if no store type was set, or it could not be created, before the first call.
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
     * The static field is created once, from s_InstanceClass, when find() is first called; the
     * instance constructor only runs if something creates a holder.
     */
    private static class LazyHolder
    {
      private static ResourceBundleStoreIF s_DefaultRBStore;
      
      static
      {
          try
          {
              s_DefaultRBStore = s_InstanceClass.newInstance();
          }
          catch (Exception e)
          {
              e.printStackTrace();
          }
      }
      
      public LazyHolder()
      {
          s_DefaultRBStore = null;
      }
    } 
}
