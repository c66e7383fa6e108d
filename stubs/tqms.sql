-- STAND-IN for the TQMS bug database (a SQL Server that can't be reached from here): the schema of
-- the tables and columns that TQMSConnector's queries read, for H2 in MODE=MSSQLServer.
-- No rows: load issues with plain INSERTs (see README, "TQMS stand-in").
CREATE SCHEMA IF NOT EXISTS dbo;
SET SCHEMA dbo;

CREATE TABLE Sys_Product (Product_id INT PRIMARY KEY, Product NVARCHAR(255));
CREATE TABLE Sys_Components (Component_id INT PRIMARY KEY, Component_desc NVARCHAR(255));
CREATE TABLE Sys_Feat_Sets (Feat_set_id INT PRIMARY KEY, Feat_Set_desc NVARCHAR(255));
CREATE TABLE Sys_Features (Feat_id INT PRIMARY KEY, Feat_desc NVARCHAR(255));
CREATE TABLE Sys_Status (Status_id INT PRIMARY KEY, Ownership NVARCHAR(255), Status NVARCHAR(255), Tech_State_desc NVARCHAR(255));
CREATE TABLE Sys_Event (Event_ID INT PRIMARY KEY, Event NVARCHAR(255));
CREATE TABLE Sys_Scopus_id (Scopus_id INT PRIMARY KEY, Name NVARCHAR(255));
CREATE TABLE Sys_Builds (Build_id INT PRIMARY KEY, Build_desc NVARCHAR(255));
CREATE TABLE Sys_Issue_Type (Issue_Type_id INT PRIMARY KEY, Issue_Type_desc NVARCHAR(255));
CREATE TABLE Sys_Severity (Severity INT PRIMARY KEY, Severity_desc NVARCHAR(255));
CREATE TABLE sys_regression (regression_id INT PRIMARY KEY, regression_desc NVARCHAR(255));

CREATE TABLE Bug_Log (
	ID INT PRIMARY KEY,
	Action_Priority NVARCHAR(50),
	Product_id INT,
	Component_id INT,
	Feat_set_id INT,
	Feat_id INT,
	Status_id INT,
	Event_id INT,
	Developer_id INT,
	Tester_id INT,
	Owner_id INT,
	Finder_id INT,
	Build_found_id INT,
	Build_tested_id INT,
	Build_fixed_id INT,
	Issue_Type INT,
	Severity INT,
	Date_Found DATETIME,
	Last_update DATETIME,
	Date_Fixed DATETIME,
	Short_Desc NVARCHAR(1000),
	DOC_IMPACT NVARCHAR(50),
	regression_id INT
);

-- TYPE_ID 1: description, 3: comment
CREATE TABLE COMMUNICATIONS (COMM_ID INT PRIMARY KEY, ISSUE_ID INT, TYPE_ID INT, SHORT_COMM NVARCHAR(MAX), LONG_COMM NVARCHAR(MAX));

CREATE TABLE SAVED_FLAGS (FLAG_ID INT PRIMARY KEY, FLAG_DESC NVARCHAR(255));
CREATE TABLE FLAGGED_ISSUES (ISSUE_ID INT, FLAG_ID INT);
