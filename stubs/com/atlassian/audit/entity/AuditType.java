// Stand-in for the host's Atlassian Audit API (com.atlassian.audit.entity.AuditType): only the members the plugin calls.
package com.atlassian.audit.entity;

import java.util.Objects;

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
        return new Builder(area, level, categoryI18nKey, actionI18nKey);
    }

    public CoverageArea getArea() {
        return area;
    }

    public CoverageLevel getLevel() {
        return level;
    }

    public String getCategoryI18nKey() {
        return categoryI18nKey;
    }

    public String getActionI18nKey() {
        return actionI18nKey;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AuditType)) {
            return false;
        }
        AuditType other = (AuditType) o;
        return area == other.area && level == other.level
                && Objects.equals(categoryI18nKey, other.categoryI18nKey)
                && Objects.equals(actionI18nKey, other.actionI18nKey);
    }

    @Override
    public int hashCode() {
        return Objects.hash(area, level, categoryI18nKey, actionI18nKey);
    }

    @Override
    public String toString() {
        return "AuditType{area=" + area + ", level=" + level + ", categoryI18nKey=" + categoryI18nKey
                + ", actionI18nKey=" + actionI18nKey + "}";
    }

    public static final class Builder {
        private final CoverageArea area;
        private final CoverageLevel level;
        private final String categoryI18nKey;
        private final String actionI18nKey;

        private Builder(CoverageArea area, CoverageLevel level, String categoryI18nKey, String actionI18nKey) {
            this.area = area;
            this.level = level;
            this.categoryI18nKey = categoryI18nKey;
            this.actionI18nKey = actionI18nKey;
        }

        public AuditType build() {
            return new AuditType(area, level, categoryI18nKey, actionI18nKey);
        }
    }
}
