/*
 * Builds one greenDAO session over a database: each of three DAOs gets its own copy of the
 * matching config from the map, with an identity scope of the given type. Each DAO is then
 * registered under its entity class, so the base session can route generic entity calls to the
 * right DAO. Only the AppInfo DAO has a getter here.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.data.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession
{
    private final DaoConfig addAppInfoConfig;
    private final DaoConfig appInfoConfig;

    private final AddAppInfoDao addAppInfoDao;


    private final AppInfoDao appInfoDao;

    private final DaoConfig freeAppsInfoConfig;
    private final FreeAppsInfoDao freeAppsInfoDao;

    public DaoSession(Database db,
                      IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap)
    {
        super(db);

        // The config is cloned before initIdentityScope is called, so this session gets its own
        // identity cache and the entries in the shared map are left unchanged.
        this.addAppInfoConfig = daoConfigMap.get(AddAppInfoDao.class).clone();
        this.addAppInfoConfig.initIdentityScope(type);

        this.appInfoConfig = daoConfigMap.get(AppInfoDao.class).clone();
        this.appInfoConfig.initIdentityScope(type);

        this.freeAppsInfoConfig = daoConfigMap.get(FreeAppsInfoDao.class).clone();
        this.freeAppsInfoConfig.initIdentityScope(type);

        this.addAppInfoDao = new AddAppInfoDao(addAppInfoConfig, this);

        this.appInfoDao = new AppInfoDao(appInfoConfig, this);

        this.freeAppsInfoDao = new FreeAppsInfoDao(freeAppsInfoConfig, this);

        registerDao(AddAppInfo.class, addAppInfoDao);

        registerDao(AppInfo.class, appInfoDao);

        registerDao(FreeAppsInfo.class, freeAppsInfoDao);

    }

    public AppInfoDao getAppInfoDao() {
        return appInfoDao;
    }
}
