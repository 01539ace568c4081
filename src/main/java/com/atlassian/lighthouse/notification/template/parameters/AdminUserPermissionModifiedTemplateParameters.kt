package com.atlassian.lighthouse.notification.template.parameters

// the admin user whose permission changed, as for the other admin user alerts
object AdminUserPermissionModifiedTemplateParameters :
    AlertSpecificTemplateParametersProviderInterface by AdminUserTemplateParameters
