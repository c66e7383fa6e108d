/*
 * Declares a public class with no fields or methods, so only the implicit no-argument constructor
 * exists.
 */
package com.ralrerix.rally.tools.rallyobjects;

public class RallyTypeDefinition {

}
