/*
 * Converts each user's webmail address book files into SQL insert records for three tables:
 * address groups, personal addresses and companies. createSQLFile treats each entry under the root
 * directory as a user code and reads that user's group.conf through getFileData. For each accepted
 * group it reads the matching .adr file and appends one group record, then one address record and
 * one company record per accepted address. getFileData parses tab-separated files whose first line
 * names the columns, and drops rows whose values are longer than limits that getPropertyData loads
 * from a properties file. The shared COLUMNS field is switched between column arrays while base
 * SQL is built, and getColumnInfos reports whichever array it holds at the time.
 */
package jp.co.eldeto.data_migration.generator.webmail;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Properties;

import jp.co.eldeto.data_migration.InsertFileWriter;
import jp.co.eldeto.data_migration.WebMailMigrationMain;
import jp.co.eldeto.data_migration.common.initialContext;
import jp.co.eldeto.data_migration.common.read.Rows;
import jp.co.eldeto.data_migration.common.table.ColumnInfo;
import jp.co.eldeto.data_migration.common.table.ISPGeneratorAdaptor;
import jp.co.eldeto.data_migration.common.util.StringUtil;
import jp.co.eldeto.data_migration.generator.webmail.model.WebMailAddress;
import jp.co.eldeto.data_migration.generator.webmail.model.WebMailAddressGroup;
import jp.co.eldeto.data_migration.generator.webmail.model.WebMailTableLength;

/**
 * Address生成クラス
 */
public class AddressGenerator extends ISPGeneratorAdaptor{

	Rows rowsAddress = null;
	Rows rowsAddressPersonal =null;
	Rows CompanyInfo =null;
	/**
	 * Relative path, so it is resolved against the process working directory; getPropertyData
	 * reopens it each time getFileData runs.
	 */
	public static final String tableLengthPropertyPath = "conf/tableLength.properties";

	/**
	 * ispm_group_address
	 */
	private static final ColumnInfo[] COLUMNS_ISPM_GROUP_ADDRESS = new ColumnInfo[]{
		 new ColumnInfo("user_cd","VARCHAR(50)", true, false,false,true),
		 new ColumnInfo("group_cd", "VARCHAR(20)", true, false,false,true),
		 new ColumnInfo("group_name", "VARCHAR(128)", false, false, false,true),
		 new ColumnInfo("record_date", "VARCHAR(19)", false, false, false,true),
		 new ColumnInfo("record_user_cd","VARCHAR(50)", false, false, false,true)
	};

	/**
	 * ispt_personal_address
	 */
	private static final ColumnInfo[] COLUMNS_ISPT_PERSONAL_ADDRESS = new ColumnInfo[]{
		 new ColumnInfo("user_cd","VARCHAR(50)", true, false,false,false),
		 new ColumnInfo("regist_user_cd", "VARCHAR(50)", true, false,false,false),
		 new ColumnInfo("group_cd", "VARCHAR(20)", false, false, false,false),

		 new ColumnInfo("user_name", "VARCHAR(128)", false, false, false,false),
		 new ColumnInfo("user_name_syllabary","VARCHAR(128)", false, false, false,false),
		 new ColumnInfo("user_name_eng","VARCHAR(128)", false, false, false,false),

		 new ColumnInfo("telephone_number","VARCHAR(64)", false, false, false,true),
		 new ColumnInfo("mobile_number","VARCHAR(64)", false, false, false,true),
		 new ColumnInfo("fax_number","VARCHAR(64)", false, false, false,true),
		 new ColumnInfo("extension_number","VARCHAR(64)", false, false, false,true),
		 new ColumnInfo("extension_fax_number","VARCHAR(64)", false, false, false,true),
		 new ColumnInfo("zip_code","VARCHAR(20)", false, false, false,true),
		 new ColumnInfo("address","VARCHAR(255)", false, false, false,true),
		 new ColumnInfo("email_address1","VARCHAR(128)", false, false, false,true),
		 new ColumnInfo("email_address2","VARCHAR(128)", false, false, false,true),
		 new ColumnInfo("mobile_email_address","VARCHAR(128)", false, false, false,true),
		 new ColumnInfo("url","VARCHAR(255)", false, false, false,true),
		 new ColumnInfo("notes","VARCHAR(2000)", false, false, false,true),
		 new ColumnInfo("record_date","VARCHAR(19)", false, false, false,true),
		 new ColumnInfo("record_user_cd","VARCHAR(50)", false, false, false,true)
	};
	/**
	 *会社
	 */
	private static final ColumnInfo[] COLUMNS_ISPT_PERSONAL_COMPANY = new ColumnInfo[]{
		 new ColumnInfo("user_cd","varchar2(50)", false, false,false,true),
		 new ColumnInfo("regist_user_cd","varchar2(50)", false, false,false,true),
		 new ColumnInfo("company_name","varchar2(128)", false, false,false,true),
		 new ColumnInfo("company_name_syllabary","varchar2(128)", false, false,false,true),
		 new ColumnInfo("company_name_eng","varchar2(128)", false, false,false,true),
		 new ColumnInfo("telephone_number","varchar2(64)", false, false, false,true),
		 new ColumnInfo("fax_number","varchar2(64)", false, false, false,true),
		 new ColumnInfo("extension_number","varchar2(64)", false, false, false,true),
		 new ColumnInfo("extension_fax_number","varchar2(64)", false, false, false,true),
		 new ColumnInfo("zip_cd","varchar2(20)", false, false, false,true),
		 new ColumnInfo("address1","varchar2(255)", false, false, false,true),
		 new ColumnInfo("address2","varchar2(255)", false, false, false,true),
		 new ColumnInfo("email_address1","varchar2(128)", false, false, false,true),
		 new ColumnInfo("email_address2","varchar2(128)", false, false, false,true),
		 new ColumnInfo("url","varchar2(255)", false, false, false,true),
		 new ColumnInfo("record_date","varchar2(19)", false, false, false,true),
		 new ColumnInfo("record_user_cd","varchar2(50)", false, false, false,true)
	};

