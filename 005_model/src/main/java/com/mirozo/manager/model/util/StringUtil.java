/*
 * String helpers for building SQL text: reading a stream into a string, testing names and
 * characters, and quoting identifiers or literals by doubling embedded quote characters and
 * wrapping the result. getObjectName and splitWithComma build on EscapeString and escapeStringNew.
 * escapeStringNew takes the opening and closing pair returned by the escape-character lookup.
 */
package com.mirozo.manager.model.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jkiss.dbeaver.Log;

public class StringUtil {
    private static final Log log = Log.getLog(StringUtil.class);

    /**
     * Each line is appended with "\n", so CRLF endings become LF and a trailing newline is added
     * even when the input had none; on a read or charset error the text gathered so far is
     * returned.
     */
    public static String readInputStream(InputStream inputStream, String charsetName) {
        StringBuffer builder = new StringBuffer();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream, charsetName));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line + "\n");
            }
        } catch (Exception ex) {
            log.error(ex);
        } finally {
            if (null != reader) {
                try {
                    // Closing the reader also closes the caller's input stream.
                    reader.close();
                } catch (IOException ex) {
                    log.error(ex);
                }
            }
        }
        return builder.toString();
    }

    /**
     * True for a C or c followed by one or more digits only, so "C12" matches while "c" and "C1a"
     * do not.
     */
    public static boolean isCulName(String name) {
        String regex = "^[cC][0-9]+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher match = pattern.matcher(name);
        return match.matches();
    }

    public static String splitWithComma(String value) {
        StringBuffer buffer = new StringBuffer();
        if(value != null){
            // Each comma-separated item is quoted as a literal except the keywords minvalue and
            // maxvalue in any case, e.g. "1,MAXVALUE,a'b" becomes "'1',MAXVALUE,'a''b'".
            String[] values =  value.split(",");
            for(int i=0;i<values.length;i++){
                if(!values[i].equalsIgnoreCase("minvalue") && !values[i].equalsIgnoreCase("maxvalue")){
                    buffer.append(EscapeString(values[i],"'",true));
                }else{
                    buffer.append(values[i]);
                }
                if(i<values.length -1){
                    buffer.append(",");
                }
            }
        }
        return buffer.toString();
    }

    /**
     * Doubles every occurrence of quote and wraps the result when quoteIt is set or a quote was
     * found, so with a single quote "it's" becomes "'it''s'"; null or empty input comes back
     * unchanged.
     */
    public static String EscapeString(String str, String quote, boolean quoteIt) {
        if (str == null || str.length() == 0) {
            return str;
        }
        String result = str;
        String doubleQuote = "";
        boolean hasQuote = false;
        if (str.indexOf(quote) != -1) {
            doubleQuote = quote + quote;
            result = result.replace(quote, doubleQuote);
            hasQuote = true;
        }
        if (quoteIt || hasQuote) {
            result = quote + result + quote;
        }
        return result;
    }

    public static String escapeStringNew(String str, String[] quotes, boolean quoteIt) {
        // Null or empty input, a null array or an empty opening quote returns str as is; otherwise
        // quotes needs at least two entries.
        if(str == null || str.length() == 0 || quotes == null || "".equals(quotes[0])){
            return str;
        }
        String result = str;
        String doubleQuote = "";
        boolean hasQuote = false;
        // With a bracket pair nothing is doubled and the value is only wrapped, e.g. "tab" becomes
        // "[tab]"; for other pairs each match of the opening quote is replaced by the opening and
        // closing quote together.
        if(!"[".equals(quotes[0]) && str.indexOf(quotes[0]) != -1){
            doubleQuote = quotes[0] + quotes[1];
            result = result.replaceAll(quotes[0],doubleQuote);
            hasQuote = true;
        }
        if(quoteIt || hasQuote){
            result = quotes[0] + result + quotes[1];
        }
        return result;
    }

    public static boolean isEmpty(String text) {
        return null == text || text.length() == 0;
    }

    /**
     * 判断字符串是否包含特殊字符
     * @param words 字符
     * @return true表示包含，false表示不包含
     */
    public static boolean isContainsSpecialChars(final String words) {
        // Null is reported as containing no special character.
        if(words==null){
            return false;
        }
        char[] charArray = words.toCharArray();
        for(char c:charArray){
            if(isSpecialChar(c)){
                return true;
            }
        }
        return false;
    }

    // Returns true if the character is an ASCII or full-width punctuation/special character
    public static boolean isSpecialChar(char c) {
        if(c=='`' || c=='~' || c=='!' || c=='@' || c=='#' || c=='$' || c=='%' || c=='^' || c=='&'
                || c=='*' || c=='(' || c==')' || c=='-' || c=='=' || c=='+' || c=='|' || c=='\\'
                || c==']' || c=='}' || c=='{' || c=='[' || c=='\'' || c=='\"' || c==';' || c==':'
                || c=='/' || c=='?' || c=='.' || c=='>' || c=='<' || c=='！' || c=='￥' || c=='…'
                || c=='（' || c=='）' || c=='—' || c=='、' || c=='【' || c=='】' || c=='“' || c=='‘'
                || c=='；' || c=='：' || c=='？' || c=='。' || c=='，' || c=='《' || c=='》' || c=='·'){
            return true;
        }
        return false;
    }


    public static String getObjectName(boolean useFullName, String schemaName, String objName){
        if(useFullName){
            // Both parts are always wrapped in double quotes, so schema s and name t give "s"."t".
            return EscapeString(schemaName, "\"", true)+ "." + EscapeString(objName, "\"", true);
        }else {
            return EscapeString(objName, "\"", true);
        }
    }

    public static String getObjectName(boolean useFullName, String schemaName, String objName,String[] quotes){
        if(useFullName){
            return escapeStringNew(schemaName, quotes, true)+ "." + escapeStringNew(objName, quotes, true);
        }else {
            return escapeStringNew(objName, quotes, true);
        }
    }

    /**
     * Returns capture group 1 of the first match, or null when nothing matches; the pattern
     * therefore needs at least one group.
     */
    public static String findStringWithPattern(String str,String pattern){
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(str);
        if(m.find()){
            return m.group(1);
        }else {
            return null;
        }
    }
}
