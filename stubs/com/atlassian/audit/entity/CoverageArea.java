// Stand-in for the host's Atlassian Audit API (com.atlassian.audit.entity.CoverageArea): only the members the plugin calls.
package com.atlassian.audit.entity;

public enum CoverageArea {
    GLOBAL_CONFIG_AND_ADMINISTRATION
}