	/**
	 *部署
	 */
	private static final ColumnInfo[] COLUMNS_ISPT_PERSONAL_DEPARTMENT = new ColumnInfo[]{
		 new ColumnInfo("user_cd","varchar2(50)",false,false,false,true),
		 new ColumnInfo("regist_user_cd","varchar2(50)",false,false,false,true),
		 new ColumnInfo("department_name","varchar2(128)",false,false,false,true),
		 new ColumnInfo("department_name_syllabary","varchar2(128)",false,false,false,true),
		 new ColumnInfo("department_name_eng","varchar2(128)",false,false,false,true),
		 new ColumnInfo("telephone_number","varchar2(64)",false,false,false,true),
		 new ColumnInfo("fax_number","varchar2(64)",false,false,false,true),
		 new ColumnInfo("extension_number","varchar2(64)",false,false,false,true),
		 new ColumnInfo("extension_fax_number","varchar2(64)",false,false,false,true),
		 new ColumnInfo("zip_code","varchar2(20)", false, false, false,true),
		 new ColumnInfo("address1","varchar2(255)", false, false, false,true),
		 new ColumnInfo("address2","varchar2(255)", false, false, false,true),
		 new ColumnInfo("email_address1","varchar2(128)", false, false, false,true),
		 new ColumnInfo("email_address2","varchar2(128)", false, false, false,true),
		 new ColumnInfo("url","varchar2(255)", false, false, false,true),
		 new ColumnInfo("record_date","varchar2(19)", false, false, false,true),
		 new ColumnInfo("record_user_cd","varchar2(50)", false, false, false,true)
	};

	/**
	 * Holds whichever column array createSQLFile assigned last. It is null before the first call
	 * and holds the company array after that call returns.
	 */
	ColumnInfo[] COLUMNS = null;

