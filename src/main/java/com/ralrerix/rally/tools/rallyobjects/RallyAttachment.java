/*
 * Rally attachment type whose behaviour all comes from RallyObject.
 */
package com.ralrerix.rally.tools.rallyobjects;

public class RallyAttachment extends RallyObject
{
}
