// Stand-in for the host's Atlassian Audit API (com.atlassian.audit.entity.AuditType): only the members the plugin calls.
package com.atlassian.audit.entity;

public final class AuditType {
    private final CoverageArea area;
    private final CoverageLevel level;
    private final String categoryI18nKey;
    private final String actionI18nKey;

    private AuditType(CoverageArea area, CoverageLevel level, String categoryI18nKey, String actionI18nKey) {
        this.area = area;
        this.level = level;
        this.categoryI18nKey = categoryI18nKey;
        this.actionI18nKey = actionI18nKey;
    }

    public static Builder fromI18nKeys(CoverageArea area, CoverageLevel level, String categoryI18nKey, String actionI18nKey) {
        return new Builder(new AuditType(area, level, categoryI18nKey, actionI18nKey));
    }

    public String getActionI18nKey() {
        return actionI18nKey;
    }

    @Override
    public String toString() {
        return "AuditType{area=" + area + ", level=" + level + ", categoryI18nKey=" + categoryI18nKey
                + ", actionI18nKey=" + actionI18nKey + "}";
    }

    public static final class Builder {
        private final AuditType type;

        private Builder(AuditType type) {
            this.type = type;
        }

        public AuditType build() {
            return type;
        }
    }
}
