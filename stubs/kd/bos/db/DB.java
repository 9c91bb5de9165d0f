// Stand-in for the platform's data access: SQL with parameters over JDBC, at the URL of system property db.url.
package kd.bos.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

public class DB {

	private static final String URL = System.getProperty("db.url",
		"jdbc:h2:mem:hrcs;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:hrcs.sql'");

	public static List<DynamicObject> query(String sql, Object... params) {
		try (Connection connection = DriverManager.getConnection(URL);
			ResultSet rs = prepare(connection, sql, params).executeQuery()) {
			List<DynamicObject> rows = new ArrayList<>();
			while (rs.next()) {
				Map<String, Object> row = new HashMap<>();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					row.put(rs.getMetaData().getColumnLabel(i).toLowerCase(Locale.ROOT), rs.getObject(i));
				}
				rows.add(new DynamicObject(row));
			}
			return rows;
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	public static int update(String sql, Object... params) {
		try (Connection connection = DriverManager.getConnection(URL)) {
			return prepare(connection, sql, params).executeUpdate();
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	private static PreparedStatement prepare(Connection connection, String sql, Object[] params) throws SQLException {
		PreparedStatement statement = connection.prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			statement.setObject(i + 1, params[i]);
		}
		return statement;
	}
}
