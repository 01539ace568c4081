/*
 * Extension helpers that read single values from an AuditEntity's changed values, extra attributes
 * and affected objects, giving null when nothing matches.
 */
package com.atlassian.lighthouse.matchers.audit.log

import com.atlassian.audit.entity.AuditEntity

/**
 * An entry whose from equals its to is skipped, so an unchanged value under the key counts as no
 * match.
 */
fun AuditEntity.getChangedValueFrom(i18nKey: String) =
    changedValues.firstOrNull { it.i18nKey == i18nKey && it.from != it.to }?.from

fun AuditEntity.getChangedValueTo(i18nKey: String) =
    changedValues.firstOrNull { it.i18nKey == i18nKey && it.from != it.to }?.to

fun AuditEntity.getExtraAttributeValue(nameI18nKey: String) =
    extraAttributes.find { it.nameI18nKey == nameI18nKey }?.value

fun AuditEntity.getAffectedObjectName(type: String) =
    affectedObjects.find { it.type == type }?.name

/**
 * When several objects share the type, the last one in the list wins.
 */
fun AuditEntity.getLastAffectedObjectName(type: String) =
    affectedObjects.findLast { it.type == type }?.name

fun AuditEntity.getFirstAffectedObjectName() =
    affectedObjects.map { it.name }.firstOrNull()
