/*
 * Collects links and positional arguments for an alert summary, then in build checks them against
 * an AlertSummaryDefinition and attaches per-event detail values from the alert type's template
 * parameter provider. Callers chain link, docLink and arg, then call build once the argument count
 * and link keys match the definition. Labels and summary text come from I18nResolver, with the
 * text left unformatted so the arguments travel alongside it.
 */
package com.atlassian.lighthouse.rest.i18n

import com.atlassian.lighthouse.database.entities.AlertEntity
import com.atlassian.lighthouse.notification.template.AlertSpecificTemplateParameter
import com.atlassian.lighthouse.notification.template.TemplateParametersStrategy
import com.atlassian.lighthouse.notification.template.parameters.AdminUserChangedValueTemplateParameters
import com.atlassian.sal.api.ApplicationProperties
import com.atlassian.sal.api.message.I18nResolver
import java.util.Locale

class AlertSummaryBuilder(
    private val definition: AlertSummaryDefinition,
    private val i18nResolver: I18nResolver,
    private val applicationProperties: ApplicationProperties,
    private val locale: Locale,
) {
    /**
     * Keyed by link name; a later call with the same key overwrites, and a null URL still counts
     * as present for the required-link check.
     */
    private val links = mutableMapOf<String, String?>()
    /**
     * Kept in insertion order, and nulls count toward argCount.
     */
    private val args = mutableListOf<String?>()

    fun link(key: String, url: String?) = apply {
        links[key] = url
    }

    fun docLink(key: String, link: DocumentationLink) = apply {
        links[key] = link.toUrl(applicationProperties, locale)
    }

    fun arg(arg: String?) = apply {
        args.add(arg)
    }

    fun build(alert: AlertEntity): AlertSummary {
        // Fails fast, e.g. a definition with argCount 2 and three arg calls throws before any
        // event is read.
        if (this.args.size != definition.argCount) {
            throw IllegalArgumentException("Expected ${definition.argCount} arguments, but got ${args.size}")
        }
        if (!definition.requiredLinks.all { this.links.containsKey(it) }) {
            throw IllegalArgumentException(
                "Missing required links: ${definition.requiredLinks}"
            )
        }

        val templateValuesProvider = TemplateParametersStrategy.getTemplateParametersProvider(alert.alertType)
        val changedValues: MutableList<AlertDetailValue> = ArrayList()

        // Identity check against the singleton provider; in this branch single-value parameters
        // are dropped, and the first and last entries become the two sides of the change.
        if (templateValuesProvider == AdminUserChangedValueTemplateParameters) {
            // Admin user changes only show before/after value pairs
            for (threatEvent in alert.threatEvents) {
                val parameters = templateValuesProvider.getTemplateParameters(threatEvent.extraAttributes)
                parameters.forEach { (param, values) ->
                    if (values.size == 2)
                        changedValues.add(
                            AlertDetailChangedValue(
                                    i18nResolver.getText("lighthouse.email.label.${param.id}"),
                                    values.first(),
                                    values.last()
                            )
                        )
                    }
                }
        } else {
            // Generic case
            for (threatEvent in alert.threatEvents) {
                val parameters: Map<AlertSpecificTemplateParameter, List<String>> =
                    templateValuesProvider.getTemplateParameters(threatEvent.extraAttributes)
                // Lists of one value become single entries and lists of two become changed
                // entries, while any other size, empty or three or more, is skipped; entries
                // accumulate in event order, so the same parameter from two events appears twice.
                parameters.forEach { (param, values) ->
                    if (values.size == 1)
                        changedValues.add(
                            AlertDetailSingleValue(
                                i18nResolver.getText("lighthouse.email.label.${param.id}"),
                                values.first()
                            )
                        )
                    else if (values.size == 2)
                        changedValues.add(
                            AlertDetailChangedValue(
                                i18nResolver.getText("lighthouse.email.label.${param.id}"),
                                values.first(),
                                values.last()
                            )
                        )
                }
            }
        }

        return AlertSummary(
            text = i18nResolver.getRawText(definition.i18nKey),
            links = links,
            args = args,
            values = changedValues
        )
    }
}
