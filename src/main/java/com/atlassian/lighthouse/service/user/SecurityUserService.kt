package com.atlassian.lighthouse.service.user

import com.atlassian.crowd.embedded.api.CrowdService
import com.atlassian.lighthouse.config.system.LighthouseConfig
import com.atlassian.sal.api.user.UserManager

/**
 * Finds the e-mail addresses of the users who receive the alert e-mails.
 */
class SecurityUserService(
    private val lighthouseConfig: LighthouseConfig,
    private val crowdService: CrowdService,
    private val userManager: UserManager
) {
    /**
     * Valid e-mail addresses of the security group's members.
     */
    val validSecurityGroupUserEmails: Array<String>
        get() = getValidEmailAddresses(crowdService.getGroupMemberNames(lighthouseConfig.securityGroupName))

    /**
     * Valid e-mail addresses of the system administrators.
     */
    fun getSysAdminEmailAddresses(): Array<String> =
        getValidEmailAddresses(crowdService.userNames.filter { userManager.isSystemAdmin(it) })

    private fun getValidEmailAddresses(usernames: List<String>): Array<String> =
        usernames.mapNotNull { userManager.getUserProfile(it)?.email }
            .filter { EMAIL_ADDRESS.matches(it) }
            .toTypedArray()

    companion object {
        private val EMAIL_ADDRESS = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
    }
}
