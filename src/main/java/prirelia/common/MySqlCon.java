/*
 * Holds one JDBC connection built from the driver class, URL, user name and password kept in
 * ApolloContext. openCon must run before exec, and closeCon closes the statement and then the
 * connection. Failures are printed to stderr instead of thrown; if openCon fails, con stays null
 * and exec returns null.
 */
package prirelia.common;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * 数据库连接，使用 ApolloContext 中的数据源设定
 */
public class MySqlCon {
	private Connection con = null;
	private Statement stmt = null;

	// 打开连接
	public void openCon() {
		try {
			Class.forName(ApolloContext.driverClassName);
			con = DriverManager.getConnection(ApolloContext.url, ApolloContext.username, ApolloContext.password);
		} catch (Exception e) {
			System.err.println(e);
		}
	}

	/**
	 * 执行查询
	 * @param sql
	 * @return ResultSet 失败时为 null
	 */
	public ResultSet exec(String sql) {
		try {
			stmt = con.createStatement();
			return stmt.executeQuery(sql);
		} catch (Exception e) {
			System.err.println(e);
			return null;
		}
	}

	// 关闭连接
	public void closeCon() {
		try {
			// The null checks let closeCon run safely after a failed open or when exec was never
			// called.
			if (stmt != null) stmt.close();
			if (con != null) con.close();
		} catch (Exception e) {
			System.err.println(e);
		}
	}
}
