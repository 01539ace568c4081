// Stand-in for the host's Atlassian Audit API (com.atlassian.audit.entity.CoverageLevel): only the members the plugin calls.
package com.atlassian.audit.entity;

public enum CoverageLevel {
    BASE
}
