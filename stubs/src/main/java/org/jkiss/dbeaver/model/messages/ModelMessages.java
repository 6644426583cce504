// Stand-in for the host workbench's API: model message texts (partition type labels are members that only
// this product's fork has).
package org.jkiss.dbeaver.model.messages;

public class ModelMessages {

    /**
     * These are fixed English texts in this stub; the real class fills them from its localized
     * message bundle.
     */
    public static String model_edit_execute_ = "Execute ";
    public static String generate_definition_permission_error = "Not enough permissions to generate the definition:";
    public static String object_editor_range_partition = "Range partition";
    public static String object_editor_list_partition = "List partition";
    public static String object_editor_hash_partition = "Hash partition";
}
