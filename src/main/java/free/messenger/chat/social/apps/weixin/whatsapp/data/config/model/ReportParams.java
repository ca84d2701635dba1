/*
 * Collects the query parameters sent on each config call, keyed by the server's parameter names.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.data.config.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The query parameters every config call carries; a value never set is left out.
 */
public class ReportParams {
    /**
     * A LinkedHashMap keeps parameters in the order their setters were first called; calling a
     * setter again replaces the value but keeps its place.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();

    public void setLan(String lan) {
        // A null argument still adds the key, with a null value.
        params.put("lan", lan);
    }

    public void setAppId(String appId) {
        params.put("app_id", appId);
    }

    public void setAppVersionCode(String appVersionCode) {
        params.put("app_version_code", appVersionCode);
    }

    public void setOsv(String osv) {
        params.put("osv", osv);
    }

    public void setTimestamp(String timestamp) {
        params.put("timestamp", timestamp);
    }

    public void setAid(String aid) {
        params.put("aid", aid);
    }

    public void setDeviceId(String deviceId) {
        params.put("device_id", deviceId);
    }

    public void setLocal(String local) {
        params.put("local", local);
    }

    public Map<String, Object> getParams() {
        // Returns the map itself, so later setter calls also change a map already handed out.
        return params;
    }
}