	/**
	 * Builds all three record sets in one pass over the user directories. For each table, COLUMNS,
	 * the table prefix and the createInsertBaseSQL call appear together in that order. The writers
	 * are closed only after every user has been handled.
	 */
	public void createSQLFile(Writer w,String rootDir) throws IOException {

		/**
		 * ispm_group_addressデータを作成
		 */
		COLUMNS = COLUMNS_ISPM_GROUP_ADDRESS;
		setTablePrefix("ispm_group_address");

		String insertBaseSQL_GROUP = createInsertBaseSQL();

		InsertFileWriter insertFW_Group = new InsertFileWriter();
		insertFW_Group.setTableName("ispm_group_address");

		/**
		 * ispt_personal_addressデータを作成
		 */
		COLUMNS = COLUMNS_ISPT_PERSONAL_ADDRESS;
		setTablePrefix("ispt_personal_address");

		String insertBaseSQL_Address = createInsertBaseSQL();

		InsertFileWriter insertFW_Address = new InsertFileWriter();
		insertFW_Address.setTableName("ispt_personal_address");

		/**
		 *ispt_personal_companyデータを作成
		 */
		COLUMNS = COLUMNS_ISPT_PERSONAL_COMPANY;
		setTablePrefix("ispt_personal_company");

		String insertBaseSQL_Company = createInsertBaseSQL();

		InsertFileWriter insertFW_Company = new InsertFileWriter();
		insertFW_Company.setTableName("ispt_personal_company");

		String PATH = rootDir;
		File root = new File(PATH);
		ArrayList dirList = new ArrayList();

		// A missing root is only reported. isDirectory is then false, so dirList stays empty, the
		// loop below does nothing and the writers are closed with no records.
		if (!root.exists()) {
				System.out.println("Can't Find " + PATH);
		}

		// Every name returned by list() goes into dirList, and each becomes the user code used to
		// build file paths in getFileData.
		if (root.isDirectory()){
				String[] filePath = root.list();
				for (int i = 0; i < filePath.length; i++){
						File f = new File(filePath[i]);
						if (root.isDirectory()) {
								dirList.add(filePath[i]);
						}
				}
		}


		for(int i = 0; i < dirList.size(); i++){

			String user_cd = dirList.get(i).toString();

			/**
			 * ISPM_GROUP_ADDRESS
			 */
			ArrayList addressGroup = getFileData(user_cd, PATH,"group.conf",true);
			// group.conf yields only the groups that passed the length checks. A missing file
			// gives an empty list, so that user produces no rows at all.
			for (int j = 0; j < addressGroup.size(); j++){
				WebMailAddressGroup addressGroupData = (WebMailAddressGroup) addressGroup.get(j);
				if (addressGroupData != null){
					StringBuffer wbGroup = new StringBuffer();

					// Five values follow the base SQL, one for each group column: user, group id,
					// group name, record date, and the literal 'imart' as record user, which also
					// ends the statement text.
					wbGroup.append(insertBaseSQL_GROUP);
					wbGroup.append(StringUtil.TrimNull(user_cd) + ", ");
					wbGroup.append(StringUtil.TrimNull(addressGroupData.getGroupId()) + ", ");
					wbGroup.append(StringUtil.TrimNull(addressGroupData.getGroupName()) + ", ");
					// A fresh calendar is built for each row, so the record date is the current
					// date; makeDateString fixes the time part.
					wbGroup.append(StringUtil.TrimNull(makeDateString((new GregorianCalendar()))) + ", ");
					wbGroup.append("'imart' );" + "\n");

					insertFW_Group.addRecord(wbGroup.toString());

					/**
					 * ISPT_PERSONAL_ADDRESS
					 */
					ArrayList addressAdr = getFileData(user_cd, PATH, addressGroupData.getGroupId() + ".adr",false);
					// Addresses come from the file named after the group id; group id g1 reads
					// g1.adr in the same user's address folder. A group whose file is absent still
					// keeps its group row.
					for (int k = 0; k < addressAdr.size(); k++){
						WebMailAddress addressData = (WebMailAddress) addressAdr.get(k);
						if (addressData != null){
							StringBuffer wbAddress = new StringBuffer();

							wbAddress.append(insertBaseSQL_Address);
							wbAddress.append(StringUtil.TrimNull(user_cd) + ", ");
							wbAddress.append(StringUtil.TrimNull(addressData.getUserId()) + ", ");
							wbAddress.append(StringUtil.TrimNull(addressGroupData.getGroupId()) + ", ");

							// An absent or empty display name falls back to the mail address, so
							// user_name gets a value whenever mail was read.
							String userName =addressData.getUserName();
							if (userName == null || "".equals(userName)){
								wbAddress.append(StringUtil.TrimNull(addressData.getMailAddress()) + ", ");
							}else{
								wbAddress.append(StringUtil.TrimNull(userName) + ", ");
							}

							wbAddress.append(StringUtil.TrimNull(addressData.getUserNameSyllabary()) + ", ");
							// Eight nulls cover user_name_eng through address. The total must stay
							// at twenty to match COLUMNS_ISPT_PERSONAL_ADDRESS: five values, eight
							// nulls, the mail address as email_address1, four nulls, then the date
							// and the record user.
							wbAddress.append("null, ");
							wbAddress.append("null, ");
							wbAddress.append("null, ");
							wbAddress.append("null, ");
							wbAddress.append("null, ");
							wbAddress.append("null, ");
							wbAddress.append("null, ");
							wbAddress.append("null, ");
							wbAddress.append(StringUtil.TrimNull(addressData.getMailAddress()) + ", ");
							wbAddress.append("null, ");
							wbAddress.append("null, ");
							wbAddress.append("null, ");
							wbAddress.append("null, ");
							wbAddress.append(StringUtil.TrimNull(makeDateString((new GregorianCalendar()))) + ", ");
							wbAddress.append("'imart' );" + "\n");

							insertFW_Address.addRecord(wbAddress.toString());

							/**
							 * ISPT_PERSONAL_COMPANY
							 */
							StringBuffer wbCompany = new StringBuffer();

							// Every accepted address also yields a company row keyed by the same
							// user code and registered user code, even when the .adr file has no
							// comp column.
							wbCompany.append(insertBaseSQL_Company);
							wbCompany.append(StringUtil.TrimNull(user_cd) + ", ");
							wbCompany.append(StringUtil.TrimNull(addressData.getUserId()) + ", ");
							wbCompany.append(StringUtil.TrimNull(addressData.getCompName()) + ", ");
							// Twelve nulls cover company_name_syllabary through url. With the
							// three leading values and the closing date and record user, that
							// makes seventeen values, matching COLUMNS_ISPT_PERSONAL_COMPANY.
							wbCompany.append("null,");
							wbCompany.append("null,");
							wbCompany.append("null,");
							wbCompany.append("null,");
							wbCompany.append("null,");
							wbCompany.append("null,");
							wbCompany.append("null,");
							wbCompany.append("null,");
							wbCompany.append("null,");
							wbCompany.append("null,");
							wbCompany.append("null,");
							wbCompany.append("null,");
							wbCompany.append(StringUtil.TrimNull(makeDateString((new GregorianCalendar()))) + ", ");
							wbCompany.append("'imart' );" + "\n");

							insertFW_Company.addRecord(wbCompany.toString());
                        }

					}
				}
			}
		}
		// Closed once, after all users, so each writer stays open across the whole loop and
		// gathers records from every user.
		insertFW_Group.close();
		insertFW_Address.close();
		insertFW_Company.close();

	}

