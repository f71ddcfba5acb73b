package com.ec.core.util;

/**
 * 字符串工具,取自commons-lang3
 */
public class StringUtil extends org.apache.commons.lang3.StringUtils {
}
