package com.w3i.common;

/**
 * One entry of the "Log" list some replies carry. Nothing reads its content.
 */
public class LogItem {
}
