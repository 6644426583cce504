/*
 * Parses one raw stack row by position: 0 is the level, 1 the name, 2 the oid, 3 the line and the
 * optional 4 the arguments.
 */
package com.mirozo.manager.debug.core.model.bean;

import java.util.List;

/**
 * One row of the debugger's stack call: level, target name, function oid, line number, arguments.
 */
public class StackData {

	public final Frame data;

	public StackData(List<?> row) {
		data = new Frame(row);
	}

	public static class Frame {
		private final int levelNO;
		private final String ploName;
		private final long ploId;
		private final int lineNumber;
		private final String params;

		Frame(List<?> row) {
			levelNO = Integer.parseInt(String.valueOf(row.get(0)));
			ploName = row.get(1) == null ? null : row.get(1).toString();
			ploId = row.get(2) == null ? -1 : Long.parseLong(row.get(2).toString());
			lineNumber = row.get(3) == null ? -1 : Integer.parseInt(row.get(3).toString());
			params = row.size() > 4 && row.get(4) != null ? row.get(4).toString() : "";
		}

		public int getLevelNO() {
			return levelNO;
		}

		public String getPloName() {
			return ploName;
		}

		public long getPloId() {
			return ploId;
		}

		public int getLineNumber() {
			return lineNumber;
		}

		public String getParams() {
			return params;
		}
	}
}
