/*
 * Resolves cache paths relative to a storage root and creates cache directories; each method may
 * throw.
 */
package com.netease.edu.study.app;

public interface ICachePathProvider {

    String getCachePath(final int type, final String sdCardTempPath) throws Exception;

    String getOrCreateCacheDir(String sdCardTempPath, int cacheType) throws Exception;

    String getSdCardCachePath() throws Exception;

}
