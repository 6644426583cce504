package com.mirozo.manager.compare.simple;

import java.util.List;

import org.jkiss.dbeaver.model.navigator.DBNDatabaseNode;

/**
 * A schema-compare report: the compared root nodes (index 0 is the source, index 1 the target)
 * and one line per compared tree node.
 */
public class CompareKesReport {
    /**
     * Each line's node array follows this order: source first, target second.
     */
    private final List<DBNDatabaseNode> nodes;
    private final List<CompareKesReportLine> reportLines;

    /**
     * Both lists are stored as given, not copied, so later changes to them show in the report.
     */
    public CompareKesReport(List<DBNDatabaseNode> nodes, List<CompareKesReportLine> reportLines) {
        this.nodes = nodes;
        this.reportLines = reportLines;
    }

    public List<DBNDatabaseNode> getNodes() {
        return nodes;
    }

    public List<CompareKesReportLine> getReportLines() {
        return reportLines;
    }
}
