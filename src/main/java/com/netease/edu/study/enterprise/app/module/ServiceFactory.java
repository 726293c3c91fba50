/*
 * Holds one process-wide registry that maps a ModuleType to an IService. Services are stored
 * through registerService and read back through typed getters. The getters cast whatever is stored
 * under their key, so SLearnRecord and SAccount must be registered with matching implementations
 * before any getter is used.
 */
package com.netease.edu.study.enterprise.app.module;

import com.netease.edu.learnrecord.ILearnRecordService;
import com.netease.edu.study.account.IAccountService;
import com.netease.framework.module.IService;

import java.util.HashMap;

public class ServiceFactory
{
    /**
     * Created eagerly when the class is initialized, so getInstance never returns null.
     */
    private static ServiceFactory                                     instance = new ServiceFactory();

    /**
     * Keyed by type, with at most one service per key, and filled only through registerService.
     */
    private HashMap<ModuleType, IService>   services = new HashMap<ModuleType, IService>();

    /**
     * 私有构造类，禁止实例化
     */
    private ServiceFactory()
    {

    }

    /**
     * 返回ServiceFactory单例
     * 
     * @return ServiceFactory单例
     */
    public static ServiceFactory getInstance()
    {
        return instance;
    }

    /**
     * 返回ILearnRecordService实例
     * 
     * @return ILearnRecordService实例
     */
    public ILearnRecordService getLearnRecordService()
    {
        return getService(ModuleType.SLearnRecord);
    }

    public IAccountService getAccountService()
    {
        return getService(ModuleType.SAccount);
    }

    /**
     * 注册Service
     * 
     * @param type
     * @param service
     */
    public void registerService(ModuleType type, IService service)
    {
        // A second registration for the same type replaces the first, because HashMap.put
        // overwrites the entry.
        services.put(type, service);
    }

    /**
     * 返回指定类的Service
     * 
     * @param type Service类类型
     * @return 对应的Service实例
     */
    @SuppressWarnings("unchecked")
    private <T extends IService> T getService(ModuleType type)
    {
        // Yields null for an unregistered type. The cast is unchecked here, so a service of the
        // wrong type fails with ClassCastException in the typed getter, not in this method.
        return (T) services.get(type);
    }
}
