/*
 * REST form of how far a user holds administrator rights.
 */
package com.atlassian.lighthouse.rest.dto

enum class AdminTypeDto {
    SYS_ADMIN,
    ADMIN,
    NON_ADMIN,
}
