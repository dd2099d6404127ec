package com.task.support.core;

/**
 * MIME type constants, inherited through ConstantsIF. The code uses none of them yet.
 */
public interface MIMETypeConstantsIF {
}
