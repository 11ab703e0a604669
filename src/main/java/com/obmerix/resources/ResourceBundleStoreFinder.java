package com.obmerix.resources;

/**
 * For returning a {@link com.obmerix.resources.ResourceBundleStoreIF}.
 */
public interface ResourceBundleStoreFinder 
{
	/**
	 * Lets third-party code obtain a store without depending on which concrete store class is
	 * used.
	 */
	public ResourceBundleStoreIF find(); 
}
