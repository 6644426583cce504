/*
 * Holds the debugger's localized UI strings as public static fields that NLS fills from the
 * DebugResources bundle when the class is first loaded. Each field's name serves as its key in
 * that bundle, so renaming a field means renaming the key in the properties files too.
 */
package com.mirozo.manager.debug.core;

import org.eclipse.osgi.util.NLS;

public class DebugMessages extends NLS
{
	/**
	 * Base name of the properties bundle, resolved through this class's loader, so the properties
	 * files must sit in this package.
	 */
	static final String BUNDLE_NAME = "com.mirozo.manager.debug.core.DebugResources";//$NON-NLS-1$

    public static String ok = "";
    public static String cancel = "";
    public static String parame = "";
    public static String search = "";
    public static String search_name = "";
    public static String internal_function_name = "";
    public static String parame_name = "";
    public static String parame_type = "";
    public static String parame_mode = "";
    public static String parame_value = "";
    public static String package_parame = "";
    public static String procedure_parame = "";
    public static String function_parame = "";
    public static String pre_timeout = "";
    public static String trigger_dialog_debug = "";
    public static String trigger_table = "";
    public static String trigger_view = "";
    public static String trigger_type = "";
    public static String debug_completed = "";
    public static String stack_information = "";
    public static String debug_output_dialog = "";
    public static String tools_button_tips = "";
    public static String tools_package_nothing_debug = "";
    public static String tools_trigger_nothing_debug = "";
    public static String please_enter = "";
    public static String to_trigger = "";
    public static String error_dialog_title = "";
    public static String sql_execute_error = "";
    //breakpoint
    public static String Breakpoint_no_associated_marker="";

    /**
     * Patterns for MessageFormat in KingbaseLineBreakpoint.getMarkerMessage: this one receives the
     * line number as {0}, the next one the condition expression.
     */
    public static String kingbase_line_breakpoint_line = "";
    public static String kingbase_line_breakpoint_Condition = "";

    /**
     * Runs once, when the class loads, so every field holds its bundle text before any caller
     * reads it.
     */
    static
    {   
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, DebugMessages.class);
    }

    /**
     * Private so the class is used only through its static fields.
     */
    private DebugMessages()
    {
    }
}
