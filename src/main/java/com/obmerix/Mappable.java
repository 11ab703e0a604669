/*
 * Lets an implementing object expose its contents as an untyped Map.
 */
package com.obmerix;

import java.util.Map;

public interface Mappable
{
    public Map toMap();
}
