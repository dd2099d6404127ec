/*
 * Declares an empty class with no fields, methods or interfaces.
 */
package com.chat.smack.ui.listner;

public class IncomingGroupChatRequestListener {
}
