package com.ralrerix.rally.tools.rallyobjects;

/**
 * This model represents valid values for an attribute that is restricted to a list of allowed values.
 * 
 */
public class RallyAllowedAttributeValue
{
}
