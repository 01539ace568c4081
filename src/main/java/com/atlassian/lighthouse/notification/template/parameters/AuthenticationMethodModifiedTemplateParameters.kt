/*
 * Turns the extra attributes of an authentication-method change event into alert template
 * parameters, reading the method name, SAML type and SAML URL keys.
 */
package com.atlassian.lighthouse.notification.template.parameters

import com.atlassian.lighthouse.notification.template.AlertSpecificTemplateParameter

object AuthenticationMethodModifiedTemplateParameters : AlertSpecificTemplateParametersProviderInterface {

    override fun getTemplateParameters(
        extraAttributes: Map<String, String>
    ): Map<AlertSpecificTemplateParameter, List<String>> {
        // listOfNotNull gives one element for a present key and none for an absent one, so every
        // entry kept holds exactly one value.
        return mapOf(
                AlertSpecificTemplateParameter.AUTHENTICATION_METHOD_NAME to
                        listOfNotNull(extraAttributes["authentication.method.name"]),
                AlertSpecificTemplateParameter.AUTHENTICATION_METHOD_SAML_TYPE to
                        listOfNotNull(extraAttributes["authentication.method.saml.type"]),
                AlertSpecificTemplateParameter.AUTHENTICATION_METHOD_SAML_URL to
                        listOfNotNull(extraAttributes["authentication.method.saml.url"])
        ).filterValues { it.isNotEmpty() } // only include attributes that are found in the event.
    }
}
