package com.netease.loginapi;

/**
 * Declares no members.
 */
public class NEProductTicket {
}
