package com.ralrerix.rally.tools.operations;

/**
 * Declares nothing of its own; all behaviour is inherited from Operation.
 */
public class InsertDefect extends Operation
{

	/**
	 * Instantiates a new insert defect.
	 */
	public InsertDefect()
	{
		super();
	}
}
