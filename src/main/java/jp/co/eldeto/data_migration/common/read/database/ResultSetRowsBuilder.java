/*
 * Turns a JDBC ResultSet into Rows: one ColumnsImpl per row holding every column's value, read
 * with getObject, in select-list order.
 */
package jp.co.eldeto.data_migration.common.read.database;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import jp.co.eldeto.data_migration.common.read.ColumnsImpl;
import jp.co.eldeto.data_migration.common.read.CreateRowsException;
import jp.co.eldeto.data_migration.common.read.Rows;
import jp.co.eldeto.data_migration.common.read.RowsBuilder;
import jp.co.eldeto.data_migration.common.read.RowsImpl;

/**
 * ResultSetからRowsを作成する。
 */
public class ResultSetRowsBuilder implements RowsBuilder {

	/**
	 * The argument must be a ResultSet; any other type fails the cast below with a
	 * ClassCastException, which is not wrapped in CreateRowsException.
	 */
	public Rows create(final Object rows) throws CreateRowsException {
		ResultSet resultSet = (ResultSet) rows;
		List listRows = new ArrayList();
		try {
			// Read once before the loop, so every row's list holds exactly this many values, with
			// SQL NULL kept as null.
			int columnCount = resultSet.getMetaData().getColumnCount();
			while (resultSet.next()) {
				List listColumns = new ArrayList();
				for (int i = 1; i <= columnCount; i++) {
					// Column i lands at list index i - 1, which ColumnsImpl.getObject(i) reads
					// back.
					listColumns.add(resultSet.getObject(i));
				}
				listRows.add(new ColumnsImpl(listColumns));
			}
		} catch (SQLException e) {
			// Rows gathered before the failure are dropped.
			throw new CreateRowsException(e);
		}
		return new RowsImpl(listRows);
	}
}
