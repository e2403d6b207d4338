/*
 * Executes a prepared query and hands its result set to ResultSetRowsBuilder, closing both the
 * result set and the statement afterwards. The connection stays open for the caller.
 */
package jp.co.eldeto.data_migration.common.read.database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import jp.co.eldeto.data_migration.common.read.CreateRowsException;
import jp.co.eldeto.data_migration.common.read.Rows;
import jp.co.eldeto.data_migration.common.read.RowsBuilder;

/**
 * DBからRowsを読み込む。
 */
public class DatabaseReader {

	private RowsBuilder rowsBuilder = new ResultSetRowsBuilder();

	public Rows read(Connection connection, PreparedStatement statement)
			throws CreateRowsException, SQLException {
		ResultSet resultSet = null;
		try {
			resultSet = statement.executeQuery();
			return rowsBuilder.create(resultSet);
		} finally {
			if (resultSet != null) {
				resultSet.close();
			}
			statement.close();
		}
	}
}
