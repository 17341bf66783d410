package app.features;

import app.casedetails.AppUtils;
import app.model.Feature;

import app.json.e_2;

import java.util.ArrayList;
import java.util.List;

import q6.a_2;

public class PaidFeatureLoader {

    public static List<Feature> loadPaidFeatures() {
        String paidFeaturesJsonAsString = AppUtils.readAsset("paid_features.json", 1);
        List<Feature> features = new ArrayList<>();
        if (paidFeaturesJsonAsString != null) {
            features = (List<Feature>) new e_2().h(paidFeaturesJsonAsString, new a_2<List<Feature>>() {
            }.d());
        }

        return features;
    }
}
