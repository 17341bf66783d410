/*
 * Parses the paid_features.json asset with Gson into a list of Feature objects, returning an empty
 * list when the read gives null.
 */
package app.features;

import app.casedetails.AppUtils;
import app.model.Feature;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class PaidFeatureLoader {

    public static List<Feature> loadPaidFeatures() {
        String paidFeaturesJsonAsString = AppUtils.readAsset("paid_features.json", 1);
        List<Feature> features = new ArrayList<>();
        if (paidFeaturesJsonAsString != null) {
            // The anonymous TypeToken keeps the generic element type, so Gson builds Feature
            // objects rather than maps.
            features = (List<Feature>) new Gson().fromJson(paidFeaturesJsonAsString, new TypeToken<List<Feature>>() {
            }.getType());
        }

        return features;
    }
}
