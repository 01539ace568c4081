/*
 * Runs one statement per call on its own connection, binds parameters in order, and closes the
 * statement, the connection and any result set before returning.
 */
package com.atlassian.lighthouse.database.dao

import java.sql.PreparedStatement
import java.sql.ResultSet
import javax.sql.DataSource

internal fun DataSource.update(sql: String, vararg parameters: Any?): Int =
    connection.use { connection -> connection.prepareStatement(sql).use { it.bind(parameters).executeUpdate() } }

/**
 * read must finish with the ResultSet inside the call, because the ResultSet is closed right
 * after.
 */
internal fun <T> DataSource.query(sql: String, vararg parameters: Any?, read: (ResultSet) -> T): T =
    connection.use { connection ->
        connection.prepareStatement(sql).use { statement -> statement.bind(parameters).executeQuery().use(read) }
    }

private fun PreparedStatement.bind(parameters: Array<out Any?>) = apply {
    parameters.forEachIndexed { index, parameter -> setObject(index + 1, parameter) }
}
