/* Stand-in for the login SDK's HTTP library (not served on Maven): only the members the login SDK calls. */
package com.netease.urs.android.http.message;

import com.netease.urs.android.http.Header;

public class BasicHttpHeader implements Header {
    private final String name;
    private final String value;

    public BasicHttpHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Header)) {
            return false;
        }
        Header h = (Header) o;
        return name.equalsIgnoreCase(h.getName()) && (value == null ? h.getValue() == null : value.equals(h.getValue()));
    }

    @Override
    public int hashCode() {
        return name.toLowerCase().hashCode();
    }

    @Override
    public String toString() {
        return name + ": " + value;
    }
}
