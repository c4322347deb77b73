/*
 * Stand-in for the Tencent (GDT) ad attribution SDK's channel types (see GDTAction).
 */
package com.qq.gdt.action;

public enum ChannelType {
    CHANNEL_TENCENT
}
