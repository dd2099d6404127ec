package com.task.support.core;

/**
 * This interface defines constants used in many places in the code.
 *  
 */
public interface ConstantsIF extends MIMETypeConstantsIF {
  String ASCII = "US-ASCII";
  String UTF8  = "UTF-8";

  String DEFAULT_CHAR_ENCODING = ASCII;
}
