package com.drarelix.task.ssh.util;

import org.apache.commons.lang.StringUtils;

/**
 * Text checks used by the entry dialogs and the ssh connection manager.
 */
public final class ValidationUtilsCustom {

	private ValidationUtilsCustom() {
	}

	/**
	 * Null, "" and whitespace-only values are blank.
	 */
	public static boolean isBlank(String str) {
		return StringUtils.isBlank(str);
	}

	/**
	 * True only for a non-empty string of digits, so callers can parse it; null and "" are false.
	 */
	public static boolean isNumeric(String str) {
		return StringUtils.isNotEmpty(str) && StringUtils.isNumeric(str);
	}
}
