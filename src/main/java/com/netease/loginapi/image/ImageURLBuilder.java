/*
 * Interface that declares no members.
 */
package com.netease.loginapi.image;

public interface ImageURLBuilder
{
}
