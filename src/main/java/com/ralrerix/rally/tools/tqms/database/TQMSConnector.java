/*
 * Reads issue data from a SQL Server tracking database through one JDBC connection held in a
 * static field and opened by a lazily created single instance. Each public read method runs a
 * fixed parameterized query through executeQuery, walks the result set and closes it in a finally
 * block. Text fields are turned into HTML by replacing CRLF pairs with line-break tags. Lookups
 * return null, an empty string or false when no row is found, depending on the method. The last
 * statement is also kept in a static field and closed before each new query, so results must be
 * read fully before the next call.
 */
package com.ralrerix.rally.tools.tqms.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class TQMSConnector {

    /**
     * Shared by every instance; each constructor call replaces it with a new connection.
     */
    private static Connection con;
    /**
     * Holds the most recent statement so the next query can close it; closing a statement also
     * closes the result set it produced.
     */
    private static Statement stmt;
    private static final String QUERY_FULL_COMMENTS_PER_ISSUE = "SELECT  SHORT_COMM,  LONG_COMM  as COMM  FROM COMMUNICATIONS where ISSUE_ID = ? and TYPE_ID = 3 order by COMM_ID ASC";
    private static final String QUERY_FULL_DESCRIPTION_PER_ISSUE = "SELECT  SHORT_COMM,  LONG_COMM  as COMM  FROM COMMUNICATIONS where ISSUE_ID = ? and TYPE_ID = 1 order by COMM_ID ASC";
    /**
     * TOP (1) limits the result to at most one row. Its 24 columns are read by position in
     * getAllInfo, so adding, removing or reordering a column means changing that count and every
     * reader of the array.
     */
    private static final String QUERY_ALL_INFO = "SELECT \tTOP (1) Bug_Log.ID,Bug_Log.Action_Priority,Sys_Builds_1.Build_desc AS BuildFixed,Sys_Builds_2.Build_desc AS BuildFound,Sys_Builds.Build_desc AS BuildTested,Sys_Components.Component_desc,Sys_Status.Ownership,Sys_Status.Status,Sys_Scopus_id_2.Name AS Owner,Sys_Scopus_id.Name AS Developer,Sys_Event.Event,Sys_Features.Feat_desc AS Feature,Sys_Feat_Sets.Feat_Set_desc AS FeatureSet,Sys_Scopus_id_3.Name AS Finder,Bug_Log.Date_Found,Bug_Log.Last_update,Bug_Log.Date_Fixed,Sys_Product.Product,Sys_Scopus_id_1.Name AS QE,Bug_Log.Severity,Sys_Severity.Severity_desc,Sys_Status.Tech_State_desc,Sys_Issue_Type.Issue_Type_desc,Bug_Log.Short_Desc  FROM    Bug_Log INNER JOIN Sys_Product ON Bug_Log.Product_id = Sys_Product.Product_id INNER JOIN Sys_Components ON Bug_Log.Component_id = Sys_Components.Component_id INNER JOIN Sys_Feat_Sets ON Bug_Log.Feat_set_id = Sys_Feat_Sets.Feat_set_id LEFT OUTER JOIN Sys_Features ON Bug_Log.Feat_id = Sys_Features.Feat_id INNER JOIN Sys_Status ON Bug_Log.Status_id = Sys_Status.Status_id INNER JOIN Sys_Event ON Bug_Log.Event_id = Sys_Event.Event_ID INNER JOIN Sys_Scopus_id ON Bug_Log.Developer_id = Sys_Scopus_id.Scopus_id INNER JOIN Sys_Scopus_id AS Sys_Scopus_id_1 ON Bug_Log.Tester_id = Sys_Scopus_id_1.Scopus_id INNER JOIN Sys_Builds ON Bug_Log.Build_tested_id = Sys_Builds.Build_id INNER JOIN Sys_Builds AS Sys_Builds_1 ON Bug_Log.Build_fixed_id = Sys_Builds_1.Build_id INNER JOIN Sys_Builds AS Sys_Builds_2 ON Bug_Log.Build_found_id = Sys_Builds_2.Build_id INNER JOIN Sys_Scopus_id AS Sys_Scopus_id_2 ON Bug_Log.Owner_id = Sys_Scopus_id_2.Scopus_id INNER JOIN Sys_Issue_Type ON Bug_Log.Issue_Type = Sys_Issue_Type.Issue_Type_id INNER JOIN Sys_Scopus_id AS Sys_Scopus_id_3 ON Bug_Log.Finder_id = Sys_Scopus_id_3.Scopus_id INNER JOIN Sys_Severity ON Bug_Log.Severity = Sys_Severity.Severity WHERE ID = ?";
    /**
     * Matches on both the issue id and the flag description, which isFlagEnabled binds in that
     * order.
     */
    private static final String QUERY_IS_FLAG_SET = "select * from FLAGGED_ISSUES JOIN SAVED_FLAGS ON FLAGGED_ISSUES.FLAG_ID = SAVED_FLAGS.FLAG_ID where ISSUE_ID = ?  AND FLAG_DESC= ? ";
    private static final String QUERY_GET_REGRESSION = "select regression_desc from Bug_log JOIN sys_regression ON bug_log.regression_id = sys_regression.regression_id where id = ?";
    private static TQMSConnector connector = null;
    private static final String QUERY_DOCUMENT_FLAG = "SELECT DOC_IMPACT FROM dbo.BUG_LOG WHERE ID = ?";

    private TQMSConnector(){
    	// The system property tqms.url, when set, replaces the built-in connection URL.
    	String connectionUrl = System.getProperty("tqms.url", "jdbc:sqlserver://tqms-sql.example:1433;"
				     + "databaseName=TQMS;user=<USER>;password=<PASSWORD>");

    	try {
        	// Loading the driver class by name registers it with DriverManager before the
        	// connection is requested. Any failure is rethrown unchecked, so getInstance either
        	// returns a connected instance or throws.
        	Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
        	con = DriverManager.getConnection(connectionUrl);
    	}catch (Exception e) {
            throw new RuntimeException("Cannot connect to TQMS", e);
        }
    }
    
    public static synchronized TQMSConnector getInstance(){
    	// Synchronized so two threads cannot both see null and build two instances; a failed
    	// construction leaves connector null, so a later call tries again.
    	if (connector == null){
    		connector = new TQMSConnector();
    	}
    	return connector;
    }
    
    /**
     * Runs raw SQL text without parameter binding, closing the previous statement first just as
     * executeQuery does.
     */
    public ResultSet executeSQL(String sql){
        try {
            if (stmt != null) stmt.close();
            stmt = con.createStatement();
            return stmt.executeQuery(sql);
        }catch (Exception e) {
            throw new RuntimeException("TQMS query failed", e);
        }
    }

    // Runs a query with its '?' placeholders bound, in order, to the given values
    private ResultSet executeQuery(String sql, String... params){
        try {
            PreparedStatement ps = con.prepareStatement(sql);
            for (int i = 0; i < params.length; i++){
                ps.setString(i + 1, params[i]);
            }
            if (stmt != null) stmt.close();
            stmt = ps;
            return ps.executeQuery();
        }catch (Exception e) {
            throw new RuntimeException("TQMS query failed", e);
        }
    }
    
    /**
     * Closes the shared connection and statement, ignoring errors from either close.
     */
    protected void finalize() throws Throwable{
    	if (con != null){
    		try{con.close();}
    		catch(Exception e) {}
    	}
    	if (stmt != null){
    		try{stmt.close();}
    		catch(Exception e) {}
    	}
    	super.finalize();
    }

	public String getFullDescription(String tqmsID) {
		ResultSet rs = executeQuery(QUERY_FULL_DESCRIPTION_PER_ISSUE, tqmsID);
		String full_description = "";
		try {
			while (rs.next()) {
				String short_comm = rs.getString(1);
				String long_comm = rs.getString(2);
				// Each row adds one segment: the long text when present, otherwise the short text,
				// and a row with both null still adds a line break. The regex replaces only CRLF
				// pairs, leaving a lone LF as it is. For example, a row with short "a" and long
				// "b" CRLF "c", followed by a row with both null, gives "b<br />c<br /><br />".
				if (short_comm == null && long_comm == null){
					// neither: an empty line
				}else if (short_comm == null){
					long_comm = long_comm.replaceAll("(\r\n)", "<br />");
					full_description += long_comm;
				}else if(long_comm == null){
					short_comm = short_comm.replaceAll("(\r\n)", "<br />");
					full_description += short_comm;
				}else{
					long_comm = long_comm.replaceAll("(\r\n)", "<br />");
					full_description += long_comm;
				}
				full_description += "<br />";
			}
			return full_description;
		} catch (SQLException e) {
			e.printStackTrace();
			// On a database error the partial text is dropped and null is returned.
			return null;
		}finally{
			if (rs != null){
				try{rs.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	public String getFullComment(String tqmsID) {
		ResultSet rs = executeQuery(QUERY_FULL_COMMENTS_PER_ISSUE, tqmsID);
		String full_comment = "";
		try {
			while (rs.next()) {
				String short_comm = rs.getString(1);
				String long_comm = rs.getString(2);
				
				if (short_comm == null && long_comm == null){
					// neither: an empty line
				}else if (short_comm == null){
					long_comm = long_comm.replaceAll("(\r\n)", "<br />");
					// Also puts a line break before each "---", so "x---y" becomes "x<br />---y".
					long_comm = long_comm.replaceAll("(---)", "<br />---");
					full_comment += long_comm;
				}else if(long_comm == null){
					short_comm = short_comm.replaceAll("(\r\n)", "<br />");
					short_comm = short_comm.replaceAll("(---)", "<br />---");
					full_comment += short_comm;
				}else{
					long_comm = long_comm.replaceAll("(\r\n)", "<br />");
					long_comm = long_comm.replaceAll("(---)", "<br />---");
					full_comment += long_comm;
				}
				full_comment += "<br />";
			}
			return full_comment;
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
			
		}finally{
			if (rs != null){
				try{rs.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	
	public String getDocumentFlag(String tqmsID) {
		ResultSet rs = executeQuery(QUERY_DOCUMENT_FLAG, tqmsID);
		String document_flag = "";
		try {
			while (rs.next()) {
				// Only the first row is read; with no row the method returns null rather than its
				// empty starting value.
				document_flag = rs.getString(1);
				return document_flag;
			}
			return null;
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}finally{
			if (rs != null){
				try{rs.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	/*
	 * QUERY_ALL_INFO only one row returned, in which 24 values returned. 
	 */
	public String[] getAllInfo(String tqmsID) {
		//there are 24 fields returned by QUERY_ALL_INFO
		int tqmsItemNum = 24;
		String[] allTQMSINFO = new String[tqmsItemNum];
		ResultSet rs = executeQuery(QUERY_ALL_INFO, tqmsID);
		try {
			// The loop returns on its first row, so it acts as a single-row check. Column i+1 goes
			// to slot i, so slot 0 holds Bug_Log.ID and slot 23 holds Short_Desc.
			while (rs.next()) {
				for (int i = 0; i < tqmsItemNum; i++){
					allTQMSINFO[i] = rs.getString(i + 1);
				}
				return allTQMSINFO;
			}
			return null;
		}catch (SQLException e) {
			e.printStackTrace();
			return null;
		}finally{
			if (rs != null){
				try{rs.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	public String getRegressionFlag(String tqmsID) {
		ResultSet rs = executeQuery(QUERY_GET_REGRESSION, tqmsID);
		String regressionFlag = "";
		try {
			// Unlike the other lookups, a missing row or a database error yields an empty string
			// rather than null.
			if (rs.next()) {
				regressionFlag = rs.getString(1);
			}
			return regressionFlag;
		}catch (SQLException e) {
			e.printStackTrace();
			return regressionFlag;
		}finally{
			if (rs != null){
				try{rs.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	public boolean isFlagEnabled(String tqmsID, String flag) {
		ResultSet rs = executeQuery(QUERY_IS_FLAG_SET, tqmsID, flag);
		boolean isFlagEnabled = false;
		try {
			// Any matching row at all means the flag is set; errors are printed and treated as not
			// set.
			if (rs.next()) {
				isFlagEnabled = true;
			}
			return isFlagEnabled;
		}catch (SQLException e) {
			e.printStackTrace();
			return isFlagEnabled;
		}finally{
			if (rs != null){
				try{rs.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	
    public static void main( String[] args )
    {
    	// Calls the private constructor directly rather than getInstance, then prints the
    	// description text for one fixed issue id.
    	TQMSConnector testconnect = new TQMSConnector();
    	System.out.println(testconnect.getFullDescription("754296"));
    }
    
}