	/**
	 *データ長を取得
	 */
	private static WebMailTableLength getPropertyData()
	{
		// Reads seven length limits from the properties file. If opening or reading fails, the
		// trace is printed and the remaining setters are skipped, so the object keeps whatever
		// lengths it was constructed with. A non-numeric value makes getColumnLength throw
		// NumberFormatException, which these catches do not handle, so it propagates to the
		// callers.
		WebMailTableLength webMailTableLength =  new WebMailTableLength();
		 Properties p = new Properties();
		 try {
		 p.load(new FileInputStream(tableLengthPropertyPath));
		 // A key missing from the file becomes 0. Because the checks reject any value longer than
		 // its limit, every non-empty value for that column is then rejected.
		 webMailTableLength.setLenGroupId(getColumnLength(p.getProperty("group_cd")));
		 webMailTableLength.setLenGroupName(getColumnLength(p.getProperty("group_name")));
		 webMailTableLength.setLenRegistUserCd(getColumnLength(p.getProperty("regist_user_cd")));
		 webMailTableLength.setLenUserName(getColumnLength(p.getProperty("user_name")));
		 webMailTableLength.setLenUserNameSyllabary(getColumnLength(p.getProperty("user_name_syllabary")));
		 webMailTableLength.setLenEmail(getColumnLength(p.getProperty("email_address1")));
		 webMailTableLength.setLenCompanyName(getColumnLength(p.getProperty("company_name")));
		 } catch (FileNotFoundException e) {
		 e.printStackTrace();
		 } catch (IOException e) {
		 e.printStackTrace();
		 }
		 return webMailTableLength;
	}

	/**
	 *カラム長を設定
	 */
	private static int getColumnLength(String tableLength)
	{
		// A missing key maps to 0; a present value is parsed as a decimal int, so "20" gives 20.
		int columnLength =0;

		if (tableLength != null)
		{
			columnLength = Integer.parseInt(tableLength);
		}
		return columnLength;
	}

