/*
 * Declares a class in the config package whose body has no members.
 */
package com.cyrilia.config;

public class StringUtil {
}
