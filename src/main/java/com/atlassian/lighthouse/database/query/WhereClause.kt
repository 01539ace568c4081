/*
 * Builds single-parameter comparisons: the column name goes into the SQL text, while the value
 * stays a bind parameter for the one placeholder.
 */
package com.atlassian.lighthouse.database.query

/**
 * An SQL condition with its one parameter.
 */
data class WhereClause(val condition: String, val parameter: Any) {
    companion object {
        fun lessThan(columnName: String, value: Any): WhereClause = WhereClause("$columnName < ?", value)
        fun greaterThan(columnName: String, value: Any): WhereClause = WhereClause("$columnName > ?", value)
    }
}
