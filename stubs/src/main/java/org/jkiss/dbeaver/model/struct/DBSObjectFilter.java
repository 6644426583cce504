// Stand-in for the host workbench's API: a name filter (masks of names to include).
package org.jkiss.dbeaver.model.struct;

import java.util.ArrayList;
import java.util.List;

public class DBSObjectFilter {

    private final List<String> include = new ArrayList<>();

    public DBSObjectFilter() {
    }

    public DBSObjectFilter(DBSObjectFilter source) {
        include.addAll(source.include);
    }

    public void addInclude(String mask) {
        include.add(mask);
    }

    public List<String> getInclude() {
        return include;
    }

    public boolean isNotApplicable() {
        return include.isEmpty();
    }
}
