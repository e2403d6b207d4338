/*
 * Command-line driver for a WebMail data migration that turns an input file into SQL output. main
 * reads the -inputpath and -output values into the static fields, creates the output directory
 * level by level (or empties it if it exists), then loads ENCODE from the locale properties. Each
 * CURRENT_GENERATORS entry then has its TableGenerator class instantiated by reflection and run
 * through createCurrentSQL with its pipe-separated table list as the prefix.
 */
package jp.co.eldeto.data_migration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Properties;

import jp.co.eldeto.data_migration.common.initialContext;
import jp.co.eldeto.data_migration.common.table.TableGenerator;
import jp.co.eldeto.data_migration.common.table.TableGeneratorInfo;

/**
 * @Title 大容量出力ツール WebMail数据迁移
 */
public class WebMailMigrationMain {
	/** 文言ファイルパス */
	public static final String localePropertyPath = "conf/locale.properties";
	
	/** Escapeファイルパス */
	public static final String escapePropertyPath = "conf/escape.properties";
	
	/** 入力ファイルパス */
	public static String inputPath = "";
	
	/** 入力文字コード */
	public static String ENCODE = "";
	
	/** 出力ファイルパス */
	public static String outFilePath = "";
	
	/** 1ファイルの最大データ件数 */
	public static int recordNumToSplit = 10000;
	
	/** 各テーブル毎のデータ移行設定 */
	private static final TableGeneratorInfo[] CURRENT_GENERATORS = {	
		new TableGeneratorInfo("ispt_personal_address|ispm_group_address|ispt_personal_company" ,"jp.co.eldeto.data_migration.generator.webmail.AddressGenerator")
	};
	
