// Stand-in for the host workbench's API: what the workbench keeps about a script file; here its data source
// id, read from the file's persistent property named "dataSourceId".
package org.jkiss.dbeaver.ui.resources.bookmarks;

import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;
import org.jkiss.dbeaver.DBException;

public class BookmarkStorage {

    private String dataSourceId;

    public BookmarkStorage(IFile file, boolean loadImage) throws DBException, CoreException {
        for (Map.Entry<QualifiedName, String> property : file.getPersistentProperties().entrySet()) {
            if ("dataSourceId".equals(property.getKey().getLocalName())) {
                dataSourceId = property.getValue();
            }
        }
    }

    public String getDataSourceId() {
        return dataSourceId;
    }
}
