/*
 * Turns an encrypted payload into an object holding a video decryption key, a key-fetch address
 * and an opacity value. fromDecryptData decrypts the text with VideoSecretUtil for the given file
 * type and passes the resulting JSON to fromString, which maps it through LegalModelParser.
 */
package com.netease.edu.model.course;

import android.text.TextUtils;

import com.netease.framework.annotation.Nullable;
import com.netease.framework.log.NTLog;
import com.netease.framework.model.LegalModelParser;
import com.netease.framework.util.NoProguard;
import com.netease.framework.util.VideoSecretUtil;

public class ConfidentialDataDto implements NoProguard
{
    private static final String TAG = "ConfidentialDataDto";

    public static int DEFAULT_OPACITY = 10;

    String videoDecryptionKey;

    int opacity;

    // 字段名即解析时的 JSON 键
    private String d;

    private String k;

    public static ConfidentialDataDto fromString(String json)
    {
        // Empty or null input yields null without any parsing.
        if(TextUtils.isEmpty(json))
        {
            return null;
        }
        LegalModelParser parser = new LegalModelParser();
        try
        {
            return parser.fromJson(json, ConfidentialDataDto.class);
        }
        catch (Exception e)
        {
            // Parse failures are logged and become a null result, while a decryption error in
            // fromDecryptData propagates to the caller.
            NTLog.error(TAG, e.getMessage());
        }
        return null;
    }

    @Nullable
    public static ConfidentialDataDto fromDecryptData(String data, int fileType) throws Exception
    {
        String jsonString;
        // A null payload returns null before the decryptor is touched; an empty one is still
        // passed on to decrypt.
        if (data == null)
        {
            return null;
        }

        VideoSecretUtil mVideoSecretUtil = VideoSecretUtil.getInstance();
        jsonString = mVideoSecretUtil.decrypt(data,fileType);
        return fromString(jsonString);
    }

    

    
    public int getOpacity()
    {
        return opacity;
    }

    public String getVideoDecryptionKey()
    {
        // Prefers videoDecryptionKey and falls back to the d field when that is null or empty.
        return TextUtils.isEmpty(videoDecryptionKey) ? d : videoDecryptionKey;
    }

    public String getVideoSecretFetchUrl() {
        return k;
    }
}
