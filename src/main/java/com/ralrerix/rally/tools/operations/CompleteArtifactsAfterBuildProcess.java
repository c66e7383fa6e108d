/*
 * Completes a batch of tracker artifacts for one build. The arguments are a build number, the IDs
 * and an optional log path. The IDs come from a file with one ID per line, or else from a
 * comma-separated argument. Each ID is sent by its prefix to CompleteUserStory, CompleteDefect or
 * CompleteTask and run. On success, conversation posts are added to the artifact and, for tasks,
 * to the parent work product. Each result goes to the console and, when a log path is given, to a
 * log file framed by start and end timestamps. The method returns true only if every ID succeeded.
 */
package com.ralrerix.rally.tools.operations;

import com.ralrerix.rally.tools.rallyobjects.RallyConversationPost;
import com.ralrerix.rally.tools.rallyobjects.RallyObjectNotFoundException;
import com.ralrerix.rally.tools.rallyobjects.RallySchedulableArtifact;
import com.ralrerix.rally.tools.rallyobjects.RallyTask;
import com.ralrerix.rally.tools.utils.FileUtils;
import com.ralrerix.rally.tools.utils.TimeUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class CompleteArtifactsAfterBuildProcess extends Operation {

	public CompleteArtifactsAfterBuildProcess(String... arguments) {
		super(arguments);
	}

	/**
	 * Arguments are read by position: 0 is the build number, 1 is the IDs (a file path or a list)
	 * and 2 is the log path. Any ID that fails, or has an unknown prefix, makes the result false,
	 * but the remaining IDs are still processed.
	 */
	public boolean execute() {
		super.execute();

		String buildNo = getArg(0);
		String formattedIDsArg = getArg(1);
		String logPath = getArg(2);

		FileWriter logger = null;
		
		// The log is written only when a non-empty path is given. An existing file is deleted
		// first, so the append-mode writer holds only this run. If opening the writer fails,
		// logger stays null and every later log write is skipped, while updates still proceed.
		if (logPath != null && logPath.length() > 0) {
			File logFile = new File(logPath);
			if (logFile.exists()) {
				logFile.delete();
			}
			
			try {
				logger = new FileWriter(logPath, true);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		
		// The IDs argument is either a file with one ID per line or a comma-separated list
		File formattedIDFile = new File(formattedIDsArg);
		String[] formattedIDArr = null;

		// If the argument names an existing file, its contents are split on newlines. Otherwise
		// the argument is split on commas, so "US12, DE7" gives "US12" and " DE7".
		if (formattedIDFile.exists()) {
			formattedIDsArg = FileUtils.read(formattedIDsArg);
			formattedIDArr = formattedIDsArg.split("\n");
		} else {
			formattedIDArr = formattedIDsArg.split(",");
		}

		if (logger != null) {
			StringBuilder sb = new StringBuilder();
			sb.append("******************************\r\n");

			sb.append("RallyBuildUpdate started at "
					+ TimeUtils.getCurrentTimestamp() + "\r\n\r\n");

			try {
				logger.write(sb.toString());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// bSuccess and bObjectFound are reset for each ID, while bAllSuccess accumulates across
		// the whole batch.
		boolean bSuccess = true;
		boolean bObjectFound = true;
		boolean bAllSuccess = true;
		Operation operation = null;
		
		for (String formattedID : formattedIDArr) {
			bSuccess = true;
			bObjectFound = true;

			// Trimming and removing inner spaces turns " DE 7 " into "DE7". The trim also strips a
			// trailing carriage return left by newline splitting.
			formattedID = formattedID.trim().replace(" ", "");
			operation = null;

			// This default message remains when run returns false without throwing.
			String errMsg = "The operation failed with unknown reason.";

			try {
				// CompleteUserStory receives no build number. An unrecognised prefix counts as a
				// failure, but the continue skips the log file, so only stderr records it.
				if (formattedID.startsWith("US")) {
					operation = new CompleteUserStory(formattedID);
				} else if (formattedID.startsWith("DE")) {
					operation = new CompleteDefect(formattedID, buildNo);
				} else if (formattedID.startsWith("TA")) {
					operation = new CompleteTask(formattedID, buildNo);
				} else {
					bSuccess = false;
					bAllSuccess = false;
					System.err.println("Cannot update artifact " + formattedID);
					continue;
				}

				// run chains preExecute, execute and postExecute, and succeeds only if all three
				// return true.
				bSuccess = operation.run();
				
			} catch (OperationException opException) {
				errMsg = opException.getMessage();
				System.err.println(errMsg);
				System.err.flush();
				bSuccess = false;
				bObjectFound = true;
				
			} catch (RallyObjectNotFoundException e) {
				errMsg = "Rally object not found: " + e.getMessage();
				System.err.println(errMsg);
				System.err.flush();
				bSuccess = false;
				bObjectFound = false;
				
			} catch (Exception e) {
				errMsg = "Tool Execution Failed. This is Probably a Bug in the Rally Tool. Error: \n> "
						+ e.getMessage();
				System.err.println(errMsg);
				System.err.flush();
				bSuccess = false;
				bObjectFound = false;
			}

			if (bSuccess) {
				// The first output is the artifact's _ref, added by execute. It is the target of
				// the "Changes made" post.
				List<Object> outputs = operation.getOutputs();

				if (outputs != null && outputs.size() > 0) {
					String strRef = operation.getOutputs().get(0).toString();

					try {
						new RallyConversationPost("Changes made into build "
								+ buildNo, strRef);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// For tasks, a second post goes to the parent work product. Its wording depends on
				// whether all of that parent's tasks are now done.
				if (operation instanceof CompleteTask) {
					RallyTask rallyTask = ((CompleteTask) operation).getTask();

					try {
						RallySchedulableArtifact artifact = rallyTask
								.getWorkProduct();

						boolean bAllDone = artifact.areTasksDone();

						if (bAllDone) {
							new RallyConversationPost(
									"All changes made into build " + buildNo,
									artifact._ref);
						} else {
							new RallyConversationPost("Changes made into build "
									+ buildNo, artifact._ref);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			if (!bSuccess) {
				if (logger != null) {
					StringBuilder sb = new StringBuilder();

					// Failure entries take one of three forms: not found, a defect whose status
					// and build update failed, or any other artifact whose status update failed.
					if (!bObjectFound) {
						sb.append("Artifact id: " + formattedID + " - not found \r\n");
						sb.append(errMsg + "\r\n\r\n");
					} else {
						if (formattedID.startsWith("DE")) {
							sb.append("Defect id: "
										+ formattedID
										+ " - Failed to update Defect status and Build No. to "
										+ buildNo + "\r\n");
							sb.append(errMsg + "\r\n\r\n");
						} else {
							sb.append("Artifact id: " + formattedID
										+ " - Failed to update Artifact status\r\n");
							sb.append(errMsg + "\r\n\r\n");
						}
					}
					
					try {
						logger.write(sb.toString());
					} catch (IOException e) {
						e.printStackTrace();
					}
					
				}
				System.err.println("[Failure] Failed to update artifact "
						+ formattedID + "\n");
				bAllSuccess = false;
			} else {
				// The "[Success]" console line is printed only when a log file is open, because it
				// sits inside this block.
				if (logger != null) {
					StringBuilder sb = new StringBuilder();

					if (formattedID.startsWith("DE")) {
						sb.append("Defect id: " + formattedID
								+ " - Updated Build Fixed to " + buildNo
								+ "\r\n");
						sb.append("                   Updated Status to Fixed\r\n");
						sb.append("                   Comments added\r\n\r\n");
					} else {
						sb.append("Artifact id: " + formattedID + "\r\n");
						sb.append("                   Updated Status to Completed\r\n");
						sb.append("                   Comments added\r\n\r\n");
					}

					try {
						logger.write(sb.toString());
						System.out.println("[Success] Succeeded to update artifact " + formattedID + "\n");
					} catch (IOException e) {
						e.printStackTrace();
					}

					// For tasks, the parent work product is logged as well. If all its tasks are
					// done, the entry states a completed status. Otherwise a non-defect parent
					// gets only "Comments added".
					if (operation instanceof CompleteTask) {
						RallyTask rallyTask = ((CompleteTask) operation).getTask();

						try {
							RallySchedulableArtifact workProduct = rallyTask
									.getWorkProduct();

							if (workProduct.areTasksDone()) {
								sb = new StringBuilder();

								if (workProduct.getFormattedID()
										.startsWith("DE")) {
									sb.append("Defect id: "
											+ workProduct.getFormattedID()
											+ " - Updated Build Fixed to " + buildNo
											+ "\r\n");
									sb.append("                   Updated Status to Fixed + Completed\r\n");
									sb.append("                   Comments added\r\n\r\n");
								} else {
									sb.append("Artifact id: "
											+ workProduct.getFormattedID()
											+ "\r\n");
									sb.append("                   Updated Status to Completed\r\n");
									sb.append("                   Comments added\r\n\r\n");
								}

								logger.write(sb.toString());
								System.out.println("[Success] Succeeded to complete artifact "
										+ workProduct.getFormattedID() + "\n");
							} else {
								sb = new StringBuilder();

								if (workProduct.getFormattedID()
										.startsWith("DE")) {
									sb.append("Defect id: "
											+ workProduct.getFormattedID()
											+ " - Updated Build Fixed to " + buildNo
											+ "\r\n");
									sb.append("                   Updated Status to Fixed\r\n");
									sb.append("                   Comments added\r\n\r\n");
								} else {
									sb.append("Artifact id: "
											+ workProduct.getFormattedID()
											+ "\r\n");
									sb.append("                   Comments added\r\n\r\n");
								}

								logger.write(sb.toString());
								System.out
										.println("[Success] Succeeded to update artifact "
												+ workProduct.getFormattedID()
												+ "\n");
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		// The end timestamp and closing separator are written before the writer is closed.
		if (logger != null) {
			StringBuilder sb = new StringBuilder();
			sb.append("RallyBuildUpdate ended at "
					+ TimeUtils.getCurrentTimestamp() + "\r\n");
			sb.append("******************************\r\n");

			try {
				logger.write(sb.toString());
				logger.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return bAllSuccess;
	}
}