	/**
	 * @Title 全体制御
	 * @param args コマンドパラメータ
	 */
	public static void main(String[] args) {
		
		/** コマンドパラメータ解析と設定 */
		for (int i = 0; i < args.length; i++) {
			
			// "-help" prints usage and returns at once, so any options after it are ignored.
			if(args[i].equals("-help")) 
			{
				System.out.print(" Usage:  BigMigration Executer have 2 parameters\n");
				System.out.print(" where options include:\n");
				System.out.print(" parameter1: -inputPath  *(must be input)The path of input file.\n");
				System.out.print(" parameter2: -output  *(must be input)The path of output file.\n");
				return;
			}
			
			if(args[i].equals("-inputpath")) {
				// A flag's value is the next argument and must pass checkPath; otherwise the run
				// stops before any directory or SQL work.
				if(i + 1 < args.length && checkPath(args[i + 1]) == true) {
					inputPath = args[i + 1];
				}else {
					initialContext.getLogger().warning("The parameter1 is wrong!\n");
					return;
				}
			}
			
			if(args[i].equals("-output")) {
				if(i + 1 < args.length && checkPath(args[i + 1]) == true) {
					outFilePath = args[i + 1];
				}else {
					initialContext.getLogger().warning("The parameter2 is wrong!\n");
					return;
				}
			}
		}
		
		if(inputPath == null || inputPath == ""
				|| outFilePath == null || outFilePath == "") {
			initialContext.getLogger().warning("Have parameter  not input! ");
			return;
		}
		
		/** 出力パスチェック */
		String filePathForCheck = outFilePath;
		String filePath = "";
		int index = 0;
		String filesep = File.separator;
		if(filePathForCheck != null) {
			try {
				// Creates each parent level in turn: for "out/sql/x" with "/" as separator, the
				// first pass gives index 4 and creates "out/", and the second gives index 8 and
				// creates "out/sql/". The loop ends when the remainder "x" has no separator.
				while(filePathForCheck.indexOf(filesep) != -1) {
					index += filePathForCheck.indexOf(filesep) + 1;
					filePathForCheck = filePathForCheck.substring(filePathForCheck.indexOf(filesep) + 1, filePathForCheck.length());
					filePath = outFilePath.substring(0,index);
					File fd = new File(filePath);
					if (!fd.exists()) {
						fd.mkdir();
					}
				}
				
				// Appends a trailing separator so the last component is also created as a
				// directory, e.g. "out/sql/x/".
				String lastChar = outFilePath.substring(outFilePath.length() - 1, outFilePath.length());
				if(!lastChar.equals(filesep)) {
					outFilePath = outFilePath + filesep;
				}
				
				File fd = new File(outFilePath);
				
				if (!fd.exists()) {
					fd.mkdir();
				}else {
					// An existing output directory is emptied one entry at a time. File.delete
					// returns false for a non-empty subdirectory, which is left in place.
					File files[] =  fd.listFiles();
					for(int i = 0;i < files.length;i++){
					      files[i].delete();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				initialContext.getLogger().warning("Create folder Failed!");
			}
		}
		
		// InsertFileWriter writes under ISPMigrationMain's output folder.
		ISPMigrationMain.outFilePath = outFilePath;
		Properties p = new Properties();
		try {
			// If the properties file lacks the ENCODE key, getProperty returns null.
			FileInputStream localeInput = new FileInputStream(localePropertyPath);
			p.load( localeInput );
			localeInput.close();
			ENCODE = p.getProperty("ENCODE");
			ISPMigrationMain.ENCODE = ENCODE;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("localeProperity File Not Found Exception!");
		} catch (IOException e) {
			e.printStackTrace();
			initialContext.getLogger().warning("localeProperity File IO Exception!");
		}
		
		
		for (int i = 0; i < CURRENT_GENERATORS.length; i++) {
			// If reflection fails, generator stays null, and the exception createCurrentSQL then
			// throws is caught below, so the remaining entries still run.
			TableGenerator generator = null;
			try {
				// 各項目のGeneratorクラスのインスタンス化
				generator = (TableGenerator)Class.forName(CURRENT_GENERATORS[i].getClassName()).newInstance();
			} catch(InstantiationException e) {
				e.printStackTrace();
				initialContext.getLogger().warning("Instantiation get Exception!");
			} catch(IllegalAccessException e) {
				e.printStackTrace();
				initialContext.getLogger().warning("Illegal Access Exception!");
			} catch(ClassNotFoundException e) {
				e.printStackTrace();
				initialContext.getLogger().warning("Not Found Class, Error!");
			}
			
			try {
				/** 各テーブルのSQLファイル作成 */ 
				createCurrentSQL(CURRENT_GENERATORS[i].getTable(),generator,inputPath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * SQLファイル作成処理
	 * @param tablePrefix テーブルのプレフィックス
	 * @param generator Generatorクラスのインスタンス
	 * @param inputFilePath 入力ファイルパス
	 */
	private static void createCurrentSQL(String tablePrefix,TableGenerator generator,String inputFilePath) {
		Writer out = null;
		
		// テーブルのプレフィックスの設定
		generator.setTablePrefix(tablePrefix);
		try {
			// The writer passed is null; only the generator's createSQLFile uses it.
			generator.createSQLFile(out, inputFilePath);
			// Logged only after a normal return; an IOException is logged as a failure instead.
			initialContext.getLogger().info(tablePrefix + " ,Create Success!");
		}
        catch (IOException e) {
          e.printStackTrace();
          initialContext.getLogger().warning(tablePrefix + " ,Create Failed! " + e);
        }
	}
	
	/**
	 * 输入参数的验证处理
	 * @param path 入力パス
	 * @return true : 正常
	 * @return false : 异常
	 */
	public static boolean checkPath(String path) {
		boolean pathBool = false;
		
		// Accepts any non-empty string without the characters * ? | < >, e.g. "a?b" returns false.
		// A null path throws here.
		if (path != "" && path.length() != 0) {
			String nonNormalChar[] = { "*", "?", "|", "<", ">" };
			pathBool = true;

			for (int i = 0; i < nonNormalChar.length; i++) {
				if (path.indexOf(nonNormalChar[i]) != -1) {
					pathBool = false;
					break;
				}
			}
		}

		return pathBool;
	}
}
