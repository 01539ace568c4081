/*
 * Describes one page of a cursor-paged query as a size, a direction and an optional cursor, which
 * whereClause turns into a filter on the id column.
 */
package com.atlassian.lighthouse.database.query

data class PageRequest(
    val size: Int,
    val order: Order,
    val cursor: Cursor?
) {
    /**
     * Returns null when there is no cursor, so the first and last pages are unfiltered; a cursor
     * with id 50 gives id < 50 under NATURAL and id > 50 under REVERSE.
     */
    fun whereClause(idColumnName: String): WhereClause? {
        return cursor?.let {
            when (order) {
                Order.NATURAL -> WhereClause.lessThan(idColumnName, it.id)
                Order.REVERSE -> WhereClause.greaterThan(idColumnName, it.id)
            }
        }
    }

    companion object {
        const val DEFAULT_PAGE_SIZE = 10

        fun first(size: Int = DEFAULT_PAGE_SIZE): PageRequest = PageRequest(size, Order.NATURAL, null)
        fun last(size: Int = DEFAULT_PAGE_SIZE): PageRequest = PageRequest(size, Order.REVERSE, null)
        fun next(following: Cursor, size: Int = DEFAULT_PAGE_SIZE): PageRequest =
            PageRequest(size, Order.NATURAL, following)

        fun previous(preceding: Cursor, size: Int = DEFAULT_PAGE_SIZE): PageRequest =
            PageRequest(size, Order.REVERSE, preceding)
    }
}
