package com.ralrerix.rally.tools.operations;

import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Operation class defines the actions the tool needs to perform. Using the Command pattern,
 * one can define his own operation by implementing this abstract class.
 *
 */
public abstract class Operation {
	
	String [] inputs = null;
	List<Object> outputs = new ArrayList<Object>();
	FileWriter logger;
	
	public Operation(String ... arguments){
		// The copy keeps later changes to the caller's array out of the inputs; no arguments gives
		// an empty array.
		inputs = arguments.clone();
	}

	/**
	 * An index past the end gives null, which subclasses treat as a missing argument.
	 */
	protected String getArg(int i){
		if (inputs != null){
			if (inputs.length > i)
				return inputs[i];
		}
		return null;
	}
	public boolean preExecute(){
		return true;
	}
	public boolean execute(){
		return true;
	}
	public boolean postExecute(){
		return true;
	}
	public boolean run(){
		// Short-circuits: execute runs only after preExecute succeeds, postExecute only after
		// execute succeeds.
		if (preExecute() && execute() && postExecute() )
			return true;
		return false;
	}
	protected void addOutput(Object o){
		outputs.add(o);
	}
	public List<Object> getOutputs(){
		return outputs;
	}

	public void setLogger(FileWriter logger) {

		this.logger = logger;

	}

	
}
