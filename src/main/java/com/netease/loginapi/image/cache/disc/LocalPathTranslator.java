/*
 * Declares a single mapping from one path string to another.
 */
package com.netease.loginapi.image.cache.disc;

public interface LocalPathTranslator {

    String translate(String input);

}
