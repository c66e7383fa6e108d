package com.ralrerix.rally.tools.operations;

import com.ralrerix.rally.tools.rallyobjects.RallyConversationPost;
import com.ralrerix.rally.tools.utils.FileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class CompleteArtifactsAfterBuildProcess extends Operation
{
	public CompleteArtifactsAfterBuildProcess(String... arguments)
	{
		super(arguments);
	}
	
	@Override
	public boolean execute()
	{
		super.execute();
		
		String lstrbuildNo = getArg(0);
		String lstrFormattedIDs = getArg(1);
		String lstrLog = getArg(2);
		FileWriter logger = null;
		if (lstrLog != null && lstrLog.length() > 0)
		{
			try
			{
				logger = new FileWriter(lstrLog, true);
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
			}
		}
		
		boolean bSuccess = false;
		File formattedIDFile = new File(lstrFormattedIDs);
		String[] formattedIDArr = null;
		if (formattedIDFile.exists())
		{
			lstrFormattedIDs = FileUtils.read(lstrFormattedIDs);
			formattedIDArr = lstrFormattedIDs.split("\n");
		}
		else
		{
			formattedIDArr = lstrFormattedIDs.split(",");
		}
		boolean bAllSuccess = true;
		
		for (String formattedID : formattedIDArr)
		{
			formattedID = formattedID.trim().replace(" ", "");
			Operation operation = null;
			
			try
			{
				// Update User Story
				if (formattedID.startsWith("US"))
				{
					operation = new CompleteUserStory(formattedID);
				}
				// Update Defect
				else if (formattedID.startsWith("DE"))
				{
					operation = new CompleteDefect(formattedID);
				}
				// Update Task
				else if (formattedID.startsWith("TA"))
				{
					operation = new CompleteTask(formattedID);
				}
				else
				{
					bSuccess = false;
					System.err.println("Cannot update artifact " + formattedID);
					break;
				}
				
				bSuccess = operation.run();
				if (bSuccess)
				{
					List<Object> outputs = operation.getOutputs();
					if (outputs != null && outputs.size() > 0)
					{
						String strRef = operation.getOutputs().get(0).toString();
						try
						{
							new RallyConversationPost("Changes compiled into build " + lstrbuildNo, strRef);
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
					}
				}
			}
			catch (Exception e)
			{
				System.err.println(e.getMessage());
				System.err.flush();
			}
			if (!bSuccess)
			{
				System.err.println("[Failure] Failed to complete artifact " + formattedID + "\n");
				bAllSuccess = false;
			}
			else
			{
				if (logger != null)
				{
					StringBuilder sb = new StringBuilder();
					
					if (formattedID.startsWith("DE"))
					{
						sb.append("Issue id: " + formattedID + " - Updated Build Fixed to " + lstrbuildNo + "\r\n");
						sb.append("                   Updated Status to Fixed + Completed\r\n");
						sb.append("                   Comments added\r\n");
					}
					
					try
					{
						logger.write(sb.toString());
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
				System.out.println("[Success] Succeeded to complete artifact " + formattedID + "\n");
			}
		}
		
		if (logger != null)
		{
			try
			{
				logger.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return bAllSuccess;
	}
}
