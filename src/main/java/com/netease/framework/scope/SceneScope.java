/*
 * Value object for the three scene identifiers. It can be sent between components as a Parcelable,
 * and getScopeString turns it into a path prefix.
 */
package com.netease.framework.scope;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 请求所在的场景：应用 id、场景类型、场景 id。随 Intent/参数以 "SceneScope" 传递。
 */
public class SceneScope implements Parcelable {

    private String applicationId;
    private String sceneType;
    private String sceneId;

    public SceneScope(String applicationId, String sceneType, String sceneId) {
        this.applicationId = applicationId;
        this.sceneType = sceneType;
        this.sceneId = sceneId;
    }

    /**
     * 场景在请求路径中的前缀，如 "/enterprise/101/12"；无场景时为空串
     */
    public static String getScopeString(SceneScope scope) {
        // A null scope yields an empty string, so callers can concatenate the result
        // unconditionally without checking for a scene.
        if (scope == null) {
            return "";
        }
        // Fields are concatenated as-is, so a null field becomes the text "null" in the path.
        return "/" + scope.applicationId + "/" + scope.sceneType + "/" + scope.sceneId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in createFromParcel: applicationId, then
        // sceneType, then sceneId.
        dest.writeString(applicationId);
        dest.writeString(sceneType);
        dest.writeString(sceneId);
    }

    public static final Creator<SceneScope> CREATOR = new Creator<SceneScope>() {
        @Override
        public SceneScope createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the three readString calls fill the
            // fields in the order writeToParcel wrote them.
            return new SceneScope(source.readString(), source.readString(), source.readString());
        }

        @Override
        public SceneScope[] newArray(int size) {
            return new SceneScope[size];
        }
    };
}
