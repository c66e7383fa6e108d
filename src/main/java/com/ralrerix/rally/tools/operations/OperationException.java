/*
 * Unchecked exception for failed operations, with or without a message.
 */
package com.ralrerix.rally.tools.operations;

public class OperationException extends RuntimeException
{
	private static final long serialVersionUID = -6539779292637499427L;
	
	public OperationException(){
		super();
	}
	
	public OperationException(String message){
		super(message);
	}
}
