package com.ralrerix.rally.tools.rallyobjects;

/**
 * An AttributeDefinition represents a field on a model instance that does not have a first-class field on the model itself.
 * 
 */
public class RallyAttributeDefinition extends RallyObject
{
}
