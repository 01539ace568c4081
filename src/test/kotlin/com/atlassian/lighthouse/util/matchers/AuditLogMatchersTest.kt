/*
 * Tests the Confluence announcement-banner functions and the AuditEntity extension functions that
 * read changed values, extra attributes and affected objects. entity() builds an AuditEntity from
 * changed values plus optional attribute and resource lists. bannerState() returns the added,
 * deleted and updated flags, in that order.
 */
package com.atlassian.lighthouse.util.matchers

import com.atlassian.audit.entity.AuditAttribute
import com.atlassian.audit.entity.AuditEntity
import com.atlassian.audit.entity.AuditResource
import com.atlassian.audit.entity.ChangedValue
import com.atlassian.lighthouse.config.alerts.ChangedValueSettings
import com.atlassian.lighthouse.matchers.audit.log.*
import com.atlassian.lighthouse.util.matchers.announcement.banner.ConfluenceAnnouncementBannerFunctions as Banner
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class AuditLogMatchersTest {
    /**
     * The banner functions look at the changed values under these two custom HTML keys: before
     * head end and after body start.
     */
    private val html = "audit.logging.com.atlassian.confluence.setup.settings.CustomHtmlSettings"
    private val head = "$html.getBeforeHeadEnd"
    private val body = "$html.getAfterBodyStart"

    private fun entity(vararg values: ChangedValue, attributes: List<AuditAttribute> = emptyList(), objects: List<AuditResource> = emptyList()) =
        AuditEntity(values.toList(), attributes, objects)

    private fun bannerState(e: AuditEntity) = listOf(Banner.isBannerAdded(e), Banner.isBannerDeleted(e), Banner.isBannerUpdated(e))

    @Test
    fun `banner is added, deleted or updated according to its custom HTML values`() {
        // Both values go from empty to non-empty, so the banner counts as added.
        assertEquals(listOf(true, false, false), bannerState(entity(ChangedValue(head, "", "<b>"), ChangedValue(body, "", "<i>"))))
        // Once the body value is emptied, the change counts as deleted, even though the head value
        // goes from empty to filled.
        assertEquals(listOf(false, true, false), bannerState(entity(ChangedValue(head, "", "<b>"), ChangedValue(body, "<i>", ""))))
        // Once the body value moves from one non-empty value to another, the change counts as
        // updated, not added.
        assertEquals(listOf(false, false, true), bannerState(entity(ChangedValue(head, "", "<b>"), ChangedValue(body, "<i>", "<u>"))))
        // A change to any other setting sets none of the flags.
        assertEquals(listOf(false, false, false), bannerState(entity(ChangedValue("other.setting", "", "x"))))
    }

    @Test
    fun `banner attributes hold old and new values of changed custom HTML only`() {
        // Only the head value differs between old and new; the unchanged body value and the
        // unrelated setting are left out of the attributes.
        val e = entity(ChangedValue(head, "old", "new"), ChangedValue(body, "same", "same"), ChangedValue("other.setting", "a", "b"))
        val setting = ChangedValueSettings.CUSTOM_HTML_BEFORE_HEAD_END
        // The attributes are keyed by the from and to names of the head setting.
        assertEquals(mapOf(setting.from to "old", setting.to to "new"), Banner.getBannerAttributes(e))
    }

    @Test
    fun `audit entity extensions read changed values, attributes and affected objects`() {
        // "key" appears twice, and the first entry has equal old and new values.
        val e = entity(
            ChangedValue("key", "same", "same"), ChangedValue("key", "old", "new"),
            attributes = listOf(AuditAttribute.fromI18nKeys("a", "1").build(), AuditAttribute.fromI18nKeys("b", "2").build()),
            objects = listOf(AuditResource("g1", "group"), AuditResource("u1", "user"), AuditResource("u2", "user")),
        )
        // Both lookups skip the entry whose from equals its to and read the entry that really
        // changed.
        assertEquals("old", e.getChangedValueFrom("key"))
        assertEquals("new", e.getChangedValueTo("key"))
        // When the only entry for a key is unchanged, the result is null.
        assertNull(entity(ChangedValue("key", "same", "same")).getChangedValueTo("key"))
        assertEquals("2", e.getExtraAttributeValue("b"))
        // An attribute name that is absent gives null.
        assertNull(e.getExtraAttributeValue("c"))
        // With two user objects, the first lookup gives u1 and the last gives u2.
        assertEquals("u1", e.getAffectedObjectName("user"))
        assertEquals("u2", e.getLastAffectedObjectName("user"))
        // With no type given, the first affected object of any type is returned; an entity with no
        // objects gives null.
        assertEquals("g1", e.getFirstAffectedObjectName())
        assertNull(entity().getFirstAffectedObjectName())
    }
}
