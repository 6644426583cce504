/*
 * Holds one node of a partition tree as mutable string properties plus links to its parent and its
 * children. Callers fill a node through the setters and wire the tree by hand: setParent and
 * addChild are independent, so both sides of a link must be set separately.
 */
package com.mirozo.manager.model.impls;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of a partition tree: a table with its bound, sub-partition key and type, tablespace and children.
 */
public class TablePartitionEntity {

    /**
     * Identifiers and bounds are kept as strings, exactly as they are handed in.
     */
    private String oid;
    private String name;
    private String kind;
    /**
     * The parent's oid is stored apart from the parent reference, so a node can name its parent
     * before the parent object is linked.
     */
    private String parentOid;
    private String subKey;
    private String subPartType;
    private String expression;
    private String minValueStr;
    private String maxValueStr;
    private String tableSpace;
    /**
     * Starts as an empty string rather than null, so an unset interval reads as "".
     */
    private String intervalExpre = "";
    private TablePartitionEntity parent;
    /**
     * The list is final and created up front, so getChirdren never returns null.
     */
    private final List<TablePartitionEntity> children = new ArrayList<>();

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getParentOid() {
        return parentOid;
    }

    public void setParentOid(String parentOid) {
        this.parentOid = parentOid;
    }

    public String getSubKey() {
        return subKey;
    }

    public void setSubKey(String subKey) {
        this.subKey = subKey;
    }

    public String getSubPartType() {
        return subPartType;
    }

    public void setSubPartType(String subPartType) {
        this.subPartType = subPartType;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public String getMinValueStr() {
        return minValueStr;
    }

    public void setMinValueStr(String minValueStr) {
        this.minValueStr = minValueStr;
    }

    public String getMaxValueStr() {
        return maxValueStr;
    }

    public void setMaxValueStr(String maxValueStr) {
        this.maxValueStr = maxValueStr;
    }

    public String getTableSpace() {
        return tableSpace;
    }

    public void setTableSpace(String tableSpace) {
        this.tableSpace = tableSpace;
    }

    /**
     * The interval of an interval-partitioned table; "" when there is none.
     */
    public String getIntervalExpre() {
        return intervalExpre;
    }

    public void setIntervalExpre(String intervalExpre) {
        this.intervalExpre = intervalExpre;
    }

    public TablePartitionEntity getParent() {
        return parent;
    }

    public void setParent(TablePartitionEntity parent) {
        this.parent = parent;
    }

    /**
     * Appends the child without setting its parent and without checking for duplicates.
     */
    public void addChild(TablePartitionEntity child) {
        children.add(child);
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes alter this node's children.
     */
    public List<TablePartitionEntity> getChirdren() {
        return children;
    }
}
