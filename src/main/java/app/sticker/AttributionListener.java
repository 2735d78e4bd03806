/*
 * Saves AppsFlyer attribution and conversion callbacks into app preferences. On success the map is
 * flattened with MapFormatter. On failure the error string is stored under the same key, so for
 * "attribution_data" and "conversion_data" the latest callback overwrites the earlier one.
 */
package app.sticker;

import com.appsflyer.AppsFlyerConversionListener;
import com.brandloftapps.sandjourney.StickerApplication;

import java.util.Map;

public class AttributionListener implements AppsFlyerConversionListener {

    public final MapFormatter formatter;
    public final StickerApplication application;

    public AttributionListener(MapFormatter formatter, StickerApplication application) {
        this.formatter = formatter;
        this.application = application;
    }

    @Override
    public void onAppOpenAttribution(Map<String,String> map){
        application.saveAppPreference("attribution_data", MapFormatter.formatMap(formatter, map));
    }

    @Override
    public void onAttributionFailure(String err){
        application.saveAppPreference("attribution_data", err);
    }

    @Override
    public void onConversionDataFail(String err){
        application.saveAppPreference("conversion_data", err);
    }

    @Override
    public void onConversionDataSuccess(Map<String,Object> map){
        application.saveAppPreference("conversion_data", MapFormatter.formatMap(formatter, map));
    }
}
