package com.ralrerix.rally.tools;

import com.ralrerix.rally.tools.factories.RallyDefectFactory;
import com.ralrerix.rally.tools.rallyobjects.RallyDefect;
import com.ralrerix.rally.tools.tqms.TQMSIssue;
import com.ralrerix.rally.tools.tqms.UselessTQMSIssueException;
import com.ralrerix.rally.tools.tqms.mapping.ProjectMapping;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

public class TQMS2RallyDefectConverter {

    
    public void convert(String xlsFile) {
        
        // Preparing for load projects dictionary from TQMS to Rally
        ProjectMapping.buildDict();
        
        // Read the excel file
        try {
            Workbook book = Workbook.getWorkbook(new File(xlsFile));
            Sheet sheet = book.getSheet(0); // only use the first sheet
            int len = sheet.getRows();

            for (int i = 1; i < len; i++) {
                    Cell[] row = sheet.getRow(i);
                    // the first entity cannot be null
                    if (isValidRow(row)) {
                        String issue_id = getID(sheet, i);
                        if (i == len - 1) {
                            // Last record
                            insertIssueIntoRally(sheet, i, len);
                        } else {
                            for (int j = i + 1; j < len; j++) {
                                String next_issue_id = getID(sheet, j);
                                if (!next_issue_id.equals(issue_id)) {
                                    insertIssueIntoRally(sheet, i, j);
                                    i = j - 1;// update i along with j
                                    j = len - 1;// force to get the next issue
                                } else if (j == len - 1) {
                                    // The last record has the same id as the
                                    // previous one
                                    insertIssueIntoRally(sheet, i, len);
                                    i = j;
                                }
                            }
                            // end for
                        }
                        // END ELSE
                    }
                    // end if
            }// for(int i...
        } catch (BiffException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    
    
    private String getID(Sheet sheet, int i) {
        Cell[] row = sheet.getRow(i);
        // the first entity cannot be null
        if (isValidRow(row)) {
            return row[0].getContents();
        }
        
        return "";
    }

    private boolean isValidRow(Cell[] row) {
        if (row == null || row[0] == null || row[0].getContents() == null
                || row[0].getContents().length() <= 0) {
            return false;
        } else {
            return true;
        }
    }

    public void insertIssueIntoRally(Sheet sheet, int start, int end) {
        TQMSIssue tqms = new TQMSIssue(sheet, start, end);
        try {
            RallyDefect defect = RallyDefectFactory.create(tqms);
            defect.insert();
        } catch (UselessTQMSIssueException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    

    public static void main(String[] args) {
        TQMS2RallyDefectConverter instrAction = new TQMS2RallyDefectConverter();
        instrAction.convert("./data/Issues.xls");
    }

}
