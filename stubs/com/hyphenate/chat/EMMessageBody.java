package com.hyphenate.chat;

/**
 * Stand-in for the EaseMob (hyphenate) SDK's message body base class.
 */
public abstract class EMMessageBody {
}
