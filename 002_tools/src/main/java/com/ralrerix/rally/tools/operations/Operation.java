package com.ralrerix.rally.tools.operations;

import java.util.ArrayList;
import java.util.List;

public abstract class Operation
{
	String[] inputs = null;
	List<Object> outputs = new ArrayList<Object>();

	public Operation(String... inputs)
	{
		this.inputs = inputs.clone();
	}

	protected String getArg(int i)
	{
		if (this.inputs != null && this.inputs.length > i)
		{
			return this.inputs[i];
		} else
		{
			return null;
		}
	}

	public boolean preExecute()
	{
		return true;// Default Implementation;
	}

	public boolean execute()
	{
		return true;// Default Implementation
	}

	public boolean postExecute()
	{
		return true;// Default Implementation
	}

	public boolean run()
	{
		if (preExecute() && execute() && postExecute())
			return true;
		else
			return false;
	}

	protected void addOutput(Object o)
	{
		this.outputs.add(o);
	}

	public List<Object> getOutputs()
	{
		return this.outputs;
	}

}