	/**
	 *データを取得
	 */
	@SuppressWarnings("unchecked")
	private static ArrayList getFileData(String userID,String PATH,String fileName,boolean isGroupFile){
		// Returns WebMailAddressGroup objects when isGroupFile is true and WebMailAddress objects
		// otherwise. createSQLFile casts the elements according to the isGroupFile value it passed.
		ArrayList retList = new ArrayList();
		// The path is the root, the user code, the address folder and the file name joined with
		// File.separator. A file that does not exist is skipped and an empty list is returned.
		String tempPath = PATH + File.separator + userID + File.separator + "address" + File.separator +fileName;
		File file = new File(tempPath);
		// Limits are reloaded on every call, which means once per group.conf and once per .adr
		// file.
		WebMailTableLength webMailTableLength = getPropertyData();
		try{
			if(file.exists()){
				FileInputStream fis = new FileInputStream(file);
				InputStreamReader isr = new InputStreamReader(fis, Charset.forName(WebMailMigrationMain.ENCODE));
				BufferedReader br = new BufferedReader(isr);
				// The first line is a header of tab-separated labels. Its count fixes how many
				// fields each later line is split into. An empty file leaves columnsNum at 0 and
				// yields no records.
				String strDat = br.readLine();
				String[] label = new String[3];
				int columnsNum = 0,lineNumber = 1;
				if (strDat != null){
					label = strDat.split("\t");
					columnsNum = label.length;
				}
				while ((strDat = br.readLine()) != null){
					// The split limit keeps extra tabs inside the last field. With a three-label
					// header, a line with four fields a, b, c, d splits into a, b and "c<tab>d".
					// Each data line needs at least as many fields as the header, since splitList
					// is indexed up to columnsNum - 1.
					String[] splitList = strDat.split("\t",columnsNum);
					if (isGroupFile){
						WebMailAddressGroup addGroup = new WebMailAddressGroup();
						boolean checkFlag = true;
						for (int k = 0; k < columnsNum ; k++){
							// Labels match without regard to case. Unknown labels are ignored, and
							// a repeated label overwrites the value set earlier in the same line.
							if (label[k].equalsIgnoreCase("id"))
							{									
								if (splitList[k].length() > webMailTableLength.getLenGroupId()){
									initialContext.getLogger().warning("the " + lineNumber + "th line of ( " + tempPath + ") has errors!\n");
									initialContext.getLogger().warning("the length of " + splitList[k] + " is bigger than " + webMailTableLength.getLenGroupId() + "!\n");
									checkFlag = false;
								}
								// The id is stored even when it is too long, because the rejection
								// message below builds the group's .adr path from it.
								addGroup.setGroupId(splitList[k]);
							}
							
							// A name that is too long is not stored, but the whole group is
							// rejected anyway through checkFlag.
							if (label[k].equalsIgnoreCase("gname")){
								if (splitList[k].length() > webMailTableLength.getLenGroupName()){ 
									initialContext.getLogger().warning("the " + lineNumber + "th line of ( " + tempPath + ") has errors!\n");
									initialContext.getLogger().warning("the length of " + splitList[k] + " is bigger than " + webMailTableLength.getLenGroupName() + "!\n");
									checkFlag = false;
								}else{
									addGroup.setGroupName(splitList[k]);
								}
							}
							
							if (label[k].equalsIgnoreCase("sort")){
								addGroup.setSortKey(splitList[k]);
							}
						}
						
						// A rejected group is left out of the list, so createSQLFile never reads
						// its .adr file and none of its addresses get rows.
						if (checkFlag){
						retList.add(addGroup);
						}else{
							String strPATH = PATH + File.separator + userID + File.separator + "address" + File.separator +addGroup.getGroupId() + ".adr";
							initialContext.getLogger().warning("The sql of all addresses of the (" + strPATH +") group hasn't been created !\n");
						}
					}else{
						WebMailAddress addressData = new WebMailAddress();
						boolean checkFlag = true;
						
						for (int k = 0; k < columnsNum ; k++){							
							// Address ids are limited by the regist_user_cd length, the column
							// they are written to.
							if (label[k].equalsIgnoreCase("id")){
								if (splitList[k].length() > webMailTableLength.getLenRegistUserCd()){
									initialContext.getLogger().warning("the " + lineNumber + "th line of ( " + tempPath + ") has errors!\n");
									initialContext.getLogger().warning("the length of " + splitList[k] + " is bigger than " + webMailTableLength.getLenRegistUserCd() + "!\n");
									checkFlag = false;
								}else{
									addressData.setUserId(splitList[k]);
								}
							}
							
							// The comp, name, kana and mail checks below follow the same pattern:
							// a value longer than its limit is logged and not stored, and the
							// whole row is rejected.
							if (label[k].equalsIgnoreCase("comp")){
								if (splitList[k].length() > webMailTableLength.getLenCompanyName()){
									initialContext.getLogger().warning("the " + lineNumber + "th line of ( " + tempPath + ") has errors!\n");
									initialContext.getLogger().warning("the length of " + splitList[k] + " is bigger than " + webMailTableLength.getLenCompanyName() + "!\n");
									checkFlag = false;
								}else{
									addressData.setCompName(splitList[k]);
								}
							}
							
							if (label[k].equalsIgnoreCase("name")){
								if (splitList[k].length() > webMailTableLength.getLenUserName()){
									initialContext.getLogger().warning("the " + lineNumber + "th line of ( " + tempPath + ") has errors!\n");
									initialContext.getLogger().warning("the length of " + splitList[k] + " is bigger than " + webMailTableLength.getLenUserName() + "!\n");
									checkFlag = false;
								}else{
									addressData.setUserName(splitList[k]);
								}
							}
							
							if (label[k].equalsIgnoreCase("kana")){
								if (splitList[k].length() > webMailTableLength.getLenUserNameSyllabary()){
									initialContext.getLogger().warning("the " + lineNumber + "th line of ( " + tempPath + ") has errors!\n");
									initialContext.getLogger().warning("the length of " + splitList[k] + " is bigger than " + webMailTableLength.getLenUserNameSyllabary() + "!\n");
									checkFlag = false;
								}else{
									addressData.setUserNameSyllabary(splitList[k]);
								}
							}
							
							if (label[k].equalsIgnoreCase("mail")){
								if (splitList[k].length() > webMailTableLength.getLenEmail()){
									initialContext.getLogger().warning("the " + lineNumber + "th line of ( " + tempPath + ") has errors!\n");
									initialContext.getLogger().warning("the length of " + splitList[k] + " is bigger than " + webMailTableLength.getLenEmail() + "!\n");
									checkFlag = false;
								}else{
									addressData.setMailAddress(splitList[k]);
								}
							}
							
							// The three extra columns are stored without a length check, and
							// createSQLFile does not write them.
							if (label[k].equalsIgnoreCase("column1")){
								addressData.setColumn1(splitList[k]);
							}
							
							if (label[k].equalsIgnoreCase("column2")){
								addressData.setColumn2(splitList[k]);
							}
							
							if (label[k].equalsIgnoreCase("column3")){
								addressData.setColumn3(splitList[k]);
							}
						}
						// A row that fails any check is dropped after its warnings. Unlike a
						// rejected group, no summary message is logged.
						if (checkFlag){
							retList.add(addressData);
						}
					}
					// The line counter advances for rejected lines too, so warning numbers stay
					// aligned with data-line positions.
					lineNumber = lineNumber + 1;
				}
			}
		}catch(IOException e){
			e.printStackTrace();
		}
		return retList;
	}

	/**
	 *記録時間を設定
	 */
	public String makeDateString(GregorianCalendar cal){
		// Produces year/month/day followed by |00:00:00, so the time is always midnight whatever
		// cal holds. Calendar.MONTH counts from zero, which is why 1 is added: month index 0
		// becomes 1 and is padded to 01, and day 5 becomes 05. A four-digit year gives nineteen
		// characters, the VARCHAR(19) width of record_date.
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		month = month + 1;
		int day = cal.get(Calendar.DATE);
		String retYear = Integer.toString(year);
		String retMonth;
		String retDay;
		if (month < 10){
			retMonth = "0" + Integer.toString(month);
		}else{
			retMonth = Integer.toString(month);
		}

		if (day < 10){
			retDay = "0" + Integer.toString(day);
		}else{
			retDay = Integer.toString(day);
		}

		return retYear + "/" + retMonth + "/" + retDay + "|00:00:00";
	}

	 /**
	  * Returns the shared COLUMNS array itself, so the result depends on how far createSQLFile has
	  * run.
	  */
	 public ColumnInfo[] getColumnInfos() {
         return COLUMNS;
	 }
}
