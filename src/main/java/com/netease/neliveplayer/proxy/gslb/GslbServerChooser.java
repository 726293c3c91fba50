/*
 * Races a TCP connect to each candidate server, one thread per server, and returns the servers
 * that answered in time, best first. chooseServers starts the threads, blocks up to 5000 ms for
 * the first success, then gives later arrivals short 50 ms windows. The threads and the caller
 * share availableList, connectedCount, startTime and firstConnectTime, guarded by availableLock,
 * while firstLock and nextLock only carry wake-ups. Admitted servers are ranked by priority over
 * connect time, then by priority, then by their position in the input list.
 */
package com.netease.neliveplayer.proxy.gslb;

import com.netease.neliveplayer.proxy.log.LogFacade;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class GslbServerChooser {
    
    final static private String tag = "ServerChoose";
    
    /**
     * The port comes only from the URL scheme: rtmp uses 1935 and every other scheme uses 80, so
     * any port written in the URL is ignored.
     */
    private final int rtmpPort = 1935;
    private final int httpPort = 80;
    
    /**
     * firstWaitMs is the caller's wait for the first success, the socket connect timeout, the
     * cutoff after startTime past which a result is dropped, and the multiplier in the score.
     */
    private final int firstWaitMs = 5000;
    /**
     * nextWaitMs bounds each later wait in chooseServers and sets the admission window: the n-th
     * success must land within (n − 1) × 50 ms of the first.
     */
    private final int nextWaitMs = 50;
    
    // 开始选择的时刻
    long startTime = 0;
    
    // 最早链接返回的时刻
    volatile long firstConnectTime = 0;
    
    // 可用列表，及其锁
    List<NEGslbServerModel> availableList;
    /**
     * availableLock guards availableList, connectedCount and firstConnectTime; the ranking in
     * chooseServers also holds it, so threads cannot add while it sorts and copies.
     */
    final byte[] availableLock = new byte[0];
    
    // 等待首个返回及后续返回的锁
    final byte[] firstLock = new byte[0];
    /**
     * firstLock and nextLock only carry wait/notify wake-ups and guard no data.
     */
    final byte[] nextLock = new byte[0];
    
    // 返回结果的数量
    volatile int connectedCount = 0;
    
    /**
     * Blocks the caller for up to 5000 ms plus (size − 1) × 50 ms and returns a new list, possibly
     * empty.
     */
    final List<NEGslbServerModel> chooseServers(List<NEGslbServerModel> servers){
        
        LogFacade.verbose(tag,"startChoose");

        availableList = new ArrayList<NEGslbServerModel>();
        
        startTime = System.currentTimeMillis();
        
        // Taken before the threads start; it sets how many 50 ms waits follow the first one.
        int size = servers.size();
        for(NEGslbServerModel model : servers){
            TestRtmpThread testThread = new TestRtmpThread(model);
            testThread.start();
        }

        synchronized (firstLock){
            try {
                LogFacade.verbose(tag, "wait first in: " + firstWaitMs + " ms");
                // A notify sent with no waiter is lost, so checking connectedCount here avoids
                // sitting out the full 5000 ms when the first thread connected before this block
                // was entered.
                if (connectedCount == 0) {
                    firstLock.wait(firstWaitMs);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        
        // With no success inside the first wait, the later windows are skipped entirely.
        if(connectedCount != 0){
            // Each pass waits at most 50 ms and ends early on a notify; with 4 servers the extra
            // wait is at most 3 × 50 = 150 ms.
            for(int i = 0; i < (size - 1); i++){
                synchronized (nextLock){
                    try {
                        LogFacade.verbose(tag, "wait next in: "+ nextWaitMs +" ms");
                        nextLock.wait(nextWaitMs);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                 }
            }
        }
        
        // 可用列表排序
        NEGslbServerModel serverModel = null;
        List<NEGslbServerModel> succeedServers = new ArrayList<NEGslbServerModel>();
        synchronized (availableLock){
            if(!availableList.isEmpty()){
                for(NEGslbServerModel model : availableList){
                    int priority = model.priority;
                    int useTime = model.useTime;
                    // 得分 = 优先级 * 5000 / 连接耗时（至少按 1 ms 计，本机连接可能不到 1 ms）
                    int sn = priority * firstWaitMs / Math.max(useTime, 1);
                    // Example with integer division: priority 3 connected in 120 ms scores 3 ×
                    // 5000 / 120 = 125, while priority 1 in 30 ms scores 166, so speed can
                    // outweigh priority.
                    model.sn = sn;
                    // serverModel ends as the first model with the highest sn and is used only in
                    // the final log line; the returned order comes from the comparator.
                    if(serverModel == null ){
                        model.sn = sn;
                        serverModel = model;
                    }
                    if(sn > serverModel.sn){
                        model.sn = sn;
                        serverModel = model;
                    }
                }
                if(serverModel != null){
                    Collections.sort(availableList, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            NEGslbServerModel obj1 = (NEGslbServerModel)o1;
                            NEGslbServerModel obj2 = (NEGslbServerModel)o2;
                            // Higher sn sorts first; ties go to higher priority, then to the
                            // earlier position in the input list.
                            int priority = obj2.sn - obj1.sn;
                            if(priority == 0)
                            {
                                priority = obj2.priority - obj1.priority;
                                if(priority == 0){
                                    int index1 = 0;
                                    int index2 = 0;
                                    // The scan keeps the last matching index, so a duplicated URL
                                    // compares by its last occurrence, and an unmatched URL keeps
                                    // index 0.
                                    for(int i = 0; i < servers.size(); i++){
                                        if(servers.get(i).url.equals(obj1.url)){
                                            index1 = i;
                                        }
                                        if(servers.get(i).url.equals(obj2.url)){
                                            index2 = i;
                                        }
                                    }
                                    priority = index1 - index2;
                                }
                            }
                            return priority;
                        }
                    });

                    for(NEGslbServerModel item : availableList){
                        LogFacade.debug(tag, "gslb startChoose end result，mAvailableList: " + item.toString());
                    }
                }
                // The copy is made under availableLock, so threads finishing later change only
                // availableList, not the returned list.
                succeedServers.addAll(availableList);
            }
        }

        LogFacade.info(tag, "finally choose: " + serverModel + "  total useTime: " + (System.currentTimeMillis() - startTime));

        return succeedServers;
    }
    
    // 测试rtmp链接，如果链接上的话就添加到选择列表里面
    private final class TestRtmpThread extends Thread
    {

        NEGslbServerModel model;
        /**
         * The URL goes into the thread name so log lines can be matched to a server.
         */
        TestRtmpThread(NEGslbServerModel model){
            this.model = model;
            setName("TestRtmpThread_" + model.url);
        }
        
        @Override
        public void run() {
            
            LogFacade.info(tag,"start testrtmpUrl thread: " + getName());
            Socket socket = null;
            try {
                // A malformed URL, an unresolved host or a failed or timed-out connect throws into
                // the catch, so that server is never added.
                URI uri = new URI(model.url);

                InetSocketAddress sockaddr;
                if ("rtmp".equals(uri.getScheme())) {
                    sockaddr = new InetSocketAddress(uri.getHost(), rtmpPort);
                } else {
                    sockaddr = new InetSocketAddress(uri.getHost(), httpPort);
                }
                socket = new Socket();
                socket.connect(sockaddr, firstWaitMs);
                
                synchronized (availableLock) {
                    if (socket.isConnected()) {
                        long now = System.currentTimeMillis();
                        // Measured from startTime, not from this thread's start, so every server
                        // is timed on one shared clock.
                        long useTime = now - startTime;
                        
                        // Late connects are dropped without touching connectedCount or waking the
                        // caller.
                        if(useTime > firstWaitMs){
                            LogFacade.info(tag, "connect back : " + model.url + " after " + firstWaitMs + "ms so drop it use time: " + useTime );
                        }else{
                            // connectedCount counts every in-time success, including ones refused
                            // below, which widens the window for each later arrival.
                            connectedCount++;
                            
                            // The first success records firstConnectTime, which later arrivals
                            // measure against, and wakes the caller out of its 5000 ms wait.
                            if (availableList.isEmpty()) {
                                firstConnectTime = now;
                                model.useTime = (int) useTime;
                                availableList.add(model);
                                
                                LogFacade.info(tag, "first connect back : "+ model.url + " add mAvailableList use time: " + useTime );
                                synchronized (firstLock) {
                                    LogFacade.info(tag, "first connect back notify");
                                    firstLock.notify();
                                }
                            
                            }else {
                                LogFacade.verbose(tag,"connect back : " + model.url + " use time: " + useTime);

                                long afterfirst = now - firstConnectTime;
                                // Example: the third success has connectedCount 3 and is kept if
                                // it lands within 100 ms of the first; at 130 ms it is dropped.
                                if(afterfirst <= (connectedCount-1) * nextWaitMs){
                                    model.useTime = (int) useTime;
                                    availableList.add(model);
                                    LogFacade.info(tag, "connect back after preOne in " + nextWaitMs + "ms so add mAvailableList after first: " + afterfirst);
                                } else {
                                    LogFacade.info(tag, "connect back after preOne out off " + nextWaitMs + "ms so drop it after first: " + afterfirst);
                                }
                                // nextLock is notified whether or not the model was kept, so each
                                // arrival can end one of the caller's 50 ms waits early.
                                synchronized (nextLock) {
                                    LogFacade.info(tag, "next connect back notify");
                                    nextLock.notify();
                                }                             
                            }
                        }
                    }
                }
            
            } catch (Exception e) {
                LogFacade.error(tag,"create testrtmpUrl thread: " + getName(),e);
            }finally {
                // The socket is closed on every path; it only proves that the server was
                // reachable.
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    
    
    
}
