/*
 * Checks whether a whole string matches a regular expression. Null or empty input counts as no
 * match and returns before any pattern is compiled.
 */
package com.ralvovia.hy.util;

import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil {

    private static Logger log = Logger.getLogger(RegexUtil.class.toString());

    private RegexUtil() {
    }

    public static boolean matches(String strInput,String strRegEx){
        if(strInput==null||"".equals(strInput)){
            return false;
        }
        // The pattern is compiled anew on every call.
        Pattern p = Pattern.compile(strRegEx);
        Matcher m = p.matcher(strInput);
        return m.matches();
    }
}
