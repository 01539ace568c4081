/*
 * Checks the condition each page request adds to a query on an id column: none for the first and
 * last pages, and a bound against the cursor for the pages beside it.
 */
package com.atlassian.lighthouse.database.query

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class PageRequestTest {
    @Test
    fun `first and last pages have no where clause`() {
        assertNull(PageRequest.first().whereClause("ID"))
        assertNull(PageRequest.last().whereClause("ID"))
    }

    @Test
    fun `next page takes lower ids than the cursor`() {
        // The cursor's id becomes the bound parameter, not part of the SQL text.
        val clause = PageRequest.next(Cursor(5)).whereClause("ID")!!
        assertEquals("ID < ?", clause.condition)
        assertEquals(5L, clause.parameter)
    }

    @Test
    fun `previous page takes higher ids than the cursor`() {
        val clause = PageRequest.previous(Cursor(5)).whereClause("ID")!!
        assertEquals("ID > ?", clause.condition)
        assertEquals(5L, clause.parameter)
    }
}
