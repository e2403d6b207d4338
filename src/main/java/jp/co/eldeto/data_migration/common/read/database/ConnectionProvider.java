/*
 * Opens a new JDBC connection on each call by reading the server, user, password, connection
 * string and driver class from the properties file at ISPMigrationMain.JDBCPropertyPath, loading
 * that driver class, then asking DriverManager for the connection.
 */
package jp.co.eldeto.data_migration.common.read.database;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import jp.co.eldeto.data_migration.ISPMigrationMain;

/**
 * ConnectionProvider:DBCloneのConnectionObjectの実現に使用されるクラス
 *      
 */
public class ConnectionProvider {
	String ServeName="";
	String UseName="";
	String PassWord="";
	private String sDBDriver = "";
	private String sConnStr = "";

	/**
	 * DBCloneのConnectionObjectの実現
	 * @return Connection DB接続のConnection対象
	 */
	public Connection Connection() throws IOException, SQLException, ClassNotFoundException {

		//JDBCの接続パラメータ・マスタINIファイル読み込む処理
		Properties p = new Properties();
		// The file is read again on every call, so edits to it apply to the next connection.
		FileInputStream propertyInput = new FileInputStream(ISPMigrationMain.JDBCPropertyPath);
		p.load(propertyInput);
		propertyInput.close();

		ServeName = p.getProperty("ServeName");
		UseName = p.getProperty("UseName");
		PassWord = p.getProperty("PassWord");
		sConnStr = p.getProperty("sConnStr");
		sDBDriver = p.getProperty("sDBDriver");

		// Loading the driver class lets drivers that self-register do so before getConnection
		// runs.
		Class.forName(sDBDriver);
		return DriverManager.getConnection(sConnStr, UseName, PassWord);
	}
}
