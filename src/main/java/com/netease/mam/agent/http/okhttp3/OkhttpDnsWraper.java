/*
 * Wraps another OkHttp Dns resolver to time each lookup and record the resolved addresses in the
 * current trace, returning results and rethrowing failures unchanged.
 */
package com.netease.mam.agent.http.okhttp3;

import com.netease.mam.agent.tracer.Tracer;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

public class OkhttpDnsWraper implements Dns {

    private Dns impl;

    public OkhttpDnsWraper(Dns dns) {
        impl = dns;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {

        List<InetAddress> addr;
        // The elapsed time is recorded on both success and UnknownHostException; other exceptions
        // propagate untimed. Addresses are recorded as text, in the order the delegate returned
        // them.
        long start = System.currentTimeMillis();
        try {
            addr = impl.lookup(hostname);
            Tracer.setDnsTime(System.currentTimeMillis() - start);
            if (addr != null && addr.size() > 0) {
                for (InetAddress ia : addr) {
                    Tracer.addDnsIp(ia.getHostAddress());
                }
            }
            return addr;
        } catch (UnknownHostException e) {
            Tracer.setDnsTime(System.currentTimeMillis() - start);
            throw e;
        }

    }
}
