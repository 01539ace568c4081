/*
 * Two sort directions for a query: natural order or its reverse.
 */
package com.atlassian.lighthouse.database.query

enum class Order {
    NATURAL,
    REVERSE,
}
